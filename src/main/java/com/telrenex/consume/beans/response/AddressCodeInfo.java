/*
 * Holds the data-dictionary reply with its province, city and county tree. The top level has a
 * numeric result and error text, while data has a text result, a message and a list of dictionary
 * entries that all share one type. An entry may carry codeList, whose provinces nest cities under
 * children, and those cities nest counties under children again. Every level is Serializable, so
 * the whole tree can be written out as one object.
 */
package com.telrenex.consume.beans.response;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * Keyed in LiteOrm storage by version, which the app assigns itself (BY_MYSELF); it starts at "0"
 * so an unset object still has a key.
 */
public class AddressCodeInfo implements Serializable{


    /**
     * result : 0
     * errorMsg : null
     * data : {"result":"Y","msg":"数据字典获取成功","dictList":[{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"codeList":[{"id":"341900","province":"山东省","children":[{"id":"350100","city":"济南市","children":[{"pid":"360100","id":"100001","county":"历下区"},{"pid":"360200","id":"100002","county":"历下区1"}]},{"id":"360100","city":"青岛市","children":[{"pid":"360100","id":"100008","county":"北区"},{"pid":"360200","id":"100009","county":"南区"}]}]},{"id":"M_JS0000000000","province":"江苏省","children":[{"id":"350100","city":"济南市","children":[{"pid":"360100","id":"100003","county":"历下区1"},{"pid":"360200","id":"100004","county":"历下区2"}]},{"id":"360100","city":"青岛市","children":[{"pid":"360100","id":"100010","county":"北区"},{"pid":"360200","id":"100011","county":"南区"}]}]}],"is_update":"Y","result":"Y","version":"201610270230"}]}
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public String version = "0";
    /**
     * Top-level numeric result; the sample has 0 here, while data.result is text such as "Y".
     */
    public int result;
    /**
     * Top-level error text, null in the sample reply.
     */
    public String errorMsg;
    /**
     * result : Y
     * msg : 数据字典获取成功
     * dictList : [{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"is_update":"N","version":"","result":"N"},{"codeList":[{"id":"341900","province":"山东省","children":[{"id":"350100","city":"济南市","children":[{"pid":"360100","id":"100001","county":"历下区"},{"pid":"360200","id":"100002","county":"历下区1"}]},{"id":"360100","city":"青岛市","children":[{"pid":"360100","id":"100008","county":"北区"},{"pid":"360200","id":"100009","county":"南区"}]}]},{"id":"M_JS0000000000","province":"江苏省","children":[{"id":"350100","city":"济南市","children":[{"pid":"360100","id":"100003","county":"历下区1"},{"pid":"360200","id":"100004","county":"历下区2"}]},{"id":"360100","city":"青岛市","children":[{"pid":"360100","id":"100010","county":"北区"},{"pid":"360200","id":"100011","county":"南区"}]}]}],"is_update":"Y","result":"Y","version":"201610270230"}]
     */


    public AddressCodeDetail data;

    /**
     * Static nested, so it can be built without an outer AddressCodeInfo instance.
     */
    public static class AddressCodeDetail implements Serializable{

        /**
         * Human-readable message, such as the dictionary-fetched notice in the sample.
         */
        public String msg;
        /**
         * data.result is a String field, since the sample above shows "Y"; the parser must accept
         * that value.
         */
        public String result;
        /**
         * is_update : N
         * version :
         * result : N
         */


        public List<AddressListInfo> dictList;

        /**
         * One type covers every dictList entry; in the sample only the last entry carries
         * codeList.
         */
        public static class AddressListInfo  implements Serializable{

            public String is_update;
            /**
             * Version text for this entry; empty in the sample wherever is_update is "N".
             */
            public String version;
            public String result;
            /**
             * id : 341900
             * province : 山东省
             * children : [{"id":"350100","city":"济南市","children":[{"pid":"360100","id":"100001","county":"历下区"},{"pid":"360200","id":"100002","county":"历下区1"}]},{"id":"360100","city":"青岛市","children":[{"pid":"360100","id":"100008","county":"北区"},{"pid":"360200","id":"100009","county":"南区"}]}]
             */


            public List<ProvinceEntity> codeList;
        }

/**
 * 省级别
 */
        public static class ProvinceEntity  implements Serializable{

            /**
             * Province code; the sample has both numeric and lettered ids, so it stays a String.
             */
            public String id;
            public String province;
            /**
             * id : 350100
             * city : 济南市
             * children : [{"pid":"360100","id":"100001","county":"历下区"},{"pid":"360200","id":"100002","county":"历下区1"}]
             */


            public List<CityEntry> children;
/**
 * 城市级别
 */
            public static class CityEntry implements Serializable {
                /**
                 * City code; the sample repeats the same city code under two provinces, so it is
                 * not unique across the tree.
                 */
                public String id;
                public String city;
                /**
                 * Absent from the sample's city objects.
                 */
                public String pid;
                /**
                 * pid : 360100
                 * id : 100001
                 * county : 历下区
                 */


                public List<CountyEntity> children;
/**
 * 县区级别
 */
                public static class CountyEntity  implements Serializable{

                    public String pid;
                    /**
                     * County code; unlike city codes, each county in the sample has its own.
                     */
                    public String id;
                    /**
                     * County display name; names repeat across cities in the sample, so only id
                     * tells counties apart.
                     */
                    public String county;
                }
            }
        }
    }
}
