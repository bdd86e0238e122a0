/*
 * Request naming a loan id and an attachment type, both strings.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.consume.beans.request.BaseReq;

public class FindAttachmentListForAppReq extends BaseReq
{
    public String loanid;
    
    public String type;
}
