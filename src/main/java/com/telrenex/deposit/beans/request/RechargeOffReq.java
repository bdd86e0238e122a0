package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 检查存管充值开关 (depositSwitch/toCheckNewRechargeSwitch); no fields of its own
 */
public class RechargeOffReq extends BaseReq {
}
