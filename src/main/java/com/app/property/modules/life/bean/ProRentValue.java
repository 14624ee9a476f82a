/*
 * Carries the attributes of a rental listing as a serializable bean of plain String fields, each
 * exposed through a getter and setter with no logic in between. It can be created empty and filled
 * field by field, or all at once through the thirteen-argument constructor. Nothing is parsed, so
 * the rent, area and times stay as whatever text was supplied.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

public class ProRentValue implements Serializable {
    /**
     * Keep this serialization version fixed; changing it makes previously serialized instances
     * fail to deserialize into this class.
     */
    private static final long serialVersionUID = 560462852958274028L;

    private String rentPrice;
    private String houseType;
    private String areas;
    private String label;
    private String position;
    private String faceType;
    private String decoration;
    private String buyTime;
    private String watchHouseTime;
    private String floorType;
    private String comunity;
    private String nowDesc;
    private String heating;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Leaves all thirteen fields null; each getter returns null until its setter is called.
     */
    public ProRentValue() {
        super();
    }

    /**
     * Every parameter is a String in the same order as the field declarations, so the compiler
     * cannot catch two swapped arguments, and a caller passing them out of order gets no error,
     * only misplaced values.
     */
    public ProRentValue(String rentPrice, String houseType, String areas, String label, String position, String faceType, String decoration, String buyTime, String watchHouseTime, String floorType, String comunity, String nowDesc, String heating) {
        this.rentPrice = rentPrice;
        this.houseType = houseType;
        this.areas = areas;

        this.label = label;
        this.position = position;
        this.faceType = faceType;

        this.decoration = decoration;
        this.buyTime = buyTime;
        this.watchHouseTime = watchHouseTime;

        this.floorType = floorType;
        this.comunity = comunity;
        this.nowDesc = nowDesc;

        this.heating = heating;
    }

    public String getRentPrice() {
        return rentPrice;
    }

    /**
     * Stores the text as given without checking that it is numeric, so an empty or non-numeric
     * rent is accepted and returned unchanged.
     */
    public void setRentPrice(String rentPrice) {
        this.rentPrice = rentPrice;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getWatchHouseTime() {
        return watchHouseTime;
    }

    public void setWatchHouseTime(String watchHouseTime) {
        this.watchHouseTime = watchHouseTime;
    }

    public String getFloorType() {
        return floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }

    public String getComunity() {
        return comunity;
    }

    public void setComunity(String comunity) {
        this.comunity = comunity;
    }

    public String getNowDesc() {
        return nowDesc;
    }

    public void setNowDesc(String nowDesc) {
        this.nowDesc = nowDesc;
    }

    public String getHeating() {
        return heating;
    }

    public void setHeating(String heating) {
        this.heating = heating;
    }
}
