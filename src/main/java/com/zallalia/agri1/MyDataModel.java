package com.zallalia.agri1;

/**
 * One record of the keys list: a key's name and its value.
 */
public class MyDataModel {

    private String name;
    private String key;

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
