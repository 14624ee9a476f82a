/*
 * Serializable holder for one daily-life service record, with plain getters and setters and no
 * logic. It carries the same scalar fields as LifeBean plus rentalType, but no sale or rental
 * detail objects. The full constructor takes its arguments in an order unlike the field
 * declarations, starting with createTime and phone, so callers must match it by position.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

public class DailyLifeBean implements Serializable {
	/**
	 * Fixed stream version. Changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7723810367094212395L;
	
	/**
	 * 编号
	 */
	private int id;
	/**
	 * 生活服务类型
	 */
	private int dailyLifeType;
	/**
	 * 内购生活服务是否能预定
	 */
	private int canBook;//(1:能预定 0：不能预定)
	/**
	 * 生活服务内容
	 */
	private String lifeContent;
	/**
	 * 生活服务标题
	 */
	private String lifeTitle;
	/**
	 * 生活服务联系方式
	 */
	private String phone;
	private String createTime;
	private int sort;
	private String lifePicUrl;
	private int isDeleted;
	private String areaId;
	private String detailAddress;
	private int isTop;
	/**
	 * 生活服务金额
	 */
	private String servicePrice;
	/**
	 * 生活服务出租类型
	 */
	private int rentalType;
	
	/**
	 * Leaves every int at 0 and every String null. For canBook, 0 means not bookable under the
	 * field's 1/0 note.
	 */
	public DailyLifeBean() {
		super();
	}

	/**
	 * lifeContent comes before lifeTitle here, the reverse of LifeBean's constructor. Both are
	 * Strings, so swapping them still compiles and silently exchanges title and content.
	 */
	public DailyLifeBean(String createTime, String phone, int sort,
			String lifePicUrl, int isDeleted, String areaId,
			String detailAddress, int id, int canBook, int dailyLifeType,
			String lifeContent, String lifeTitle, int isTop,
			String servicePrice, int rentalType) {
		super();
		this.createTime = createTime;
		this.phone = phone;
		this.sort = sort;
		this.lifePicUrl = lifePicUrl;
		this.isDeleted = isDeleted;
		this.areaId = areaId;
		this.detailAddress = detailAddress;
		this.id = id;
		this.canBook = canBook;
		this.dailyLifeType = dailyLifeType;
		this.lifeContent = lifeContent;
		this.lifeTitle = lifeTitle;
		this.isTop = isTop;
		this.servicePrice = servicePrice;
		this.rentalType = rentalType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getLifePicUrl() {
		return lifePicUrl;
	}

	public void setLifePicUrl(String lifePicUrl) {
		this.lifePicUrl = lifePicUrl;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the raw flag, 1 bookable and 0 not per the field note. Nothing here rejects other
	 * values.
	 */
	public int getCanBook() {
		return canBook;
	}

	public void setCanBook(int canBook) {
		this.canBook = canBook;
	}

	public int getDailyLifeType() {
		return dailyLifeType;
	}

	public void setDailyLifeType(int dailyLifeType) {
		this.dailyLifeType = dailyLifeType;
	}

	public String getLifeContent() {
		return lifeContent;
	}

	public void setLifeContent(String lifeContent) {
		this.lifeContent = lifeContent;
	}

	public String getLifeTitle() {
		return lifeTitle;
	}

	public void setLifeTitle(String lifeTitle) {
		this.lifeTitle = lifeTitle;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public String getServicePrice() {
		return servicePrice;
	}

	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}

	public int getRentalType() {
		return rentalType;
	}

	public void setRentalType(int rentalType) {
		this.rentalType = rentalType;
	}

	/**
	 * Java serialization reads the serialVersionUID field directly; this static method only
	 * exposes its value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
