package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetBankcardTypeReq extends BaseReq implements Serializable {
    /**
     * "1" single-transaction limit, "2" daily limit, "3" monthly limit; null returns all kinds.
     */
    public String type;//1单笔限额/  2 单日限额/  3单月限额/  null所有
}
