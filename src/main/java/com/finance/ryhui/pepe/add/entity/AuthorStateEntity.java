/*
 * Holds the current day's automatic-bid authorization expiry and authorized amount, plus whether
 * the entrusted-payment agreement is signed. All three are kept as raw strings, so callers must
 * parse the date, the amount and the state themselves; the class has only plain accessors and no
 * validation.
 */
package com.finance.ryhui.pepe.add.entity;

public class AuthorStateEntity {

    //当日自动投标授权过期时间
    private String deadline;
    //当日自动投标授权金额
    private String payAuthAmt;
    //是否已签订自受托支付授权协议
    private String paymentState;

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getPayAuthAmt() {
        return payAuthAmt;
    }

    public void setPayAuthAmt(String payAuthAmt) {
        this.payAuthAmt = payAuthAmt;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }
}
