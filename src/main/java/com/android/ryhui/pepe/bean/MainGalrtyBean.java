/*
 * Plain holder for one int and four strings, filled either through the five-argument constructor
 * or through the no-argument one plus setters.
 */
package com.android.ryhui.pepe.bean;

public class MainGalrtyBean {

    /**
     * Fields are package-private, so classes in this package can read or change them without the
     * accessors.
     */
    int iv_ye;
    String tv_name;
    String tv_info;
    String tv_number;
    String tv_type;


    /**
     * Arguments are assigned in declaration order, the int first and then the four strings; with
     * four String parameters in a row, swapping two compiles silently.
     */
    public MainGalrtyBean(int iv_ye, String tv_name, String tv_info, String tv_number, String tv_type) {
        this.iv_ye = iv_ye;
        this.tv_name = tv_name;
        this.tv_info = tv_info;
        this.tv_number = tv_number;
        this.tv_type = tv_type;
    }

    public MainGalrtyBean() {
    }

    public int getIv_ye() {
        return iv_ye;
    }

    public void setIv_ye(int iv_ye) {
        this.iv_ye = iv_ye;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getTv_info() {
        return tv_info;
    }

    public void setTv_info(String tv_info) {
        this.tv_info = tv_info;
    }

    public String getTv_number() {
        return tv_number;
    }

    public void setTv_number(String tv_number) {
        this.tv_number = tv_number;
    }

    public String getTv_type() {
        return tv_type;
    }

    public void setTv_type(String tv_type) {
        this.tv_type = tv_type;
    }


}
