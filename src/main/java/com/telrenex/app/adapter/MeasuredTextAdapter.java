/*
 * Shows each string in its own row, which holds two text views with the same text: one is
 * displayed and one is used only for measuring. After layout, a posted task computes the row
 * height from the measuring view's line height, padding and line count, and applies it to the
 * displayed text. The last row also gets an extra half-line view and a tall left-side drawable.
 * Once a height is stored for every position, the sum plus 15 is sent to the listener once.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.telrenex.R;

import java.util.HashMap;
import java.util.Map;

public class MeasuredTextAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private String[] texts;
    private Context context;
    private OnValueChangedListener listener;
    /**
     * Keyed by position, so binding the same position again overwrites its height instead of
     * counting it twice toward the total.
     */
    private HashMap<Integer, Integer> heightMap = new HashMap<Integer, Integer>();
    /**
     * Makes sure the total height is reported to the listener at most once for the adapter's
     * lifetime.
     */
    private boolean heightsReported = false;

    public MeasuredTextAdapter(Context context, String[] texts,
	    OnValueChangedListener l) {
	this.texts = texts;
	this.inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.context = context;
	this.listener = l;
    }

    public int getCount() {
	// The texts array must be non-null, since its length is read directly.
	return texts.length;
    }

    public Object getItem(int position) {
	return texts[position];
    }

    public long getItemId(int position) {
	return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

	// A fresh view is inflated on every call and convertView is ignored, so no row state carries
	// over between bindings.
	View view = View.inflate(context, R.layout.lv_active_text_item, null);

	final TextView realText = ((TextView) view.findViewById(R.id.tv_real_text));
	final TextView measureText = ((TextView) view
		.findViewById(R.id.tv_text_4measure));
	final TextView lastLineText = (TextView) view
		.findViewById(R.id.tv_last_line_text);

	// 真实的，需要展示的问号文字
	realText.setText(texts[position]);
	// 测量用的，不作展示
	measureText.setText(texts[position]);

	// Measuring is deferred to a posted task so it runs after the text has been laid out and
	// getLineCount reflects the wrapped lines, which it may not do inside getView.
	measureText.post(new Runnable() {
	    @Override
	    public void run() {

		// Last row only. For example, with line height 40, padding 10 top and 10 bottom, and 3
		// lines, the block is (40+20)*3 = 180, so the drawable is 180 - 20 = 160 tall and the
		// bottom line view is 20 tall.
		if (position == texts.length - 1) {
		    lastLineText.setVisibility(View.VISIBLE);
		    lastLineText.setHeight(measureText.getLineHeight() / 2);

		    // 左边专用的图片
		    Drawable drawable = context.getResources().getDrawable(
			    R.drawable.pic_wenhao_line_tm);

		    int pictureHeight = (measureText.getLineHeight()
			    + measureText.getPaddingTop() + measureText
			    .getPaddingBottom())
			    * measureText.getLineCount();
		    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
			    pictureHeight - measureText.getLineHeight() / 2);
		    // 设置图片
		    realText.setCompoundDrawables(drawable, null, null, null);
		}

		// The same example gives 180 + 15 = 195 pixels for this row.
		int height = ((measureText.getLineHeight()
			+ measureText.getPaddingTop() + measureText
			.getPaddingBottom())
			* measureText.getLineCount() + 15);
		realText.setHeight(height);

		// 计算出来的高度传给外部
		heightMap.put(position, height);
		// For three rows with heights 195, 100 and 100, the listener receives 395 + 15 = 410 as
		// its second argument, with 0 as the first.
		if (!heightsReported && listener != null
			&& heightMap.size() == getCount()) {
			
		    heightsReported = true;
		    int heightSum = 0;
		    for (Map.Entry<Integer, Integer> entry : heightMap
			    .entrySet()) {
			heightSum += entry.getValue();
		    }

		    listener.onValueChanged(0, heightSum + 15);
		}
	    }
	});

	return view;
    }
}
