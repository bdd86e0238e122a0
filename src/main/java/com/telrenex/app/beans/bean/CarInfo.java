/*
 * Holds one car brand or model as an id, a name and the sort letter it is grouped under, all
 * through plain getters and setters.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 车辆品牌/车型: one row of the brand list, with the letter it is sorted and grouped under.
 * It is passed back to the caller in an Intent extra.
 */
public class CarInfo implements Serializable {
    private int id;
    public String brand;            // 品牌/车型名称
    private String sortLetters;     // 首字母, 非A-Z为"#"

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The name accessors work on the public brand field, so getName and brand always hold the same
     * value.
     */
    public String getName() {
        return brand;
    }

    public void setName(String name) {
        this.brand = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
