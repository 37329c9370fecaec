/*
 * One product line of an order: the product and how many of it. count reads 0 until set and is not
 * checked for negatives.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class OrderProductDetail implements Serializable {

    private int count;
    private OrderProduct product;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public OrderProduct getProduct() {
        return product;
    }

    public void setProduct(OrderProduct product) {
        this.product = product;
    }
}
