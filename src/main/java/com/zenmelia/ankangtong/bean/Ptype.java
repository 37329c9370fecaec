package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Type of a product as kept in the plain pType field of WishlistObjct; ProductType is the one with
 * the type's name.
 */
public class Ptype implements Serializable {
}
