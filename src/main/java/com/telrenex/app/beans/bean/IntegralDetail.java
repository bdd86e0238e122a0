/*
 * Holds one points record; the constructor calls CheckNullPointer, which turns null date and
 * content into empty strings.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

public class IntegralDetail implements Serializable {
    public int score;
    public int type;//0,系统赠送,1理财,2签到,3邀请好友,4,积分消费
    public String date;
    public String content; //交易类型名字



    public IntegralDetail() {
        CheckNullPointer();
    }

    /**
     * Replaces only nulls, so it can be rerun after fields are filled.
     */
    public void CheckNullPointer() {
        if (date == null) {
            date = "";
        }
        if (content == null) {
            content = "";
        }

    }
}
