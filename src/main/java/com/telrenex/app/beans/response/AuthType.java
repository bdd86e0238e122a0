/*
 * Plain serializable holder, not a BaseResp, of a title and a list of ImageObj entries, each with
 * url and url1 strings.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthType implements Serializable {

	public String title;
	public ArrayList<ImageObj> images;

	public class ImageObj implements Serializable{
		public String url;
		public String url1;
	}

}
