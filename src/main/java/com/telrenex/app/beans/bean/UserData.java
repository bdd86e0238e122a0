/*
 * Keeps the real name, ID number, three ID photos and a flag in static fields, so one set is
 * shared by the whole process and lasts until overwritten.
 */
package com.telrenex.app.beans.bean;

import android.graphics.Bitmap;

import com.telrenex.app.beans.request.BaseReq;

import java.io.Serializable;

/**
 * 描述:用户数据类
 */

public class UserData extends BaseReq implements Serializable {

    /**
     * 使用中的真实名字
     */
    public static String user_name;
    /**
     * 使用中的身份证
     */
    public static String userid_number;

    /**
     * 正面
     */
    public static Bitmap front_photo;
    /**
     * 背面
     */
    public static Bitmap behind_photo;
    /**
     * 手持照片
     */
    public static Bitmap hand_photo;

    public static boolean flag = false;
}
