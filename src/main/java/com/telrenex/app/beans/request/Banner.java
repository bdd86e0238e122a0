/*
 * Holds an image url and a jump link, exposed both as public fields and through getters and
 * setters.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 轮播广告列表
 * 
 */
public class Banner extends BaseReq implements Serializable{

	/**
	 * Fixes the serialization id so class changes don't alter it.
	 */
	private static final long serialVersionUID = 1L;
	public String url;
	public String hypeLink; // 跳转url
	public String getHypeLink() {
		return hypeLink;
	}
	public void setHypeLink(String hypeLink) {
		this.hypeLink = hypeLink;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
