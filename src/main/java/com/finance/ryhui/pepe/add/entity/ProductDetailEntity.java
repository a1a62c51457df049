/*
 * Plain data holder for one product's details. Each field has a getter and setter that store the
 * value exactly as given, with no checks or conversion. percent is the only numeric field and
 * defaults to 0.0. The money, rate and period values are kept as strings, so callers must parse
 * them before doing arithmetic. The string fields stay null until set.
 */
package com.finance.ryhui.pepe.add.entity;

public class ProductDetailEntity {

	/**
	 * A primitive, so unlike the string fields it is never null.
	 */
	private double percent;
	private String paymentType;
	private String name;
	private String period;
	private String remainMoney;
	private String totalMoney;
	private String rate;
	/**
	 * These four identifiers and status values are held as text with no format check.
	 */
	private String firstProduct;
	private String firstProjectId;
	private String projectListStatus;
	private String projectListId;

	public String getFirstProduct() {
		return firstProduct;
	}
	public void setFirstProduct(String firstProduct) {
		this.firstProduct = firstProduct;
	}
	public String getFirstProjectId() {
		return firstProjectId;
	}
	public void setFirstProjectId(String firstProjectId) {
		this.firstProjectId = firstProjectId;
	}
	public String getProjectListStatus() {
		return projectListStatus;
	}
	public void setProjectListStatus(String projectListStatus) {
		this.projectListStatus = projectListStatus;
	}
	public String getProjectListId() {
		return projectListId;
	}
	public void setProjectListId(String projectListId) {
		this.projectListId = projectListId;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public double getPercent() {
		return percent;
	}
	public void setPercent(double percent) {
		this.percent = percent;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getRemainMoney() {
		return remainMoney;
	}
	public void setRemainMoney(String remainMoney) {
		this.remainMoney = remainMoney;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

}
