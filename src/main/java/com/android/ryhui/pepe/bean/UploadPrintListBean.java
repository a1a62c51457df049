package com.android.ryhui.pepe.bean;

/**
 * One home banner: picture file name (bg), web link or else a picture (logo) to open, title, and
 * the share settings handed on to the web page.
 */
public class UploadPrintListBean {
    String bg;
    String link;
    String title;
    String sharelinkId;
    String buttonIs;
    String inviteCodeIs;
    String logo;

    public String getBg() {
        return bg;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getSharelinkId() {
        return sharelinkId;
    }

    public String getButtonIs() {
        return buttonIs;
    }

    public String getInviteCodeIs() {
        return inviteCodeIs;
    }

    public String getLogo() {
        return logo;
    }
}
