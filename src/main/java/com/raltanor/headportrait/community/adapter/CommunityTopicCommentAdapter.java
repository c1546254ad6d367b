/*
 * Backs a list that shows one post as its first row and that post's comments as the rows after it,
 * all read from a single DetailBean held by the adapter. setList or setDetailBean must supply that
 * bean before rows are asked for: getCount reports zero while it is null, and every other path
 * reads it. getView first inflates or recycles a row for its view type, then binds it to the data.
 * While binding the header, it keeps a reference to the header's holder so that updatePraiseUI,
 * refreshFollowedStatus, updateCommentNoticeUI and setList can change the header directly later.
 * Taps and long presses are forwarded to the IClickListener given through setViewClickListener,
 * with the header holder or the tapped CommentList as payload.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityTopicCommentActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.customview.CommunityCustomViewPager;
import com.raltanor.headportrait.community.customview.NestGridView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImageWithViewPager;
import com.raltanor.headportrait.community.jacksonbean.basebean.At;
import com.raltanor.headportrait.community.jacksonbean.basebean.Content;
import com.raltanor.headportrait.community.jacksonbean.comment.CommentList;
import com.raltanor.headportrait.community.jacksonbean.comment.DetailBean;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.FollowControlUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is the post header (TYPE_1). Later positions are text-only comments (TYPE_2) or
 * comments that contain an image (TYPE_3). The pager setup flag, the indicator dot list and the
 * click debounce flag live on the adapter rather than on a holder, so they are shared across every
 * rebind of the header.
 */
public class CommunityTopicCommentAdapter extends BaseAdapter {
    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2), because
     * ListView keeps a separate recycle pool for each type index.
     */
    private final int TYPE_COUNT = 3;
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;
    /**
     * Content type that marks a comment piece as an image; it is matched with equals, so case must
     * agree exactly.
     */
    private final static String CommentTypeImage = "image";

    protected LayoutInflater mInflater;

    /**
     * Single source of rows: the header reads the post fields, and each comment row reads
     * Comment_List at its position minus one. It is replaced whole by setList or setDetailBean and
     * extended by addLists.
     */
    private DetailBean detailBean;
    /**
     * Copied from TopicClosed in setList. Together with Status 3, it hides the praise button and
     * narrows the reply button's margin in the header.
     */
    private boolean isClosed;

    private Context mContext;
    /**
     * Holder of the header row most recently bound by getView. It stays null until the header has
     * been shown once, which the public update methods check before touching it.
     */
    public ViewHolderHead viewHolderHead;
    private CommunityTopicCommentActivity context;
    private IClickListener viewClickListener;
    /**
     * Current user's praise state as last passed to updatePraiseUI. It picks the liked or unliked
     * icon and decides which hot icon URL is loaded.
     */
    private boolean isPraise;
    /**
     * Page the image pager opens on and the dot highlighted first; applied only on the first
     * header bind.
     */
    private int targetPicIndex;
    /**
     * Set once the header pager has received its data, so later rebinds of the header skip
     * resizing and reloading the pager. The field is public, so it can be cleared from outside to
     * make the next header bind repopulate the pager.
     */
    public boolean setBitmap = false;
    /**
     * Debounce flag shared by the praise and follow buttons. A tap on either clears it and it is
     * restored 500 ms later, so taps on both buttons are ignored for that half second.
     */
    private boolean theme_clickable = true;

    /**
     * The activity serves both as the Context for inflation and resources and as the object whose
     * runOnUiThread addLists uses.
     */
    public CommunityTopicCommentAdapter(CommunityTopicCommentActivity context, XListViewWithImageWithViewPager listView, int targetPicIndex) {
        super();
        this.context = context;
        this.targetPicIndex = targetPicIndex;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {

        // With no bean the list has no rows, so getView is not reached before data arrives.
        if (detailBean == null) {
            return 0;
        }
        // One extra row for the post header: for example, 4 comments give 5 rows.
        return detailBean.Comment_List.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object; the matching comment is
        // Comment_List at position minus one.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        //设置类型数量
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header type.
        if (position == 0) {
            return 0;
        } else {
            /**
             * 获取文章评论列表的position
             */
            int commentListPosition = position - 1;
            // A comment counts as the image type if any of its content pieces has type image, not
            // only the first. For example, pieces text then image give 2, while pieces text then
            // text give 1.
            for (Content Content : detailBean.Comment_List.get(commentListPosition).C_Content.getContent()) {
                if (Content.getType().equals(CommentTypeImage))
                    return 2;
            }
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed before recycling so the tag casts below match: ListView only hands
        // back a convertView that was created for the same type.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolderHead viewHolderHead = null;
        // Only fresh rows reach this branch. Finding child views and attaching listeners that do
        // not depend on the current data happen once here; everything tied to the data is done in
        // the binding switch further down.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    viewHolderHead = new ViewHolderHead();
                    convertView = mInflater.inflate(R.layout.topic_comment_listview_item_head, parent, false);
                    viewHolderHead.headview_follow = (ImageView) convertView.findViewById(R.id.detail_follow);
                    viewHolderHead.community_comment_pic_con = (RelativeLayout) convertView.findViewById(R.id.community_comment_pic_con);
                    viewHolderHead.ll_point = (LinearLayout) convertView.findViewById(R.id.ll_point);
                    viewHolderHead.topic_comment_head_item_praise_and_comment_layout = (RelativeLayout) convertView.findViewById(R.id.topic_comment_head_item_praise_and_comment_layout);
                    viewHolderHead.mImgUsericon = (CachedImageCircleView) convertView.findViewById(R.id.community_comment_usericon);
                    viewHolderHead.mTvUserName = (TextView) convertView.findViewById(R.id.community_comment_username);
                    viewHolderHead.mSuperName = (TextView) convertView.findViewById(R.id.usertype);
                    viewHolderHead.mTvUserContent = (TextView) convertView.findViewById(R.id.community_comment_content_tv);
                    viewHolderHead.mImgExpansion = (ImageView) convertView.findViewById(R.id.topic_comment_head_item_expansion);
                    viewHolderHead.community_comment_content_layout = convertView.findViewById(R.id.community_comment_content_layout);
                    viewHolderHead.community_comment_praise_layout = (NestGridView) convertView.findViewById(R.id.community_comment_praise_layout);

                    viewHolderHead.praiseIcon = (CachedImageView) convertView.findViewById(R.id.topic_content_commenticon_icon_praise);
                    viewHolderHead.commentIcon = (CachedImageView) convertView.findViewById(R.id.topic_content_commenticon_icon);

                    viewHolderHead.topic_comment_head_item_praisetv_num = (TextView) convertView.findViewById(R.id.topic_comment_praisetv_count);
                    viewHolderHead.topic_comment_head_item_com_layout = (LinearLayout) convertView.findViewById(R.id.topic_comment_head_item_com_layout);
                    viewHolderHead.topic_comment_head_item_comtv = (TextView) convertView.findViewById(R.id.topic_comment_head_item_comtv);
                    viewHolderHead.topic_comment_time = (TextView) convertView.findViewById(R.id.topic_comment_time);
                    viewHolderHead.mCommentCount = (TextView) convertView.findViewById(R.id.topic_comment_allcomment_count);
                    // The praise grid adapter starts with the praise list of the bean present at
                    // inflation time. Later lists arrive through setList, which updates this same
                    // adapter.
                    viewHolderHead.praiseAdapter = new CommunityCommentPraiseAdapter(context, detailBean.Praise_List, viewClickListener);
                    viewHolderHead.community_comment_praise_layout.setAdapter(viewHolderHead.praiseAdapter);
                    viewHolderHead.topiccontent_anim_view = convertView.findViewById(R.id.topiccontent_anim_view);
                    final View targetView = viewHolderHead.community_comment_praise_layout;
                    // A tap on any praiser item reports the whole grid as the view, with a null
                    // payload, whatever the item index.
                    viewHolderHead.community_comment_praise_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            viewClickListener.click(targetView, null);
                        }
                    });
                    viewHolderHead.topic_comment_head_item_praise_layout = convertView.findViewById(R.id.topic_comment_head_item_praise_layout);

                    // The reply label is measured with the TextView's own paint. The width it
                    // needs is that text plus the 5dip gap on each side, compared against the
                    // 68dip slot. For example, a label measuring 100 px with a 10 px gap needs 120
                    // px.
                    int mRIGHT = context.getResources().getDimensionPixelOffset(R.dimen.dimen_68_dip);
                    int left = context.getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
                    String mComReply = context.getResources().getString(R.string.community_topiccontent_comment);
                    if (mComReply != null) {
                        Paint p = viewHolderHead.topic_comment_head_item_comtv.getPaint();
                        float w = p.measureText(mComReply);
                        int width = (int) (w + left * 2);
                        if (width > mRIGHT) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderHead.topic_comment_head_item_com_layout.getLayoutParams();
                            viewHolderHead.topic_comment_head_item_com_layout.setLayoutParams(layoutParams);
                        }

                    }
                    viewHolderHead.topic_comment_head_item_no_comments_layout = convertView.findViewById(R.id.topic_comment_head_item_no_comments_layout);
                    // Captured in a final local so the click can hand the header holder to the
                    // listener, which can then update the praise views.
                    final ViewHolderHead clickedHolderHead = viewHolderHead;
                    viewHolderHead.topic_comment_head_item_praise_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ignores the tap while the shared debounce window opened by a recent
                            // praise or follow tap is still active.
                            if (!theme_clickable)
                                return;
                            theme_clickable = false;
                            // Reopens the window after 500 ms, posted to the view's message queue
                            // and therefore run on the UI thread.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    theme_clickable = true;
                                }
                            },500);
                            if (viewClickListener != null) {
                                viewClickListener.click(view, clickedHolderHead);
                            }
                        }
                    });
                    viewHolderHead.praiseDescText = (TextView) convertView.findViewById(R.id.topic_comment_head_item_praisetv);
                    viewHolderHead.viewPager = (CommunityCustomViewPager) convertView.findViewById(R.id.community_comment_pic_pager);
                    viewHolderHead.pagerAdapter = new CommunityDetialViewPagerAdapter(mContext);
                    final CommunityCustomViewPager viewPager = viewHolderHead.viewPager;
                    // Moves the focused dot to the selected page by reading the pager's current
                    // item. The dots come from the shared imageViews list built by initPoint, so
                    // the loop does nothing when no dots were built.
                    viewHolderHead.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            int newpos = viewPager.getCurrentItem();
                            for (int i = 0; i < imageViews.size(); i++) {
                                ImageView view = imageViews.get(i);
                                if (i == newpos) {
                                    view.setBackgroundResource(R.drawable.indicator_focused);
                                } else {
                                    view.setBackgroundResource(R.drawable.indicator);
                                }
                            }
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                            // Values 1, 2 and 0 are ViewPager's dragging, settling and idle
                            // states; none of them triggers any work here.
                            switch (arg0) {
                                case 1:// 手势滑动中
                                    break;

                                case 2:// 界面切换中
                                    break;

                                case 0:// 滑动结束，即切换完毕或者加载完毕

                                    break;
                            }

                        }
                    });
                    viewHolderHead.viewPager.setAdapter(viewHolderHead.pagerAdapter);
                    viewHolderHead.convertView = convertView;
                    convertView.setTag(viewHolderHead);
                    break;
                // Text comment rows start with the default avatar, so a fresh row shows an image
                // before its URL loads.
                case TYPE_2:
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.topic_comment_listview_item, parent, false);
                    holder.mImgUserIcon = (CachedImageView) convertView.findViewById(R.id.topic_comment_item_usericon);
                    holder.mTvUserName = (TextView) convertView.findViewById(R.id.topic_comment_item_username);
                    holder.mUsertype = (TextView) convertView.findViewById(R.id.usertype);
                    holder.mTvId = (TextView) convertView.findViewById(R.id.topic_comment_item_id);
                    holder.mTime = (TextView) convertView.findViewById(R.id.comment_time);
                    holder.mTvContent = (TextView) convertView.findViewById(R.id.topic_comment_item_content);
                    holder.community_comment_item_layout = convertView.findViewById(R.id.community_comment_item_layout);

                    holder.mImgUserIcon.setImageResource(R.drawable.user_head_icon);
                    convertView.setTag(holder);
                    break;
                // Image comment rows inflate a separate layout that adds the content image view;
                // everything else matches the text rows.
                case TYPE_3:
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.topic_comment_listview_item_image, parent, false);
                    holder.mImgUserIcon = (CachedImageView) convertView.findViewById(R.id.topic_comment_item_usericon);
                    holder.mTvUserName = (TextView) convertView.findViewById(R.id.topic_comment_item_username);
                    holder.mUsertype = (TextView) convertView.findViewById(R.id.usertype);
                    holder.mTvId = (TextView) convertView.findViewById(R.id.topic_comment_item_id);
                    holder.mTime = (TextView) convertView.findViewById(R.id.comment_time);
                    holder.mIvContent = (CachedImageView) convertView.findViewById(R.id.topic_comment_item_content_image);
                    holder.mTvContent = (TextView) convertView.findViewById(R.id.topic_comment_item_content);
                    holder.community_comment_item_layout = convertView.findViewById(R.id.community_comment_item_layout);

                    holder.mImgUserIcon.setImageResource(R.drawable.user_head_icon);
                    convertView.setTag(holder);
                    break;
            }

        } else {
            // A recycled view carries as its tag the holder that was stored when it was inflated
            // for the same type.
            switch (type) {
                case TYPE_1:
                    viewHolderHead = (ViewHolderHead) convertView.getTag();
                    break;
                case TYPE_2:
                case TYPE_3:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // Binding runs on every call, for fresh and recycled rows alike, and overwrites all row
        // state from detailBean.
        switch (type) {
            case TYPE_1:
                // 主播信息部分
                boolean isFirst = false;
                // The field is still null only before the first header bind, which is when the
                // pager should jump to targetPicIndex.
                if (this.viewHolderHead == null) {
                    isFirst = true;
                }
                // Must be stored before updatePraiseUI runs, because that method reaches the
                // header through this field and skips everything while it is null.
                this.viewHolderHead = viewHolderHead;
                RelativeLayout.LayoutParams comLayoutParams = (RelativeLayout.LayoutParams) viewHolderHead.topic_comment_head_item_com_layout.getLayoutParams();
                // When the topic is closed or Status is 3, the praise button is hidden, so the
                // reply button gets the smaller 8dip right margin instead of 20dip.
                comLayoutParams.rightMargin = context.getResources().getDimensionPixelOffset((detailBean.Status == 3 || isClosed) ? R.dimen.dimen_8_dip : R.dimen.dimen_20_dip);
                viewHolderHead.topic_comment_head_item_com_layout.setLayoutParams(comLayoutParams);
                viewHolderHead.topic_comment_head_item_praise_layout.setVisibility((detailBean.Status == 3 || isClosed) ? View.GONE : View.VISIBLE);
                updatePraiseUI(detailBean.Praise_List, detailBean.PraisedState);
                String strContent = null;
                // Post text is flattened from its content pieces, then trimmed and passed through
                // FormatSubmitText. A post with no pieces leaves it null.
                if (detailBean.PostContent != null && detailBean.PostContent.content.size() > 0) {
                    strContent = BaseBeanUtil.getStringFromPostContent(detailBean.PostContent.content);
                }
                if (strContent != null) {
                    strContent = CommunityUtil.FormatSubmitText(strContent.trim());
                }
                String targetStrTemp;
                // Null or empty text hides the text view. The long-press handler still receives
                // the same value, which may be null.
                if ((strContent == null) || (strContent.equals(""))) {
                    viewHolderHead.mTvUserContent.setText("");
                    viewHolderHead.mTvUserContent.setVisibility(View.GONE);
                    targetStrTemp = strContent;
                } else {
                    viewHolderHead.mTvUserContent.setText(strContent);
                    viewHolderHead.mTvUserContent.setVisibility(View.VISIBLE);
                    targetStrTemp = strContent;
                }
                final String targetStr = targetStrTemp;
                viewHolderHead.mTvUserContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.longClick(view, targetStr);
                        }
                        return true;
                    }
                });

                // Only the exact value OFFICIAL counts as an official account, which shows the
                // badge and the superUser name color. Any other value, including null, hides the
                // badge with INVISIBLE, so its space is kept.
                if (detailBean.UserType != null && detailBean.UserType.equals("OFFICIAL")) {//官方账号
                    viewHolderHead.mSuperName.setVisibility(View.VISIBLE);
                    viewHolderHead.mTvUserName.setTextColor(mContext.getResources().getColor(R.color.superUser));
                } else {//非官方账号-普通用户
                    viewHolderHead.mSuperName.setVisibility(View.INVISIBLE);
                    viewHolderHead.mTvUserName.setTextColor(mContext.getResources().getColor(R.color.justsosoUser));
                }

                viewHolderHead.mTvUserName.setText(detailBean.NickName);

                // 设置头像
                String userIconUrl = detailBean.UserIcon;
                final CachedImageCircleView targetView = viewHolderHead.mImgUsericon;

                // The placeholder is set first so a recycled header never shows a previous avatar
                // while the URL loads; it is restored if loading fails.
                viewHolderHead.mImgUsericon.setImageResource(R.drawable.user_head_icon);
                if (userIconUrl != null && !userIconUrl.isEmpty()) {
                    viewHolderHead.mImgUsericon.setUrl(userIconUrl, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isSuccess) {
                            if (!isSuccess) {
                                targetView.setImageResource(R.drawable.user_head_icon);
                            }
                        }
                    });
                } else {
                    viewHolderHead.mImgUsericon.setImageResource(R.drawable.user_head_icon);
                }

                viewHolderHead.topic_comment_time.setText(detailBean.TimeSpan);
                String tempPath = null;
                // The path of the first post image decides the layout. An empty image list and an
                // empty path both count as having no image.
                if (detailBean.PostImageList.imagelist.size() > 0) {
                    tempPath = detailBean.PostImageList.imagelist.get(0).path;
                }
                if (tempPath == null || tempPath.isEmpty()) {
                    // With no images, the picture container shrinks to a 25dip white strip, and
                    // the dots are hidden but keep their space.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderHead.community_comment_pic_con.getLayoutParams();
                    int height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_25_dip);
                    layoutParams.height = height;
                    viewHolderHead.community_comment_pic_con.setLayoutParams(layoutParams);
                    viewHolderHead.community_comment_pic_con.setBackgroundColor(Color.WHITE);
                    viewHolderHead.ll_point.setVisibility(View.INVISIBLE);

                } else {
                    // Pager setup runs once until setBitmap is cleared. The container becomes a
                    // square as tall as the screen is wide, the pager gets the full and thumbnail
                    // lists, and dots are built only for two or more images. For example, 3 images
                    // with targetPicIndex 1 give three dots with the middle one focused.
                    if (!setBitmap) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderHead.community_comment_pic_con.getLayoutParams();
                        layoutParams.height = ScreenConstants.getScreenWidth();
                        viewHolderHead.community_comment_pic_con.setLayoutParams(layoutParams);
                        viewHolderHead.pagerAdapter.setData(detailBean.PostImageList.imagelist, detailBean.ThumbnailImageList.imagelist);
                        viewHolderHead.pagerAdapter.setImageClickListener(viewClickListener);
                        viewHolderHead.pagerAdapter.notifyDataSetChanged();
                        if (isFirst) {
                            viewHolderHead.viewPager.setCurrentItem(targetPicIndex);
                        }
                        viewHolderHead.ll_point.setVisibility(View.VISIBLE);
                        if (detailBean.PostImageList.imagelist.size() > 1) {
                            initPoint(mContext, imageViews, viewHolderHead.ll_point, detailBean.PostImageList.imagelist.size(), targetPicIndex);
                        }
                        setBitmap = true;
                    }
                }

                // The listeners below are reattached on every bind. Each forwards the tapped view
                // with no payload, so the listener tells the targets apart by which view it
                // receives.
                viewHolderHead.mImgUsericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, null);
                        }
                    }
                });

                viewHolderHead.mTvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, null);
                        }
                    }
                });

                viewHolderHead.community_comment_content_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (viewClickListener != null) {
                            viewClickListener.longClick(v, null);
                        }
                        return true;
                    }
                });

                viewHolderHead.community_comment_content_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, null);
                        }
                    }
                });
                viewHolderHead.topic_comment_head_item_praise_and_comment_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, null);
                        }
                    }
                });
                viewHolderHead.topic_comment_head_item_com_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, null);
                        }
                    }
                });
                viewHolderHead.topic_comment_head_item_praisetv_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, null);
                        }
                    }
                });

                // 头像右旁的关注按钮
                if ((detailBean.UserID) == UserInfoManager.instance().getUserIntId()) {//主播
                    viewHolderHead.headview_follow.setVisibility(View.GONE);
                } else {
                    viewHolderHead.headview_follow.setVisibility(View.VISIBLE);
                }
                final ImageView followView = viewHolderHead.headview_follow;
                viewHolderHead.headview_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!theme_clickable)
                            return;
                        theme_clickable = false;
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theme_clickable = true;
                            }
                        },500);
                        // Logs an analytics event, and a Facebook event carrying the viewer id and
                        // author id as strings, before asking FollowControlUtil to change the
                        // relation.
                        MCEventManager.inst.EventLog(
                                EventTypes.CommunityPostInfo_Btn_Follow);
                        FBEvent.logFBEvent(FBEventTypes.Personal_Follow,
                                UserInfoManager.instance().getUserIntId() + "",
                                detailBean.UserID + "", "Activity_Details");
                        // Starts from the bean's current RelationType and is handed the follow
                        // button. On success, the new relation type is written back to the bean so
                        // the next header bind picks the matching icon below.
                        new FollowControlUtil(context).follow(detailBean.RelationType,
                                detailBean.UserID, followView, new FollowControlUtil.FollowListener() {
                                    @Override
                                    public void success(int relationType) {
                                        detailBean.RelationType = relationType;
                                    }

                                    @Override
                                    public void fail() {

                                    }
                                });
                    }
                });
                // 关注状态对应的按钮图片
                switch (detailBean.RelationType) {
                    case 2:
                        viewHolderHead.headview_follow.setImageResource(R.drawable.detail_following_selector);
                        break;
                    case 3:
                        viewHolderHead.headview_follow.setImageResource(R.drawable.detail_follow_each_other_selector);
                        break;
                    default:
                        viewHolderHead.headview_follow.setImageResource(R.drawable.detail_follow_selector);
                        break;
                }

                // The empty-comments hint appears only for a non-null, empty list; a null list
                // hides it.
                if (detailBean.Comment_List != null && detailBean.Comment_List.isEmpty()) {
                    viewHolderHead.topic_comment_head_item_no_comments_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderHead.topic_comment_head_item_no_comments_layout.setVisibility(View.GONE);
                }

                // Uses the bean's CommentCount field rather than the size of Comment_List.
                viewHolderHead.mCommentCount.setText(
                        String.format(mContext.getResources().getString(R.string.community_comment_allcomment_count),
                                detailBean.CommentCount));
                break;
            case TYPE_2:
            case TYPE_3:
                // Row positions are shifted by the header, so position 1 is comment 0. Listeners
                // are recreated on each bind so that a recycled row reports the comment it now
                // shows.
                final CommentList commentItem = detailBean.Comment_List.get(position - 1);
                holder.community_comment_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, commentItem);
                        }
                    }
                });
                // trueTime is the relative time computed in setList or addLists from the comment's
                // creation time and the server time.
                holder.mTime.setText(commentItem.trueTime);
                holder.community_comment_item_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.longClick(view, commentItem);
                        }
                        // Unlike the header's long-press handlers, this one returns false, so the
                        // long press is not reported as consumed.
                        return false;
                    }
                });

                holder.mTvId.setText(commentItem.C_Floor);
                String contentFormat = BaseBeanUtil.getStringFromPostContent(commentItem.C_Content.content);
                contentFormat = CommunityUtil.FormatSubmitText(contentFormat);
                // Mentioned users are collected when the comment's target has type at and a
                // non-null list. Their nicknames are joined with no separator: Ann and Bo give
                // AnnBo.
                String callNames = "";
                boolean isCall = false;
                if (commentItem.C_CommentedUID != null && commentItem.C_CommentedUID.type.equals("at")
                        && commentItem.C_CommentedUID.at != null) {
                    for (At item : commentItem.C_CommentedUID.at) {
                        callNames += item.nickname;
                        isCall = true;
                    }
                }
                if (isCall) {
                    // The prefix is the reply word, a space, the names, then a colon and a space;
                    // only that prefix is greyed. For example, with a reply word of Reply and the
                    // name Ann, the prefix "Reply Ann: " is 11 characters, and the span covers
                    // indices 0 to 11.
                    String theme = mContext.getResources().getString(R.string.community_comment_reply) + " " + callNames + ": ";
                    String content = mContext.getResources().getString(R.string.community_comment_reply) + " " + callNames + ": " + contentFormat;
                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#a3a4a8")), 0, theme.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mTvContent.setText(style);
                    setContentItem(type, holder, style, commentItem);
                } else if (detailBean.replay) {
                    int end = contentFormat.indexOf(":");
                    SpannableStringBuilder style = new SpannableStringBuilder(contentFormat);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#a3a4a8")), 0, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mTvContent.setText(style);
                    setContentItem(type, holder, style, commentItem);
                } else {
                    // Plain comments pass a String, which selects the String overload of
                    // setContentItem.
                    setContentItem(type, holder, contentFormat, commentItem);
                }
                if (commentItem.UserType != null && commentItem.UserType.equals("OFFICIAL")) {//官方账号
                    holder.mUsertype.setVisibility(View.VISIBLE);
                    holder.mTvUserName.setTextColor(mContext.getResources().getColor(R.color.superUser));
                } else {//非官方账号-普通用户
                    holder.mUsertype.setVisibility(View.INVISIBLE);
                    holder.mTvUserName.setTextColor(mContext.getResources().getColor(R.color.justsosoUser));
                }
                holder.mTvUserName.setText(commentItem.C_UserNickName);
                // tempPath is reused here for the commenter's avatar URL. Avatar handling mirrors
                // the header: the placeholder is set before the load and again after a failed
                // load.
                tempPath = commentItem.C_UserIcon;
                if (tempPath != null && !tempPath.isEmpty()) {
                    final CachedImageView targetView2 = holder.mImgUserIcon;

                    holder.mImgUserIcon.setImageResource(R.drawable.user_head_icon);
                    holder.mImgUserIcon.setUrl(tempPath, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isSuccess) {
                            if (!isSuccess) {
                                targetView2.setImageResource(R.drawable.user_head_icon);
                            }
                        }
                    });
                } else {
                    holder.mImgUserIcon.setImageResource(R.drawable.user_head_icon);
                }
                holder.mTvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, commentItem);
                        }
                    }
                });
                holder.mImgUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewClickListener != null) {
                            viewClickListener.click(view, commentItem);
                        }
                    }
                });


                break;
        }
        return convertView;
    }

    /**
     * Fills the text of a comment row and, for the image type, its picture. TYPE_2 always shows
     * the text. TYPE_3 hides the text when it is null or empty, and loads the first content piece
     * as its image.
     */
    public void setContentItem(int type, ViewHolder holder, SpannableStringBuilder style, CommentList commentItem) {
        if (type == TYPE_2) {
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mTvContent.setText(style);
        } else {
            if (style != null && !style.toString().isEmpty()) {
                holder.mTvContent.setVisibility(View.VISIBLE);
                holder.mTvContent.setText(style);
            } else {
                holder.mTvContent.setVisibility(View.GONE);
            }
            final CachedImageView tempImageFinal = holder.mIvContent;
            // The first content piece's path is turned into a full URL by GetImageUrlStr before
            // any loading.
            String tempPath = commentItem.C_Content.getContent().get(0).path;
            tempPath = CommunityUtil.GetImageUrlStr(tempPath);
            // Animated images load through setUrlForDetail over the emo_item_bg placeholder,
            // preferring the recorded local path when it is non-empty. If that fails, a plain
            // setUrl with the same path is tried, and a second failure leaves the placeholder.
            // Other images load with setUrl over topic_default.
            if (commentItem.C_Content.getContent().get(0).imagetype != null && commentItem.C_Content.getContent().get(0).imagetype.equals("gif") && tempPath != null) {
                if (commentItem.C_Content.getContent().get(0).getLocalPath() != null && !commentItem.C_Content.getContent().get(0).getLocalPath().isEmpty()) {
                    tempPath = commentItem.C_Content.getContent().get(0).getLocalPath();
                }
                tempImageFinal.setImageResource(R.drawable.emo_item_bg);
                final String tempPathFinal = tempPath;
                tempImageFinal.setUrlForDetail(tempPath, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        if (!isSuccess) {
                            tempImageFinal.setUrl(tempPathFinal, new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean isSuccess) {
                                    if (!isSuccess) {
                                        tempImageFinal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.emo_item_bg));
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                tempImageFinal.setImageResource(R.drawable.topic_default);
                tempImageFinal.setUrl(tempPath, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        if (!isSuccess) {
                            tempImageFinal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default));
                        }
                    }
                });
            }

        }
    }

    /**
     * String counterpart of the overload above, used for plain comments. It never swaps in a local
     * path for animated images, and an empty string hides the text of an image row.
     */
    public void setContentItem(int type, ViewHolder holder, String content, CommentList commentItem) {
        if (type == TYPE_2) {
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mTvContent.setText(content);
        } else {
            if (!content.isEmpty()) {
                holder.mTvContent.setVisibility(View.VISIBLE);
                holder.mTvContent.setText(content);
            } else {
                holder.mTvContent.setVisibility(View.GONE);
            }
            final CachedImageView tempImageFinal = holder.mIvContent;
            final String tempPathFinal = CommunityUtil.GetImageUrlStr(commentItem.C_Content.getContent().get(0).path);
            if (commentItem.C_Content.getContent().get(0).imagetype != null && commentItem.C_Content.getContent().get(0).imagetype.equals("gif") && tempPathFinal != null) {
                tempImageFinal.setImageResource(R.drawable.emo_item_bg);
                tempImageFinal.setUrlForDetail(tempPathFinal, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        if (!isSuccess) {
                            tempImageFinal.setUrl(tempPathFinal, new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean isSuccess) {
                                    if (!isSuccess) {
                                        tempImageFinal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.emo_item_bg));
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                tempImageFinal.setImageResource(R.drawable.topic_default);
                tempImageFinal.setUrl(tempPathFinal, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        if (!isSuccess) {
                            tempImageFinal.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topic_default));
                        }
                    }
                });
            }
        }
    }

    /**
     * Holder shared by text and image comment rows. mIvContent is looked up only for image rows
     * and stays null in text rows.
     */
    public class ViewHolder {
        public CachedImageView mImgUserIcon;
        public TextView mTvUserName;
        public TextView mTvId;
        public TextView mTvContent;
        public CachedImageView mIvContent;
        public TextView mTime;
        public View community_comment_item_layout;
        public TextView mUsertype;
    }

    /**
     * Forces the header's follow button to the following icon without changing the bean's
     * RelationType. The header must have been bound first, because viewHolderHead is used directly
     * here.
     */
    public void refreshFollowedStatus() {
        viewHolderHead.headview_follow.setImageResource(R.drawable.detail_following_selector);
    }

    /**
     * Rebuilds the page dots. The shared list and the container are emptied first so repeated
     * calls do not stack dots. Then pointNum dots are added, with the one at position focused and
     * 10 px margins on each side; for example, pointNum 3 and position 1 give unfocused, focused,
     * unfocused.
     */
    private static void initPoint(Context context, List<ImageView> imageViews, LinearLayout ll_point, int pointNum, int position) {
        imageViews.clear();
        ll_point.removeAllViews();

        for (int i = 0; i < pointNum; i++) {
            ImageView mImageView = new ImageView(context);
            if (i != position) {
                mImageView.setBackgroundResource(R.drawable.indicator);
            } else {
                mImageView.setBackgroundResource(R.drawable.indicator_focused);
            }
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.leftMargin = 10;
            mLayoutParams.rightMargin = 10;
            ll_point.addView(mImageView, mLayoutParams);
            imageViews.add(mImageView);
        }
    }

    /**
     * Indicator dots in page order, shared between initPoint, which fills the list, and the
     * pager's onPageSelected, which recolours the dots.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * Returns srcSize divided by size, rounded to the nearest integer, or 1 when the source is not
     * larger. For example, 1000 and 400 give 2.5, which rounds to 3, and 1000 and 300 give 3.33,
     * which also rounds to 3.
     */
    public static int calculateInSampleSize(int srcSize, int size) {
        int sampleSize = 1;
        if (srcSize > size) {
            sampleSize = Math.round((float) srcSize / (float) size);
        }
        return sampleSize;
    }

    /**
     * Holder for the single header row, and the handle through which the public update methods
     * reach the header after it is shown. praiseAdapter is private but still reachable from the
     * enclosing adapter.
     */
    public class ViewHolderHead {
        public ImageView headview_follow;
        public RelativeLayout community_comment_pic_con;
        public LinearLayout ll_point;
        public TextView mTvUserName;
        public TextView mSuperName;
        public CachedImageCircleView mImgUsericon;
        public TextView mTvUserContent;
        public ImageView mImgExpansion;
        public View community_comment_content_layout;
        public NestGridView community_comment_praise_layout;
        public CachedImageView praiseIcon;
        public CachedImageView commentIcon;

        public TextView praiseDescText;
        public CommunityCustomViewPager viewPager;
        public CommunityDetialViewPagerAdapter pagerAdapter;

        public TextView mCommentCount;
        public View convertView;
        private CommunityCommentPraiseAdapter praiseAdapter;
        public TextView topic_comment_head_item_comtv;
        public LinearLayout topic_comment_head_item_com_layout;
        public TextView topic_comment_head_item_praisetv_num;
        public RelativeLayout topic_comment_head_item_praise_and_comment_layout;
        public View topic_comment_head_item_praise_layout;
        public TextView topic_comment_time;
        public View topiccontent_anim_view;
        public View topic_comment_head_item_no_comments_layout;
    }

    /**
     * Row listeners read this field when a click happens, but the praise grid adapter is built
     * with whatever value the field holds when the header is inflated or when setList creates it.
     */
    public void setViewClickListener(IClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }


    public DetailBean getDetailBean() {
        return detailBean;
    }

    /**
     * Stores the bean only: unlike setList, it computes no relative times and does not update
     * isClosed.
     */
    public void setDetailBean(DetailBean detailBean) {
        this.detailBean = detailBean;
    }

    /**
     * Returns the same bean as getDetailBean.
     */
    public DetailBean getList() {
        return detailBean;
    }

    /**
     * A null bean is ignored, and the old data is kept. Relative times for every comment and for
     * the post are computed against the bean's CurrentServerTime. This method does not call
     * notifyDataSetChanged on this adapter; only the praise grid is refreshed, and only once the
     * header has been bound.
     */
    public void setList(DetailBean detailBean, String islastNew, boolean loadingMore) {
        if (detailBean == null)
            return;

        this.detailBean = detailBean;
        BigDecimal CurrentServerTime = detailBean.CurrentServerTime;
        // 更新评论发送时间
        for (CommentList item : detailBean.Comment_List) {
            item.trueTime = CommunityUtil.ComputingTime(mContext, item.C_CreateTime, CurrentServerTime);
        }
        // 更新列表头时间
        detailBean.TimeSpan = CommunityUtil.ComputingTime(context, detailBean.TimeStamp, detailBean.CurrentServerTime);
        isClosed = detailBean.TopicClosed;
        if (viewHolderHead == null) {
            return;
        }
        // Creates the praise adapter here if the holder has none; otherwise hands it the new list
        // and refreshes it.
        if (viewHolderHead.praiseAdapter == null) {
            viewHolderHead.praiseAdapter = new CommunityCommentPraiseAdapter(context, detailBean.Praise_List, viewClickListener);
        } else {
            viewHolderHead.praiseAdapter.setList(detailBean.Praise_List);
            viewHolderHead.praiseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null until the header row has been bound.
     */
    public CommunityCommentPraiseAdapter getPraiseAdapter() {
        if (viewHolderHead == null) {
            return null;
        }
        return viewHolderHead.praiseAdapter;
    }

    /**
     * Decides the empty-comments hint from the bean passed in, not the stored one, and does
     * nothing before the header is bound.
     */
    public void updateCommentNoticeUI(DetailBean detailBean) {
        if (viewHolderHead == null || viewHolderHead.topic_comment_head_item_no_comments_layout == null) {
            return;
        }
        if (detailBean.Comment_List != null && detailBean.Comment_List.isEmpty()) {
            viewHolderHead.topic_comment_head_item_no_comments_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolderHead.topic_comment_head_item_no_comments_layout.setVisibility(View.GONE);
        }
    }

    /**
     * @param praisedList  点赞用户列表
     * @param PraisedState 当前用户是否点赞
     */
    public void updatePraiseUI(List<PraiseList> praisedList, boolean PraisedState) {
        // The shown count comes from the bean's PraiseCount, not from praisedList, and counts
        // above 9999 display as 9999+. So 10000 shows 9999+, while 9999 shows 9999. isPraise is
        // stored even when the header is not bound yet.
        isPraise = PraisedState;
        int mPraiseCount = detailBean.PraiseCount;
        String mPraiseCountStr = mPraiseCount + "";
        if (mPraiseCount > 9999) {
            mPraiseCountStr = "9999+";
        }
        if (viewHolderHead != null) {
            viewHolderHead.topic_comment_head_item_praisetv_num.setText(mPraiseCountStr);
            if (isPraise) {//已点赞图片
                viewHolderHead.praiseIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_selected));
            } else {//未点赞图片
                viewHolderHead.praiseIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like));
            }

            // Once PraiseCount reaches HotPraisedCount, the local like icon is replaced by a
            // downloaded hot icon. That is the praised variant when the user has praised, and the
            // fire variant otherwise.
            String tagICO_Fire = CommunityUtil.GetImageUrlStrHead(detailBean.tagICO_Fire_ANDROID);
            String tagICO_Hot_Praised = CommunityUtil.GetImageUrlStrHead(detailBean.tagICO_Hot_Praised_ANDROID);
            if (detailBean.HotPraisedCount <= mPraiseCount) {
                // 热点话题
                if (isPraise)
                    viewHolderHead.praiseIcon.setUrl(tagICO_Hot_Praised, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isSuccess) {

                        }
                    });
                else
                    viewHolderHead.praiseIcon.setUrl(tagICO_Fire, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isSuccess) {

                        }
                    });
            }
            String tagICO_Hot = CommunityUtil.GetImageUrlStrHead(detailBean.tagICO_Hot_ANDROID);
            // In the same way, the comment icon switches to the hot icon once CommentCount reaches
            // FireCommentCount.
            if (detailBean.FireCommentCount <= detailBean.CommentCount) {
                viewHolderHead.commentIcon.setUrl(tagICO_Hot, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {

                    }
                });
            }
            // Both icons are then set to a 15dip square through their LinearLayout parameters,
            // whichever image they end up showing.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolderHead.praiseIcon.getLayoutParams();
            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            viewHolderHead.praiseIcon.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) viewHolderHead.commentIcon.getLayoutParams();
            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            viewHolderHead.commentIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Requires a bean from setList or setDetailBean. New comments get their relative time against
     * the stored bean's server time and are appended to Comment_List on the calling thread. The
     * list refresh is posted to the UI thread through the activity.
     */
    public void addLists(ArrayList<CommentList> newLists) {
        BigDecimal CurrentServerTime = detailBean.CurrentServerTime;
        for (CommentList item : newLists) {
            item.trueTime = CommunityUtil.ComputingTime(context, item.C_CreateTime, CurrentServerTime);
        }
        detailBean.Comment_List.addAll(newLists);

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
