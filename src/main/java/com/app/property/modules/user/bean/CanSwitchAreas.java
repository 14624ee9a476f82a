/*
 * Describes one area the user can switch to: id, name, a name array, a search name and a contact
 * phone. Equality and hash code use areaId alone, so list lookups such as contains or indexOf find
 * an area by id even when the other fields differ.
 */
package com.app.property.modules.user.bean;

import java.io.Serializable;

/**
 * 可切换的小区（FilesManager key "currentPlot"）
 */
public class CanSwitchAreas implements Serializable {
	private static final long serialVersionUID = -2846510379127348816L;

	private String areaId;
	private String areaName;
	/**
	 * 小区、楼栋、房号
	 */
	private String[] areaNameList;
	private String areaSearchName;
	/**
	 * 物业电话
	 */
	private String contactPhone;

	public CanSwitchAreas() {
		super();
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Returns the stored array itself, so writes into it change this bean.
	 */
	public String[] getAreaNameList() {
		return areaNameList;
	}

	public void setAreaNameList(String[] areaNameList) {
		this.areaNameList = areaNameList;
	}

	public String getAreaSearchName() {
		return areaSearchName;
	}

	public void setAreaSearchName(String areaSearchName) {
		this.areaSearchName = areaSearchName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	// 按小区编号比较，本地保存的小区要能在列表里找到
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CanSwitchAreas)) {
			return false;
		}
		String other = ((CanSwitchAreas) o).areaId;
		// Example: two beans with null areaId are equal; a bean with a null areaId and one with a
		// set areaId are not.
		return areaId == null ? other == null : areaId.equals(other);
	}

	@Override
	public int hashCode() {
		return areaId == null ? 0 : areaId.hashCode();
	}

}
