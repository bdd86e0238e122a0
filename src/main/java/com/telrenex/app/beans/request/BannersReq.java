/*
 * Request bean carrying one node id string; FindBannerImageByNodeIdReq holds the same field.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class BannersReq extends BaseReq implements Serializable {

	public String nodeId;
}
