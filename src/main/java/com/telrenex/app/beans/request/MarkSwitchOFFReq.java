package com.telrenex.app.beans.request;

import java.io.Serializable;

//判断线上红点消息开关
public class MarkSwitchOFFReq extends BaseReq implements Serializable {
}
