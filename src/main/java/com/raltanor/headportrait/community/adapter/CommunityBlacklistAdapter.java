/*
 * Binds a list of blacklisted users to rows that show an avatar, a nickname, an optional type
 * label and a divider. The adapter owns a list of BlacklistUserBean. setLists replaces that list
 * and addLists extends it, and each then calls notifyDataSetChanged so the ListView binds its rows
 * again. For rows with an icon, getView prefixes relative icon paths with a stored base path and
 * makes both the avatar and the name open the user's page through SetUIManager.
 */
package com.raltanor.headportrait.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.blacklist.BlacklistUserBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单用户列表的适配器
 */
public class CommunityBlacklistAdapter extends BaseAdapter {

	public static final String TAG = "CommunityBlacklistAdapter";
	/**
	 * Base path read once in the constructor from shared preferences. When it is null, relative
	 * icon paths are passed to the image view unchanged.
	 */
	private String UrlPix = null;
	private List<BlacklistUserBean> itemLists;
	private boolean clicked = false;

	private Activity context;

	public CommunityBlacklistAdapter(Activity context) {
		this.context = context;
		UrlPix = SharedPreferencesManager.getInstance().getString2("oss_aliyun_path");
		itemLists = new ArrayList<BlacklistUserBean>();

	}

	@Override
	public int getCount() {
		return itemLists != null ? itemLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view is inflated and its children looked up only once, and
		// later binds reuse the ViewHolder kept in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.community_blacklist_item,
					parent, false);
			holder.paise_list_head = (CacheCropImageView) convertView
					.findViewById(R.id.paise_list_head);
			holder.paise_list_usename = (TextView) convertView
					.findViewById(R.id.paise_list_usename);
			holder.paise_list_useType = (TextView) convertView.findViewById(R.id.usertype);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BlacklistUserBean listItem = itemLists.get(position);
		// A null or empty icon shows the default head, and this branch attaches no click listeners,
		// so a tap on the head or name reaches the row's own click.
		if (listItem.UserIcon == null || listItem.UserIcon.isEmpty()) {
			holder.paise_list_head.setImageResource(R.drawable.user_head_icon);
			holder.paise_list_head.setOnClickListener(null);
			holder.paise_list_usename.setOnClickListener(null);
			holder.paise_list_head.setClickable(false);
			holder.paise_list_usename.setClickable(false);
		} else {
			if (listItem.UserIcon != null && UrlPix != null && !listItem.UserIcon.contains("http://") && !listItem.UserIcon.contains("https://")) {
				listItem.UserIcon = UrlPix + listItem.UserIcon;
			}
			final CachedImageView targetView = holder.paise_list_head;
			holder.paise_list_head.setUrl(listItem.UserIcon, R.drawable.user_head_icon,
					new CacheViewOperator.CachedImageViewListener() {
						@Override
						public void onFinished(boolean isSucess) {
							if (!isSucess) {
								// A failed load falls back to the default head drawable.
								targetView.setImageResource(R.drawable.user_head_icon);
							}
						}
					});
			// Listeners are set anew on each bind, so a recycled view never keeps the previous
			// row's user id.
			targetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetUIManager
							.getinstance()
							.entryCommunitySpecificUserActivity(context, null,
									listItem.UserId);
				}
			});
			holder.paise_list_usename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetUIManager
							.getinstance()
							.entryCommunitySpecificUserActivity(context, null,
									listItem.UserId);
				}
			});
		}
		// Only the exact string OFFICIAL shows the label. INVISIBLE rather than GONE keeps the
		// label's space in the layout.
		if (listItem.UserType != null && listItem.UserType.equals("OFFICIAL")) {
			holder.paise_list_useType.setVisibility(View.VISIBLE);
		} else {
			holder.paise_list_useType.setVisibility(View.INVISIBLE);

		}

		holder.paise_list_usename.setText(listItem.NickName);
		if (position == getCount() - 1) {// 最后一条不显示分割线
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		public CacheCropImageView paise_list_head;
		public TextView paise_list_usename;
		public TextView paise_list_useType;
		public View line;
	}

	public List<BlacklistUserBean> getItemLists() {
		return itemLists;
	}

	/**
	 * Stores the given list by reference, so later addLists calls append to the caller's list. A
	 * null argument keeps the current list but still notifies.
	 */
	public void setLists(List<BlacklistUserBean> datas) {
		if (datas != null) {
			this.itemLists = datas;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the current list. datas must not be null, because List.addAll throws
	 * NullPointerException for a null collection.
	 */
	public void addLists(List<BlacklistUserBean> datas) {
		if (itemLists != null) {
			this.itemLists.addAll(datas);
		}
		this.notifyDataSetChanged();
	}

	private void restoreClickableState(View v) {
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				clicked = false;
			}
		}, 1000);
	}
}
