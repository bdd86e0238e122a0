package com.telrenex.consume.beans.request;

/**
 * 新增房产
 */

public class AddHouseInfoReq extends BaseReq {
          /**
           * Every address level needs both its code and its name.
           */
          public String userId;    //用户 id（必填）
          public String houseProvinceCode;               //String  (必填): 房产所在省编号
          public String houseProvinceName;               //String  (必填): 房产所在省名称
          public String houseCityCode;                   //String  (必填): 房产所在市编号
          public String houseCityName;                   //String  (必填): 房产所在市名称
          public String houseCountyCode;                 //String  (必填): 房产所在区/县编号
          public String houseCountyName;                 //String  (必填): 房产所在区/县名称
          public String houseDetailedAddress;            //String  (必填): 房产所在地详细地址
          public String premisesPermitPhoto;             //String  (必填): 房产证对应图片地址
}
