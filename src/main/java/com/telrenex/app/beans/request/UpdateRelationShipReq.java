/*
 * Request carrying a contact's phone, name and relation, with relationshipId naming the record
 * being changed.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class UpdateRelationShipReq extends BaseReq implements Serializable {

    public String mobilePhone;//手机号码
    public String name;//  姓名
    public String relation;//亲友关系
    public String relationshipId;//主键id
}
