/*
 * Feeds a ListView with a topic's posts, optionally led by one collapsible banner row, with native
 * ad entries spliced into the post list. Callers set the banner through setHeadListString or
 * setHeadList and add posts through setList or setHotList. Each batch passes through
 * checkListPraise, which marks posts the user already praised, formats their age against the
 * server time and inserts the ad. getItemViewType decides the row kind and also stores it in
 * mType, and getView switches on that stored value, so getView depends on the type call for the
 * same position having just run. Row clicks go to the IClickListener given to
 * setViewClickListener, mostly together with the row's root view.
 */
package com.raltanor.headportrait.community.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.bean.CommunityTopicContentListBean;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.customview.ShowPicCardLayout;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.BannerControlManager;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.ViewExpandAnimation;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityTopicContentAdapter extends BaseAdapter {
    public static final double POPHEIGHT_PARMETER = 0.2;
    public static final double POPWIDTH_PARAMETER = 0.2;
    protected LayoutInflater mInflater;
    private CommunityTopicsContentActivity mContext;
    public static final int animStatusKey = 1088;
    /**
     * Posts and ad entries in display order. The banner is never stored here, so when a banner row
     * exists each list position maps to index position minus one. The set methods only append to
     * this list and never replace it.
     */
    public ArrayList<PostList> mAlPostList;
    public CommunityTopicContentListBean mSaveListBean;
    private IClickListener viewClickListener;
    /**
     * Number of row kinds reported to the ListView. The three TYPE values below must stay within 0
     * to TYPE_COUNT-1: TYPE_1 is the banner, TYPE_2 a post whose isIsAdv is false, and TYPE_3 an
     * ad entry.
     */
    private final int TYPE_COUNT = 3;
    private final int TYPE_1 = 0;// banner
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;
    /**
     * Prefix put in front of a banner image path that does not already contain it. It is read once
     * in the constructor, and a null value leaves paths unchanged.
     */
    private String UrlPix = null;

    /**
     * Last type computed by getItemViewType. getView switches on this field instead of recomputing
     * it, so it matches position i only when getItemViewType(i) was the most recent type call.
     */
    private int mType = TYPE_1;
    /**
     * Image paths for the hot-comment icon and for the fire praise icon in its normal and praised
     * variants. Each path is resolved through CommunityUtil.GetImageUrlStrHead whenever a row is
     * bound.
     */
    private String mTagHotPath = null;
    private String mTagFirePath = null;
    private String mTagFirePathClick = null;
    private String mDetailURL = null;
    /**
     * Thresholds: a post with at least mFireCount praises shows the fire icon, and one with at
     * least mHotCount comments shows the hot icon. With a value of 0, every post qualifies.
     */
    private int mFireCount = 0;
    private int mHotCount = 0;

    /**
     * Banner data. A banner row exists only when this object and its icon path are both non-null.
     * Its BannerStats flag holds whether the banner is expanded, and the toggle bar flips it.
     */
    private BannerJson mHeadBean;

    /**
     * Ad captured by updateFacebookAd, used when FacebookADUtil has no current ad.
     */
    private PostList mPostAd;

    /**
     * Most recent expand or collapse animation of the banner. When it is non-null, the toggle
     * handler clears the old animation from the layout before starting a new one.
     */
    protected ViewExpandAnimation layupAnim;

    /**
     * Topic id passed to BannerControlManager when the user collapses the banner.
     */
    private String mTopicUID;

    /**
     * Stores the icon paths, thresholds and detail URL as given and starts with an empty post
     * list. No banner row exists until setHeadListString or setHeadList is called.
     */
    public CommunityTopicContentAdapter(CommunityTopicsContentActivity context, String tagHotPath, String tagFirePath, String tagFirePathClick, int fireCount, int hotCount, String detailURL) {
        super();
        mSaveListBean = new CommunityTopicContentListBean();
        mAlPostList = new ArrayList<PostList>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mTagHotPath = tagHotPath;
        mTagFirePath = tagFirePath;
        mTagFirePathClick = tagFirePathClick;
        mFireCount = fireCount;
        mHotCount = hotCount;
        mDetailURL = detailURL;
        // Read only here, so a later change to this preference does not reach an existing adapter.
        UrlPix = SharedPreferencesManager.getInstance().getString2("oss_aliyun_path");
    }

    /**
     * Position 0 is the banner whenever one exists. Any other position is shifted back by one when
     * a banner exists, and the post's isIsAdv flag then picks ad or post. For example, with a
     * banner, position 3 reads mAlPostList.get(2). Every call overwrites mType as a side effect.
     */
    @Override
    public int getItemViewType(int i) {
        int Cursor = i;

        if (i == 0) {
            if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
                mType = TYPE_1;
                return TYPE_1;
            }
        }
        // Skips the banner row so that position 1 reads the first entry.
        if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
            Cursor = i - 1;
        }
        PostList pl = mAlPostList.get(Cursor);
        boolean isAd = pl.isIsAdv();
        if (!isAd) {
            mType = TYPE_2;
            return TYPE_2;
        } else {
            mType = TYPE_3;
            return TYPE_3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Counts one row per stored entry, plus one for the banner. For example, 10 entries and a
     * banner give 11. No entries and a banner give 1, so the banner still shows alone. No entries
     * and no banner give 0.
     */
    @Override
    public int getCount() {

        if (mAlPostList.size() != 0) {
            return mHeadBean == null || mHeadBean.getIcoPath() == null ? mAlPostList.size() : mAlPostList.size() + 1;
        }

        return mHeadBean != null && mHeadBean.getIcoPath() != null ? 1 : 0;
    }


    /**
     * Empties only the entry list. The banner, its state and the cached ad stay, so a banner row
     * is still counted afterwards.
     */
    public void clearData() {
        mAlPostList.clear();
    }

    /**
     * Returns the boxed position, not the post. A caller needing the post must map the position
     * itself, subtracting one when a banner exists.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * Ids are positions, so a row's id changes whenever entries are inserted before it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds or reuses a row in three steps. It creates and tags a view holder when no convert
     * view is given, otherwise takes the holder from the tag, then binds data for the kind named
     * by mType. The holder cast relies on the ListView handing back only recycled views of the
     * type it was last told for this position.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolderHead viewholderHead = null;
        ViewHolderAD viewHolderAD = null;
        ViewHolder viewhold = null;

        if (view == null) {
            switch (mType) {
                case TYPE_1:
                    viewholderHead = new ViewHolderHead();
                    view = mInflater.inflate(R.layout.communitytopic_listview_head_itemview, viewGroup, false);
                    viewholderHead.mHeadImageView = (CachedImageView) view.findViewById(R.id.community_topic_listview_headview_imageview);
                    viewholderHead.mImageView = (ImageView) view.findViewById(R.id.imageView);
                    viewholderHead.mTextView = (TextView) view.findViewById(R.id.textView);
                    viewholderHead.mLayout = (LinearLayout) view.findViewById(R.id.layout);
                    viewholderHead.headview_layout = (RelativeLayout) view.findViewById(R.id.community_topic_listview_headview_layout);

                    // An empty but non-null icon path still counts as a banner row in getCount, so
                    // the inflated view is hidden entirely instead of being left out.
                    if (mHeadBean.getIcoPath().length() == 0) {
                        viewholderHead.mLayout.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        viewholderHead.mHeadImageView.setVisibility(View.GONE);
                        viewholderHead.headview_layout.setVisibility(View.GONE);
                    }

                    view.setTag(viewholderHead);
                    break;
                case TYPE_2:
                    if (mAlPostList.size() == 0) {
                        return null;
                    }
                    viewhold = new ViewHolder();
                    view = mInflater.inflate(R.layout.topic_content_listview_item_pic, viewGroup, false);
                    viewhold.mImageViewUserIcon = (CachedImageView) view.findViewById(R.id.topiccontent_user_icon);
                    viewhold.mUserName = (TextView) view.findViewById(R.id.topiccontent_user_name);
                    viewhold.mContent = (TextView) view.findViewById(R.id.topiccontent_content_text);
                    viewhold.mTopic_content_commenticon = (LinearLayout) view.findViewById(R.id.topic_content_commenticon);
                    viewhold.mTopic_content_praise = (LinearLayout) view.findViewById(R.id.topic_content_commenticon_praise);
                    viewhold.mTopic_content_commenticon_icon = (CachedImageView) view.findViewById(R.id.topic_content_commenticon_icon);
                    viewhold.mTopic_content_commenticon_count = (TextView) view.findViewById(R.id.topic_content_commenticon_count);
                    viewhold.mTopic_content_praise_icon = (CachedImageView) view.findViewById(R.id.topic_content_commenticon_icon_praise);
                    viewhold.mTopic_content_praise_count = (TextView) view.findViewById(R.id.topic_content_commenticon_count_praise);
                    viewhold.topiccontent_anim_view = (LinearLayout) view.findViewById(R.id.topiccontent_anim_view);
                    viewhold.mSuperUser = (TextView) view.findViewById(R.id.usertype);
                    viewhold.mTopiccontent_time = (TextView) view.findViewById(R.id.topiccontent_time);
                    viewhold.mShowPicLayout = (ShowPicCardLayout) view.findViewById(R.id.topic_img_showpiclayout);
                    viewhold.more_btn = view.findViewById(R.id.more_btn);
                    viewhold.report_tv = (TextView) view.findViewById(R.id.report_tv);
                    viewhold.report_iv = (ImageView) view.findViewById(R.id.report_iv);
                    viewhold.report_con = view.findViewById(R.id.report_con);
                    // The finals let the handler pass the button and its row to the listener. The
                    // handler is attached once per inflated view and calls viewClickListener
                    // directly, so setViewClickListener must have been called before this button
                    // is pressed.
                    final View moreBtn = viewhold.more_btn;
                    final View finalConvertView = view;
                    viewhold.more_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewClickListener.click(moreBtn, finalConvertView);
                        }
                    });
                    view.setTag(viewhold);
                    break;
                case TYPE_3:
                    if (mAlPostList.size() == 0) {
                        return null;
                    }
                    viewHolderAD = new ViewHolderAD();
                    view = mInflater.inflate(R.layout.facebook_ad_listview_item, viewGroup, false);
                    viewHolderAD.mAdLogo = (CachedImageView) view.findViewById(R.id.facebook_ad_logo);
                    viewHolderAD.mAdTitle = (TextView) view.findViewById(R.id.facebook_ad_title);
                    viewHolderAD.mAdBody = (TextView) view.findViewById(R.id.facebook_ad_body);
                    viewHolderAD.mAdSocialContext = (TextView) view.findViewById(R.id.facebook_ad_social_context);
                    viewHolderAD.mAdCallAction = (TextView) view.findViewById(R.id.facebook_ad_call_action);
                    viewHolderAD.mAdMedia = (MediaView) view.findViewById(R.id.facebook_ad_media);
                    viewHolderAD.facebook_ad_social = (LinearLayout) view.findViewById(R.id.facebook_ad_social);
                    view.setTag(viewHolderAD);
                    break;
                default:
                    break;
            }
        } else {
            // Recycled row: reuses the holder stored in the tag instead of looking up the children
            // again.
            switch (mType) {
                case TYPE_1:
                    viewholderHead = (ViewHolderHead) view.getTag();
                    break;
                case TYPE_2:
                    viewhold = (ViewHolder) view.getTag();
                    break;
                case TYPE_3:
                    viewHolderAD = (ViewHolderAD) view.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (mType) {
            case TYPE_1:
                // Only a non-empty icon path is bound here; the empty case was already hidden when
                // the view was built.
                if (mHeadBean.getIcoPath() != null && mHeadBean.getIcoPath().length() != 0) {
                    view.setVisibility(View.VISIBLE);

                    // Collapsed banner: height 0 hides the picture, while the bar still shows the
                    // pull-down arrow and the community_check_activity_detail text. An expanded
                    // banner shows the pull-up arrow and the uncheck text instead.
                    if (!mHeadBean.BannerStats) {
                        ViewGroup.LayoutParams Params = viewholderHead.headview_layout.getLayoutParams();
                        Params.height = 0;
                        viewholderHead.headview_layout.setLayoutParams(Params);
                        viewholderHead.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pulldown));
                        viewholderHead.mTextView.setText(mContext.getResources().getString(R.string.community_check_activity_detail));
                    } else {
                        viewholderHead.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pullup));
                        viewholderHead.mTextView.setText(mContext.getResources().getString(R.string.community_uncheck_activity_detail));
                    }

                    String imageUrl = mHeadBean.getIcoPath();
                    // A relative path gets the stored prefix, and a path that already contains the
                    // prefix is left alone so it is not prefixed twice. For example, with prefix
                    // P, a.png becomes Pa.png, and Pa.png stays Pa.png.
                    if (imageUrl != null && UrlPix != null) {
                        if (!imageUrl.contains(UrlPix)) {
                            imageUrl = UrlPix + imageUrl;
                        }
                    }
                    final CachedImageView targetImageViewView = viewholderHead.mHeadImageView;
                    final ImageView targetimg = viewholderHead.mImageView;
                    final TextView targettv = viewholderHead.mTextView;
                    final RelativeLayout headview_layout = viewholderHead.headview_layout;
                    // A long press asks the listener to share, passing the string shareclick in
                    // place of a row view. Returning false leaves the long press unconsumed.
                    viewholderHead.mHeadImageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            viewClickListener.click(v, "shareclick");
                            return false;
                        }
                    });
                    //空点击，拦截图片上的点击事件
                    viewholderHead.mHeadImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // After a successful load, the image view carries a true flag under its own
                    // id, so rebinding the same row skips reloading and resizing. A failed load
                    // never sets the flag and is tried again on the next bind.
                    if (targetImageViewView.getTag(R.id.community_topic_listview_headview_imageview) == null || (boolean) targetImageViewView.getTag(R.id.community_topic_listview_headview_imageview) != true) {
                        viewholderHead.mHeadImageView.setUrl(imageUrl, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewBitmapListener() {
                            @Override
                            public void onFinished(boolean success, Bitmap bitmap) {
                                // On failure, shows the default topic picture centred inside a
                                // square of screen width. The banner layout is resized to that
                                // square only if it is expanded, but its tag records the height
                                // either way.
                                if (!success) {
                                    targetImageViewView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    targetImageViewView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default));
                                    int itemWidthFrom = ScreenConstants.getScreenWidth();
                                    if (mHeadBean.BannerStats) {
                                        ViewGroup.LayoutParams Params = headview_layout.getLayoutParams();
                                        Params.height = itemWidthFrom;
                                        Params.width = Params.height;
                                        headview_layout.setLayoutParams(Params);
                                        headview_layout.setTag(itemWidthFrom);
                                    } else {
                                        headview_layout.setTag(itemWidthFrom);
                                    }

                                    ViewGroup.LayoutParams layoutParams = targetImageViewView.getLayoutParams();
                                    layoutParams.height = itemWidthFrom;
                                    layoutParams.width = layoutParams.height;
                                    targetImageViewView
                                            .setLayoutParams(layoutParams);
                                } else {
                                    targetImageViewView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    float scale;
                                    int imgHeight;
                                    // Fits the bitmap to the full screen width while keeping its
                                    // aspect ratio. For example, a 1080x540 bitmap on a 720-pixel
                                    // screen gives a scale of 1.5 and a height of 360.
                                    scale = (float) bitmap.getWidth() * 1.0f / (float) ScreenConstants.getScreenWidth();
                                    imgHeight = (int) ((float) bitmap.getHeight() / scale);

                                    // Only an expanded banner is resized now. A collapsed one
                                    // keeps height 0 and just records the full height in its tag.
                                    if (mHeadBean.BannerStats) {
                                        ViewGroup.LayoutParams Params = headview_layout.getLayoutParams();
                                        Params.height = imgHeight;
                                        Params.width = ScreenConstants.getScreenWidth();
                                        headview_layout.setLayoutParams(Params);
                                        headview_layout.setTag(imgHeight);
                                    } else {
                                        headview_layout.setTag(imgHeight);
                                    }
                                    ViewGroup.LayoutParams layoutParams = targetImageViewView.getLayoutParams();
                                    layoutParams.height = imgHeight;
                                    layoutParams.width = ScreenConstants.getScreenWidth();
                                    targetImageViewView
                                            .setLayoutParams(layoutParams);
                                    targetImageViewView.setTag(R.id.community_topic_listview_headview_imageview, true);

                                }
                            }
                        });
                    }

                    // The toggle bar logs the tap with the state before the change, flips
                    // BannerStats, updates the arrow and text, and animates the banner layout over
                    // 500 ms.
                    viewholderHead.mLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            BannerControlManager BCM = new BannerControlManager(mContext);
                            //记录用户点击
                            try {
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("community_topiccontent_banner", "click");
                                hashMap.put("community_value", "true是上拉false是下拉" + mHeadBean.BannerStats);
                                Util.onEvent(mContext, "event_community_topiccontent", "community_topiccontent_banner", hashMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Logs true as up and false as down, both read before the state flips.
                            if (mHeadBean.BannerStats) {
                                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Banner, "up");
                            } else {
                                MCEventManager.inst.EventLog(EventTypes.CommunityContentList_Btn_Banner, "down");
                            }

                            // Only collapsing is reported to BannerControlManager, along with the
                            // topic id; expanding is not reported here.
                            if (!mHeadBean.BannerStats) {
                                targetimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pullup));
                                targettv.setText(mContext.getResources().getString(R.string.community_uncheck_activity_detail));
                                mHeadBean.BannerStats = true;
                            } else {
                                targetimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pulldown));
                                targettv.setText(mContext.getResources().getString(R.string.community_check_activity_detail));
                                mHeadBean.BannerStats = false;
                                BCM.setPostBannerState(mTopicUID, false);
                            }

                            // Cancels any animation still attached to the layout before a new one
                            // is set on it.
                            if (layupAnim != null) {
                                headview_layout.clearAnimation();
                            }
                            // A new animation is built for each tap and kept in layupAnim so the
                            // next tap can clear it.
                            layupAnim = new ViewExpandAnimation();

                            headview_layout.setAnimation(layupAnim);

                            layupAnim.animationSettings(headview_layout, 500);
                            headview_layout.startAnimation(layupAnim);

                            headview_layout.requestLayout();
                        }
                    });

                }

                break;
            case TYPE_2:
                //删除僵尸动画
                final LinearLayout topiccontent_anim_view = viewhold.topiccontent_anim_view;
                // A row recycled mid-animation may still hold its ObjectAnimator in the tag.
                // Ending it, moving the view back to 0,0, clearing the tag and hiding the view
                // keeps that effect off the newly bound post.
                Object oA = topiccontent_anim_view.getTag();
                if (oA != null) {
                    if (oA instanceof ObjectAnimator) {
                        ObjectAnimator oAni = (ObjectAnimator) oA;
                        oAni.end();
                        topiccontent_anim_view.setX(0);
                        topiccontent_anim_view.setY(0);
                        topiccontent_anim_view.setTag(null);
                        topiccontent_anim_view.setVisibility(View.GONE);
                    }

                }
                // Hides the report panel on every bind so a panel opened on a recycled row does
                // not carry over to the new post.
                viewhold.report_con.setVisibility(View.GONE);
                PostList plTemp;
                // Uses the same position mapping as getItemViewType: subtract one when a banner
                // row exists.
                if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
                    int CursorNum = i - 1;
                    plTemp = mAlPostList.get(CursorNum);
                } else {

                    plTemp = mAlPostList.get(i);
                }

                viewhold.PostUID = plTemp.getPostUID();
                viewhold.postList = plTemp;

                // Praised state picks the icon. Both branches reset the icon to a 15dip square
                // with no bottom margin, overwriting whatever size the previous post left on this
                // recycled view.
                if (plTemp.PraisedState) {
                    viewhold.mTopic_content_praise_icon.setImageResource(R.drawable.activity_like_selected);
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) viewhold.mTopic_content_praise_icon.getLayoutParams();
                    l.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    l.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    l.bottomMargin = 0;
                    viewhold.mTopic_content_praise_icon.setLayoutParams(l);
                } else {
                    viewhold.mTopic_content_praise_icon.setImageResource(R.drawable.activity_unlike_selected);
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) viewhold.mTopic_content_praise_icon.getLayoutParams();
                    l.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    l.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    l.bottomMargin = 0;
                    viewhold.mTopic_content_praise_icon.setLayoutParams(l);
                }
                //判断是否是官方账号
                if (plTemp.UserType != null && plTemp.UserType.equals("OFFICIAL")) {
                    viewhold.mSuperUser.setVisibility(View.VISIBLE);
                    viewhold.mUserName.setTextColor(mContext.getResources().getColor(R.color.superUser));

                } else {
                    viewhold.mSuperUser.setVisibility(View.INVISIBLE);
                    viewhold.mUserName.setTextColor(mContext.getResources().getColor(R.color.justsosoUser));

                }


                viewhold.mUserName.setText(plTemp.getNickName());
                final View convertViewTemp = view;
                // Name, praise bar, comment bar and avatar all pass the whole row to the listener,
                // so the listener tells them apart by the clicked view. Each handler does nothing
                // when no listener is set.
                viewhold.mUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.click(v, convertViewTemp);
                        }
                    }
                });
                viewhold.mTopic_content_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.click(v, convertViewTemp);
                        }
                    }
                });

                viewhold.mTopic_content_commenticon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.click(v, convertViewTemp);
                        }
                    }
                });

                // Null or empty text hides the content view.
                String content = BaseBeanUtil.getStringFromPostContent(plTemp.getPostContent().getContent());
                if (content != null && content.length() != 0) {
                    viewhold.mContent.setText(content);
                    viewhold.mContent.setVisibility(View.VISIBLE);
                } else {
                    viewhold.mContent.setVisibility(View.GONE);
                }
                final PostList postListTemp = plTemp;
                //添加长按事件
                viewhold.mContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.longClick(v, postListTemp);
                        }
                        return true;
                    }
                });
                //测试用
                if (Util.isDebug) {
                    String content1 = BaseBeanUtil.getStringFromPostContent(plTemp.getPostContent().getContent());
                    viewhold.mContent.setText(content1 + "\n" + plTemp.getPostUID());
                    viewhold.mContent.setVisibility(View.VISIBLE);
                }

                // The age label uses MessageManager's fake server time, not the span stored by
                // checkListPraise. checkListPraise hands each batch's server time to
                // setFakeServerOffset.
                viewhold.mTopiccontent_time.setText(CommunityUtil.ComputingTime(mContext, plTemp.getTimeStamp(), MessageManager.GetInstance().getFakeServerTime()));

                viewhold.mImageViewUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.click(v, convertViewTemp);
                        }
                    }
                });
                // The default avatar is set before the load starts, so a recycled row does not
                // keep showing the previous user's picture.
                if (plTemp.getUserIcon() != null && plTemp.getUserIcon().length() > 0) {

                    String url = CommunityUtil.GetImageUrlStrHead(plTemp.getUserIcon());
                    viewhold.mImageViewUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                    viewhold.mImageViewUserIcon.setUrl(url, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {

                        @Override
                        public void onFinished(boolean success) {

                        }

                    });

                } else {
                    viewhold.mImageViewUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                }

                // Visibility is reset first because a recycled row may have hidden the count. Zero
                // praises show a placeholder string instead of 0, and the count is hidden if that
                // string is blank after trimming.
                viewhold.mTopic_content_praise_count.setVisibility(View.VISIBLE);
                if (plTemp.getPraiseCount() == 0) {
                    viewhold.mTopic_content_praise_count.setText(mContext.getResources().getString(R.string.community_praise_content));
                    if (viewhold.mTopic_content_praise_count.getText().toString().trim().equals("")) {
                        viewhold.mTopic_content_praise_count.setVisibility(View.GONE);
                    }
                } else {
                    viewhold.mTopic_content_praise_count.setText(plTemp.getPraiseCount() + "");
                }


                // Comments follow the same zero-count rule as praises.
                viewhold.mTopic_content_commenticon_count.setVisibility(View.VISIBLE);

                if (plTemp.getCommentCount() == 0) {
                    viewhold.mTopic_content_commenticon_count.setText(mContext.getResources().getString(R.string.community_comment_content));
                    if (viewhold.mTopic_content_commenticon_count.getText().toString().trim().equals("")) {
                        viewhold.mTopic_content_commenticon_count.setVisibility(View.GONE);
                    }
                } else {
                    viewhold.mTopic_content_commenticon_count.setText(plTemp.getCommentCount() + "");
                }

                String h = CommunityUtil.GetImageUrlStrHead(mTagFirePath);
                String href = CommunityUtil.GetImageUrlStrHead(mTagFirePathClick);
                CachedImageView mTagTemp = viewhold.mTopic_content_praise_icon;


                // At or above the fire threshold, the praise icon is replaced by the fire image,
                // using the clicked variant when the user already praised the post. For example,
                // with mFireCount 10, a post with 10 praises shows fire, and one with 9 keeps the
                // like icon chosen above.
                if (plTemp.getPraiseCount() >= mFireCount) {
                    if (plTemp.PraisedState) {
                        viewhold.mTopic_content_praise_icon.setUrl(href, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                            }
                        });
                    } else {
                        viewhold.mTopic_content_praise_icon.setUrl(h, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                            }
                        });
                    }


                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) mTagTemp.getLayoutParams();
                    l.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    l.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    mTagTemp.setLayoutParams(l);
                }

                h = CommunityUtil.GetImageUrlStrHead(mTagHotPath);
                mTagTemp = viewhold.mTopic_content_commenticon_icon;
                // At or above mHotCount, the comment icon is the hot image; otherwise it is the
                // plain comment drawable. Either way it ends as a 15dip square.
                if (plTemp.getCommentCount() >= mHotCount) {


                    viewhold.mTopic_content_commenticon_icon.setUrl(h, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean success) {
                        }
                    });
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) mTagTemp.getLayoutParams();
                    l.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    l.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    mTagTemp.setLayoutParams(l);
                } else {

                    viewhold.mTopic_content_commenticon_icon.setImageResource(R.drawable.activity_comment_selected);
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) mTagTemp.getLayoutParams();
                    l.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    l.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
                    mTagTemp.setLayoutParams(l);
                }

                //set pic
                viewhold.mShowPicLayout.setOnClickListener(new ShowPicCardLayout.NinePicClickListener() {
                    @Override
                    public void onClick(View view, int imgPosition) {
                        if (viewClickListener != null) {
                            viewClickListener.click(convertViewTemp, imgPosition);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int imgPosition) {

                    }
                });
                // Builds the list shown in the picture grid: for each full-image index n, a gif
                // thumbnail takes the place of the full image, and any other type keeps the full
                // image. The loop runs over the full list and reads the thumbnail at the same
                // index, so the thumbnail list must be at least as long.
                List<Imagelist> thumImageList = plTemp.getThumbnailImageList().getImagelist();
                List<Imagelist> fullImageList = plTemp.getPostImageList().getImagelist();
                List<Imagelist> tempResultImageList = new ArrayList<Imagelist>();
                for (int n = 0, len = fullImageList.size(); n < len; n++) {
                    Imagelist thumbnailImage = thumImageList.get(n);
                    if ("gif".equals(thumbnailImage.getImagetype())) {
                        //gif的图片设置为缩略图
                        tempResultImageList.add(thumbnailImage);
                    } else {
                        tempResultImageList.add(fullImageList.get(n));
                    }
                }
                viewhold.mShowPicLayout.setImageList(tempResultImageList, plTemp.getPostImageList().getImagelist());
                // Margins are raw pixels, not dip. The bottom margin below the text is 30 when the
                // post has no pictures and 9 when pictures follow.
                if (plTemp.getPostImageList().getImagelist().size() == 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(48, 30, 48, 30);
                    viewhold.mContent.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams
                            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(48, 30, 48, 9);
                    viewhold.mContent.setLayoutParams(lp);
                }

                break;
            case TYPE_3:

                PostList plADTemp;
                // Ad entries are located with the same banner offset as posts.
                if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
                    int CursorNum = i - 1;
                    plADTemp = mAlPostList.get(CursorNum);
                } else {

                    plADTemp = mAlPostList.get(i);
                }

                viewHolderAD.postList = plADTemp;
                viewHolderAD.mAdTitle.setText(plADTemp.getAdTitle());

                String contentAdBody = plADTemp.getAdBody();
                if (contentAdBody != null && contentAdBody.length() != 0) {
                    viewHolderAD.mAdBody.setText(contentAdBody);
                    viewHolderAD.mAdBody.setVisibility(View.VISIBLE);
                } else {
                    viewHolderAD.mAdBody.setVisibility(View.GONE);
                }
                viewHolderAD.mAdCallAction.setText(plADTemp.getAdCallToAction());

                // The ad icon loads over the placeholder avatar. Without an icon path, only the
                // placeholder is shown.
                if (plADTemp.getAdIcon() != null && plADTemp.getAdIcon().length() > 0) {

                    String url = CommunityUtil.GetImageUrlStrHead(plADTemp.getAdIcon());


                    viewHolderAD.mAdLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));


                    viewHolderAD.mAdLogo.setUrl(url, new CacheViewOperator.CachedImageViewListener() {

                        @Override
                        public void onFinished(boolean success) {

                        }


                    });

                } else {
                    viewHolderAD.mAdLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                }

                viewHolderAD.mAdMedia.setNativeAd(plADTemp.nativeAd);
                // The AdChoices view is created once per holder and inserted first in the social
                // row. Later binds of the same holder keep that view.
                if (viewHolderAD.adChoicesView == null) {
                    viewHolderAD.adChoicesView = new AdChoicesView(mContext, plADTemp.getNativeAd(), true);
                    viewHolderAD.facebook_ad_social.addView(viewHolderAD.adChoicesView, 0);
                }

                // Registers logo, title, body, media and call-to-action as clickable, with the
                // whole row as the ad view.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(viewHolderAD.mAdLogo);
                clickableViews.add(viewHolderAD.mAdTitle);
                clickableViews.add(viewHolderAD.mAdBody);
                clickableViews.add(viewHolderAD.mAdMedia);
                clickableViews.add(viewHolderAD.mAdCallAction);

                plADTemp.getNativeAd().registerViewForInteraction(view, clickableViews);
                break;
            default:
                break;

        }
        return view;
    }

    /**
     * The handlers read this field when clicked, so a new listener also applies to rows that are
     * already bound.
     */
    public void setViewClickListener(IClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Appends the top posts followed by the regular posts. It returns early when the bean is null
     * or its regular list is empty, so a batch with only top posts adds nothing. Call clearData
     * first to replace the list instead of appending.
     */
    public void setList(CommunityTopicContentBean ptcb) {
        if (ptcb == null || ptcb.getPost_List().size() == 0) {
            return;
        }

        List<PostList> plb = checkListPraise(ptcb, false);
        mAlPostList.addAll(plb);
    }

    /**
     * Appends the hot post list on its own, without the top list. It is skipped for a null bean or
     * an empty hot list.
     */
    public void setHotList(CommunityTopicContentBean ptcb) {
        if (ptcb == null || ptcb.getHotPost_List().size() == 0) {
            return;
        }

        List<PostList> plb = checkListPraise(ptcb, true);

        mAlPostList.addAll(plb);
    }

    /**
     * Replaces the banner data with the given object as it is. A null object or a null icon path
     * means no banner row.
     */
    public void setHeadList(BannerJson hpb) {
        mHeadBean = hpb;
    }

    // 加载时标记已点赞的帖子，计算时间并插入广告
    private List<PostList> checkListPraise(CommunityTopicContentBean ptcb, boolean isHot) {
        // In the non-hot case, the bean's own top list is extended in place with the regular
        // posts, so the bean afterwards holds both.
        List<PostList> list;
        if (isHot) {
            list = ptcb.getHotPost_List();
        } else {
            list = ptcb.getTopPost_List();
            list.addAll(ptcb.getPost_List());
        }
        List<String> mylist = ptcb.getMyPraisedPostLst().getMyPraisedPostLst();
        // Either loop order marks a post when its id is in the praised id list. They differ only
        // when post ids repeat, where the id-first order marks just the first matching post.
        if (mylist != null && mylist.size() > 0) {
            if (list.size() < mylist.size()) //点赞列表比帖子列表长时，外层遍历点赞列表
            {
                for (String s : mylist) {
                    for (PostList pl : list) {
                        if (pl.getPostUID().equals(s)) {
                            pl.setPraisedState(true);
                            break;
                        }
                    }
                }
            } else {
                for (PostList pl : list) {
                    for (String s : mylist) {
                        if (pl.getPostUID().equals(s)) {
                            pl.setPraisedState(true);
                            break;
                        }
                    }
                }
            }
        }

        // Each post's time span is computed from this batch's server time, and the same value is
        // handed to MessageManager for later age labels.
        BigDecimal CurrentServerTime = ptcb.getCurrentServerTime();
        for (PostList pl : list) {
            String formatTime = CommunityUtil.ComputingTime(mContext, pl.getTimeStamp(), CurrentServerTime);
            pl.setTimeSpan(formatTime);
        }
        MessageManager.GetInstance().setFakeServerOffset(CurrentServerTime);
        // Takes a fresh ad from FacebookADUtil, otherwise the one cached by updateFacebookAd.
        PostList pl = FacebookADUtil.getPostAd();
        if (pl == null && mPostAd != null) {
            pl = mPostAd;
        }
        // Inserts the ad right after the entry at index AdvShowIndex-2, so it lands at index
        // AdvShowIndex-1 of the batch. For example, AdvShowIndex 5 needs at least 4 posts and puts
        // the ad fifth; with exactly 4 posts it goes last. With AdvShowIndex 1 or less, no index
        // matches and a plain copy is returned. Each qualifying batch gets the same ad object
        // again.
        if (pl != null && list.size() >= pl.AdvShowIndex - 1) {
            List<PostList> retList = new ArrayList<PostList>();
            for (int i = 0; i < list.size(); i++) {
                retList.add(list.get(i));
                if (i == pl.AdvShowIndex - 2) {
                    retList.add(pl);
                }
            }
            return retList;
        }

        // Returned unchanged when there is no ad or the batch is too short.
        return list;
    }

    /**
     * Creates fresh banner data from an icon path and an expansion flag, dropping any earlier
     * BannerJson, and records the topic id for collapse reporting. A null path means no banner
     * row, and an empty path gives a hidden banner row.
     */
    public void setHeadListString(String bannerString, String topicUid, boolean bannerStatus) {
        mHeadBean = new BannerJson();
        mHeadBean.BannerStats = bannerStatus;
        mHeadBean.setIcoPath(bannerString);
        mTopicUID = topicUid;
    }

    /**
     * Changes the expansion state without touching any views, so it takes effect at the next bind.
     * It is ignored when no banner is set.
     */
    public void setBannerStats(boolean status) {
        if (mHeadBean != null) {
            mHeadBean.BannerStats = status;
        }
    }

    /**
     * Holds the banner row's picture, toggle arrow, toggle text, toggle bar and the layout whose
     * height is set and animated.
     */
    public class ViewHolderHead {
        public CachedImageView mHeadImageView;
        public ImageView mImageView;
        public TextView mTextView;
        public LinearLayout mLayout;
        public RelativeLayout headview_layout;
    }

    /**
     * Holder for ad rows. adChoicesView starts null and is filled on the holder's first bind.
     */
    public class ViewHolderAD {
        public CachedImageView mAdLogo;
        public TextView mAdTitle;
        public TextView mAdSocialContext;
        public TextView mAdBody;
        public TextView mAdCallAction;
        public AdChoicesView adChoicesView;
        public MediaView mAdMedia;
        public PostList postList;
        public LinearLayout facebook_ad_social;
    }

    /**
     * Holder for post rows. PostUID and postList are set to the bound post on every bind, so they
     * always name the post currently shown.
     */
    public class ViewHolder {
        public String PostUID;
        public CachedImageView mImageViewUserIcon;
        public TextView mUserName;
        public TextView mContent;
        public LinearLayout mTopic_content_commenticon;
        public LinearLayout mTopic_content_praise;
        public CachedImageView mTopic_content_commenticon_icon;
        public TextView mTopic_content_commenticon_count;
        public CachedImageView mTopic_content_praise_icon;
        public TextView mTopic_content_praise_count;
        public LinearLayout topiccontent_anim_view;
        public TextView mSuperUser;
        public TextView mTopiccontent_time;
        public ShowPicCardLayout mShowPicLayout;
        public View more_btn;
        public TextView report_tv;
        public ImageView report_iv;
        public View report_con;
        public PostList postList;
    }

    /**
     * Caches the current ad only when one is available, so a null from FacebookADUtil keeps the
     * previously cached ad.
     */
    public void updateFacebookAd() {
        if (FacebookADUtil.getPostAd() != null) {
            mPostAd = FacebookADUtil.getPostAd();
        }
    }
}
