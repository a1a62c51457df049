package com.android.ryhui.pepe.bean;

/**
 * A province or city of the branch search, as listed in the wheel pickers.
 */
public class LianHangShengBean {
    String code;
    String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
