/*
 * Feeds a list view with award winner records taken from an AwardBean. setList stores the record
 * list and passes the bean's server time to the shared MessageManager. getView then reads that
 * state back through getFakeServerTime to show each row's relative time. Rows are recycled through
 * a holder kept in the view tag, and each shows sender name, detail text, time and a head image
 * that falls back to the launcher icon.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.award.AwardBean;
import com.raltanor.headportrait.community.jacksonbean.award.AwardDetail;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.utils.Print;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GetAwardAdapter extends BaseAdapter {
    public Context mContext;
    private AwardBean awardBean;
    List<AwardDetail> recordList;
    private BigDecimal currentServerTime;

    /**
     * Starts with an empty record list, so getCount returns 0 until setList supplies records.
     */
    public GetAwardAdapter(Context context) {
        this.mContext = context;
        awardBean = new AwardBean();
        recordList = new ArrayList<AwardDetail>();
    }

    /**
     * A null bean, or one with an empty winner list, leaves recordList and the server offset
     * unchanged, so the rows shown stay the same. A non-empty list replaces the current one by
     * reference, without copying. This method does not notify the list, so the caller has to
     * refresh it.
     */
    public void setList(AwardBean awardBean) {
        this.awardBean = awardBean;
        if (awardBean != null && awardBean.getWinnerRecordList().size() > 0) {
            recordList = awardBean.getWinnerRecordList();
            currentServerTime = awardBean.getCurrentServerTime();
            // The offset lives in the MessageManager singleton, so it also changes the time base
            // of the notification adapter, which reads the same fake server time.
            MessageManager.GetInstance().setFakeServerOffset(currentServerTime);
        }
    }

    @Override
    public int getCount() {
        return recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list replacements.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (convertView == null) {
            Print.d("getVIew", "", "convertView == null");
            holder = new viewHolder();
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.set_getaward_list_item, null);
            holder.get_award_name = (TextView) convertView.findViewById(R.id.get_award_name);
            holder.get_award_content = (TextView) convertView.findViewById(R.id.get_award_content);
            holder.get_award_time = (TextView) convertView.findViewById(R.id.get_award_time);
            holder.get_award_head = (CacheCropImageView) convertView.findViewById(R.id.get_award_head);
            convertView.setTag(holder);
        } else {
            Print.d("getVIew", "", "convertView != null");
            holder = (viewHolder) convertView.getTag();
        }

        AwardDetail detail = recordList.get(position);

        holder.get_award_name.setText(detail.getSenderName());
        holder.get_award_content.setText(detail.getShowDetailText());
        // Relative time is measured against MessageManager's fake server time, which follows the
        // offset last set in setList.
        holder.get_award_time.setText(CommunityUtil.ComputingTime(mContext, detail.getCreateTime(), MessageManager.GetInstance().getFakeServerTime()));
        String headUrl = CommunityUtil.GetImageUrlStrHead(detail.getSenderICO());

        // A null or empty URL shows the launcher icon at once. Otherwise the image loads through
        // the cache, and onFinished(false) swaps in the launcher icon.
        if (headUrl != null && headUrl.length() > 0) {
            // A final local copy lets the anonymous listener reach the view.
            final CachedImageView m_get_award_head = holder.get_award_head;
            holder.get_award_head.setUrl(headUrl, new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean isLoadFromWeb) {
                    if (!isLoadFromWeb) {
                        m_get_award_head.setImageResource(R.drawable.ic_launcher);
                    }
                }
            });
        } else {
            holder.get_award_head.setImageResource(R.drawable.ic_launcher);
        }

        return convertView;
    }

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups.
     */
    class viewHolder {
        public TextView get_award_name;
        public TextView get_award_content;
        public TextView get_award_time;
        public CacheCropImageView get_award_head;

    }
}
