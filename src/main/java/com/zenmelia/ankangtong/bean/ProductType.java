package com.zenmelia.ankangtong.bean;

/**
 * A product's type with its name. It is a Ptype, so for the JSON key pType of WishlistObjct
 * fastjson fills the more specific productType field, the one the screens read.
 */
public class ProductType extends Ptype {

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
