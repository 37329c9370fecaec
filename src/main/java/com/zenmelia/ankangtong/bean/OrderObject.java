/*
 * Holds one order: its tid, order number, amount and status, the receiver's name, phone and
 * address, and the product lines in odList.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order with its products (odList).
 */
public class OrderObject implements Serializable {

    private int tid;
    private String orderNumer;
    /**
     * The amount is a float, which cannot hold every two-decimal value exactly; for example, 0.1
     * is stored as about 0.100000001. No rounding is done here.
     */
    private float orderAmount;
    /**
     * The status is an int code that this class neither checks nor maps, and it reads 0 when not
     * set.
     */
    private int orderStatus;
    private String receiveName;
    private String receiveTel;
    private String receiveAddress;
    /**
     * The getter and setter pass this same list reference, so edits made through either reach the
     * order. The list is null until set.
     */
    private List<OrderProductDetail> odList;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getOrderNumer() {
        return orderNumer;
    }

    public void setOrderNumer(String orderNumer) {
        this.orderNumer = orderNumer;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveTel() {
        return receiveTel;
    }

    public void setReceiveTel(String receiveTel) {
        this.receiveTel = receiveTel;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public List<OrderProductDetail> getOdList() {
        return odList;
    }

    public void setOdList(List<OrderProductDetail> odList) {
        this.odList = odList;
    }
}
