/*
 * Response for a page of user tasks: data pairs a total row count with the list of task items.
 * Each item carries status and read flags as ints and its two times as boxed Longs.
 */
package com.telrenex.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindUserTaskListResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public int totalRow;
        public ArrayList<TaskItem> list;

        public static class TaskItem implements Serializable {
            public String userTaskId; // 用户任务唯一标识
            public int status; // 任务状态
            public int readFlag; // 已读标志
            public String taskName; // 任务名称
            public String taskRuleDesc; // 任务规则描述
            public String rewardIconUrl; // 奖品图片Url
            public String rewardPrizeName; // 奖品名称
            public String rewardPrizeDesc; // 奖品描述
            /**
             * endTime and leftValidTime are boxed Long, so either stays null when the field is
             * absent. The int status and readFlag default to 0 instead.
             */
            public Long endTime; // 任务结束时间
            public Long leftValidTime; // 距离失效还有多长时间
        }
    }
}
