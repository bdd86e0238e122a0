/*
 * Empty serializable class with no state; instances matter only by their type.
 */
package com.telrenex.app.utils.event;

import java.io.Serializable;

/**
 * 是否进入理财
 */
public class CheckFinanceWUJH implements Serializable{

    public CheckFinanceWUJH(){

    }
}
