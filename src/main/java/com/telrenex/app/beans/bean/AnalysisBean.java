/*
 * Builds one behaviour-report payload. The constructor reads device and app details from the
 * AppContext singleton and attaches the caller's event list. Values are read once, at
 * construction, so a report built before AppContext has location or version data carries whatever
 * it returned then, and later changes are not reflected. toString prints every field, including
 * the whole event list through each event's own toString.
 */
package com.telrenex.app.beans.bean;

import com.telrenex.app.base.AppContext;

import java.io.Serializable;
import java.util.List;

/**
 * 用户行为上报实体类
 */
public class AnalysisBean implements Serializable {
    private int id;// 主键id
    public String device_code;// 设备唯一标识符码
    public String device_type;// 设备型号
    public String device_flag;// 设备标识
    public String device_os;// 操作系统版本号
    public String app_version;// app版本号
    public String user_longitude;// 用户当前位置经度（GPS）
    public String user_latitude;// 用户当前位置纬度（GPS）
    public String hvga;// 设备分辨率
    public String access_type;// 用户展示形式（1=web，2=native，3=H5）

    public List<AnalysisEventListBean> event_list;// 事件集合


    public AnalysisBean(List<AnalysisEventListBean> event_list) {
        AppContext instance = AppContext.getInstance();
        device_code = instance.getDeviceFingerprint();// 设备唯一标识符码
        device_type = instance.getDeviceModel();// 设备型号
        // Fixed code, the same for every report built here.
        device_flag = "30";// 设备标识
        device_os = instance.getOsVersion();// 操作系统版本号
        app_version = instance.getVersionName();// app版本号
        user_longitude = instance.getLongitude();// 用户当前位置经度（GPS）
        user_latitude = instance.getLongitude();//用户当前位置纬度（GPS）
        hvga = instance.getScreenResolution();// 设备分辨率
        access_type = "2";// 用户展示形式（1=web，2=native，3=H5）
        // The list is stored by reference, not copied, so later edits the caller makes to it show
        // up in this report.
        this.event_list = event_list;// 事件集合
    }

    @Override
    public String toString() {
        return "AnalysisBean{" +
                "id=" + id +
                ", device_code='" + device_code + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_flag='" + device_flag + '\'' +
                ", device_os='" + device_os + '\'' +
                ", app_version='" + app_version + '\'' +
                ", user_longitude='" + user_longitude + '\'' +
                ", user_latitude='" + user_latitude + '\'' +
                ", hvga='" + hvga + '\'' +
                ", access_type='" + access_type + '\'' +
                ", event_list=" + event_list +
                '}';
    }
}
