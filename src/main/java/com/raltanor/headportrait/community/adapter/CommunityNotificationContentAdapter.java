/*
 * Shows notification rows from one of two sources: the AdapterListBean entries in list, or, in
 * history mode, rows built on the fly from cached CommunityNotificationJSONCacheBean records. Each
 * row shows the avatar, name, time relative to server time, a content image or text, and a line
 * chosen by the notification type. Avatar and row taps go to the INotificationClickListener with
 * the bean. They also go to the IClickListener with an Item made by historyItem, or with the
 * cached row. setList, setForHistory and the listener setters do not call notifyDataSetChanged.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.Item;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.MessageContent;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.TopicTitle;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.CommunityNotificationController;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.ecommerce.im.request.bean.AdapterBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.AdapterListBean;

import java.util.ArrayList;
import java.util.Collections;

public class CommunityNotificationContentAdapter extends NotificationBaseAdapter {

	private Context mContext;
	/**
	 * Live-mode rows. setList clears and appends into this same instance, so getList keeps
	 * returning one object.
	 */
	private ArrayList<AdapterListBean> list = new ArrayList<AdapterListBean>();
	private String msgCountTip = "";
	private INotificationClickListener clickListener;
	/**
	 * The history screen's mode: its rows are the read notifications as the cache holds them
	 * (getHistoryList), shown as the other rows are; taps go to its IClickListener as an Item
	 * (historyItem), long presses with the cached row.
	 */
	private boolean forHistory;
	/**
	 * Filled by callers through getHistoryList; entries whose dynBean is null are never shown.
	 */
	private ArrayList<CommunityNotificationJSONCacheBean> historyList = new ArrayList<CommunityNotificationJSONCacheBean>();
	private IClickListener historyClickListener;

	protected LayoutInflater mInflater;

	public CommunityNotificationContentAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

	}

	public ArrayList<AdapterListBean> getList() {
		return list;
	}

	public ArrayList<CommunityNotificationJSONCacheBean> getHistoryList() {
		return historyList;
	}

	public void setForHistory(boolean forHistory) {
		this.forHistory = forHistory;
	}

	public void setClicListener(IClickListener listener) {
		historyClickListener = listener;
	}

	/**
	 * A history row in the form the history screen's taps read (the older cache's Item and its
	 * MessageContent): the post and the user the notice names.
	 */
	private static Item historyItem(AdapterListBean bean) {
		Item item = new Item();
		item.MessageContent = new MessageContent();
		item.MessageContent.PostUID = bean.PostUid;
		item.MessageContent.TopicUID = bean.TopicUid;
		item.MessageContent.ActiveUID = bean.ActivityUid;
		item.MessageContent.CommentUserUID = bean.userID;
		item.MessageContent.CommentUserNickname = bean.userName;
		item.MessageContent.CommentUserIcon = bean.userHeadIcon;
		// An empty TopicTitle, so code reading MessageContent.TopicTitle gets an object instead of
		// null.
		item.MessageContent.TopicTitle = new TopicTitle();
		return item;
	}

	/**
	 * The history entries that getUseList can show, in the order of historyList.
	 */
	private ArrayList<CommunityNotificationJSONCacheBean> shownHistory() {
		ArrayList<CommunityNotificationJSONCacheBean> shown = new ArrayList<CommunityNotificationJSONCacheBean>();
		for (CommunityNotificationJSONCacheBean cache : historyList) {
			// Skips the same null-dynBean entries that getUseList skips, so position n here
			// matches the nth shown row.
			if (cache.dynBean != null) {
				shown.add(cache);
			}
		}
		return shown;
	}

	@Override
	public int getCount() {
		// In history mode the count is recomputed by filtering historyList on every call.
		return forHistory ? shownHistory().size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// In history mode, position picks one entry from the filtered history, wraps it in a
		// one-element list and converts it with getUseList. With one element the sort has nothing
		// to reorder, so rows follow historyList order. For example, with historyList [A with null
		// dynBean, B, C], position 1 filters to [B, C] and shows C.
		final AdapterListBean bean = forHistory ? getUseList(new ArrayList<CommunityNotificationJSONCacheBean>(shownHistory().subList(position, position + 1))).get(0) : list.get(position);
		final ViewHolder holder;
		final View tempView;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.notification_comment_listview_item, parent, false);
			holder.notification_comment_img = (CachedImageView) convertView.findViewById(R.id.notification_comment_img);
			holder.mImgUserIcon = (CacheCropImageView) convertView
					.findViewById(R.id.notification_comment_usericon);
			holder.mImgCommentIcon = (CachedImageView) convertView
					.findViewById(R.id.notification_comment_content_img);
			holder.mTvCommentTime = (TextView) convertView
					.findViewById(R.id.notification_comment_time);
			holder.mTvUserComment = (TextView) convertView
					.findViewById(R.id.notification_comment_content);
			holder.mTvUserContent = (TextView) convertView
					.findViewById(R.id.notification_comment_tv);
			holder.mTvUserName = (TextView) convertView
					.findViewById(R.id.notification_comment_username);
			holder.mTvSuperUser = (TextView) convertView
					.findViewById(R.id.usertype);
			holder.notification_comment_praise = convertView.findViewById(R.id.notification_comment_praise);
			holder.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_parent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy of the row view for the long-press listener.
		tempView = convertView;
		if (bean.userHeadIcon != null) {
			holder.mImgUserIcon.setUrl(bean.userHeadIcon, R.drawable.user_head_icon);
		} else {
			holder.mImgUserIcon.setImageResource(R.drawable.user_head_icon);
		}
		if (bean.userName != null) {
			holder.mTvUserName.setText(bean.userName);
		} else {
			holder.mTvUserName.setText("");
		}

		// The elapsed time is measured against MessageManager's server time, not the device clock.
		holder.mTvCommentTime.setText(CommunityUtil.ComputingTime(
				mContext, bean.lastTime, MessageManager.GetInstance().getFakeServerTime()));
		final String tempPathFinal;
		final CachedImageView tempImageFinal;
		// Only the first content picture is used, and it takes precedence over urlContentText;
		// with neither, both views are hidden.
		if (bean.contentPicUrl != null && bean.contentPicUrl.size() > 0 && bean.contentPicUrl.get(0) != null) {
			holder.notification_comment_img.setVisibility(View.VISIBLE);
			holder.mTvUserContent.setVisibility(View.INVISIBLE);
			holder.notification_comment_img.setUrl(CommunityUtil.GetImageUrlStr(bean.contentPicUrl.get(0)));
		} else if (bean.urlContentText != null) {
			holder.notification_comment_img.setVisibility(View.INVISIBLE);
			holder.mTvUserContent.setVisibility(View.VISIBLE);
			holder.mTvUserContent.setText(bean.urlContentText);
		} else {
			holder.notification_comment_img.setVisibility(View.INVISIBLE);
			holder.mTvUserContent.setVisibility(View.INVISIBLE);
		}
		// These views are reset on every bind because a recycled row may still show the previous
		// type's praise view, comment image or text.
		holder.notification_comment_praise.setVisibility(View.GONE);
		holder.mImgCommentIcon.setVisibility(View.GONE);
		holder.mTvUserComment.setVisibility(View.VISIBLE);
		holder.mTvUserComment.setText("");
		// Type 5 shows postContent, or the first comment picture when the text is empty. Type 6
		// shows the followed-you text. Types 4 and 39 show the liked-you text and the praise view.
		// Any other type leaves the comment line blank.
		switch (bean.type) {
			case 5:
				String str = bean.postContent;
				if (str != null && !str.isEmpty()) {
					holder.mTvUserComment.setText(str);
					break;
				}
				if (bean.commentPicUrl != null && bean.commentPicUrl.size() > 0 && !bean.commentPicUrl.get(0).isEmpty()) {
					holder.mTvUserComment.setVisibility(View.GONE);
					holder.mImgCommentIcon.setVisibility(View.VISIBLE);
					tempImageFinal = holder.mImgCommentIcon;
					tempPathFinal = CommunityUtil.GetImageUrlStr(bean.commentPicUrl.get(0));
					if (tempPathFinal != null) {
						// Tries setUrlForDetail first. If that fails it retries with setUrl, and
						// if that also fails it shows topic_default.
						tempImageFinal.setUrlForDetail(tempPathFinal, new CacheViewOperator.CachedImageViewListener() {
							public void onFinished(boolean bSuccess) {
								if (!bSuccess) {
									tempImageFinal.setUrl(tempPathFinal, new CacheViewOperator.CachedImageViewListener() {
										public void onFinished(boolean bSuccess) {
											if (!bSuccess) {
												tempImageFinal.setImageDrawable(mContext.getResources().getDrawable(
														R.drawable.topic_default));
											}
										}
									});
								}
							}
						});
					}
				}
				break;
			case 6:
				holder.mTvUserComment.setText(R.string.profile_followedyou);
				break;
			case 39:
			case 4:
				holder.notification_comment_praise.setVisibility(View.VISIBLE);
				holder.mTvUserComment.setText(R.string.profile_likedyou);
				break;
			default:
				break;
		}

	    // Both listeners are called when both are set; a null listener is skipped.
	    holder.mImgUserIcon.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    if (clickListener != null) {
					clickListener.onClick(v,bean);
			    }
				if (historyClickListener != null) {
					historyClickListener.click(v, historyItem(bean));
				}

		    }
	    });
	    holder.mLayout.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View view) {
			    if (clickListener != null) {
					clickListener.onClick(view,bean);
			    }
				if (historyClickListener != null) {
					// A row with no PostUid sends its cached record instead of an Item.
					historyClickListener.click(view, bean.PostUid == null ? bean.cacheBean : historyItem(bean));
				}
		    }
	    });
	    holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (clickListener != null) {
						clickListener.onLongClick(tempView,bean);
					}
					if (historyClickListener != null) {
						historyClickListener.longClick(tempView, bean.cacheBean);
					}
					// Returning false marks the long press as not consumed.
					return false;
				}
			});

		return convertView;
	}

	public void setClickLisener(INotificationClickListener lisener) {
		this.clickListener = lisener;
	}


	public class ViewHolder {
		public com.raltanor.headportrait.community.customview.CacheCropImageView mImgUserIcon;
		public CachedImageView mImgCommentIcon;
		public View notification_comment_praise;
		public TextView mTvUserName;
		public TextView mTvCommentTime;
		public TextView mTvUserComment;
		public TextView mTvSuperUser;
		public TextView mTvUserContent;
		public CachedImageView notification_comment_img;
		public RelativeLayout mLayout;
	}

	/**
	 * Clears first only when clear is true, then appends; the caller must notify the view.
	 */
	public void setList(ArrayList<AdapterListBean> list, boolean clear) {
		if (clear)
			this.list.clear();
		this.list.addAll(list);
	}

	private String getDownloadUrl(String UID) {
		String path = CommunityUtil.GetImageUrlStrHead(UID);
		return path;
	}



	/**
	 * Each cached entry with a dynBean has its content parsed into an AdapterBean by
	 * CommunityNotificationController.getObject, then gets its actionType and its cache record.
	 * Each is wrapped with AdapterListBean.getListBean, and the result is sorted with
	 * NotificationListSort. The new AdapterBean on the next line serves only for its class before
	 * getObject replaces it.
	 */
	public ArrayList<AdapterListBean> getUseList(ArrayList<CommunityNotificationJSONCacheBean> list) {
		ArrayList<AdapterListBean> listResault = new ArrayList<>();
		for (CommunityNotificationJSONCacheBean cache : list) {
			if (cache.dynBean != null) {
				AdapterBean adbean = new AdapterBean();
				adbean = CommunityNotificationController.getObject(adbean.getClass(),
						cache.dynBean.content);
				adbean.type = cache.dynBean.actionType;
				adbean.cacheBean = cache;
				listResault.add(AdapterListBean.getListBean(adbean));
			}
		}
		Collections.sort(listResault, new AdapterListBean.NotificationListSort());
		return listResault;
	}

	/**
	 * Receives taps and long presses on a row together with that row's bean.
	 */
	public interface INotificationClickListener{
		void onClick(View view, AdapterListBean bean);
		void onLongClick(View view, AdapterListBean bean);
	}
}
