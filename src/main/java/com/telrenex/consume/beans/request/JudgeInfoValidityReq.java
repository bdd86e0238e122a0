/*
 * Data validity check request carrying only the user id as a string.
 */
package com.telrenex.consume.beans.request;

/**
 * 校验资料有效性
 */
public class JudgeInfoValidityReq extends BaseReq{
    public String userId;
}
