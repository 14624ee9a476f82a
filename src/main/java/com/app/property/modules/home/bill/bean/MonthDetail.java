/*
 * Serializable bean for one charge within a month: fee, acctItemId, lfree and acctTypeName are all
 * kept as strings with no validation or conversion. Lists of these sit under
 * AcctItems.monthDetail.
 */
package com.app.property.modules.home.bill.bean;

import java.io.Serializable;

public class MonthDetail implements Serializable {
	private static final long serialVersionUID = -6706184485947370508L;

	/**
	 * 用户每月基础费用
	 */
	private String fee;
	/**
	 * 费用ID
	 */
	private String acctItemId;
	/**
	 * 滞留金金额
	 */
	private String lfree;
	/**
	 * 费用类别
	 */
	private String acctTypeName;

	/**
	 * The no-argument constructor leaves every field null, so code reading a bean filled only
	 * partly through setters must allow for missing values.
	 */
	public MonthDetail() {
	}

	public MonthDetail(String fee, String acctItemId, String lfree, String acctTypeName) {
		this.fee = fee;
		this.acctItemId = acctItemId;
		this.lfree = lfree;
		this.acctTypeName = acctTypeName;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getAcctItemId() {
		return acctItemId;
	}

	public void setAcctItemId(String acctItemId) {
		this.acctItemId = acctItemId;
	}

	public String getLfree() {
		return lfree;
	}

	public void setLfree(String lfree) {
		this.lfree = lfree;
	}

	public String getAcctTypeName() {
		return acctTypeName;
	}

	public void setAcctTypeName(String acctTypeName) {
		this.acctTypeName = acctTypeName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
