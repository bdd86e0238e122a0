/*
 * Shows a static version-notes screen from its layout under a titled top bar and loads no data.
 */
package com.telrenex.app.activity;

import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

public class VersionDetail extends BaseMXActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.activity_version_detail;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("版本说明");
    }

    @Override
    public void loadData() {

    }
}
