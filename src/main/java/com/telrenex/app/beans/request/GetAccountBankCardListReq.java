/*
 * Request bean with the required current user id for listing bank cards.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetAccountBankCardListReq extends BaseReq implements Serializable {
    public String userId;//	必填，当前用户端id
}
