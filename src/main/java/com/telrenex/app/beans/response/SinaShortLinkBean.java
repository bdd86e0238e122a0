/*
 * Plain bean pairing a short URL with its long URL and an int type.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;

/**
 * 新浪短连接类
 */
public class SinaShortLinkBean implements Serializable {
    public String url_short;
    public String url_long;
    public int type;
}
