/*
 * Request bean for an investment bonus, with user, investment and promation ids as strings and
 * action and source as ints.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetInvestBonusReq  extends BaseReq implements Serializable {

    public String userId;
    public String investId;
    public String promation;
    public int action;
    public int source;
}
