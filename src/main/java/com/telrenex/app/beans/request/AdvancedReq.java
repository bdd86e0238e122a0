/*
 * Request bean with a type string and a user id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 提前转让
 */

public class AdvancedReq extends BaseReq implements Serializable{

	public String type;
	public String userId;
}
