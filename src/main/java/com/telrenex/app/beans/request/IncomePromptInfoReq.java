/*
 * Request bean sending the user id for the income prompt text.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/*
* 我的资产-我的收益-累计收益/待收收益提示弹窗 提示信息 无token
* */
public class IncomePromptInfoReq extends BaseReq implements Serializable {
    public String userId;
}
