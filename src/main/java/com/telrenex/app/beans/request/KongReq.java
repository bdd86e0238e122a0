/*
 * Request bean carrying a single num string alongside the fields it inherits from BaseReq.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//空接口，用于发送图形验证码
public class KongReq extends BaseReq implements Serializable {

    public String num;
}
