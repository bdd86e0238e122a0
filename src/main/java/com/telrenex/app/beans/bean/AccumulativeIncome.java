/*
 * Pairs a display title with its value text for the income page.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 我的收益页面 （累计收益和投资收益）
 */

public class AccumulativeIncome implements Serializable {

    public String value;
    public String title;
}
