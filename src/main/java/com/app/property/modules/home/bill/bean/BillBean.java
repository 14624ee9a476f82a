/*
 * Serializable bean for a bill, with totals kept as strings and acctItems nesting the monthly
 * breakdown: a bill holds AcctItems entries, and each holds MonthDetail entries. No parsing or
 * arithmetic happens here, so callers must convert the amounts themselves before computing with
 * them.
 */
package com.app.property.modules.home.bill.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账单信息bean
 */

public class BillBean implements Serializable {
	private static final long serialVersionUID = 5346935218503319251L;

	/**
	 * 欠费总额
	 */
	private String totalAmount;
	/**
	 * 业务id
	 */
	private String businessId;
	/**
	 * 业务服务费总额
	 */
	private String dislfreeAmount;
	/**
	 * 欠费滞留金总额
	 */
	private String disfeeAmount;
	/**
	 * 费用信息
	 */
	private List<AcctItems> acctItems;

	public BillBean() {
	}

	/**
	 * Stores every argument by reference, including the acctItems list, so later changes made to
	 * that list are seen through this bean.
	 */
	public BillBean(String totalAmount, String businessId, String dislfreeAmount, String disfeeAmount, List<AcctItems> acctItems) {
		this.totalAmount = totalAmount;
		this.businessId = businessId;
		this.dislfreeAmount = dislfreeAmount;
		this.disfeeAmount = disfeeAmount;
		this.acctItems = acctItems;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getDislfreeAmount() {
		return dislfreeAmount;
	}

	public void setDislfreeAmount(String dislfreeAmount) {
		this.dislfreeAmount = dislfreeAmount;
	}

	public String getDisfeeAmount() {
		return disfeeAmount;
	}

	public void setDisfeeAmount(String disfeeAmount) {
		this.disfeeAmount = disfeeAmount;
	}

	public List<AcctItems> getAcctItems() {
		return acctItems;
	}

	/**
	 * The list is stored as given; passing null makes getAcctItems return null, so readers must
	 * allow for it.
	 */
	public void setAcctItems(List<AcctItems> acctItems) {
		this.acctItems = acctItems;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
