/*
 * Response whose Data wraps a list of Banner objects, a type imported from the request package.
 * The list contents are not printed by toString, since Data keeps the default form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.request.Banner;

import java.io.Serializable;
import java.util.List;

public class BannerResp extends BaseResp implements Serializable {


	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable{
		
		public List<Banner> list;
		
	}

}
