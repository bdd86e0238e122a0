/*
 * Request holding a user's ID-card front, back and hand-held photo values; serializable.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class lnIdCardInfo extends BaseReq implements Serializable{
	public String userId; //用户主键ID
	public String idCardPositivePhoto; //身份证正面照
	public String idCardBackPhoto; //身份证反面照
	public String holdIdCardPhoto; //手持身份证照
}
