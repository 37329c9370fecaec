/*
 * Carries a list of CircleTypeBean objects in one Serializable holder; the getter returns the
 * reference given to the constructor or setter, and the no-argument constructor leaves it null.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class CircleTypeevent implements Serializable {

    List<CircleTypeBean> wishlistObjcts;

    public CircleTypeevent() {

    }

    public CircleTypeevent(List<CircleTypeBean> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

    public List<CircleTypeBean> getWishlistObjcts() {
        return wishlistObjcts;
    }

    public void setWishlistObjcts(List<CircleTypeBean> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

}
