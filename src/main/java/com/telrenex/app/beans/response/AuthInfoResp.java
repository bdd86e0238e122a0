/*
 * Response whose Data describes one record as strings: ids, score, note, status, dates, a type
 * name, and an extra otherInfo payload. A nested OtherInfo type lays out a structured form of that
 * extra data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AuthInfoResp extends BaseResp {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {
		public String id;
		public String authTypeId;
		public String approveTime;
		public String score;
        public String note;
        public String status;
        public String validDate;
		public String authTypeName;

		/**
		 * otherInfo is held as a raw String, so getting the OtherInfo shape below from it takes a
		 * separate parse step.
		 */
		public String otherInfo;


		/**
		 * Groups three name/value/chinese triples, Valid, RealName and IdCard, together with an
		 * int type that is 0 unless set.
		 */
		public class OtherInfo implements Serializable {
			public Valid valid;
			public RealName realName;
			public IdCard idCard;
			public int type;

			public class Valid implements Serializable {
				public String name;
				public String value;
				public String chinese;
			}

			public class RealName implements Serializable {
				public String name;
				public String value;
				public String chinese;
			}

			public class IdCard implements Serializable {
				public String name;
				public String value;
				public String chinese;
			}
		}
	}
}
