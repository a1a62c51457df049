/*
 * Gson model for a JSON object whose top-level keys are "1", "2" and "3", each holding a map from
 * string keys to bank records. The three maps are public fields and are also reachable through
 * getter and setter pairs. The inner YinHangBean keeps every field as a String.
 */
package com.android.ryhui.pepe.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ChongZhiBean {

    /**
     * "1" is not a legal Java identifier, so the annotation maps that JSON key onto the field
     * named one; "2" and "3" below work the same way.
     */
    @SerializedName("1")
    public Map<String, YinHangBean> one;

    /**
     * Returns the stored map itself, so changes made through it are seen by this bean.
     */
    public Map<String, YinHangBean> getOne() {
        return one;
    }

    public void setOne(Map<String, YinHangBean> one) {
        this.one = one;
    }

    /**
     * Refers to a field declared further down, which Java allows anywhere in the class body.
     */
    public Map<String, YinHangBean> getTwo() {
        return two;
    }

    public void setTwo(Map<String, YinHangBean> two) {
        this.two = two;
    }

    public Map<String, YinHangBean> getThree() {
        return three;
    }

    public void setThree(Map<String, YinHangBean> three) {
        this.three = three;
    }

    @SerializedName("2")
    public Map<String, YinHangBean> two;
    @SerializedName("3")
    public Map<String, YinHangBean> three;

    /**
     * Stores the three maps as given, matching the keys "1", "2" and "3" in that order.
     */
    public ChongZhiBean(Map<String, YinHangBean> one, Map<String, YinHangBean> two, Map<String, YinHangBean> three) {
        this.one = one;
        this.two = two;
        this.three = three;
    }

    /**
     * No-argument constructor, so an empty instance can be created and filled field by field.
     */
    public ChongZhiBean() {
    }

    /**
     * Non-static inner class, so code outside ChongZhiBean needs an enclosing instance to create
     * one, as in outer.new YinHangBean().
     */
    public class YinHangBean {
        /**
         * These fields have no annotation, so JSON keys must match these names exactly, including
         * case.
         */
        String remark;
        String weight;
        String bankCode;
        String hotLine;
        /**
         * Quota values are held as text; callers must parse them before comparing or adding.
         */
        String quotaForDay;
        String bankName;
        String operator;
        String quota;
        String operationTime;
        String category;
        String active;
        String logo;
        String isShow;

        /**
         * All thirteen parameters are Strings in field order, so swapped arguments still compile.
         */
        public YinHangBean(String remark, String weight, String bankCode, String hotLine, String quotaForDay, String bankName, String operator, String quota, String operationTime, String category, String active, String logo, String isShow) {
            this.remark = remark;
            this.weight = weight;
            this.bankCode = bankCode;
            this.hotLine = hotLine;
            this.quotaForDay = quotaForDay;
            this.bankName = bankName;
            this.operator = operator;
            this.quota = quota;
            this.operationTime = operationTime;
            this.category = category;
            this.active = active;
            this.logo = logo;
            this.isShow = isShow;
        }

        /**
         * Leaves every field null until it is set.
         */
        public YinHangBean() {
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getHotLine() {
            return hotLine;
        }

        public void setHotLine(String hotLine) {
            this.hotLine = hotLine;
        }

        public String getQuotaForDay() {
            return quotaForDay;
        }

        public void setQuotaForDay(String quotaForDay) {
            this.quotaForDay = quotaForDay;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }
    }
}
