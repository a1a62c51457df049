/*
 * Carries a message, recharge and cash totals kept as strings, and a TreeMap from string keys to
 * arrays of NewUserRecordBean.TimeBean, whose keys iterate in ascending string order. The
 * four-argument constructor takes msg, map, sumRecharge and sumCash in that order. That order
 * differs from the field order, so callers must match the parameter list rather than the fields.
 */
package com.android.ryhui.pepe.bean;

import java.util.TreeMap;

public class JiLuBean {
    String msg;
    String sumCash;
    String sumRecharge;
    TreeMap<String,NewUserRecordBean.TimeBean[]> map;
    public JiLuBean(String msg, TreeMap<String, NewUserRecordBean.TimeBean[]> map, String sumRecharge,String sumCash) {
        this.msg = msg;
        this.map = map;
        this.sumRecharge = sumRecharge;
        this.sumCash = sumCash;
    }

    public JiLuBean() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TreeMap<String, NewUserRecordBean.TimeBean[]> getMap() {
        return map;
    }

    public void setMap(TreeMap<String, NewUserRecordBean.TimeBean[]> map) {
        this.map = map;
    }

    public String getSumRecharge() {
        return sumRecharge;
    }

    public void setSumRecharge(String sumRecharge) {
        this.sumRecharge = sumRecharge;
    }

    public String getSumCash() {
        return sumCash;
    }

    public void setSumCash(String sumCash) {
        this.sumCash = sumCash;
    }
}
