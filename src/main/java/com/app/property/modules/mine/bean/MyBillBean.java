/*
 * Serializable data holder for one bill record, mixing String and int fields. MyBillListAdapter
 * reads three of its fields: payAmount, orderRes and payTime. The other fields only travel through
 * the accessors.
 */
package com.app.property.modules.mine.bean;

import java.io.Serializable;

/**
 * 我的账单的 bean
 *
 */

public class MyBillBean implements Serializable {

    /**
     * Fixed id that Java serialization checks when reading stored instances back.
     */
    private static final long serialVersionUID = 4724917252109973288L;
     private String payTransaction;
    /**
     * Kept as a String; the adapter appends the yuan suffix without any number formatting.
     */
    private String payAmount;
    private String id;
    /**
     * The int fields stay 0 when never set, unlike the String fields, which stay null.
     */
    private int isReal;
    private int payType;
    private String orderSn;
    /**
     * When not empty, the adapter passes this value to Tools.stampToDate.
     */
    private String payTime;
    private String areaId;
    /**
     * Selects the category label in the adapter: 1, 2 and 3 have their own labels, and anything
     * else gets the default.
     */
    private int orderRes;

    /**
     * Leaves the String fields null and the int fields 0.
     */
    public MyBillBean() {
        super();
    }

    /**
     * Arguments are positional; the int and String parameters are interleaved, so their order must
     * match exactly.
     */
    public MyBillBean(String payTransaction, String payAmount, String id,
                         int isReal, int payType, String orderSn, String payTime,
                         String areaId, int orderRes) {
        super();
        this.payTransaction = payTransaction;
        this.payAmount = payAmount;
        this.id = id;
        this.isReal = isReal;
        this.payType = payType;
        this.orderSn = orderSn;
        this.payTime = payTime;
        this.areaId = areaId;
        this.orderRes = orderRes;
    }

    public String getPayTransaction() {
        return payTransaction;
    }

    public void setPayTransaction(String payTransaction) {
        this.payTransaction = payTransaction;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getOrderRes() {
        return orderRes;
    }

    public void setOrderRes(int orderRes) {
        this.orderRes = orderRes;
    }

    /**
     * Static accessor that only returns the serialization id constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
