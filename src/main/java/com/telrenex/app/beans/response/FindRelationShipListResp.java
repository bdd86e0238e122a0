/*
 * Holds a contact-relationship list reply: Data carries Msg and a list of LinkMan entries, each
 * with an int relationshipId and type plus userId, name, mobilePhone and relation strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindRelationShipListResp extends BaseResp {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {
		public String Msg;
		public ArrayList<LinkMan> list;
		public class LinkMan implements Serializable{
			public int relationshipId;
			public String userId;
			public String name;
			public String mobilePhone;
			public String relation;
			public int type;
		}
	}
}
