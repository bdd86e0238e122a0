/*
 * Holds an identity-authentication request on top of BaseReq: most fields are strings, while
 * clientType, source and userId are ints.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.app.beans.request.BaseReq;

import java.io.Serializable;

public class AuthReq extends BaseReq implements Serializable
{

	public String arrImg;

	public int clientType;

	public String idCard;

	public String ip;

	public String otherInfo;

	public String promation;

	public String realname;

	public int source;

	public int userId;

}
