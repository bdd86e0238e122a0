/*
 * Flat BaseResp subclass carrying sort rank, image and link strings directly, with no nested data
 * object and no toString override.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class BannerItemResp extends BaseResp implements Serializable {

    public String sortRank;//列排序
    public String imageUrl;//图片地址
    public String hypeLink;//  跳转地址


}
