/*
 * Carries custody-account bank details as five strings: repayment, card number, card image,
 * opening area and opening bank. The setters store values exactly as given, with no checks, and
 * any field never set stays null.
 */
package com.finance.ryhui.pepe.add.entity;

/*
* 存管账户信息
* */
public class BlankInfoEntity{
    private String receivables;//回款
    private String cardNumber;//银行卡
    private String cashBank;//银行卡图片
    private String openingArea;//开户地区
    private String openingBank;//开户银行

    public String getReceivables() {
        return receivables;
    }

    public void setReceivables(String receivables) {
        this.receivables = receivables;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCashBank() {
        return cashBank;
    }

    public void setCashBank(String cashBank) {
        this.cashBank = cashBank;
    }

    public String getOpeningArea() {
        return openingArea;
    }

    public void setOpeningArea(String openingArea) {
        this.openingArea = openingArea;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    /**
     * Lists all five fields in declaration order, each single-quoted; an unset field appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "BlankInfoEntity{" +
                "receivables='" + receivables + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", cashBank='" + cashBank + '\'' +
                ", openingArea='" + openingArea + '\'' +
                ", openingBank='" + openingBank + '\'' +
                '}';
    }
}
