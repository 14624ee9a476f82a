/*
 * Serializable record for one icon entry, with plain accessors and no logic. Its constructor takes
 * values in the same order the fields are declared.
 */
package com.app.property.modules.life.bean;

import java.io.Serializable;

public class IconBean implements Serializable {
	/**
	 * Fixed stream version. Altering it stops previously serialized IconBean data from
	 * deserializing.
	 */
	private static final long serialVersionUID = 3791837770253247885L;
	
	private int id;
	private int servcieType;
	private String name;
	private String iconUrl;
	private int positionType;
	private int isDeleted;
	private int orderList;
	public IconBean() {
		super();
	}
	/**
	 * Arguments follow field order, and four of the seven are ints, so a misplaced int argument
	 * still compiles and lands in the wrong field.
	 */
	public IconBean(int id, int servcieType, String name, String iconUrl,
			int positionType, int isDeleted, int orderList) {
		super();
		this.id = id;
		this.servcieType = servcieType;
		this.name = name;
		this.iconUrl = iconUrl;
		this.positionType = positionType;
		this.isDeleted = isDeleted;
		this.orderList = orderList;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getServcieType() {
		return servcieType;
	}
	public void setServcieType(int servcieType) {
		this.servcieType = servcieType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public int getPositionType() {
		return positionType;
	}
	public void setPositionType(int positionType) {
		this.positionType = positionType;
	}
	public int getIsDeleted() {
		return isDeleted;
	}
	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}
	public int getOrderList() {
		return orderList;
	}
	public void setOrderList(int orderList) {
		this.orderList = orderList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
