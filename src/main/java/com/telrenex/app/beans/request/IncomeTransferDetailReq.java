/*
 * Request bean naming one depository record by id to fetch the transfer detail.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class IncomeTransferDetailReq extends BaseReq implements Serializable {

    public String depositoryId;//	托管表id
}
