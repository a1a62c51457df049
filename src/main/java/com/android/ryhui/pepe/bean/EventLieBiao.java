/*
 * Carries one integer that getMsg returns unchanged.
 */
package com.android.ryhui.pepe.bean;

public class EventLieBiao {
    public int matchNunber;

    public EventLieBiao(int mat) {
        this.matchNunber = mat;
    }
    public int getMsg() {
        return this.matchNunber;
    }
}
