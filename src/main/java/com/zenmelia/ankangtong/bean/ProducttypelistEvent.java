/*
 * Carries a list of Producttypelist as one serializable object. The no-arg constructor leaves the
 * list null, while the other constructor stores the given list reference as is.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

public class ProducttypelistEvent implements Serializable {
    private List<Producttypelist> producttypelists;

public ProducttypelistEvent() {

}

    public ProducttypelistEvent(List<Producttypelist> producttypelists) {
        this.producttypelists = producttypelists;
    }

    public List<Producttypelist> getProducttypelists() {
        return producttypelists;
    }

    public void setProducttypelists(List<Producttypelist> producttypelists) {
        this.producttypelists = producttypelists;
    }
}
