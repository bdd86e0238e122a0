/*
 * Returns the expected income as a bare double in data instead of a nested object.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取投资预期的评估收益
 *
 */
public class GetRespectIncomeResp extends BaseResp implements Serializable {

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
    /**
     * Primitive, so it reads 0.0 when unset and toString then ends in "data: 0.0".
     */
    public double data;
}
