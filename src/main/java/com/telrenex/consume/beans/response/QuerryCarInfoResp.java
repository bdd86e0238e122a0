/*
 * Car asset query reply: a paged list of car records with plate, brand and model codes and names,
 * and a total count.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
* 查询资产（车）的请求返回
* */
public class QuerryCarInfoResp extends BaseResp {
	public Data data;
	public class Data implements Serializable{
		public String result;
		public String msg;
		public List<CarInfo> carInfoList;
		/**
		 * Total count is a String, so parse it before numeric use.
		 */
		public String totalCount;

		/**
		 * Inner to Data, so it is named QuerryCarInfoResp.Data.CarInfo.
		 */
		public class CarInfo implements Serializable{
			public String lnCarproductionInfoId; //车产信息ID
			public String drivingLicensePhoto; //行驶证照片地址，存放照片名称
			public String plateNumber; //车牌号
			public String vehicleBrandCode; //车辆品牌编码
			public String vehicleBrandName; //车辆品牌名称
			public String vehicleModelsCode; //车辆型号编码
			public String vehicleModelsName; //车辆型号名称
			public String userId;//用户主键ID
			public String uploadTime; //  修改时
			public String createTime;// 刚增加的时候为空
			public String updateTime;// 刚增加时为空
		}
	}
}
