/*
 * Request with a user id and the dictionary version the client holds.
 */
package com.telrenex.consume.beans.request;

public class AddressCodeReq extends com.telrenex.app.beans.request.BaseReq {
    public String userId;
    /*  字典版本号*/
    public String dictVersion;
}
