/*
 * Carries the newest published version: a numeric code, a display name and the package address.
 * versionCode is an int, so a bean whose value was never set reads as 0 and compares lower than
 * any positive local code.
 */
package com.app.property.modules.mine.bean;

import java.io.Serializable;

/**
 * 最新版本信息
 */
public class VersionBean implements Serializable {
	private static final long serialVersionUID = 2264719038475512096L;

	/**
	 * 版本号，与本机 versionCode 比较
	 */
	private int versionCode;
	/**
	 * 版本名称
	 */
	private String version;
	/**
	 * 安装包下载地址
	 */
	private String versionUrl;

	public VersionBean() {
		super();
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

}
