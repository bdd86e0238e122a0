/*
 * Shows two optional HTML texts passed in the intent extras, an event explanation and a product
 * explanation, under a fixed title.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

public class GoodsDescriptionActivity extends BaseMXActivity {

    private String eventExplain;
    private String productExplain;
    @ViewInject(value = R.id.tv_activity_info)
    private TextView activityInfoView;
    @ViewInject(value = R.id.tv_goods_info)
    private TextView goodsInfoView;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_integral_introductions;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("说明");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("eventExplain")) {
                eventExplain = bundle.getString("eventExplain");
            }
            if (bundle.containsKey("productExplain")){
                productExplain = bundle.getString("productExplain");
            }
        }
        // A missing or blank extra becomes an empty string, so the conversions below always
        // receive text.
        if (TextHelper.isBlank(eventExplain)) {
            eventExplain = "";
        }
        if (TextHelper.isBlank(productExplain)) {
            productExplain = "";
        }
        // Full-width characters are turned into half-width ones before the symbols are normalized.
        productExplain = NumberUtil.normalizeChineseSymbols(NumberUtil.toHalfWidth(productExplain));
        eventExplain = NumberUtil.normalizeChineseSymbols(NumberUtil.toHalfWidth(eventExplain));
        // Joining the eight-space indent with the parsed HTML yields a plain String, so the text
        // shows without its HTML styling.
        activityInfoView.setText("        "+Html.fromHtml(eventExplain));
        goodsInfoView.setText("        "+Html.fromHtml(productExplain));
    }
}
