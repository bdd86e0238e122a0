/*
 * Backs a popup menu whose rows show a title and an icon taken from parallel arrays. The
 * constructor scans the titles once to find which rows are the customer-service, message-center
 * and newbie-guide entries. getView uses those indexes to show an unread badge from the shared
 * AppConfig counters on the matching rows. The title text and the icon container are both given
 * the same pixel height, which is converted once from the dp value passed in.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.DensityUtil;
import com.telrenex.R;
import com.telrenex.app.utils.AppConfig;

public class PopTitleAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    private String[] titles;
    private int[] icons;
    private int itemHeight;

    /**
     * -1 matches no row position, so no row gets the customer-service badge when that title is
     * absent.
     */
    private int customerServiceIndex = -1;
    private int messageCenterIndex;
    private int newbieGuideIndex;

    public PopTitleAdapter(Context context, String[] titles, int[] icons, int itemHeight) {
        inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.icons = icons;
        // The item height is passed in dp and converted once to pixels here.
        this.itemHeight = DensityUtil.dpToPx(context, itemHeight);

        // titles must be non-null, since the constructor reads its length. If a title appears
        // twice, the later index wins because the loop overwrites the stored index.
        if (titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                // The first two titles are compared case-insensitively, and the third with exact
                // equals.
                if (titles[i].equalsIgnoreCase("咨询客服")) {
                    customerServiceIndex = i;
                } else if (titles[i].equalsIgnoreCase("消息中心")) {
                    messageCenterIndex = i;
                } else if (titles[i].equals("新手引导")) {
                    newbieGuideIndex = i;
                }
            }
        }
    }

    public int getCount() {
        return null == titles ? 0 : titles.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pop_title_adapter, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.count = (Button) convertView.findViewById(R.id.tv_count);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_tp);
            holder.iconContainer = (FrameLayout) convertView.findViewById(R.id.fl_pic);
            holder.count.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = titles[position];

        // icons must have at least as many entries as titles, or this lookup throws.
        holder.icon.setImageResource(icons[position]);
        if (title != null && title.length() > 0) {
            holder.title.setText(title);
        }

        // The badge appears only when the unread count is above zero. A count of 42 shows "42" on
        // the first background, while 120 switches to the second background and sets no text.
        if (position == messageCenterIndex && AppConfig.unreadMessageCount > 0) {
            holder.count.setVisibility(View.VISIBLE);
            if (AppConfig.unreadMessageCount > 99) {
                holder.count.setBackgroundResource(R.drawable.tck_point_02);
            } else {
                holder.count.setBackgroundResource(R.drawable.tck_point_01);
                holder.count.setText("" + AppConfig.unreadMessageCount);
            }
        } else if (position == customerServiceIndex && AppConfig.unreadServiceCount != 0) {
            holder.count.setVisibility(View.VISIBLE);
            if (AppConfig.unreadServiceCount > 99) {
                holder.count.setBackgroundResource(R.drawable.tck_point_02);
            } else {
                holder.count.setBackgroundResource(R.drawable.tck_point_01);
                holder.count.setText("" + AppConfig.unreadServiceCount);
            }
        } else {
            // Hiding the badge here also clears it on a recycled row that showed one before.
            holder.count.setVisibility(View.GONE);
        }

        // 文字和图标容器使用同一高度
        holder.title.getLayoutParams().height = holder.iconContainer.getLayoutParams().height = itemHeight;

        return convertView;
    }

    static class ViewHolder {
        public TextView title;
        public ImageView icon;
        public Button count;
        public FrameLayout iconContainer;
    }
}
