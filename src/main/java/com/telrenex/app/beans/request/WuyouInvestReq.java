/*
 * Paged request keyed by an int borrowSetId in place of a userId.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**无忧投资详情请求类*/
public class WuyouInvestReq extends BaseReq implements Serializable {

	public int borrowSetId;//无忧id
	public int pageNo;//页码
	public int pageSize;//每页条数
}
