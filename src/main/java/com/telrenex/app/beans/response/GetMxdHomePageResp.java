/*
 * Home page response whose Data holds version, result and message strings; it declares no toString
 * override.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取首页数据
 *
 */
public class GetMxdHomePageResp extends BaseResp {
    public  GetMxdHomePageResp.Data data;

    public class Data implements Serializable {
        public String version;
        public String  result;
        public String msg;
    }
}
