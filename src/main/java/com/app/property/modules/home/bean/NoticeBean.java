/*
 * Carries one notice's id, title, content and creation time as unchecked strings;
 * NoticeListAdapter reads title, content and createTime for each row.
 */
package com.app.property.modules.home.bean;

import java.io.Serializable;

/**
 * 公告（createTime 为毫秒时间戳）
 */
public class NoticeBean implements Serializable {
	private static final long serialVersionUID = 6290183746512093847L;

	private String id;
	private String noticeTitle;
	private String noticeContent;
	/**
	 * NoticeListAdapter shows this blank when it is null or empty and otherwise formats it with
	 * Tools.stampToDate.
	 */
	private String createTime;

	public NoticeBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
