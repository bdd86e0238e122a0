/*
 * Address-code response: data lists provinces, each nesting cities, each nesting counties.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressCodeResp extends BaseResp{
	public Data data;



	public static class Data  implements Serializable{
		public String msg;
		/**
		 * Empty list by default, so a new Data never starts with null here.
		 */
		public List<Province> codeList=new ArrayList<>();
		public int result;

	}

	/**
	 * Non-static inner class, so direct construction needs an AddressCodeResp instance.
	 */
	public class Province implements Serializable{
		public String id;
		public String province;
		public List<City> children=new ArrayList<>();
	}
	public class City implements Serializable{
		public String id;
		public String city;
		public String pid;
		public List<Country> children=new ArrayList<>();
	}
	public class Country implements Serializable{
		public String id;
		public String country;
		public String pid;
	}
}
