/*
 * Wraps one integer, returned by getMsg.
 */
package com.android.ryhui.pepe.bean;

public class EventMyUser {
    public int matchNunber;

    public EventMyUser(int num){
        this.matchNunber = num;
    }

    public int getMsg() {
        return matchNunber;
    }
}
