/*
 * Marriage info fetch request carrying only the user id as a string.
 */
package com.telrenex.consume.beans.request;

/**
 * 婚姻信息获取
 */

public class GetMarriageInfoReq extends BaseReq{
        public String userId;
}
