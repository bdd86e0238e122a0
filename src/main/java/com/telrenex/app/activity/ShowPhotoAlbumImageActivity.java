/*
 * Full-screen pager for the images in a GetBorrowUserInfoResp.Data passed under "type", starting
 * at the group given by "index". initView flattens every group's images into imageList, with a
 * parallel titleList that repeats the group title for each image. It also counts the images in
 * earlier groups to find the first page. The header shows "page/total" and the current title,
 * updated on each page change. Each page loads its URL through BitmapUtils, shows a placeholder on
 * a blank URL or a failed load, and closes the viewer on tap.
 */
package com.telrenex.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.response.AuthType;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;
import com.telrenex.app.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoAlbumImageActivity extends BaseMXActivity {

    // 标题
    @ViewInject(R.id.tv_title_name)
    private TextView titleView;
    // 序号
    @ViewInject(R.id.tv_index)
    private TextView indexView;
    // 图片查看器
    @ViewInject(R.id.v_viewpager)
    private ViewPager viewPager;

    private int selectedPage = 0;
    // 图集类型对象
    private GetBorrowUserInfoResp.Data albumData;
    // 起始图集序号
    private int startIndex = 0;
    // 显示第一张图片的位置
    private int startPosition = 0;
    // 图片列表
    private List<AuthType.ImageObj> imageList = new ArrayList<>();
    // 标题列表
    private List<String> titleList = new ArrayList<>();
    // 图集总数
    private int totalCount;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_show_photo_album;
    }

    @Override
    public void initView() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // 图集类型对象
            albumData = (GetBorrowUserInfoResp.Data) bundle.getSerializable("type");
            // 起始图集序号
            this.startIndex = bundle.getInt("index", 0);
            if (albumData != null) {
                // For example, groups of 2 and 3 images give five entries in imageList and five in
                // titleList, with entries 0-1 titled by group 0 and entries 2-4 by group 1.
                for (int i = 0; i < albumData.attachs.size(); i++) {
                    // 图片列表
                    for (int j = 0; j < albumData.attachs.get(i).images.size(); j++) {
                        imageList.add(albumData.attachs.get(i).images.get(j));
                        // 图集标题
                        titleList.add(albumData.attachs.get(i).title);
                    }
                }
                // 图集总数
                totalCount = imageList.size();
                // startPosition is the number of images in the groups before startIndex, e.g.
                // startIndex 1 after a 2-image group gives 2, shown as "3/5".
                if (this.startIndex == 0) {
                    this.startPosition = 0;
                } else {
                    for (int i = 0; i < this.startIndex; i++) {
                        // 图集类型对象的index
                        this.startPosition += albumData.attachs.get(i).images.size();
                    }
                }
            }
            // An empty album closes the screen. With no extras at all, the header is left unset
            // and the pager is built over an empty list.
            if (totalCount > 0) {
                // 图集序号显示
                indexView.setText((this.startPosition + 1) + "/" + totalCount);
                // 图集标题显示
                titleView.setText(albumData.attachs.get(startIndex).title);
            } else if (totalCount == 0) {
                finish();
            }
        }

        setupViewPager();
    }

    // 初始化图片查看器
    private void setupViewPager() {
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // The adapter must be set before setCurrentItem so the start page exists to select.
        viewPager.setCurrentItem(this.startPosition);

        // 选中/滑动事件监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // 图集序号显示
                indexView.setText((arg0 + 1) + "/" + totalCount);
                // 图集标题显示
                titleView.setText(titleList.get(arg0));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 图片查看器不可用
        viewPager.setEnabled(false);
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 图片查看器Adapter
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count always equals the flattened image count, so positions line up with
            // titleList.
            return imageList != null ? imageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent; the view is attached to the pager container further down.
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.vp_item_zoom_image, null);
            final ZoomImageView imageView = (ZoomImageView) view.findViewById(R.id.zoom_image_view);
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            if (TextHelper.isBlank(imageList.get(position).url)) {
                showPlaceholder(imageView);
            } else {
                // The tag records the URL this view expects. The callback compares the loaded uri
                // with it and shows the placeholder on a mismatch instead of a different image.
                imageView.setTag(imageList.get(position).url);
                new BitmapUtils(AppContext.getContext()).display(imageView, imageList.get(position).url,
                        new BitmapLoadCallBack<ZoomImageView>() {
                            @Override
                            public void onLoadCompleted(ZoomImageView container, String uri, Bitmap bitmap,
                                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                                // A matching load with a null bitmap also falls back to the
                                // placeholder.
                                if (uri.equals(imageView.getTag())) {
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    } else {
                                        showPlaceholder(imageView);
                                    }
                                } else {
                                    showPlaceholder(imageView);
                                }
                            }

                            @Override
                            public void onLoadFailed(ZoomImageView container, String uri,
                                                     Drawable drawable) {
                                showPlaceholder(imageView);
                            }

                        });
            }
            container.addView(view);
            // 照片点击关闭
            imageView.setOnClickListener(v -> ShowPhotoAlbumImageActivity.this.finish());
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as its key.
            container.removeView((View) object);
        }

        private void showPlaceholder(ZoomImageView imageView) {
            // Decodes the placeholder resource anew on each call.
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.no_net_img_logo));
        }
    }
}
