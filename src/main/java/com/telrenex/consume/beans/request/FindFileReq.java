/*
 * Request naming one file by its unique number, up to 255 characters.
 */
package com.telrenex.consume.beans.request;

public class FindFileReq extends BaseReq{
            public  String fileName;//             String必填  文件唯一编号  255
}
