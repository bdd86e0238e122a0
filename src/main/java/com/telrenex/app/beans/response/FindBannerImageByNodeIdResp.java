/*
 * Holds the reply to a banner-image query by node: Data wraps a list of ImageEntity items, each
 * carrying a title, url and hypeLink string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindBannerImageByNodeIdResp extends BaseResp {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {
		public ArrayList<ImageEntity> list;

		public class ImageEntity implements Serializable {
			public String title;
			public String url;
			public String hypeLink;
		}
	}

}
