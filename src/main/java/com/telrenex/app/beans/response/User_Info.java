/*
 * Serializable profile holder with public fields for name, real name, education, industry, school,
 * income, house, car and address. The int codes have no meaning defined here.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;

public class User_Info implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 用户名
     */
    public String name;
    public String real_name;
    public int education;
    /** 从事行业 */
    public String industry;
    /**
     * 毕业院校
     */
    public String schoolGraduation;
    public double income;
    public int house;
    public int car;
    public String address;

}
