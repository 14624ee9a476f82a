/*
 * Serializable data record behind all three list adapters. LifeListAdapter reads its picture URL,
 * title, address, phone, canBook and servicePrice. RendListAdapter and SellListAdapter read the
 * title and picture plus the ProRentValue or ProSellValue detail. The constructor and setters
 * store values and references as given, with no copying or validation, so a detail object shared
 * between beans changes for all of them.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

/**
 * 生活服务
 */
public class LifeBean implements Serializable {
	/**
	 * Fixed stream version. Under Java serialization, writing a bean also fails if a non-null
	 * proSell or proRent is of a class that is not serializable.
	 */
	private static final long serialVersionUID = 5143688162052316672L;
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
	 * 生活服务标题
	 */
	private String lifeTitle;
	/**
	 * 缩略图地址
	 */
	private String lifePicUrl;
	/**
	 * 生活服务联系方式
	 */
	private String phone;
	private String createTime;
	private int sort;
	private int isDeleted;
	private String areaId;
	private String detailAddress;
	/**
	 * 生活服务内容
	 */
	private String lifeContent;
	private int isTop;
	/**
	 * 生活服务金额
	 */
	private String servicePrice;
	/**
	 * 销售详细信息
	 */
	private ProSellValue proSell;
	/**
	 * 出租详细信息
	 */
	private ProRentValue proRent;
	
	public LifeBean() {
		super();
	}

	/**
	 * Positional order starts createTime, phone, sort, lifePicUrl, and lifeTitle precedes
	 * lifeContent, unlike DailyLifeBean's constructor.
	 */
	public LifeBean(String createTime, String phone, int sort, String lifePicUrl, int isDeleted,
			String areaId, String detailAddress, int id, int canBook, int dailyLifeType,
			String lifeTitle, String lifeContent, int isTop, String servicePrice, ProSellValue proSell, ProRentValue proRent) {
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
		this.lifeTitle = lifeTitle;
		this.lifeContent = lifeContent;
		this.isTop = isTop;
		this.servicePrice = servicePrice;
		this.proSell = proSell;
		this.proRent  = proRent;
	}

	/**
	 * Null unless set. SellListAdapter dereferences it for every row, so beans shown there need
	 * it.
	 */
	public ProSellValue getProSell() {
		return proSell;
	}

	public void setProSell(ProSellValue proSell) {
		this.proSell = proSell;
	}

	/**
	 * Null unless set. RendListAdapter reads its fields unguarded for every row it shows.
	 */
	public ProRentValue getProRent() {
		return proRent;
	}

	public void setProRent(ProRentValue proRent) {
		this.proRent = proRent;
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
	 * 1 means bookable and 0 not, per the field note. LifeListAdapter hides the price only for
	 * exactly 0, so any other value shows it.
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

	public String getLifeTitle() {
		return lifeTitle;
	}

	public void setLifeTitle(String lifeTitle) {
		this.lifeTitle = lifeTitle;
	}

	public String getLifeContent() {
		return lifeContent;
	}

	public void setLifeContent(String lifeContent) {
		this.lifeContent = lifeContent;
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
