/*
 * Serializable holder with a single string field for the graduating school.
 */
package com.telrenex.consume.beans.bean;

import java.io.Serializable;

public class EducInfo implements Serializable {
    /*    毕业院校*/
    public String graduateSchool;
}
