package com.telrenex.app.utils;

import com.telrenex.app.beans.bean.CarInfo;

import java.util.Comparator;

public class CarInfoComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSortLetters((CarInfo) lhs , (CarInfo) rhs);
    }

    public int compareSortLetters(CarInfo o1, CarInfo o2) {
        // "@" sorts before everything else and "#" after everything else. Other values compare by
        // string order. Two equal values return 0.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        int flag1 = !o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("#") ? (!o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("@") ? 0 : 1) : -1;

        return flag1 != 0 ?flag1:o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
