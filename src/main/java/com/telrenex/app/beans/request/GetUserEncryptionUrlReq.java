/*
 * Request bean sending the user id for the encrypted link lookup.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/*
    获取用户加密链接
*/
public class GetUserEncryptionUrlReq extends BaseReq implements Serializable {
    public String userId;
}
