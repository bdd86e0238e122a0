package com.telrenex.app.beans.request;

import java.io.Serializable;

//fn-推荐fn
public class RecommendFundReq extends BaseReq implements Serializable {

}
