/*
 * Shows a full-screen popup listing the strings in items, with the row at selectedIndex drawn in
 * orange with a check mark and the others in grey. Callers chain create, setItems, setListener and
 * setSelectedIndex, then call showAtLocation or showAsDropDown. Both show methods build the same
 * list, differing only in where the popup is placed. Tapping a row reports its text and index to
 * the listener, stores that index as the new selection and dismisses the popup. Tapping outside
 * the list also dismisses it.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.utils.PixelUtils;

/**
 * Popup的item选择框
 */
public class FinanceOptionPopup {

    /**
     * Receives the tapped row's text and its index into items.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(String name, int pos);
    }

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedIndex is called. Each tap
     * overwrites it, so showing the same instance again highlights the last choice.
     */
    private int selectedIndex;

    /**
     * The adapter reads this field directly on every getCount and getView call, not a copy taken
     * at show time.
     */
    private String[] items;

    private final Context context;

    /**
     * Holds the popup built by the most recent show call. The click handlers dismiss through this
     * field.
     */
    private PopupWindow popupWindow;

    /**
     * May stay null; both click handlers check it before calling.
     */
    OnOptionSelectedListener listener;

    public FinanceOptionPopup(Context context) {
        this.context = context;
    }

    /**
     * Equivalent to the constructor, provided so the setters can be chained from one expression.
     */
    public static FinanceOptionPopup create(Context context) {
        return new FinanceOptionPopup(context);
    }

    public FinanceOptionPopup setItems(String[] items) {
        this.items = items;
        return this;
    }

    public FinanceOptionPopup setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * 设置选中到哪一项目
     */
    public FinanceOptionPopup setSelectedIndex(int selectedIndex) {
        // Not range-checked; an index outside 0..items.length-1 simply leaves every row
        // unhighlighted.
        this.selectedIndex = selectedIndex;
        return this;
    }


    /**
     * content is required and is not null-checked here, since its height is read to place the
     * popup.
     */
    public PopupWindow showAtLocation(View view, View content){
        // Each failed guard returns null without showing anything, so callers must handle a null
        // result.
        if (context == null) {
            Toast.makeText(context, "context can't be null", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (items == null) {
            Toast.makeText(context, "items can't be null", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (view == null) {
            Toast.makeText(context, "view can't be null", Toast.LENGTH_SHORT).show();
            return null;
        }
        // A new window is built on every call; nothing from an earlier popup is reused.
        popupWindow = new PopupWindow(context);
        // popup的布局
        View popView = LayoutInflater.from(AppContext.getContext()).inflate(
                R.layout.finance_popupwindow, null);
        // The popup fills the screen, so a click reaching the root view lands outside the list and
        // closes the popup.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView listView = (ListView) popView
                .findViewById(R.id.lv_listview);
        // Only getCount and getView matter here; getItem and getItemId return fixed placeholders.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }
            @Override
            public Object getItem(int arg0) {
                return null;
            }
            @Override
            public long getItemId(int arg0) {
                return 0;
            }
            @Override
            public View getView(int position, View arg1, ViewGroup arg2) {
                // arg1 (the recycled view) is ignored, so every call inflates a fresh row.
                View popView = LayoutInflater.from(AppContext.getContext())
                        .inflate(R.layout.finance_popupwindow_item, null);
                TextView tvName = (TextView) popView
                        .findViewById(R.id.tv_name);
                // 分割线
                TextView tvLine = (TextView) popView
                        .findViewById(R.id.tv_line);
                tvName.setText(items[position]);

                if (selectedIndex == position) {
                    tvName.setTextColor(Color.parseColor("#FE6F06"));
                    Drawable drawable = AppContext.getContext().getResources().getDrawable(R.drawable.finance_pick_choose);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set from its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    tvName.setCompoundDrawables(null, null, drawable, null);
                }else{
                    tvName.setTextColor(Color.parseColor("#666666"));
                    tvName.setCompoundDrawables(null, null, null, null);

                }

                // The last row hides its divider. INVISIBLE rather than GONE keeps the divider's
                // space, so all rows stay the same height.
                if (position == items.length - 1) {
                    tvLine.setVisibility(View.INVISIBLE);
                } else {
                    tvLine.setVisibility(View.VISIBLE);
                }

                return popView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (listener != null) {
                    // The listener runs before the selection is updated and before the popup is
                    // dismissed.
                    listener.onOptionSelected(items[position], position);
                }
                setSelectedIndex(position);
                ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows are sized at 45dp each. For example, 3 items give 135dp and 5 items give 225dp.
        // With more than five items the list is fixed at 247.5dp, which is five and a half rows,
        // and it scrolls.
        if (items.length > 5) {
            params.height = (int)PixelUtils.dipToPixels(AppContext.getContext().getResources(), 247.5f);
        } else {
            // The int product is widened to float. With an empty array the list height is 0.
            params.height = (int) PixelUtils.dipToPixels(AppContext.getContext().getResources(), 45 * items.length);
        }
        listView.setLayoutParams(params);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // There is no window background, so only the inflated layout is drawn.
        popupWindow.setBackgroundDrawable(null);

        int statusBarHeight = TitleBar.getStatusBarHeight();
        int contentHeight = content.getHeight();
        // 根据View的位置和传进来的Content找到popup弹框的Y坐标
        popupWindow.showAtLocation(view, 0, 0, view.getHeight()+statusBarHeight+contentHeight);
        return popupWindow;
    }



    /**
     * 在View下方出现一个popup选择框
     *
     * @param view 触发弹出框的View
     */
    public PopupWindow showAsDropDown(View view) {
        // Builds the same list, height rules and click handling as showAtLocation, but needs no
        // content view.
        if (context == null) {
            Toast.makeText(context, "context can't be null", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (items == null) {
            Toast.makeText(context, "items can't be null", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (view == null) {
            Toast.makeText(context, "view can't be null", Toast.LENGTH_SHORT).show();
            return null;
        }
        popupWindow = new PopupWindow(context);
        View popView = LayoutInflater.from(AppContext.getContext()).inflate(
                R.layout.finance_popupwindow, null);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ListView listView = (ListView) popView
                .findViewById(R.id.lv_listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }
            @Override
            public Object getItem(int arg0) {
                return null;
            }
            @Override
            public long getItemId(int arg0) {
                return 0;
            }
            @Override
            public View getView(int position, View arg1, ViewGroup arg2) {
                View popView = LayoutInflater.from(AppContext.getContext())
                        .inflate(R.layout.finance_popupwindow_item, null);
                TextView tvName = (TextView) popView
                        .findViewById(R.id.tv_name);
                // 分割线
                TextView tvLine = (TextView) popView
                        .findViewById(R.id.tv_line);
                tvName.setText(items[position]);

                if (selectedIndex == position) {
                    tvName.setTextColor(Color.parseColor("#FE6F06"));
                    Drawable drawable = AppContext.getContext().getResources().getDrawable(R.drawable.finance_pick_choose);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                   tvName.setCompoundDrawables(null, null, drawable, null);
                }else{
                    tvName.setTextColor(Color.parseColor("#666666"));
                    tvName.setCompoundDrawables(null, null, null, null);
                }

                if (position == items.length - 1) {
                    tvLine.setVisibility(View.INVISIBLE);
                } else {
                    tvLine.setVisibility(View.VISIBLE);
                }

                return popView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (listener != null) {
                    listener.onOptionSelected(items[position], position);
                }
                setSelectedIndex(position);
                ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (items.length > 5) {
            params.height = (int)PixelUtils.dipToPixels(AppContext.getContext().getResources(), 247.5f);
        } else {
            params.height = (int) PixelUtils.dipToPixels(AppContext.getContext().getResources(), 45 * items.length);
        }
        listView.setLayoutParams(params);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(null);
        // Anchors the popup just below view, with no offset.
        popupWindow.showAsDropDown(view);

        return popupWindow;
    }
}
