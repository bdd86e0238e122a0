package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * This is the one class here that does not extend BaseReq, so it stands outside the BaseReq type.
 */
public class DebtCessionSingingReq implements Serializable {
	public String userId;
	
	/**
	 * 成功后回调的地址:
	 * 收盟签章，必传参数。收盟平台成功签章之后调用的地址，例如：http://www.baidu.com。 收盟平台在签章成功后将以post方式提交，
	 * 访问此地址。通讯传递参数： 错误代码：  SC_STATUS 收盟平台错误代码 Memo: 备注信息 SourceDocument: 原始签章的原文
	 * SignedDocument: 签章后的文档
	 */
	public String retUrl;//以文本 http 协议的 post 方式 http://host/url
}
