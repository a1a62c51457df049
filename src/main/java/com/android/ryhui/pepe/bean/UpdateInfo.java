package com.android.ryhui.pepe.bean;

/**
 * The update description read from the server's XML. versionCode is compared with the installed
 * versionName's integer part (a forced update when larger), version with the installed
 * versionCode (an optional update when larger).
 */
public class UpdateInfo {
    private int versionCode;
    private int version;
    private String apkurl;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
