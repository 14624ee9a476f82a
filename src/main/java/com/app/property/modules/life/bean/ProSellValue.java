/*
 * Carries the attributes of a listing for sale as a serializable bean of sixteen String fields.
 * Each field is read and written through a getter and setter that only return or store the value.
 * Instances are either created empty and filled through setters or populated in one call by the
 * all-fields constructor. Prices, payments and times remain unparsed text.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

//info (二手房)详情
public class ProSellValue implements Serializable {
    /**
     * Fixed serialization version; altering it makes instances serialized under the old value
     * unreadable by this class.
     */
    private static final long serialVersionUID = -6667189141899134569L;

    /**
     * The field name starts with a capital letter while its accessors are getSellPrice and
     * setSellPrice. Tools that read fields directly therefore see SellPrice, whereas tools going
     * through the getters see the property sellPrice, so renaming either side changes what such
     * tools map.
     */
    private String SellPrice;
    private String houseType;
    private String areas;
    private String label;
    private String singlePrice;
    private String firstPay;
    private String position;
    private String decoration;
    private String dist;
    private String onSaleTime;
    private String useType;
    private String faceType;
    private String floorType;
    private String buyTime;
    private String comunity;
    private String watchHouseTime;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public ProSellValue() {
        super();
    }

    /**
     * The first assignment needs no this. qualifier because the parameter sellPrice and the field
     * SellPrice differ in case, and Java names are case-sensitive; the remaining fields share
     * their parameter names and need the qualifier. All sixteen parameters are Strings, so
     * argument order is unchecked by the compiler.
     */
    public ProSellValue(String sellPrice, String houseType, String areas, String label, String singlePrice, String firstPay, String position, String decoration, String dist, String onSaleTime, String useType, String faceType, String floorType, String buyTime, String comunity, String watchHouseTime) {
        SellPrice = sellPrice;
        this.houseType = houseType;
        this.areas = areas;

        this.label = label;
        this.singlePrice = singlePrice;
        this.firstPay = firstPay;

        this.position = position;
        this.decoration = decoration;
        this.dist = dist;

        this.onSaleTime = onSaleTime;
        this.useType = useType;
        this.faceType = faceType;

        this.floorType = floorType;
        this.buyTime = buyTime;
        this.comunity = comunity;

        this.watchHouseTime = watchHouseTime;
    }

    public String getSellPrice() {
        return SellPrice;
    }

    /**
     * Uses the same unqualified assignment as the constructor; a parameter or local named
     * SellPrice would shadow the field here and leave it unchanged.
     */
    public void setSellPrice(String sellPrice) {
        SellPrice = sellPrice;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    /**
     * Stored independently of SellPrice, areas and firstPay; no relation between these values is
     * computed or checked in this class.
     */
    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public String getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(String firstPay) {
        this.firstPay = firstPay;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getOnSaleTime() {
        return onSaleTime;
    }

    public void setOnSaleTime(String onSaleTime) {
        this.onSaleTime = onSaleTime;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public String getFloorType() {
        return floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getComunity() {
        return comunity;
    }

    public void setComunity(String comunity) {
        this.comunity = comunity;
    }

    public String getWatchHouseTime() {
        return watchHouseTime;
    }

    public void setWatchHouseTime(String watchHouseTime) {
        this.watchHouseTime = watchHouseTime;
    }
}
