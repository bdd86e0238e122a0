/*
 * Request bean pairing a user id with one in-site message id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MessageDetailsReq extends BaseReq implements Serializable {

    public String userId;
    public String messageId;//	站内信id
}
