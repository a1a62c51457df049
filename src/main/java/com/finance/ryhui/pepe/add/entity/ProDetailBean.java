package com.finance.ryhui.pepe.add.entity;

import java.util.ArrayList;

/**
 * One row of the flattened product detail: a key with either a text value (name), a list of
 * values (propoty) or nothing (a title). type picks the row kind; gride 1 marks a value shown in a
 * grid. The setters return the bean so calls can be chained.
 */
public class ProDetailBean {
    private String key;
    private String name;
    private int type;
    private int gride;
    private ArrayList<String> propoty;

    public String getKey() {
        return key;
    }

    public ProDetailBean setKey(String key) {
        this.key = key;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProDetailBean setName(String name) {
        this.name = name;
        return this;
    }

    public int getType() {
        return type;
    }

    public ProDetailBean setType(int type) {
        this.type = type;
        return this;
    }

    public int getGride() {
        return gride;
    }

    public ProDetailBean setGride(int gride) {
        this.gride = gride;
        return this;
    }

    public ArrayList<String> getPropoty() {
        return propoty;
    }

    public ProDetailBean setPropoty(ArrayList<String> propoty) {
        this.propoty = propoty;
        return this;
    }

}
