/*
 * Lays out closed community topics two per list row, loads each topic's closed image into a
 * half-screen-wide cell, and opens a detail screen when a cell is tapped. All data lives in one
 * CommunityTopicBean, set through setList and extended through setMoreList. getCount turns its
 * closed-topic list into a row count, and getView maps row n to topics 2n and 2n+1, hiding the
 * right cell when 2n+1 runs past the end. Image load callbacks resize both cells of the row. Tap
 * handlers read the topic stored on the row's ViewHolder3 and hand it to setClick, which packs it
 * into an Intent.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityTopicActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsFinishContentActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.BannerJson;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.CommunityTopicBean;
import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.TopicList;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * getCount, getView and setClick read mCTBean on every call, so a replaced or extended bean shows
 * up at the next adapter refresh; nothing here triggers that refresh.
 */
public class CommunityTopicFinishAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    private CommunityTopicBean mCTBean;
    /**
     * Scratch reference that getView reuses for whichever topic it is binding, first the left one
     * and then the right one; it carries no meaning between calls.
     */
    private TopicList mTopicBean;
    private Context mContext;

    public CommunityTopicBean getList() {
        return mCTBean;
    }

    private final int DEV_LINE_ITEM_SIZE = 1;
    public final BigDecimal singleBigDecimal = new BigDecimal(0);
    /**
     * Read once at construction; every image cell is sized to half of this width.
     */
    private int mScreenWidth;

    public CommunityTopicFinishAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mScreenWidth = ScreenConstants.getScreenWidth();
    }

    @Override
    public int getCount() {
        // getView reads mCTBean without a null check, so this zero count is what lets the adapter
        // be attached before any bean is set.
        if (mCTBean == null || mCTBean.getCloseTopic_List().size() == 0) {
            return 0;
        }
        // two topics per row, rounded up
        int count = (int) (mCTBean.getCloseTopic_List().size() / 2.0F + 0.5);
        // Worked: 5 topics give 2.5 + 0.5 = 3.0, so 3 rows; 4 topics give 2.0 + 0.5 = 2.5,
        // truncated to 2 rows.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself rather than a topic, since each row covers up to two
        // topics; callers must not cast the result to a bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null argument is ignored and the current bean is kept; no notifyDataSetChanged is issued,
     * so the caller has to refresh the list.
     */
    public void setList(CommunityTopicBean communityList) {
        if (communityList != null) {
            mCTBean = communityList;
        }
    }

    /**
     * Appends a later page of closed topics to the list already held. Nothing happens unless both
     * beans and both lists are non-null, so a page passed before setList is dropped. The caller
     * still has to refresh the list.
     */
    public void setMoreList(CommunityTopicBean moreList) {
        if (moreList != null && mCTBean != null && mCTBean.ClosedTopic_List != null && moreList.ClosedTopic_List != null)
            mCTBean.ClosedTopic_List.addAll(moreList.ClosedTopic_List);
    }

    public CommunityTopicBean getCurrentList() {
        return mCTBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder3 holder;
        // Inflation and view lookups happen only for a fresh row; a recycled row gets back the
        // holder stored as its tag.
        if (convertView == null) {
            // 创建View对象
            convertView = mInflater.inflate(R.layout.topic_end_item, parent, false);
            // 创建一个ViewHolder
            holder = new ViewHolder3();
            holder.mImageViewIconLeft = (CachedImageView) convertView.findViewById(R.id.topic_item_icon);
            holder.mTextViewContentLeft = (TextView) convertView.findViewById(R.id.topic_item_content);
            holder.relativeLeft = (RelativeLayout) convertView.findViewById(R.id.relative_left);
            holder.mImageViewIconRight = (CachedImageView) convertView.findViewById(R.id.topic_item_icon2);
            holder.mTextViewContentRight = (TextView) convertView.findViewById(R.id.topic_item_content2);
            holder.relativeRight = (RelativeLayout) convertView.findViewById(R.id.relative_right);
            // 取消和这两个要取消
            holder.topic_content_commenticon = (LinearLayout) convertView.findViewById(R.id.topic_content_commenticon);
            holder.topic_content_commenticon2 = (LinearLayout) convertView.findViewById(R.id.topic_content_commenticon2);
            // The comment-icon groups are hidden once, at inflation; no later step shows them, so
            // recycled rows keep them hidden.
            holder.topic_content_commenticon.setVisibility(View.GONE);
            holder.topic_content_commenticon2.setVisibility(View.GONE);

            // 设置holder到converView上
            convertView.setTag(holder);
        } else {
            // 如果converView已经创建，则从converView中取出我们设置的holder
            holder = (ViewHolder3) convertView.getTag();
        }
        // Row n binds topic 2n on the left; for example, row 2 shows topics 4 and 5.
        mTopicBean = mCTBean.getCloseTopic_List().get(position * 2);
        // Stored on the holder so the click listener below reads the topic most recently bound to
        // this recycled view, not one captured when the listener was created.
        holder.mTopicListLeft = mTopicBean;
        // 使用ViewHolder中的View更新UI
        holder.mImageViewIconLeft.setUrl(null);
        String messageTemp1 = BaseBeanUtil.getStringFromTitle(mTopicBean.getTopicTitle().getTitle());
        // The cell text is the topic's post count followed by the localized posts label.
        holder.mTextViewContentLeft.setText((CharSequence) (mTopicBean.getPostCount() + " " + mContext.getResources().getString(R.string.community_topic_awards_posts)));

        String url = CommunityUtil.GetImageUrlStr(mTopicBean.getClosedImagePath());
        {
            // Final copies are needed for the anonymous callback; capturing the right view as well
            // lets a finished left image resize the whole row.
            final CachedImageView targetView3Left = holder.mImageViewIconLeft;
            final CachedImageView targetView3Right = holder.mImageViewIconRight;
            holder.mImageViewIconLeft.setUrl(url, new CacheViewOperator.CachedImageViewBitmapListener() {
                @Override
                public void onFinished(boolean success, Bitmap bitmap) {
                    // On failure the cell falls back to the topicdefaults drawable, centered
                    // inside, and its layout size is left unchanged.
                    if (!success) {
                        targetView3Left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        targetView3Left.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topicdefaults));

                    } else {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The scale is the bitmap width over half the screen, and the height is
                        // divided by it to keep the aspect ratio: on a 1080-pixel screen, a
                        // 270x400 bitmap gives scal 0.5 and a cell 540 wide and 800 tall.
                        float scal = (float) width / (float) (mScreenWidth / 2) * 1;
                        int showHeight = (int) (height / scal);
                        targetView3Left.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ViewGroup.LayoutParams param = targetView3Left.getLayoutParams();
                            param.height = showHeight;
                        param.width = mScreenWidth / 2;
                        targetView3Left.setLayoutParams(param);
                        // The same LayoutParams object goes to both cells, so they share one size,
                        // and whichever image finishes last sets the row's height.
                        targetView3Right.setLayoutParams(param);
                    }
                }
            });
        }

        final ViewHolder3 listenerLeftHolder = holder;
        // A new listener is set on every bind, replacing the one left from the view's previous
        // position.
        holder.relativeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(listenerLeftHolder.mTopicListLeft);
            }
        });

        // With an odd topic count, the last row has no right topic; INVISIBLE rather than GONE
        // keeps the cell's space in the layout.
        if ((position * 2 + 1) >= mCTBean.getCloseTopic_List().size()) {
            holder.relativeRight.setVisibility(View.INVISIBLE);
        } else {
            // Made visible again because a recycled view may have been hidden as the last row of
            // an odd list.
            holder.relativeRight.setVisibility(View.VISIBLE);
            mTopicBean = mCTBean.getCloseTopic_List().get(position * 2 + 1);
            holder.mTopicListRight = mTopicBean;

            holder.relativeRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mTopicListRight from the same holder, which at click time holds the
                    // right topic of the row bound last.
                    setClick(listenerLeftHolder.mTopicListRight);
                }
            });

            holder.mImageViewIconRight.setUrl(null);
            messageTemp1 = BaseBeanUtil.getStringFromTitle(mTopicBean.getTopicTitle().getTitle());
            holder.mTextViewContentRight.setText((CharSequence) (mTopicBean.getPostCount() + " " + mContext.getResources().getString(R.string.community_topic_awards_posts)));

            url = CommunityUtil.GetImageUrlStr(mTopicBean.getClosedImagePath());
            {
                final CachedImageView targetView3Left = holder.mImageViewIconLeft;
                final CachedImageView targetView3Right = holder.mImageViewIconRight;
                // Mirrors the left callback, with the right view as the target; it also writes the
                // shared params to the left view.
                holder.mImageViewIconRight.setUrl(url, new CacheViewOperator.CachedImageViewBitmapListener() {
                    @Override
                    public void onFinished(boolean success, Bitmap bitmap) {
                        if (!success) {
                            targetView3Right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            targetView3Right.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topicdefaults));

                        } else {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            float scal = (float) width / (float) (mScreenWidth / 2) * 1;
                            int showHeight = (int) (height / scal);
                            targetView3Right.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ViewGroup.LayoutParams param = targetView3Right.getLayoutParams();
                                param.height = showHeight;
                                param.width = mScreenWidth / 2 ;
                            targetView3Right.setLayoutParams(param);
                            targetView3Left.setLayoutParams(param);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Packs the tapped topic's fields into string extras, along with the three tag icon paths
     * shared by the whole bean, and adds its BannerJson as a Serializable under the key from
     * CommunityTopicActivity. It then opens CommunityTopicsFinishContentActivity from mContext.
     * Count fields become strings by concatenation with an empty string.
     */
    private void setClick(TopicList topicList) {
        Intent intent = new Intent();
        BannerJson bannerJson=topicList.getBannerJson();
        Bundle b = new Bundle();
        String tagICO_Hot = getCurrentList().getTagICO_Hot_ANDROID();
        String tagICO_FIRE = getCurrentList().getTagICO_Fire_ANDROID();
        String tagICO_FIRE_CLICK = getCurrentList().getTagICO_Hot_Praised_ANDROID();
        String topicUID = topicList.getTopicUID();

        b.putString("PARAM_TOPIC_TITEL", BaseBeanUtil.getStringFromTitle(topicList.getTopicTitle().getTitle()));
        b.putString("TOPIC_UID", topicUID);
        b.putString("TAGICO_FIRE", tagICO_FIRE);
        b.putString("PARAM_TAGICO_FIRE_CLICK", tagICO_FIRE_CLICK);
        b.putString("TAGICO_HOT", tagICO_Hot);
        b.putString("PARAM_BANNER_IMGPATH", topicList.BannerPath);
        b.putString("TAGICO_FIRE_COUNT", topicList.getFireCommentCount() + "");
        b.putString("TAGICO_HOT_COUNT", topicList.getHotPraisedCount() + "");
        b.putString("ACTIVE_UID", topicList.getActiveUID());
        b.putString("PARAM_SHARE_URL_ONCLOSED", topicList.getShareURLOnClosed());
        b.putString("PARAM_SHARE_URL_ONGOING", topicList.getShareURLOnGoing());
        b.putString("PARAM_SHARE_ICONPATH", topicList.getShareICOPath());
        b.putString("PARAM_SHARE_TEXT", topicList.getShareText());
        b.putSerializable(CommunityTopicActivity.SENDTOCONTENACTIVITY, bannerJson);
        b.putString("PARAM_SHARE_URL_TO_TOUCH", topicList.DetailURL);
        intent.putExtras(b);
        intent.setClass(mContext, CommunityTopicsFinishContentActivity.class);
        mContext.startActivity(intent);
        // Analytics runs after startActivity and inside a catch-all, so a logging failure only
        // prints a stack trace and cannot undo the navigation.
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("community_topic_item_click", "click");
            map.put("community_value", "click_TopicUID=" + topicUID);
            Util.logEvent(mContext, "event_community_topic", "community_topic_item_click", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Per-row cache of the views plus the two topics bound last, which the click listeners read
     * when tapped.
     */
    public class ViewHolder3 {
        public CachedImageView mImageViewIconLeft;
        public TextView mTextViewContentLeft;
        public CachedImageView mImageViewIconRight;
        public TextView mTextViewContentRight;

        public RelativeLayout relativeLeft;
        public RelativeLayout relativeRight;

        public LinearLayout topic_content_commenticon;
        public LinearLayout topic_content_commenticon2;

        public TopicList mTopicListLeft;
        public TopicList mTopicListRight;
    }
}
