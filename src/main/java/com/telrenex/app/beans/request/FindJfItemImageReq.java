/*
 * Request bean carrying one id string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindJfItemImageReq extends BaseReq implements Serializable {

	public String id;
}
