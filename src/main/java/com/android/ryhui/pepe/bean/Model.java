/*
 * Pairs a public string id with a public, mutable checked flag.
 */
package com.android.ryhui.pepe.bean;

public class Model {
    public boolean isChecked = false;
    public String id;

    public Model(String id,boolean isChecked) {
        this.id = id;
        this.isChecked = isChecked;
    }

}
