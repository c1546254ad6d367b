/*
 * Feeds a list view with the user's followings, preceded by suggested users, or with an
 * empty-state row when nothing else applies. Suggestions come from the may-know data first and
 * otherwise from the recommend data. setList stores the three parts of a MyFollowsBean, and
 * getCount derives the row count while recording in recommendItemNumber how many suggestion rows
 * lead the list; getView subtracts that number to index the followings, so getCount must run
 * before rows are bound. getItemViewType picks one of three layouts per row, and getView inflates
 * or reuses the matching holder and binds it. MyOnClickListener opens a user's profile or changes
 * the follow relation through FollowControlUtil, while the adapter-wide clicked flag drops further
 * clicks for one second.
 */
package com.raltanor.headportrait.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.bean.MyFollowsBean;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.follow.fans.FollowslistBean;
import com.raltanor.headportrait.community.jacksonbean.follow.fans.UserFollowings;
import com.raltanor.headportrait.community.jacksonbean.mayknow.MayKnowUsers;
import com.raltanor.headportrait.community.jacksonbean.mayknow.Mayknowbean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendUser;
import com.raltanor.headportrait.community.jacksonbean.recommend.Value;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.FollowControlUtil;
import com.raltanor.headportrait.community.util.UserFeedsUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.template.activity.FindFriendActivity;

/**
 * Row layout: with followings present, row 0 is a single suggestion row if any suggestions exist
 * and the remaining rows are followings; without followings, up to three suggestion rows come
 * first and the last row is the empty-state row.
 */
public class FollowsAdapter extends BaseAdapter {

	/**
	 * Debounce flag shared by every MyOnClickListener of this adapter. A click sets it and
	 * restoreClickableState clears it one second later, so a click on any row blocks clicks on all
	 * rows during that time.
	 */
	protected boolean clicked = false;

	private LayoutInflater layoutInflater;
	private Activity activity;
	private RecommendBean recommendBean;
	private Mayknowbean mayknowbean;
	private FollowslistBean followslistBean;
	private MyFollowsBean myFollowsBean;

	/**
	 * Number of suggestion rows ahead of the followings. Only getCount writes it: 1 or 0 when
	 * followings exist, min(size, 3) otherwise. It is left unchanged when getCount returns the
	 * empty-state or zero count.
	 */
	private int recommendItemNumber = 0;
	private static final int fansType_single = 2;

	/**
	 * These values are the view type ids, so they must stay within 0 to getViewTypeCount() - 1 as
	 * the list view requires.
	 */
	public static final int ITEM_NORMAL = 1;
	public static final int ITEM_RECOMMEND = 0;
	public static final int ITEM_EMPTY = 2;

	/**
	 * The activity is used both to inflate rows and to start the profile and find-friend screens.
	 */
	public FollowsAdapter(Activity activity) {
		super();
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);

	}

	/**
	 * A null argument is ignored, so the previous data stays and no refresh is triggered.
	 * Otherwise the three parts replace the current ones, and any of them may be null. A non-null
	 * bean with no followings and no suggestions makes getCount return the single empty-state row.
	 */
	public void setList(MyFollowsBean myFollowsBean) {
		this.myFollowsBean = myFollowsBean;
		if (myFollowsBean != null) {
			this.mayknowbean = myFollowsBean.mayknowbean;
			this.recommendBean = myFollowsBean.recommendBean;
			this.followslistBean = myFollowsBean.followslistBean;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int posision, View convertView, ViewGroup parent) {
		ViewHolderEmpty viewHolderEmpty = null;
		ViewHolderMore viewHolderMore = null;
		ViewHolder viewHolder = null;
		// In the no-followings case getItemViewType may call getCount, which refreshes
		// recommendItemNumber before it is read below.
		int type = getItemViewType(posision);
		if (convertView == null) {
			// A fresh row inflates the layout for its type and stores its holder as the tag. The
			// tag's class is what identifies the row's type when the view is reused.
			switch (type) {
				case ITEM_EMPTY:
					convertView = layoutInflater.inflate(R.layout.empty_follow, parent, false);
					viewHolderEmpty = new ViewHolderEmpty();
					convertView.setTag(viewHolderEmpty);
					break;
				case ITEM_NORMAL:
					convertView = layoutInflater.inflate(R.layout.activity_fans_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.t_fans_layout = (LinearLayout) convertView.findViewById(R.id.t_fans_layout);
					viewHolder.t_fans_head = (CacheCropImageView) convertView.findViewById(R.id.t_fans_head);
					viewHolder.t_fans_nickname = (TextView) convertView.findViewById(R.id.t_fans_nickname);
					viewHolder.t_fans_usertype = (TextView) convertView.findViewById(R.id.t_fans_usertype);
					viewHolder.t_fans_tips = (TextView) convertView.findViewById(R.id.t_fans_tips);
					viewHolder.t_fans_image = (ImageView) convertView.findViewById(R.id.t_fans_image);

					convertView.setTag(viewHolder);
					break;
				case ITEM_RECOMMEND:
					convertView = layoutInflater.inflate(R.layout.activity_follows_item_maybyknow, parent, false);
					viewHolderMore = new ViewHolderMore();
					viewHolderMore.user_knows = (RelativeLayout) convertView.findViewById(R.id.user_knows);
					viewHolderMore.empty_view = convertView.findViewById(R.id.empty_view);
					viewHolderMore.follow_know_layout = convertView.findViewById(R.id.follow_know_layout);
					viewHolderMore.t_fans_head = (CachedImageCircleView) convertView.findViewById(R.id.t_fans_head);
					viewHolderMore.t_fans_nickname = (TextView) convertView.findViewById(R.id.t_fans_nickname);
					viewHolderMore.t_fans_tips = (TextView) convertView.findViewById(R.id.t_fans_tips);
					viewHolderMore.recommend_more = (TextView) convertView.findViewById(R.id.recommend_more);
					viewHolderMore.t_fans_image = (ImageView) convertView.findViewById(R.id.t_fans_image);
					convertView.setTag(viewHolderMore);
					break;
			}
		}
		else {
			// A recycled view whose holder class does not match the wanted type is returned as it
			// is, without any data bound.
			switch (type) {
				case ITEM_EMPTY:
					if (convertView.getTag() instanceof ViewHolderEmpty) {
						viewHolderEmpty = (ViewHolderEmpty) convertView.getTag();
					} else {
						return convertView;
					}
					break;
				case ITEM_NORMAL:
					if (convertView.getTag() instanceof ViewHolder) {
						viewHolder = (ViewHolder) convertView.getTag();
					} else {
						return convertView;
					}
					break;
				case ITEM_RECOMMEND:
					if (convertView.getTag() instanceof ViewHolderMore) {
						viewHolderMore = (ViewHolderMore) convertView.getTag();
					} else {
						return convertView;
					}
					break;
			}
		}

		switch (type) {
			case ITEM_EMPTY:
				// The empty-state layout has nothing to bind.
				break;
			case ITEM_NORMAL:
				// Followings rows are bound only when followings exist, in which case getCount has
				// left recommendItemNumber at 1 or 0.
				if (followslistBean != null && followslistBean.UserFollowings != null && followslistBean.UserFollowings.size() > 0) {
					// Skips the leading suggestion row. With a suggestion row present, position 3
					// maps to followings index 2; without one, position 3 maps to index 3.
					final int listIndex = posision - recommendItemNumber;
					final UserFollowings followings = followslistBean.UserFollowings.get(listIndex);
					if (followings.AvatarSmall != null && !followings.AvatarSmall.isEmpty()) {
						final String headIcon = CommunityUtil.GetImageUrlStr(followings.AvatarSmall);
						final CachedImageView targetView = viewHolder.t_fans_head;
						// The failure callback below tags the view with the URL. When the tag
						// already equals this URL (ignoring case), the default icon is shown
						// without requesting the image again.
						if (!headIcon.equalsIgnoreCase((String) viewHolder.t_fans_head
								.getTag())) {
							viewHolder.t_fans_head.setUrl(headIcon,
									R.drawable.user_head_icon,
									new CacheViewOperator.CachedImageViewListener() {
										@Override
										public void onFinished(boolean ret) {
											if (!ret) {
												targetView.setTag(headIcon);
												targetView.setImageResource(R.drawable.user_head_icon);
											}
										}
									});
						} else {
							viewHolder.t_fans_head.setImageResource(R.drawable.user_head_icon);
						}
					} else {
						viewHolder.t_fans_head.setImageResource(R.drawable.user_head_icon);
					}
					// Only the exact, case-sensitive value OFFICIAL shows the badge. INVISIBLE
					// rather than GONE keeps the badge's space reserved either way.
					if (followings.UserType != null && followings.UserType.equals("OFFICIAL")) {
						viewHolder.t_fans_usertype.setVisibility(View.VISIBLE);
					} else {
						viewHolder.t_fans_usertype.setVisibility(View.INVISIBLE);
					}
					viewHolder.t_fans_nickname.setText(followings.NickName);
					// The tips text falls back in order: the converted signature, then the city
					// name, then the no-posts string.
					String UserSign = UnicodeUtil.UnicodeToUtf(followings.UserSign);
					if (!TextUtils.isEmpty(UserSign)) {
						viewHolder.t_fans_tips.setText(UserSign);
					} else {
						if (!TextUtils.isEmpty(followings.CityName)) {
							viewHolder.t_fans_tips.setText(followings.CityName);
						} else {
							viewHolder.t_fans_tips.setText(activity.getResources().getString(R.string.social_following_userhasnoposts));
						}
					}
					// Made visible first because a recycled row may have been hidden by the GONE
					// case below.
					viewHolder.t_fans_image.setVisibility(View.VISIBLE);
					// Relation types 0 and 1 share the follow icon, 2 and 3 each have their own,
					// and any other value hides the button.
					if (followings.RelationType == 0) {
						viewHolder.t_fans_image.setImageResource(R.drawable.community_comment_follow_select);
					} else if (followings.RelationType == 1) {
						viewHolder.t_fans_image.setImageResource(R.drawable.community_comment_follow_select);
					} else if (followings.RelationType == 2) {
						viewHolder.t_fans_image.setImageResource(R.drawable.detail_following);
					} else if (followings.RelationType == 3) {
						viewHolder.t_fans_image.setImageResource(R.drawable.detail_follow_each_other);
					} else {
						viewHolder.t_fans_image.setVisibility(View.GONE);
					}
					// The button's listener carries the bean so that a follow change can update
					// its RelationType. The row's listener carries no bean and only opens the
					// profile.
					viewHolder.t_fans_image.setOnClickListener(new MyOnClickListener(followings, activity, followings.UserId));
					viewHolder.t_fans_layout.setOnClickListener(new MyOnClickListener(activity, followings.UserId));
				}
				break;

			case ITEM_RECOMMEND:
				String headPath = "";
				String nickName = "";
				String describe = "";
				// Both extra views are reset to GONE because a recycled row may have shown either
				// one; the branches below turn them back on per position.
				viewHolderMore.empty_view.setVisibility(View.GONE);
				viewHolderMore.follow_know_layout.setVisibility(View.GONE);
				// These defaults remain when neither suggestion list has entries, leaving userID 0
				// and an empty nickname and description.
				int relationType0 = 0;
				int userID = 0;
				// May-know users take precedence over recommendations, matching getCount. The row
				// position indexes the suggestion list directly, which works because suggestion
				// rows always come first.
				if (mayknowbean != null && mayknowbean.MayKnowUsers.size() > 0) {
					final MayKnowUsers mayKnowUsers = mayknowbean.MayKnowUsers.get(posision);
					headPath = CommunityUtil.GetImageUrlStr(mayKnowUsers.AvatarSmall);
					nickName = mayKnowUsers.NickName;
					// The description puts the phone-contact string before the source's nickname
					// when ContactFrom equals FromTypePhone (ignoring case), and the other
					// suggestion string otherwise.
					describe = MayKnowUsers.FromTypePhone.equalsIgnoreCase(mayKnowUsers.ContactFrom) ?
							activity.getResources().getString(R.string.momieworld_feed_suggestion_phonecontact) + " " + mayKnowUsers.FromNickName :
							activity.getResources().getString(R.string.momieworld_feed_suggestion_fbfriend) + " " + mayKnowUsers.FromNickName;
					relationType0 = mayKnowUsers.relationType;
					userID = mayKnowUsers.UserId;
					// Row 0 always shows follow_know_layout, and also shows empty_view when at
					// most one suggestion row exists. Any other row shows empty_view when its
					// position equals the list's last index. Example: two may-know users and no
					// followings give rows 0 and 1, so row 0 shows follow_know_layout and row 1
					// shows empty_view.
					if (posision == 0) {
						if (recommendItemNumber <= 1) {
							viewHolderMore.empty_view.setVisibility(View.VISIBLE);
						}
						viewHolderMore.follow_know_layout.setVisibility(View.VISIBLE);
					} else if (posision == mayknowbean.MayKnowUsers.size() - 1) {
						viewHolderMore.empty_view.setVisibility(View.VISIBLE);
					}
					viewHolderMore.t_fans_image.setOnClickListener(new MyOnClickListener(mayKnowUsers, activity, userID));
				} else if (recommendBean != null && recommendBean.Value.size() > 0) {
					// Follows the same visibility rules as the may-know branch, but the
					// description comes from UserFeedsUtil for this Value entry.
					Value value = recommendBean.Value.get(posision);
					RecommendUser mayKnowUsers = value.RecommendUser;
					headPath = CommunityUtil.GetImageUrlStr(mayKnowUsers.AvatarSmall);
					nickName = mayKnowUsers.NickName;
					userID = mayKnowUsers.UserId;
					relationType0 = mayKnowUsers.relationType;
					describe = UserFeedsUtil.getRecommendTypeConent(activity, value);
					if (posision == 0) {
						if (recommendItemNumber <= 1) {
							viewHolderMore.empty_view.setVisibility(View.VISIBLE);
						}
						viewHolderMore.follow_know_layout.setVisibility(View.VISIBLE);
					} else if (posision == recommendBean.Value.size() - 1) {
						viewHolderMore.empty_view.setVisibility(View.VISIBLE);
					}
					viewHolderMore.t_fans_image.setOnClickListener(new MyOnClickListener(mayKnowUsers, activity, userID));
				}
				viewHolderMore.t_fans_nickname.setText(nickName == null ? "" : nickName);
				if (TextUtils.isEmpty(headPath)) {
					viewHolderMore.t_fans_head.setImageResource(R.drawable.user_head_icon);
				} else {
					final String finalHeadPath = headPath;
					final CachedImageCircleView targetView = viewHolderMore.t_fans_head;
					// Unlike the followings rows, a tag equal to this URL leaves the image as it
					// is, so the row keeps its current bitmap.
					if (!headPath.equalsIgnoreCase((String) viewHolderMore.t_fans_head.getTag())) {
						viewHolderMore.t_fans_head.setUrl(headPath,
								R.drawable.user_head_icon,
								new CacheViewOperator.CachedImageViewListener() {
									@Override
									public void onFinished(boolean ret) {
										if (!ret) {
											targetView.setTag(finalHeadPath);
											targetView.setImageResource(R.drawable.user_head_icon);
										}
									}
								});
					}

				}
				viewHolderMore.t_fans_tips.setText(describe);

				// For values above 3, the view keeps whatever icon it already had.
				if (relationType0 == 0 || relationType0 == 1) {
					viewHolderMore.t_fans_image.setImageResource(R.drawable.community_comment_follow_select);
				} else if (relationType0 == 2) {
					viewHolderMore.t_fans_image.setImageResource(R.drawable.detail_following);
				} else if (relationType0 == 3) {
					viewHolderMore.t_fans_image.setImageResource(R.drawable.detail_follow_each_other);
				}
				//跳转到找朋友界面
				viewHolderMore.recommend_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						activity.startActivity(new Intent(activity, FindFriendActivity.class));
					}
				});
				// A row click opens the profile of userID, which is 0 when neither suggestion list
				// had entries.
				viewHolderMore.user_knows.setOnClickListener(new MyOnClickListener(activity, userID));
				break;
		}
		return convertView;
	}

	/**
	 * Handles every clickable view in the rows and picks the action by the clicked view's id.
	 * object is the bean whose relation type gets updated; it is null for listeners built with the
	 * two-argument constructor.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private Object object;
		private Activity activity;
		private int userID;

		public MyOnClickListener(Activity activity, int userID) {
			super();
			this.activity = activity;
			this.userID = userID;
		}

		public MyOnClickListener(Object object, Activity activity, int userID) {
			super();
			this.object = object;
			this.activity = activity;
			this.userID = userID;
		}

		@Override
		public void onClick(View v) {
			// The flag is set before the id is checked, so even a click that matches no case
			// starts the one-second lockout.
			if (clicked) {
				return;
			}
			clicked = true;
			restoreClickableState(v);
			int relationType;
			switch (v.getId()) {
				// Head, row, nickname and suggestion-row clicks all log the same event and open
				// the profile for userID.
				case R.id.t_fans_head:
				case R.id.t_fans_layout:
					MCEventManager.inst.EventLog(EventTypes.Follow_Btn_Head);
					jumpSpecificUserActivity(activity, userID);
					break;
				case R.id.t_fans_nickname:
				case R.id.user_knows:
					MCEventManager.inst.EventLog(EventTypes.Follow_Btn_Head);
					jumpSpecificUserActivity(activity, userID);
					break;
				// Passes the bean's current relation to FollowControlUtil, and on success stores
				// the returned relation in the same bean so the next bind of the row draws the
				// matching icon. A failure leaves the bean unchanged. With a null object, only the
				// event is logged.
				case R.id.t_fans_image:
					MCEventManager.inst.EventLog(EventTypes.Follow_Btn_Follow);
					if (object instanceof MayKnowUsers) {
						final MayKnowUsers mayKnowUsers = (MayKnowUsers) object;
						relationType = mayKnowUsers.relationType;
						new FollowControlUtil(activity).follow(relationType, userID, v, new FollowControlUtil.FollowListener() {
							@Override
							public void success(int relationType) {
								mayKnowUsers.relationType = relationType;
							}

							@Override
							public void fail() {

							}
						});

					} else if (object instanceof RecommendUser) {
						final RecommendUser mayKnowUsers = (RecommendUser) object;
						relationType = mayKnowUsers.relationType;
						new FollowControlUtil(activity).follow(relationType, userID, v, new FollowControlUtil.FollowListener() {
							@Override
							public void success(int relationType) {
								mayKnowUsers.relationType = relationType;
							}

							@Override
							public void fail() {

							}
						});

					} else if (object instanceof UserFollowings) {
						final UserFollowings followings = (UserFollowings) object;
						relationType = followings.RelationType;
						new FollowControlUtil(activity).follow(relationType, userID, v, new FollowControlUtil.FollowListener() {
							@Override
							public void success(int relationType) {
								followings.RelationType = relationType;
							}

							@Override
							public void fail() {

							}
						});
					}
			}
		}

		private void jumpSpecificUserActivity(Activity activity, int userID) {
			Intent intent = new Intent(activity, CommunitySpecificUserActivity.class);
			// The id is sent as an int extra named USER_ID.
			intent.putExtra("USER_ID", userID);
			activity.startActivity(intent);
		}
	}

	/**
	 * Clears clicked 1000 ms after the click by posting a runnable to the clicked view.
	 */
	private void restoreClickableState(final View view) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				clicked = false;
			}
		};
		view.postDelayed(runnable, 1000);
	}

	/**
	 * Holds the suggestion row's views. getView toggles follow_know_layout and empty_view per
	 * position.
	 */
	public class ViewHolderMore {
		private TextView t_fans_nickname;
		private TextView t_fans_tips;
		private TextView recommend_more;
		private CachedImageCircleView t_fans_head;
		private ImageView t_fans_image;
		private RelativeLayout user_knows;
		private View follow_know_layout;
		private View empty_view;

	}

	class ViewHolder {
		private CacheCropImageView t_fans_head;
		private TextView t_fans_tips;
		private TextView t_fans_nickname, t_fans_usertype;
		private ImageView t_fans_image;
		private LinearLayout t_fans_layout;
	}

	/**
	 * Has no fields; its class alone marks a recycled view as the empty-state row for the
	 * instanceof check in getView.
	 */
	class ViewHolderEmpty {
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three type ids 0 to 2 that getItemViewType returns.
		return 3;
	}

	/**
	 * Mirrors getCount's branches. Example: five followings plus any suggestions make row 0
	 * ITEM_RECOMMEND and rows 1 to 5 ITEM_NORMAL; no followings and four may-know users make rows
	 * 0 to 2 ITEM_RECOMMEND and row 3 ITEM_EMPTY.
	 */
	@Override
	public int getItemViewType(int position) {
		if (followslistBean != null && followslistBean.UserFollowings != null && followslistBean.UserFollowings.size() > 0) {
			if (position == 0) {
				if (mayknowbean != null && mayknowbean.MayKnowUsers.size() > 0) {
					return ITEM_RECOMMEND;
				}
			}
			if (position == 0) {
				if (recommendBean != null && recommendBean.Value.size() > 0) {
					return ITEM_RECOMMEND;
				}
			}
			return ITEM_NORMAL;
		} else {
			if (mayknowbean != null && mayknowbean.MayKnowUsers.size() > 0) {
			} else {
				if (recommendBean != null && recommendBean.Value.size() > 0) {
				} else {
					// With no data of any kind, the single row is the empty state once setList has
					// run. Before that, getCount is 0 and this result is not used.
					if (myFollowsBean != null) {
						return ITEM_EMPTY;
					}
					return ITEM_NORMAL;

				}
			}
			// Calls getCount, which also refreshes recommendItemNumber. The last row after the
			// suggestions is the empty-state row.
			if (getCount() - 1 == position) {
				return ITEM_EMPTY;
			}
			if (mayknowbean != null && mayknowbean.MayKnowUsers.size() > 0) {
				return ITEM_RECOMMEND;
			}
			if (recommendBean != null && recommendBean.Value.size() > 0) {
				return ITEM_RECOMMEND;
			}
			return ITEM_NORMAL;
		}
	}

	@Override
	public int getCount() {
		if (followslistBean != null && followslistBean.UserFollowings != null && followslistBean.UserFollowings.size() > 0) {
			// With followings present, suggestions take exactly one row however many there are.
			if (mayknowbean != null && mayknowbean.MayKnowUsers.size() > 0) {
				recommendItemNumber = 1;
				return 1 + followslistBean.UserFollowings.size();
			} else {
				if (recommendBean != null && recommendBean.Value.size() > 0) {
					recommendItemNumber = 1;
					return 1 + followslistBean.UserFollowings.size();
				} else {
					recommendItemNumber = 0;
					return followslistBean.UserFollowings.size();
				}
			}
		} else {
			if (mayknowbean != null && mayknowbean.MayKnowUsers.size() > 0 || recommendBean != null && recommendBean.Value.size() > 0) {
			} else {
				// one row for the empty state once data has been set
				if (myFollowsBean != null) {
					return 1;
				}
				return 0;
			}

			// Without followings, at most three suggestions are shown, plus one trailing
			// empty-state row. Example: five may-know users give recommendItemNumber 3 and a count
			// of 4; two give 2 and 3.
			if (mayknowbean != null && mayknowbean.MayKnowUsers.size() > 0) {

				int mayKnowSize = mayknowbean.MayKnowUsers.size();
				if (mayKnowSize > 3) {
					recommendItemNumber = 3;
					mayKnowSize = 3;
				} else {
					recommendItemNumber = mayKnowSize;
				}
				return 1 + mayKnowSize;
			}
			if (recommendBean != null && recommendBean.Value.size() > 0) {
				int recommendSize = recommendBean.Value.size();
				if (recommendSize > 3) {
					recommendItemNumber = 3;
					recommendSize = 3;
				} else {
					recommendItemNumber = recommendSize;
				}
				return 1 + recommendSize;
			}
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not a bean, so callers needing data must look
		// it up in the beans.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
