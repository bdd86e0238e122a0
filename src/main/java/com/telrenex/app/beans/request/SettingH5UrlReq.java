/*
 * Request whose only field of its own is one typeSign string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SettingH5UrlReq extends BaseReq implements Serializable {
    public String typeSign;
}
