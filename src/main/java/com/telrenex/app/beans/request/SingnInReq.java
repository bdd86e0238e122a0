/*
 * Request carrying a userId and an int status that reads 0 unless set.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SingnInReq extends BaseReq implements Serializable {
    public String userId;
    public int status;
}
