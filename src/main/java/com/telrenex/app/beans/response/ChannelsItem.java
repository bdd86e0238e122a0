/*
 * Holds one channel's id and name, both as public strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ChannelsItem extends BaseResp implements Serializable{

	public String id;
	public String name;

}
