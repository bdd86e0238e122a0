/*
 * Response bean whose Data holds a result and a nested JdWithdrawRes of upper-case named strings,
 * among them AMOUNT, FEE, CARDNBR, several URL fields and SIGN, plus result, msg and parameters.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DepositWithdrawResp extends BaseResp implements Serializable {

	public Data data;

	public class Data implements Serializable {
		public String result;
		public JdWithdrawRes jdWithdrawRes;

		/**
		 * Inner class of Data; every field is a String, including AMOUNT and FEE, so numeric use
		 * needs parsing by whoever reads them.
		 */
		public class JdWithdrawRes implements Serializable{
			public  String COINSTCODE;
			public  String BANKCODE;
			public  String BANKNAME;
			public  String BACKGROUND_URL;
			public  String TRXDATE;
			public  String ISS_BANK_PROVINCE;
			public  String ISS_BANK_CITY;
			public  String BANK_CNAPS;
			public  String FEE;
			public  String ORDERNO;
			public  String CARD_BIND;
			public  String TRANSACTION_URL;
			public  String AMOUNT;
			public  String CARDNBR;
			public  String SIGN;
			public String FORGERPWD_URL;
			public String NAME;
			public String IDNO;
			public String BANK_CODE;
			public String BANK_NAME_CN;
			public String BANK_NAME_EN;
			public String PHONE;
			public String ROUT_CODE;
			public String ROUT_FLAG;
			public String ACQRES;
			public String COINSTCHANNEL;
			public String TARGET_URL;
			/**
			 * These lower-case result and msg fields are distinct from Data.result and from the
			 * inherited response fields.
			 */
			public String result;
			public String msg;
			public String parameters;
		}
	}


	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
	}


}
