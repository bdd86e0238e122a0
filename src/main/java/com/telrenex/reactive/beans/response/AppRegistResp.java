/*
 * Registration response: the BaseResp fields plus a nested data object with a message, an auth key
 * and an int result code. The response and the nested object are both serializable, and toString
 * prints all three data fields.
 */
package com.telrenex.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AppRegistResp extends BaseResp implements Serializable
{
    public DataEntity data;

    public static class DataEntity implements Serializable
    {
        public String Msg;

        public String authKey;

        public int result;

        @Override
        public String toString()
        {
            return "DataEntity{" +
                    "Msg='" + Msg + '\'' +
                    ", autyKey='" + authKey + '\'' +
                    ", result=" + result +
                    '}';
        }
    }
}
