/*
 * Request with a single type string, whose codes are given in the field's own comment.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SwitchTypeReq extends BaseReq implements Serializable {

    public String type;//(类型【1:iOS; 2;Android】)	
}
