/*
 * Request bean sending the user id for the authentication count lookup.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//获取认证通过次数
public class GetRealNameNumReq extends BaseReq implements Serializable {
    public String userId;//		string
}
