/*
 * Lists a user's points-exchange orders. Data holds JfInfo rows plus a string total, and each row
 * has a long timestamp and an int item tag.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/*
 * 获取用户的积分兑换订单信息
 */
public class JfOrderListResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/**
		 * The tag separates virtual items (1) from physical ones (2), so screens branch on it for
		 * delivery details.
		 */
		public class JfInfo implements Serializable {
			/** 主键 */
			public int id;
			/** 活动物品订单号 */
			public String eventId;
			/** 活动物品订单状态：0：未处理，1：处理中，2：已完成 */
			public String status;
			/** 活动物品名称 */
			public String name;
			/** 活动物品缩略图 */
			public String path;
			/** 热门物品图片（适用于排行榜） */
			public String picUrl;
			/** 兑奖时间（到秒） */
			public long createTime;
			/** 用户使用积分 */
			public String score;
			/** 物品兑换数量 */
			public String itemCount;
			/** 物品标识：1：虚拟物品，2：实体物品 */
			public int tag;

			/**
			 * Example: id 3 with every other field null or 0 prints " id: 3  ~~status: null
			 * ~~name: null  ~~picUrl: null ~~createTime: 0  ~~score:null ~~itemCount: null ~~tag:
			 * 0  ~~eventId: null". The path field is left out.
			 */
			@Override
			public String toString() {
				return " id: " + id + "  ~~status: " + status + " ~~name: "
						+ name + "  ~~picUrl: " + picUrl + " ~~createTime: "
						+ createTime + "  ~~score:" + score + " ~~itemCount: "
						+ itemCount + " ~~tag: " + tag + "  ~~eventId: "
						+ eventId;
			}
		}

		/**
		 * The list may be null, and totalRow is a string that needs parsing before numeric use.
		 */
		public List<JfInfo> list;
		/** 兑奖总数量 */
		public String totalRow;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}
