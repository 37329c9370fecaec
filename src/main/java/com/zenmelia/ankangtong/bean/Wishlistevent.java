/*
 * Carries a list of WishlistObjct as one serializable object. The field has package access, and
 * the only constructor stores the given list reference.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class Wishlistevent implements Serializable {
    List<WishlistObjct> wishlistObjcts;

    public Wishlistevent(List<WishlistObjct> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

    public List<WishlistObjct> getWishlistObjcts() {
        return wishlistObjcts;
    }

    public void setWishlistObjcts(List<WishlistObjct> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }
}
