/*
 * Serializable education record for a user; the highest degree is kept both as a display name and
 * as a code.
 */
package com.telrenex.consume.beans.bean;

import java.io.Serializable;

public class EducData implements Serializable {
    public String userId;
    /*    最高学历*/
    public String highestDegreeName;
    public String highestDegreeCode;
    /*    毕业院校*/
    public String graduationSchool;
    /*    毕业年份*/
    public String graduationYear;
    /*    毕业月份*/
    public String graduationMonth;
}
