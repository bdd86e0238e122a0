/*
 * Carries the fields of a registration request as public strings on top of BaseReq, and the whole
 * object is serializable.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.consume.beans.request.BaseReq;

import java.io.Serializable;

public class AppRegistReq extends BaseReq implements Serializable
{
    public String code;
    public String inviteKey;
    public String isEncode;
    public String mobile;
    public String passWord;
    public String ref;
    public String source;
    public String tid;

}
