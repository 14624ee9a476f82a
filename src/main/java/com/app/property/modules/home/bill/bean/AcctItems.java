/*
 * Serializable holder for one month of charges: a month string paired with the list of MonthDetail
 * entries billed in it. Lists of these sit inside BillBean's acctItems.
 */
package com.app.property.modules.home.bill.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 费用信息
 *
 */

public class AcctItems implements Serializable {
	private static final long serialVersionUID = -28288637724766900L;

	/**
	 * 每月独立费用
	 */
	private List<MonthDetail> monthDetail;
	/**
	 * 月份
	 */
	private String month;

	public AcctItems() {
	}

	public AcctItems(List<MonthDetail> monthDetail, String month) {
		this.monthDetail = monthDetail;
		this.month = month;
	}

	public List<MonthDetail> getMonthDetail() {
		return monthDetail;
	}

	public void setMonthDetail(List<MonthDetail> monthDetail) {
		this.monthDetail = monthDetail;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * Static accessor for the serialization id; it returns the same constant whatever instance
	 * exists.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
