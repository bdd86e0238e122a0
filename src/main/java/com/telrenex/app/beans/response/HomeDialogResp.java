package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 首页风险铭示 UC活动提示
 */
public class HomeDialogResp extends BaseResp implements Serializable {

	/**
	 * Either nested object can be null, so check adAlert and risk before reading them.
	 */
	public class Data implements Serializable {

		/**
		 * alertStatus and floatStatus are separate switches for the ad prompt and the corner
		 * badge.
		 */
		public class HomeDialog implements Serializable {
			/** 广告提示 名字 */
			public String sName;
			/** 广告提示 跳转地址 */
			public String sLinkUrl;
			/** 广告提示 状态 0：关闭, 1：启用 */
			public String alertStatus;
			/** 广告提示 图片地址 */
			public String img;
			/** 公告提示 名字 */
			public String name;
			/** 公告提示 跳转地址 */
			public String linkUrl;
			/** 公告提示 缩略图 */
			public String thumbnail;
			/** 角标 状态 0：关闭, 1：启用 */
			public String floatStatus;
		}

		/**
		 * Only status "1" means enabled; content applies only in that case.
		 */
		public class RiskDialog implements Serializable {
			/** 风险提示 状态 0：关闭, 1：启用 */
			public String status;
			/** 风险提示 内容 */
			public String content;
		}

		public HomeDialog adAlert;
		public RiskDialog risk;
	}

	/**
	 * This class has no toString override.
	 */
	public Data data;
}
