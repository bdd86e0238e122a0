/*
 * Request bean with one string field, num; nothing here checks its listed values.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class ActiveReq extends BaseReq implements Serializable {

	public String num;// 值为  16, 13, 14, 15, 17, 18
	
}
