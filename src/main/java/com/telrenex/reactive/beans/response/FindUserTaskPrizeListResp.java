/*
 * Response whose data is a bare list of prizes rather than a wrapper object. Each Prize keeps its
 * amount, type and coupon type ID as strings.
 */
package com.telrenex.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindUserTaskPrizeListResp extends BaseResp {
    public ArrayList<Prize> data;

    public static class Prize implements Serializable {
        public String userTaskId; // 用户任务ID
        public String taskName; // 任务名称
        public String taskDesc; // 任务描述
        public String prizeAmount; // 奖品金额
        public String prizeType; // 奖品类型
        public String couponTypeId; // 优惠券类型ID
        public String userId; // 用户ID
    }
}
