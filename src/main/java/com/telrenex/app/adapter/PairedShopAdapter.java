/*
 * Lays out a list of goods two per row, so the row count is the item count halved and rounded up.
 * Row p shows items 2p on the left and 2p+1 on the right, loading each image through the shared
 * image loader and showing a sold-out icon when the stock count is zero or below. Clicking a cell
 * reports the item's absolute index and the item to the listener set through
 * setOnItemClickListener. On the last row of an odd-length list, the right cell is hidden.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.BankNameList;

import java.util.List;

public class PairedShopAdapter extends BaseAdapter {

    public LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance()
	    .getBaseContext());

    private BitmapUtils imageLoaderHelper = new BitmapUtils(
	    AppContext.getContext());

    private List<BankNameList> data;

    private OnValueChangedListener listener;

    /**
     * The context argument is ignored; data and the click listener arrive through their setters.
     */
    public PairedShopAdapter(Context context) {
    }

    @Override
    public int getCount() {
	// For 5 items this gives 5/2 + 5%2 = 2 + 1 = 3 rows, and for 4 items it gives 2 rows.
	return null == data ? 0 : data.size() / 2 + data.size() % 2;
    }

    public void setOnItemClickListener(OnValueChangedListener listener) {
	this.listener = listener;
    }

    /**
     * Only stores the reference; the caller triggers the list redraw after changing data.
     */
    public void setData(List<BankNameList> data) {
	this.data = data;
    }

    @Override
    public Object getItem(int position) {
	return null;
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }
    /**
     * Resource id 0 for the loading, empty-URI and failure cases means no placeholder image is
     * shown, and loaded images are cached both in memory and on disk.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(0)
        .showImageForEmptyUri(0)
        .showImageOnFail(0)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build() ;

    /**
     * Shared loader instance from AppContext, used for both cells of every row.
     */
    ImageLoader imageLoader = AppContext.getImageLoader();
    public View getView(final int position, View convertView, ViewGroup parent) {

	final ViewHolder holder;

	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.lv_item_smallcredit_bigshop,
		    null);

	    holder.leftImage = (ImageView) convertView
		    .findViewById(R.id.iv_smallcredit_bigshop_sp_left);
	    holder.leftNothingIcon = (ImageView) convertView
		    .findViewById(R.id.iv_nothing_icon_left);
	    holder.leftName = (TextView) convertView
		    .findViewById(R.id.tv_smallcredit_bigshop_sp_left);
	    holder.leftScore = (TextView) convertView
		    .findViewById(R.id.tv_smallcredit_bigshop_credits_left);
	    holder.leftPrice = (TextView) convertView
		    .findViewById(R.id.tv_smallcredit_bigshop_price_left);
	    holder.leftContainer = (RelativeLayout) convertView
		    .findViewById(R.id.rl_left_credit_spinfo);

	    holder.rightImage = (ImageView) convertView
		    .findViewById(R.id.iv_smallcredit_bigshop_sp_right);
	    holder.rightNothingIcon = (ImageView) convertView
		    .findViewById(R.id.iv_nothing_icon_right);
	    holder.rightName = (TextView) convertView
		    .findViewById(R.id.tv_smallcredit_bigshop_sp_right);
	    holder.rightScore = (TextView) convertView
		    .findViewById(R.id.tv_smallcredit_bigshop_credits_right);
	    holder.rightPrice = (TextView) convertView
		    .findViewById(R.id.tv_smallcredit_bigshop_price_right);
	    holder.rightContainer = (RelativeLayout) convertView
		    .findViewById(R.id.rl_right_credit_spinfo);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}

	// Row 2, for example, maps to items 4 and 5 in the data list.
	final int leftPos = position * 2;
	final int rightPos = leftPos + 1;

	if (leftPos < data.size()) {
	    final BankNameList left = data.get(leftPos);
	    // The image URL is the item's path and image name joined with "/".
	    imageLoader.displayImage(left.path
		    + "/" + left.image, holder.leftImage,displayOptions);
	    // itemSurplus must be a numeric string, or Integer.parseInt throws while binding the row.
	    if (Integer.parseInt(left.itemSurplus) <= 0) {
		holder.leftNothingIcon.setVisibility(View.VISIBLE);
	    } else {
		holder.leftNothingIcon.setVisibility(View.GONE);
	    }
	    holder.leftName.setText(left.name);
	    holder.leftScore.setText(left.score + " ");
	    holder.leftPrice.setText(left.price + "元");
	    // The listener is read at click time, so it can be set after rows are shown. leftPos is
	    // the index into data, not the row position.
	    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (null != listener) {
			listener.onValueChanged(leftPos, left);
		    }
		}
	    });
	}

	// On the last row of an odd-length list, rightPos equals data.size(), so the right cell is not
	// bound here and is hidden below.
	if (rightPos < data.size()) {
	    final BankNameList rightInfo = data.get(rightPos);
	    imageLoader.displayImage( rightInfo.path + "/" + rightInfo.image,
		    holder.rightImage,displayOptions);
	    if (Integer.parseInt(rightInfo.itemSurplus) <= 0) {
		holder.rightNothingIcon.setVisibility(View.VISIBLE);
	    } else {
		holder.rightNothingIcon.setVisibility(View.GONE);
	    }
	    holder.rightName.setText(rightInfo.name);
	    holder.rightScore.setText(rightInfo.score + " ");
	    holder.rightPrice.setText(rightInfo.price + "元");
	    holder.rightContainer.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (null != listener) {
			listener.onValueChanged(rightPos, rightInfo);
		    }
		}
	    });
	}

	// 商品数为奇数时，最后一行隐藏右侧布局
	if (data.size() == getCount() * 2 - 1 && position == getCount() - 1) {
	    // With 5 items, getCount() is 3 and 3*2-1 = 5, so row 2 hides its right cell. INVISIBLE
	    // keeps its space, so the left cell keeps its width. The else branch makes a recycled
	    // row's right cell visible again.
	    holder.rightContainer.setVisibility(View.INVISIBLE);
	} else {
	    holder.rightContainer.setVisibility(View.VISIBLE);
	}

	return convertView;
    }

     /**
      * Caches the views of both cells so a recycled row needs no lookups.
      */
     public final class ViewHolder {
	    public ImageView leftImage;
	    public ImageView rightImage;
	    public TextView leftName;
	    public TextView leftScore;
	    public TextView leftPrice;
	    public TextView rightName;
	    public TextView rightScore;
	    public TextView rightPrice;
	    public RelativeLayout leftContainer;
	    public RelativeLayout rightContainer;
	    public ImageView leftNothingIcon;
	    public ImageView rightNothingIcon;
	}
}
