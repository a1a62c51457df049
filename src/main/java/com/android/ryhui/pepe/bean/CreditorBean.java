package com.android.ryhui.pepe.bean;

/**
 * One borrower of a consumer-loan project ("creditor" list of the project detail): name, amount
 * and purpose of the loan.
 */
public class CreditorBean {
    String name;
    String money;
    String purpose;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getPurpose() {
        return purpose;
    }
}
