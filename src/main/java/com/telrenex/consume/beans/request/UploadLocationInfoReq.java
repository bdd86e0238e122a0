/*
 * Location upload request (user, device, GPS text) extending the app-package BaseReq, not this
 * package's.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

/** 上传定位位置信息的请求参数 */
public class UploadLocationInfoReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{

	public String userId; // 用户ID
	public String phoneEquipmentId; // 手机设备号
	public String appGps; // 手机位置信息格式(gps,433,382，精度经纬度)

}
