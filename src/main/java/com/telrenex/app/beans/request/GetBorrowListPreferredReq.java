/*
 * Request bean for the preferred borrow list, passing status and num as strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/*
* 口子 - 首页推荐(二级)
* */
public class GetBorrowListPreferredReq  extends BaseReq implements Serializable {
    public String status;
    public String num;
}
