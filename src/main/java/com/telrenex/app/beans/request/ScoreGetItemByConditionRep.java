/*
 * Filter request with category and channel ids, a low/high score range and paging; each int starts
 * at -1, not Java's 0, until a caller sets it.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class ScoreGetItemByConditionRep extends BaseReq implements Serializable {
    public String categoryId;
    public int lowScore = -1;
    public int highScore = -1;
    public String channelId;
    public int pageNo = -1;
    public int pageSize = -1;
}
