/*
 * Lists the topics of a CommunityTopicBean, each row showing its title and a marker when it is the
 * default selection. setList only stores the bean, and callers refresh the view themselves.
 * getView reads the row's TopicList into the shared mTopicBean field before it binds the row, and
 * it always hides the icon view.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.CommunityTopicBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.TopicList;
import com.raltanor.headportrait.community.util.BaseBeanUtil;

public class CommunityMessageTopicAdapter extends BaseAdapter {

	private Context mContext;
	private CommunityTopicBean mCTBean;
	/**
	 * Holds the most recently bound row; each getView call overwrites it before reading any field.
	 */
	private TopicList mTopicBean;

	protected LayoutInflater mInflater;

	public CommunityMessageTopicAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (mCTBean != null) {
			// The row count is the size of the bean's topic list, or 0 until setList is given a
			// bean.
			return mCTBean.getTopic_List().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


    /**
     * Only stores the bean and does not call notifyDataSetChanged.
     */
    public void setList(CommunityTopicBean list){
        this.mCTBean = list;
    }

	/*
	* 获得当前数据
	* */
	public CommunityTopicBean getCurrentList(){
		return mCTBean;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mTopicBean = mCTBean.getTopic_List().get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_topic_listview_item,
					parent, false);
			holder.mImageViewIcon = (CachedImageView) convertView
					.findViewById(R.id.topic_item_icon);
			holder.select_default_topic = (ImageView) convertView.findViewById(R.id.select_default_topic);
			holder.mTextViewTitle = (TextView) convertView
					.findViewById(R.id.topic_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is hidden on every bind, so no topic image is shown.
		holder.mImageViewIcon.setVisibility(View.INVISIBLE);
		// The displayed subject is BaseBeanUtil.getStringFromTitle applied to the topic's title
		// object.
		String subject = BaseBeanUtil.getStringFromTitle(mTopicBean.getTopicTitle().getTitle());
		holder.mTextViewTitle.setText(subject);
		// The marker shows when defaultIsSelect is true and is GONE otherwise, so it takes no
		// space.
		if (mTopicBean.defaultIsSelect) {
			holder.select_default_topic.setVisibility(View.VISIBLE);
		} else {
			holder.select_default_topic.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public CachedImageView mImageViewIcon;
		public ImageView select_default_topic;
		public TextView mTextViewTitle;
	}
}
