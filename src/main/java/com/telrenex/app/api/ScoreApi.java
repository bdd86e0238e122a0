/*
 * Score-related calls on the signed client. One shared instance is created on the first
 * getInstance and reused after that, and it posts a request bean to a fixed relative path.
 */
package com.telrenex.app.api;

import com.telrenex.app.beans.request.ScoreGetItemByConditionRep;
import com.telrenex.app.beans.response.ScoreGetItemByConditionResp;
import com.telrenex.app.utils.JsonResponseHandler;

/**
 * 积分相关接口
 */
public class ScoreApi extends ApiClient {
    private static ScoreApi instance;

    public static ScoreApi getInstance() {
        if (null == instance) {
            instance = new ScoreApi();
        }
        return instance;
    }

    /**
     * 按条件获取积分项
     */
    public final void getItemByCondition(ScoreGetItemByConditionRep rep,
                                         JsonResponseHandler<ScoreGetItemByConditionResp> handler) {
        // The relative path is resolved against the current endpoint, and the bean's fields become
        // the signed form parameters.
        post(rep,"jfEvent/getItemByCondition.mxd",handler);
    }


}
