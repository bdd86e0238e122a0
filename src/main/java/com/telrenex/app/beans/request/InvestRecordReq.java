/*
 * Paged investment record query, where pageNo and pageSize are ints and borrowStatus is a string
 * status code.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class InvestRecordReq extends BaseReq implements Serializable {

    public String userId;
    public int pageNo;	//	第几页
    public int pageSize;//	每页展示条数
    public String borrowStatus;//	投资状态2融资中4成功回款
}
