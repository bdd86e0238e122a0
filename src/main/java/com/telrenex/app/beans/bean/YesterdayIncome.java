/*
 * Pairs a display title with yesterday's income value as text.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 昨日收益
 */

public class YesterdayIncome implements Serializable {
    public String value;
    public String title;
}
