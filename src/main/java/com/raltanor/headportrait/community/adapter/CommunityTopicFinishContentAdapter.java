/*
 * Feeds a ListView that shows a topic's posts two to a row, with an optional first row holding a
 * banner image that the user can expand or collapse. setList appends posts from a content bean
 * after checkListPraise marks the user's praised posts, fills in relative times and stores the
 * three rank badge paths. setHeadList or setHeadListString supplies the banner. getItemViewType
 * writes mType and getView reads it, so each getView call relies on getItemViewType having just
 * been called for the same position. Post images load through DownLoader tasks that share the
 * ImageCacher, while avatars, praise icons and the banner load through CachedImageView.setUrl.
 */
package com.raltanor.headportrait.community.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.CommunityTopicContentBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean.PostList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.BannerControlManager;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.ViewExpandAnimation;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row layout: with a banner, row 0 is the banner and row r of 1 or more shows posts 2(r−1) and
 * 2(r−1)+1. Without a banner, row r shows posts 2r and 2r+1.
 */
public class CommunityTopicFinishContentAdapter extends BaseAdapter {

    public static final double POPWIDTH_PARAMETER = 0.2;
    public static final double POPHEIGHT_PARMETER = 0.2;
    /**
     * Posts in display order. setList only appends and clearData empties it, and getView reads it
     * in pairs.
     */
    public ArrayList<PostList> mAlPostList = new ArrayList<>();
    protected LayoutInflater mInflater;
    /**
     * Badge image paths for the posts at list indexes 0, 1 and 2. Each checkListPraise call
     * overwrites them with the values from the latest bean.
     */
    public String NumberOneIcoPath = null;
    public String NumberTwoIcoPath = null;
    public String NumberThreeIcoPath = null;
    /**
     * Set only by setHeadListString. It prefixes the key under which the banner's closed state is
     * saved, so that key starts with "null" if the banner came from setHeadList.
     */
    public String mTopicUID = null;
    /**
     * Holds the last expand/collapse animation, so the next banner tap can clear it before
     * starting another.
     */
    protected ViewExpandAnimation layupAnim;
    /**
     * Two row layouts: TYPE_1 is the banner row and TYPE_2 is a row of two posts.
     */
    private final int TYPE_COUNT = 2;
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    /**
     * Host prefix read from shared preferences under "oss_aliyun_path". It is put in front of a
     * banner path that does not already contain it.
     */
    private String UrlPix = null;
    /**
     * Praise threshold. A post with at least this many praises shows the image at mTagFirePath in
     * place of the plain praise icon.
     */
    private int mFireCount = 0;
    /**
     * Scratch value shared by the two methods: getItemViewType writes it and getView branches on
     * it.
     */
    private int mType = TYPE_1;
    private String mTagFirePath = null;
    /**
     * Height-to-width ratio for post images. A measured width of 300 px gives a height of
     * (int)(300 × 1.1) = 330 px.
     */
    private double proportion_WH = 1.1;
    /**
     * The same cacher serves every DownLoader, both to check for a cached file and as the download
     * target.
     */
    private ImageCacher cacher;
    private CommunityTopicsFinishContentActivity mContext;
    private String mDetailURL = null;
    private IClickListener viewClickListener;
    /**
     * Banner data. It counts as present only when it is non-null and has a non-null icon path. Its
     * BannerStats flag is the expanded state, and the banner tap toggles it in place.
     */
    private BannerJson mHeadBean;
    /**
     * Receives taps on post images together with the tapped post.
     */
    private listviewclickListener listener;

    /**
     * Stores the fire icon path and threshold, the detail URL and the image cacher, and reads the
     * host prefix once. The topic name and type arguments are not stored.
     */
    public CommunityTopicFinishContentAdapter(CommunityTopicsFinishContentActivity mContext, final String topicName, String
            tagFirePath, int dbFireCount, int topictype, String detailURL) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        mTagFirePath = tagFirePath;
        mFireCount = dbFireCount;
        cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext);
        UrlPix = SharedPreferencesManager.getInstance().getString2("oss_aliyun_path");
        mDetailURL = detailURL;
    }

    /**
     * Returns TYPE_1 only for position 0 while a banner is present, and TYPE_2 otherwise. It also
     * records the answer in mType. Example: with a banner, position 0 gives TYPE_1 and position 1
     * gives TYPE_2. Without a banner, position 0 gives TYPE_2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
                mType = TYPE_1;
                return TYPE_1;
            } else {
                mType = TYPE_2;
                return TYPE_2;
            }
        } else {
            mType = TYPE_2;
            return TYPE_2;
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // The row count is ceil(posts / 2), since each row holds two posts. For example, 5 posts
        // give (int)(2.5 + 0.5) = 3 rows and 4 posts give (int)(2.0 + 0.5) = 2. One row is added
        // when a header bean with an icon path is set.
        int getcount = (int) (mAlPostList.size() / 2.0f + 0.5);
        if (mAlPostList.size() != 0) {
            return (mHeadBean == null || mHeadBean.getIcoPath() == null) ? getcount : getcount + 1;
        }
        // With no posts, only the header row can show, and only if a header bean with an icon
        // path is set.
        if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Empties the post list without touching the banner or notifying the view. Because setList
     * only appends, replacing the posts needs this call first.
     */
    public void clearData() {
        mAlPostList.clear();
    }

    /**
     * Returns the boxed position, not a post. Post data reaches callers through the click
     * listeners.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates or reuses a row of the kind stored in mType, then binds either the banner or a pair
     * of posts. The view's tag holds the ViewHolderHead or ViewHolder created when the row was
     * inflated.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderHead holderHead = null;
        if (convertView == null) {
            switch (mType) {
                case TYPE_1:
                    holderHead = new ViewHolderHead();
                    // The banner row is inflated once, and its holder is kept in the tag for
                    // reuse.
                    convertView = mInflater.inflate(R.layout.communitytopic_listview_head_itemview, parent, false);
                    holderHead.mHeadImageView = (CachedImageView) convertView.findViewById(R.id.community_topic_listview_headview_imageview);
                    holderHead.mImageView = (ImageView) convertView.findViewById(R.id.imageView);
                    holderHead.mTextView = (TextView) convertView.findViewById(R.id.textView);
                    holderHead.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
                    holderHead.headview_layout = (RelativeLayout) convertView.findViewById(R.id.community_topic_listview_headview_layout);
                    // A collapsed banner starts at zero height. The tap handler and its animation
                    // resize it later.
                    if (!mHeadBean.BannerStats) {
                        ViewGroup.LayoutParams params = holderHead.headview_layout.getLayoutParams();
                        params.height = 0;
                        holderHead.headview_layout.setLayoutParams(params);
                    }
                    // An empty icon path hides the whole banner row, even though getCount still
                    // counts it as a row.
                    if (mHeadBean.getIcoPath().length() == 0) {
                        holderHead.mLayout.setVisibility(View.GONE);
                        convertView.setVisibility(View.GONE);
                        holderHead.mHeadImageView.setVisibility(View.GONE);
                    }
                    convertView.setTag(holderHead);
                    break;
                case TYPE_2:
                    // With no posts there is nothing to pair, so no view is built.
                    if (mAlPostList.size() == 0) {
                        return null;
                    }
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.topic_content_end_item, parent, false);
                    holder.mImageViewUserIconLeft = (CachedImageView) convertView.findViewById(R.id.topiccontent_user_icon);
                    holder.mUserNameLeft = (TextView) convertView.findViewById(R.id.topiccontent_user_name);
                    holder.mImageViewLeft = (CachedImageView) convertView.findViewById(R.id.topic_img);
                    holder.mTopic_content_praiseLeft = (LinearLayout) convertView.findViewById(R.id.topic_content_praise);
                    holder.mIcon_praiseLeft = (CachedImageView) convertView.findViewById(R.id.topic_content_commenticon_icon_praise);
                    holder.mCount_praiseLeft = (TextView) convertView.findViewById(R.id.topic_content_commenticon_count_praise);
                    holder.mTopic_img_awardLeft = (CachedImageView) convertView.findViewById(R.id.topic_img_award);

                    // Measuring with UNSPECIFIED specs yields the image view's own preferred width
                    // before the row is laid out. The height is then set from that width through
                    // proportion_WH. The right image below repeats the same steps.
                    int _pixelsImageviewwh = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                    int _pixelsImageviewwh2 = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                    holder.mImageViewLeft.measure(_pixelsImageviewwh, _pixelsImageviewwh2);
                    int leftwidth = holder.mImageViewLeft.getMeasuredWidth();
                    ViewGroup.LayoutParams ivpms = holder.mImageViewLeft.getLayoutParams();
                    ivpms.height = (int) (leftwidth * proportion_WH);
                    holder.mImageViewLeft.setLayoutParams(ivpms);

                    holder.mImageViewUserIconRight = (CachedImageView) convertView.findViewById(R.id.topiccontent_user_icon2);
                    holder.mUserNameRight = (TextView) convertView.findViewById(R.id.topiccontent_user_name2);
                    holder.mImageViewRight = (CachedImageView) convertView.findViewById(R.id.topic_img2);
                    holder.mTopic_content_praiseRight = (LinearLayout) convertView.findViewById(R.id.topic_content_praise2);
                    holder.mIcon_praiseRight = (CachedImageView) convertView.findViewById(R.id.topic_content_commenticon_icon_praise2);
                    holder.mCount_praiseRight = (TextView) convertView.findViewById(R.id.topic_content_commenticon_count_praise2);
                    holder.relative_left = (RelativeLayout) convertView.findViewById(R.id.relative_left);
                    holder.relative_right = (RelativeLayout) convertView.findViewById(R.id.relative_right);
                    holder.mTopic_img_awardRight = (CachedImageView) convertView.findViewById(R.id.topic_img_award2);
                    int _pixelsImageviewwh_2 = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                    int _pixelsImageviewwh2_2 = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                    holder.mImageViewRight.measure(_pixelsImageviewwh_2, _pixelsImageviewwh2_2);
                    int rightwidth = holder.mImageViewRight.getMeasuredWidth();
                    ViewGroup.LayoutParams ivpms2 = holder.mImageViewRight.getLayoutParams();
                    ivpms2.height = (int) (rightwidth * proportion_WH);
                    holder.mImageViewRight.setLayoutParams(ivpms2);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A reused view is cast to the holder type that matches mType.
            switch (mType) {
                case TYPE_1:
                    holderHead = (ViewHolderHead) convertView.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (mType) {
            case TYPE_1:
                // Binding runs only for a non-empty icon path. The arrow and label show the
                // pull-down prompt while collapsed and the pull-up prompt while expanded.
                if (mHeadBean.getIcoPath().length() != 0 && mHeadBean.getIcoPath() != null) {
                    convertView.setVisibility(View.VISIBLE);
                    if (!mHeadBean.BannerStats) {
                        holderHead.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pulldown));
                        holderHead.mTextView.setText(mContext.getResources().getString(R.string.community_check_activity_detail));
                    } else {
                        holderHead.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pullup));
                        holderHead.mTextView.setText(mContext.getResources().getString(R.string.community_uncheck_activity_detail));
                    }

                    // The prefix is added only when the path does not already contain it, so a
                    // full URL is not prefixed twice.
                    String newUrl = mHeadBean.getIcoPath();
                    if (newUrl != null) {
                        if (UrlPix != null && !newUrl.contains(UrlPix)) {
                            newUrl = UrlPix + newUrl;
                        }
                    }

                    // Final copies for the callbacks below. The callbacks run after getView
                    // returns and must still reach this row's views.
                    final CachedImageView targetImageViewView = holderHead.mHeadImageView;
                    final RelativeLayout targetRL = holderHead.headview_layout;
                    final ImageView targetimg = holderHead.mImageView;
                    final TextView targettv = holderHead.mTextView;
                    holderHead.mHeadImageView.setUrl(newUrl, new CacheViewOperator.CachedImageViewBitmapListener() {
                        @Override
                        public void onFinished(boolean success, Bitmap bitmap) {
                            // On failure the default picture is shown as a square one screen width
                            // wide, and that width is recorded as the banner container's tag.
                            if (!success) {
                                targetImageViewView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                targetImageViewView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default)); //设置默认图片
                                int screenWidth = ScreenConstants.getScreenWidth();
                                if (mHeadBean.BannerStats) {
                                    ViewGroup.LayoutParams rl_params = targetRL.getLayoutParams();
                                    rl_params.height = screenWidth;
                                    rl_params.width = rl_params.height;
                                    targetRL.setLayoutParams(rl_params);
                                    // The tag is set in both states, so it carries the full height
                                    // even while the banner is collapsed.
                                    targetRL.setTag(screenWidth);
                                } else {
                                    targetRL.setTag(screenWidth);
                                }
                                ViewGroup.LayoutParams img_params = targetImageViewView.getLayoutParams();
                                img_params.height = screenWidth;
                                img_params.width = img_params.height;
                                targetImageViewView.setLayoutParams(img_params);
                                return;
                            }
                            targetImageViewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Scales the bitmap to screen width and keeps its aspect ratio. A
                            // 720×540 bitmap on a 1080 px screen gives radio 720/1080 ≈ 0.667 and
                            // height (int)(540 / 0.667) = 810.
                            float radio = bitmap.getWidth() * 1.0f / ScreenConstants.getScreenWidth();
                            int bitmapHeight = (int) (bitmap.getHeight() / radio); //获取图片高度

                            // Only an expanded banner container is resized. A collapsed one keeps
                            // height 0 but still gets the full height as its tag, and the image
                            // view inside is sized in either case.
                            if (mHeadBean.BannerStats) {
                                ViewGroup.LayoutParams rl_params = targetRL.getLayoutParams();
                                rl_params.height = bitmapHeight;
                                rl_params.width = ScreenConstants.getScreenWidth();
                                targetRL.setLayoutParams(rl_params);
                                targetRL.setTag(bitmapHeight);
                            } else {
                                targetRL.setTag(bitmapHeight);
                            }

                            ViewGroup.LayoutParams img_params = targetImageViewView.getLayoutParams();
                            img_params.height = bitmapHeight;
                            img_params.width = ScreenConstants.getScreenWidth();
                            targetImageViewView.setLayoutParams(img_params);
                        }
                    });
                    // Logs an analytics event, flips BannerStats with the arrow and label to
                    // match, and animates the banner container over 500 ms.
                    holderHead.mLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            BannerControlManager bc = new BannerControlManager(mContext);
                            // Event logging is wrapped, so a failure there only prints a stack
                            // trace and the toggle still happens.
                            try {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("community_topiccontent_refresh", "click");
                                // The event value records the banner state as it was before this
                                // tap.
                                map.put("community_value", "true是上拉false是下拉" + mHeadBean.BannerStats);

                                Util.onEvent(mContext, "event_community_topiccontent", "community_topiccontent_refresh", map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Expanding changes only the flag in memory. Collapsing also saves
                            // false under the topic UID plus "close" through BannerControlManager.
                            if (!mHeadBean.BannerStats) {
                                targetimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pullup));
                                targettv.setText(mContext.getResources().getString(R.string.community_uncheck_activity_detail));
                                mHeadBean.BannerStats = true;
                            } else {
                                targetimg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.community_content_pulldown));
                                targettv.setText(mContext.getResources().getString(R.string.community_check_activity_detail));
                                mHeadBean.BannerStats = false;
                                bc.setPostBannerState(mTopicUID + "close", false);
                            }
                            // Only the clearAnimation call is guarded; the steps after it run on
                            // every tap. On the first tap layupAnim is still null, so nothing is
                            // cleared.
                            if (layupAnim != null)
                                targetRL.clearAnimation();
                            layupAnim = new ViewExpandAnimation();
                            targetRL.setAnimation(layupAnim);
                            layupAnim.animationSettings(targetRL, 500);
                            targetRL.startAnimation(layupAnim);
                            targetRL.requestLayout();
                        }
                    });
                    // The no-picture layout inside the banner row is shown only when the post list
                    // is empty.
                    if (mAlPostList != null) {
                        if (mAlPostList != null && mAlPostList.size() > 0) {
                            convertView.findViewById(R.id.nopic_layout).setVisibility(View.GONE);
                        } else {
                            convertView.findViewById(R.id.nopic_layout).setVisibility(View.VISIBLE);
                        }
                    } else {
                        convertView.findViewById(R.id.nopic_layout).setVisibility(View.GONE);
                    }
                }
                // These two listeners are attached on every banner bind, even when the icon path
                // is empty. A long press on the banner image reports "shareclick" to
                // viewClickListener.
                holderHead.mHeadImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        viewClickListener.click(v, "shareclick");
                        return false;
                    }
                });
                // A tap on the banner image does nothing.
                holderHead.mHeadImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case TYPE_2:
                final PostList postlistClick;


                // ii is the index of the left post: (position − 1) × 2 with a banner and position
                // × 2 without. Example: with a banner, position 3 gives ii = 4.
                int ii = 0;
                PostList postList = null;
                if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
                    ii = (position - 1) * 2;
                    postList = mAlPostList.get(ii);
                } else {
                    ii = (position) * 2;
                    postList = mAlPostList.get(ii);
                }
                holder.PostUIDLeft = postList.getPostUID();
                holder.UserIconLeft = postList.getUserIcon();
                holder.UserNameLeft = postList.getNickName();
                holder.UserUIDLeft = postList.getUserUID();

                // The fire icon URL is built once per row and reused for both sides.
                String imageViewPath_temp = CommunityUtil.GetImageUrlStrHead(mTagFirePath);
                // Example: with mFireCount 50, a post with 50 praises shows the fire icon and a
                // post with 49 shows the plain praise icon.
                if (postList.getPraiseCount() >= mFireCount) {
                    holder.mIcon_praiseLeft.setUrl(imageViewPath_temp);
                } else {
                    holder.mIcon_praiseLeft.setImageDrawable(mContext.getResources().getDrawable
                            (R.drawable.community_content_praise));
                }
                // The final copy lets the tap on the left image hand this exact post to listener.
                postlistClick = postList;
                holder.mImageViewLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v, postlistClick);
                        }
                    }
                });
                holder.mUserNameLeft.setText(postList.getNickName());
                // Name and avatar taps on either side pass the whole row view, whose tag is the
                // ViewHolder holding both posts' UIDs, icons, names and user UIDs. Only v tells
                // which side was tapped.
                final View convertViewTemp = convertView;
                holder.mUserNameLeft.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.click(v, convertViewTemp);
                        }
                    }

                });
                holder.mImageViewUserIconLeft.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.click(v, convertViewTemp);
                        }

                    }

                });
                // A missing or empty avatar path uses the default head icon directly. A failed
                // load falls back to the same icon.
                if (postList.getUserIcon() == null || postList.getUserIcon().isEmpty()) {
                    holder.mImageViewUserIconLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                } else {
                    String userNameReplaceString = CommunityUtil.GetImageUrlStrHead(postList.getUserIcon());
                    holder.mImageViewUserIconLeft.setUrl(null);
                    final CachedImageView mImageViewUserIconLeft = holder.mImageViewUserIconLeft;
                    holder.mImageViewUserIconLeft.setUrl(userNameReplaceString, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean suc) {
                            if (!suc) {
                                mImageViewUserIconLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                            }
                        }
                    });
                }

                // The count is turned into text by string concatenation, because setText with a
                // bare int would be read as a resource id.
                holder.mCount_praiseLeft.setText(postList.getPraiseCount() + "");
                String path = "";

                // Only a post with thumbnails gets an award badge or a downloaded image. Badges go
                // by list index: ii 0 gets the first-place icon and ii 2 the third, while the
                // right side's index 1 gets the second.
                if (postList.getThumbnailImageList().getImagelist().size() > 0) {
                    if (ii == 0) {
                        String path_award = CommunityUtil.GetImageUrlStr(NumberOneIcoPath);
                        holder.mTopic_img_awardLeft.setUrl(path_award);
                        holder.mTopic_img_awardLeft.setVisibility(View.VISIBLE);
                    } else if (ii == 2) {
                        String path_award = CommunityUtil.GetImageUrlStr(NumberThreeIcoPath);
                        holder.mTopic_img_awardLeft.setUrl(path_award);
                        holder.mTopic_img_awardLeft.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTopic_img_awardLeft.setVisibility(View.INVISIBLE);
                    }

                    // The post image is the first thumbnail typed "image". If there is none, path
                    // stays empty.
                    for (Imagelist mImagelist : postList.getThumbnailImageList().getImagelist()) {
                        String type = mImagelist.getType();
                        if (type != null && type.equals("image")) {
                            path = CommunityUtil.GetImageUrlStr(mImagelist.getPath());
                            break;
                        }
                    }

                    // The default picture is shown at once, so a reused row does not keep the
                    // previous post's image while the download runs.
                    holder.mImageViewLeft.setUrl(null);
                    holder.mImageViewLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default)); //设置默认图片
                    // Runs on the thread pool, so several rows can download at once. DownLoader
                    // ignores its result if the view has been given a newer path by then.
                    new DownLoader(holder.mImageViewLeft, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    holder.mImageViewLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default)); //设置默认图片
                    holder.mTopic_img_awardLeft.setVisibility(View.INVISIBLE);
                }
                // row repeats the banner offset, so the right post sits at row × 2 + 1.
                int row = 0;
                if (mHeadBean != null && mHeadBean.getIcoPath() != null) {
                    row = position - 1;
                } else {
                    row = position;
                }

                // Example: with 5 posts and no banner, position 2 gives bi = 5, which is past the
                // end. The right half is hidden and the row shows one post.
                int bi = row * 2 + 1;
                if (bi >= mAlPostList.size()) {
                    holder.relative_right.setVisibility(View.INVISIBLE);
                } else {
                    holder.relative_right.setVisibility(View.VISIBLE);
                    postList = mAlPostList.get(bi);
                    holder.PostUIDRight = postList.getPostUID();
                    holder.UserIconRight = postList.getUserIcon();
                    holder.UserNameRight = postList.getNickName();
                    holder.UserUIDRight = postList.getUserUID();
                    if (postList.getPraiseCount() >= mFireCount) {
                        holder.mIcon_praiseRight.setUrl(imageViewPath_temp);
                    } else {
                        holder.mIcon_praiseRight.setImageDrawable(mContext.getResources().getDrawable
                                (R.drawable.community_content_praise));
                    }

                    holder.mUserNameRight.setText(postList.getNickName());
                    holder.mUserNameRight.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (viewClickListener != null) {
                                viewClickListener.click(v, convertViewTemp);
                            }
                        }
                    });
                    holder.mImageViewUserIconRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (viewClickListener != null) {
                                viewClickListener.click(v, convertViewTemp);
                            }

                        }
                    });
                    if (postList.getUserIcon() == null || postList.getUserIcon().isEmpty()) {
                        holder.mImageViewUserIconRight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                    } else {
                        String userNameReplaceString = CommunityUtil.GetImageUrlStrHead(postList.getUserIcon());
                        holder.mImageViewUserIconRight.setUrl(null);
                        final CachedImageView mImageViewUserIconRight = holder.mImageViewUserIconRight;
                        holder.mImageViewUserIconRight.setUrl(userNameReplaceString, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean suc) {
                                if (!suc) {
                                    mImageViewUserIconRight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                                }
                            }
                        });
                    }
                    holder.mCount_praiseRight.setText(postList.getPraiseCount() + "");

                    // Final copy of the right post for its image tap handler, since postList now
                    // points at it rather than the left post.
                    final PostList finalPostlist2 = postList;
                    holder.mImageViewRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onClick(view, finalPostlist2);
                            }

                        }
                    });
                    // path is reset so that a right post with no image-typed thumbnail does not
                    // reuse the left post's URL.
                    path = "";

                    if (postList.getThumbnailImageList().getImagelist().size() > 0) {
                        // Only list index 1, the right half of the first post row, gets the
                        // second-place badge.
                        if (bi == 1) {
                            String path_award = CommunityUtil.GetImageUrlStr(NumberTwoIcoPath);
                            holder.mTopic_img_awardRight.setUrl(path_award);
                            holder.mTopic_img_awardRight.setVisibility(View.VISIBLE);
                        } else {
                            holder.mTopic_img_awardRight.setVisibility(View.INVISIBLE);
                        }

                        for (Imagelist mImagelist : postList.getThumbnailImageList().getImagelist()) {
                            String type = mImagelist.getType();
                            if (type != null && type.equals("image")) {
                                path = CommunityUtil.GetImageUrlStr(mImagelist.getPath());
                                break;
                            }
                        }

                        holder.mImageViewRight.setUrl(null);
                        holder.mImageViewRight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default)); //设置默认图片
                        new DownLoader(holder.mImageViewRight, path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        holder.mImageViewRight.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default)); //设置默认图片
                        holder.mTopic_img_awardRight.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Receives name and avatar taps together with the row view, and long presses on the banner
     * image together with "shareclick".
     */
    public void setViewClickListener(IClickListener iClickListener) {
        this.viewClickListener = iClickListener;
    }

    /**
     * Appends the bean's posts after checkListPraise has updated them. A null bean or an empty
     * post list changes nothing. It does not tell the list to redraw.
     */
    public void setList(CommunityTopicContentBean mCommunityTopicContentBean) {
        if (mCommunityTopicContentBean == null || mCommunityTopicContentBean.getPost_List().size() == 0) { //没数据
        } else { //有数据

            List<PostList> postArray = checkListPraise(mCommunityTopicContentBean);
            mAlPostList.addAll(postArray);
        }
    }

    /**
     * Replaces the banner bean as given. Unlike setHeadListString, it leaves mTopicUID unchanged.
     */
    public void setHeadList(BannerJson headBean) {
        mHeadBean = headBean;
    }

    /**
     * Marks each post whose UID appears in the user's praised list, then fills in time spans and
     * the badge paths. The two loop nestings mark the same posts; each match ends the inner loop.
     * Example: posts A, B and C with praised list [B] mark only B.
     */
    private List<PostList> checkListPraise(CommunityTopicContentBean mCommunityHotBean) {
        List<PostList> postArray = mCommunityHotBean.getPost_List();
        List<String> myPraisedPostLst = mCommunityHotBean.getMyPraisedPostLst().getMyPraisedPostLst();
        if (postArray.size() < myPraisedPostLst.size()) {
            for (String specificpraise : myPraisedPostLst) {
                for (PostList mPostList : postArray) {
                    if (mPostList.getPostUID().equals(specificpraise)) {
                        mPostList.setPraisedState(true);
                        break;
                    }
                }
            }
        } else {
            for (PostList mPostList : postArray) {
                for (String specificpraise : myPraisedPostLst) {
                    if (mPostList.getPostUID().equals(specificpraise)) {
                        mPostList.setPraisedState(true);
                        break;
                    }
                }
            }
        }
        // Each post's time span is computed against the server time carried in the bean, and that
        // same time is passed to MessageManager.
        BigDecimal serverTime = mCommunityHotBean.getCurrentServerTime();
        for (PostList mPostList : postArray) {
            mPostList.setTimeSpan(CommunityUtil.ComputingTime(mContext, mPostList.getTimeStamp(), serverTime));
        }

        MessageManager.GetInstance().setFakeServerOffset(serverTime);
        // The badge paths come from the newest bean, so appending a later page replaces them.
        NumberOneIcoPath = mCommunityHotBean.getNumberOneIcoPath();
        NumberTwoIcoPath = mCommunityHotBean.getNumberTwoIcoPath();
        NumberThreeIcoPath = mCommunityHotBean.getNumberThreeIcoPath();
        return postArray;
    }

    /**
     * Builds a banner bean from a bare icon path and an expanded flag, and stores the topic UID
     * that is used when a collapse is saved.
     */
    public void setHeadListString(String headbean, String topicUID, boolean bannerState) {
        BannerJson bj = new BannerJson();
        bj.IcoPath = headbean;
        bj.BannerStats = bannerState;
        mHeadBean = bj;
        mTopicUID = topicUID;
    }

    public void setonListviewclickListener(listviewclickListener onlistevice) {
        this.listener = onlistevice;
    }

    /**
     * Callback for taps on a post image, given the tapped view and its post.
     */
    public interface listviewclickListener {
        void onClick(View v, PostList postlist);
    }

    /**
     * 异步加载图片
     */
    public class DownLoader extends AsyncTask<Void, Integer, Bitmap> {

        /**
         * The target view and the path it was tagged with. onPostExecute compares the view's tag
         * against this same String object.
         */
        private CachedImageView mImageView = null;
        private String urlpath = null;

        /**
         * Tags the view with the path when the task is created. A later DownLoader for the same
         * reused view replaces the tag, so this task's result is then ignored.
         */
        public DownLoader(CachedImageView iv, String urlpath) {
            mImageView = iv;
            this.urlpath = urlpath;
            mImageView.setTag(urlpath);
        }
        /**
         * Downloads into the cache only on a cache miss, then decodes the cached file in two
         * passes. The first pass reads only the bounds. The second uses an inSampleSize that
         * BitmapUtils picks for half the screen width by a third of the screen height. A non-zero
         * degree from BitmapUtils.readPictureDegree rotates the bitmap about its center. If the
         * file is still not cached, null is returned.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            if (cacher.getCachedPath(urlpath) == null) {
                ImageGetFromHttp.download(urlpath, cacher);
            }
            String realpath = cacher.getCachedPath(urlpath);
            Bitmap bitmap = null;
            if (realpath != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(realpath, opts);
                opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, ScreenConstants.getScreenWidth() / 2, ScreenConstants
                        .getScreenHeight() / 3);
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(realpath, opts);
                int photoRotte = BitmapUtils.readPictureDegree(realpath);
                if (photoRotte != 0) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(photoRotte, w / 2, h / 2);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Reference comparison: the bitmap is applied only while the view's tag is still the
            // very String this task set.
            if (mImageView.getTag() == urlpath)
                mImageView.setImageBitmap(result);
        }

    }

    /**
     * Views and post data for the two halves of a post row. The String fields hold the posts most
     * recently bound to each side.
     */
    public class ViewHolder {
        public String PostUIDLeft;
        public String UserIconLeft;
        public String UserNameLeft;
        public String UserUIDLeft;


        public CachedImageView mImageViewUserIconLeft;
        public TextView mUserNameLeft;
        public CachedImageView mImageViewLeft;// 帖子图片
        public LinearLayout mTopic_content_praiseLeft;

        public CachedImageView mIcon_praiseLeft;//点赞icon
        public TextView mCount_praiseLeft;//点赞数量

        public CachedImageView mTopic_img_awardLeft;

        public String PostUIDRight;
        public String UserIconRight;
        public String UserNameRight;
        public String UserUIDRight;
        public CachedImageView mImageViewUserIconRight;



        public TextView mUserNameRight;// 发帖者
        public RelativeLayout relative_right;
        public CachedImageView mImageViewRight;// 帖子图片
        public LinearLayout mTopic_content_praiseRight;

        public CachedImageView mIcon_praiseRight;//点赞icon
        public TextView mCount_praiseRight;//点赞数量
        public RelativeLayout relative_left;

        public CachedImageView mTopic_img_awardRight;

    }

    /**
     * Views of the banner row: the banner image, the toggle's arrow and label, the tappable toggle
     * layout, and the container that is resized and animated.
     */
    public class ViewHolderHead {
        public CachedImageView mHeadImageView;
        public ImageView mImageView;
        public TextView mTextView;
        public LinearLayout mLayout;
        public RelativeLayout headview_layout;
    }

}
