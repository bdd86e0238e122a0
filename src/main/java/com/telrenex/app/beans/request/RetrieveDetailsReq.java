package com.telrenex.app.beans.request;

import java.io.Serializable;

public class RetrieveDetailsReq extends BaseReq implements Serializable {

    public String userId;
    public int investId;	//	投资id	string	传入
    /**
     * The server notes give 2 as the sample page size.
     */
    public int pageSize;	//	深度描述	string	1）2模拟
    /**
     * 1 gives the repayment plan for debt-transfer listings, where records must be under
     * repayment; 2 gives the normal account plan, where records must be receiving payments.
     */
    public int depositoryFlag;	//	深度描述	string	1）1债权转让列表查询回款计划（托管表可以被债转必须是还款中的）2正常账户资金回款计划（托管表可以被回款必须是回款中的）
}
