/*
 * Holds one plot's vid and vname; DoorPlotListAdapter shows vname, and NetParams.doorDevs sends a
 * vid under the same key name.
 */
package com.app.property.modules.home.door.bean;

import java.io.Serializable;

/**
 * 门禁小区（vid 为数字字符串）
 */
public class DoorPlotBean implements Serializable {
	private static final long serialVersionUID = 3308215947716620184L;

	private String vid;
	private String vname;

	public DoorPlotBean() {
		super();
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

}
