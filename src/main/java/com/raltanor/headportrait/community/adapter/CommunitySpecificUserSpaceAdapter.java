/*
 * Adapter for a user's space list that shows one of two data sets, the album posts in userDataList
 * or the studio products in productInfos, chosen on every call by the hosting activity's
 * isAlbumTab flag. getCount and getItemViewType apply the same conditions to pick among five row
 * kinds: image post, text-only post, studio product, empty placeholder and no-network placeholder.
 * getView inflates or reuses a layout for that kind through a view holder kept in the view's tag,
 * binds the data, and sends every click to the single IClickListenerSpecific with the clicked
 * view, its data object, the row view and a position. setListView must run before posts are bound,
 * because updateUserPaiseList fills in each post's date fields and praised state. The Context must
 * be a CommunitySpecificUserActivity, since its flags are read through casts throughout.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.customview.ActivitySpaceUtils;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.customview.ShowPicSpaceLayout;
import com.raltanor.headportrait.community.jacksonbean.basebean.Content;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUserListBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.studio.request.bean.ProductInfo;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunitySpecificUserSpaceAdapter extends BaseAdapter {
	public static final String TAG = "CommunitySpecificUserAdapter";
	/**
	 * Running date cursor for updateUserPaiseList: it starts at the server's current day and then
	 * moves to each post's day in turn, so each post is compared with the one before it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Server time from setListView; updateUserPaiseList reads it to set the MessageManager offset,
	 * so it must be assigned before that call.
	 */
	public BigDecimal currentServeretime;
	private String hotImg;//热门标签
	private String fireImg;//赞
	private String fireImgClick;//赞之后
	/**
	 * Album posts, replaced as a whole by setListView with the list it was given, after that list
	 * has been annotated in place.
	 */
	public ArrayList<CommunitySpecificUserListBean> userDataList = new ArrayList<CommunitySpecificUserListBean>();
	private LayoutInflater inflater;
	private Context mContext;
	private IClickListenerSpecific viewClickListener;
	/**
	 * Ids of praised posts; setListView copies the caller's entries into this list instead of
	 * keeping the caller's list.
	 */
	public ArrayList<String> paiseList = new ArrayList<String>();
	/**
	 * The five view type ids must stay in the range 0 to itemCount - 1, because BaseAdapter
	 * requires getItemViewType to return values below getViewTypeCount.
	 */
	private int ITEM_NORMAL = 0;
	private int ITEM_EMPTY = 1;
	private int ITEM_TEXT = 2;
	private int ITEM_STUDIO=3;
	private int ITEM_NONET=4;
	/**
	 * Matches the number of view type ids above; it has to grow if a type is added.
	 */
	private int itemCount=5;
	/**
	 * Read once at construction; every picture frame size in getView is scaled from this width.
	 */
	private int screenWidth = ScreenConstants.getScreenWidth();
	/**
	 * Stays false until the first setListView. While false, an empty list with the network up
	 * gives a count of 0, so no empty placeholder row appears before data has arrived.
	 * addProductInfos does not set it.
	 */
	private boolean isRefresh = false;
	/**
	 * Studio products, grown by addProductInfos and edited in place by updatePraiseState.
	 */
	public List<ProductInfo> productInfos=new ArrayList<>();//studio作品

	/**
	 * The context is kept for resources and is cast to CommunitySpecificUserActivity in getCount,
	 * getItemViewType and getView, so any other Context type fails with a ClassCastException
	 * there.
	 */
	public CommunitySpecificUserSpaceAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The server time is stored before updateUserPaiseList runs, because that method uses it to
	 * set the clock offset. pUserDataList is changed in place and then kept as userDataList. A
	 * null paiseList throws at addAll.
	 */
	public void setListView(ArrayList<CommunitySpecificUserListBean> pUserDataList, BigDecimal currentServeretime,
							ArrayList<String> paiseList) {
		isRefresh = true;
		this.currentServeretime = currentServeretime;
		this.paiseList.clear();
		this.paiseList.addAll(paiseList);
		userDataList = updateUserPaiseList(pUserDataList, paiseList);

	}

	/**
	 * Stores the three image names. getView only resolves the clicked-like name, through
	 * CommunityUtil.GetImageUrlStrHead.
	 */
	public void setHotAndFire(String Hot, String firLLike, String firLikeClick) {
		hotImg = Hot;
		fireImg = firLLike;
		fireImgClick = firLikeClick;
	}

	/**
	 * Album tab examples: offline with no posts gives 1 (the no-network row); online with no posts
	 * gives 0 before any setListView and 1 after it (the empty row); with 7 posts it gives 7. The
	 * studio tab applies the same rules to productInfos.
	 */
	@Override
	public int getCount() {
		boolean hasNet = GetPhoneInfo.isNetworkAvailable();
		if(((CommunitySpecificUserActivity)mContext).isAlbumTab) {
			if(!hasNet&&userDataList.size()==0){
				return 1;
			}
			if(userDataList.size()>0){
				return userDataList.size();
			}else {
				if (isRefresh){
					return 1;
				}else {
					return 0;
				}
			}

		}else {
			if(!hasNet&&productInfos.size()==0){
				return 1;
			}
			if(productInfos.size()>0){
				return productInfos.size();
			}else {
				if(isRefresh){
				return 1;
				}else {
					return 0;
				}
			}

		}
	}

	/**
	 * Always looks up userDataList; product rows are read from productInfos directly in getView.
	 */
	@Override
	public Object getItem(int position) {
		return userDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Mirrors the branches of getCount, so that a single placeholder row gets ITEM_NONET when
	 * offline and ITEM_EMPTY otherwise. An album post with no thumbnails is ITEM_TEXT; any other
	 * post is ITEM_NORMAL.
	 */
	@Override
	public int getItemViewType(int position) {
		boolean hasNet = GetPhoneInfo.isNetworkAvailable();
		if(((CommunitySpecificUserActivity)mContext).isAlbumTab){
			if(!hasNet&&userDataList.size()==0){
				return ITEM_NONET;
			}
			if(userDataList.size()>0){
				if (userDataList.get(position).getThumbnailImageList().getImagelist().size() == 0) {
					return ITEM_TEXT;
				} else {
					return ITEM_NORMAL;
				}
			}else {
				return ITEM_EMPTY;
			}
		}else {
			if(!hasNet&&productInfos.size()==0){
				return ITEM_NONET;
			}
			if(productInfos.size()>0){
			 return ITEM_STUDIO;
			}else {
				((CommunitySpecificUserActivity) mContext).showAddTip(true);
				return ITEM_EMPTY;
			}
		}
	}

	/**
	 * With one recycle pool per type, the convertView that ListView hands back already has the
	 * same type as the row, which is what lets the getTag casts in getView find the matching
	 * holder class.
	 */
	@Override
	public int getViewTypeCount() {
		return itemCount;
	}

	@Override
	public View getView(final int finalPosition, View convertView, ViewGroup parent) {
		// Final so that the anonymous click listeners below can pass the row view to the callback.
		final View allView;
		CommunitySpecificUserListBean bean;
		ViewHolder holder = null;
		ViewHolderText textHolder = null;
		ViewHolderStudio studioHolder=null;
		ViewHolderEmpty emptyHolder=null;
		ViewHolderNonet ViewHolderNonet=null;
		// Computed once and used for both the inflate-or-reuse step and the binding step, so the
		// two always agree on the layout.
		int type = getItemViewType(finalPosition);
		// First use of a view: inflate the layout for this type, look up its child views once, and
		// keep them in a holder stored as the view's tag.
		if (convertView == null) {
			if (type == ITEM_NORMAL) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.topic_specific_user_listview_itemspace, parent, false);
				holder.mShowPicLayout = (ShowPicSpaceLayout) convertView.findViewById(R.id.topic_img_showpiclayout);
				holder.mShowPicLayout_bg = (ImageView) convertView.findViewById(R.id.topic_img_showpiclayout_bg);
				holder.topic_author_layout = (LinearLayout) convertView.findViewById(R.id.topic_author_layout);
				holder.topic_author_text = (TextView) convertView.findViewById(R.id.topic_author_text);
				holder.topic_date_text = (TextView) convertView.findViewById(R.id.topic_date_text);
				holder.topic_content_text = (TextView) convertView.findViewById(R.id.topic_content_text);
				holder.topic_praise_image = (com.raltanor.headportrait.community.customview.CachedImageView) convertView.findViewById(R.id.topic_praise_image);
				holder.topic_more = (ImageView) convertView.findViewById(R.id.topic_more);
				holder.mine_state_tip = (RelativeLayout) convertView.findViewById(R.id.mine_state_tip);
				holder.mine_state_btn = (Button) convertView.findViewById(R.id.mine_state_btn);
				holder.mine_state_text = (TextView) convertView.findViewById(R.id.mine_state_text);
				convertView.setTag(holder);

			} else if(type==ITEM_EMPTY){
				emptyHolder=new ViewHolderEmpty();
				convertView=inflater.inflate(R.layout.my_space_empty_data_view,parent,false);
				emptyHolder.empty_image=(ImageView)convertView.findViewById(R.id.empty_image);
				emptyHolder.empty_text=(TextView)convertView.findViewById(R.id.empty_text);
				emptyHolder.mine_state_tip = (RelativeLayout) convertView.findViewById(R.id.mine_state_tip);
				emptyHolder.mine_state_btn = (Button) convertView.findViewById(R.id.mine_state_btn);
				emptyHolder.mine_state_text = (TextView) convertView.findViewById(R.id.mine_state_text);
				convertView.setTag(emptyHolder);
			}else if (type == ITEM_TEXT) {
				textHolder = new ViewHolderText();
				convertView = inflater.inflate(R.layout.topic_specific_user_listview_itemtext, parent, false);
				textHolder.topic_author_text = (TextView) convertView.findViewById(R.id.topic_author_text);
				textHolder.topic_date_text = (TextView) convertView.findViewById(R.id.topic_date_text);
				textHolder.topic_content_text = (TextView) convertView.findViewById(R.id.topic_content_text);
				textHolder.topic_praise_image = (com.raltanor.headportrait.community.customview.CachedImageView) convertView.findViewById(R.id.topic_praise_image);
				convertView.setTag(textHolder);
			}else if (type == ITEM_STUDIO){
				studioHolder=new ViewHolderStudio();
				convertView = inflater.inflate(R.layout.topic_specific_user_listview_itemstudio, parent, false);
				studioHolder.studio_works= (com.raltanor.headportrait.community.customview.CachedImageView) convertView.findViewById(R.id.studio_works);
				studioHolder.studio_works_name=(TextView)convertView.findViewById(R.id.studio_works_name);
				studioHolder.studio_works_price=(TextView)convertView.findViewById(R.id.studio_works_price);
				studioHolder.studio_works_unit=(TextView)convertView.findViewById(R.id.studio_works_unit);
				studioHolder.studio_works_commission=(TextView)convertView.findViewById(R.id.studio_works_commission);
				studioHolder.studio_works_share=(TextView)convertView.findViewById(R.id.studio_works_share);
				studioHolder.studio_works_praise=(ImageView)convertView.findViewById(R.id.studio_works_praise);
				studioHolder.studio_works_praise_count=(TextView)convertView.findViewById(R.id.studio_works_praise_count);
				studioHolder.studio_works_more=(ImageView)convertView.findViewById(R.id.studio_works_more);
				studioHolder.studio_works_empty=(TextView)convertView.findViewById(R.id.studio_works_empty);
				studioHolder.mine_state_tip = (RelativeLayout) convertView.findViewById(R.id.mine_state_tip);
				studioHolder.mine_state_btn = (Button) convertView.findViewById(R.id.mine_state_btn);
				studioHolder.mine_state_text = (TextView) convertView.findViewById(R.id.mine_state_text);
				convertView.setTag(studioHolder);
			}else if(type==ITEM_NONET){
				ViewHolderNonet=new ViewHolderNonet();
				convertView=inflater.inflate(R.layout.empty_no_net_view, parent,false);
				ViewHolderNonet.no_net_layout=convertView.findViewById(R.id.empty_net_view);
				ViewHolderNonet.net_retry=convertView.findViewById(R.id.net_retry);
				convertView.setTag(ViewHolderNonet);
			}
		} else {
			// Recycled view: the holder stored at inflation is read back instead of looking the
			// children up again.
			if (type == ITEM_NORMAL) {
				holder = (ViewHolder) convertView.getTag();
			} else if(type==ITEM_EMPTY){
				emptyHolder=(ViewHolderEmpty)convertView.getTag();
			} else if (type == ITEM_TEXT) {
				textHolder = (ViewHolderText) convertView.getTag();
			}else if(type==ITEM_STUDIO){
				studioHolder=(ViewHolderStudio)convertView.getTag();
			}else if(type==ITEM_NONET){
				ViewHolderNonet=(ViewHolderNonet)convertView.getTag();
			}
		}
		// 标记供监听使用
		allView = convertView;
		// Text-only posts are bound here and returned early, so the bindings further down never
		// touch textHolder.
		if (type == ITEM_TEXT) {
			bean = userDataList.get(finalPosition);
			textHolder.communitySpecificUserListBean = bean;
			textHolder.topic_author_text.setText(bean.NickName);
			// Uses the year, month and day that updateUserPaiseList stored on the bean, joined
			// with dots; the ints are printed without zero padding.
			textHolder.topic_date_text.setText(bean.year + "." + bean.month + "." + bean.day);
			// Only content entries of type "text" are joined, each after
			// BaseBeanUtil.UnicodeToUtf. If there are no entries, or none of them is text, the
			// view is hidden. It is set VISIBLE first because a recycled view may still be GONE
			// from an earlier row.
			if (bean.getPostContent().getContent().size() > 0) {
				textHolder.topic_content_text.setVisibility(View.VISIBLE);
				StringBuffer sb = new StringBuffer();
				for (Content content : bean.getPostContent().getContent()) {
					String type_ = content.getType();
					if (type_ != null && type_.equals("text")) {
						sb.append(BaseBeanUtil.UnicodeToUtf(content.getText()));
					}
				}
				if (sb.length() > 0) {
					textHolder.topic_content_text.setText(sb);
				} else {
					textHolder.topic_content_text.setVisibility(View.GONE);
				}
			} else {
				textHolder.topic_content_text.setVisibility(View.GONE);
			}

			// The result of this call is not stored; only the clicked-like path below is kept in
			// the holder.
			CommunityUtil.GetImageUrlStrHead(fireImg);
			textHolder.firePrisepathClick = CommunityUtil.GetImageUrlStrHead(fireImgClick);
			textHolder.topic_praise_image.setUrl(null);
			// Closed topic shows the outdated icon; otherwise the icon reflects the bean's praised
			// state, which updateUserPaiseList may have set.
			if (bean.getTopicClosed()) {
				textHolder.topic_praise_image.setImageResource(R.drawable.myspace_like_outdate);
			} else {
				if (bean.getPraisedState()) {
					textHolder.topic_praise_image.setImageResource(R.drawable.myspace_liked);
				} else {
					textHolder.topic_praise_image.setImageResource(R.drawable.myspace_like);
				}
			}
			// The listener is cleared for closed topics, so that a recycled view cannot keep an
			// earlier row's praise handler.
			if (bean.getTopicClosed()) {
				textHolder.topic_praise_image.setOnClickListener(null);
			} else {
				textHolder.topic_praise_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (viewClickListener != null) {
							viewClickListener.click(v, bean, allView, finalPosition);
						}
					}
				});
			}
			return convertView;
		}
		// Image-post rows. The status tip is used only on row 0.
		if (type == ITEM_NORMAL) {
			// Row 0, own page: a visitor account gets the bind-account prompt; otherwise
			// certifiedType > 0 with giftOrderId == 0 gets the voucher prompt; any other case
			// hides the tip. The visitor check comes first, so it wins when both conditions hold.
			if (finalPosition == 0) {
				holder.mine_state_tip.setVisibility(View.VISIBLE);
				if(((CommunitySpecificUserActivity)mContext).isMe && UserInfoManager.instance().checkCurrentUserIsVisitor()){
					holder.mine_state_text.setText(R.string.profile_bindguestaccount_notice);
					holder.mine_state_btn.setText(R.string.profile_bindguestaccount_btn);
				}else if(((CommunitySpecificUserActivity)mContext).isMe && ((CommunitySpecificUserActivity)mContext).certifiedType >0 && ((CommunitySpecificUserActivity)mContext).giftOrderId==0){
					holder.mine_state_text.setText(R.string.profile_boutique_vouchernotreceived_notice);
					holder.mine_state_btn.setText(R.string.profile_boutique_vouchernotreceived_getitnow_btn);
				} else {
					holder.mine_state_tip.setVisibility(View.GONE);
				}
			}else{
				holder.mine_state_tip.setVisibility(View.GONE);
			}
			bean = userDataList.get(finalPosition);
			holder.communitySpecificUserListBean = bean;
			// Picture clicks pass a null object and the picture's index inside the grid as the
			// position, not the row position.
			holder.mShowPicLayout.setOnClickListener(new ShowPicSpaceLayout.NinePicClickListener() {

				@Override
				public void onClick(View v, int pos) {
					if (viewClickListener != null) {
						viewClickListener.click(v, null, allView, pos);
					}
				}

				@Override
				public void onLongClick(View v, int pos) {
				}
			});

			// The number of full-size images picks the frame drawable and the sizes. The counts 1
			// to 9 each have a branch; any other count leaves the layout params as the view
			// already had them.
			int size = bean.getPostImageList().getImagelist().size();
			// These layout param objects are changed in place; the author layout's negative top
			// margin then pulls it up over the picture area.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mShowPicLayout.getLayoutParams();
			RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) holder.mShowPicLayout_bg.getLayoutParams();
			RelativeLayout.LayoutParams authorParams = (RelativeLayout.LayoutParams) holder.topic_author_layout.getLayoutParams();
			// Fixed 80dp top margin for the picture layout, the same in every branch.
			int belowMargin = Util.dip2px(mContext, 80);
			// Example with screenWidth 1080: the background becomes 1080 x 1170; the picture
			// layout is 1170 + 29dp tall; the author block is 754 wide with a reference height of
			// 1006 + 52 = 1058, so its top margin is -(112 + 29dp) and its right margin is (1080 -
			// 754) / 2 = 163.
			if (size == 1) {
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame1_shadow);
				bgParams.width = screenWidth * 1080 / 1080;
				bgParams.height = bgParams.width * 1170 / 1080;
				// The value passed to getShadowTopAll changes per branch (89, 52, 0 or 33) and is
				// divided by 3 before the dp-to-px conversion.
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(89) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height + Util.dip2px(mContext, 29);
				int authorParamsWidth = screenWidth * 754 / 1080;
				int authorParamsHeight = screenWidth * 1006 / 1080 + 52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));

			} else if (size == 2) {
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame2_shadow);
				bgParams.width = screenWidth * 1080 / 1080;
				bgParams.height = bgParams.width * 682 / 1080;
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(52) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height +  Util.dip2px(mContext, 17);
				int authorParamsWidth = screenWidth * 932/ 1080;
				int authorParamsHeight = screenWidth * 587 / 1080 + 52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			} else if (size == 3) {
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame3_shadow);
				bgParams.width = screenWidth * 1080 / 1080;
				bgParams.height = bgParams.width * 734 / 1080;
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(0) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height +  Util.dip2px(mContext, 0);
				int authorParamsWidth = screenWidth * 760/ 1080;
				int authorParamsHeight = screenWidth * 587 / 1080 + 52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			} else if (size == 4) {
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame4_shadow);
				bgParams.width = screenWidth * 1080/ 1080;
				bgParams.height = bgParams.width * 1226 / 1080;
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(0) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height + Util.dip2px(mContext, 0);
				int authorParamsWidth = screenWidth * 932/ 1080;
				int authorParamsHeight = screenWidth * 1080 / 1080 + 52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			} else if(size==5){
					holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame5_shadow);
					bgParams.width = screenWidth * 1080/ 1080;
					bgParams.height = bgParams.width * 1100 / 1080;
					bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(0) / 3), 0, 0);
					params.setMargins(0, belowMargin, 0, 0);
					params.width = bgParams.width;
					params.height = bgParams.height + Util.dip2px(mContext, 0);
					int authorParamsWidth = screenWidth * 932/ 1080;
					int authorParamsHeight = screenWidth * 1002 / 1080 + 52;
					authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			}else if(size==6){
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame6_shadow);
				bgParams.width = screenWidth * 1080/ 1080;
				bgParams.height = bgParams.width * 848 / 1080;
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(33) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height + Util.dip2px(mContext, 11);
				int authorParamsWidth = screenWidth * 932/ 1080;
				int authorParamsHeight = screenWidth * 788 / 1080+52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			} else if(size==7){
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame7_shadow);
				bgParams.width = screenWidth * 1080 / 1080;
				bgParams.height = bgParams.width * 1268 / 1080;
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(33) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height + Util.dip2px(mContext, 11);
				int authorParamsWidth = screenWidth * 932/ 1080;
				int authorParamsHeight = screenWidth * 1208 / 1080+52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			}else if(size==8){
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame8_shadow);
				bgParams.width = screenWidth * 1080 / 1080;
				bgParams.height = bgParams.width * 1268 / 1080;
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(33) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height + Util.dip2px(mContext, 11);
				int authorParamsWidth = screenWidth * 932/ 1080;
				int authorParamsHeight = screenWidth * 1208 / 1080+52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			} else if(size==9){
				holder.mShowPicLayout_bg.setBackgroundResource(R.drawable.myspace_frame9_shadow);
				bgParams.width = screenWidth * 1080 / 1080;
				bgParams.height = bgParams.width * 1268 / 1080;
				bgParams.setMargins(0, Util.dip2px(mContext, ActivitySpaceUtils.getShadowTopAll(33) / 3), 0, 0);
				params.setMargins(0, belowMargin, 0, 0);
				params.width = bgParams.width;
				params.height = bgParams.height + Util.dip2px(mContext, 11);
				int authorParamsWidth = screenWidth * 932/ 1080;
				int authorParamsHeight = screenWidth * 1208 / 1080+52;
				authorParams.setMargins(0, -1 * (params.height - authorParamsHeight), (screenWidth-authorParamsWidth)/2, Util.dip2px(mContext, 17));
			}
			holder.topic_author_text.setText(bean.NickName);
			holder.topic_date_text.setText(bean.year + "." + bean.month + "." + bean.day);
			if (bean.getPostContent().getContent().size() > 0) {
				holder.topic_content_text.setVisibility(View.VISIBLE);
				StringBuffer sb = new StringBuffer();
				for (Content content : bean.getPostContent().getContent()) {
					String type_ = content.getType();
					if (type_ != null && type_.equals("text")) {
						sb.append(BaseBeanUtil.UnicodeToUtf(content.getText()));
					}
				}
				if (sb.length() > 0) {
					holder.topic_content_text.setText(sb);
				} else {
					holder.topic_content_text.setVisibility(View.GONE);
				}
			} else {
				holder.topic_content_text.setVisibility(View.GONE);
			}

			CommunityUtil.GetImageUrlStrHead(fireImg);
			holder.firePrisepathClick = CommunityUtil.GetImageUrlStrHead(fireImgClick);
			holder.topic_praise_image.setUrl(null);
			if (bean.getTopicClosed()) {
				holder.topic_praise_image.setImageResource(R.drawable.myspace_like_outdate);
			} else {
				if (bean.getPraisedState()) {
					holder.topic_praise_image.setImageResource(R.drawable.myspace_liked);
				} else {
					holder.topic_praise_image.setImageResource(R.drawable.myspace_like);
				}
			}
			if (bean.getTopicClosed()) {
				holder.topic_praise_image.setOnClickListener(null);
			} else {
				holder.topic_praise_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (viewClickListener != null) {
							viewClickListener.click(v, bean, allView, finalPosition);
						}
					}
				});
			}
			// Forwards the bean; the receiver tells this apart from the praise click by the
			// clicked view.
			holder.topic_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewClickListener.click(v, bean, allView, finalPosition);
				}
			});
			// Attached on every image row, although the button is visible only when row 0 shows
			// the tip.
			holder.mine_state_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewClickListener != null) {
						viewClickListener.click(v, bean, allView, finalPosition);
					}
				}
			});
			// The display list takes the thumbnail for gif entries and the full-size image for all
			// others, e.g. thumbnails [gif, jpg] with full images [A, B] give [thumbnail 0, B].
			List<Imagelist> imageList = bean.getThumbnailImageList().getImagelist();
			List<Imagelist> bigImageList = bean.getPostImageList().getImagelist();
			List<Imagelist> setImageList = new ArrayList<Imagelist>();
			int imgSize = bigImageList.size();
			// gif thumbnails are shown as they are, other images use the full-size entry
			for (int i = 0; i < imgSize; i++) {
				// The index runs over the full-size list but also reads the thumbnail list, so
				// there must be at least as many thumbnails as full-size images or get throws
				// IndexOutOfBoundsException.
				Imagelist tempList = imageList.get(i);
				if ("gif".equals(tempList.getImagetype())) {
					setImageList.add(tempList);
				} else {
					setImageList.add(bigImageList.get(i));
				}
			}
			// Passes the mixed display list together with the complete full-size list.
			holder.mShowPicLayout.setImageList(setImageList, bean.getPostImageList().getImagelist());
		}
		else if (type == ITEM_STUDIO){
			// Final so the click listeners below can hand this product to the callback.
			final ProductInfo info=productInfos.get(finalPosition);
			// Same row-0 status tip rules as for image posts.
			if(finalPosition==0) {
				studioHolder.mine_state_tip.setVisibility(View.VISIBLE);
				if(((CommunitySpecificUserActivity)mContext).isMe && UserInfoManager.instance().checkCurrentUserIsVisitor()){
					studioHolder.mine_state_text.setText(R.string.profile_bindguestaccount_notice);
					studioHolder.mine_state_btn.setText(R.string.profile_bindguestaccount_btn);
				}else if(((CommunitySpecificUserActivity)mContext).isMe && ((CommunitySpecificUserActivity)mContext).certifiedType >0 && ((CommunitySpecificUserActivity)mContext).giftOrderId==0){
					studioHolder.mine_state_text.setText(R.string.profile_boutique_vouchernotreceived_notice);
					studioHolder.mine_state_btn.setText(R.string.profile_boutique_vouchernotreceived_getitnow_btn);
				} else {
					studioHolder.mine_state_tip.setVisibility(View.GONE);
				}
			}else{
				studioHolder.mine_state_tip.setVisibility(View.GONE);
			}
			// The placeholder is set before loading so that a recycled view does not keep showing
			// the previous product's poster; a failed load puts the placeholder back.
			final CachedImageView targetView=studioHolder.studio_works;
			targetView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default));
			// TextUtils.isEmpty is also true for null, so an empty or missing poster takes the
			// else branch and keeps the placeholder.
			if(info.Poster!=null&&!TextUtils.isEmpty(info.Poster)){
				targetView.setUrl(info.Poster, new CacheViewOperator.CachedImageViewBitmapListener() {
					@Override
					public void onFinished(boolean sucess, Bitmap myBitmap) {
						if(!sucess){
							targetView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default));
						}
					}
				});
			}else{
				targetView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default));
			}
			studioHolder.studio_works_name.setText(info.Name);
			// The currency symbol is always the one for "CNY", whatever the product.
			studioHolder.studio_works_unit.setText(SetEcommerceUtil.getCurrencySymbol("CNY"));
			// ProductType 4 hides the price and its symbol, and below it also hides the share
			// button.
			if(info.ProductType!=4){
				studioHolder.studio_works_price.setVisibility(View.VISIBLE);
				studioHolder.studio_works_unit.setVisibility(View.VISIBLE);
				studioHolder.studio_works_price.setText(SetEcommerceUtil.formatPrice(info.Price));
			}else {
				studioHolder.studio_works_price.setVisibility(View.GONE);
				studioHolder.studio_works_unit.setVisibility(View.GONE);
			}
			// Commission is shown only when the language type is 1 and the page is the user's own;
			// it is Price times the activity's CommissionRate in float, e.g. 10 x 0.2 = 2.0 before
			// formatting.
			if(LanguageManager.getLanguageType()==1&&((CommunitySpecificUserActivity)mContext).isMe){
				studioHolder.studio_works_commission.setVisibility(View.VISIBLE);
				float rate=((CommunitySpecificUserActivity)mContext).CommissionRate;
				float commission = info.Price * rate;
				studioHolder.studio_works_commission.setText(mContext.getString(R.string.profile_boutique_commission_notice, SetEcommerceUtil.getCurrencySymbol("CNY") + SetEcommerceUtil.formatPrice(commission)));
			}else {
				studioHolder.studio_works_commission.setVisibility(View.GONE);
			}
			if(info.ProductType!=4&&((CommunitySpecificUserActivity)mContext).isMe){
				studioHolder.studio_works_share.setVisibility(View.VISIBLE);
			}else {
				studioHolder.studio_works_share.setVisibility(View.GONE);
			}
			// Icon from IsFavorited; updatePraiseState sets that flag and raises the count shown
			// next to it.
			if(info.IsFavorited){
				studioHolder.studio_works_praise.setImageResource(R.drawable.gallery_like_studio_click);
			}else {
				studioHolder.studio_works_praise.setImageResource(R.drawable.gallery_like_studio);
			}
			studioHolder.studio_works_praise_count.setText(String.valueOf(info.Favorites));
			if(((CommunitySpecificUserActivity)mContext).isMe){
				studioHolder.studio_works_more.setVisibility(View.VISIBLE);
			}else {
				studioHolder.studio_works_more.setVisibility(View.GONE);
			}
			// For a product row getCount equals productInfos.size(), so this shows
			// studio_works_empty only under the last product.
			if(finalPosition==getCount()-1){
				studioHolder.studio_works_empty.setVisibility(View.VISIBLE);
			}else {
				studioHolder.studio_works_empty.setVisibility(View.GONE);
			}
			// All five product listeners pass the same info and position; the receiver decides the
			// action from the clicked view.
			studioHolder.mine_state_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewClickListener != null) {
						viewClickListener.click(v, info, allView, finalPosition);
					}
				}
			});
			studioHolder.studio_works.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(viewClickListener!=null){
						viewClickListener.click(v, info, allView, finalPosition);
					}
				}
			});
			studioHolder.studio_works_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(viewClickListener!=null){
						viewClickListener.click(v, info, allView, finalPosition);
					}
				}
			});
			studioHolder.studio_works_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(viewClickListener!=null){
						viewClickListener.click(v, info, allView, finalPosition);
					}
				}
			});
			studioHolder.studio_works_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(viewClickListener!=null){
						viewClickListener.click(v, info, allView, finalPosition);
					}
				}
			});

		}else if(type==ITEM_NONET){
			// Retry passes a null object; the only data the receiver gets is the clicked view.
			ViewHolderNonet.net_retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(viewClickListener!=null){
						viewClickListener.click(v, null, allView, finalPosition);
					}
				}
			});
		}else if(type==ITEM_EMPTY){
			// Same tip rules as row 0 without the position check, because the empty row is the
			// only row.
			if(((CommunitySpecificUserActivity)mContext).isMe && UserInfoManager.instance().checkCurrentUserIsVisitor()){
				emptyHolder.mine_state_tip.setVisibility(View.VISIBLE);
				emptyHolder.mine_state_text.setText(R.string.profile_bindguestaccount_notice);
				emptyHolder.mine_state_btn.setText(R.string.profile_bindguestaccount_btn);
			}else if(((CommunitySpecificUserActivity)mContext).isMe && ((CommunitySpecificUserActivity)mContext).certifiedType >0 && ((CommunitySpecificUserActivity)mContext).giftOrderId==0){
				emptyHolder.mine_state_tip.setVisibility(View.VISIBLE);
				emptyHolder.mine_state_text.setText(R.string.profile_boutique_vouchernotreceived_notice);
				emptyHolder.mine_state_btn.setText(R.string.profile_boutique_vouchernotreceived_getitnow_btn);
			} else {
				emptyHolder.mine_state_tip.setVisibility(View.GONE);
			}
			// On the user's own studio tab, the empty picture and text are hidden; getItemViewType
			// has already asked the activity to show its add tip in this case.
			if(((CommunitySpecificUserActivity)mContext).isMe && !((CommunitySpecificUserActivity)mContext).isAlbumTab){
				emptyHolder.empty_image.setVisibility(View.GONE);
				emptyHolder.empty_text.setVisibility(View.GONE);
			}else {
				emptyHolder.empty_image.setVisibility(View.VISIBLE);
				emptyHolder.empty_text.setVisibility(View.VISIBLE);
			}
			emptyHolder.mine_state_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewClickListener != null) {
						viewClickListener.click(v, null, allView, finalPosition);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Cached child views of an image-post row, stored in the row's tag so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder {

		public ShowPicSpaceLayout mShowPicLayout;
		public TextView topic_author_text;
		public TextView topic_date_text;
		public TextView topic_content_text;
		public CachedImageView topic_praise_image;
		public ImageView topic_more;
		/**
		 * Set to the bean bound most recently, so after recycling it refers to the current row.
		 */
		public CommunitySpecificUserListBean communitySpecificUserListBean;
		public String firePrisepath;
		public String firePrisepathClick;
		public ImageView mShowPicLayout_bg;
		public LinearLayout topic_author_layout;
		public RelativeLayout mine_state_tip;
		public TextView mine_state_text;
		public Button mine_state_btn;
	}

	/**
	 * Cached child views of a text-only post row.
	 */
	public class ViewHolderText {
		public TextView topic_author_text;
		public TextView topic_date_text;
		public TextView topic_content_text;
		public CachedImageView topic_praise_image;
		public CommunitySpecificUserListBean communitySpecificUserListBean;
		public String firePrisepath;
		public String firePrisepathClick;
	}
	/**
	 * Cached child views of the empty placeholder row, including its status tip.
	 */
	public class ViewHolderEmpty{
		public ImageView empty_image;
		public TextView empty_text;
		public RelativeLayout mine_state_tip;
		public TextView mine_state_text;
		public Button mine_state_btn;
	}
	/**
	 * Cached child views of the no-network row; only net_retry is given a click listener.
	 */
	public class ViewHolderNonet{
		private View no_net_layout;
		private View net_retry;
	}

	public class ViewHolderStudio{
		public com.raltanor.headportrait.community.customview.CachedImageView studio_works;//studio作品图
		public TextView studio_works_name;//名称
		public TextView studio_works_unit;//货币符号
		public TextView studio_works_price;//价格
		public TextView studio_works_commission;//可获佣金
		public TextView studio_works_share;//分享
		public ImageView studio_works_praise;//赞
		public TextView studio_works_praise_count;//赞的个数
		public ImageView studio_works_more;//更多
		/**
		 * Shown only on the last product row.
		 */
		public TextView studio_works_empty;
		public RelativeLayout mine_state_tip;
		public TextView mine_state_text;
		public Button mine_state_btn;
	}

	/**
	 * One listener for every row; each click in getView reads the current value, so it can be set
	 * after rows are bound.
	 */
	public void setViewClickListener(IClickListenerSpecific viewClickListener) {
		this.viewClickListener = viewClickListener;
	}

	/**
	 * click receives the clicked view, a bean, a ProductInfo or null, the row view, and the row
	 * position (or the picture index for grid picture clicks).
	 */
	public interface IClickListenerSpecific {
		public void click(View clickView, Object object, Object convertView, int position);

		public void longClick(View clickView, Object object);
	}

	/**
	 * Annotates each post in place and returns the same list. The cursor starts at the server's
	 * current day. A post is marked praised when any id string contains its PostUID; the state is
	 * only ever set to true here. yearLine is true when the year differs from the previous post's
	 * year (for the first post, from the current year). dayMonthLine is true for the first post,
	 * on a year change, or when the month or day differs; otherwise sameDayLine is true.
	 */
	public ArrayList<CommunitySpecificUserListBean> updateUserPaiseList(ArrayList<CommunitySpecificUserListBean> pUserDataList,
																		ArrayList<String> paiseUserIdList) {

		// The offset must be set before getFakeServerTime, so the starting cursor reflects the
		// server time given to setListView.
		MessageManager.GetInstance().setFakeServerOffset(currentServeretime);
		long currentTime = MessageManager.GetInstance().getFakeServerTime().longValue();
		HashMap<String, Integer> curDate = CommunityUtil.getTime(currentTime);
		mYear = curDate.get("year");
		mMonth = curDate.get("month");
		mDay = curDate.get("day");
		for (int i = 0; i < pUserDataList.size(); i++) {
			for (String paiUserIdStr : paiseUserIdList) {
				// contains does substring matching, so an id string that includes the PostUID
				// counts as a match as well as an exact one.
				if (paiUserIdStr.contains(pUserDataList.get(i).PostUID)) {
					pUserDataList.get(i).setPraisedState(true);
					break;
				}
			}
			HashMap<String, Integer> tempDate = CommunityUtil.getTime(pUserDataList.get(i).getTimeStamp().longValue());
			int year = tempDate.get("year");
			int month = tempDate.get("month");
			int day = tempDate.get("day");
			pUserDataList.get(i).year = year;
			pUserDataList.get(i).month = month;
			pUserDataList.get(i).day = day;
			pUserDataList.get(i).yearLine = (mYear != year);
			// Updated only after yearLine has been computed, so the next post is compared with
			// this post's year.
			mYear = year;
			// Example: post 1 on the current day gets dayMonthLine; post 2 on the same day gets
			// sameDayLine; post 3 on an earlier day gets dayMonthLine; post 4 from the previous
			// year gets both yearLine and dayMonthLine.
			if (i == 0 || pUserDataList.get(i).yearLine || mMonth != month || mDay != day) {
				pUserDataList.get(i).dayMonthLine = true;
				pUserDataList.get(i).sameDayLine = false;
			} else {
				pUserDataList.get(i).dayMonthLine = false;
				pUserDataList.get(i).sameDayLine = true;
			}
			mMonth = month;
			mDay = day;
		}
		return pUserDataList;
	}

	/**
	 * Appends to the existing products; null is ignored. The caller has to refresh the list
	 * afterwards, because nothing here notifies it.
	 */
	public void addProductInfos(List<ProductInfo> pProductInfos){
		if(pProductInfos!=null) {
			productInfos.addAll(pProductInfos);
		}
	}

	/**
	 * Marks the product as favorited and adds one to its count; calling it twice adds two. The
	 * position must index productInfos, and set stores the same object back.
	 */
	public void updatePraiseState(int position) {
		ProductInfo info = productInfos.get(position);
		info.IsFavorited = true;
		info.Favorites++;
		productInfos.set(position, info);
	}


}
