package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * One class serves checkValidateCode with type ident or forget, and changePhonecheckValidateCode.
 */
public class CheckIdenfiyCodeReq extends BaseReq implements Serializable {

	/**
	 * { type: "checkValidateCode", mobilePhone: "",
	 * content:""
	 * ,type:ident ==================================
	 * 
	 * { type: "checkValidateCode", mobilePhone: "",
	 * content:"" ,type:forget ==================================
	 * 
	 * token、密码
	 * 
	 * { type: "changePhonecheckValidateCode", mobilePhone: "",
	 * content:"" }
	 */

	public String mobilePhone;
	public String content;
	/**
	 * Here type is the sub-mode, ident or forget, not the request name.
	 */
	public String type;
}
