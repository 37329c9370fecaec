/*
 * Carries a list of BindingDetailBean objects in one Serializable holder; the list is set through
 * the constructor or setter and the getter returns that same reference, while the no-argument
 * constructor leaves it null.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class BindingDetailevent implements Serializable {

    List<BindingDetailBean> wishlistObjcts;

    public BindingDetailevent() {

    }

    public BindingDetailevent(List<BindingDetailBean> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

    public List<BindingDetailBean> getWishlistObjcts() {
        return wishlistObjcts;
    }

    public void setWishlistObjcts(List<BindingDetailBean> wishlistObjcts) {
        this.wishlistObjcts = wishlistObjcts;
    }

}
