/*
 * Notice request where all three fields are strings, so deviceVersion travels as text such as
 * 1.0.2, not as a parsed number.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/*
* / app公告
* app公告：（3）版本更新（4）贷后管理（5）性能升级
* */
public class NoticeReq  extends BaseReq implements Serializable {
    public String deviceType;	//	设备类型"1"ios"2"安卓
    public String noticeType;	//	公告类型
    public String deviceVersion;	//	设备版本号   1.0.2	格式为数字加小数点



}
