/*
 * Holds the investor list for a loan listing: Data gives totalCount and a list of InvesterInfo
 * rows with id, names, num, money and date.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 查询借款标的投资人信息
 */
public class FindInvesterResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

    	/**
    	 * totalCount is received on its own; nothing here keeps it equal to list.size().
    	 */
    	public int totalCount;
    	
    	public List<InvesterInfo> list;
    	
    	public class InvesterInfo implements Serializable {
    		
    		public int id;
    		
    		public String userName;
    		
    		public String realName;
    		
    		public String num;
    		
    		public double money;
    		
    		public String date;
    	}
    }
}
