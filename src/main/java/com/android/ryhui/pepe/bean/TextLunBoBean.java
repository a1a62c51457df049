package com.android.ryhui.pepe.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the banner entry type of the home screen's scrolling ads.
 */
public class TextLunBoBean {

    /**
     * One banner: picture file name (bg), web link, title and the share settings handed on to the
     * web page.
     */
    public static class BannerList {
        String bg;
        String link;
        String title;
        @SerializedName("sharelinkId")
        String shareLinkId;
        String buttonIs;
        String inviteCodeIs;

        public String getBg() {
            return bg;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getShareLinkId() {
            return shareLinkId;
        }

        public String getButtonIs() {
            return buttonIs;
        }

        public String getInviteCodeIs() {
            return inviteCodeIs;
        }
    }
}
