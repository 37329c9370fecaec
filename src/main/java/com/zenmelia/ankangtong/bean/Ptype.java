package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Type of a product as kept in the plain pType field of WishlistObjct; no field of it is read.
 */
public class Ptype implements Serializable {
}
