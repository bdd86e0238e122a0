/*
 * Request bean carrying only a user id; FindJfUserFonusReq has the same field.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//查看抽奖获得的倮溆米（不包含已兑换的倮溆米）
public class FindJfUserBonusReq extends BaseReq implements Serializable {

	public String userId;
}
