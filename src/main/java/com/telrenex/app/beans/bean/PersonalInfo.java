/*
 * Holds a user's nickname and signature text as two public strings.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

public class PersonalInfo implements Serializable {
    public String nickName;//用户昵称
    public String personalSign;//个性签名
}
