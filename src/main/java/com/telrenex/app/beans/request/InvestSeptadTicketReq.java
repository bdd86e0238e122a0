/*
 * Ticket investment request that carries borrow, user, ticket, source and client details as
 * strings, plus an int isEncode and a ref marker.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class InvestSeptadTicketReq  extends BaseReq implements Serializable{


    /**
     * borrowId : 8720
     * userId : 8205
     * amount : 100
     * type : 1
     * promation : 10000000000000
     * source : 1
     * clientType: 2
     * ip : ip地址
     */

    public String borrowId;
    public String userId;
    public String amount;
    public String type;
    public String promation;
    public String ticketId;
    public String source;
    public String clientType;
    public String ip;
    public String investPwd;

    public int isEncode;

    /**
     * 3毫秒请求标识
     */
    public String ref;


    /**
     * Prints only borrowId, userId, ticketId and amount, so investPwd, ip and the other fields
     * stay out of the string.
     */
    @Override
    public String toString() {
        return "InvestSeptadTicketReq{" +
                "borrowId='" + borrowId + '\'' +
                ", userId='" + userId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
