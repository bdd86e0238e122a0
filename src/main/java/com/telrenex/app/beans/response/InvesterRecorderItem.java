/*
 * One row of a loan's investor list. The money amount is a boxed Double, so it can be null.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;

/**
 * @Description 获取投资记录
 */
public class InvesterRecorderItem implements Serializable {

	/**
	 * A fixed version id keeps serialized rows readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id defaults to 0 when unset.
	 */
	public int id;
	/** 投资人的真实姓名 */
	public String realName;
	/** 投资人账户名字 */
	public String userName;
	/** 投资时间（到秒） */
	public String createTime;
	/** 投资金额 */
	public Double money;

}
