/*
 * Upload request for one user's photo, built on the app-package BaseReq.
 */
package com.telrenex.consume.beans.request;

public class UploadImgReq extends com.telrenex.app.beans.request.BaseReq {
	public String userId;
	public String photoCode;
	public String photoType;
}
