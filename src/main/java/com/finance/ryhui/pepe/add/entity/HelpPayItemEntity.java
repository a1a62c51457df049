/*
 * Holds one paged JSON reply as plain data. The top level carries paging values and a list of
 * rows, each row wraps one cell record, and the cell record holds 102 string fields. Gson fills
 * every field by reflection, matching each JSON key to the field of the same name; the one
 * exception is the key "class", which @SerializedName binds to classX. No method computes
 * anything: each getter returns its field and each setter overwrites it. The JSON alone decides
 * the values, and a missing key leaves its field null.
 */
package com.finance.ryhui.pepe.add.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit no-argument one is used and every field starts null
 * until a setter or Gson fills it.
 */
public class HelpPayItemEntity {

    /**
     * The JSON key is "class", which is a Java keyword, so the field cannot carry that name and
     * the annotation binds it instead. Without the annotation Gson would look for a key "classX"
     * and this field would stay null.
     */
    @SerializedName("class")
    private String classX;
    /**
     * Gson matches by field name, so renaming id, version or any other unannotated field changes
     * the JSON key it reads, and the renamed field silently stays null.
     */
    private String id;
    private String version;
    /**
     * page, records and total are kept as text, so comparing them needs parsing first. As strings,
     * "10".compareTo("9") is negative, because text compares character by character, while
     * Integer.parseInt gives 10 > 9 as expected.
     */
    private String page;
    private String records;
    /**
     * Read this as raw text; Integer.parseInt(null) and Integer.parseInt("") both throw
     * NumberFormatException, so a caller must handle a missing or empty total before doing
     * arithmetic.
     */
    private String total;
    /**
     * Gson builds this list from the JSON array, one RowsBean per element. It is null when the key
     * is absent or holds JSON null, and an empty list when the array is [].
     */
    private ArrayList<RowsBean> rows;

    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes rows changes
     * this object.
     */
    public ArrayList<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's reference as given; later changes to that list show up here, and passing
     * null clears the rows.
     */
    public void setRows(ArrayList<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static, so Gson can create one per array element without needing an enclosing
     * HelpPayItemEntity instance.
     */
    public static class RowsBean {

        /**
         * Same keyword workaround as the outer classX. Each row's own "class" key lands here,
         * separately from the top-level one.
         */
        @SerializedName("class")
        private String classX;
        /**
         * This id belongs to the row object; CellBean has its own id field, and nothing here ties
         * the two together or checks that they match.
         */
        private String id;
        private String version;
        /**
         * Null when the row's JSON has no "cell" object, so callers reading cell fields must check
         * it first or risk a NullPointerException.
         */
        private CellBean cell;

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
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

        /**
         * Returns the row's CellBean instance, not a copy, so calling a setter on the result
         * changes this row.
         */
        public CellBean getCell() {
            return cell;
        }

        public void setCell(CellBean cell) {
            this.cell = cell;
        }

        /**
         * Flat record whose fields each have one getter and one setter, with no validation,
         * defaults or conversion. Gson stores a JSON number or boolean under any of these keys as
         * its text: 12.5 becomes "12.5" and true becomes "true". A JSON object or array under one
         * of these keys makes Gson fail the whole parse, because a String field cannot take it.
         */
        public static class CellBean {

            /**
             * Fields are declared alphabetically, while the accessors below follow another order.
             * Neither order affects parsing, since Gson matches by name, so a new field can go
             * anywhere as long as its name equals the JSON key.
             */
            private String activityInfo;

            private String activityInfoLink;

            private String activityType;

            private String adminDepartment;

            /**
             * allRate and the other rate fields are text. For example, new BigDecimal("12.5")
             * yields 12.5, but new BigDecimal(null) throws NullPointerException and new
             * BigDecimal("") throws NumberFormatException, so guard before converting.
             */
            private String allRate;

            /**
             * Amounts stay strings, which keeps the exact digits sent. Converting with BigDecimal
             * preserves "0.1" exactly, whereas Double.parseDouble gives the nearest binary double.
             */
            private String appMoney;

            /**
             * Time values are stored in whatever textual form the JSON carries, and this class
             * applies no format. A JSON number such as 1700 arrives as "1700" and a quoted value
             * arrives unchanged, so parsing must match whatever form the sender uses.
             */
            private String appTime;

            private String applyPreRepaymentTime;

            private String approve;

            private String approvedTime;

            private String attachment;

            private String attachmentTime;

            /**
             * Status values are compared as text; nothing here limits them to a fixed set, so an
             * unexpected value is kept as received.
             */
            private String authStatus;

            private String bailAccount;

            private String beginAmount;

            private String code;

            private String cooperate;

            private String cooperateAttachment;

            private String cooperateSuggestion;

            private String creator;

            /**
             * No relation among beginAmount, singleEndAmount and everyoneEndAmount is checked, and
             * each holds whatever text arrived.
             */
            private String everyoneEndAmount;

            private String fixedLoansTime;

            private String fullTime;

            private String fundPurpose;

            private String giveTime;

            private String guaranteeInfo;

            /**
             * This is separate from RowsBean.id and from the outer id. Gson fills each one from
             * its own JSON object, so equal values are not guaranteed.
             */
            private String id;

            private String insuranceMethod;

            private String investmentFund;

            private String investorAddRate;

            private String investorDayRate;

            private String investorFixedRate;

            private String investorMonthRate;

            private String investorRate;

            /**
             * Typed String despite the is prefix, so its accessor is getIsFreeze. A JSON false
             * arrives as "false", and Boolean.parseBoolean("false") and Boolean.parseBoolean("0")
             * both give false.
             */
            private String isFreeze;

            /**
             * Same as isFreeze: a String holding the raw flag text, not a boolean.
             */
            private String isTrustee;

            private String limitTime;

            private String loanBaseAttachment;

            private String loanInfo;

            private String loanObjName;

            private String loanObjType;

            private String loanPurpose;

            private String manager;

            private String migrationStatus;

            /**
             * Raw text; nothing in this class pairs it with limitTime or any other field.
             */
            private String monthOrDay;

            private String name;

            private String nature;

            private String offlineServiceMoney;

            private String offlineServiceRate;

            private String oldNew;

            private String partnerServiceMoney;

            private String partnerServiceType;

            private String payPenaltyInterest;

            private String paymentType;

            private String penaltyDayRate;

            private String penaltyInterestDayRate;

            private String penaltyInterestId;

            private String penaltyInterestIncreaseRate;

            private String penaltyInterestRate;

            private String penaltyInterestReq;

            private String penaltyInterestType;

            private String penaltyRate;

            private String penaltyType;

            private String preRepaymentApprover;

            private String preRepaymentCreator;

            private String preRepaymentDate;

            private String preRepaymentInterest;

            private String preRepaymentInterestPunishment;

            private String preRepaymentServiceCost;

            private String preRepaymentStatus;

            private String priority;

            private String processid;

            private String product;

            private String projectAttachment;

            private String projectFund;

            private String projectInfo;

            private String projectStatus;

            private String provideRecord;

            private String publishCondition;

            private String publishTime;

            private String realGiveTime;

            private String realLoanObjName;

            private String realLoanObjType;

            private String registerTime;

            private String repaymentException;

            private String riskControlMethod;

            private String riskSuggestion;

            private String serviceAnnualizedRate;

            private String serviceMoney;

            private String serviceRate;

            private String serviceType;

            private String singleEndAmount;

            private String subCooperate;

            private String totalPenaltyInterest;

            /**
             * Stored on its own: nothing recomputes it from serviceMoney, partnerServiceMoney or
             * offlineServiceMoney, or checks it against them.
             */
            private String totalServiceMoney;

            /**
             * Stored on its own, like totalServiceMoney: it is not derived from serviceRate,
             * offlineServiceRate or any other rate field.
             */
            private String totalServiceRate;

            private String trades;

            private String trusteePayAccount;

            private String trusteePayDate;

            private String trusteePayName;

            private String trusteePayStatus;

            private String trusteePayType;

            /**
             * Each getter from here returns its field unchanged, which is null when the JSON
             * lacked the key or held null. Each setter replaces the field with no checks.
             */
            public String getManager() {
                return manager;
            }

            /**
             * The argument is stored as given, null or empty included, with no trimming. A call
             * after parsing overwrites what Gson set.
             */
            public void setManager(String manager) {
                this.manager = manager;
            }

            public String getPartnerServiceType() {
                return partnerServiceType;
            }

            public void setPartnerServiceType(String partnerServiceType) {
                this.partnerServiceType = partnerServiceType;
            }

            /**
             * Returned as stored. Adding it to investorRate needs both parsed: "8" and "1.5" give
             * 9.5 as numbers, while string concatenation gives "81.5".
             */
            public String getInvestorAddRate() {
                return investorAddRate;
            }

            public void setInvestorAddRate(String investorAddRate) {
                this.investorAddRate = investorAddRate;
            }

            public String getPreRepaymentStatus() {
                return preRepaymentStatus;
            }

            public void setPreRepaymentStatus(String preRepaymentStatus) {
                this.preRepaymentStatus = preRepaymentStatus;
            }

            public String getTrusteePayName() {
                return trusteePayName;
            }

            public void setTrusteePayName(String trusteePayName) {
                this.trusteePayName = trusteePayName;
            }

            /**
             * Raw text, like every rate here; a caller works out any per-day amount itself after
             * parsing and checking for null.
             */
            public String getPenaltyInterestDayRate() {
                return penaltyInterestDayRate;
            }

            public void setPenaltyInterestDayRate(String penaltyInterestDayRate) {
                this.penaltyInterestDayRate = penaltyInterestDayRate;
            }

            public String getRegisterTime() {
                return registerTime;
            }

            public void setRegisterTime(String registerTime) {
                this.registerTime = registerTime;
            }

            public String getFixedLoansTime() {
                return fixedLoansTime;
            }

            public void setFixedLoansTime(String fixedLoansTime) {
                this.fixedLoansTime = fixedLoansTime;
            }

            public String getRealGiveTime() {
                return realGiveTime;
            }

            public void setRealGiveTime(String realGiveTime) {
                this.realGiveTime = realGiveTime;
            }

            public String getRiskControlMethod() {
                return riskControlMethod;
            }

            public void setRiskControlMethod(String riskControlMethod) {
                this.riskControlMethod = riskControlMethod;
            }

            /**
             * Plain text returned as received; nothing relates it to investmentFund or appMoney.
             */
            public String getProjectFund() {
                return projectFund;
            }

            public void setProjectFund(String projectFund) {
                this.projectFund = projectFund;
            }

            public String getNature() {
                return nature;
            }

            public void setNature(String nature) {
                this.nature = nature;
            }

            public String getInvestorFixedRate() {
                return investorFixedRate;
            }

            public void setInvestorFixedRate(String investorFixedRate) {
                this.investorFixedRate = investorFixedRate;
            }

            public String getPreRepaymentInterest() {
                return preRepaymentInterest;
            }

            public void setPreRepaymentInterest(String preRepaymentInterest) {
                this.preRepaymentInterest = preRepaymentInterest;
            }

            /**
             * Returned without a unit; this class attaches none, so any unit must come from
             * elsewhere.
             */
            public String getLimitTime() {
                return limitTime;
            }

            public void setLimitTime(String limitTime) {
                this.limitTime = limitTime;
            }

            public String getPreRepaymentDate() {
                return preRepaymentDate;
            }

            public void setPreRepaymentDate(String preRepaymentDate) {
                this.preRepaymentDate = preRepaymentDate;
            }

            public String getFullTime() {
                return fullTime;
            }

            public void setFullTime(String fullTime) {
                this.fullTime = fullTime;
            }

            public String getBailAccount() {
                return bailAccount;
            }

            public void setBailAccount(String bailAccount) {
                this.bailAccount = bailAccount;
            }

            /**
             * Returns only what the JSON sent; it is never updated when the service money fields
             * change through their setters.
             */
            public String getTotalServiceMoney() {
                return totalServiceMoney;
            }

            public void setTotalServiceMoney(String totalServiceMoney) {
                this.totalServiceMoney = totalServiceMoney;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getLoanPurpose() {
                return loanPurpose;
            }

            public void setLoanPurpose(String loanPurpose) {
                this.loanPurpose = loanPurpose;
            }

            public String getPenaltyInterestIncreaseRate() {
                return penaltyInterestIncreaseRate;
            }

            public void setPenaltyInterestIncreaseRate(String penaltyInterestIncreaseRate) {
                this.penaltyInterestIncreaseRate = penaltyInterestIncreaseRate;
            }

            public String getPenaltyInterestRate() {
                return penaltyInterestRate;
            }

            public void setPenaltyInterestRate(String penaltyInterestRate) {
                this.penaltyInterestRate = penaltyInterestRate;
            }

            public String getPartnerServiceMoney() {
                return partnerServiceMoney;
            }

            public void setPartnerServiceMoney(String partnerServiceMoney) {
                this.partnerServiceMoney = partnerServiceMoney;
            }

            public String getServiceType() {
                return serviceType;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public String getServiceRate() {
                return serviceRate;
            }

            public void setServiceRate(String serviceRate) {
                this.serviceRate = serviceRate;
            }

            /**
             * Raw text; this class gives its values no meaning and accepts any.
             */
            public String getPenaltyInterestReq() {
                return penaltyInterestReq;
            }

            public void setPenaltyInterestReq(String penaltyInterestReq) {
                this.penaltyInterestReq = penaltyInterestReq;
            }

            public String getAppTime() {
                return appTime;
            }

            public void setAppTime(String appTime) {
                this.appTime = appTime;
            }

            public String getCooperateAttachment() {
                return cooperateAttachment;
            }

            public void setCooperateAttachment(String cooperateAttachment) {
                this.cooperateAttachment = cooperateAttachment;
            }

            public String getActivityType() {
                return activityType;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            /**
             * The accessor name mirrors the field's lower-case spelling; renaming the field for
             * Gson does not require renaming this method, since Gson reads fields directly.
             */
            public String getProcessid() {
                return processid;
            }

            public void setProcessid(String processid) {
                this.processid = processid;
            }

            public String getInvestorDayRate() {
                return investorDayRate;
            }

            public void setInvestorDayRate(String investorDayRate) {
                this.investorDayRate = investorDayRate;
            }

            /**
             * Text as received. A caller comparing it with beginAmount or singleEndAmount must
             * parse all of them first, because "100" sorts before "20" as text.
             */
            public String getEveryoneEndAmount() {
                return everyoneEndAmount;
            }

            public void setEveryoneEndAmount(String everyoneEndAmount) {
                this.everyoneEndAmount = everyoneEndAmount;
            }

            public String getPublishCondition() {
                return publishCondition;
            }

            public void setPublishCondition(String publishCondition) {
                this.publishCondition = publishCondition;
            }

            public String getPreRepaymentServiceCost() {
                return preRepaymentServiceCost;
            }

            public void setPreRepaymentServiceCost(String preRepaymentServiceCost) {
                this.preRepaymentServiceCost = preRepaymentServiceCost;
            }

            public String getServiceMoney() {
                return serviceMoney;
            }

            public void setServiceMoney(String serviceMoney) {
                this.serviceMoney = serviceMoney;
            }

            public String getRiskSuggestion() {
                return riskSuggestion;
            }

            public void setRiskSuggestion(String riskSuggestion) {
                this.riskSuggestion = riskSuggestion;
            }

            public String getPenaltyRate() {
                return penaltyRate;
            }

            public void setPenaltyRate(String penaltyRate) {
                this.penaltyRate = penaltyRate;
            }

            public String getOfflineServiceMoney() {
                return offlineServiceMoney;
            }

            public void setOfflineServiceMoney(String offlineServiceMoney) {
                this.offlineServiceMoney = offlineServiceMoney;
            }

            /**
             * Like the other rates, a null here means the key was missing or JSON null; it is not
             * the same as "0".
             */
            public String getTotalServiceRate() {
                return totalServiceRate;
            }

            public void setTotalServiceRate(String totalServiceRate) {
                this.totalServiceRate = totalServiceRate;
            }

            public String getAppMoney() {
                return appMoney;
            }

            public void setAppMoney(String appMoney) {
                this.appMoney = appMoney;
            }

            public String getApprovedTime() {
                return approvedTime;
            }

            public void setApprovedTime(String approvedTime) {
                this.approvedTime = approvedTime;
            }

            public String getRealLoanObjType() {
                return realLoanObjType;
            }

            public void setRealLoanObjType(String realLoanObjType) {
                this.realLoanObjType = realLoanObjType;
            }

            public String getOldNew() {
                return oldNew;
            }

            public void setOldNew(String oldNew) {
                this.oldNew = oldNew;
            }

            /**
             * Returned as received; no structure is parsed out of the text.
             */
            public String getLoanBaseAttachment() {
                return loanBaseAttachment;
            }

            public void setLoanBaseAttachment(String loanBaseAttachment) {
                this.loanBaseAttachment = loanBaseAttachment;
            }

            public String getGiveTime() {
                return giveTime;
            }

            public void setGiveTime(String giveTime) {
                this.giveTime = giveTime;
            }

            /**
             * A String, not a number; a JSON 0 arrives as "0", so it is never null just because
             * the amount is zero.
             */
            public String getPayPenaltyInterest() {
                return payPenaltyInterest;
            }

            public void setPayPenaltyInterest(String payPenaltyInterest) {
                this.payPenaltyInterest = payPenaltyInterest;
            }

            public String getPenaltyDayRate() {
                return penaltyDayRate;
            }

            public void setPenaltyDayRate(String penaltyDayRate) {
                this.penaltyDayRate = penaltyDayRate;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public void setPaymentType(String paymentType) {
                this.paymentType = paymentType;
            }

            public String getAdminDepartment() {
                return adminDepartment;
            }

            public void setAdminDepartment(String adminDepartment) {
                this.adminDepartment = adminDepartment;
            }

            public String getBeginAmount() {
                return beginAmount;
            }

            public void setBeginAmount(String beginAmount) {
                this.beginAmount = beginAmount;
            }

            /**
             * A String flag. If the JSON sends numbers, Boolean.parseBoolean("1") is false, so
             * decide how each text value maps to a state before testing it.
             */
            public String getIsTrustee() {
                return isTrustee;
            }

            public void setIsTrustee(String isTrustee) {
                this.isTrustee = isTrustee;
            }

            public String getCooperateSuggestion() {
                return cooperateSuggestion;
            }

            public void setCooperateSuggestion(String cooperateSuggestion) {
                this.cooperateSuggestion = cooperateSuggestion;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public String getFundPurpose() {
                return fundPurpose;
            }

            public void setFundPurpose(String fundPurpose) {
                this.fundPurpose = fundPurpose;
            }

            public String getLoanObjName() {
                return loanObjName;
            }

            public void setLoanObjName(String loanObjName) {
                this.loanObjName = loanObjName;
            }

            public String getTrusteePayType() {
                return trusteePayType;
            }

            public void setTrusteePayType(String trusteePayType) {
                this.trusteePayType = trusteePayType;
            }

            public String getInvestorRate() {
                return investorRate;
            }

            public void setInvestorRate(String investorRate) {
                this.investorRate = investorRate;
            }

            /**
             * Returned as received; no format check is done on this text.
             */
            public String getActivityInfoLink() {
                return activityInfoLink;
            }

            public void setActivityInfoLink(String activityInfoLink) {
                this.activityInfoLink = activityInfoLink;
            }

            public String getActivityInfo() {
                return activityInfo;
            }

            public void setActivityInfo(String activityInfo) {
                this.activityInfo = activityInfo;
            }

            public String getLoanObjType() {
                return loanObjType;
            }

            public void setLoanObjType(String loanObjType) {
                this.loanObjType = loanObjType;
            }

            public String getProjectAttachment() {
                return projectAttachment;
            }

            public void setProjectAttachment(String projectAttachment) {
                this.projectAttachment = projectAttachment;
            }

            public String getPreRepaymentCreator() {
                return preRepaymentCreator;
            }

            public void setPreRepaymentCreator(String preRepaymentCreator) {
                this.preRepaymentCreator = preRepaymentCreator;
            }

            /**
             * Separate from every id in this document; nothing here looks it up or checks it.
             */
            public String getPenaltyInterestId() {
                return penaltyInterestId;
            }

            public void setPenaltyInterestId(String penaltyInterestId) {
                this.penaltyInterestId = penaltyInterestId;
            }

            public String getPenaltyType() {
                return penaltyType;
            }

            public void setPenaltyType(String penaltyType) {
                this.penaltyType = penaltyType;
            }

            public String getAttachmentTime() {
                return attachmentTime;
            }

            public void setAttachmentTime(String attachmentTime) {
                this.attachmentTime = attachmentTime;
            }

            public String getProjectStatus() {
                return projectStatus;
            }

            public void setProjectStatus(String projectStatus) {
                this.projectStatus = projectStatus;
            }

            public String getPriority() {
                return priority;
            }

            public void setPriority(String priority) {
                this.priority = priority;
            }

            public String getServiceAnnualizedRate() {
                return serviceAnnualizedRate;
            }

            public void setServiceAnnualizedRate(String serviceAnnualizedRate) {
                this.serviceAnnualizedRate = serviceAnnualizedRate;
            }

            /**
             * Status text only; no transition or allowed value is enforced by this class.
             */
            public String getTrusteePayStatus() {
                return trusteePayStatus;
            }

            public void setTrusteePayStatus(String trusteePayStatus) {
                this.trusteePayStatus = trusteePayStatus;
            }

            public String getApprove() {
                return approve;
            }

            public void setApprove(String approve) {
                this.approve = approve;
            }

            public String getSubCooperate() {
                return subCooperate;
            }

            public void setSubCooperate(String subCooperate) {
                this.subCooperate = subCooperate;
            }

            public String getGuaranteeInfo() {
                return guaranteeInfo;
            }

            public void setGuaranteeInfo(String guaranteeInfo) {
                this.guaranteeInfo = guaranteeInfo;
            }

            public String getApplyPreRepaymentTime() {
                return applyPreRepaymentTime;
            }

            public void setApplyPreRepaymentTime(String applyPreRepaymentTime) {
                this.applyPreRepaymentTime = applyPreRepaymentTime;
            }

            /**
             * Returned as received; nothing here checks it for uniqueness across rows.
             */
            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getSingleEndAmount() {
                return singleEndAmount;
            }

            public void setSingleEndAmount(String singleEndAmount) {
                this.singleEndAmount = singleEndAmount;
            }

            public String getInvestorMonthRate() {
                return investorMonthRate;
            }

            public void setInvestorMonthRate(String investorMonthRate) {
                this.investorMonthRate = investorMonthRate;
            }

            /**
             * Stored on its own: it is not summed from payPenaltyInterest or any other field.
             */
            public String getTotalPenaltyInterest() {
                return totalPenaltyInterest;
            }

            public void setTotalPenaltyInterest(String totalPenaltyInterest) {
                this.totalPenaltyInterest = totalPenaltyInterest;
            }

            public String getProjectInfo() {
                return projectInfo;
            }

            public void setProjectInfo(String projectInfo) {
                this.projectInfo = projectInfo;
            }

            public String getAuthStatus() {
                return authStatus;
            }

            public void setAuthStatus(String authStatus) {
                this.authStatus = authStatus;
            }

            public String getInsuranceMethod() {
                return insuranceMethod;
            }

            public void setInsuranceMethod(String insuranceMethod) {
                this.insuranceMethod = insuranceMethod;
            }

            public String getPenaltyInterestType() {
                return penaltyInterestType;
            }

            public void setPenaltyInterestType(String penaltyInterestType) {
                this.penaltyInterestType = penaltyInterestType;
            }

            /**
             * Returns the raw flag text. "true".equals(getIsFreeze()) is false for null as well as
             * for "false", so it is a safe way to test it without a null check.
             */
            public String getIsFreeze() {
                return isFreeze;
            }

            public void setIsFreeze(String isFreeze) {
                this.isFreeze = isFreeze;
            }

            public String getMigrationStatus() {
                return migrationStatus;
            }

            public void setMigrationStatus(String migrationStatus) {
                this.migrationStatus = migrationStatus;
            }

            public String getPreRepaymentApprover() {
                return preRepaymentApprover;
            }

            public void setPreRepaymentApprover(String preRepaymentApprover) {
                this.preRepaymentApprover = preRepaymentApprover;
            }

            public String getRepaymentException() {
                return repaymentException;
            }

            public void setRepaymentException(String repaymentException) {
                this.repaymentException = repaymentException;
            }

            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            /**
             * Has the same name as RowsBean.getId and the outer getId, but reads only this cell's
             * id.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCooperate() {
                return cooperate;
            }

            public void setCooperate(String cooperate) {
                this.cooperate = cooperate;
            }

            public String getAllRate() {
                return allRate;
            }

            public void setAllRate(String allRate) {
                this.allRate = allRate;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTrades() {
                return trades;
            }

            public void setTrades(String trades) {
                this.trades = trades;
            }

            /**
             * Returned as text, without interpretation.
             */
            public String getMonthOrDay() {
                return monthOrDay;
            }

            public void setMonthOrDay(String monthOrDay) {
                this.monthOrDay = monthOrDay;
            }

            public String getProvideRecord() {
                return provideRecord;
            }

            public void setProvideRecord(String provideRecord) {
                this.provideRecord = provideRecord;
            }

            public String getInvestmentFund() {
                return investmentFund;
            }

            public void setInvestmentFund(String investmentFund) {
                this.investmentFund = investmentFund;
            }

            public String getLoanInfo() {
                return loanInfo;
            }

            public void setLoanInfo(String loanInfo) {
                this.loanInfo = loanInfo;
            }

            public String getAttachment() {
                return attachment;
            }

            public void setAttachment(String attachment) {
                this.attachment = attachment;
            }

            public String getRealLoanObjName() {
                return realLoanObjName;
            }

            public void setRealLoanObjName(String realLoanObjName) {
                this.realLoanObjName = realLoanObjName;
            }

            /**
             * Raw text, kept apart from preRepaymentInterest; nothing here combines the two.
             */
            public String getPreRepaymentInterestPunishment() {
                return preRepaymentInterestPunishment;
            }

            public void setPreRepaymentInterestPunishment(String preRepaymentInterestPunishment) {
                this.preRepaymentInterestPunishment = preRepaymentInterestPunishment;
            }

            public String getTrusteePayDate() {
                return trusteePayDate;
            }

            public void setTrusteePayDate(String trusteePayDate) {
                this.trusteePayDate = trusteePayDate;
            }

            public String getOfflineServiceRate() {
                return offlineServiceRate;
            }

            public void setOfflineServiceRate(String offlineServiceRate) {
                this.offlineServiceRate = offlineServiceRate;
            }

            public String getTrusteePayAccount() {
                return trusteePayAccount;
            }

            /**
             * The last accessor. Supporting a new JSON key means adding a field whose name equals
             * that key, plus its getter and setter by hand, since nothing generates them.
             */
            public void setTrusteePayAccount(String trusteePayAccount) {
                this.trusteePayAccount = trusteePayAccount;
            }
        }
    }


}
