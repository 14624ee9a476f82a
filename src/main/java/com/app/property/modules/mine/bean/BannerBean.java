/*
 * Serializable data holder for one banner entry, with every field stored as a String. It can be
 * filled either through the all-arguments constructor or through the no-argument constructor
 * followed by setters. The getters and setters only read and write the fields, without conversion
 * or checks.
 */
package com.app.property.modules.mine.bean;

import java.io.Serializable;

/**
 * 图片bean
 * 
 */
public class BannerBean implements Serializable {

	/**
	 * Java serialization compares this fixed id when reading objects back; changing it makes older
	 * serialized instances fail to load.
	 */
	private static final long serialVersionUID = 281973877232777348L;
	
	/**
	 * Every field, flags and order included, is a String, so any numeric or boolean use must parse
	 * it first.
	 */
	private String createTime;
	private String linkUrl;
	private String bannerPic;
	private String bannerName;
	private String bannerId;
	private String linkType;
	private String isDeleted;
	private String areaId;
	private String isShow;
	private String listOrder;

	/**
	 * Leaves every field null until setters fill it.
	 */
	public BannerBean() {
	}

	/**
	 * Arguments are positional and all Strings, so passing two of them in swapped order still
	 * compiles but stores the values in the wrong fields.
	 */
	public BannerBean(String createTime, String linkUrl, String bannerPic, String bannerName, String bannerId, String linkType,
			String isDeleted, String areaId, String isShow, String listOrder) {
		super();
		this.createTime = createTime;
		this.linkUrl = linkUrl;
		this.bannerPic = bannerPic;
		this.bannerName = bannerName;
		this.bannerId = bannerId;
		this.linkType = linkType;
		this.isDeleted = isDeleted;
		this.areaId = areaId;
		this.isShow = isShow;
		this.listOrder = listOrder;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getBannerPic() {
		return bannerPic;
	}

	public void setBannerPic(String bannerPic) {
		this.bannerPic = bannerPic;
	}

	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getListOrder() {
		return listOrder;
	}

	public void setListOrder(String listOrder) {
		this.listOrder = listOrder;
	}

	/**
	 * Static accessor that only returns the serialization id constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
