package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Product type object of a wishlist product, kept under the field pType; no field of it is read.
 */
public class Ptype implements Serializable {
}
