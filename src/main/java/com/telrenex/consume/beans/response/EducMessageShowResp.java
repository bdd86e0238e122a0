/*
 * Education lookup reply: data wraps one record with degree code and name, school, and graduation
 * year and month.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
* 查询教育信息的请求返回
* */
public class EducMessageShowResp  extends BaseResp implements Serializable{
	public Data data;

	public static class Data implements Serializable{
		public String result;
		public String msg;
		public EducInfo lnBorrowerEducationInfo;

		/**
		 * Static nesting lets it be created without Data or response instances.
		 */
		public static class EducInfo implements Serializable{
			public String lnBorrowerEducationInfoId;
			public String highestDegreeCode;
			public String highestDegreeName;
			public String graduationSchool;
			/**
			 * Year and month arrive as separate strings.
			 */
			public String graduationYear;
			public String graduationMonth;
			public String createTime;
			public String updateTime; //     最后一次更新时间
		}
	}

}
