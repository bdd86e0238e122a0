package com.telrenex.app.beans.request;

/**
 * 查询投资前提醒配置
 */
public class FindInvestNoticeConfReq extends BaseReq{
}
