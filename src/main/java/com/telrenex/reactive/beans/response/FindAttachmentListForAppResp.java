/*
 * Response whose data object holds a list of AuthType.ImageObj items. Here Data is a non-static
 * inner class, unlike the static Data in sibling responses.
 */
package com.telrenex.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.response.AuthType;

import java.io.Serializable;
import java.util.ArrayList;

public class FindAttachmentListForAppResp extends BaseResp
{

    public Data data;

    public class Data implements Serializable
    {
        public ArrayList<AuthType.ImageObj> list;
    }
}
