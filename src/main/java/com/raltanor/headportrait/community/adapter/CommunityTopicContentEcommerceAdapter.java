/*
 * Feeds a list view of topic posts, optionally preceded by one collapsible banner row at position
 * 0. Callers add posts through setList and setTopList, which stamp each post with a relative time
 * against the server time and pass that time on to MessageManager. The banner is set through
 * setHeadList or setHeadListString. getItemViewType stores the row type in a field that getView
 * then reads, so getView depends on the type call for the same position coming first. Post rows
 * forward taps to the IClickListener given to setViewClickListener, and the banner switches
 * between expanded and collapsed with a ViewExpandAnimation.
 */
package com.raltanor.headportrait.community.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentEcommerceActivity;
import com.raltanor.headportrait.community.bean.CommunityTopicContentListBean;
import com.raltanor.headportrait.community.customview.CacheViewOperator.CachedImageViewBitmapListener;
import com.raltanor.headportrait.community.customview.CacheViewOperator.CachedImageViewListener;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.customview.ShowPicLayout;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.BannerControlManager;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.ViewExpandAnimation;
import com.raltanor.headportrait.ecommerce.customview.CustomRatingBar;
import com.raltanor.headportrait.ecommerce.customview.CustomRatingBar.CustomRatingBarMode;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityTopicContentEcommerceAdapter extends BaseAdapter {
	private final int TYPE_COUNT = 2;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;

	public static final int animStatusKey = 1088;

	/**
	 * Prefix read from shared preferences once at construction; it is prepended to banner image
	 * paths that do not already contain it, and stays null if the preference yields null.
	 */
	private String UrlPix = null;

	/**
	 * Display order of post rows; it only grows through setList and setTopList and is emptied by
	 * clearData, so callers must clear it before reloading to avoid duplicates.
	 */
	public ArrayList<PostList> mAlPostList;

	public CommunityTopicContentListBean mSaveListBean = new CommunityTopicContentListBean();

	protected LayoutInflater mInflater;

	/**
	 * Banner data; a banner row exists only while this is non-null with a non-null icon path, and
	 * its BannerStats flag is true when the banner is expanded and false when collapsed.
	 */
	BannerJson mHeadBean;
	/**
	 * Assigned only by setHeadListString and used when a collapsed banner state is saved, so it
	 * stays null if the banner came from setHeadList.
	 */
	String mTopicUID;

	// 头图展开或收回动画
	protected ViewExpandAnimation layupAnim;

	public static final double POPWIDTH_PARAMETER = 0.2;
	public static final double POPHEIGHT_PARMETER = 0.2;

	CommunityTopicsContentEcommerceActivity mContext;

	public CommunityTopicContentEcommerceAdapter(
			CommunityTopicsContentEcommerceActivity activity) {
		super();
		mAlPostList = new ArrayList<PostList>();
		this.mContext = activity;
		mInflater = LayoutInflater.from(mContext);

		UrlPix = SharedPreferencesManager.getInstance()
				.getString2("oss_aliyun_path");

	}

	/**
	 * Builds the rows for one response: hot posts when isTop is true, otherwise the top posts
	 * followed by the regular posts, each with its relative time computed against the response's
	 * server time.
	 */
	private List<PostList> checkListPraise(CommunityTopicContentBean sourceBean, boolean isTop) {
		List<PostList> mList;
		if(isTop) {
			mList = sourceBean.getHotPost_List();
		}else {
			mList = sourceBean.getTopPost_List();
			// Appends to the list object the bean returns, so regular posts follow the pinned ones
			// in the result.
			mList.addAll(sourceBean.getPost_List());
		}

		BigDecimal currServerTime = sourceBean.getCurrentServerTime();

		for (PostList postList : mList) {
			postList.setTimeSpan(CommunityUtil.ComputingTime(
					mContext, postList.getTimeStamp(),
					currServerTime));
		}

		// Stores the server time so getView can later recompute each post's relative time against
		// the same clock.
		MessageManager.GetInstance().setFakeServerOffset(currServerTime);

		return mList;
	}

	/**
	 * Does nothing when the bean is null or its regular post list is empty, so top posts are
	 * appended only together with a non-empty regular list.
	 */
	public void setList(CommunityTopicContentBean sourceBean) {
		if (sourceBean == null || sourceBean.getPost_List().size() == 0) {

		} else {
			List<PostList> mList = checkListPraise(sourceBean, false);
			mAlPostList.addAll(mList);
		}
	}

	/**
	 * Appends hot posts to the end of the current rows; an empty or missing hot list is ignored.
	 */
	public void setTopList(CommunityTopicContentBean sourceBean) {
		if (sourceBean == null || sourceBean.getHotPost_List().size() == 0) {
		} else {
			List<PostList> mList= checkListPraise(sourceBean, true);
			mAlPostList.addAll(mList);
		}
	}

	public void clearData() {
		mAlPostList.clear();
	}

	/**
	 * Counts one extra row for the banner. For example, 5 posts with a banner give 6, 5 posts
	 * without one give 5, and no posts with a banner give 1.
	 */
	@Override
	public int getCount() {
		// 有头图时多出一项
		return mAlPostList.size() != 0 ? ((mHeadBean == null || mHeadBean.getIcoPath() == null) ? mAlPostList
				.size() : mAlPostList.size() + 1) : (mHeadBean != null
				&& mHeadBean.getIcoPath() != null) ? 1 : 0;
	}

	/**
	 * Returns the position itself instead of a post, so callers must map positions to posts
	 * through mAlPostList.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Row type recorded by the latest getItemViewType call and read by getView to decide which
	 * layout and holder to use.
	 */
	private int mType = 0;

	/**
	 * Only position 0 with a banner present is the banner type; every other position, including 0
	 * without a banner, is a post row.
	 */
	@Override
	public int getItemViewType(int position) {
		// 记录类型供getView使用
		if (position == 0 && mHeadBean != null
				&& mHeadBean.getIcoPath() != null) {
			mType = TYPE_1;
			return TYPE_1;
		} else {
			mType = TYPE_2;
			return TYPE_2;
		}
	}

	// 使用ViewHolder方式优化
	public class ViewHolder {

		public String UserUID;// 用户UID
		public String PostUID;// 帖子UID
		public LinearLayout content_ecommerce_ratingbar_layout_bar;
		public CustomRatingBar content_ecommerce_ratingbar_bar;

		public ShowPicLayout mShowPicLayout;// 九宫格图片

		public CachedImageView mImageViewUserIcon;// 用户头像
		public TextView mUserName;// 用户名
		public TextView mContent;// 帖子内容
		public TextView mSuperUser;// 超级用户
		public TextView mTopiccontent_time;// 发帖距离现在时间
		public PostList postList;// PostList实体

	}

	/**
	 * Caches the views of the banner row; headview_layout is the part whose height is collapsed
	 * and animated.
	 */
	public class ViewHolderHead {
		public TextView mTextView;// 收起展开
		public ImageView mImageView;// 收起展开
		public LinearLayout mLayout;// 收起展开
		public CachedImageView mHeadImageView;// 图片
		public RelativeLayout headview_layout;// 收起展开

	}

	/**
	 * Builds or reuses a row, then binds it according to mType; a recycled view is assumed to
	 * carry the holder of that same type in its tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		ViewHolderHead mHolderHead = null;
		if (convertView == null) {
			switch (mType) {
			case TYPE_1:
				mHolderHead = new ViewHolderHead();
				convertView = mInflater.inflate(R.layout.head_view,
						parent, false);
				mHolderHead.mHeadImageView = (CachedImageView) convertView
						.findViewById(R.id.communityHeadImageView);
				mHolderHead.mImageView = (ImageView) convertView
						.findViewById(R.id.headimage);
				mHolderHead.mTextView = (TextView) convertView
						.findViewById(R.id.headtext);
				mHolderHead.mLayout = (LinearLayout) convertView
						.findViewById(R.id.headLayout);
				mHolderHead.headview_layout = (RelativeLayout) convertView
						.findViewById(R.id.headview_layout);
				// An empty icon path hides the whole banner row, and the binding step below then
				// leaves it hidden.
				if (mHeadBean.getIcoPath().length() == 0
						) {
					mHolderHead.mLayout.setVisibility(View.GONE);
					convertView.setVisibility(View.GONE);
					mHolderHead.mHeadImageView.setVisibility(View.GONE);
					mHolderHead.headview_layout.setVisibility(View.GONE);
				}
				convertView.setTag(mHolderHead);

				break;
			case TYPE_2:
				// With no posts there is no row to build, so the null convertView is returned as
				// is.
				if (mAlPostList.size() != 0) {
					mHolder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.community_topic_list_item_ecommerce, parent,
							false);
					mHolder.content_ecommerce_ratingbar_bar = (CustomRatingBar) convertView
							.findViewById(R.id.content_ecommerce_ratingbar_bar);

					mHolder.mImageViewUserIcon = (CachedImageView) convertView
							.findViewById(R.id.topiccontent_item_icon);
					mHolder.mUserName = (TextView) convertView
							.findViewById(R.id.topiccontent_item_name);
					mHolder.mContent = (TextView) convertView
							.findViewById(R.id.topiccontent_item_content);
					mHolder.mSuperUser = (TextView) convertView
							.findViewById(R.id.topiccontent_item_superuser);

					mHolder.mTopiccontent_time = (TextView) convertView
							.findViewById(R.id.topiccontent_item_time);
					mHolder.mShowPicLayout = (ShowPicLayout) convertView
							.findViewById(R.id.topiccontent_showpiclayout);

					convertView.setTag(mHolder);
				} else {
					return convertView;
				}
				break;
			default:
				break;
			}
		} else {
			switch (mType) {
			case TYPE_1:
				mHolderHead = (ViewHolderHead) convertView.getTag();
				break;
			case TYPE_2:
				mHolder = (ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (mType) {
		case TYPE_1:
			final ViewHolderHead holderHead = mHolderHead;
			// Only a non-empty icon path is bound; otherwise the row keeps whatever visibility it
			// already had.
			if (mHeadBean.getIcoPath().length() != 0
					&& mHeadBean.getIcoPath() != null) {
				convertView.setVisibility(View.VISIBLE);
				if (mHeadBean.BannerStats) {
					holderHead.mImageView
							.setImageDrawable(mContext
									.getResources()
									.getDrawable(R.drawable.btn_board));
					holderHead.mTextView.setText(mContext
							.getResources()
							.getString(
									R.string.community_topicscontent_head_view_btn_take));
				} else {
					// When collapsed, the container is set to zero height while the image keeps
					// its size, so the banner can be expanded again without reloading.
					ViewGroup.LayoutParams para = holderHead.headview_layout
							.getLayoutParams();
					para.height = 0;
					holderHead.headview_layout.setLayoutParams(para);
					holderHead.mImageView
							.setImageDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.btn_board_about_to_level));
					holderHead.mTextView
							.setText(mContext
									.getResources()
									.getString(
											R.string.community_topicscontent_head_view_btn_take_more));
				}
				String UrlPicHead = mHeadBean.getIcoPath();
				// Leaves full URLs alone and prefixes relative paths; with no prefix available the
				// path is used unchanged.
				if (UrlPicHead != null && UrlPix != null) {
					if (!UrlPicHead.contains(UrlPix)) {
						UrlPicHead = UrlPix + UrlPicHead;
					}
				}
				final String imgheadurl = UrlPicHead;
				final CachedImageView mHeadImageView = holderHead.mHeadImageView;
				final ImageView mImageView = holderHead.mImageView;
				final TextView mTextView = holderHead.mTextView;
				final RelativeLayout headview_layout = holderHead.headview_layout;
				mHolderHead.mHeadImageView
						.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								// Returning false leaves the long press unconsumed by this
								// listener.
								viewClickListener.click(v, "shareclick");
								return false;
							}
						});
				holderHead.mHeadImageView
						.setUrl(imgheadurl,
								new CachedImageViewBitmapListener() {
									@Override
									public void onFinished(boolean success,
											Bitmap bitmap) {
										// On a failed load a placeholder is shown in a square
										// whose sides equal the screen width.
										if (!success) {
											mHeadImageView
													.setScaleType(ScaleType.CENTER_INSIDE);
											mHeadImageView
													.setImageDrawable(mContext
															.getResources()
															.getDrawable(
																	R.drawable.ecommerce_loading_icon_big));
											int width = ScreenConstants
													.getScreenWidth();
											if (mHeadBean.BannerStats) {
												ViewGroup.LayoutParams para = headview_layout
														.getLayoutParams();
												para.height = width;
												para.width = para.height;
												headview_layout
														.setLayoutParams(para);
												// The target height goes into the tag in both
												// states, while only the expanded state applies it
												// to the container.
												headview_layout.setTag(width);
											} else {
												headview_layout.setTag(width);
											}
											ViewGroup.LayoutParams paraImg = mHeadImageView
													.getLayoutParams();
											paraImg.height = width;
											paraImg.width = paraImg.height;
											mHeadImageView
													.setLayoutParams(paraImg);
										} else {
											mHeadImageView
													.setScaleType(ScaleType.CENTER_CROP);
											// Scales the bitmap to the screen width, keeping its
											// aspect ratio. For example, a 540 by 300 bitmap on a
											// 1080 wide screen gives a scale of 0.5 and a height
											// of 600.
											float scale = 1.0F
													* bitmap.getWidth()
													/ ScreenConstants
															.getScreenWidth();
											int height = (int) (bitmap
													.getHeight() / scale);
											if (mHeadBean.BannerStats) {
												ViewGroup.LayoutParams para = headview_layout
														.getLayoutParams();
												para.height = height;
												para.width = ScreenConstants
														.getScreenWidth();
												headview_layout
														.setLayoutParams(para);
												headview_layout.setTag(height);
											} else {
												headview_layout.setTag(height);
											}
											ViewGroup.LayoutParams paraImg = mHeadImageView
													.getLayoutParams();
											paraImg.height = height;
											paraImg.width = ScreenConstants
													.getScreenWidth();
											mHeadImageView
													.setLayoutParams(paraImg);
										}
									}

								});
				// Tapping the button bar flips BannerStats, swaps the icon and label, and animates
				// the container to its new height.
				holderHead.mLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BannerControlManager bannerControlManager = new BannerControlManager(
								mContext);
						// Tracking errors are caught so that a failed analytics call cannot stop
						// the toggle.
						try {
							HashMap<String, String> info = new HashMap<String, String>();
							info.put("community_topiccontent_refresh", "click");
							info.put("community_value", "true是上拉false是下拉"
									+ mHeadBean.BannerStats);
							Util.trackEvent(mContext,
									"event_community_topiccontent",
									"community_topiccontent_refresh", info);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!mHeadBean.BannerStats) {
							mImageView
									.setImageDrawable(mContext
											.getResources()
											.getDrawable(
													R.drawable.btn_board));
							mTextView
									.setText(mContext
											.getResources()
											.getString(
													R.string.community_topicscontent_head_view_btn_take));
							mHeadBean.BannerStats = true;
						} else {
							mImageView
									.setImageDrawable(mContext
											.getResources()
											.getDrawable(
													R.drawable.btn_board_about_to_level));
							mTextView
									.setText(mContext
											.getResources()
											.getString(
													R.string.community_topicscontent_head_view_btn_take_more));
							// Only the collapsed state is saved for the topic; expanding does not
							// update the stored state.
							mHeadBean.BannerStats = false;
							bannerControlManager.setPostBannerState(
									mTopicUID, false);
						}
						// A running animation from an earlier tap is cleared before a new 500 ms
						// animation replaces the shared layupAnim.
						if (layupAnim != null) {
							headview_layout.clearAnimation();
						}
						layupAnim = new ViewExpandAnimation();
						headview_layout.setAnimation(layupAnim);
						layupAnim.animationSettings(headview_layout, 500);
						headview_layout.startAnimation(layupAnim);
						headview_layout.requestLayout();
					}
				});

			}
			break;
		case TYPE_2: {
			PostList postList = null ;
			// Shifts the index by one past the banner, using the same test as getCount so
			// positions and posts stay aligned.
			if (mHeadBean != null && mHeadBean.getIcoPath() !=null) {
				postList = mAlPostList.get(position - 1);
			} else {
				postList = mAlPostList.get(position);
			}
			mHolder.PostUID = postList.getPostUID();
			mHolder.postList = postList;
			// Official accounts get the super user label and colour; INVISIBLE keeps the label's
			// space so the name does not move between rows.
			if (postList.UserType != null
					&& postList.UserType.equals("OFFICIAL")) {
				mHolder.mSuperUser.setVisibility(View.VISIBLE);
				mHolder.mUserName.setTextColor(mContext.getResources().getColor(
						R.color.user_name_superuser));
			} else {
				mHolder.mSuperUser.setVisibility(View.INVISIBLE);
				mHolder.mUserName.setTextColor(mContext.getResources().getColor(
						R.color.user_name_common));
			}
			mHolder.mUserName.setText(postList.getNickName());// 设置用户名
			final View convertViewTemp = convertView;
			mHolder.mUserName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (viewClickListener != null) {
						viewClickListener.click(v, convertViewTemp);
					}
				}
			});

			String temp_string = BaseBeanUtil.getStringFromPostContent(postList.getPostContent().getContent());
			// Empty or null content hides the text view, so recycled rows do not show an earlier
			// post's text.
			if (temp_string != null && temp_string.length() != 0) {
				mHolder.mContent.setText(temp_string);// 设置内容
				mHolder.mContent.setVisibility(View.VISIBLE);
			} else {
				mHolder.mContent.setVisibility(View.GONE);
			}
			// In debug builds the post UID is added under the content and the text is shown even
			// when the content is empty.
			if (Util.isDebug) {
				String content = BaseBeanUtil.getStringFromPostContent(postList.getPostContent().getContent());
				content = content + "\n" + postList.getPostUID();
				mHolder.mContent.setText(content);// 设置内容
				mHolder.mContent.setVisibility(View.VISIBLE);
			}
			// Recomputed on every bind against the server time stored by checkListPraise, so the
			// shown age keeps up as rows scroll.
			mHolder.mTopiccontent_time.setText(CommunityUtil
					.ComputingTime(mContext, postList.getTimeStamp(),
							MessageManager.GetInstance()
									.getFakeServerTime()));// 设置发帖距离现在时间

			mHolder.mImageViewUserIcon
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (viewClickListener != null) {
								viewClickListener.click(v, convertViewTemp);
							}
						}
					});
			// Posts without an icon path get the default icon, which also replaces any image left
			// from a recycled row.
			if (postList.getUserIcon() != null
					&& postList.getUserIcon().length() > 0) {
				String imgstr = CommunityUtil.GetImageUrlStrHead(postList
						.getUserIcon());
				mHolder.mImageViewUserIcon.setUrl(imgstr,
						new CachedImageViewListener() {
							@Override
							public void onFinished(boolean finished) {
							}
						});
			} else {
				mHolder.mImageViewUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.b_e_defaulticon));// 设置头像
			}

			// Every row shows a fixed, non-clickable rating of 2 rather than a value from the
			// post.
			mHolder.content_ecommerce_ratingbar_bar.setMode(CustomRatingBarMode
					.cantclick);
			mHolder.content_ecommerce_ratingbar_bar.setCuont(2);

			// 图片九宫格
			mHolder.mShowPicLayout
					.setOnClickListener(new ShowPicLayout.NinePicClickListener() {
						@Override
						public void onClick(View v, int position) {
							if (viewClickListener != null) {
								viewClickListener.click(
										convertViewTemp, position);
							}
						}

						@Override
						public void onLongClick(View v, int index) {
							if (viewClickListener != null) {
								viewClickListener.longClick(
										convertViewTemp, position);
							}
						}
					});

			// Passes the thumbnails together with the full-size image list for the same post.
			mHolder.mShowPicLayout.setImageList(postList.getThumbnailImageList().getImagelist(),
					postList.getPostImageList().getImagelist());

			break;
		}
		default:
			break;
		}
		return convertView;

	}

	public void setViewClickListener(IClickListener viewClickListener) {
		this.viewClickListener = viewClickListener;
	}

	/**
	 * May be null; the post row listeners check it before use.
	 */
	IClickListener viewClickListener;

	public void setHeadList(BannerJson bannerJson) {
		this.mHeadBean = bannerJson;
	}

	/**
	 * Replaces any existing banner with a new one built from a URL and remembers the topic UID
	 * used to save its collapsed state.
	 */
	public void setHeadListString(String urlstr, String topicUID,
			boolean bannerStats) {
		mHeadBean = new BannerJson();
		mHeadBean.BannerStats = bannerStats;
		mHeadBean.setIcoPath(urlstr);
		mTopicUID = topicUID;
	}

	/**
	 * Has no effect when no banner is set; the new state shows on the next bind of the banner row.
	 */
	public void setBannerStats(boolean bannerStats) {
		if (mHeadBean != null) {
			mHeadBean.BannerStats = bannerStats;
		}
	}

}
