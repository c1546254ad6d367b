/*
 * Feeds a ListView with a post-detail screen: row 0 is a header with the post's author, text,
 * image pager with page dots, and praise and comment controls, and each later row is one comment
 * from the bound DetailBean. The activity installs data through bindDetail, which also turns
 * server timestamps into display strings; the list then calls getView, which inflates or recycles
 * a row, caches its child views in a holder tag and binds it. appendComments adds more comments on
 * the UI thread. The header's holder is kept in headHolder once bound, and updatePraise,
 * bindDetail, getPraiseAdapter and updateNoCommentsVisibility reach the screen only through it.
 * Taps on avatars, names, content, praise and comments all go to one IClickListener, with null,
 * the header holder or the tapped comment as data.
 */
package com.raltanor.headportrait.template.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.adapter.CommunityCommentPraiseAdapter;
import com.raltanor.headportrait.community.adapter.CommunityDetialViewPagerAdapter;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.customview.CommunityCustomViewPager;
import com.raltanor.headportrait.community.customview.NestGridView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImageWithViewPager;
import com.raltanor.headportrait.community.jacksonbean.basebean.At;
import com.raltanor.headportrait.community.jacksonbean.comment.CommentList;
import com.raltanor.headportrait.community.jacksonbean.comment.DetailBean;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.template.activity.TemplateCommentActivity;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends BaseAdapter, so the ListView drives it through getCount, getItemViewType,
 * getViewTypeCount and getView; the detail field is its only data source.
 */
public class TemplateCommentAdapter extends BaseAdapter {
    /**
     * ListView keeps one recycle pool per view type and indexes pools by the type value, so this
     * count must exceed every value getItemViewType returns; with type ids 0 to 5 below, six pools
     * are reserved.
     */
    private final int viewTypeCount = 6;
    /**
     * Set only by bindDetail, and only with a non-null value; while it is null getCount reports
     * zero rows, so getView is never asked for a row and never reads it.
     */
    private DetailBean detail;
    private Context context;
    protected LayoutInflater inflater;
    /**
     * Row type ids double as recycle-pool indexes, so each must stay distinct and below
     * viewTypeCount.
     */
    private final int typeHead = 0;
    private final int typeComment = 1;
    private final int typeAfflatusTitle = 2;
    private final int typeAfflatus = 3;
    private final int typeRecreationTitle = 4;
    private final int typeRecreation = 5;
    /**
     * Kept as the activity type, not just a Context, because runOnUiThread, the praise adapter
     * constructor and resource lookups all go through it.
     */
    private TemplateCommentActivity activity;
    /**
     * When true, the next header bind hides the praise button and uses the narrower comment
     * margin, the same handling as a post whose Status is 3.
     */
    private boolean readOnly;
    /**
     * Recomputed on every updatePraise call: cleared first, then set when any praise in the list
     * belongs to the signed-in user.
     */
    private boolean userPraised;

    /**
     * currentIndex is stored as initialPage, which picks both the pager's opening page and the
     * focused dot the first time the header binds.
     */
    public TemplateCommentAdapter(TemplateCommentActivity activity, XListViewWithImageWithViewPager listView, int currentIndex) {
        this.activity = activity;
        this.initialPage = currentIndex;
        context = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One header row plus one row per comment: with three comments the count is four and
        // comment k sits at position k + 1. Once detail is set, Comment_List must be non-null,
        // since size() is called on it directly.
        if (detail == null) {
            return 0;
        } else {
            return detail.Comment_List.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself rather than a model object; code that needs the comment
        // reads detail.Comment_List at position minus one.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is bound as a comment row.
        if (position == 0) {
            return typeHead;
        } else {
            return typeComment;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as the recycled view and is replaced by a freshly inflated one only when nothing
        // could be reused.
        View retv = convertView;
        int currentType = getItemViewType(position);
        ViewHolderHead head;
        ViewHolder viewholder;
        ViewHolderAfflatus afflatusHolder;
        ViewHolderRecreation recreationHolder;
        ViewHolderAfflatusTitle afflatusTitleHolder;
        ViewHolderRecreationTitle recreationTitleHolder;
        // No view to recycle: inflate the layout for this type, look up its children once and
        // attach them as a holder with setTag, so later reuse of the same view skips findViewById.
        if (convertView == null) {
            viewholder = null;
            head = null;
            switch (currentType) {
                case typeAfflatusTitle:
                    afflatusTitleHolder = new ViewHolderAfflatusTitle();
                    retv = inflater.inflate(R.layout.template_afflatus_title_listview_item, parent, false);
                    afflatusTitleHolder.titleTv = retv.findViewById(R.id.afflatus_text);
                    retv.setTag(afflatusTitleHolder);
                    break;
                case typeAfflatus:
                    // Afflatus and recreation rows look up the same child ids for avatar, icon,
                    // name, badge and time, but each is inflated from its own layout with its own
                    // origin image id.
                    afflatusHolder = new ViewHolderAfflatus();
                    retv = inflater.inflate(R.layout.template_afflatus_listview_item, parent, false);
                    afflatusHolder.originImage = retv.findViewById(R.id.template_afflatus_origin);
                    afflatusHolder.userIcon = retv.findViewById(R.id.template_comment_item_usericon);
                    afflatusHolder.icon = retv.findViewById(R.id.template_comment_item_icon);
                    afflatusHolder.userNameTv = retv.findViewById(R.id.template_comment_item_username);
                    afflatusHolder.userTypeIcon = retv.findViewById(R.id.usertype);
                    afflatusHolder.timeTv = retv.findViewById(R.id.comment_time);
                    retv.setTag(afflatusHolder);
                    break;
                case typeRecreationTitle:
                    recreationTitleHolder = new ViewHolderRecreationTitle();
                    retv = inflater.inflate(R.layout.template_recreation_title_listview_item, parent, false);
                    recreationTitleHolder.titleTv = retv.findViewById(R.id.recreation_text);
                    retv.setTag(recreationTitleHolder);
                    break;
                case typeRecreation:
                    recreationHolder = new ViewHolderRecreation();
                    retv = inflater.inflate(R.layout.template_recreation_listview_item, parent, false);
                    recreationHolder.originImage = retv.findViewById(R.id.template_recreation_origin);
                    recreationHolder.userIcon = retv.findViewById(R.id.template_comment_item_usericon);
                    recreationHolder.icon = retv.findViewById(R.id.template_comment_item_icon);
                    recreationHolder.userNameTv = retv.findViewById(R.id.template_comment_item_username);
                    recreationHolder.userTypeIcon = retv.findViewById(R.id.usertype);
                    recreationHolder.timeTv = retv.findViewById(R.id.comment_time);
                    retv.setTag(recreationHolder);
                    break;
                case typeComment:
                    viewholder = new ViewHolder();
                    retv = inflater.inflate(com.raltanor.headportrait.R.layout.template_comment_listview_item, parent, false);
                    viewholder.userIcon = retv.findViewById(R.id.topic_comment_item_usericon);
                    viewholder.userNameTv = retv.findViewById(R.id.topic_comment_item_username);
                    viewholder.userTypeTv = retv.findViewById(R.id.usertype);
                    viewholder.floorTv = retv.findViewById(R.id.topic_comment_item_id);
                    viewholder.timeTv = retv.findViewById(R.id.comment_time);
                    viewholder.contentTv = retv.findViewById(R.id.topic_comment_item_content);
                    viewholder.itemLayout = retv.findViewById(R.id.community_comment_item_layout);
                    // The default head is set at inflation so a new row shows it before any avatar
                    // URL is requested.
                    viewholder.userIcon.setImageResource(R.drawable.user_head_icon);
                    retv.setTag(viewholder);
                    break;
                case typeHead:
                    //头部
                    head = new ViewHolderHead();
                    retv = inflater.inflate(com.raltanor.headportrait.R.layout.template_comment_listview_item_head, parent, false);
                    head.picContainer = retv.findViewById(R.id.community_comment_pic_con);
                    head.pointLayout = retv.findViewById(R.id.ll_point);
                    head.praiseAndCommentLayout = retv.findViewById(R.id.topic_comment_head_item_praise_and_comment_layout);
                    head.userIcon = retv.findViewById(R.id.community_comment_usericon);
                    head.userNameTv = retv.findViewById(R.id.community_comment_username);
                    head.userTypeTv = retv.findViewById(R.id.usertype);
                    head.contentTv = retv.findViewById(R.id.community_comment_content_tv);
                    head.expansionIcon = retv.findViewById(R.id.topic_comment_head_item_expansion);
                    head.contentLayout = retv.findViewById(R.id.community_comment_content_layout);
                    head.praiseGrid = retv.findViewById(R.id.community_comment_praise_layout);
                    head.praiseIcon = retv.findViewById(R.id.topic_content_commenticon_icon_praise);
                    head.commentIcon = retv.findViewById(R.id.topic_content_commenticon_icon);
                    head.praiseCountTv = retv.findViewById(R.id.topic_comment_praisetv_count);
                    head.commentLayout = retv.findViewById(R.id.topic_comment_head_item_com_layout);
                    head.commentTv = retv.findViewById(R.id.topic_comment_head_item_comtv);
                    head.timeTv = retv.findViewById(R.id.topic_comment_time);
                    head.allCommentCountTv = retv.findViewById(R.id.topic_comment_allcomment_count);
                    // The praise grid adapter receives the current Praise_List and whatever
                    // clickListener holds at this moment, so setClickListener should run before
                    // the header is first drawn.
                    head.praiseAdapter = new CommunityCommentPraiseAdapter(activity, detail.Praise_List,clickListener);
                    head.praiseGrid.setAdapter(head.praiseAdapter);
                    head.animView = retv.findViewById(R.id.topiccontent_anim_view);
                    final View praiseListView = head.praiseGrid;
                    // A tap on any praise cell reports the grid view itself with null data, not
                    // the tapped cell, and calls the listener directly, so a listener must be set
                    // before the grid can be tapped.
                    head.praiseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            clickListener.click(praiseListView, null);
                        }
                    });
                    head.praiseLayout = retv.findViewById(R.id.topic_comment_head_item_praise_layout);
                    // The comment label's text width plus 5dip padding on each side is compared
                    // with a 68dip limit; for example, 10px padding and 120px of text give 140px,
                    // which exceeds a 136px limit and enters the branch.
                    int maxWidth = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_68_dip);
                    int paddingH = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
                    int measureWidth = 0;
                    String commentstr = activity.getResources().getString(R.string.community_topiccontent_comment);
                    if (commentstr != null) {
                        measureWidth = (int) (paddingH * 2 + head.commentTv.getPaint().measureText(commentstr));
                        if (measureWidth > maxWidth) {
                            // The same params object is passed back unchanged; setLayoutParams
                            // still requests a new layout pass.
                            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) head.commentLayout.getLayoutParams();
                            head.commentLayout.setLayoutParams(pm);
                        }
                    }
                    head.praiseArrow = retv.findViewById(R.id.topic_comment_head_item_praisetv_arrow);
                    head.noCommentsLayout = retv.findViewById(R.id.topic_comment_head_item_no_comments_layout);
                    // Final copy so the praise click handler can hand this header's holder to the
                    // callback.
                    final ViewHolderHead clickedHead = head;
                    head.praiseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // clickEnabled is a single adapter-wide flag: the first tap clears it
                            // and a task posted on the view sets it back 500 ms later. Taps at 0
                            // ms and 300 ms give one callback; a third tap at 600 ms gives
                            // another.
                            if (!clickEnabled)
                                return;
                            else {
                                clickEnabled = false;
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        clickEnabled = true;
                                    }
                                }, 500);
                            }
                            // Unlike the other header callbacks, the praise button passes the
                            // header holder as data, letting the listener reach the header's
                            // views.
                            if (clickListener != null) {
                                clickListener.click(v, clickedHead);
                            }
                        }
                    });
                    head.praiseTv = retv.findViewById(R.id.topic_comment_head_item_praisetv);
                    head.picPager = retv.findViewById(R.id.community_comment_pic_pager);
                    head.pagerAdapter = new CommunityDetialViewPagerAdapter(context);
                    final CommunityCustomViewPager pager = head.picPager;
                    // Dots come from the shared indicators list, which buildIndicators fills on
                    // the first image bind. For a post with a single image the list stays empty,
                    // so a page change recolors nothing.
                    head.picPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                            switch (arg0) {
                                case 0:
                                    break;

                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageSelected(int index) {
                            // The selected page is read back from the pager rather than from the
                            // index argument; the dot at that position gets the focused background
                            // and every other dot the plain one.
                            int cIndex = pager.getCurrentItem();
                            for (int i = 0; i < indicators.size(); i++) {
                                ImageView indicator = indicators.get(i);
                                if (i == cIndex) {
                                    indicator.setBackgroundResource(R.drawable.indicator_focused);
                                } else {
                                    indicator.setBackgroundResource(R.drawable.indicator);
                                }
                            }
                        }
                    });
                    head.picPager.setAdapter(head.pagerAdapter);

                    head.rootView = retv;
                    retv.setTag(head);
                    break;
                default:
                    break;
            }
        } else {
            // A convertView is only offered from the pool of the same type, so its tag can be cast
            // to that type's holder.
            head = null;
            viewholder = null;
            afflatusHolder = null;
            recreationHolder = null;
            switch (currentType) {
                case typeAfflatusTitle:
                    afflatusTitleHolder = (ViewHolderAfflatusTitle) convertView.getTag();
                    break;
                case typeAfflatus:
                    afflatusHolder = (ViewHolderAfflatus) convertView.getTag();
                    break;
                case typeRecreationTitle:
                    recreationTitleHolder = (ViewHolderRecreationTitle) convertView.getTag();
                    break;
                case typeRecreation:
                    recreationHolder = (ViewHolderRecreation) convertView.getTag();
                    break;
                case typeComment:
                    viewholder = (ViewHolder) convertView.getTag();
                    break;
                case typeHead:
                    head = (ViewHolderHead) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        // Binding runs on every call, whether the row is new or recycled; title, afflatus and
        // recreation rows keep only what their layout inflated.
        switch (currentType) {
            case typeAfflatusTitle:
                break;
            case typeAfflatus:
                break;
            case typeRecreationTitle:
                break;
            case typeRecreation:
                break;
            case typeHead:
                // headHolder is still null only before the header's first bind; that decides below
                // whether the pager jumps to initialPage.
                boolean firstBind = headHolder == null;
                //头部
                headHolder = head;
                // Status 3 or read-only mode hides the praise button and pulls the comment control
                // to an 8dip right margin; otherwise the praise button shows and the margin is
                // 20dip.
                if (detail.Status == 3 || readOnly) {
                    RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) head.commentLayout.getLayoutParams();
                    pm.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_8_dip);
                    head.commentLayout.setLayoutParams(pm);
                    head.praiseLayout.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) head.commentLayout.getLayoutParams();
                    pm.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip);
                    head.commentLayout.setLayoutParams(pm);
                    head.praiseLayout.setVisibility(View.VISIBLE);
                }
                updatePraise(detail.Praise_List);
                String headtext = null;
                // Post text is flattened from its content parts, trimmed and formatted; a null or
                // empty result hides the text view with GONE, so no blank gap remains.
                if (detail.PostContent != null && detail.PostContent.content.size() > 0) {
                    headtext = BaseBeanUtil.getStringFromPostContent(detail.PostContent.content);
                }
                if (headtext != null) {
                    headtext = CommunityUtil.FormatSubmitText(headtext.trim());
                }
                if (headtext == null || headtext.equals("")) {
                    head.contentTv.setText("");
                    head.contentTv.setVisibility(View.GONE);
                } else {
                    head.contentTv.setText(headtext);
                    head.contentTv.setVisibility(View.VISIBLE);
                }

                // Official accounts show the badge and a distinct name color. Other accounts hide
                // the badge with INVISIBLE, which keeps its space so the name does not shift.
                if (detail.UserType != null && detail.UserType.equals("OFFICIAL")) {
                    head.userTypeTv.setVisibility(View.VISIBLE);
                    head.userNameTv.setTextColor(context.getResources().getColor(R.color.superUser));
                } else {
                    head.userTypeTv.setVisibility(View.INVISIBLE);
                    head.userNameTv.setTextColor(context.getResources().getColor(R.color.justsosoUser));
                }
                //绑定数据
                head.userNameTv.setText(detail.NickName);
                String iconpath = detail.UserIcon;
                final CachedImageCircleView iconView = head.userIcon;
                // The default head is shown first so a recycled header never keeps an earlier
                // avatar while the URL loads, and it is restored if loading reports failure.
                head.userIcon.setImageResource(R.drawable.user_head_icon);
                if (iconpath != null && !iconpath.isEmpty()) {
                    head.userIcon.setUrl(iconpath, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean result) {
                            if (!result) {
                                iconView.setImageResource(R.drawable.user_head_icon);
                            }
                        }
                    });
                } else {
                    head.userIcon.setImageResource(R.drawable.user_head_icon);
                }
                head.timeTv.setText(detail.TimeSpan);
                String path = null;
                // Only the first image's path decides whether the post has pictures; PostImageList
                // and its list are dereferenced directly and must be non-null.
                if (detail.PostImageList.imagelist.size() > 0) {
                    path = detail.PostImageList.imagelist.get(0).path;
                }
                if (path != null && !path.isEmpty()) {
                    // The header rebinds on every notify and scroll, and imagesBound limits pager
                    // loading to one time per adapter. The field is public, so clearing it lets
                    // the next header bind reload the images.
                    if (!imagesBound) {
                        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) head.picContainer.getLayoutParams();
                        // The image area becomes a square whose side is the screen width.
                        relParams.height = ScreenConstants.getScreenWidth();
                        head.picContainer.setLayoutParams(relParams);
                        // Full-size images and thumbnails go to the pager adapter as two lists,
                        // and image taps are forwarded to the same listener as every other
                        // control.
                        head.pagerAdapter.setData(detail.PostImageList.imagelist, detail.ThumbnailImageList.imagelist);
                        head.pagerAdapter.setImageClickListener(clickListener);
                        head.pagerAdapter.notifyDataSetChanged();
                        //on first bind, start at the initial page
                        if (firstBind){
                            head.picPager.setCurrentItem(initialPage);
                        }
                        head.pointLayout.setVisibility(View.VISIBLE);
                        // Dots are built only for two or more images; with one image the dot row
                        // is visible but empty.
                        if (detail.PostImageList.imagelist.size() > 1){
                            buildIndicators(context, indicators, head.pointLayout,
                                    detail.PostImageList.imagelist.size(), initialPage);
                        }
                        imagesBound = true;
                    }
                } else {
                    // No pictures: the container shrinks to a 25dip white strip, and the dot row
                    // turns INVISIBLE so it still takes up space.
                    RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) head.picContainer.getLayoutParams();
                    relParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_25_dip);
                    head.picContainer.setLayoutParams(relParams);
                    head.picContainer.setBackgroundColor(0xffffffff);
                    head.pointLayout.setVisibility(View.INVISIBLE);
                }


                // Listeners are reattached on every bind. Every header callback except the praise
                // button passes null as data, so the listener tells them apart by the view it
                // receives.
                head.userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.click(v, null);
                        }
                    }
                });

                head.userNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.click(v, null);
                        }
                    }
                });

                // Returning true consumes the long press, so the content's click listener does not
                // also fire for the same touch.
                head.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (clickListener != null) {
                            clickListener.longClick(v, null);
                        }
                        return true;
                    }
                });

                head.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.click(v, null);
                        }
                    }
                });

                head.praiseAndCommentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.click(v, null);
                        }
                    }
                });

                head.commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.click(v, null);
                        }
                    }
                });

                head.praiseCountTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.click(v, null);
                        }
                    }
                });

                // The empty-comments notice shows only for a non-null, empty list; a null list
                // hides it like a non-empty one.
                if (detail.Comment_List != null && detail.Comment_List.isEmpty()) {
                    head.noCommentsLayout.setVisibility(View.VISIBLE);
                } else {
                    head.noCommentsLayout.setVisibility(View.GONE);
                }

                // The count shown comes from the server's CommentCount, so it can differ from the
                // number of comment rows loaded so far.
                head.allCommentCountTv.setText(String.format(context.getResources().getString(R.string.community_comment_allcomment_count), detail.CommentCount));
                break;
        }
        if (currentType == typeComment) {
            // Position minus one skips the header row, so position 1 binds the first comment.
            final CommentList comment = detail.Comment_List.get(position - 1);

            // Row, name and avatar listeners are rebuilt on each bind because a recycled row may
            // previously have shown another comment; each captures this row's comment as callback
            // data.
            viewholder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.click(v, comment);
                    }
                }
            });
            viewholder.timeTv.setText(comment.trueTime);
            // Returning false leaves the long press unconsumed, unlike the header's content long
            // press.
            viewholder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.longClick(v, comment);
                    }
                    return false;
                }
            });

            viewholder.floorTv.setText(comment.C_Floor);
            // C_Content must be non-null here, since its content list is read directly.
            String text = BaseBeanUtil.getStringFromPostContent(comment.C_Content.content);
            text = CommunityUtil.FormatSubmitText(text);


            // A reply prefix is built when C_CommentedUID is an "at" entry with a list; nicknames
            // are joined with no separator, so Ann and Bo give AnnBo.
            boolean reply = false;
            String replyString = "";
            if (comment.C_CommentedUID != null && comment.C_CommentedUID.type.equals("at") && comment.C_CommentedUID.at != null) {
                Iterator<At> iterator = comment.C_CommentedUID.at.iterator();
                while (iterator.hasNext()) {
                    At at = iterator.next();
                    replyString += at.nickname;
                    reply = true;
                }
            }
            if (reply) {
                // replyStr is exactly the leading part of replaceStr, so its length ends the
                // colored span at the colon. If the reply word has 5 characters and the names are
                // AnnBo, the prefix is 5 + 1 + 5 + 1 = 12 characters, colored from 0 to 12,
                // followed by the comment text in the default color.
                String replyStr = context.getResources().getString(R.string.community_comment_reply) + " " + replyString + ":";
                String replaceStr = context.getResources().getString(R.string.community_comment_reply) + " " + replyString + ":" + text;
                SpannableStringBuilder builder = new SpannableStringBuilder(replaceStr);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#a3a4a8"));
                builder.setSpan(redSpan, 0, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewholder.contentTv.setText(builder);
            } else if (detail.replay) {
                int index = text.indexOf(":") + 1;
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#a3a4a8"));
                builder.setSpan(redSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewholder.contentTv.setText(builder);
            } else {
                viewholder.contentTv.setText(text);
            }

            // Same badge and name-color rule as the header, applied per comment.
            if (comment.UserType != null && comment.UserType.equals("OFFICIAL")) {
                viewholder.userTypeTv.setVisibility(View.VISIBLE);
                viewholder.userNameTv.setTextColor(context.getResources().getColor(R.color.superUser));
            } else {
                viewholder.userTypeTv.setVisibility(View.INVISIBLE);
                viewholder.userNameTv.setTextColor(context.getResources().getColor(R.color.justsosoUser));
            }

            //绑定数据
            viewholder.userNameTv.setText(comment.C_UserNickName);
            String iconpath = comment.C_UserIcon;
            // With a URL, the default head is set before loading and again if loading fails.
            // Without a URL it is set directly, so a recycled row never keeps another commenter's
            // avatar.
            if (iconpath != null && !iconpath.isEmpty()) {
                final CachedImageView iconView = viewholder.userIcon;
                viewholder.userIcon.setImageResource(R.drawable.user_head_icon);
                viewholder.userIcon.setUrl(iconpath, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean result) {
                        if (!result) {
                            iconView.setImageResource(R.drawable.user_head_icon);
                        }
                    }
                });
            } else {
                viewholder.userIcon.setImageResource(R.drawable.user_head_icon);
            }

            viewholder.userNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.click(v, comment);
                    }
                }
            });
            viewholder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.click(v, comment);
                    }
                }
            });
        }
        return retv;
    }

    /**
     * Holds the dots currently in the header's dot row, in page order, so the page listener can
     * recolor them by index.
     */
    private List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Read at click time by every listener getView attaches, so setting it later still reaches
     * those views; the praise grid adapter, by contrast, got the value held when the header was
     * inflated.
     */
    private IClickListener clickListener;
    /**
     * Shared by every header instance; it guards the praise button only.
     */
    private boolean clickEnabled = true;
    /**
     * Starts false for each adapter and becomes true after the first header bind that finds
     * images.
     */
    public boolean imagesBound = false;

    /**
     * Rebuilds the dot row from scratch; the list and the layout are both emptied first, so
     * repeated calls do not stack dots. One dot is made per image and only the one at location is
     * focused: count 3 with location 1 gives plain, focused, plain. A location outside 0 to count
     * minus 1 leaves every dot plain. Margins are 10 raw pixels, not dip.
     */
    private static void buildIndicators(Context context,
            List<ImageView> indicators, LinearLayout ll_point, int count, int location) {
        indicators.clear();
        ll_point.removeAllViews();

        ImageView imageView = null;
        for (int i = 0; i < count; i++) {
            imageView = new ImageView(context);
            if (i != location) {
                imageView.setBackgroundResource(R.drawable.indicator);
            } else {
                imageView.setBackgroundResource(R.drawable.indicator_focused);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            ll_point.addView(imageView, layoutParams);
            indicators.add(imageView);
        }

    }

    /**
     * Only stores the reference; no row is rebound, and the praise grid adapter keeps the listener
     * it was built with.
     */
    public void setClickListener(IClickListener clickListener) {

        this.clickListener = clickListener;
    }

    /**
     * Holds the title view of an afflatus title row, filled at inflation; getView binds nothing
     * further into it.
     */
    public class ViewHolderAfflatusTitle {
        public TextView titleTv = null;
    }

    /**
     * Child views of one afflatus row, looked up once at inflation.
     */
    public class ViewHolderAfflatus {
        public ImageView originImage = null;
        public CacheCropImageView userIcon = null;
        public CacheCropImageView icon = null;
        public TextView userNameTv = null;
        public ImageView userTypeIcon = null;
        public TextView timeTv = null;
    }

    /**
     * Holds the title view of a recreation title row, filled at inflation.
     */
    public class ViewHolderRecreationTitle {
        public TextView titleTv = null;
    }

    /**
     * Child views of one recreation row, looked up once at inflation.
     */
    public class ViewHolderRecreation {
        public ImageView originImage = null;
        public CacheCropImageView userIcon = null;
        public CacheCropImageView icon = null;
        public TextView userNameTv = null;
        public ImageView userTypeIcon = null;
        public TextView timeTv = null;
    }

    /**
     * Child views of one comment row; getView rewrites text, avatar and all listeners on each
     * call, since the row may be recycled from another comment.
     */
    public class ViewHolder {
        public CachedImageView userIcon;
        public TextView userNameTv, floorTv, contentTv, timeTv,userTypeTv;
        public View itemLayout;
    }

    /**
     * Header views plus the praise and pager adapters; one instance lives with each inflated
     * header row, and headHolder points at the most recently bound one.
     */
    public class ViewHolderHead {
        //影响效果显示
        public View animView;
        public RelativeLayout picContainer;
        public LinearLayout pointLayout;
        //viewpager
        public CommunityDetialViewPagerAdapter pagerAdapter;
        public CommunityCustomViewPager picPager;
        public TextView commentTv;
        public View praiseArrow;

        //显示点赞列表
        public RelativeLayout praiseAndCommentLayout;
        public View contentLayout;
        public NestGridView praiseGrid;
        public CachedImageCircleView userIcon;
        public ImageView expansionIcon;
        public TextView contentTv;
        public TextView userNameTv;
        public View praiseLayout;
        public View noCommentsLayout;
        public CachedImageView praiseIcon;
        public CachedImageView commentIcon;
        public TextView praiseTv;
        public TextView allCommentCountTv;
        public TextView userTypeTv;
        public TextView praiseCountTv;
        public LinearLayout commentLayout;
        public TextView timeTv;

        public View rootView;
        /**
         * Private to the holder, yet read and replaced by the outer adapter, which Java allows
         * between nested and enclosing classes.
         */
        private CommunityCommentPraiseAdapter praiseAdapter;
    }

    /**
     * Both getters return the same field; each is null until bindDetail has run with a non-null
     * detail.
     */
    public DetailBean getDetail() {
        return detail;
    }

    public DetailBean getCurrentDetail() {
        return detail;
    }

    /**
     * Installs detail and converts each comment's C_CreateTime and the post's TimeStamp into
     * display strings relative to CurrentServerTime, so times follow the server's clock rather
     * than the device's. A null detail leaves the adapter unchanged. The method does not notify
     * the list itself, so rows redraw only after a later notifyDataSetChanged.
     */
    public void bindDetail(DetailBean detail, String userId, boolean _readOnly) {
        if (detail == null) {
            return;
        }
        this.detail = detail;
        BigDecimal currentTime = detail.CurrentServerTime;
        // Comment_List must be non-null here, as it is iterated directly.
        for (CommentList tempcomment : detail.Comment_List) {
            tempcomment.trueTime = CommunityUtil.ComputingTime(context, tempcomment.C_CreateTime, currentTime);
        }
        currentTime = detail.CurrentServerTime;
        detail.TimeSpan = CommunityUtil.ComputingTime(context, detail.TimeStamp, currentTime);
        // readOnly takes effect only on the next header bind, not on the header currently shown.
        readOnly = _readOnly;

        //更新PostView - Head View
        if (headHolder == null) {
            // Before the header has been bound there is nothing to refresh; the next getView for
            // position 0 reads the new detail.
            return;
        }

        // When the header exists, its praise adapter receives the new list and redraws; a missing
        // adapter is replaced with a new one built from this list.
        if (headHolder.praiseAdapter == null) {
            headHolder.praiseAdapter = new CommunityCommentPraiseAdapter(activity, detail.Praise_List, clickListener);
        } else {
            headHolder.praiseAdapter.setList(detail.Praise_List);
            headHolder.praiseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null until the header has been bound, so callers must handle that case.
     */
    public CommunityCommentPraiseAdapter getPraiseAdapter() {
        if (headHolder == null) {
            return null;
        }
        return headHolder.praiseAdapter;
    }

    /**
     * Uses the detail passed in, not the stored field, and does nothing until the header exists.
     */
    public void updateNoCommentsVisibility(DetailBean detail){
        if(headHolder!=null && headHolder.noCommentsLayout!=null){
            if (detail.Comment_List != null && (detail.Comment_List.isEmpty())) {
                headHolder.noCommentsLayout.setVisibility(View.VISIBLE);
            } else {
                headHolder.noCommentsLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Recomputes whether the signed-in user has praised the post, then, when the header exists,
     * updates the praise count text, the visibility of the summary row and the arrow, and loads
     * the praise and comment icons from detail's URLs.
     */
    public void updatePraise(List<PraiseList> praiseList) {
        // Mirrors userPraised as 0 or 1 and selects which icon URL is loaded below.
        int i = 0;
        // Each praise's P_UserUID is compared with the signed-in user's id; entries need a
        // non-null P_UserUID, since equals is called on it.
        final String userId = UserInfoManager.instance().getUserStringId();
        userPraised = false;
        if (praiseList != null){
            for (PraiseList tempPraise : praiseList) {
                if (tempPraise.P_UserUID.equals(userId)) {
                    i = 1;
                    userPraised = true;
                }
            }
        }

        // The count comes from detail.PraiseCount rather than the list size, so it can exceed the
        // number of loaded praises. Values above 9999 read "9999+": 12000 shows "9999+", while
        // 9999 shows "9999".
        int praiseCount = detail.PraiseCount;
        String praiseTempStr = ((praiseCount > 9999) ? ("9999+") : (praiseCount + ""));
        // Without a header, the method only recomputes userPraised.
        if (headHolder != null) {
            headHolder.praiseCountTv.setText(praiseTempStr);
            // Zero praises hide the whole praise-and-comment summary row.
            if (praiseCount == 0) {
                headHolder.praiseAndCommentLayout.setVisibility(View.GONE);
            } else {
                headHolder.praiseAndCommentLayout.setVisibility(View.VISIBLE);
            }

            // The arrow shows when there are more praises than the grid's maximum cell count for
            // this activity.
            int temp = CommunityCommentPraiseAdapter.getMaxCount(activity);
            if (praiseCount > temp) {
                headHolder.praiseArrow.setVisibility(View.VISIBLE);
            } else {
                headHolder.praiseArrow.setVisibility(View.INVISIBLE);
            }

            // The liked or unliked drawable is set first; the URL load below may then replace it.
            if (userPraised) {
                headHolder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.activity_like));
            } else {
                headHolder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.activity_unlike));
            }

            String firePraisedUrl = CommunityUtil.GetImageUrlStrHead(detail.tagICO_Fire_ANDROID);
            String hotPraiseUrl = CommunityUtil.GetImageUrlStrHead(detail.tagICO_Hot_Praised_ANDROID);
            // Once PraiseCount reaches HotPraisedCount, the icon is loaded from a server URL: the
            // fire icon if the user has not praised, the hot-praised icon if they have. With
            // HotPraisedCount 100, PraiseCount 150 and the user among the praisers, the
            // hot-praised URL is loaded.
            if (detail.HotPraisedCount <= praiseCount) {
                if (i == 0) {
                    headHolder.praiseIcon.setUrl(firePraisedUrl, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean result) {

                        }
                    });
                } else {
                    headHolder.praiseIcon.setUrl(hotPraiseUrl, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean result) {

                        }
                    });
                }
            }

            String fireCommentUrl = CommunityUtil.GetImageUrlStrHead(detail.tagICO_Hot_ANDROID);
            // The comment icon switches to the hot URL once CommentCount reaches FireCommentCount;
            // below that it keeps its current image.
            if (detail.FireCommentCount <= detail.CommentCount) {
                headHolder.commentIcon.setUrl(fireCommentUrl, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean result) {

                    }
                });
            }
            // Both icons are forced to 15dip squares after their sources are set, so loaded images
            // fill the same box as the local drawables.
            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) headHolder.praiseIcon.getLayoutParams();
            lp4.width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            lp4.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            headHolder.praiseIcon.setLayoutParams(lp4);
            LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams) headHolder.commentIcon.getLayoutParams();
            lp6.width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            lp6.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
            headHolder.commentIcon.setLayoutParams(lp6);
        }
    }

    public void appendComments(final ArrayList<CommentList> newCommentList) {
        // Times are computed on the calling thread against the stored CurrentServerTime; detail is
        // dereferenced, so bindDetail must have run first.
        BigDecimal currentTime = detail.CurrentServerTime;
        for (CommentList tempcomment : newCommentList) {
            tempcomment.trueTime = CommunityUtil.ComputingTime(activity,tempcomment.C_CreateTime, currentTime);
        }
        // The list change and its notification have to happen on the UI thread, so this is posted
        // through the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once when already on the UI thread and otherwise
                // queues it, so from a background thread the new rows may not exist yet when
                // appendComments returns.
                detail.Comment_List.addAll(newCommentList);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Set on the header's first bind and replaced on each later one; null means the header has not
     * been bound yet, which makes the update methods skip their view work.
     */
    public ViewHolderHead headHolder;
    /**
     * Pager page and focused dot used the first time the header shows images; later binds keep the
     * pager where the user left it.
     */
    private int initialPage;

}
