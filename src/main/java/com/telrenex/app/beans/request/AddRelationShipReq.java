package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * { type: "addFamilyOrWeibo", userId: "", family=no or have
 * ¬where=&name=&relation=&mobilePhone=&phoneType=0&familyStatus=not
 * empty(================================================)
 * 
 * weibo=&friend=&weiboPhone=&weiboType=0&weiboStatus=not
 * 
 */
public class AddRelationShipReq extends BaseReq implements Serializable {

	/**
	 * The doc comment describes family and weibo field sets, but this class has one shared name,
	 * relation and mobilePhone.
	 */
	public String userId;

	public String name;// 紧急联系人姓名或微信/微博名字
	/**
	 * One field serves both uses: codes 0 to 7 for an emergency contact, and 0 WeChat, 1 Weibo, 2
	 * QQ for the social account type.
	 */
	public String relation;// 与紧急联系人关系 0:父亲 1:母亲 2:子女 3:配偶
							// 4:同事 5:同学 6:亲属 7:朋友，weibotype 0:微信 1:微博 2:QQ
	public String mobilePhone;// 衣礼联系人手机或微信/微博号
	/**
	 * Here type records whether the user has filled this in before, 0 for no and 1 for yes.
	 */
	public String type;// 之前是否有过填写（0：无，1：有）
}
