/*
 * Request bean passing a channel id for the good selection query.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetGoodSelectionReq extends BaseReq implements Serializable {
    public String channelId;//	channelId
}
