/*
 * Request bean with no fields, carrying only what it inherits from BaseReq.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetProvinceCityReq extends BaseReq implements Serializable {
}
