/*
 * Shows news messages with title, publish time, a read-state title color and a "new" marker image.
 * The list and Context come from the constructor, and getItem returns the news item at a position,
 * whose id is that position. Views are inflated once per row and reused through a holder kept on
 * the view tag.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.beans.response.NewsMessagesResp;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    /**
     * The empty starting list is replaced by the constructor argument, which may be null; getCount
     * treats null as zero rows.
     */
    private List<NewsMessagesResp.Data.News> newsList = new ArrayList<NewsMessagesResp.Data.News>();
    private Context context;

    public NewsAdapter(List<NewsMessagesResp.Data.News> newsList, Context context) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the news object itself, unlike the id, which is just the position.
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 声明绑定数据
        ViewHolder holder = null;
        // 取数据
        NewsMessagesResp.Data.News news;
        if (convertView == null) {
            holder = new ViewHolder();
            // 初始化布局
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_news, null);
            // 绑定数据
            holder.titleText = ((TextView) convertView.findViewById(R.id.tv_title_news));
            holder.timeText = ((TextView) convertView.findViewById(R.id.tv_time_news)); //app消息的时间
            holder.showNewImage = (ImageView) convertView.findViewById(R.id.iv_news_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 处理数据
        news = newsList.get(position);
        holder.titleText.setText(news.title);
        String timeText = "";
        // An empty publishTime shows blank text; otherwise it is parsed as epoch milliseconds. A
        // null value throws on isEmpty.
        if (!news.publishTime.isEmpty()) {
            long timeMillis = Long.valueOf(news.publishTime);
            timeText = TimeFormatter.formatDateTimeMinutes(timeMillis);
        }
        holder.timeText.setText(timeText);

        // 0 colors the title as unread and 1 as read; other values keep the recycled row's color.
        switch (news.alreadyRead) {
            case 0://未读
                holder.titleText.setTextColor(context.getResources().getColor(R.color.text2_b_home));
                break;
            case 1://已读
                holder.titleText.setTextColor(context.getResources().getColor(R.color.message_news));
                break;
        }

        // isShowNew 1 shows the marker and 0 hides it; any other value leaves the old visibility.
        switch (news.isShowNew) {
            case 0:
                holder.showNewImage.setVisibility(View.GONE);
                break;
            case 1:
                holder.showNewImage.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }


    /**
     * Holds one row's widgets, stored on the view tag.
     */
    class ViewHolder {
        TextView titleText;
        TextView timeText;
        ImageView showNewImage;
    }
}
