/*
 * Serializable carrier for a user's type, name, account use, ID number, ID kind, reserved mobile,
 * amount, title and URL. Every setter returns this, so a value can be built in one chain, e.g. new
 * CommonBean().setType(1).setName(n).setMoney(m).
 */
package com.finance.ryhui.pepe.add.entity;

import java.io.Serializable;

/*传值的对象*/
public class CommonBean implements Serializable {
    /**
     * Because this is an int, an unset type reads as 0 rather than null, so 0 cannot be told apart
     * from "not set".
     */
    private int type;//用户类型
    private String name;//姓名
    private String acctUse;
    private String idCard;//身份证号码
    private String identity;//证件类型
    private String mobile;//预留号码
    private String money;//体现金额
    private String title;//标题
    private String url;
    /**
     * Leaves every field at its default; values arrive only through the chained setters.
     */
    public CommonBean() {
    }

    public String getUrl() {
        return url;
    }

    public CommonBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMoney() {
        return money;
    }

    public CommonBean setMoney(String money) {
        this.money = money;
        return this;
    }

    public CommonBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getIdCard() {
        return idCard;
    }

    public CommonBean setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public int getType() {
        return type;
    }

    public CommonBean setType(int type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public CommonBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getAcctUse() {
        return acctUse;
    }

    public CommonBean setAcctUse(String acctUse) {
        this.acctUse = acctUse;
        return this;
    }

    public String getIdentity() {
        return identity;
    }

    public CommonBean setIdentity(String identity) {
        this.identity = identity;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public CommonBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
}
