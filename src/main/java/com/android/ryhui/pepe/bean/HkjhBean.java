package com.android.ryhui.pepe.bean;

import java.util.List;

/**
 * One month of the repayment calendar: the amounts due (should) and already paid back (already),
 * and one entry per repayment in dayGathers.
 */
public class HkjhBean {
    String should;
    String already;
    List<DayGathersBean> dayGathers;

    public String getShould() {
        return should;
    }

    public String getAlready() {
        return already;
    }

    public List<DayGathersBean> getDayGathers() {
        return dayGathers;
    }

    /**
     * One repayment. payDate is yyyy-MM-dd; status "1" means received, anything else pending.
     */
    public static class DayGathersBean {
        String payDate;
        String typeName;
        String money;
        String status;

        public String getPayDate() {
            return payDate;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }
    }
}
