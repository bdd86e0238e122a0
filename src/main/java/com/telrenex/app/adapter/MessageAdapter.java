/*
 * Binds in-site message rows with a title, a send time, a new-message marker and a check box used
 * for multi-select. Two public fields drive the rows: editMode shows or hides every check box, and
 * selectedIds decides which boxes are ticked, by message id. The adapter only reads both, so a
 * caller changes them and then refreshes the list view for the change to show.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.beans.response.MessageListResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 后台消息列表适配器
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;

    /**
     * The initial empty list is replaced by the constructor argument. getCount also accepts a null
     * list.
     */
    public List<MessageListResp.Data.InstationMessage> messages = new ArrayList<MessageListResp.Data.InstationMessage>();

    /**
     * Holds messageId strings rather than positions, so a tick follows its message when the list
     * is reordered or reloaded.
     */
    public Set<String> selectedIds = new HashSet<String>();
    /**
     * 编辑模式
     */
    public boolean editMode = false;

    public MessageAdapter(List<MessageListResp.Data.InstationMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_instation_message, null);

            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time_news);
            viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.iv_news_show);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        MessageListResp.Data.InstationMessage bean = messages.get(position);
        viewHolder.titleText.setText(bean.title);

        String time = "";
        // An empty sendTime shows no time. Any other value must parse as a long, or Long.valueOf
        // throws NumberFormatException.
        if(bean.sendTime.isEmpty()){
            time = "";
        }else {
            time = TimeFormatter.formatDateTimeMinutes(Long.valueOf(bean.sendTime));
        }
        viewHolder.timeText.setText(time);

        // Status 0 and 1 pick the title colour, and any other value leaves the colour the recycled
        // row already had.
        switch (bean.status){
            case 0:
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.text2_b_home));
                break;
            case 1:
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.message_news));
                break;
            default:
                break;
        }

        // isShowNew 1 shows the new marker and 0 hides it; any other value leaves the marker as
        // the recycled row had it.
        switch (bean.isShowNew){
            case 0:
                viewHolder.newIcon.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.newIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        if (editMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // Set on every bind, even while the box is hidden, so leaving edit mode and entering it
        // again still shows the ids held in selectedIds.
        viewHolder.checkBox.setChecked(selectedIds.contains(messages.get(position).messageId));

        return convertView;
    }

    class MessageViewHolder{
        TextView titleText;
        TextView timeText;
        ImageView newIcon;
        CheckBox checkBox;
    }
}
