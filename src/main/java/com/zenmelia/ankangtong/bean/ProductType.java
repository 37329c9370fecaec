/*
 * Holds just a product type's name. Producttypelist carries the same name together with an int
 * tid.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class ProductType implements Serializable {

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
