/*
 * Reads the picked province index and the names chosen so far from the intent, takes the city name
 * from the end of those names, and collects that city's counties from the cached address
 * dictionary. A tap on a row sends that name back and closes the screen.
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
import com.telrenex.consume.beans.response.AddressCodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of region picking, after SelectCityActivity: lists the counties of the chosen city and
 * returns the tapped one as "county" with result code 1. SelectCityActivity passes
 * "province_index" (a position in R.array.province_item), "index" (the city's position) and
 * "top_info" (the names picked so far, the city last).
 *
 * The county names come from the address dictionary the app keeps
 * (AppContext.getCachedAddressCodes), the only county data it holds: the province and the city
 * are found there by name. Without the dictionary, or without that city in it, the list is empty.
 */
public class SelectCountyActivity extends BaseMXActivity {

    @ViewInject(R.id.ll_sheng_shi_qu)
    private ListView countyListView;
    @ViewInject(R.id.tv_top_display_info)
    private TextView topInfoText;

    /**
     * Starts empty, so the adapter and the click handler still work when no extras arrive.
     */
    private String[] countyNames = new String[0];

    @Override
    public int setLayoutResId() {
        return R.layout.sheng_shi_qu_layout;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("选择区县", new OnTitleMiddleClickListener[0]);
        iv_topbar_right.setVisibility(View.GONE);
        tv_topbar_right.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String topInfo = bundle.getString("top_info");
            topInfoText.setText("" + topInfo);
            // A missing province_index reads as 0, which selects the first province of the array.
            String provinceName = getResources().getStringArray(R.array.province_item)[bundle.getInt("province_index")];
            // SelectCityActivity appends the city to top_info after a space.
            String cityName = topInfo == null ? "" : topInfo.substring(topInfo.lastIndexOf(' ') + 1);
            countyNames = findCounties(provinceName, cityName);
        }
        countyListView.setAdapter(new StringArrayAdapter(countyNames));
        countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("county", countyNames[position]);
                // The result code is 1, not RESULT_OK, so the caller must check for 1.
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * The dictionary names carry the suffix (山东省, 济南市) that the picker's lists may leave off
     * (山东), so a name matches when it starts with the picked one.
     */
    private String[] findCounties(String provinceName, String cityName) {
        List<String> names = new ArrayList<>();
        AddressCodeInfo codes = app.getCachedAddressCodes();
        // A null at any level of the dictionary gives an empty list rather than an error.
        if (codes == null || codes.data == null || codes.data.dictList == null) {
            return new String[0];
        }
        for (AddressCodeInfo.AddressCodeDetail.AddressListInfo dict : codes.data.dictList) {
            if (dict.codeList == null) {
                continue;
            }
            for (AddressCodeInfo.AddressCodeDetail.ProvinceEntity province : dict.codeList) {
                // Every province whose name starts with the picked one is searched. An empty city
                // name, as when top_info is missing, matches every city, so all the province's
                // counties are listed.
                if (province.province == null || !province.province.startsWith(provinceName) || province.children == null) {
                    continue;
                }
                for (AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry city : province.children) {
                    if (city.city == null || !city.city.startsWith(cityName) || city.children == null) {
                        continue;
                    }
                    for (AddressCodeInfo.AddressCodeDetail.ProvinceEntity.CityEntry.CountyEntity county : city.children) {
                        // Names are added in dictionary order; when several cities or dictionaries
                        // match, their counties are all added, one after another.
                        names.add(county.county);
                    }
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public void loadData() {

    }
}
