package com.telrenex.consume.beans.request;

/**
 * Vehicle fields. Each brand and model is a code and name pair, and all fields are required.
 */
public class AddCarInfoReq extends BaseReq {
            public String userId ;//           String 必填 用户 id
            public  String vehicleBrandCode ; //String 必填   车辆品牌编号
            public  String vehicleBrandName ; //String 必填  车辆品牌名称
            public  String vehicleModelsCode ; //String 必填  车型编号
            public  String vehicleModelsName ;// String 必填  车型名称
            public  String plateNumber ; // String 必填 车牌号
            public  String drivingLicensePhoto ;// String 必填 行驶证图片
}
