/*
 * Request pairing a userId with an addressId, both plain strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SetDefaultJfAddressVoReq extends BaseReq implements Serializable{
    public String userId;
    public String addressId;





}
