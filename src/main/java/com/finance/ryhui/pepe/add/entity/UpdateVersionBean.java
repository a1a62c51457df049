/*
 * Holds a single app update URL string, null until set, with a plain getter and setter.
 */
package com.finance.ryhui.pepe.add.entity;

public class UpdateVersionBean{
    private String appUpdateUrl;

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
    }
}
