/*
 * Request bean with no fields for the system time, inheriting everything from BaseReq.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetSystemTimeReq extends BaseReq implements Serializable {
}
