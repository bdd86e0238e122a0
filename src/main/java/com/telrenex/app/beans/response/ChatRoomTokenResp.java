/*
 * Chat room token reply with the inherited error fields plus a Data holding a numeric result, a
 * message and the token string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 聊天室token返回类
 */
public class ChatRoomTokenResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        // Data has no toString override, so it prints as Object's default text.
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public int result;
        public String msg;
        public String token;
    }
}
