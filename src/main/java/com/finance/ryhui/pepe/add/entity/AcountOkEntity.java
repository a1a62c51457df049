/*
 * Holds a gift type, a gift amount and an account flag, all as unparsed strings with plain getters
 * and setters.
 */
package com.finance.ryhui.pepe.add.entity;

public class AcountOkEntity {

    private String giftType;
    private String giftmoney;
    private String isAccount;

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getGiftmoney() {
        return giftmoney;
    }

    public void setGiftmoney(String giftmoney) {
        this.giftmoney = giftmoney;
    }

    public String getIsAccount() {
        return isAccount;
    }

    public void setIsAccount(String isAccount) {
        this.isAccount = isAccount;
    }

    /**
     * Each field is single-quoted, and an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "AcountOkEntity{" +
                "giftType='" + giftType + '\'' +
                ", giftmoney='" + giftmoney + '\'' +
                ", isAccount='" + isAccount + '\'' +
                '}';
    }
}
