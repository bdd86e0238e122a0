/*
 * Real-name authentication request: user id, ID card number and real name, plus client type, ip,
 * ref, promation, source, image and extra-info strings.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * 实名认证
 */

public class AddRealnameAuthReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    public  String userId;
    public  String idCard;
    public  String realname;
    public  String clientType;//ref、promation、source、ip、otherInfo 为选填项
    public  String  ip;
    public  String ref;
    public  String promation;
    public  String source;
    public  String arrImg;
    public  String  otherInfo;
}
