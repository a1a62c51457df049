package com.android.ryhui.pepe.bean;

import java.util.Map;

/**
 * Transaction records grouped by month: months lists the month keys in display order, and
 * transaction maps each month key to that month's records.
 */
public class NewUserRecordBean {
    String[] months;
    Map<String, TimeBean[]> transaction;

    public String[] getMonths() {
        return months;
    }

    public Map<String, TimeBean[]> getTransaction() {
        return transaction;
    }

    /**
     * One record. tim is not part of the reply: the list adapter sets it to mark a date title row.
     * Non-static, so code outside creates one with new NewUserRecordBean().new TimeBean().
     */
    public class TimeBean {
        String type;
        String dateCreated;
        String money;
        String lendingLogo;
        String description;
        boolean tim;

        public String getType() {
            return type;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getMoney() {
            return money;
        }

        public String getLendingLogo() {
            return lendingLogo;
        }

        public String getDescription() {
            return description;
        }

        public boolean isTim() {
            return tim;
        }

        public void setTim(boolean tim) {
            this.tim = tim;
        }
    }
}
