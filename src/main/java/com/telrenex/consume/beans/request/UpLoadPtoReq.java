package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * photoCode selects the document kind, and photoType is the file format.
 */
public class UpLoadPtoReq extends BaseReq implements Serializable{
    public String photoCode;//         String  必填     上传图片唯一编码 用户资料编号 AAB201	借款人身份证-人像面 AAB202	借款人身份证-国徽面 AAB203	借款人身份证-手持身份证 AAB204	借款人银行卡图片 AAB205	借款人手机号验证 码 APP 传 1 APP205	借款人信用卡图片 APP103	借款人手持行驶证 APP100	车辆行驶证图片 APP101	房产证图片 1000	头像一寸照
    public String photoType;//         String  必填 文件类型 BMP、JPG、JPEG、PNG
}
