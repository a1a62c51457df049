/*
 * Model for a paged list reply: header values such as page and record count held as strings, plus
 * a list of rows. Each RowsBean has its own id and version and one CellBean holding an item's
 * details, all as strings. RowsBean is an inner class of ItemsBean and CellBean is an inner class
 * of RowsBean, so building them by hand needs an enclosing instance at each level.
 */
package com.android.ryhui.pepe.bean;

import java.util.List;

public class ItemsBean {
				/**
				 * Fields are package-private and unannotated, so JSON keys must match these names
				 * exactly.
				 */
				String id;
				String version;
				/**
				 * page and records are strings; parse them, for example with Integer.parseInt,
				 * before any paging arithmetic.
				 */
				String page;
				String records;
				/**
				 * Stays null when the no-argument constructor is used and nothing sets it.
				 */
				List<RowsBean> rows;

    public ItemsBean() {
    }

    /**
     * Stores the rows list reference as passed, without making a copy.
     */
    public ItemsBean(String id, String version, String page, String records, List<RowsBean> rows) {
						this.id = id;
						this.version = version;
						this.page = page;
						this.records = records;
						this.rows = rows;
				}

				public String getId() {
						return id;
				}

				public void setId(String id) {
						this.id = id;
				}

				public String getVersion() {
						return version;
				}

				public void setVersion(String version) {
						this.version = version;
				}

				public String getPage() {
						return page;
				}

				public void setPage(String page) {
						this.page = page;
				}

				public String getRecords() {
						return records;
				}

				public void setRecords(String records) {
						this.records = records;
				}

				/**
				 * Returns the same list the bean holds, so edits made through it change this bean.
				 */
				public List<RowsBean> getRows() {
						return rows;
				}

				public void setRows(List<RowsBean> rows) {
						this.rows = rows;
				}


				/**
				 * Non-static, so outside ItemsBean it is created as items.new RowsBean().
				 */
				public class RowsBean {
						String id;
						String version;
						/**
						 * Stays null when the no-argument constructor is used and nothing sets it.
						 */
						CellBean cell;

						/**
						 * Keeps the given cell reference; the cell must already have been created
						 * from a RowsBean instance.
						 */
						public RowsBean(String id, String version, CellBean cell) {
								this.id = id;
								this.version = version;
								this.cell = cell;
						}

						public RowsBean(){

						}

						public String getId() {
								return id;
						}

						public void setId(String id) {
								this.id = id;
						}

						public String getVersion() {
								return version;
						}

						public void setVersion(String version) {
								this.version = version;
						}

						public CellBean getCell() {
								return cell;
						}

						public void setCell(CellBean cell) {
								this.cell = cell;
						}

						/**
						 * Created from outside as row.new CellBean(), which needs a RowsBean
						 * instance.
						 */
						public class CellBean {
								String paymentName;
								String logo;
								String percent;
								String insuranceMethod;
								/**
								 * The amount fields are strings, so comparing them as text puts
								 * "10" before "9"; convert them to numbers before comparing or
								 * summing.
								 */
								String beginAmount;
								String everyoneEndAmount;
								String available;
								String studentLoan;
								String insuranceName;
								/**
								 * Has the same name as the row's id but is a separate field.
								 */
								String id;
								String product;
								String singleEndAmount;
								String projectStatus;
								String projectFund;
								String investorFixedRate;
								String name;
								String limitTime;
								String insuranceLogo;
								String insuranceId;
								String activityType;
								String investorRate;
								String fullTime;

								/**
								 * Twenty-two String parameters in field order; because every one
								 * has the same type, an argument placed in the wrong slot still
								 * compiles.
								 */
								public CellBean(String paymentName, String logo, String percent, String insuranceMethod, String beginAmount, String everyoneEndAmount, String available, String studentLoan, String insuranceName, String id, String product, String singleEndAmount, String projectStatus, String projectFund, String investorFixedRate, String name, String limitTime, String insuranceLogo, String insuranceId, String activityType, String investorRate, String fullTime) {
										this.paymentName = paymentName;
										this.logo = logo;
										this.percent = percent;
										this.insuranceMethod = insuranceMethod;
										this.beginAmount = beginAmount;
										this.everyoneEndAmount = everyoneEndAmount;
										this.available = available;
										this.studentLoan = studentLoan;
										this.insuranceName = insuranceName;
										this.id = id;
										this.product = product;
										this.singleEndAmount = singleEndAmount;
										this.projectStatus = projectStatus;
										this.projectFund = projectFund;
										this.investorFixedRate = investorFixedRate;
										this.name = name;
										this.limitTime = limitTime;
										this.insuranceLogo = insuranceLogo;
										this.insuranceId = insuranceId;
										this.activityType = activityType;
										this.investorRate = investorRate;
										this.fullTime = fullTime;
								}

								/**
								 * Leaves every field null until it is set.
								 */
								public CellBean(){
								}

								public String getPaymentName() {
										return paymentName;
								}

								public void setPaymentName(String paymentName) {
										this.paymentName = paymentName;
								}

								public String getLogo() {
										return logo;
								}

								public void setLogo(String logo) {
										this.logo = logo;
								}

								/**
								 * Returns the percent text exactly as stored, without parsing or
								 * formatting.
								 */
								public String getPercent() {
										return percent;
								}

								public void setPercent(String percent) {
										this.percent = percent;
								}

								public String getInsuranceMethod() {
										return insuranceMethod;
								}

								public void setInsuranceMethod(String insuranceMethod) {
										this.insuranceMethod = insuranceMethod;
								}

								public String getBeginAmount() {
										return beginAmount;
								}

								public void setBeginAmount(String beginAmount) {
										this.beginAmount = beginAmount;
								}

								public String getEveryoneEndAmount() {
										return everyoneEndAmount;
								}

								public void setEveryoneEndAmount(String everyoneEndAmount) {
										this.everyoneEndAmount = everyoneEndAmount;
								}

								public String getAvailable() {
										return available;
								}

								public void setAvailable(String available) {
										this.available = available;
								}

								public String getStudentLoan() {
										return studentLoan;
								}

								public void setStudentLoan(String studentLoan) {
										this.studentLoan = studentLoan;
								}

								public String getInsuranceName() {
										return insuranceName;
								}

								public void setInsuranceName(String insuranceName) {
										this.insuranceName = insuranceName;
								}

								public String getId() {
										return id;
								}

								public void setId(String id) {
										this.id = id;
								}

								public String getProduct() {
										return product;
								}

								public void setProduct(String product) {
										this.product = product;
								}

								/**
								 * Returns the stored text; callers must convert it before using it
								 * as a number.
								 */
								public String getSingleEndAmount() {
										return singleEndAmount;
								}

								public void setSingleEndAmount(String singleEndAmount) {
										this.singleEndAmount = singleEndAmount;
								}

								public String getProjectStatus() {
										return projectStatus;
								}

								public void setProjectStatus(String projectStatus) {
										this.projectStatus = projectStatus;
								}

								public String getProjectFund() {
										return projectFund;
								}

								public void setProjectFund(String projectFund) {
										this.projectFund = projectFund;
								}

								public String getInvestorFixedRate() {
										return investorFixedRate;
								}

								public void setInvestorFixedRate(String investorFixedRate) {
										this.investorFixedRate = investorFixedRate;
								}

								public String getName() {
										return name;
								}

								public void setName(String name) {
										this.name = name;
								}

								public String getLimitTime() {
										return limitTime;
								}

								public void setLimitTime(String limitTime) {
										this.limitTime = limitTime;
								}

								public String getInsuranceLogo() {
										return insuranceLogo;
								}

								public void setInsuranceLogo(String insuranceLogo) {
										this.insuranceLogo = insuranceLogo;
								}

								public String getInsuranceId() {
										return insuranceId;
								}

								public void setInsuranceId(String insuranceId) {
										this.insuranceId = insuranceId;
								}

								public String getActivityType() {
										return activityType;
								}

								public void setActivityType(String activityType) {
										this.activityType = activityType;
								}

								/**
								 * The rate text is returned as stored, so it must be parsed before
								 * any arithmetic.
								 */
								public String getInvestorRate() {
										return investorRate;
								}

								public void setInvestorRate(String investorRate) {
										this.investorRate = investorRate;
								}

								/**
								 * fullTime is kept as received, and no date parsing happens here.
								 */
								public String getFullTime() {
										return fullTime;
								}

								public void setFullTime(String fullTime) {
										this.fullTime = fullTime;
								}
						}
				}
}
