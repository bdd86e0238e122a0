/*
 * User verification reply; the type and field are both named data, holding result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class GetUserIdDataResp extends BaseResp implements Serializable {
	public  data data;

	public class data  implements Serializable{
		public String result;
		public String msg;
		/*"result": "Y",
				"msg": "用户认证成功！"*/

	}
}
