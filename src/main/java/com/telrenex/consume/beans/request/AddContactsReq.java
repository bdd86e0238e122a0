package com.telrenex.consume.beans.request;

/**
 * The contact list travels as one string, not as a typed list.
 */
public class AddContactsReq extends BaseReq{
            public String lnContactInfo;//  String  必填   其他联系人列表
}
