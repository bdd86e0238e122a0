/*
 * Supplies ViewPager pages, one per image URL, each showing its image in an ImageView loaded by
 * xUtils BitmapUtils. instantiateItem adds the inflated page to the container and returns that
 * same view as the page key. Because of this, isViewFromObject compares the two directly and
 * destroyItem can cast the key back to a View to remove it.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;

    private String title;

    private Context context;

    public ImagePagerAdapter(String title, ArrayList<String> imageUrls,
                             Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.title = title;
    }

    @Override
    public int getCount() {
        // A null URL list gives zero pages.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated from goods_info_adapter; the whole inflated view is added to the
        // container and returned.
        View view = View.inflate(AppContext.getContext(), R.layout.goods_info_adapter, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.iv);

        BitmapUtils utils = new BitmapUtils(AppContext.getContext());
        utils.display(imageview, imageUrls.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 对应notifyDataSetChange()方法
     *
     * @see PagerAdapter#getItemPosition(Object) PagerAdapter.getItemPosition(Object)
     */
    @Override
    public int getItemPosition(Object object) {
        // 默认是position，返回父接口，就不会刷新画面了
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
