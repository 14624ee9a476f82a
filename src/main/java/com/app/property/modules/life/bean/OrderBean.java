/*
 * Holds the data of a single order as a mutable, serializable value object with no logic of its
 * own. An instance is built either empty and then filled through setters, or in one step through
 * the all-fields constructor. Every getter returns exactly what was last stored, with no
 * conversion or validation. Times, prices and amounts are kept as strings, so any parsing or
 * arithmetic is left to the caller, while the status, payment type, service count and order id are
 * numeric.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

/**
 * 订单实体类
 */
public class OrderBean implements Serializable {
    /**
     * Fixed version number for Java serialization. A stream written under one value is rejected
     * when read back into a class declaring another, so changing it makes previously serialized
     * orders unreadable.
     */
    private static final long serialVersionUID = 8206045364572468711L;
    private int serviceNum;
    private String contactPhone;
    private String serviceDate;
    private String consignee;
    private String lifeServiceId;
    private String orderSn;
    private String payTime;
    /**
     * Plain int with no constants, range check or mapping in this class, so any int value is
     * stored and returned as is; the same holds for payType.
     */
    private int orderStatus;
    private String orderCreateTime;
    private String lifeServiceType;
    private String payNo;
    /**
     * Kept as text rather than a numeric type, like servicePrice, so comparing or summing amounts
     * requires parsing them first, and an empty or non-numeric string is accepted here without
     * complaint.
     */
    private String orderAmount;
    private String lifeServiceTitle;
    private String businessCode;
    private String lifeServiceContent;
    private String userMessage;
    private String userId;
    private String lifeServicePic;
    private int payType;
    private String orderUpdateTime;
    private String servicePrice;
    /**
     * A long, unlike lifeServiceId and userId which are strings; an order whose id was never set
     * reads as 0 rather than null.
     */
    private long orderId;
    private String contactAddress;

    /**
     * Leaves every String field null and every numeric field 0, so getters on a fresh instance
     * return those defaults until the matching setters are called.
     */
    public OrderBean() {
        super();
    }

    /**
     * Assigns each argument to the field of the same name. Because most parameters are adjacent
     * Strings, swapping two arguments still compiles and silently stores values in the wrong
     * fields, so callers must match this order exactly. Nothing is copied or checked, and null is
     * stored as given.
     */
    public OrderBean(int serviceNum, String contactPhone, String serviceDate, String consignee, String lifeServiceId, String orderSn, String payTime, int orderStatus, String orderCreateTime, String lifeServiceType, String payNo, String orderAmount, String lifeServiceTitle, String businessCode, String lifeServiceContent, String userMessage, String userId, String lifeServicePic, int payType, String orderUpdateTime, String servicePrice, long orderId, String contactAddress) {
        this.serviceNum = serviceNum;
        this.contactPhone = contactPhone;
        this.serviceDate = serviceDate;

        this.consignee = consignee;
        this.lifeServiceId = lifeServiceId;
        this.orderSn = orderSn;
        this.payTime = payTime;

        this.orderStatus = orderStatus;
        this.orderCreateTime = orderCreateTime;
        this.lifeServiceType = lifeServiceType;

        this.payNo = payNo;
        this.orderAmount = orderAmount;
        this.lifeServiceTitle = lifeServiceTitle;

        this.businessCode = businessCode;
        this.lifeServiceContent = lifeServiceContent;
        this.userMessage = userMessage;

        this.userId = userId;
        this.lifeServicePic = lifeServicePic;
        this.payType = payType;

        this.orderUpdateTime = orderUpdateTime;
        this.servicePrice = servicePrice;
        this.orderId = orderId;

        this.contactAddress = contactAddress;
    }

    public int getServiceNum() {

        return serviceNum;
    }

    /**
     * Like every setter in this class, it stores the value directly with no check, so zero or
     * negative counts are accepted.
     */
    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getLifeServiceId() {
        return lifeServiceId;
    }

    public void setLifeServiceId(String lifeServiceId) {
        this.lifeServiceId = lifeServiceId;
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

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getLifeServiceType() {
        return lifeServiceType;
    }

    public void setLifeServiceType(String lifeServiceType) {
        this.lifeServiceType = lifeServiceType;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getLifeServiceTitle() {
        return lifeServiceTitle;
    }

    public void setLifeServiceTitle(String lifeServiceTitle) {
        this.lifeServiceTitle = lifeServiceTitle;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getLifeServiceContent() {
        return lifeServiceContent;
    }

    public void setLifeServiceContent(String lifeServiceContent) {
        this.lifeServiceContent = lifeServiceContent;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLifeServicePic() {
        return lifeServicePic;
    }

    public void setLifeServicePic(String lifeServicePic) {
        this.lifeServicePic = lifeServicePic;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderUpdateTime() {
        return orderUpdateTime;
    }

    public void setOrderUpdateTime(String orderUpdateTime) {
        this.orderUpdateTime = orderUpdateTime;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    /**
     * Static accessor for the serialization constant; it returns the same value whatever instance
     * exists and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
