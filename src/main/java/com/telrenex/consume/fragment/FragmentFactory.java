/*
 * Maps a tab index to a new fragment instance: 0, 1 and 2 each give a fresh object on every call,
 * and any other index throws.
 */
package com.telrenex.consume.fragment;

import com.telrenex.app.base.BaseMXFragment;
import com.telrenex.app.base.BaseMinXinFragment;

/**
 * 创建Fragment的工厂
 */
public class FragmentFactory {

    /**
     * 根据指定的索引初始化fragment
     */
    public static BaseMinXinFragment createFragment(int index) {
        // Declared as BaseMXFragment but returned as BaseMinXinFragment, so this compiles only if
        // BaseMXFragment is assignable to BaseMinXinFragment.
        BaseMXFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new BorrowMoneyStep1Fragment();
                break;
            case 1:
                fragment = new ApplyBorrowIncreaseInfofragment();
                break;
            case 2:
                fragment = new LindingThirdFragment();
                break;
            default:
                // The message carries the bad index, so a caller passing 3 or -1 fails fast here.
                throw new RuntimeException("指定索引的fragment找不到---" + index);
        }

        return fragment;
    }
}
