/*
 * Home address reply: data wraps one residence record with province, city and county codes and
 * names, the detailed address, five reserved fields and timestamps.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
* 获取居住地址
* **/
public class GetHomeAddressResp extends BaseResp{
	public Data data;
	public class Data implements Serializable{
		public String result;
		public String msg;
		public HomeAdressInfo lnResidenceInfo;//居住地址详情

		/**
		 * Nested inside Data, so its full name is GetHomeAddressResp.Data.HomeAdressInfo.
		 */
		public class HomeAdressInfo implements Serializable{
			public String lnResidenceInfoId;
			/**
			 * Each level is sent as a code plus a display name.
			 */
			public String residenceProvinceCode;
			public String residenceProvinceName;
			public String residenceCityCode;
			public String residenceCityName;
			public String residenceCountyCode;
			public String residenceCountyName;
			public String residenceDetailedAddress;
			public String userId;
			public String reservedFieldV1;
			public String reservedFieldV2;
			public String reservedFieldV3;
			public String reservedFieldV4;
			public String reservedFieldV5;
			public String createTime; //编辑过居住地址才会有值，初始化的时候每有值
			public String updateTime; //编辑过居住地址才会有值，初始化的时候每有值
			public String  parentResidenceInfoId;
		}
	}
}
