/*
 * Holds the server's reply to a house-property query. A Data payload carries its own result code
 * and message, a list of HouseInfo records and a total count. Every value arrives as text,
 * including the IDs, region codes and timestamps.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class QuerryHouseInfoResp extends BaseResp {

    public Data data;

    //房产数据
    public class Data implements Serializable {
        public  String result;
        public  String msg;
        public  ArrayList<HouseInfo> houseInfoList;
        /**
         * totalCount is text, not a number, so parse it before doing arithmetic or comparing it
         * with houseInfoList.size().
         */
        public  String totalCount;


        public class HouseInfo implements Serializable {

                public String lnHouseInfoId	;//主键ID
                public String createTime;//	创建时间
                public String updateTime;//	更新时间
                public String houseCityCode	;//所在城市代码
                public String houseCountyCode	;//所在区县代码
                public String houseCityName	;//所在城市
                public String userId	;//	用户ID
                public String premisesPermitPhoto	;//权证照片
                public String houseDetailedAddress	;//房产详细地址
                public String houseProvinceCode	;//所在省代码
                public String houseProvinceName	;//所在省
                public String uploadTime	;//上传时间
                public String houseCountyName	;//所在区县
        }
    }
}
