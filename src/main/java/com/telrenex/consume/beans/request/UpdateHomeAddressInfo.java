/*
 * Home address update request: user id plus residence province, city and county, each as code and
 * name, and the detailed address, all strings.
 */
package com.telrenex.consume.beans.request;

public class UpdateHomeAddressInfo extends BaseReq {
    public String userId;  //用户id （必填）
    public String residenceProvinceCode;           // 居住地址，省编号
    public String residenceCityCode;              // 居住地址，市编号
    public String residenceCountyCode;          // 居住地址，县编号
    public String residenceDetailedAddress;      //居住地址，详细地址
    public String residenceCityName;//居住地址，市名
    public String residenceProvinceName;//居住地址，省名
    public String residenceCountyName;//居住地址，县名
}
