package com.telrenex.consume.beans.request;

/**
 * 获取服务器当前时间
 */

public class GetCurrentSystemTimeReq extends BaseReq{


}
