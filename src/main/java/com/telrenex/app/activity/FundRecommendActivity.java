/*
 * A bare activity that returns layout id 0 and leaves view setup and data loading empty.
 */
package com.telrenex.app.activity;

import com.telrenex.app.base.BaseMXActivity;

public class FundRecommendActivity extends BaseMXActivity {
    @Override
    public int setLayoutResId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }
}
