/*
 * Request holding just a userId beside BaseReq's fields.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class ViewWuyouPlanReq extends BaseReq implements Serializable {

    public String userId;

}
