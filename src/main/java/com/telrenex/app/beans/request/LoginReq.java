/*
 * Login request carrying the account, the password, the client ip and an isEncode flag for the
 * password.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//登陆请求
public class LoginReq extends BaseReq implements Serializable {

    public String userLogin;
    public String passWord;
    public String ip;
    public int isEncode;
}
