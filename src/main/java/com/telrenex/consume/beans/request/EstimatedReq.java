/*
 * Request carrying only a user id, here as an int.
 */
package com.telrenex.consume.beans.request;

public class EstimatedReq extends com.telrenex.app.beans.request.BaseReq{
    public int userId;
}
