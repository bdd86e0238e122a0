/*
 * Serializable credit card record with name, number, limit and email fields, plus a Class
 * reference in clazz.
 */
package com.telrenex.consume.beans.bean;

import java.io.Serializable;

public class CreditCardInfo implements Serializable {
    public String name;
    public String num;
    public Class clazz;
    public String email;
    public String limit;
    public String emailpwd;
    public String emailSinglepwd;
}
