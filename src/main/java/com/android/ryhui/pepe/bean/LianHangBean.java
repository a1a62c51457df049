package com.android.ryhui.pepe.bean;

import java.util.List;

/**
 * Result of the bank branch search: one ResultData per branch, with its clearing number
 * (lineNum).
 */
public class LianHangBean {
    List<ResultData> resultData;

    public List<ResultData> getResultData() {
        return resultData;
    }

    public static class ResultData {
        String bankName;
        String lineNum;
        String address;

        public String getBankName() {
            return bankName;
        }

        public String getLineNum() {
            return lineNum;
        }

        public String getAddress() {
            return address;
        }
    }
}
