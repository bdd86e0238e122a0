/*
 * Holds the title, image, link and summary text for one share.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public String title;
    public String img;
    public String url;
    public String digest;


}
