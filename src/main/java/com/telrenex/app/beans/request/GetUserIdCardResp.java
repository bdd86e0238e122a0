/*
 * Response bean, though placed in the request package, extending BaseResp with a nested data
 * object. DataEntity holds a result string, a message and one LnIdCardInfoEntity with record and
 * user ids, three photo fields and two times.
 */
package com.telrenex.app.beans.request;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class GetUserIdCardResp extends BaseResp implements Serializable {


    /**
     * data : {"lnIdCardInfo":{"lnIdCardInfoId":"","userId":"","idCardPositivePhoto":"","idCardBackPhoto":"","holdIdCardPhoto":"","updateTime":"","createTime":1468734588000},"result":"0","msg":"获取成功！"}
     * code :
     * message :
     */


    public DataEntity data;
    public static class DataEntity implements Serializable{
        /**
         * lnIdCardInfo : {"lnIdCardInfoId":"","userId":"","idCardPositivePhoto":"","idCardBackPhoto":"","holdIdCardPhoto":"","updateTime":"","createTime":1468734588000}
         * result : 0
         * msg : 获取成功！
         */

        public LnIdCardInfoEntity lnIdCardInfo;
        /**
         * The result is a string code, not an int, matching the quoted value in the sample.
         */
        public String result;
        public String msg;

        public static class LnIdCardInfoEntity implements Serializable{
            /**
             * lnIdCardInfoId :
             * userId :
             * idCardPositivePhoto :
             * idCardBackPhoto :
             * holdIdCardPhoto :
             * updateTime :
             * createTime : 1468734588000
             */
            public String lnIdCardInfoId;
            public String userId;
            public String idCardPositivePhoto;
            public String idCardBackPhoto;
            public String holdIdCardPhoto;
            public String updateTime;
            /**
             * createTime is a long, unlike the string updateTime, so it maps to a JSON number.
             */
            public long createTime;
        }
    }
}
