/*
 * Request carrying a userId together with an action string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SignShareInfoReq extends BaseReq implements Serializable {
    public String userId;
    public String action;
}
