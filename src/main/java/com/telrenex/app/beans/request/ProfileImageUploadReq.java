/*
 * Avatar upload request that declares no Serializable itself, unlike most siblings.
 */
package com.telrenex.app.beans.request;

//个人信息个人头像上传
public class ProfileImageUploadReq extends BaseReq {

    public String photoCode;//头像
    public String photoType;//图像类型
    public String userId;
}
