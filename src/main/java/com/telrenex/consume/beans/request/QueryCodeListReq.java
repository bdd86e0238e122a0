package com.telrenex.consume.beans.request;

/**
 * resultType is "1" for the standard result or "2" for the APP result.
 */
public class QueryCodeListReq extends BaseReq{
        public  String dictType;//              字典类型  20
        public  String userId;//              用户 id  20
        public  String dictVersion;//              字典版本号  20
        public  String resultType;//              字典内容返回类型（1 标准返回 ,2 APP 返回）
}
