/*
 * Holds one complaint type as an id and a display name, with plain getters and setters, no checks,
 * and Serializable so it can be passed whole.
 */
package com.app.property.modules.home.bean;

import java.io.Serializable;

/**
 * 投诉类型
 */
public class ComplainTypeBean implements Serializable {
	private static final long serialVersionUID = -4417305928113740652L;

	private String id;
	private String typeName;

	public ComplainTypeBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
