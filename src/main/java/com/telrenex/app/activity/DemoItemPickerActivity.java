/*
 * Demo screen for the item pickers. One label opens a year/month time picker and shows the moment
 * chosen. The other parses a built-in sample of the address-code JSON and opens a three-level
 * province, city and county picker on it. The time picker is built once in onCreate, while the
 * address data is parsed again on every tap. The listeners here only set label text, show a toast
 * or write log lines.
 */
package com.telrenex.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.AppLog;
import com.telrenex.R;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.consume.beans.response.AddressCodeInfo;
import com.telrenex.consume.utils.itempicker.AddressPickerHelper;
import com.telrenex.consume.utils.address.picker.AddressDataConverter;

import info.enjoycode.itempicker.OptionsPopupWindow;
import info.enjoycode.itempicker.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DemoItemPickerActivity extends Activity {

    private TextView timeText;
    /**
     * Built once in onCreate and reused for every tap; its starting value is the current time.
     */
    TimePopupWindow timePicker;
    private TextView optionsText;
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> counties = new ArrayList<>();

    /**
     * Builds a new SimpleDateFormat on each call, since that class is not thread-safe and no
     * shared instance exists here. The output is a four-digit year, month and day, a space, then
     * hour in 24-hour form and minute.
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_item_picker);

        timeText = (TextView)findViewById(R.id.tvTime);
        optionsText = (TextView)findViewById(R.id.tvOptions);

        // Created in YEAR_MONTH mode; the listener below writes the selected Date into timeText
        // through formatDateTime.
        timePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
        timePicker.setTime(new Date());
        timePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                timeText.setText(formatDateTime(date));
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the bottom of timeText's window with zero offsets and passes a fresh
                // current Date on each tap.
                timePicker.showAtLocation(timeText, Gravity.BOTTOM, 0, 0, new Date());
            }
        });
        //options
        optionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sample response. data.codeList holds two provinces, each with two cities under
                // children, each city with two counties under children, so there are eight county
                // entries in all. Every province is 北京市 with id 10, every city is 北京市 with pid 10
                // and id 01, and every county is 朝阳区 with pid 01 and id 01. data.result and
                // data.msg, plus the outer errorMsg and result, wrap the list.
                String s = "{\n" +
                        "    \"data\": {\n" +
                        "        \"result\": 1,\n" +
                        "        \"msg\": \"字典列表返回成功\",\n" +
                        "        \"codeList\": [\n" +
                        "            {\n" +
                        "                \"id\": \"10\",\n" +
                        "                \"province\": \"北京市\",\n" +
                        "                \"children\": [\n" +
                        "                    {\n" +
                        "                        \"pid\": \"10\",\n" +
                        "                        \"id\": \"01\",\n" +
                        "                        \"city\": \"北京市\",\n" +
                        "                        \"children\": [\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            },\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            }\n" +
                        "                        ]\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"pid\": \"10\",\n" +
                        "                        \"id\": \"01\",\n" +
                        "                        \"city\": \"北京市\",\n" +
                        "                        \"children\": [\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            },\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            }\n" +
                        "                        ]\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": \"10\",\n" +
                        "                \"province\": \"北京市\",\n" +
                        "                \"children\": [\n" +
                        "                    {\n" +
                        "                        \"pid\": \"10\",\n" +
                        "                        \"id\": \"01\",\n" +
                        "                        \"city\": \"北京市\",\n" +
                        "                        \"children\": [\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            },\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            }\n" +
                        "                        ]\n" +
                        "                    },\n" +
                        "                    {\n" +
                        "                        \"pid\": \"10\",\n" +
                        "                        \"id\": \"01\",\n" +
                        "                        \"city\": \"北京市\",\n" +
                        "                        \"children\": [\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            },\n" +
                        "                            {\n" +
                        "                                \"pid\": \"01\",\n" +
                        "                                \"id\": \"01\",\n" +
                        "                                \"county\": \"朝阳区\"\n" +
                        "                            }\n" +
                        "                        ]\n" +
                        "                    }\n" +
                        "                ]\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    },\n" +
                        "    \"errorMsg\": \"\",\n" +
                        "    \"result\": 1\n" +
                        "}";
                // fastjson maps the JSON keys onto AddressCodeInfo by name, and the string is
                // parsed again on each tap.
                AddressCodeInfo addressCodeInfo = JSON.parseObject(s, AddressCodeInfo.class);

                // The parsed info, a new AddressDataConverter, timeText and the listener below are
                // handed to the helper, which shows the picker. The two callbacks receive the
                // selection.
                AddressPickerHelper.showItemPicker(DemoItemPickerActivity.this,
                        addressCodeInfo,
                        new AddressDataConverter(),
                        timeText, new OptionsPopupWindow.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int option1, int option2, int options3) {
                                // Logs the three selected positions joined by commas. For example,
                                // positions 1, 0 and 1 log options---1,0,1.
                                AppLog.logVerbose("options---"+option1 + "," +option2 + "," + options3);
                            }

                            @Override
                            public void onOptionsTextSelect(String province,String region, String district) {
                                // Shows and logs the three names joined by commas. In this sample
                                // every province and city is named 北京市 and every county 朝阳区, so if
                                // the names pass through as in the JSON, every pick reads
                                // 北京市,北京市,朝阳区.
                                ToastUtils.showShortToast(DemoItemPickerActivity.this, province + "," +region + "," + district);
                                AppLog.logVerbose(province + "," +region + "," + district);
                            }

                        });

            }
        });
    }
}
