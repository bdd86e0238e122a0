/*
 * Request bean sending the user id for the Jinyun card query.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class JinyunCardReq extends BaseReq implements Serializable {

    public String userId;
}
