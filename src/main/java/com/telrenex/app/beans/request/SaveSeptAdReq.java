/*
 * Request with userId, investId and ref strings, plus int type and clientType codes that stay 0
 * until set.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SaveSeptAdReq extends BaseReq implements Serializable {


    public String userId;
    public String investId;
    public String ref;
    public int type;
    public int clientType;


}
