package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class FindAllCouponTicketResp extends BaseResp implements Serializable{
	
	/**
	 * The outer result comes from BaseResp; Data carries counts only.
	 */
	public Data data;//BaseResp中已经有了result变量了
	
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg 
				+ " result: " + result 
				+ " data: " + data;
	}
	
	public class Data implements Serializable{
		
		/**
		 * Should cover count, countUse and countExpire, but it is a separate server value.
		 */
		public int totalCount;//总共券的数量
		public int count;//可用券数量
		public int countUse;//已使用券数量
		public int countExpire;//已失效券数量
		public List<CouponInfo> list;//券列表
		
		public class CouponInfo implements Serializable{
			public String id;//券组序列号
			public String ticketNumber;//券号
			public String url;//券包的链接,默认为@
			public String type;//券类型(1.折扣券;2.普通券)
			public String periodType;//期限类型(1.7天;2.30天;3.91天;4.利率:3.25%)
			public String periodValidity;//期限类型1的值
			public String action;//点击行为,此功能不再使用
			public String actionDesc;//行为描述
			/**
			 * A double, so rounding applies.
			 */
			public double amount;//券精度
			/**
			 * Time values are longs and default to 0 when absent.
			 */
			public long startTime;//有效期 开始时间(时间戳)
			public long endTime;//有效期 结束时间(时间戳)
			/**
			 * Above 3 means unused, below 3 means expiring, 0 means expired.
			 */
			public int availableDays;//距到期剩余天数(大于3，券状态为未使用，小于3为即将过期，等于0，为已过期)
			/**
			 * A String code; the ranges are listed in the field comment.
			 */
			public String useRange;//使用范围(1：天标 2：月标 3:季标 4：年标 5：投资天标 6：投资月标 7:投资季标 8：投资年标 9：天标分类-3.25%天标  10、月标分类-3.35%天标 11、季标分类-3.55%天标 12、年标分类-3,35%天标)
			public long useTime;//券使用时间(时间戳)
			public String investmentAmount;//起投金额(e.g.1000)
			public String investAmountString;
			public String borrowPeriod;//借款期限数值
			public String borrowPeriodSuffix;//借款期限后缀(e.g.日/月/季度/年)
			public String borrowType;//借款标志(e.g.还款方式)
			public String borrowTypeName;//借款标志名称
			public String borrowTypeNew;//借款标志新版,值待定

		}

	}
}
