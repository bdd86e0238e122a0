/*
 * Request holding a single userId beside the fields BaseReq supplies.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class ScoreAccountReq extends BaseReq implements Serializable {
    public String userId;
}
