/*
 * Second step of a province, city and county picker. It lists the cities of the province chosen
 * before and passes the picked city on to SelectCountyActivity. The province arrives as
 * "city_index", an index into provinceArrayIds, and "top_info" carries the path chosen so far for
 * the top text. When the county screen returns code 1 with a "county" extra, the city name and
 * county are joined. That joined text goes back to the caller under "city_and_county" with code 1.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.StringArrayAdapter;
import com.telrenex.app.base.BaseMXActivity;

public class SelectCityActivity extends BaseMXActivity{

    @ViewInject(R.id.ll_sheng_shi_qu)
    private ListView cityListView;
    @ViewInject(R.id.tv_top_display_info)
    private TextView topInfoText;

    private String cityName, topInfo;
    /**
     * Holds 31 string-array ids, so "city_index" must be from 0 to 30 and must follow this
     * province order.
     */
    private int[] provinceArrayIds = {R.array.beijin_province_item,
            R.array.tianjin_province_item, R.array.heibei_province_item, R.array.shanxi1_province_item, R.array
            .neimenggu_province_item,
             R.array.liaoning_province_item, R.array.jilin_province_item, R.array.heilongjiang_province_item,
             R.array.shanghai_province_item,
            R.array.jiangsu_province_item, R.array.zhejiang_province_item, R.array.anhui_province_item, R.array
            .fujian_province_item,
             R.array.jiangxi_province_item,  R.array.shandong_province_item, R.array.henan_province_item,
             R.array.hubei_province_item,  R.array.hunan_province_item, R.array.guangdong_province_item,
             R.array.guangxi_province_item,  R.array.hainan_province_item, R.array.chongqing_province_item,
             R.array.sichuan_province_item,  R.array.guizhou_province_item, R.array.yunnan_province_item,
             R.array.xizang_province_item,  R.array.shanxi2_province_item, R.array.gansu_province_item,
             R.array.qinghai_province_item,  R.array.linxia_province_item, R.array.xinjiang_province_item};

    /**
     * Stays -1 only when the intent carries no extras at all. In that case no city list or click
     * handler is set up.
     */
    private int provinceIndex = -1;

    @Override
    public int setLayoutResId() {
        return R.layout.sheng_shi_qu_layout;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("选择市",new OnTitleMiddleClickListener[0]);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // getInt returns 0 when the key is missing, so a bundle without "city_index" selects
            // the first array.
            provinceIndex = bundle.getInt("city_index");
            topInfo = bundle.getString("top_info");
            // String concatenation writes "null" when the "top_info" extra is absent.
            topInfoText.setText("" + topInfo);
        }
        iv_topbar_right.setVisibility(View.GONE);
        tv_topbar_right.setVisibility(View.GONE);
        if(provinceIndex != -1){
            String[] cityNames = getResources().getStringArray(provinceArrayIds[provinceIndex]);
            cityListView.setAdapter(new StringArrayAdapter(cityNames));

            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the same array again to turn the tapped position into a name. The name
                    // is kept in cityName for onActivityResult.
                    String[] cityNameArray = getResources().getStringArray(provinceArrayIds[provinceIndex]);
                    cityName = cityNameArray[position];
                    Intent intent = new Intent(SelectCityActivity.this, SelectCountyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    bundle.putInt("province_index", provinceIndex);
                    // The city name is appended after a space, so top_info "A" and city "B" give
                    // "A B" for the next screen.
                    bundle.putString("top_info", topInfo+" "+cityName);
                    intent.putExtras(bundle);
                    // Request code 1 is sent, but onActivityResult checks only the result code.
                    SelectCityActivity.this.startActivityForResult(intent, 1);
                }
            });
        }
        getResources().getStringArray(R.array.province_item);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 counts. Any other code, such as a plain back press, leaves this
        // screen open.
        if(resultCode == 1){
            String result = data.getStringExtra("county");
            Intent intent = new Intent();
            // City and county are joined with no separator, so city "X" and county "Y" give "XY".
            intent.putExtra("city_and_county", cityName+result);
            setResult(1, intent);
            finish();
        }
    }
}
