/*
 * Holds one repair request as a Serializable value, so a screen can pass it whole through an
 * Intent extra, as the detail screen reads it from "item". Every field is a String except the list
 * of picture URLs. Getters and setters read and write the fields directly with no checks or
 * conversion, so null stays null and the getter hands back the very list object stored.
 */
package com.app.property.modules.mine.repair.bean;

import java.io.Serializable;
import java.util.List;

public class RepairBean implements Serializable {
	/**
	 * Fixed so an instance serialized under this class still reads back after compatible field
	 * changes, since Java serialization compares this value on read.
	 */
	private static final long serialVersionUID = -281650887887252888L;
	private String repairTypeName;
	private String name;
	private String repairTypeId;
	private String createTime;
	private String toRepairDate;
	private String repairResult;
	private String toRepairTime;
	private String toRepairPerson;
	private String repairDesc;
	private String areaId;
	private String supplyPhone;
	private String id;
	/**
	 * Status is kept as text, and the list adapter compares it to "2" by string equality, so a
	 * value like " 2" would not match.
	 */
	private String repairStatus;
	private String attitudeStars;
	private String repairAddress;
	private String userId;
	private String reactiveStars;
	/**
	 * Display-ready date, which the detail screen joins with toRepairTime by two spaces.
	 */
	private String toRepairDateStr;
	private String resultComment;
	/**
	 * Passed to Tools.stampToDate by the list adapter when non-empty.
	 */
	private String completeTime;
	/**
	 * An empty value and "0" both count as not yet rated in the list adapter.
	 */
	private String resultStars;
	/**
	 * May be null, and the list adapter reads only the first element for its thumbnail. For
	 * serialization to succeed the list object itself must be serializable, since List does not
	 * require it.
	 */
	private List<String> picUrlList;

	/**
	 * Leaves every field null.
	 */
	public RepairBean() {
		super();
	}

	/**
	 * All 22 arguments are positional and the first 21 are String, so the compiler cannot catch
	 * two swapped arguments; the order must match the field declarations.
	 */
	public RepairBean(String repairTypeName, String name, String repairTypeId,
			String createTime, String toRepairDate, String repairResult,
			String toRepairTime, String toRepairPerson, String repairDesc,
			String areaId, String supplyPhone, String id, String repairStatus,
			String attitudeStars, String repairAddress, String userId,
			String reactiveStars, String toRepairDateStr, String resultComment,
			String completeTime, String resultStars, List<String> picUrlList) {
		super();
		this.repairTypeName = repairTypeName;
		this.name = name;
		this.repairTypeId = repairTypeId;
		this.createTime = createTime;
		this.toRepairDate = toRepairDate;
		this.repairResult = repairResult;
		this.toRepairTime = toRepairTime;
		this.toRepairPerson = toRepairPerson;
		this.repairDesc = repairDesc;
		this.areaId = areaId;
		this.supplyPhone = supplyPhone;
		this.id = id;
		this.repairStatus = repairStatus;
		this.attitudeStars = attitudeStars;
		this.repairAddress = repairAddress;
		this.userId = userId;
		this.reactiveStars = reactiveStars;
		this.toRepairDateStr = toRepairDateStr;
		this.resultComment = resultComment;
		this.completeTime = completeTime;
		this.resultStars = resultStars;
		this.picUrlList = picUrlList;
	}

	public String getRepairTypeName() {
		return repairTypeName;
	}

	public void setRepairTypeName(String repairTypeName) {
		this.repairTypeName = repairTypeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRepairTypeId() {
		return repairTypeId;
	}

	public void setRepairTypeId(String repairTypeId) {
		this.repairTypeId = repairTypeId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getToRepairDate() {
		return toRepairDate;
	}

	public void setToRepairDate(String toRepairDate) {
		this.toRepairDate = toRepairDate;
	}

	public String getRepairResult() {
		return repairResult;
	}

	public void setRepairResult(String repairResult) {
		this.repairResult = repairResult;
	}

	public String getToRepairTime() {
		return toRepairTime;
	}

	public void setToRepairTime(String toRepairTime) {
		this.toRepairTime = toRepairTime;
	}

	public String getToRepairPerson() {
		return toRepairPerson;
	}

	public void setToRepairPerson(String toRepairPerson) {
		this.toRepairPerson = toRepairPerson;
	}

	public String getRepairDesc() {
		return repairDesc;
	}

	public void setRepairDesc(String repairDesc) {
		this.repairDesc = repairDesc;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getSupplyPhone() {
		return supplyPhone;
	}

	public void setSupplyPhone(String supplyPhone) {
		this.supplyPhone = supplyPhone;
	}

	/**
	 * The list adapter sends this value to RepairCommentActivity as the "repairId" extra.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRepairStatus() {
		return repairStatus;
	}

	public void setRepairStatus(String repairStatus) {
		this.repairStatus = repairStatus;
	}

	public String getAttitudeStars() {
		return attitudeStars;
	}

	public void setAttitudeStars(String attitudeStars) {
		this.attitudeStars = attitudeStars;
	}

	public String getRepairAddress() {
		return repairAddress;
	}

	public void setRepairAddress(String repairAddress) {
		this.repairAddress = repairAddress;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReactiveStars() {
		return reactiveStars;
	}

	public void setReactiveStars(String reactiveStars) {
		this.reactiveStars = reactiveStars;
	}

	public String getToRepairDateStr() {
		return toRepairDateStr;
	}

	public void setToRepairDateStr(String toRepairDateStr) {
		this.toRepairDateStr = toRepairDateStr;
	}

	public String getResultComment() {
		return resultComment;
	}

	public void setResultComment(String resultComment) {
		this.resultComment = resultComment;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}

	public String getResultStars() {
		return resultStars;
	}

	public void setResultStars(String resultStars) {
		this.resultStars = resultStars;
	}

	public List<String> getPicUrlList() {
		return picUrlList;
	}

	/**
	 * Stores the caller's list as is, so later changes to that list show through this bean.
	 */
	public void setPicUrlList(List<String> picUrlList) {
		this.picUrlList = picUrlList;
	}

	/**
	 * Static accessor for the serialization constant that needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
