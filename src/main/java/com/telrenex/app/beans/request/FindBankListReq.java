/*
 * Request bean with no fields of its own beyond BaseReq.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindBankListReq extends BaseReq implements Serializable {
}
