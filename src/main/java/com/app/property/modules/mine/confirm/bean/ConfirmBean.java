/*
 * Holds one confirmation entry as returned by the list request. The list page builds these with
 * Gson from the JSON array, matching keys to the field names below, so renaming a field breaks
 * that mapping. It is Serializable and otherwise holds plain values with getters and setters and
 * no checks.
 */
package com.app.property.modules.mine.confirm.bean;

import java.io.Serializable;

public class ConfirmBean implements Serializable {
    /**
     * Keeps a fixed version id so serialized instances stay readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1437970402965342478L;
    /**
     * The add page submits 1 or 2 for a level; no range is enforced here.
     */
    private int confirmLevel;
    private int id;
    private int confirmStatus;
    private int confirmResource;
    /**
     * The list page's delete request identifies an entry by this value.
     */
    private String mobilePhone;
    private int confirmUserId;
    private String name;
    private String confirmDate;
    private String areaId;
    /**
     * 无参数构造
     */
    public ConfirmBean(){
        super();
    }
    /**
     * 构造
     */
    public ConfirmBean(int confirmLevel, int id, int confirmStatus,
                       int confirmResource, String mobilePhone, int confirmUserId,
                       String name, String confirmDate, String areaId) {
        super();
        this.confirmLevel = confirmLevel;
        this.id = id;
        this.confirmStatus = confirmStatus;
        this.confirmResource = confirmResource;
        this.mobilePhone = mobilePhone;
        this.confirmUserId = confirmUserId;
        this.name = name;
        this.confirmDate = confirmDate;
        this.areaId = areaId;
    }
    public int getConfirmLevel() {
        return confirmLevel;
    }
    public void setConfirmLevel(int confirmLevel) {
        this.confirmLevel = confirmLevel;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getConfirmStatus() {
        return confirmStatus;
    }
    public void setConfirmStatus(int confirmStatus) {
        this.confirmStatus = confirmStatus;
    }
    public int getConfirmResource() {
        return confirmResource;
    }
    public void setConfirmResource(int confirmResource) {
        this.confirmResource = confirmResource;
    }
    public String getMobilePhone() {
        return mobilePhone;
    }
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
    public int getConfirmUserId() {
        return confirmUserId;
    }
    public void setConfirmUserId(int confirmUserId) {
        this.confirmUserId = confirmUserId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getConfirmDate() {
        return confirmDate;
    }
    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }
    public String getAreaId() {
        return areaId;
    }
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    /**
     * Static accessor that returns the fixed serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
