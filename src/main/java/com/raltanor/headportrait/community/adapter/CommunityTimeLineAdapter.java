/*
 * Builds the rows of a community activity list from one loaded data bundle: an optional
 * suggested-user header row, then either timeline feed events with a native ad spliced in,
 * recommended posts, or a single empty notice. setData unpacks the bundle and inserts the ad.
 * getCount and getItemViewType then decide how many rows exist and which of nine layouts each row
 * uses, and getView inflates or reuses a row and binds its data. getCount writes recommendCount
 * and getItemViewType writes the type field, and getView reads both, so it relies on those calls
 * having run first for the same position. Taps on avatars, names, the follow button and activity
 * names go through one debounced click handler to the listener set by setDynamicListener.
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

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.bean.CommunityDynamicBean;
import com.raltanor.headportrait.community.bean.CommunityTimeLineBean;
import com.raltanor.headportrait.community.bean.CommunityTimeLineFeedsBean;
import com.raltanor.headportrait.community.bean.TimeLineContentBean;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.Content;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.DynamicPostList;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.DynamicRecommendPost;
import com.raltanor.headportrait.community.jacksonbean.mayknow.MayKnowUsers;
import com.raltanor.headportrait.community.jacksonbean.mayknow.Mayknowbean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendUser;
import com.raltanor.headportrait.community.jacksonbean.recommend.Value;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UserFeedsUtil;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.template.activity.FindFriendActivity;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline适配器
 */

public class CommunityTimeLineAdapter extends BaseAdapter {
    private String TAG = CommunityTimeLineAdapter.class.getSimpleName();
    /**
     * Shared by every MyOnClickListener this adapter creates. While it is true, all taps in all
     * rows are ignored; restoreClickableState clears it 1000 ms after the tap that set it.
     */
    protected boolean clicked = false;

    /**
     * Row kinds, which are also the values getItemViewType returns. TYPE_PRISE through
     * TYPE_FACEBOOK_AD must stay the contiguous range 0 to 8, because the list sizes its recycle
     * pools from getViewTypeCount.
     */
    private static final int TYPE_PRISE = 0;
    private static final int TYPE_FOLLOWED = 1;
    private static final int TYPE_ACTIVITY = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_RATE = 4;
    private static final int TYPE_RECOMMAND = 5;
    private static final int TYPE_RECOMMAND_POST = 6;
    private static final int TYPE_EMPTY = 7;
    private static final int TYPE_FACEBOOK_AD = 8;
    private static final int TYPE_ERROR = -1;

    /**
     * Holds the view type of the row that getItemViewType classified most recently, starting at
     * -1. getView switches on this field and does not call getItemViewType itself.
     */
    private int type = -1;
    /**
     * Returned by getViewTypeCount and covers types 0 through 8. TYPE_ERROR is not counted because
     * it is -1.
     */
    private static final int type_count = 9;
    private LayoutInflater mInflater = null;
    private Activity activity = null;
    /**
     * Backs getItem only. The constructor creates it empty, and getView draws rows from
     * communityTimeLineBean and recommendUserPost instead.
     */
    private List<CommunityTimeLineFeedsBean> feeds;
    private CommunityTimeLineBean communityTimeLineBean;
    /**
     * Last non-null ad stored by updateFacebookAd. setData falls back to it when FacebookADUtil
     * has no ad to offer at that moment.
     */
    private CommunityTimeLineFeedsBean mTimeLineFeedsAd;
    private Mayknowbean mayknowbean;
    private CommunityDynamicBean dynamicBean;
    private RecommendBean recommendBean;
    /**
     * Recommended posts, shown as rows only when the timeline has no feeds.
     */
    private DynamicRecommendPost recommendUserPost;
    /**
     * Receiver of row taps, set through setDynamicListener. It may be null, and each click branch
     * checks for that.
     */
    DynamicListener listener;
    /**
     * Number of header rows, 0 or 1, recomputed on every getCount call. getItemViewType and
     * getView subtract it from the position to index the feed or post list.
     */
    public int recommendCount;
    /**
     * Compared, ignoring case, with an image's ImageType to decide whether the animated-image
     * marker is shown.
     */
    private String gifType = "gif";

    /**
     * Keeps the activity for inflating layouts, reading resources and strings, and starting
     * screens. Nothing is shown until setData supplies a bundle, because getCount returns 0 while
     * every data source is null.
     */
    public CommunityTimeLineAdapter(final Activity activity) {
        this.activity = activity;
        feeds = new ArrayList<>();
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * A null bundle is ignored and the current data stays in place. Otherwise all four data
     * sources are replaced from the bundle, an available ad is spliced into the feed list, and the
     * list is refreshed.
     */
    public void setData(CommunityDynamicBean dynamicBean) {
        if (dynamicBean != null) {
            this.dynamicBean = dynamicBean;
            // Each source is overwritten even when the bundle's field is null, so a bundle without
            // that part removes it from the list.
            mayknowbean = this.dynamicBean.mayknowbean;
            recommendBean = this.dynamicBean.recommendBean;
            communityTimeLineBean = this.dynamicBean.communityTimeLineBean;
            recommendUserPost = this.dynamicBean.recommendUserPost;

            // Takes the ad that FacebookADUtil offers now and falls back to the one cached by
            // updateFacebookAd.
            CommunityTimeLineFeedsBean communityTimeLineFeedsBean = FacebookADUtil.getTimeLineFeedsAd();
            if (communityTimeLineFeedsBean == null && mTimeLineFeedsAd != null) {
                communityTimeLineFeedsBean = mTimeLineFeedsAd;
            }
            // AdvShowIndex is treated as a 1-based row number, and the ad is inserted only if
            // there are at least AdvShowIndex - 1 feeds, so it never lands past the end. Example:
            // AdvShowIndex 3 needs 2 feeds. With 5 feeds the ad is added right after the feed at
            // index 1, so it sits at list index 2, the third feed row. With exactly 2 feeds it
            // ends up last.
            if (communityTimeLineFeedsBean != null && communityTimeLineBean.Feeds.size() >= communityTimeLineFeedsBean.AdvShowIndex - 1) {
                List<CommunityTimeLineFeedsBean> list = new ArrayList<>();
                for (int i = 0; i < communityTimeLineBean.Feeds.size(); i++) {
                    list.add(communityTimeLineBean.Feeds.get(i));
                    // With AdvShowIndex 1 the target index is -1, which no loop index reaches, so
                    // the list is copied without an ad.
                    if (i == communityTimeLineFeedsBean.AdvShowIndex - 2) {
                        list.add(communityTimeLineFeedsBean);
                    }
                }
                // The merged list replaces the bundle's own Feeds. The ad bean is then counted and
                // indexed by the same position arithmetic as ordinary feeds.
                communityTimeLineBean.Feeds = list;
            }
            // Runs whether or not an ad was inserted, so the list asks again for the count, the
            // types and the views.
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the header row, if any, plus one of these: the number of feeds, the number of
     * recommended posts, 1 for the empty notice, or 0 before a bundle with a timeline is loaded.
     */
    @Override
    public int getCount() {
        // one row for the empty notice when there is nothing else to show
        int count = 1;
        // This decides whether a header row exists. If it does, position 0 is the header and every
        // feed or post row moves down by one. For example, a header plus 5 feeds gives 6 rows, and
        // row 3 reads Feeds.get(2). This method resets recommendCount to 0 and sets it to 1 only
        // when either list is non-empty.
        recommendCount = 0;
        if (mayknowbean != null && mayknowbean.MayKnowUsers != null && mayknowbean.MayKnowUsers.size() > 0) {
            recommendCount = 1;
        } else if (recommendBean != null && recommendBean.Value != null && recommendBean.Value.size() > 0) {
            recommendCount = 1;
        }

        // Feeds take priority, so once any feed exists the recommended posts are not counted even
        // if they are present. Example: a header, 5 feeds and 3 posts give 6 rows.
        if (communityTimeLineBean != null && communityTimeLineBean.Feeds != null && communityTimeLineBean.Feeds.size() > 0) {
            count = communityTimeLineBean.Feeds.size();
        } else if (recommendUserPost != null && recommendUserPost.Post_List != null && recommendUserPost.Post_List.size() > 0) {
            count = recommendUserPost.Post_List.size();
        } else if (dynamicBean == null || communityTimeLineBean == null) {
            count = 0;
        }
        return recommendCount + count;
    }

    /**
     * Nine layouts, matching TYPE_PRISE through TYPE_FACEBOOK_AD. The list keeps a separate
     * recycle pool for each, which is what lets getView cast a reused view's tag to the holder for
     * the current type.
     */
    @Override
    public int getViewTypeCount() {
        return type_count;
    }

    /**
     * Classifies a row and also stores the result in the type field for getView. Position 0 is the
     * header whenever either suggestion list is non-empty, checked in the same order getCount
     * uses. Feed positions are shifted by recommendCount, which only getCount sets, so getCount
     * must have run after the latest setData.
     */
    @Override
    public int getItemViewType(int position) {
        CommunityTimeLineFeedsBean bean;
        if (position == 0 && mayknowbean != null && mayknowbean.MayKnowUsers != null && mayknowbean.MayKnowUsers.size() > 0) {
            type = TYPE_RECOMMAND;
            return TYPE_RECOMMAND;
        }
        // Checked only after the may-know list proves empty. The header binding in getView prefers
        // the lists in the same order, so the classification and the bound data agree.
        if (position == 0 && recommendBean != null && recommendBean.Value != null && recommendBean.Value.size() > 0) {
            type = TYPE_RECOMMAND;
            return TYPE_RECOMMAND;
        }
        if (communityTimeLineBean != null && communityTimeLineBean.Feeds != null && communityTimeLineBean.Feeds.size() > 0) {
            bean = communityTimeLineBean.Feeds.get(position - recommendCount);
            if (bean != null) {
                // feed event types
                switch (bean.EventType) {
                    // Event types 4 and 10 share the reward-notice layout. Types 8, 9, 19 and 20
                    // map to follow, activity, comment and rating rows. Any other EventType leaves
                    // the switch without returning and ends as TYPE_ERROR.
                    case 4:
                    case 10:
                        type = TYPE_PRISE;
                        return TYPE_PRISE;
                    case 8:
                        type = TYPE_FOLLOWED;
                        return TYPE_FOLLOWED;
                    case 9:
                        type = TYPE_ACTIVITY;
                        return TYPE_ACTIVITY;
                    case 19:
                        type = TYPE_COMMENT;
                        return TYPE_COMMENT;
                    case 20:
                        type = TYPE_RATE;
                        return TYPE_RATE;
                    // An EventType of 0 gives the ad layout only when isAdv() is true. Otherwise
                    // this case ends without a return, and the row falls through to TYPE_ERROR.
                    case 0:
                        if (bean.isAdv()) {
                            type = TYPE_FACEBOOK_AD;
                            return TYPE_FACEBOOK_AD;
                        }
                }
            }
        } else if (recommendUserPost != null && recommendUserPost.Post_List != null && recommendUserPost.Post_List.size() > 0) {
            type = TYPE_RECOMMAND_POST;
            return TYPE_RECOMMAND_POST;
        } else if (dynamicBean != null && communityTimeLineBean != null) {
            type = TYPE_EMPTY;
            return TYPE_EMPTY;
        }
        // TYPE_ERROR is -1, the same value as Adapter.IGNORE_ITEM_VIEW_TYPE, so such rows are kept
        // out of recycling. getView gives such rows an empty view.
        type = TYPE_ERROR;
        return TYPE_ERROR;
    }

    /**
     * Indexes the adapter's own feeds list by raw position, not the timeline data that getView
     * draws from.
     */
    @Override
    public Object getItem(int i) {
        return feeds == null ? null : feeds.get(i);
    }

    /**
     * Row ids are just positions, so they do not stay stable when the data changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Works in two passes. First it gets a view and its holder for the current type, either
     * inflating and tagging a new view when convertView is null or reading the tag from a reused
     * one. Then it binds the row's data into that holder. Feed and post rows read index position -
     * recommendCount, matching the lookup getItemViewType made.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Print.i(TAG, TAG, "type = " + type + "position = " + position);
        ViewHolderAD vhAD = null;
        ViewHolderPrise vhPrise = null;
        ViewHolderFollowed vhFollowed = null;
        ViewHolderActivity vhActivity = null;
        ViewHolderComment vhComment = null;
        ViewHolderRate vhRate = null;
        ViewHolderHeader vhHeader = null;
        ViewHolderPost vhPost = null;
        ViewHolderEmpty vhEmpty = null;
        // A reused view already carries its holder in the tag, set when that view was first
        // inflated in the branch below.
        View view = convertView;
        if (convertView == null) {
            switch (type) {
                case TYPE_PRISE:
                    vhPrise = new ViewHolderPrise();
                    // Each layout is inflated without attaching it to parent, since the list adds
                    // the row itself. findViewById runs only here, and the holder keeps the found
                    // views for later binds.
                    view = mInflater.inflate(R.layout.topic_listview_timeline_item_prise, parent, false);
                    vhPrise.user_icon = (CacheCropImageView) view.findViewById(R.id.timeline_prise_user_icon);
                    vhPrise.user_nickname = (TextView) view.findViewById(R.id.timeline_prise_user_nickname);
                    vhPrise.send_time = (TextView) view.findViewById(R.id.timeline_prise_send_time);
                    vhPrise.activity_name = (TextView) view.findViewById(R.id.timeline_prise_activity_name);
                    vhPrise.prise_activity = (TextView) view.findViewById(R.id.timeline_prise_activity);
                    view.setTag(vhPrise);
                    break;
                case TYPE_FOLLOWED:
                    vhFollowed = new ViewHolderFollowed();
                    view = mInflater.inflate(R.layout.topic_listview_timeline_item_followed, parent, false);
                    vhFollowed.user_icon = (CacheCropImageView) view.findViewById(R.id.timeline_followed_user_icon);
                    vhFollowed.user_nickname = (TextView) view.findViewById(R.id.timeline_followed_user_nickname);
                    vhFollowed.send_time = (TextView) view.findViewById(R.id.timeline_followed_send_time);
                    vhFollowed.other_icon = (CacheCropImageView) view.findViewById(R.id.timeline_followed_other_icon);
                    vhFollowed.other_nickname = (TextView) view.findViewById(R.id.timeline_followed_other_nickname);
                    view.setTag(vhFollowed);
                    break;
                case TYPE_ACTIVITY:
                    vhActivity = new ViewHolderActivity();
                    view = mInflater.inflate(R.layout.topic_listview_timeline_item_activity, parent, false);
                    vhActivity.user_icon = (CacheCropImageView) view.findViewById(R.id.timeline_activity_user_icon);
                    vhActivity.recommend_title = (TextView) view.findViewById(R.id.recommend_title);
                    vhActivity.user_nickname = (TextView) view.findViewById(R.id.timeline_activity_user_nickname);
                    vhActivity.send_time = (TextView) view.findViewById(R.id.timeline_activity_send_time);
                    vhActivity.activity_name = (TextView) view.findViewById(R.id.timeline_activity_name);
                    vhActivity.activity_content = (TextView) view.findViewById(R.id.timeline_activity_content);
                    vhActivity.Post_Image_layout = (RelativeLayout) view.findViewById(R.id.timeline_activity_image_layout);
                    vhActivity.activity_cover = (CachedImageView) view.findViewById(R.id.timeline_activity_cover);
                    vhActivity.image_number = (TextView) view.findViewById(R.id.timeline_activity_image_number);
                    vhActivity.image_flag = (ImageView) view.findViewById(R.id.timeline_activity_image_flag);
                    view.setTag(vhActivity);
                    break;
                case TYPE_COMMENT:
                    vhComment = new ViewHolderComment();
                    view = mInflater.inflate(R.layout.topic_listview_timeline_item_comment, parent, false);
                    vhComment.user_icon = (CacheCropImageView) view.findViewById(R.id.timeline_comment_user_icon);
                    vhComment.image_type = (ImageView) view.findViewById(R.id.image_type);
                    vhComment.user_nickname = (TextView) view.findViewById(R.id.timeline_comment_user_nickname);
                    vhComment.send_time = (TextView) view.findViewById(R.id.timeline_comment_send_time);
                    vhComment.other_nickname = (TextView) view.findViewById(R.id.timeline_comment_other_nickname);
                    vhComment.topic_content = (TextView) view.findViewById(R.id.timeline_comment_topic_content);
                    vhComment.topic_image = (CachedImageView) view.findViewById(R.id.timeline_comment_topic_image);
                    vhComment.comment_post_content = (TextView) view.findViewById(R.id.timeline_comment_post_content);
                    vhComment.comment_post_image = (CachedImageView) view.findViewById(R.id.timeline_comment_post_image);
                    view.setTag(vhComment);
                    break;
                case TYPE_RATE:
                    vhRate = new ViewHolderRate();
                    view = mInflater.inflate(R.layout.topic_listview_timeline_item_rate, parent, false);
                    vhRate.user_icon = (CacheCropImageView) view.findViewById(R.id.timeline_rate_user_icon);
                    vhRate.user_nickname = (TextView) view.findViewById(R.id.timeline_rate_user_nickname);
                    vhRate.send_time = (TextView) view.findViewById(R.id.timeline_rate_send_time);
                    vhRate.other_nickname = (TextView) view.findViewById(R.id.timeline_rate_other_nickname);
                    vhRate.topic_image = (CachedImageView) view.findViewById(R.id.timeline_rate_topic_image);
                    vhRate.topic_content = (TextView) view.findViewById(R.id.timeline_rate_topic_content);
                    view.setTag(vhRate);
                    break;
                case TYPE_RECOMMAND:
                    vhHeader = new ViewHolderHeader();
                    view = mInflater.inflate(R.layout.topic_listview_timeline_item_header, parent, false);
                    vhHeader.user_icon = (CacheCropImageView) view.findViewById(R.id.timeline_recommand_user_icon);
                    vhHeader.user_nickname = (TextView) view.findViewById(R.id.timeline_recommand_user_nickname);
                    vhHeader.recommend_reason = (TextView) view.findViewById(R.id.recommend_reason);
                    vhHeader.activity_tip = (TextView) view.findViewById(R.id.timeline_recommand_tip);
                    vhHeader.recommend_more = (TextView) view.findViewById(R.id.recommend_more);
                    vhHeader.recommand_follow = (ImageView) view.findViewById(R.id.timeline_recommand_follow);
                    view.setTag(vhHeader);
                    break;
                case TYPE_RECOMMAND_POST:
                    vhPost = new ViewHolderPost();
                    // Recommended posts reuse the activity-feed layout but get their own holder
                    // and view type. Activity rows and post rows are never recycled into each
                    // other because their type numbers differ.
                    view = mInflater.inflate(R.layout.topic_listview_timeline_item_activity, parent, false);
                    vhPost.user_icon = (CacheCropImageView) view.findViewById(R.id.timeline_activity_user_icon);
                    vhPost.recommend_title = (TextView) view.findViewById(R.id.recommend_title);
                    vhPost.user_nickname = (TextView) view.findViewById(R.id.timeline_activity_user_nickname);
                    vhPost.send_time = (TextView) view.findViewById(R.id.timeline_activity_send_time);
                    vhPost.activity_name = (TextView) view.findViewById(R.id.timeline_activity_name);
                    vhPost.activity_content = (TextView) view.findViewById(R.id.timeline_activity_content);
                    vhPost.activity_image_layout = (RelativeLayout) view.findViewById(R.id.timeline_activity_image_layout);
                    vhPost.activity_cover = (CachedImageView) view.findViewById(R.id.timeline_activity_cover);
                    vhPost.activity_image_number = (TextView) view.findViewById(R.id.timeline_activity_image_number);
                    view.setTag(vhPost);
                    break;
                case TYPE_EMPTY:
                    // The empty notice has a single text view, whose text is set during binding.
                    view = mInflater.inflate(R.layout.empty_dynamic, parent, false);
                    vhEmpty = new ViewHolderEmpty();
                    vhEmpty.empty_content = (TextView) view.findViewById(R.id.empty_content);
                    view.setTag(vhEmpty);
                    break;
                case TYPE_FACEBOOK_AD:
                    vhAD = new ViewHolderAD();
                    // The ad holder's adChoicesView starts out null here and is created on the
                    // first bind.
                    view = mInflater.inflate(R.layout.facebook_ad_listview_item, parent, false);
                    vhAD.mAdLogo = (CachedImageView) view.findViewById(R.id.facebook_ad_logo);
                    vhAD.mAdTitle = (TextView) view.findViewById(R.id.facebook_ad_title);
                    vhAD.mAdBody = (TextView) view.findViewById(R.id.facebook_ad_body);
                    vhAD.mAdSocialContext = (TextView) view.findViewById(R.id.facebook_ad_social_context);
                    vhAD.mAdCallAction = (TextView) view.findViewById(R.id.facebook_ad_call_action);
                    vhAD.mAdMedia = (MediaView) view.findViewById(R.id.facebook_ad_media);
                    vhAD.facebook_ad_social = (LinearLayout) view.findViewById(R.id.facebook_ad_social);
                    view.setTag(vhAD);
                    break;
                default:
                    // TYPE_ERROR rows get a blank View with no tag and no holder, and the binding
                    // switch below has no case for them.
                    view = new View(activity);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ACTIVITY:
                    vhActivity = (ViewHolderActivity) view.getTag();
                    break;
                case TYPE_FOLLOWED:
                    vhFollowed = (ViewHolderFollowed) view.getTag();
                    break;
                case TYPE_COMMENT:
                    vhComment = (ViewHolderComment) view.getTag();
                    break;
                case TYPE_PRISE:
                    vhPrise = (ViewHolderPrise) view.getTag();
                    break;
                case TYPE_RATE:
                    vhRate = (ViewHolderRate) view.getTag();
                    break;
                case TYPE_RECOMMAND:
                    vhHeader = (ViewHolderHeader) view.getTag();
                    break;
                case TYPE_RECOMMAND_POST:
                    vhPost = (ViewHolderPost) view.getTag();
                    break;
                case TYPE_EMPTY:
                    vhEmpty = (ViewHolderEmpty) view.getTag();
                    break;
                case TYPE_FACEBOOK_AD:
                    vhAD = (ViewHolderAD) view.getTag();
                    break;
            }
        }
        // Only the header and recommended-post cases fill these. In the other cases they stay
        // empty strings.
        String userIcon = "", nickname = "", message = "";
        switch (type) {
            case TYPE_PRISE:
                // Uses the same position shift as getItemViewType, so the feed list must not
                // change between that call and this bind.
                CommunityTimeLineFeedsBean bean = communityTimeLineBean.Feeds.get(position - recommendCount);
                // The event's Content is parsed according to EventType into a TimeLineContentBean.
                // The reward row takes only ActivityName from it.
                TimeLineContentBean content = UserFeedsUtil.createContentBean(bean.Content, bean.EventType);
                // Captured as a final local so the asynchronous load callback can put the default
                // avatar on this same view when loading fails.
                final CachedImageView userIcon4 = vhPrise.user_icon;
                vhPrise.user_icon.setUrl(bean.EventUserAvatar, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean b) {
                        if (!b)
                            userIcon4.setImageResource(R.drawable.user_head_icon);
                    }
                });

                vhPrise.user_nickname.setText(UnicodeUtil.UnicodeToUtf(bean.EventUserNickName));
                // The row's ServerTime sets the offset before the relative time is computed, so
                // each row's age is measured against the server clock reported with that same
                // feed. The offset lives in the MessageManager singleton, so the last row bound
                // leaves its value there.
                MessageManager.GetInstance().setFakeServerOffset(bean.ServerTime);
                String time = CommunityUtil.ComputingTime(activity, bean.EventTime, MessageManager.GetInstance().getFakeServerTime());
                vhPrise.send_time.setText(time);
                vhPrise.activity_name.setText(content.ActivityName);
                // The localized template receives the activity name through String.format, so it
                // must contain a matching format specifier.
                String prise_activity = activity.getString(R.string.momieworld_feed_friendrewardnotice);
                String prise_result = String.format(prise_activity, content.ActivityName);
                vhPrise.prise_activity.setText(prise_result);
                // Listeners are replaced on every bind, so a recycled row never keeps the previous
                // event's user id.
                vhPrise.user_icon.setOnClickListener(new MyOnClickListener(activity, bean.EventUserId));
                vhPrise.user_nickname.setOnClickListener(new MyOnClickListener(activity, bean.EventUserId));
                // Stores the bound event in the holder. The BaseViewHolder fields keep each row's
                // data reachable from the view's tag.
                vhPrise.feedsBean = bean;
                break;
            case TYPE_FOLLOWED:
                CommunityTimeLineFeedsBean bean1 = communityTimeLineBean.Feeds.get(position - recommendCount);
                TimeLineContentBean content1 = UserFeedsUtil.createContentBean(bean1.Content, bean1.EventType);
                final CachedImageView userIcon5 = vhFollowed.user_icon;
                vhFollowed.user_icon.setUrl(bean1.EventUserAvatar, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean b) {
                        if (!b)
                            userIcon5.setImageResource(R.drawable.user_head_icon);
                    }
                });
                vhFollowed.user_nickname.setText(UnicodeUtil.UnicodeToUtf(bean1.EventUserNickName));
                MessageManager.GetInstance().setFakeServerOffset(bean1.ServerTime);
                String time3 = CommunityUtil.ComputingTime(activity, bean1.EventTime, MessageManager.GetInstance().getFakeServerTime());
                vhFollowed.send_time.setText(time3);
                // The followed user's name and avatar come from the parsed content, while the
                // actor's name and avatar come from the feed bean itself.
                vhFollowed.other_nickname.setText(UnicodeUtil.UnicodeToUtf(content1.NickName));
                final CachedImageView otherIcon = vhFollowed.other_icon;
                vhFollowed.other_icon.setUrl(content1.UserAvatar, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean b) {
                        if (!b)
                            otherIcon.setImageResource(R.drawable.user_head_icon);
                    }
                });
                vhFollowed.feedsBean = bean1;
                // Taps on the followed user open FollowedUserId, and taps on the actor open
                // EventUserId.
                vhFollowed.other_icon.setOnClickListener(new MyOnClickListener(activity, content1.FollowedUserId));
                vhFollowed.other_nickname.setOnClickListener(new MyOnClickListener(activity, content1.FollowedUserId));
                vhFollowed.user_icon.setOnClickListener(new MyOnClickListener(activity, bean1.EventUserId));
                vhFollowed.user_nickname.setOnClickListener(new MyOnClickListener(activity, bean1.EventUserId));
                break;
            case TYPE_ACTIVITY:
                CommunityTimeLineFeedsBean bean2 = communityTimeLineBean.Feeds.get(position - recommendCount);
                TimeLineContentBean content2 = UserFeedsUtil.createContentBean(bean2.Content, bean2.EventType);
                // The title belongs to the recommended-post use of this shared layout, so activity
                // rows always hide it.
                vhActivity.recommend_title.setVisibility(View.GONE);
                final CachedImageView userIcon6 = vhActivity.user_icon;
                vhActivity.user_icon.setUrl(bean2.EventUserAvatar, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean b) {
                        if (!b)
                            userIcon6.setImageResource(R.drawable.user_head_icon);
                    }
                });

                vhActivity.user_nickname.setText(UnicodeUtil.UnicodeToUtf(bean2.EventUserNickName));
                vhActivity.activity_name.setText(content2.ActivityName);

                // Empty or null user words hide the text view. Otherwise the view is made visible
                // again, because a recycled row may have hidden it.
                if (TextUtils.isEmpty(content2.UserWords)) {
                    vhActivity.activity_content.setVisibility(View.GONE);
                } else {
                    vhActivity.activity_content.setVisibility(View.VISIBLE);
                    vhActivity.activity_content.setText(UnicodeUtil.UnicodeToUtf(content2.UserWords));
                }
                MessageManager.GetInstance().setFakeServerOffset(bean2.ServerTime);
                String time1 = CommunityUtil.ComputingTime(activity, bean2.EventTime, MessageManager.GetInstance().getFakeServerTime());
                vhActivity.send_time.setText(time1);
                // The image block shows only when the comment has images. The first image becomes
                // the cover, and a failed load falls back to the default background.
                if (content2.CommentImages != null && content2.CommentImages.size() > 0) {
                    final CachedImageView cover = vhActivity.activity_cover;
                    vhActivity.activity_cover.setUrl(content2.CommentImages.get(0).ImagePath, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isFind) {
                            if (!isFind) {
                                cover.setImageResource(R.drawable.default_bg_icon);
                            }
                        }
                    });


                    // With one image, the gif marker shows if its ImageType equals gif in any
                    // case, and the count is hidden. With several images, the count shows and the
                    // marker is hidden. Example: 3 images show the text 3.
                    if (content2.CommentImages == null || content2.CommentImages.size() <= 1) {
                        if (content2.CommentImages.get(0).ImageType.equalsIgnoreCase(gifType)) {
                            vhActivity.image_flag.setVisibility(View.VISIBLE);
                        } else {
                            vhActivity.image_flag.setVisibility(View.GONE);
                        }
                        vhActivity.image_number.setVisibility(View.GONE);
                    } else {
                        vhActivity.image_number.setText(content2.CommentImages.size()+"");
                        vhActivity.image_number.setVisibility(View.VISIBLE);
                        vhActivity.image_flag.setVisibility(View.GONE);
                    }
                    vhActivity.Post_Image_layout.setVisibility(View.VISIBLE);
                } else {
                    vhActivity.Post_Image_layout.setVisibility(View.GONE);
                }

                vhActivity.feedsBean = bean2;
                vhActivity.user_icon.setOnClickListener(new MyOnClickListener(activity, bean2.EventUserId));
                vhActivity.user_nickname.setOnClickListener(new MyOnClickListener(activity, bean2.EventUserId));
                // The activity-name listener carries the parsed content, so jumpTopicContent
                // receives the TimeLineContentBean along with the actor's id.
                vhActivity.activity_name.setOnClickListener(new MyOnClickListener(content2, activity, bean2.EventUserId));
                break;
            case TYPE_COMMENT:
                CommunityTimeLineFeedsBean bean3 = communityTimeLineBean.Feeds.get(position - recommendCount);
                TimeLineContentBean content3 = UserFeedsUtil.createContentBean(bean3.Content, bean3.EventType);
                final CachedImageView userIcon7 = vhComment.user_icon;
                vhComment.user_icon.setUrl(bean3.EventUserAvatar, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean b) {
                        if (!b)
                            userIcon7.setImageResource(R.drawable.user_head_icon);
                    }
                });

                vhComment.user_nickname.setText(UnicodeUtil.UnicodeToUtf(bean3.EventUserNickName));
                MessageManager.GetInstance().setFakeServerOffset(bean3.ServerTime);
                String time4 = CommunityUtil.ComputingTime(activity, bean3.EventTime, MessageManager.GetInstance().getFakeServerTime());
                vhComment.send_time.setText(time4);
                // Here other_nickname names the owner of the post that was commented on.
                vhComment.other_nickname.setText(UnicodeUtil.UnicodeToUtf(content3.PostOwnerNickName));
                // If the comment has images, its first image replaces the comment text, and the
                // gif marker follows that image's ImageType. Without images, the comment text
                // shows and the marker is hidden.
                if (content3.CommentImages != null && content3.CommentImages.size() > 0) {
                    final CachedImageView postImage = vhComment.comment_post_image;
                    vhComment.comment_post_image.setUrl(content3.CommentImages.get(0).ImagePath, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isFind) {
                            if (!isFind) {
                                postImage.setImageResource(R.drawable.default_bg_icon);
                            }
                        }
                    });
                    vhComment.comment_post_image.setVisibility(View.VISIBLE);
                    vhComment.comment_post_content.setVisibility(View.GONE);
                    if (content3.CommentImages.get(0).ImageType.equalsIgnoreCase(gifType)) {
                        vhComment.image_type.setVisibility(View.VISIBLE);
                    } else {
                        vhComment.image_type.setVisibility(View.GONE);
                    }
                } else {
                    vhComment.comment_post_image.setVisibility(View.GONE);
                    vhComment.comment_post_content.setVisibility(View.VISIBLE);
                    vhComment.image_type.setVisibility(View.GONE);
                    vhComment.comment_post_content.setText(UnicodeUtil.UnicodeToUtf(content3.Comment));
                }
                vhComment.feedsBean = bean3;

                // The commented post is shown the same way: its first image if it has any,
                // otherwise its text content.
                if (content3.PostImages != null && content3.PostImages.size() > 0) {
                    final CachedImageView topicImage = vhComment.topic_image;
                    vhComment.topic_image.setUrl(content3.PostImages.get(0).ImagePath, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isFind) {
                            if (!isFind) {
                                topicImage.setImageResource(R.drawable.default_bg_icon);
                            }
                        }
                    });
                    vhComment.topic_content.setVisibility(View.GONE);
                    vhComment.topic_image.setVisibility(View.VISIBLE);
                } else {
                    vhComment.topic_image.setVisibility(View.GONE);
                    vhComment.topic_content.setVisibility(View.VISIBLE);
                    vhComment.topic_content.setText(UnicodeUtil.UnicodeToUtf(content3.PostContent));
                }
                vhComment.user_icon.setOnClickListener(new MyOnClickListener(activity, bean3.EventUserId));
                vhComment.user_nickname.setOnClickListener(new MyOnClickListener(activity, bean3.EventUserId));
                // The post owner's name opens PostOwner's profile.
                vhComment.other_nickname.setOnClickListener(new MyOnClickListener(activity, content3.PostOwner));
                break;
            case TYPE_RATE:
                CommunityTimeLineFeedsBean bean4 = communityTimeLineBean.Feeds.get(position - recommendCount);
                TimeLineContentBean content4 = UserFeedsUtil.createContentBean(bean4.Content, bean4.EventType);
                final CachedImageView userIcon8 = vhRate.user_icon;
                vhRate.user_icon.setUrl(bean4.EventUserAvatar, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean b) {
                        if (!b)
                            userIcon8.setImageResource(R.drawable.user_head_icon);
                    }
                });

                vhRate.user_nickname.setText(UnicodeUtil.UnicodeToUtf(bean4.EventUserNickName));
                MessageManager.GetInstance().setFakeServerOffset(bean4.ServerTime);
                String rateTime = CommunityUtil.ComputingTime(activity, bean4.EventTime, MessageManager.GetInstance().getFakeServerTime());
                vhRate.send_time.setText(rateTime);
                vhRate.other_nickname.setText(UnicodeUtil.UnicodeToUtf(content4.PostOwnerNickName));
                // A rated post shows its first image when it has images, and its text otherwise.
                // The visibility of both views is set on every bind because the view may be
                // recycled.
                if (content4.PostImages != null && content4.PostImages.size() > 0) {
                    final CachedImageView postImage = vhRate.topic_image;
                    vhRate.topic_image.setUrl(content4.PostImages.get(0).ImagePath, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isFind) {
                            if (!isFind) {
                                postImage.setImageResource(R.drawable.default_bg_icon);
                            }
                        }
                    });
                    vhRate.topic_image.setVisibility(View.VISIBLE);
                    vhRate.topic_content.setVisibility(View.GONE);
                } else {
                    vhRate.topic_image.setVisibility(View.GONE);
                    vhRate.topic_content.setVisibility(View.VISIBLE);
                    vhRate.topic_content.setText(UnicodeUtil.UnicodeToUtf(content4.PostContent));
                }
                vhRate.other_nickname.setOnClickListener(new MyOnClickListener(activity, content4.PostOwner));
                vhRate.user_icon.setOnClickListener(new MyOnClickListener(activity, bean4.EventUserId));
                vhRate.user_nickname.setOnClickListener(new MyOnClickListener(activity, bean4.EventUserId));
                vhRate.feedsBean = bean4;
                break;
            case TYPE_RECOMMAND:
                // These defaults stay in place if neither suggestion list has entries. Only the
                // first user of the chosen list is ever shown.
                int user_id = 0;
                int relationType = 0;
                String relation1 = "";
                // May-know users take priority over recommendations, matching getCount and
                // getItemViewType.
                if (mayknowbean != null && mayknowbean.MayKnowUsers != null && mayknowbean.MayKnowUsers.size() > 0) {
                    MayKnowUsers user = mayknowbean.MayKnowUsers.get(0);
                    userIcon = user.AvatarSmall;
                    nickname = user.NickName == null ? "" : user.NickName;
                    // message is empty when ContactFrom is null, and otherwise it is FromNickName.
                    message = user.ContactFrom == null || user.ContactFrom + user.FromNickName == null ? "" : user.FromNickName;
                    relationType = user.relationType;
                    user_id = user.UserId;
                    // The phone-contact wording is used only when ContactFrom matches
                    // MayKnowUsers.FromTypePhone, ignoring case. Every other source, including
                    // null, gets the Facebook-friend wording.
                    if (user.ContactFrom != null && user.ContactFrom.equalsIgnoreCase(MayKnowUsers.FromTypePhone)) {
                        relation1 = activity.getResources().getString(R.string.momieworld_feed_suggestion_phonecontact);
                    } else {
                        relation1 = activity.getResources().getString(R.string.momieworld_feed_suggestion_fbfriend);
                    }
                    vhHeader.mayKnowUser = user;
                    // The follow listener carries the MayKnowUsers object. The other branch passes
                    // a RecommendUser, so follow() can receive either type as an Object.
                    vhHeader.recommand_follow.setOnClickListener(new MyOnClickListener(user, activity, user_id));
                } else if (recommendBean != null && recommendBean.Value != null && recommendBean.Value.size() > 0) {
                    Value value = recommendBean.Value.get(0);
                    RecommendUser user = value.RecommendUser;
                    userIcon = user.AvatarSmall;
                    nickname = user.NickName == null ? "" : user.NickName;
                    message = value.RecommendDescription == null ? "" : value.RecommendDescription;
                    relationType = user.relationType;
                    user_id = user.UserId;
                    // The reason text is built from the whole Value by
                    // UserFeedsUtil.getRecommendTypeConent.
                    relation1 = UserFeedsUtil.getRecommendTypeConent(activity, value);
                    vhHeader.value = value;
                    vhHeader.recommand_follow.setOnClickListener(new MyOnClickListener(user, activity, user_id));
                }
                // The avatar and the name both open the suggested user's profile through
                // jumpSpecificalUser.
                vhHeader.user_icon.setOnClickListener(new MyOnClickListener(activity, user_id));
                vhHeader.user_nickname.setOnClickListener(new MyOnClickListener(activity, user_id));
                final CachedImageView userHead = vhHeader.user_icon;
                // The placeholder is set before loading starts, so a recycled header does not show
                // the previous user's avatar while the new one loads.
                vhHeader.user_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_head_icon));
                vhHeader.user_icon.setUrl(userIcon, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isFind) {
                        if (!isFind)
                            userHead.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_head_icon));
                    }
                });
                vhHeader.user_nickname.setText(nickname);
                vhHeader.recommend_reason.setText(relation1 + " ");
                vhHeader.activity_tip.setText(message);

                // Values 0 and 1 show the follow button, 2 shows following, and 3 shows mutual
                // follow. Any other value sets no image, so the view keeps whatever it showed
                // last.
                if (relationType == 0 || relationType == 1) {
                    vhHeader.recommand_follow.setImageResource(R.drawable.community_comment_follow_select);
                } else if (relationType == 2) {
                    vhHeader.recommand_follow.setImageResource(R.drawable.detail_following);
                } else if (relationType == 3) {
                    vhHeader.recommand_follow.setImageResource(R.drawable.detail_follow_each_other);
                }

                // The more link sends logged-out users to quick login and returns; logged-in users
                // go to FindFriendActivity. It does not use the shared click debounce.
                vhHeader.recommend_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserInfoManager.isLogin()) {
                            SetUIManager.getinstance().entryQuickLoginActivity(activity, null);
                            return;
                        }
                        Intent i = new Intent(activity, FindFriendActivity.class);
                        activity.startActivity(i);
                    }
                });
                break;
            case TYPE_RECOMMAND_POST:
                if (recommendUserPost != null && recommendUserPost.Post_List != null && recommendUserPost.Post_List.size() > 0) {
                    DynamicPostList post = recommendUserPost.Post_List.get(position - recommendCount);
                    // Only the first post after the optional header shows the recommendation
                    // title. Example: with a header, position 1 is post 0 and shows the title,
                    // while position 2 hides it.
                    if (position - recommendCount == 0) {
                        vhPost.recommend_title.setVisibility(View.VISIBLE);
                    } else {
                        vhPost.recommend_title.setVisibility(View.GONE);
                    }
                    vhPost.postList = post;
                    // The image block is hidden first and shown again only if the post has
                    // thumbnails, so a recycled row starts from a clean state.
                    vhPost.activity_image_layout.setVisibility(View.GONE);
                    if (post != null) {
                        userIcon = post.UserIcon;
                        nickname = post.NickName;
                        String str = "";
                        vhPost.activity_name.setText(post.TopicTitle);
                        // The first thumbnail path is turned into a URL by
                        // CommunityUtil.GetImageUrlStr. A count appears only when there is more
                        // than one image.
                        if (post.ThumbnailImageList != null && post.ThumbnailImageList.imagelist.size() > 0) {
                            str = CommunityUtil.GetImageUrlStr(post.ThumbnailImageList.imagelist.get(0).path);
                            vhPost.activity_image_layout.setVisibility(View.VISIBLE);
                            final CachedImageView cover = vhPost.activity_cover;
                            vhPost.activity_cover.setUrl(str, new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean isFind) {
                                    if (!isFind)
                                        cover.setImageResource(R.drawable.default_bg_icon);
                                }
                            });

                            if (post.ThumbnailImageList.imagelist.size() > 1) {
                                vhPost.activity_image_number.setVisibility(View.VISIBLE);
                                vhPost.activity_image_number.setText(post.ThumbnailImageList.imagelist.size() + "");
                            } else {
                                vhPost.activity_image_number.setVisibility(View.GONE);
                            }
                        } else {
                            vhPost.activity_image_number.setVisibility(View.GONE);
                        }
                        if (post.PostContent.content.size() > 0) {
                            vhPost.activity_content.setVisibility(View.VISIBLE);
                            StringBuffer buffer = new StringBuffer();
                            // Only items whose type is text are joined, in their original order,
                            // and other kinds are skipped. If no text results, the view is hidden
                            // even though content items exist.
                            for (Content contentItem : post.PostContent.content) {
                                if (contentItem.type != null && contentItem.type.equals("text"))
                                    buffer.append(UnicodeUtil.UnicodeToUtf(contentItem.text));
                            }
                            if (buffer.length() > 0) {
                                vhPost.activity_content.setText(buffer);
                            } else {
                                vhPost.activity_content.setVisibility(View.GONE);
                            }
                        } else {
                            vhPost.activity_content.setVisibility(View.GONE);
                        }
                        final CacheCropImageView imageView = vhPost.user_icon;
                        vhPost.user_icon.setUrl(userIcon, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean b) {
                                if (!b)
                                    imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_head_icon));
                            }
                        });
                        vhPost.user_icon.setOnClickListener(new MyOnClickListener(activity, post.UserID));
                        vhPost.user_nickname.setOnClickListener(new MyOnClickListener(activity, post.UserID));
                        vhPost.user_nickname.setText(nickname);
                        // All recommended posts share the bundle's CurrentServerTime, unlike feed
                        // rows, which each carry their own ServerTime.
                        MessageManager.GetInstance().setFakeServerOffset(recommendUserPost.CurrentServerTime);
                        String postTime = CommunityUtil.ComputingTime(activity, post.TimeStamp, MessageManager.GetInstance().getFakeServerTime());
                        vhPost.send_time.setText(postTime);
                    }
                }
                break;
            case TYPE_EMPTY:
                vhEmpty.empty_content.setText(activity.getString(R.string.momieworld_feed_followmorepeople_notice));
                break;
            case TYPE_FACEBOOK_AD:
                // The ad bean sits in Feeds at the index setData chose, so it is reached with the
                // same shift as ordinary feeds.
                CommunityTimeLineFeedsBean bean5 = communityTimeLineBean.Feeds.get(position - recommendCount);
                vhAD.postList = bean5;
                vhAD.mAdTitle.setText(bean5.getAdTitle());

                String adBody = bean5.getAdBody();
                // A null or empty body hides the body view. Otherwise the body is filled in and
                // shown.
                if (adBody == null || adBody.length() == 0) {
                    vhAD.mAdBody.setVisibility(View.GONE);
                } else {
                    vhAD.mAdBody.setText(adBody);
                    vhAD.mAdBody.setVisibility(View.VISIBLE);
                }

                vhAD.mAdCallAction.setText(bean5.getAdCallToAction());
                String mAdLogo = bean5.getAdIcon();
                // The head-icon placeholder is set in both branches. When an icon exists, its
                // value goes through GetImageUrlStrHead and loads over the placeholder, and a
                // failed load leaves the placeholder showing.
                if (mAdLogo == null || mAdLogo.length() <= 0) {
                    vhAD.mAdLogo.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_head_icon));
                } else {
                    mAdLogo = CommunityUtil.GetImageUrlStrHead(bean5.getAdIcon());
                    vhAD.mAdLogo.setImageDrawable(activity.getResources().getDrawable(R.drawable.user_head_icon));
                    final String log = mAdLogo;
                    vhAD.mAdLogo.setUrl(log, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isFind) {
                        }
                    });
                }
                // The media view is bound to this ad's NativeAd on every bind.
                vhAD.mAdMedia.setNativeAd(bean5.nativeAd);
                // The AdChoicesView is created only once per holder, from the ad bound at that
                // moment, and inserted as the first child of the social layout. Later binds of the
                // same view reuse it.
                if (vhAD.adChoicesView == null) {
                    vhAD.adChoicesView = new AdChoicesView(activity, bean5.getNativeAd(), true);
                    vhAD.facebook_ad_social.addView(vhAD.adChoicesView, 0);
                }
                // These five views become the ad's clickable parts.
                List<View> clickImageList = new ArrayList<View>();
                clickImageList.add(vhAD.mAdLogo);
                clickImageList.add(vhAD.mAdTitle);
                clickImageList.add(vhAD.mAdBody);
                clickImageList.add(vhAD.mAdMedia);
                clickImageList.add(vhAD.mAdCallAction);
                // The Audience Network SDK is given the whole row plus the clickable views, so it
                // can handle taps and impressions for this ad.
                bean5.getNativeAd().registerViewForInteraction(view, clickImageList);
                break;
        }
        return view;
    }

    /**
     * Holds the data bean last bound to a row. Each subclass holder fills the field that matches
     * its kind of row.
     */
    public class BaseViewHolder {
        public CommunityTimeLineFeedsBean feedsBean;
        public Value value;
        public MayKnowUsers mayKnowUser;
        public DynamicPostList postList;

    }


    /**
     * Holder for ad rows. It does not extend BaseViewHolder and keeps the bound ad bean in its own
     * postList field.
     */
    public class ViewHolderAD {
        public TextView mAdTitle;
        public TextView mAdBody;
        public TextView mAdSocialContext;
        public TextView mAdCallAction;
        public CachedImageView mAdLogo;
        public MediaView mAdMedia;
        public AdChoicesView adChoicesView;
        public LinearLayout facebook_ad_social;
        public CommunityTimeLineFeedsBean postList;
    }

    /**
     * Views of a reward-notice row, used for event types 4 and 10.
     */
    public class ViewHolderPrise extends BaseViewHolder {
        public CacheCropImageView user_icon;
        public TextView user_nickname;
        public TextView send_time;
        public TextView activity_name;
        public TextView prise_activity;
    }

    /**
     * Views of a follow event row, covering both the actor and the followed user.
     */
    public class ViewHolderFollowed extends BaseViewHolder {
        public CacheCropImageView user_icon;
        public TextView user_nickname;
        public TextView send_time;
        public TextView other_nickname;
        public CacheCropImageView other_icon;
    }

    /**
     * Views of an activity event row. recommend_title is present because the layout is shared with
     * recommended posts, and activity rows always hide it.
     */
    public class ViewHolderActivity extends BaseViewHolder {
        public CacheCropImageView user_icon;
        public TextView user_nickname;
        public TextView send_time;
        public TextView recommend_title;
        public TextView activity_name;
        public TextView activity_content;
        public RelativeLayout Post_Image_layout;
        public CachedImageView activity_cover;
        public ImageView image_flag;
        public TextView image_number;

    }

    /**
     * Views of a comment event row, with the commented post and the comment each shown either as
     * an image or as text.
     */
    public class ViewHolderComment extends BaseViewHolder {
        public CacheCropImageView user_icon;
        public ImageView image_type;
        public TextView user_nickname;
        public TextView send_time;
        public TextView other_nickname;
        public TextView topic_content;
        public CachedImageView topic_image;
        public TextView comment_post_content;
        public CachedImageView comment_post_image;
    }

    /**
     * Views of a rating event row, showing the rated post as its first image or as its text.
     */
    public class ViewHolderRate extends BaseViewHolder {
        public CacheCropImageView user_icon;
        public TextView user_nickname;
        public TextView send_time;
        public TextView other_nickname;
        public CachedImageView topic_image;
        public TextView topic_content;
    }

    /**
     * Views of the suggested-user header row, which always occupies position 0 when present.
     */
    public class ViewHolderHeader extends BaseViewHolder {
        public CacheCropImageView user_icon;
        public TextView user_nickname;
        public TextView recommend_reason;
        public TextView activity_tip;
        public TextView recommend_more;
        public ImageView recommand_follow;
    }

    /**
     * Views of a recommended-post row in the shared activity layout. It has no gif marker field,
     * unlike ViewHolderActivity.
     */
    public class ViewHolderPost extends BaseViewHolder {
        public CacheCropImageView user_icon;
        public TextView user_nickname;
        public TextView send_time;
        public TextView recommend_title;
        public TextView activity_name;
        public TextView activity_content;
        public RelativeLayout activity_image_layout;
        public CachedImageView activity_cover;
        public TextView activity_image_number;

    }

    /**
     * Holder for the single empty-notice row.
     */
    class ViewHolderEmpty {
        public TextView empty_content;

    }

    /**
     * One listener per tapped view. It carries a user id and, for follow and activity-name taps,
     * an extra object that it hands to the listener.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int userID;
        private Object object;

        public MyOnClickListener(Activity activity, int userID) {
            this.userID = userID;
        }

        public MyOnClickListener(Object object, Activity activity, int userID) {
            this.object = object;
            this.userID = userID;
        }

        /**
         * Which action runs depends on the tapped view's id, not on which constructor was used.
         */
        @Override
        public void onClick(View v) {
            // This debounce covers the whole adapter: after any tap, every other tap in the list
            // is dropped until the 1000 ms reset runs.
            if (clicked) {
                return;
            }
            // The reset is scheduled before the tap is handled, so it runs even when the listener
            // is null or the view id is not listed.
            clicked = true;
            restoreClickableState(v);
            switch (v.getId()) {
                // Logs a follow event with the current user's id and the target id, then hands the
                // view, the suggestion object and the id to follow().
                case R.id.timeline_recommand_follow:
                    FBEvent.logFBEvent(FBEventTypes.Personal_Follow, "" + UserInfoManager.instance().getUserIntId(), userID + "", "Activity_feed");
                    if (listener != null)
                        listener.follow(v, object, userID);
                    break;

                // Every avatar and name view listed here opens the stored user id through
                // jumpSpecificalUser.
                case R.id.timeline_followed_other_icon:
                case R.id.timeline_followed_other_nickname:
                case R.id.timeline_comment_other_nickname:
                case R.id.timeline_rate_other_nickname:
                case R.id.timeline_recommand_user_icon:
                case R.id.timeline_recommand_user_nickname:
                case R.id.timeline_activity_user_icon:
                case R.id.timeline_activity_user_nickname:
                case R.id.timeline_comment_user_icon:
                case R.id.timeline_comment_user_nickname:
                case R.id.timeline_rate_user_icon:
                case R.id.timeline_rate_user_nickname:
                case R.id.timeline_prise_user_icon:
                case R.id.timeline_prise_user_nickname:
                case R.id.timeline_followed_user_icon:
                case R.id.timeline_followed_user_nickname:
                    if (listener != null)
                        listener.jumpSpecificalUser(userID);
                    break;

                // Logs the same Personal_Follow event type as the follow button, then passes the
                // parsed activity content and the actor id to jumpTopicContent.
                case R.id.timeline_activity_name:
                    FBEvent.logFBEvent(FBEventTypes.Personal_Follow, "" + UserInfoManager.instance().getUserIntId(), userID + "", "Activity_feed");
                    if (listener != null)
                        listener.jumpTopicContent(object, userID);
                    break;

            }
        }
    }

    /**
     * Clears the shared clicked flag 1000 ms later through the tapped view's postDelayed, which
     * runs the reset on the UI thread.
     */
    private void restoreClickableState(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);
    }

    /**
     * Without a listener, follow, profile and topic taps do nothing beyond the event logging and
     * the debounce.
     */
    public void setDynamicListener(DynamicListener dynamicListener) {
        listener = dynamicListener;
    }

    /**
     * Callbacks for row taps. follow receives the tapped view, a MayKnowUsers or RecommendUser
     * object and the user id; jumpTopicContent receives a TimeLineContentBean and the actor id;
     * jumpSpecificalUser receives a profile id.
     */
    public interface DynamicListener {
        public void follow(View vh, Object bean, int userID);

        public void jumpTopicContent(Object o, int useID);

        public void jumpSpecificalUser(int userID);
    }

    /**
     * Caches the current ad only when one is available, so a null result never clears the cached
     * ad. The cache is used at the next setData, and calling this alone does not refresh the list.
     */
    public void updateFacebookAd() {
        if(FacebookADUtil.getTimeLineFeedsAd()!=null){
            mTimeLineFeedsAd = FacebookADUtil.getTimeLineFeedsAd();
        }
    }
}
