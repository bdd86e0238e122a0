/*
 * Request bean whose single int id selects a help center or agreement node.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//获取交易信息
public class GetDealReq extends BaseReq implements Serializable {

    public int nodeInfoId;//	帮助中心id，服务协议id
}
