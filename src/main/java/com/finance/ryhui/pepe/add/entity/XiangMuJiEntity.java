package com.finance.ryhui.pepe.add.entity;

import java.util.List;

/**
 * One page of the project-set list: rows, each with its cell holding the set's fields. Amounts,
 * rate and period are text, as the JSON gives them.
 */
public class XiangMuJiEntity {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private CellBean cell;

        public CellBean getCell() {
            return cell;
        }

        /**
         * monthOrDay is "day" (or "天") when period counts days, else months. projectStatus is one
         * of publishedWaiting, published, full, loans_audit, loans, repayment_normal,
         * repayment_abnormal, finished.
         */
        public static class CellBean {
            private String id;
            private String name;
            private String remainMoney;
            private String totalMoney;
            private String rate;
            private String period;
            private String monthOrDay;
            private String paymentType;
            private String projectStatus;
            private String percent;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getRemainMoney() {
                return remainMoney;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getRate() {
                return rate;
            }

            public String getPeriod() {
                return period;
            }

            public String getMonthOrDay() {
                return monthOrDay;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public String getProjectStatus() {
                return projectStatus;
            }

            public String getPercent() {
                return percent;
            }
        }
    }
}
