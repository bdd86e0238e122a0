// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.response;

import java.io.Serializable;

/**
 * The envelope every server answer shares: result is "1" on success, errorMsg says why not.
 */
public class BaseResp implements Serializable {
    public String result;
    public String errorMsg;
    public String message;
    public String code;
}
