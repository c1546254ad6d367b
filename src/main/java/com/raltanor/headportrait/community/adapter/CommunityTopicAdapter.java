/*
 * Feeds a list view of community topics from one CommunityTopicBean: open topics come first, one
 * row each, then one divider row, then closed topics packed two per row. setList stores the bean
 * after filling each open topic's remaining-time text, and setMoreList appends more closed topics;
 * both keep the latest tag and participant counts unless handed the -1 or -3 sentinel. getView
 * builds or reuses a row by the type that getItemViewType last stored in a shared field, so the
 * two must run for the same position in that order. Tapping either half of a closed-topic row
 * opens the topic detail screen through setClick and logs analytics events.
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
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

/**
 * 话题adapter
 */
public class CommunityTopicAdapter extends BaseAdapter
{
    private CommunityTopicBean mCTBean;
    private TopicList mTopicBean;
    /**
     * Two fixed activity UIDs; an H5 open topic whose ActiveUID equals either one shows the
     * collected-tag count in place of the like and comment icons.
     */
    public final String TAG_ACTIVE_UID_UNZH = "43cf3642-4588-4eb4-8f82-b4367529e9f7";
    public final String TAG_ACTIVE_UID_ZH = "85016115-cd98-43b6-aa39-00b3957a1351";
    public final String SCORE_ACTIVE_UID = "ScoreActiveUID";
    public final String ARTIST_ACTIVE_UID = "ArtistActiveUID";
    /**
     * Count sentinels: -2 and -4 are stored and make getView hide the count row, while -1 and -3
     * are never stored, so the previous count stays on screen.
     */
    public final String TAG_COUNT_LOAD_ERROR = "-2";
    public final String TAG_COUNT_NOHAVE_TAG = "-1";
    public final String SCORE_COUNT_LOAD_ERROR = "-4";
    public final String SCORE_COUNT_NOHAVE_TAG = "-3";
    /**
     * Latest counts shown on tag-activity and score-activity rows; they stay zero until setList or
     * setMoreList stores a non-sentinel value.
     */
    private BigInteger tagsCount = new BigInteger("0");
    private BigInteger scoreCount = new BigInteger("0");
    /**
     * Three row layouts, indexed 0 to 2 as getViewTypeCount requires: open topic, divider, closed
     * pair.
     */
    private final int TYPE_COUNT = 3;
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    /**
     * The divider takes exactly one position between the open and the closed topics.
     */
    private final int DEV_LINE_ITEM_SIZE = 1;// 分割线
    private final int TYPE_3 = 2;
    /**
     * Row type for the position last passed to getItemViewType; getView switches on this field and
     * does not recompute it.
     */
    private int type = 0;
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * Screen width in pixels, read once in the constructor and used to scale topic images.
     */
    private int mScreenWidth;

    public CommunityTopicAdapter(Context mContext)
    {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        mScreenWidth = ScreenConstants.getScreenWidth();
    }

    public CommunityTopicBean getList()
    {
        return mCTBean;
    }

    @Override
    public int getCount()
    {

        // Closed topics fill two per row, so their row count is the size halved and rounded up: 5
        // closed gives (int)(2.5 + 0.5) = 3, 4 closed gives (int)(2.0 + 0.5) = 2.
        if (mCTBean != null && mCTBean.getTopic_List().size() != 0 && mCTBean.getCloseTopic_List().size() != 0)
        {

            // 已经过期的话题
            int closedTopicSize = (int) (mCTBean.getCloseTopic_List().size() / 2.0f + 0.5);
            // 正在进行的话题
            int startTopicSize = mCTBean.getTopic_List().size();
            // Example: 3 open and 5 closed topics give 3 + 1 + 3 = 7 rows.
            return startTopicSize + DEV_LINE_ITEM_SIZE + closedTopicSize;
        } else if (mCTBean != null && mCTBean.getTopic_List().size() != 0)
        {
            // With no closed topics no divider row is counted either.
            return mCTBean.getTopic_List().size();

        } else if (mCTBean != null && mCTBean.getCloseTopic_List().size() != 0)
        {
            // 已经过期的话题
            int closedTopicSize = (int) (mCTBean.getCloseTopic_List().size() / 2.0f + 0.5);
            // With no open topics the divider lands at position 0 and closed rows start at
            // position 1.
            return closedTopicSize + DEV_LINE_ITEM_SIZE;
        }
        return 0;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return TYPE_COUNT;
    }

    public void setList(CommunityTopicBean mCTBean, BigInteger tagsCount, BigInteger scoreCount)
    {
        // A null bean keeps the previously stored bean, but the counts below are still processed.
        if (mCTBean != null)
        {
            // 正在进行话题列表
            BigDecimal currentTimes = mCTBean.getCurrentServerTime();// 当前服务器时间
            // Fills each open topic's remaining-time text from the server's current time, so
            // getView only displays it.
            for (TopicList topicList : mCTBean.Topic_List)
            {
                String laseTime = null;
                // compareTo ignores scale, so 0 and 0.00 both match; such a topic gets a null
                // time, which makes getView hide its end-time row.
                if (topicList.getEndTime().compareTo(singleBigDecimal) == 0)
                {
                    topicList.setLaseTime(laseTime);
                    continue;
                }
                BigDecimal mCloseTimes = topicList.getEndTime();// 截止日期
                laseTime = CommunityUtil.ComputingTopicTime(mContext, currentTimes, mCloseTimes);
                topicList.setLaseTime(laseTime);
            }
            // Stored only after the loop, so every open topic already carries its time text when
            // getView reads it.
            this.mCTBean = mCTBean;
        }
        // A -1 count leaves the earlier value in place; any other value, including -2, replaces
        // it.
        if (tagsCount.compareTo(new BigInteger(String.valueOf(TAG_COUNT_NOHAVE_TAG))) != 0)
        {// 刷新的时候防止一下误刷
            this.tagsCount = tagsCount;// 记录下拿到的标签个数
        }
        if (scoreCount.compareTo(new BigInteger(String.valueOf(SCORE_COUNT_NOHAVE_TAG))) != 0)
        {// 刷新的时候防止一下误刷
            this.scoreCount = scoreCount;// 记录下拿到的参与个数
        }
    }

    // 加载更多往后追加
    public void setMoreList(CommunityTopicBean mCTBean, BigInteger tagsCount, BigInteger scoreCount)
    {
        // Only the closed topics are appended; the new bean's open topics, server time and icons
        // are dropped, and nothing is appended if either bean or either list is null.
        if (mCTBean != null && this.mCTBean != null && this.mCTBean.ClosedTopic_List != null && mCTBean.ClosedTopic_List != null)
        {
            this.mCTBean.ClosedTopic_List.addAll(mCTBean.ClosedTopic_List);
        }
        if (tagsCount.compareTo(new BigInteger(String.valueOf(TAG_COUNT_NOHAVE_TAG))) != 0)
        {// 刷新的时候防止一下误刷
            this.tagsCount = tagsCount;// 记录下拿到的标签个数
        }
        if (scoreCount.compareTo(new BigInteger(String.valueOf(SCORE_COUNT_NOHAVE_TAG))) != 0)
        {// 刷新的时候防止一下误刷
            this.scoreCount = scoreCount;// 记录下拿到的参与个数
        }
    }

    public CommunityTopicBean getCurrentList()
    {
        return mCTBean;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Example with 3 open topics: positions 0 to 2 are open rows, 3 is the divider, and 4
        // onward are closed pairs. mCTBean must be set, which holds whenever getCount returned
        // positions.
        if (position < mCTBean.getTopic_List().size())
        {// 正在进行
            // Saved for the next getView call, which reads only this field.
            type = TYPE_1;
            return TYPE_1;
        } else if (position == mCTBean.getTopic_List().size())
        {// 分割线
            type = TYPE_2;
            return TYPE_2;
        } else if (position > mCTBean.getTopic_List().size())
        {// 已过期的样式
            type = TYPE_3;
            return TYPE_3;
        }
        return TYPE_1;
    }

    /**
     * Views of an open-topic row plus the topic it currently shows.
     */
    public class ViewHolder1
    {
        public LinearLayout mEndTime;// 截止时间
        public CachedImageView mImageViewIcon;// 图标
        public TextView mTextViewContent;// 文字提示内容
        public TopicList mTopicList;// 话题对象
        public LinearLayout mTipsLayout = null;// 点赞 互动数..布局
        public TextView mTextViewTime;// 截止时间内容
        public LinearLayout topic_content_commenticon;// 话题内容的点赞评论
        public LinearLayout topic_content_tag_layout;// 标签图标相关
        public ImageView topic_content_tag_icon;// 标签图标相关
        public TextView topic_content_tag_numtext;// 标签图标相关
    }

    /**
     * The divider row needs no views, so its tag is null and holder2 stays null.
     */
    public class ViewHolder2
    {
    }

    /**
     * Views of a closed-topic row: a left and a right half, each with its own topic.
     */
    public class ViewHolder3
    {
        public CachedImageView mImageViewIconLeft;// 左图标
        public TextView mTextViewContentLeft;// 左文字提示内容
        public TopicList mTopicListLeft;// 左话题对象
        public RelativeLayout relativeLeft;// 左布局
        public CachedImageView mImageViewIconRight;// 右图标
        public TextView mTextViewContentRight;// 右文字提示内容
        public TopicList mTopicListRight;// 右话题对象
        public LinearLayout topic_content_commenticon;// 话题内容的点赞评论
        public LinearLayout topic_content_commenticon2;// 话题内容的点赞评论
        public RelativeLayout relativeRight;// 右布局
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A non-null convertView is a recycled row and is reused with its tagged holder.
        View view = convertView;
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        // A new row is inflated for the stored type, and its holder is attached as the view tag.
        if (view == null)
        {
            switch (type)
            {
                case TYPE_1:// 是进行中的话题
                    holder1 = new ViewHolder1();
                    view = mInflater.inflate(R.layout.topic_start_item, parent, false);
                    holder1.mImageViewIcon = (CachedImageView) view.findViewById(R.id.topic_item_icon);
                    holder1.mTextViewContent = (TextView) view.findViewById(R.id.topic_item_content);
                    holder1.mTextViewTime = (TextView) view.findViewById(R.id.topic_item_time);
                    holder1.mEndTime = (LinearLayout) view.findViewById(R.id.topic_content_praise);
                    holder1.mTipsLayout = (LinearLayout) view.findViewById(R.id.praise_and_commenticon);
                    holder1.topic_content_commenticon = (LinearLayout) view.findViewById(R.id.topic_content_commenticon);
                    holder1.topic_content_tag_layout = (LinearLayout) view.findViewById(R.id.topic_content_tag_layout);
                    holder1.topic_content_tag_icon = (ImageView) view.findViewById(R.id.topic_content_tag_icon);
                    holder1.topic_content_tag_numtext = (TextView) view.findViewById(R.id.topic_content_tag_numtext);
                    view.setTag(holder1);
                    break;
                case TYPE_2:// 分割线
                    view = mInflater.inflate(R.layout.topic_devline_item, parent, false);
                    view.setTag(holder2);
                    break;
                case TYPE_3:// 已经结束的话题
                    view = mInflater.inflate(R.layout.topic_end_item, parent, false);
                    holder3 = new ViewHolder3();
                    holder3.mImageViewIconLeft = (CachedImageView) view.findViewById(R.id.topic_item_icon);
                    holder3.mTextViewContentLeft = (TextView) view.findViewById(R.id.topic_item_content);
                    holder3.relativeLeft = (RelativeLayout) view.findViewById(R.id.relative_left);
                    holder3.mImageViewIconRight = (CachedImageView) view.findViewById(R.id.topic_item_icon2);
                    holder3.mTextViewContentRight = (TextView) view.findViewById(R.id.topic_item_content2);
                    holder3.relativeRight = (RelativeLayout) view.findViewById(R.id.relative_right);
                    holder3.topic_content_commenticon = (LinearLayout) view.findViewById(R.id.topic_content_commenticon);
                    holder3.topic_content_commenticon2 = (LinearLayout) view.findViewById(R.id.topic_content_commenticon2);
                    // Comment icons are hidden once at inflation and never made visible again for
                    // closed rows.
                    holder3.topic_content_commenticon.setVisibility(View.GONE);
                    holder3.topic_content_commenticon2.setVisibility(View.GONE);
                    view.setTag(holder3);
                    break;
                default:
                    break;
            }
        } else
        {
            // The casts rely on the list view recycling a row only into a position of the same
            // type, which holds because getViewTypeCount and getItemViewType agree.
            switch (type)
            {
                case TYPE_1:// 是进行中的话题
                    holder1 = (ViewHolder1) view.getTag();
                    break;
                case TYPE_2:// 分割线
                    holder2 = (ViewHolder2) view.getTag();
                    break;
                case TYPE_3:// 已经结束的话题
                    holder3 = (ViewHolder3) view.getTag();
                    break;
                default:
                    break;
            }

        }
        switch (type)
        {
            case TYPE_1:// 是进行中的话题
                // Visibility is reset to visible because a recycled row may still carry views
                // hidden by an earlier topic.
                holder1.topic_content_tag_layout.setVisibility(View.VISIBLE);
                holder1.topic_content_tag_icon.setVisibility(View.VISIBLE);
                holder1.topic_content_commenticon.setVisibility(View.VISIBLE);
                holder1.mEndTime.setVisibility(View.VISIBLE);
                holder1.mTipsLayout.setVisibility(View.VISIBLE);
                // mTopicBean is a shared scratch field, overwritten by every row bound.
                mTopicBean = mCTBean.getTopic_List().get(position);
                holder1.mTopicList = mTopicBean;
                // Clears the previous topic's image before the new load starts.
                holder1.mImageViewIcon.setUrl(null);
                String content1 = BaseBeanUtil.getStringFromTitle(mTopicBean.getTopicTitle().getTitle());
                // The text shows the post count, not the title.
                holder1.mTextViewContent.setText(mTopicBean.getPostCount() + " " + mContext.getResources().getString(R.string.community_topic_posts));
                // A null time comes from setList for topics whose end time is zero.
                if (null != mTopicBean.getLaseTime())
                {
                    holder1.mTextViewTime.setText(mTopicBean.getLaseTime());
                    holder1.mEndTime.setVisibility(View.VISIBLE);
                } else
                {
                    holder1.mEndTime.setVisibility(View.GONE);
                }
                // H5 topics show activity counts in place of the like and comment icons; which
                // count depends on ActiveUID.
                if (null != mTopicBean && null != mTopicBean.TopicType && mTopicBean.TopicType.equals("H5"))
                {
                    // The score activity UID is read from preferences under "ScoreActiveUID", not
                    // held as a constant.
                    String score_active_uid = SharedPreferencesManager.getInstance().getString2("ScoreActiveUID");
                    if (TAG_ACTIVE_UID_ZH.equals(mTopicBean.ActiveUID) || TAG_ACTIVE_UID_UNZH.equals(mTopicBean.ActiveUID))
                    {
                        holder1.topic_content_commenticon.setVisibility(View.GONE);
                        holder1.mEndTime.setVisibility(View.GONE);
                        holder1.topic_content_tag_layout.setVisibility(View.VISIBLE);
                        holder1.topic_content_tag_icon.setVisibility(View.VISIBLE);
                        // The count is formatted as text with a trailing space into the localized
                        // template.
                        holder1.topic_content_tag_numtext.setText(String.format(mContext.getString(R.string.momieworld_activity_keywordactivity_tagscollected), tagsCount.longValue() + " "));
                        // A -2 count, the load-error sentinel, hides the tag row after its text
                        // was set.
                        if (tagsCount.compareTo(new BigInteger(TAG_COUNT_LOAD_ERROR)) == 0)
                        {// 出现错误,webServer未响应则不显示标签
                            holder1.topic_content_tag_layout.setVisibility(View.GONE);
                        }
                    } else if (score_active_uid.equals(mTopicBean.ActiveUID))
                    {
                        // The score branch hides the tag icon and shows only the participant count
                        // text.
                        holder1.topic_content_commenticon.setVisibility(View.GONE);
                        holder1.mEndTime.setVisibility(View.GONE);
                        holder1.topic_content_tag_layout.setVisibility(View.VISIBLE);
                        holder1.topic_content_tag_icon.setVisibility(View.GONE);
                        holder1.topic_content_tag_numtext.setText(String.format(mContext.getString(R.string.momieworld_participatedcount), scoreCount.longValue() + " "));
                        // A -4 count, the load-error sentinel, hides the row the same way.
                        if (scoreCount.compareTo(new BigInteger(SCORE_COUNT_LOAD_ERROR)) == 0)
                        {// 出现错误,webServer未响应则不显示标签
                            holder1.topic_content_tag_layout.setVisibility(View.GONE);
                        }
                    } else
                    {// 是H5的只是不是点赞评论的类型
                        // Any other H5 topic hides the whole tips layout.
                        holder1.mTipsLayout.setVisibility(View.GONE);

                    }
                } else
                {// 不是H5的才行
                    // Non-H5 topics always show the comment icon and never the tag count.
                    holder1.topic_content_commenticon.setVisibility(View.VISIBLE);
                    holder1.topic_content_tag_layout.setVisibility(View.GONE);
                    holder1.mTipsLayout.setVisibility(View.VISIBLE);
                }

                // The icon URL is derived from the topic's icon path.
                String finalStart_suffix = CommunityUtil.GetImageUrlStr(mTopicBean.getIcoPath());
                final CachedImageView targetView = holder1.mImageViewIcon;
                // The load callback sizes the image once its bitmap is known.
                holder1.mImageViewIcon.setUrl(finalStart_suffix, new CacheViewOperator.CachedImageViewBitmapListener()
                {

                    @Override
                    public void onFinished(boolean success, Bitmap bitmap)
                    {
                        if (!success)
                        {
                            // A failed load shows the default topic drawable and leaves the size
                            // unchanged.
                            targetView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default));
                        } else
                        {// 按屏幕宽度等比例设置图片高度
                            // The image is scaled to full screen width keeping aspect ratio: a
                            // 540x300 bitmap on a 1080-pixel screen gives 540 / 1080 = 0.5 and a
                            // height of 300 / 0.5 = 600.
                            float widthScale = bitmap.getWidth() * 1.0f / mScreenWidth;
                            int scaleHeight = (int) (bitmap.getHeight() / widthScale);
                            ViewGroup.LayoutParams LayoutParams = targetView.getLayoutParams();
                            LayoutParams.height = scaleHeight;
                            LayoutParams.width = mScreenWidth;
                            targetView.setLayoutParams(LayoutParams);
                        }
                    }
                });

                // NewBeautyActivity 类型不显示标签和评论
                if ("NewBeautyActivity".equals(holder1.mTopicList.TopicType))
                {
                    // NewBeautyActivity topics override whatever the branches above chose and hide
                    // the tag and comment views.
                    holder1.topic_content_tag_layout.setVisibility(View.GONE);
                    holder1.topic_content_tag_icon.setVisibility(View.GONE);
                    holder1.topic_content_commenticon.setVisibility(View.GONE);
                }

                break;
            case TYPE_2:// 分割线
                break;
            case TYPE_3:// 已经结束的话题
                // 分割线占一个位置
                int index = position - mCTBean.getTopic_List().size() - 1;
                List<TopicList> endTopicList = mCTBean.getCloseTopic_List();
                // index counts closed rows after the divider; each row holds two closed topics, so
                // with 3 open topics position 5 gives index 1, left topic 2 and right topic 3.
                int mIndexLeft = index * 2;
                mTopicBean = endTopicList.get(mIndexLeft);
                holder3.mTopicListLeft = mTopicBean;
                holder3.mImageViewIconLeft.setUrl(null);
                String content = BaseBeanUtil.getStringFromTitle(mTopicBean.getTopicTitle().getTitle());
                // Closed rows use the awards post string, unlike open rows.
                holder3.mTextViewContentLeft.setText(mTopicBean.getPostCount() + " " + mContext.getResources().getString(R.string.community_topic_awards_posts));
                String endStart_suffix = CommunityUtil.GetImageUrlStr(mTopicBean.getClosedImagePath());
                final CachedImageView targetView3Left = holder3.mImageViewIconLeft;
                final CachedImageView targetView3Right = holder3.mImageViewIconRight;
                // The left image loads asynchronously; its callback also sizes the right image.
                holder3.mImageViewIconLeft.setUrl(endStart_suffix, new CacheViewOperator.CachedImageViewBitmapListener()
                {

                    @Override
                    public void onFinished(boolean success, Bitmap bitmap)
                    {
                        if (!success)
                        {
                            // On failure the default drawable is centered inside without scaling.
                            targetView3Left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            targetView3Left.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topicdefaults));
                        } else
                        {
                            targetView3Left.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // 按半个屏幕宽度等比例设置左右图片高度
                            float widthScale = bitmap.getWidth() * 1.0f / (mScreenWidth / 2);
                            // Half screen width is the target: a 600x400 bitmap on a 1080-pixel
                            // screen gives 600 / 540 = 1.11 and a height of 360.
                            int scaleHeight = (int) (bitmap.getHeight() / widthScale);
                            ViewGroup.LayoutParams LayoutParams = targetView3Left.getLayoutParams();
                            LayoutParams.height = scaleHeight;
                            LayoutParams.width = mScreenWidth / 2;
                            targetView3Left.setLayoutParams(LayoutParams);
                            // Both halves share the same params, so a row's two images end up the
                            // same height, taken from whichever load finishes last.
                            targetView3Right.setLayoutParams(LayoutParams);
                        }

                    }
                });

                // Final copy for the listeners; the topic is read from the holder at click time,
                // so a recycled row opens the topic it currently shows.
                final ViewHolder3 listenerLeftHolder = holder3;
                holder3.relativeLeft.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Opens the detail page for the left topic.
                        setClick(listenerLeftHolder.mTopicListLeft);
                    }
                });
                int mIndexRight = mIndexLeft + 1;// 左边编号+1就是右边
                // An odd number of closed topics leaves the last row without a right topic: with 5
                // topics the last row has left 4 and right 5, and 5 >= 5.
                if (mIndexRight >= mCTBean.getCloseTopic_List().size())// 防止越界
                {
                    // INVISIBLE keeps the empty half's width so the left half does not stretch;
                    // break skips binding the right image.
                    holder3.relativeRight.setVisibility(View.INVISIBLE);
                    break;
                } else
                {
                    holder3.relativeRight.setVisibility(View.VISIBLE);
                    mTopicBean = mCTBean.getCloseTopic_List().get(mIndexRight);
                    holder3.mTopicListRight = mTopicBean;

                    holder3.relativeRight.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // Reads the right topic from the same holder as the left listener.
                            setClick(listenerLeftHolder.mTopicListRight);
                        }
                    });
                }

                // Clears the recycled right image before the new load starts.
                holder3.mImageViewIconRight.setUrl(null);
                String Rightcontent = BaseBeanUtil.getStringFromTitle(mTopicBean.getTopicTitle().getTitle());
                holder3.mTextViewContentRight.setText(mTopicBean.getPostCount() + " " + mContext.getResources().getString(R.string.community_topic_awards_posts));

                // The right image URL comes from the right topic's closed-image path, just like
                // the left one.
                String endRtStart_suffix = CommunityUtil.GetImageUrlStr(mTopicBean.getClosedImagePath());
                holder3.mImageViewIconRight.setUrl(endRtStart_suffix, new CacheViewOperator.CachedImageViewBitmapListener()
                {

                    @Override
                    public void onFinished(boolean success, Bitmap bitmap)
                    {
                        if (!success)
                        {
                            targetView3Right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            targetView3Right.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topicdefaults));
                        } else
                        {
                            targetView3Right.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // 按半个屏幕宽度等比例设置左右图片高度
                            float widthScale = bitmap.getWidth() * 1.0f / (mScreenWidth / 2);
                            int scaleHeight = (int) (bitmap.getHeight() / widthScale);
                            ViewGroup.LayoutParams LayoutParams = targetView3Right.getLayoutParams();
                            LayoutParams.height = scaleHeight;
                            LayoutParams.width = mScreenWidth / 2;
                            targetView3Right.setLayoutParams(LayoutParams);
                            // The right callback likewise resizes the left image, keeping both
                            // halves the same height.
                            targetView3Left.setLayoutParams(LayoutParams);
                        }

                    }
                });

                break;

            default:
                break;
        }

        // The divider row returns its inflated view without binding any data.
        return view;
    }

    /**
     * Zero end-time marker compared by setList; it is set when the adapter is constructed, before
     * setList can run.
     */
    public final BigDecimal singleBigDecimal = new BigDecimal(0);

    /**
     * 设置点击事件 进入下一个页面
     */
    private void setClick(TopicList list)
    {
        // Builds the extras for the detail activity from the tapped topic and the shared tag icons
        // of the current bean.
        Intent mIntent = new Intent();
        BannerJson mBannerJson = list.getBannerJson();
        Bundle mTget = new Bundle();
        // Tag icons come from the whole bean, not from the topic, so every topic passes the same
        // icons.
        String tagICO_hot = getCurrentList().getTagICO_Hot_ANDROID();// 标签图
        String tagICO_fire = getCurrentList().getTagICO_Fire_ANDROID();// 标签图
        String tagICO_hot_praised = getCurrentList().getTagICO_Hot_Praised_ANDROID();// 标签点过赞图
        String topicUID = list.getTopicUID();// 话题UID->用于统计
        mTget.putString("PARAM_TOPIC_TITEL", BaseBeanUtil.getStringFromTitle(list.getTopicTitle().getTitle()));
        mTget.putString("TOPIC_UID", topicUID);
        mTget.putString("TAGICO_FIRE", tagICO_fire);
        mTget.putString("PARAM_TAGICO_FIRE_CLICK", tagICO_hot_praised);
        mTget.putString("TAGICO_HOT", tagICO_hot);
        mTget.putString("PARAM_BANNER_IMGPATH", list.BannerPath);
        // Counts are passed as strings, not numbers.
        mTget.putString("TAGICO_FIRE_COUNT", list.getFireCommentCount() + "");
        mTget.putString("TAGICO_HOT_COUNT", list.getHotPraisedCount() + "");
        mTget.putString("ACTIVE_UID", list.getActiveUID());
        mTget.putString("PARAM_SHARE_URL_ONCLOSED", list.getShareURLOnClosed());
        mTget.putString("PARAM_SHARE_URL_ONGOING", list.getShareURLOnGoing());
        mTget.putString("PARAM_SHARE_ICONPATH", list.getShareICOPath());
        mTget.putString("PARAM_SHARE_TEXT", list.getShareText());
        // The banner object travels as a Serializable under the key defined by
        // CommunityTopicActivity.
        mTget.putSerializable(CommunityTopicActivity.SENDTOCONTENACTIVITY, mBannerJson);
        mTget.putString("PARAM_SHARE_URL_TO_TOUCH", list.DetailURL);// 将详情页加入touch页用于share

        mTget.putString("PARAM_SHARE_WECHAT_ICONPATH", list.getWeChatShareIcoPath());//分享微信所用图片
        mTget.putString("PARAM_SHARE_FB_ICONPATH", list.getFBShareIcoPath());//分享FB所用图片
        mTget.putString("PARAM_SHARE_FB_TEXT", list.getFBShareText());//FB分享描述

        mIntent.putExtras(mTget);
        // In the code shown this is called only from closed-topic row halves, so it always opens
        // the finished-topic content screen.
        mIntent.setClass(mContext, CommunityTopicsFinishContentActivity.class);
        // 进入话题统计
        MCEventManager.inst.EventLog(EventTypes.CommunityList_Click_FinishActivity, topicUID, list.getActiveUID());
        // The activity is started before the analytics calls, so a logging failure below cannot
        // stop navigation.
        mContext.startActivity(mIntent);

        // 点击话题统计
        try
        {
            // Two separate analytics events are logged, both carrying the topic UID; any exception
            // is caught so it does not reach the click handler.
            HashMap<String, String> clickTagsMap = new HashMap<String, String>();
            clickTagsMap.put("community_topic_item_click", "click");
            clickTagsMap.put("community_value", "click_TopicUID=" + topicUID);
            Util.logEvent(mContext, "event_community_topic", "community_topic_item_click", clickTagsMap);

            HashMap<String, String> clickTagsMap2 = new HashMap<String, String>();
            clickTagsMap2.put("CommunityList_Click_FinishActivity", "click");
            clickTagsMap2.put("community_value", "click_TopicUID=" + topicUID);
            Util.logEvent(mContext, "event_community_topic", "CommunityList_Click_FinishActivity", clickTagsMap2);

        } catch (Exception e)
        {
            // Errors are only printed; the click has already been handled.
            e.printStackTrace();
        }

    }
}
