/*
 * Image download request: required file name and user id, with optional width and length left null
 * to get the original size.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class DownLoadPtoReq extends BaseReq implements Serializable{
    public Integer sizewide;//下载的图片宽度（非必填，默认为原大小）
    public Integer sizeLong;//下载的图片长度（非必填，默认为原大小）
    public String fileName;//文件唯一编号（必填）
    public String userId;//用户请求的 userid（必填）
}
