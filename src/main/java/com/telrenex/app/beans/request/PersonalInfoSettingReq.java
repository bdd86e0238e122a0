/*
 * Request bean sending the user id and a personal info string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class PersonalInfoSettingReq extends BaseReq implements Serializable {

    public String userId;

    public String personalInfo;//个人信息
}
