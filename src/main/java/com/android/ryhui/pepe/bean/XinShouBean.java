/*
 * Wraps a list of rows, where each row holds a single cell carrying one item's descriptive fields,
 * all as Strings. XinRowsBean and XinCellBean are non-static inner classes. Every row therefore
 * keeps a reference to its enclosing XinShouBean, and every cell to its enclosing row. Code
 * outside must create them through an instance, such as outer.new XinRowsBean() and row.new
 * XinCellBean(). The list is kept as given, so later changes made to it by the caller or through
 * the getter are seen here.
 */
package com.android.ryhui.pepe.bean;

import java.util.List;

public class XinShouBean {
    /**
     * The no-argument constructor leaves this null, which is a different state from an empty list.
     */
    List<XinRowsBean> rows;

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public XinShouBean(List<XinRowsBean> rows) {
        this.rows = rows;
    }

    public XinShouBean() {
    }

    public List<XinRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<XinRowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Being non-static, each instance holds a hidden reference to the XinShouBean it was created
     * from.
     */
    public class XinRowsBean {
        /**
         * The row's only content; null when the row is built with the no-argument constructor.
         */
        XinCellBean cell;

        /**
         * Stores the given cell as is; passing null gives a row with no cell.
         */
        public XinRowsBean(XinCellBean cell) {
            this.cell = cell;
        }

        public XinCellBean getCell() {
            return cell;
        }

        public void setCell(XinCellBean cell) {
            this.cell = cell;
        }

        public XinRowsBean() {
        }

        /**
         * Nested inside XinRowsBean, so an instance is tied to a row, which in turn is tied to a
         * XinShouBean.
         */
        public class XinCellBean {
            /**
             * All nineteen fields are Strings, including amounts, rates and times, so numeric work
             * on them needs parsing and may meet null.
             */
            String paymentName;
            String id;
            String projectStatus;
            String projectFund;
            String percent;
            String investorFixedRate;
            String investorAddRate;
            String insuranceName;
            String name;
            String limitTime;
            String available;
            String activityType;
            String investorRate;
            String publishTime;
            String studentLoan;
            String everyoneEndAmount;
            String beginAmount;
            String monthOrDay;
            /**
             * Not among the constructor's parameters, so it stays null unless setIsProjectList is
             * called.
             */
            String isProjectList;

            public String getIsProjectList() {
                return isProjectList;
            }

            public void setIsProjectList(String isProjectList) {
                this.isProjectList = isProjectList;
            }

            /**
             * Takes eighteen Strings in field order from paymentName to monthOrDay; since every
             * parameter has the same type, a misordered argument compiles and lands in the wrong
             * field.
             */
            public XinCellBean(String paymentName, String id, String projectStatus, String projectFund, String percent, String investorFixedRate, String investorAddRate, String insuranceName, String name, String limitTime, String available, String activityType, String investorRate, String publishTime, String studentLoan, String everyoneEndAmount, String beginAmount, String monthOrDay) {
                this.paymentName = paymentName;
                this.id = id;
                this.projectStatus = projectStatus;
                this.projectFund = projectFund;
                this.percent = percent;
                this.investorFixedRate = investorFixedRate;
                this.investorAddRate = investorAddRate;
                this.insuranceName = insuranceName;
                this.name = name;
                this.limitTime = limitTime;
                this.available = available;
                this.activityType = activityType;
                this.investorRate = investorRate;
                this.publishTime = publishTime;
                this.studentLoan = studentLoan;
                this.everyoneEndAmount = everyoneEndAmount;
                this.beginAmount = beginAmount;
                this.monthOrDay = monthOrDay;
            }

            /**
             * Leaves all nineteen fields null.
             */
            public XinCellBean() {
            }

            public String getBeginAmount() {
                return beginAmount;
            }

            public void setBeginAmount(String beginAmount) {
                this.beginAmount = beginAmount;
            }

            /**
             * Its setter sits further down, after the monthOrDay pair.
             */
            public String getEveryoneEndAmount() {
                return everyoneEndAmount;
            }

            public String getMonthOrDay() {
                return monthOrDay;
            }

            public void setMonthOrDay(String monthOrDay) {
                this.monthOrDay = monthOrDay;
            }

            public void setEveryoneEndAmount(String everyoneEndAmount) {
                this.everyoneEndAmount = everyoneEndAmount;
            }

            public String getStudentLoan() {
                return studentLoan;
            }

            public void setStudentLoan(String studentLoan) {
                this.studentLoan = studentLoan;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getInsuranceName() {
                return insuranceName;
            }

            public void setInsuranceName(String insuranceName) {
                this.insuranceName = insuranceName;
            }

            public String getPaymentName() {
                return paymentName;
            }

            public void setPaymentName(String paymentName) {
                this.paymentName = paymentName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            /**
             * Returned exactly as stored; no formatting or conversion happens here.
             */
            public String getPercent() {
                return percent;
            }

            public void setPercent(String percent) {
                this.percent = percent;
            }

            public String getInvestorFixedRate() {
                return investorFixedRate;
            }

            public void setInvestorFixedRate(String investorFixedRate) {
                this.investorFixedRate = investorFixedRate;
            }

            public String getInvestorAddRate() {
                return investorAddRate;
            }

            public void setInvestorAddRate(String investorAddRate) {
                this.investorAddRate = investorAddRate;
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

            public String getAvailable() {
                return available;
            }

            public void setAvailable(String available) {
                this.available = available;
            }

            public String getActivityType() {
                return activityType;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public String getInvestorRate() {
                return investorRate;
            }

            public void setInvestorRate(String investorRate) {
                this.investorRate = investorRate;
            }
        }
    }
}
