/*
 * Serializable base with result, error code and two separate error message strings.
 */
package com.telrenex.deposit.beans.response;

import java.io.Serializable;

public class DepositBaseResp implements Serializable {
    public String result ;
    public String errMsg ;
    public String errCode ;

    public String errorMsg ;
}
