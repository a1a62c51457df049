package com.android.ryhui.pepe.bean;

/**
 * A province, city or county of the delivery address; code is the parentId of the next level.
 */
public class ShiBean {
    String code;
    String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
