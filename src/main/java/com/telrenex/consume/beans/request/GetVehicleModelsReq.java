package com.telrenex.consume.beans.request;

/**
 * 根据车辆品牌获取车产车型
 */

public class GetVehicleModelsReq extends BaseReq{
        /**
         * Per the comment on this line, the id is a vehicle model id.
         */
        public String id;//车产车型 ID  必填
}
