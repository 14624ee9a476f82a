/*
 * Holds one repair type as an id and a repairType name, both plain strings with no checks;
 * Serializable so it can be passed whole between components.
 */
package com.app.property.modules.mine.repair.bean;

import java.io.Serializable;

/**
 * 报修类型
 */
public class RepairTypeBean implements Serializable {
	private static final long serialVersionUID = 1873209465521308764L;

	private String id;
	private String repairType;

	public RepairTypeBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRepairType() {
		return repairType;
	}

	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}

}
