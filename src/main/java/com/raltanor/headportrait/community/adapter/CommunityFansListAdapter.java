/*
 * Backs a list of fans, one row per UserFans, showing the avatar, nickname, an official badge, a
 * signature line and a follow-state icon. getView reuses row views through a ViewHolder stored in
 * the view's tag. It adds a stored URL prefix to relative avatar paths. A tap on a row with an
 * avatar opens that user's profile. A tap on the icon goes to FollowControlUtil, whose success
 * callback writes the returned RelationType back into the item. setLists replaces the rows and
 * addLists appends to them, and both then call notifyDataSetChanged. One clicked flag, shared by
 * every row and cleared one second after a follow tap, limits follow taps across the whole list.
 */
package com.raltanor.headportrait.community.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.fans.UserFans;
import com.raltanor.headportrait.community.util.FollowControlUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/*
* 粉丝列表
* */
public class CommunityFansListAdapter extends BaseAdapter {
	public static final String TAG = "CommunitySpecificUserAdapter";
	private Activity context;
	/**
	 * Read once in the constructor. When it is null, relative avatar paths are used as they are.
	 */
	private String UrlPix = null;
	private List<UserFans> itemLists;
	/**
	 * Shared by all rows: while it is true, a follow tap on any row is ignored, not just on the
	 * row that set it.
	 */
	private boolean clicked = false;
	private static final int fansType_single = 1;//单向关注
	private static final int fansType_eachother = 3;//互相关注


	public CommunityFansListAdapter(Activity activity) {
		context = activity;
		UrlPix = SharedPreferencesManager.getInstance().getString2("oss_aliyun_path");
		// Starts empty, so getCount returns 0 and addLists can append before setLists is ever
		// called.
		itemLists = new ArrayList<UserFans>();
	}

	public int getCount() {
		return itemLists != null ? itemLists.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = null;
		// Child views are looked up once per inflated row; a recycled convertView gives back its
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.community_fans_list_item, parent, false);
			holder.paise_list_layout = (LinearLayout) view.findViewById(R.id.paise_list_layout);
			holder.paise_list_head = (CacheCropImageView) view.findViewById(R.id.paise_list_head);
			holder.paise_list_usename = (TextView) view.findViewById(R.id.paise_list_usename);
			holder.paise_list_useType = (TextView) view.findViewById(R.id.usertype);
			holder.text_content = (TextView) view.findViewById(R.id.text_content);
			holder.user_state = (ImageView) view.findViewById(R.id.user_state);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final UserFans listItem = itemLists.get(position);
		if (listItem.AvatarSmall != null && !listItem.AvatarSmall.isEmpty()) {
			//获取图片
			if (listItem.AvatarSmall != null && UrlPix != null) {
				if (!listItem.AvatarSmall.contains("http://") && !listItem.AvatarSmall.contains("https://"))
					listItem.AvatarSmall = UrlPix + listItem.AvatarSmall;
			}

			final CachedImageView targetView = holder.paise_list_head;
			// The listener puts the default head icon back when the load reports failure.
			holder.paise_list_head.setUrl(listItem.AvatarSmall,
					R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
						public void onFinished(boolean bSuccess) {
							if (!bSuccess) {
								targetView.setImageResource(R.drawable.user_head_icon);
							}
						}
					});
			// Only rows with an avatar open the profile, logging Fans_Btn_Head first; the profile
			// is opened with a null first argument and the fan's UserId.
			holder.paise_list_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MCEventManager.inst.EventLog(EventTypes.Fans_Btn_Head);
					SetUIManager.getinstance().entryCommunitySpecificUserActivity(context, null, listItem.UserId);
				}
			});

		} else {
			holder.paise_list_head.setImageResource(R.drawable.user_head_icon);
			// Clears the listener so a recycled view does not keep opening the previous row's
			// user.
			holder.paise_list_layout.setOnClickListener(null);
		}
		//判断官方还是普通用户
		if (listItem.UserType != null && listItem.UserType.equals("OFFICIAL")) {
			holder.paise_list_useType.setVisibility(View.VISIBLE);
		} else {
			holder.paise_list_useType.setVisibility(View.INVISIBLE);
		}

		holder.paise_list_usename.setText(listItem.NickName);
		// Falls back in order: the converted signature, then CityName, then a fixed string, with
		// each step used only when the one before it is empty.
		String str = UnicodeUtil.UnicodeToUtf(listItem.UserSign);
		if (!TextUtils.isEmpty(str)) {
			holder.text_content.setText(str);
		} else {
			if (!TextUtils.isEmpty(listItem.CityName)) {
				holder.text_content.setText(listItem.CityName);
			} else {
				holder.text_content.setText(context.getResources().getString(R.string.social_following_userhasnoposts));
			}
		}
		//先显示
		holder.user_state.setVisibility(View.VISIBLE);
		// The icon was made VISIBLE just above, so a recycled view that was hidden shows again.
		// RelationType 0 and 1 show the follow icon, 2 shows following, 3 shows each-other, and
		// any other value hides the icon.
		if (listItem.RelationType == 0) {
			holder.user_state.setImageResource(R.drawable.community_comment_follow_select);
		} else if (listItem.RelationType == 1) {
			holder.user_state.setImageResource(R.drawable.community_comment_follow_select);
		} else if (listItem.RelationType == 2) {
			holder.user_state.setImageResource(R.drawable.detail_following);
		} else if (listItem.RelationType == 3) {
			holder.user_state.setImageResource(R.drawable.detail_follow_each_other);
		} else {
			holder.user_state.setVisibility(View.GONE);
		}
		final ImageView followView = holder.user_state;
		holder.user_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//防止快速重复点击
				if (clicked) {
					return;
				}
				// The flag is set before the request and cleared after 1000 ms whatever the
				// outcome, so a second tap within that second does nothing.
				clicked = true;
				restoreClickableState(v);
				MCEventManager.inst.EventLog(EventTypes.Fans_Btn_Follow);
				FollowControlUtil util = new FollowControlUtil(context);
				// Sends the item's current RelationType. On success the returned type is stored in
				// the item so the next getView draws it; on fail the item stays as it was.
				util.follow(listItem.RelationType, listItem.UserId, followView, new FollowControlUtil.FollowListener() {
					@Override
					public void success(int rt) {
						listItem.RelationType = rt;
					}

					@Override
					public void fail() {

					}
				});
			}
		});
		return view;
	}


	public class ViewHolder {
		public CacheCropImageView paise_list_head;
		public TextView paise_list_usename;
		public TextView paise_list_useType;
		public ImageView user_state;
		public TextView text_content;
		public LinearLayout paise_list_layout;
	}

	public List<UserFans> getItemLists() {
		return itemLists;
	}

	/**
	 * A null list keeps the current rows but still notifies. A non-null list is held by reference,
	 * so later changes the caller makes to it show in this adapter.
	 */
	public void setLists(List<UserFans> list) {
		if (list != null) {
			itemLists = list;
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the current list, which may be the very list passed to setLists.
	 */
	public void addLists(List<UserFans> list) {
		if (itemLists != null) {
			itemLists.addAll(list);
		}
		notifyDataSetChanged();
	}

	private void restoreClickableState(final View view) {
		// Posted on the tapped view, which clears the shared flag after one second.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				clicked = false;
			}
		}, 1000);
	}

}
