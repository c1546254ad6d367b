/*
 * ListView adapter for a conversation that picks one of two row layouts per item. Reply items use
 * the left-side layout (type 0) and all other items the right-side request layout (type 1). A new
 * row is inflated for its type, and its views are kept in a holder stored as the row's tag.
 * getItemViewType records the chosen type in a field that getView then reads.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;

import java.util.List;

public class ReplyListAdapter extends BaseAdapter {

    /**
     * getView needs inflater, and getItemViewType needs conversations, to be set before rows are
     * requested.
     */
    LayoutInflater inflater;
    List<ConversationBean> conversations;
    /**
     * Written by getItemViewType and read by getView, so getView relies on ListView having asked
     * for that position's type just before.
     */
    private int viewType;

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, since ListView keeps a separate pool
        // of reusable rows per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (conversations.get(position).type == ConversationBean.ConversationType.Reply)
            viewType = 0;
        else
            viewType = 1;
        return viewType;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ConversationBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the type from the last getItemViewType call; a recycled convertView comes from
            // that type's pool, so it already has the matching layout.
            switch (viewType){
                case 0:
                    convertView = inflater.inflate(R.layout.e_conversation_list_item, null);
                    ViewReplayHodler replyHolder = new ViewReplayHodler();
                    replyHolder.timeText = (TextView) convertView.findViewById(R.id.e_reply_item_layout_time);
                    replyHolder.contentText = (TextView) convertView.findViewById(R.id.e_reply_item_left_text);
                    replyHolder.image = (ImageView) convertView.findViewById(R.id.e_reply_item_left_img);
                    replyHolder.layout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_left_layout);
                    convertView.setTag(replyHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.e_conversation_request_list_item, null);
                    ViewRequestHolder requestHolder = new ViewRequestHolder();
                    requestHolder.timeText = (TextView) convertView.findViewById(R.id.e_reply_item_layout_time);
                    requestHolder.contentText = (TextView) convertView.findViewById(R.id.e_reply_item_right_text);
                    requestHolder.image = (ImageView) convertView.findViewById(R.id.e_reply_item_right_img);
                    requestHolder.layout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_right_layout);
                    convertView.setTag(requestHolder);
                    break;
            }

        } else {
            switch (viewType){
                case 0:
                    ViewReplayHodler holder = (ViewReplayHodler) convertView.getTag();
                    break;
                case 1:
                    ViewRequestHolder holder2 = (ViewRequestHolder) convertView.getTag();
                    break;
            }
        }

        return convertView;
    }

    /**
     * Holder for reply rows, filled from the left-side view ids.
     */
    public class ViewReplayHodler {
        TextView contentText;
        TextView timeText;
        ImageView image;
        RelativeLayout layout;
    }

    /**
     * Holder for request rows, filled from the right-side view ids.
     */
    public class ViewRequestHolder {
        TextView contentText;
        TextView timeText;
        ImageView image;
        RelativeLayout layout;
    }

}
