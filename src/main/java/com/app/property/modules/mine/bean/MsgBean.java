/*
 * Serializable data holder for one message entry. MyMsgActivity fills lists of it from JSON rows
 * with Gson, which matches keys to these field names. Every field is a String, and the accessors
 * just read and write them.
 */
package com.app.property.modules.mine.bean;

import java.io.Serializable;

/**
 * 消息bean
 * 
 */
public class MsgBean implements Serializable {
	/**
	 * Fixed id that Java serialization checks when reading stored instances back.
	 */
	private static final long serialVersionUID = 3846990735402210043L;

	private String createTime;
	private String tipContent;
	private String tipTitle;
	private String jumpUrl;
	private String toUserId;
	/**
	 * Kept as whatever string the server sends; no conversion happens here.
	 */
	private String hasRead;

	/**
	 * All six arguments are Strings taken by position, so their order must match the parameter
	 * list.
	 */
	public MsgBean(String createTime, String tipContent, String tipTitle, String jumpUrl, String toUserId, String hasRead) {
		super();
		this.createTime = createTime;
		this.tipContent = tipContent;
		this.tipTitle = tipTitle;
		this.jumpUrl = jumpUrl;
		this.toUserId = toUserId;
		this.hasRead = hasRead;
	}

	/**
	 * Gson uses this no-argument constructor before setting fields from the JSON.
	 */
	public MsgBean() {
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTipContent() {
		return tipContent;
	}

	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

	public String getTipTitle() {
		return tipTitle;
	}

	public void setTipTitle(String tipTitle) {
		this.tipTitle = tipTitle;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getHasRead() {
		return hasRead;
	}

	public void setHasRead(String hasRead) {
		this.hasRead = hasRead;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
