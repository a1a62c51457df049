/*
 * Event built either from an integer or from a name and a value; whichever fields the chosen
 * constructor skips keep 0 or null.
 */
package com.android.ryhui.pepe.bean;

public class EventMain {

    public int matchNunber;
    private String lianHang;
    private String lianHangName;

    public EventMain(int matchNunber) {
        this.matchNunber = matchNunber;
    }

    /**
     * Takes the name first, then the value.
     */
    public EventMain(String lianHangName,String lianHang){
        this.lianHang = lianHang;
        this.lianHangName = lianHangName;
    }

    public int getMsg() {
        return matchNunber;
    }

    public String getLianHangName() {
        return lianHangName;
    }

    public String getLianHang() {
        return lianHang;
    }
}
