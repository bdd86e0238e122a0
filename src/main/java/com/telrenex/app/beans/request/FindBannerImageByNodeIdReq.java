/*
 * Request bean carrying one node id string, like BannersReq.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindBannerImageByNodeIdReq extends BaseReq implements Serializable {
	public String nodeId;
}
