/*
 * Holds a friend-list reply: Data has a list of Friend rows, an int result, an int totalRow and a
 * string total.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 查询好友列表 response
 */
public class FindFriendResp extends BaseResp {
    public Data data;
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable{
        public List<Friend> list;
        public int result;
        /**
         * totalRow is received separately from list, and nothing here keeps it equal to
         * list.size().
         */
        public int totalRow;
        public String total;
        public class Friend implements Serializable {
            public String deadline;
            public String investNumber;
            public String income;
            public String name;
        }
        
    }
}
