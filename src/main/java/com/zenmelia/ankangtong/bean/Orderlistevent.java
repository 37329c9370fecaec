package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/* 订单列表的数据事件 */
public class Orderlistevent implements Serializable {

    List<OrderObject> orderObjects;

    /**
     * Keeps the given list itself, not a copy, and getOrderObjects returns that same reference.
     */
    public Orderlistevent(List<OrderObject> orderObjects) {
        this.orderObjects = orderObjects;
    }

    public List<OrderObject> getOrderObjects() {
        return orderObjects;
    }
}
