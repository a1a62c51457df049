/*
 * Models a response with a maximum interest, a current amount, a list of month labels and one
 * interest string per calendar month. The twelve monthly values live in the nested InterestsBean.
 * Its public fields are bound by Gson to the JSON keys "01" through "12" via SerializedName. The
 * outer fields carry no annotation, so under Gson their JSON keys are the field names themselves.
 * Every value, numeric or not, is held as a String, so any sums or comparisons need parsing first.
 */
package com.android.ryhui.pepe.bean;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so only the implicit no-argument one exists and all four fields
 * start as null until set.
 */
public class LeiJiBean {
    private String maxInterest;
    private InterestsBean interests;
    /**
     * The array is stored and returned as the same reference, so changes made through the getter's
     * result show up in this bean.
     */
    private String[] months;
    private String nowShould;

    public String getMaxInterest() {
        return maxInterest;
    }

    public void setMaxInterest(String maxInterest) {
        this.maxInterest = maxInterest;
    }

    public InterestsBean getInterests() {
        return interests;
    }

    public void setInterests(InterestsBean interests) {
        this.interests = interests;
    }

    public String getNowShould() {
        return nowShould;
    }

    public void setNowShould(String nowShould) {
        this.nowShould = nowShould;
    }

    public String[] getMonths() {
        return months;
    }

    public void setMonths(String[] months) {
        this.months = months;
    }

    /**
     * Declared static so it can be created without an outer LeiJiBean instance, for example by a
     * JSON parser or with new LeiJiBean.InterestsBean().
     */
    public static class InterestsBean {
        /**
         * A Java field name cannot start with a digit, so this annotation is what ties the JSON
         * key "01" to the field; the same holds for the other eleven months below.
         */
        @SerializedName("01")
        public String interestMonth01;
        @SerializedName("02")
        public String interestMonth02;
        @SerializedName("03")
        public String interestMonth03;
        @SerializedName("04")
        public String interestMonth04;
        @SerializedName("05")
        public String interestMonth05;
        @SerializedName("06")
        public String interestMonth06;
        @SerializedName("07")
        public String interestMonth07;
        @SerializedName("08")
        public String interestMonth08;
        @SerializedName("09")
        public String interestMonth09;
        @SerializedName("10")
        public String interestMonth10;
        @SerializedName("11")
        public String interestMonth11;
        @SerializedName("12")
        public String interestMonth12;

        /**
         * Parameters run from month 01 to month 12 in order; passing them shifted by one puts
         * every value under the wrong month, and it still compiles since all are Strings.
         */
        public InterestsBean(String interestMonth01, String interestMonth02, String interestMonth03, String interestMonth04,
                             String interestMonth05, String interestMonth06, String interestMonth07, String interestMonth08, String interestMonth09,
                             String interestMonth10, String interestMonth11, String interestMonth12) {
            this.interestMonth01 = interestMonth01;
            this.interestMonth02 = interestMonth02;
            this.interestMonth03 = interestMonth03;
            this.interestMonth04 = interestMonth04;
            this.interestMonth05 = interestMonth05;
            this.interestMonth06 = interestMonth06;
            this.interestMonth07 = interestMonth07;
            this.interestMonth08 = interestMonth08;
            this.interestMonth09 = interestMonth09;
            this.interestMonth10 = interestMonth10;
            this.interestMonth11 = interestMonth11;
            this.interestMonth12 = interestMonth12;
        }

        /**
         * Leaves all twelve months null; a month absent from parsed JSON likewise stays null.
         */
        public InterestsBean() {
        }

        /**
         * The accessors below are not in month order; each getter or setter only reads or writes
         * its own month field, and since the fields are public, direct access bypasses them.
         */
        public String getInterestMonth08() {
            return interestMonth08;
        }

        public void setInterestMonth08(String interestMonth08) {
            this.interestMonth08 = interestMonth08;
        }

        public String getInterestMonth04() {
            return interestMonth04;
        }

        public void setInterestMonth04(String interestMonth04) {
            this.interestMonth04 = interestMonth04;
        }

        public String getInterestMonth05() {
            return interestMonth05;
        }

        public void setInterestMonth05(String interestMonth05) {
            this.interestMonth05 = interestMonth05;
        }

        public String getInterestMonth06() {
            return interestMonth06;
        }

        public void setInterestMonth06(String interestMonth06) {
            this.interestMonth06 = interestMonth06;
        }

        public String getInterestMonth07() {
            return interestMonth07;
        }

        public void setInterestMonth07(String interestMonth07) {
            this.interestMonth07 = interestMonth07;
        }

        public String getInterestMonth03() {
            return interestMonth03;
        }

        public void setInterestMonth03(String interestMonth03) {
            this.interestMonth03 = interestMonth03;
        }

        public String getInterestMonth01() {
            return interestMonth01;
        }

        public void setInterestMonth01(String interestMonth01) {
            this.interestMonth01 = interestMonth01;
        }

        public String getInterestMonth02() {
            return interestMonth02;
        }

        public void setInterestMonth02(String interestMonth02) {
            this.interestMonth02 = interestMonth02;
        }

        public String getInterestMonth09() {
            return interestMonth09;
        }

        public void setInterestMonth09(String interestMonth09) {
            this.interestMonth09 = interestMonth09;
        }

        public String getInterestMonth10() {
            return interestMonth10;
        }

        public void setInterestMonth10(String interestMonth10) {
            this.interestMonth10 = interestMonth10;
        }

        public String getInterestMonth11() {
            return interestMonth11;
        }

        public void setInterestMonth11(String interestMonth11) {
            this.interestMonth11 = interestMonth11;
        }

        public String getInterestMonth12() {
            return interestMonth12;
        }

        public void setInterestMonth12(String interestMonth12) {
            this.interestMonth12 = interestMonth12;
        }
    }
}
