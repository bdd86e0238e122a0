/*
 * Marriage info request: user id, marital status and child count each as name plus code, spouse
 * name and ID number, and spouse data in contantInfo, all strings.
 */
package com.telrenex.consume.beans.request;

public class MarriageInfoReq extends BaseReq{


    public String userId;//              用户 id 20
    public String  marriageInfo;//              婚姻状况 20
    public String  marriageInfoCode;//              婚姻状况编号 20
    public String  spouseName;//                  配偶名字 20
    public String  childrenCount;//                  子女数量 20
    public String  childrenCountCode;//                  子女数量编号 20
    public String  spouseIdentityNo;//                  配偶身份证号 20
    public String  contantInfo;// 配偶资料
}
