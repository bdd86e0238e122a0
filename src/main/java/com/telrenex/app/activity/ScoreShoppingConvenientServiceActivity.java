/*
 * Shows the point mall's convenient-service page with its own layout and title. It loads no data.
 */
package com.telrenex.app.activity;

import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

/*
* 积分商城--便民服务
* */
public class ScoreShoppingConvenientServiceActivity extends BaseMXActivity {

    @Override
    public int setLayoutResId() {
        return R.layout.score_shopping_convenient_service;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("便民服务",new OnTitleMiddleClickListener[0]);
    }

    @Override
    public void loadData() {

    }

}
