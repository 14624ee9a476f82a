/*
 * Holds the signed-in user's profile as plain fields: identity, contact details, confirmation and
 * owner flags, current area and the areas that can be switched to. None of the setters check
 * values. The flags keep their raw server form, a string for isConfirmed and an int for isOwner.
 * Entries in canSwitchAreasList compare by areaId, so lookups in that list match on id alone.
 */
package com.app.property.modules.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息，登录后保存在本地（FilesManager key "user"）
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 5132468907341187520L;

	private String userId;
	/**
	 * 是否已认证（"1"：已认证）
	 */
	private String isConfirmed;
	private String mobilePhone;
	private String realName;
	/**
	 * 当前小区编号
	 */
	private String defaultArea;
	/**
	 * 门禁云用户编号（数字字符串）
	 */
	private String jpushId;
	private String userName;
	private String userPicUrl;
	/**
	 * 是否业主（0：不是）
	 */
	private int isOwner;
	private String idCard;
	private String workYear;
	/**
	 * 可切换的小区
	 */
	private List<CanSwitchAreas> canSwitchAreasList;

	public UserBean() {
		super();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns null when the field was never set, so a comparison against "1" must handle null.
	 */
	public String getIsConfirmed() {
		return isConfirmed;
	}

	public void setIsConfirmed(String isConfirmed) {
		this.isConfirmed = isConfirmed;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getDefaultArea() {
		return defaultArea;
	}

	public void setDefaultArea(String defaultArea) {
		this.defaultArea = defaultArea;
	}

	public String getJpushId() {
		return jpushId;
	}

	public void setJpushId(String jpushId) {
		this.jpushId = jpushId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	/**
	 * Returns 0 when the field was never set, since int fields default to zero.
	 */
	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getWorkYear() {
		return workYear;
	}

	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}

	/**
	 * Returns the stored list itself, or null if none was set.
	 */
	public List<CanSwitchAreas> getCanSwitchAreasList() {
		return canSwitchAreasList;
	}

	public void setCanSwitchAreasList(List<CanSwitchAreas> canSwitchAreasList) {
		this.canSwitchAreasList = canSwitchAreasList;
	}

}
