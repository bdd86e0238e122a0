/*
 * Request bean sending the user id for the home dialog query.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class HomeDialogReq extends BaseReq implements Serializable {

    public String userId;
}
