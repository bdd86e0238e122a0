/*
 * Asks for the tickets and rewards a user can apply when investing an amount in a product, all
 * fields as strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetAllTicketReq extends BaseReq implements Serializable {

    public String userId;//当前用户端id
    public String borrowId;//产品id
    public String amount;//投资金额
    public String isSpecialBorrow;//是否是加息标，值为1时取加息标的抵用券和奖励，否则不取
}
