/*
 * Share request with a userId, a promation string, three SC_ string fields, and two int codes,
 * source and action, each 0 by default.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SnsShareReq extends BaseReq implements Serializable {


    public String userId;
    public String promation;
    public String SC_CHANNEL;
    public String SC_OPERATE;
    public String SC_PLATFORM;
    public int source;
    public int action;


}
