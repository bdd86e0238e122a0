package com.telrenex.consume.beans.request;

/**
 * Both ids are required.
 */
public class DeleteHouseInfoReq extends BaseReq{
            public String userId ;//           String 必填 用户 id
            public String houseId ;//           String 必填 房产信息 id
}
