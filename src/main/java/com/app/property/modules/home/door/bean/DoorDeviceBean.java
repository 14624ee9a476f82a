/*
 * Holds one door device's did and des strings with plain getters and setters; nothing here checks
 * that did is numeric.
 */
package com.app.property.modules.home.door.bean;

import java.io.Serializable;

/**
 * 门禁设备（did 为数字字符串）
 */
public class DoorDeviceBean implements Serializable {
	private static final long serialVersionUID = -7015662348921057731L;

	private String did;
	private String des;

	public DoorDeviceBean() {
		super();
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
