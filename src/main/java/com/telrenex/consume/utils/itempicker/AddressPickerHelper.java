/*
 * Shows a three-column wheel picker for any data source. It converts the source to an ItemBean
 * tree and flattens the tree into the parallel lists that ItemPickerWindow takes. Column one holds
 * the top-level names, column two one list per top-level entry, and column three one list per
 * second-level entry, all in tree order.
 */
package com.telrenex.consume.utils.itempicker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.telrenex.consume.utils.itempicker.source.ItemConverter;

import info.enjoycode.itempicker.ItemBean;
import info.enjoycode.itempicker.ItemPickerWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于将JavaBean 数据转换为对应的ItemPicker样式并展示
 */
public class AddressPickerHelper {

    public static <T> void showItemPicker(@NonNull Activity activity, T dataSource, ItemConverter<T> converter,
                                              View showAnchor, ItemPickerWindow.OnWheelListener onWheelListener) {

        ItemPickerWindow itemPicker = new ItemPickerWindow(activity);
        ArrayList<String> items = new ArrayList<>();
        ArrayList<ArrayList<String>> detailItems = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> subDitailItems = new ArrayList<>();

        // Without a converter nothing is shown. If the converter returns null, the picker still
        // opens with empty columns.
        if (null != converter) {
            ItemBean itemBean = converter.toItemBean(dataSource);
            if (null != itemBean) {
                List<ItemBean> firstFields = itemBean.items;
                for (int i = 0; i < firstFields.size(); i++) {
                    ArrayList<String> detailItemsString = new ArrayList<String>();
                    ArrayList<ArrayList<String>> subDitailItemsString = new ArrayList<ArrayList<String>>();
                    for (int j = 0; j < firstFields.get(i).items.size(); j++) {
                        detailItemsString.add(firstFields.get(i).items.get(j).itemName);
                        ArrayList<String> subLast = new ArrayList<>();
                        for (int k = 0; k < firstFields.get(i).items.get(j).items.size(); k++) {
                            subLast.add(firstFields.get(i).items.get(j).items.get(k).itemName);
                        }
                        // Empty lists are added too, so each entry keeps its parent's index.
                        subDitailItemsString.add(subLast);
                    }
                    // items, detailItems and subDitailItems grow together, so index i refers to
                    // the same top-level entry in all three.
                    items.add(itemBean.items.get(i).itemName);
                    detailItems.add(detailItemsString);
                    subDitailItems.add(subDitailItemsString);
                }
            }

            itemPicker.setPicker(items, detailItems, subDitailItems, true);
            // The first entry of each column is selected, and the wheel listener is attached only
            // after the window is shown.
            itemPicker.setSelectOptions(0, 0, 0);
            itemPicker.showAtLocation(showAnchor, Gravity.BOTTOM, 0, 0);
            itemPicker.setOnWheelListener(onWheelListener);
        }

    }


}
