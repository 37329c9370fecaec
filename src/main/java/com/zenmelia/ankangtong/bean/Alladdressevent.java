/*
 * Serializable event that wraps a list of AlladdressObject items so the whole list travels as one
 * object; the no-argument constructor leaves the list null.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/* * Wishlist交换的数据事件*/ 
public class Alladdressevent implements Serializable{
	List<AlladdressObject> wishlistObjcts;  
	public Alladdressevent() {
	}
	public Alladdressevent(List<AlladdressObject> wishlistObjcts) {
		this.wishlistObjcts = wishlistObjcts;
	}
	public List<AlladdressObject> getWishlistObjcts() {
		return wishlistObjcts;
	}
	public void setWishlistObjcts(List<AlladdressObject> wishlistObjcts) {
		this.wishlistObjcts = wishlistObjcts;
	}
	
 
}
