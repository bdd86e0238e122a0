/*
 * Request bean pairing an item id with the user id to fetch details.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetItemDetailInfoReq extends BaseReq implements Serializable {
    public String id;
    public String userId;
}
