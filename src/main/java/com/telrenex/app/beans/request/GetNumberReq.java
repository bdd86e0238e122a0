/*
 * Graphic verification code request with one string type field.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//图形验证码请求
public class GetNumberReq extends BaseReq implements Serializable {

    public String type;
}
