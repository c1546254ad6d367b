/*
 * Binds one user's list of posts to list rows. Each row shows date grouping headers, praise and
 * comment counts with their icons, the post text and its pictures, and it forwards taps to a
 * listener the host registers. setListView stores the server time and praise IDs, then runs
 * updateUserPaiseList, which stamps every bean with its year, month, day, grouping flags and
 * praised state. getView only reads those stamped values. Once setListView has been called, an
 * empty list yields a single empty-state row. The icon image URLs from setHotAndFire replace the
 * bundled icons once a post's counts reach its thresholds.
 */
package com.raltanor.headportrait.community.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.customview.ShowPicLayout;
import com.raltanor.headportrait.community.jacksonbean.basebean.Content;
import com.raltanor.headportrait.community.jacksonbean.specificUser.CommunitySpecificUserListBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class CommunitySpecificUserAdapter extends BaseAdapter {
    public static final String TAG = "CommunitySpecificUserAdapter";
    /**
     * Replaced on each setListView by the list returned from updateUserPaiseList, which is the
     * caller's own list object after its beans have been updated in place.
     */
    public ArrayList<CommunitySpecificUserListBean> userDataList = new ArrayList<CommunitySpecificUserListBean>();
    /**
     * A copy of the praise IDs from the last setListView; clearing it and then adding all entries
     * keeps later changes to the caller's list from showing here.
     */
    public ArrayList<String> paiseList = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;
    private String hotImg;
    private String fireImg;
    private String fireImgClick;
    /**
     * Must be set before updateUserPaiseList runs, because that method offsets the shared fake
     * server clock from this value.
     */
    public BigDecimal currentServeretime;
    private IClickListenerSpecific viewClickListener;
    /**
     * Scratch state for updateUserPaiseList. It is seeded from the current server date and then
     * holds the date of the previous row while the loop walks the list.
     */
    private int mYear, mMonth, mDay;
    private int ITEM_NORMAL = 0;
    private int ITEM_EMPTY = 1;
    /**
     * Two view types, so the list keeps separate recycle pools and getView never casts one holder
     * type's tag to the other.
     */
    private int itemCount = 2;
    /**
     * Stays false until the first setListView, so an adapter that has never received data reports
     * zero rows instead of the empty-state row.
     */
    private boolean isRefresh = false;

    public CommunitySpecificUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Does not notify the list view; the caller has to trigger a redraw after calling this. The
     * order matters: the time must be stored before updateUserPaiseList reads it.
     */
    public void setListView(ArrayList<CommunitySpecificUserListBean> CommunityUserListBean, BigDecimal currentTime, ArrayList<String> mPraiseList) {
        isRefresh = true;
        currentServeretime = currentTime;
        paiseList.clear();
        paiseList.addAll(mPraiseList);
        this.userDataList = updateUserPaiseList(CommunityUserListBean,mPraiseList);
    }

    /**
     * These values are resolved with GetImageUrlStrHead on every bind, so a change here takes
     * effect the next time rows are drawn.
     */
    public void setHotAndFire(String hot, String fire, String localFire) {
        hotImg = hot;
        fireImg = fire;
        fireImgClick = localFire;
    }

    @Override
    public int getCount() {
        // A non-empty list gives one row per bean. An empty list gives 1 (the empty-state row)
        // after a refresh, otherwise 0.
        if (this.userDataList.size() > 0) {
            return this.userDataList.size();
        } else {
            if (isRefresh) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public Object getItem(int arg0) {
        return this.userDataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position: all rows are normal while data exists, and the
        // single placeholder row is of the empty type.
        if (this.userDataList.size() > 0) {
            return ITEM_NORMAL;
        } else {
            return ITEM_EMPTY;
        }
    }

    @Override
    public int getViewTypeCount() {
        return itemCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolderEmpty holder_empty = null;
        // A fresh view is inflated for its type and its holder is stored as the tag. A recycled
        // view reuses the tag of the same type. The empty-state row needs no binding, so both of
        // its paths return at once.
        if (convertView == null) {
            if (type == ITEM_NORMAL) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.topic_specific_user_listview_item, parent, false);
                holder.community_specific_user_item_layout = convertView.findViewById(R.id.community_specific_user_item_layout);
                holder.image_icon = convertView.findViewById(R.id.image_icon);
                holder.topicContent = (TextView) convertView.findViewById(R.id.specific_user_content);
                holder.topiccontent_anim_view = (LinearLayout) convertView.findViewById(R.id.topiccontent_anim_view);
                holder.specific_use_fire = (LinearLayout) convertView.findViewById(R.id.specific_use_fire);
                holder.topic_content_fire_icon = (CachedImageView) convertView.findViewById(R.id.topic_content_fire_icon);
                holder.topic_content_fire_count = (TextView) convertView.findViewById(R.id.topic_content_fire_count);
                holder.topicTime = (TextView) convertView.findViewById(R.id.specific_user_time);
                holder.specific_use_comment = (LinearLayout) convertView.findViewById(R.id.specific_use_comment);
                holder.topic_content_commenticon_count = (TextView) convertView.findViewById(R.id.topic_content_commenticon_count);
                holder.topic_content_commenticon_icon = (CachedImageView) convertView.findViewById(R.id.topic_content_commenticon_icon);
                holder.mShowPicLayout = (ShowPicLayout) convertView.findViewById(R.id.topic_img_showpiclayout);
                holder.c_specific_user_year_ll = (LinearLayout) convertView.findViewById(R.id.c_specific_user_year_ll);
                holder.c_specific_user_year = (TextView) convertView.findViewById(R.id.c_specific_user_year);
                holder.time_show = (TextView) convertView.findViewById(R.id.time_show);
                holder.time_show2 = (TextView) convertView.findViewById(R.id.time_show2);
                holder.time_line_ll = (RelativeLayout) convertView.findViewById(R.id.time_line_ll);
                holder.topic_line = (ImageView) convertView.findViewById(R.id.topic_line);
                convertView.setTag(holder);
            } else if (type == ITEM_EMPTY) {
                holder_empty = new ViewHolderEmpty();
                convertView = inflater.inflate(R.layout.my_space_empty_data_view, parent, false);
                holder_empty.empty_image = (ImageView) convertView.findViewById(R.id.empty_image);
                convertView.setTag(holder_empty);
                return convertView;
            }

        } else {
            if (type == ITEM_NORMAL) {
                holder = (ViewHolder) convertView.getTag();
            }else{
                holder_empty = (ViewHolderEmpty)convertView.getTag();
                return convertView;
            }

        }
        //从回收池中重拿出的View,清理动画.
        LinearLayout anim_view = holder.topiccontent_anim_view;
        // If the tag holds an ObjectAnimator, it is ended and the view's position is reset, so the
        // next row bound here does not inherit an offset or a visible animation layer.
        Object obj_tag =anim_view.getTag();
        if(obj_tag!=null&&obj_tag instanceof ObjectAnimator){
            ObjectAnimator animator = (ObjectAnimator)obj_tag;
            animator.end();
            anim_view.setX(0);
            anim_view.setY(0);
            anim_view.setTag(null);
            anim_view.setVisibility(View.GONE);
        }

        final CommunitySpecificUserListBean bean = this.userDataList.get(position);
        // Keeps the bound bean on the holder, so code holding the row's tag can reach that row's
        // data.
        holder.communitySpecificUserListBean = bean;

        String day = "";
        // For today's posts, the row shows a relative time measured against the fake server time
        // and hides the month label. For other days it shows the day number, with a trailing dot
        // for language category 0, followed by the month name.
        if (CommunityUtil.getDateIsToday(context, String.valueOf(bean.year), String.valueOf(bean.month), String.valueOf(bean.day))) {
            day = context.getResources().getString(R.string.Today);
            holder.topicTime.setText(CommunityUtil.ComputingTime(context, bean.getTimeStamp(), MessageManager.GetInstance().getFakeServerTime()));
            holder.topicTime.setVisibility(View.VISIBLE);
            holder.time_show2.setVisibility(View.GONE);
        } else {
            if (LanguageManager.getCurrentCategory() == 0) {
                day = bean.day + ".";
            } else {
                day = bean.day + "";
            }
            holder.topicTime.setVisibility(View.GONE);
            holder.time_show2.setVisibility(View.VISIBLE);
            if(LanguageManager.getCurrentCategory() == 0){
                holder.time_show2.setText(CommunityUtil.getMonthLanguage(context, bean.month) + context.getResources().getString(R.string.Month));
            }else{
                holder.time_show2.setText(" " + CommunityUtil.getMonthLanguage(context, bean.month));
            }

        }
        holder.time_show.setText(day);

        // The year header appears only on rows flagged in updateUserPaiseList. For category 0 it
        // has the localized year suffix, and otherwise just the number.
        if (bean.yearLine == true) {
            holder.c_specific_user_year_ll.setVisibility(View.VISIBLE);
            if (LanguageManager.getCurrentCategory() == 0) {
                holder.c_specific_user_year.setText(bean.year + "" + context.getResources().getString(R.string.Year));
            } else {
                holder.c_specific_user_year.setText(bean.year + "");
            }
        } else {
            holder.c_specific_user_year_ll.setVisibility(View.GONE);
        }

        // A day-group header appears on the first row of each day. Later rows of the same day show
        // the connecting line instead.
        if (bean.dayMonthLine == true) {
            holder.time_line_ll.setVisibility(View.VISIBLE);
        } else {
            holder.time_line_ll.setVisibility(View.GONE);
        }

        if(bean.sameDayLine){
           holder.topic_line.setVisibility(View.VISIBLE);
        }else{
            holder.topic_line.setVisibility(View.GONE);
        }

        // Zero or negative counts show the placeholder text in place of a number.
        if (bean.getPraiseCount() <= 0) {
            holder.topic_content_fire_count.setText(context.getResources().getString(R.string.community_praise_content));
        } else {
            holder.topic_content_fire_count.setText(bean.getPraiseCount() + "");
        }

        String path = CommunityUtil.GetImageUrlStrHead(fireImg);
        // Both icon URLs are resolved for each row. The clicked variant is also kept on the
        // holder.
        String spath = holder.firePrisepathClick = CommunityUtil.GetImageUrlStrHead(fireImgClick);

        // The bundled icon is chosen by state. A closed topic gets the out-of-date icon, and an
        // open one gets the liked or unliked icon according to the praised state.
        holder.topic_content_fire_icon.setUrl(null);
        if (bean.getTopicClosed()) {
            holder.topic_content_fire_icon.setImageResource(R.drawable.like_outofdate);
        } else {
            if (bean.getPraisedState()) {
                holder.topic_content_fire_icon.setImageResource(R.drawable.activity_like);
            } else {
                holder.topic_content_fire_icon.setImageResource(R.drawable.activity_un_like);
            }
        }

        // Example: with hotPraisedCount 10, a post at 10 praises switches to a remote image, while
        // one at 9 keeps the bundled icon. An open, praised post loads the clicked variant; any
        // other post loads the normal one. The path is only requested when it is non-empty.
        if (bean.getPraiseCount() >= bean.getHotPraisedCount()) {

            final CachedImageView specific_use_topic_fire = holder.topic_content_fire_icon;
            if (!bean.getTopicClosed() && bean.getPraisedState()) {
                if (spath != null && spath.length() > 0) {
                    holder.firePrisepath = spath;
                    // On a failed load, the callback restores a bundled icon from the bean's state
                    // at that moment. An open, praised post gets the liked icon, and a closed one
                    // gets the out-of-date icon.
                    holder.topic_content_fire_icon.setUrl(holder.firePrisepathClick, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean successOrFailure) {
                            if (!successOrFailure) {
                                if (!bean.getTopicClosed()) {
                                    if (bean.getPraisedState()) {
                                        specific_use_topic_fire.setImageResource(R.drawable.activity_like);
                                    }
                                } else {
                                    specific_use_topic_fire.setImageResource(R.drawable.like_outofdate);
                                }
                            }
                        }
                    });
                }
            } else {
                if (path != null && path.length() > 0) {
                    holder.firePrisepath = path;
                    // On failure, an open topic falls back to the unliked icon and a closed one to
                    // the out-of-date icon.
                    holder.topic_content_fire_icon.setUrl(path, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean successOrFailure) {
                            if (!successOrFailure) {
                                if (!bean.getTopicClosed()) {
                                    specific_use_topic_fire.setImageResource(R.drawable.activity_un_like);
                                } else {
                                    specific_use_topic_fire.setImageResource(R.drawable.like_outofdate);
                                }
                            }
                        }
                    });
                }
            }
        }
        if (bean.getCommentCount() <= 0) {
            holder.topic_content_commenticon_count.setText(context.getResources().getString(R.string.community_comment_content));
        } else {
            holder.topic_content_commenticon_count.setText(bean.getCommentCount() + "");
        }

        // The comment icon resets to the bundled comment image first. When commentCount reaches
        // fireCommentCount, the hotImg URL is loaded over it, and the bundled image is restored if
        // the load fails.
        String Hpath = CommunityUtil.GetImageUrlStrHead(hotImg);
        holder.topic_content_commenticon_icon.setUrl(null);
        holder.topic_content_commenticon_icon.setImageResource(R.drawable.activity_comment);
        if (bean.getCommentCount() >= bean.getFireCommentCount()) {
            final CachedImageView specific_user_topic_fire_comment = holder.topic_content_commenticon_icon;
            holder.topic_content_commenticon_icon.setUrl(null);
            holder.topic_content_commenticon_icon.setImageResource(R.drawable.activity_comment);
            if (Hpath != null && Hpath.length() > 0) {

                holder.topic_content_commenticon_icon.setUrl(Hpath, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean successOrFailure) {
                        if (!successOrFailure) {
                            specific_user_topic_fire_comment.setImageResource(R.drawable.activity_comment);
                        }
                    }
                });
            }

        }

        // The parent has to be a LinearLayout for this cast to hold. Both icons are forced to a
        // square of dimen_15_dip with no bottom margin on every bind.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.topic_content_fire_icon
                .getLayoutParams();
        param.width = context.getResources().getDimensionPixelOffset(
                R.dimen.dimen_15_dip);
        param.height = context.getResources().getDimensionPixelOffset(
                R.dimen.dimen_15_dip);
        param.bottomMargin = 0;
        holder.topic_content_fire_icon.setLayoutParams(param);

        LinearLayout.LayoutParams paramComment = (LinearLayout.LayoutParams) holder.topic_content_commenticon_icon
                .getLayoutParams();
        paramComment.width = context.getResources().getDimensionPixelOffset(
                R.dimen.dimen_15_dip);
        paramComment.height = context.getResources().getDimensionPixelOffset(
                R.dimen.dimen_15_dip);
        paramComment.bottomMargin = 0;
        holder.topic_content_commenticon_icon.setLayoutParams(paramComment);

        /*=====================用户标题填充===============*/

        String topicTitle = bean.getTopicTitle();

        if (!bean.getTopicClosed()) {
            String continueStr = context.getResources().getString(R.string.topic_continue);
            topicTitle = topicTitle + " <font color='#d0d0d0' >" + continueStr + "</font>";
        }


		/*=====================用户内容填充===============*/

        if (bean.getPostContent().getContent().size() > 0) {
            // Only parts whose type is "text" are joined, each converted by UnicodeToUtf. If
            // nothing is collected, for example when the post has only images, the text view is
            // hidden.
            holder.topicContent.setVisibility(View.VISIBLE);
            StringBuffer html = new StringBuffer();

            for (Content contentStr : bean.getPostContent().getContent()) {
                String contentType = contentStr.getType();
                if (contentType != null && contentType.equals("text")) {
                    html.append(BaseBeanUtil.UnicodeToUtf(contentStr.getText()));
                }
            }

            if (html.length() > 0) {
                holder.topicContent.setText(html);
            } else {
                holder.topicContent.setVisibility(View.GONE);
            }
        } else {
            holder.topicContent.setVisibility(View.GONE);
        }
        //!TEST
        if (Util.isTestMode) {
            // In test mode the text is rebuilt with the post and user UIDs appended. It is always
            // shown with up to 60 lines, overriding the visibility set just above.
            StringBuffer html = new StringBuffer();

            for (Content contentStr : bean.getPostContent().getContent()) {
                String contentType = contentStr.getType();
                if (contentType != null && contentType.equals("text")) {
                    html.append(BaseBeanUtil.UnicodeToUtf(contentStr.getText()));
                }
            }

            html.append("\n postuid:" + bean.getPostUID());
            html.append("\n useruid:" + bean.getUserUID());

            holder.topicContent.setText(html);
            holder.topicContent.setVisibility(View.VISIBLE);
            holder.topicContent.setMaxLines(60);


        }
        // !END


        final View convertViews = convertView;

        // A picture tap passes a null object and the picture index as the position, so the
        // receiver can tell it apart from the fire and comment taps, which pass the bean. A long
        // press passes the row position as the second argument.
        holder.mShowPicLayout.setOnClickListener(new ShowPicLayout.NinePicClickListener() {

            @Override
            public void onClick(View v, int index) {
                if (CommunitySpecificUserAdapter.this.viewClickListener != null) {
                    CommunitySpecificUserAdapter.this.viewClickListener.click(v, null, convertViews, index);
                }
            }

            @Override
            public void onLongClick(View v, int index) {
                if (CommunitySpecificUserAdapter.this.viewClickListener != null) {
                    CommunitySpecificUserAdapter.this.viewClickListener.longClick(convertViews, position);
                }
            }
        });

        // The picture marker shows when either the thumbnail list or the full image list has
        // entries. Both lists are handed to the picture layout.
        if (bean.getThumbnailImageList().getImagelist().size() > 0 || bean.getPostImageList().getImagelist().size() > 0) {
            holder.image_icon.setVisibility(View.VISIBLE);
        } else {
            holder.image_icon.setVisibility(View.GONE);
        }
        holder.mShowPicLayout.setImageList(bean.getThumbnailImageList().getImagelist(), bean.getPostImageList().getImagelist());

        // Closed topics lose the button background and the listener. Clearing the listener matters
        // because a recycled view may still hold one from an open topic.
        if (bean.getTopicClosed()) {
            holder.specific_use_fire.setBackgroundResource(0);
            holder.specific_use_fire.setOnClickListener(null);
        } else {
            /*=====================点火功能===============*/
            holder.specific_use_fire.setBackgroundResource(R.drawable.activity_button);

            holder.specific_use_fire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommunitySpecificUserAdapter.this.viewClickListener != null) {
                        CommunitySpecificUserAdapter.this.viewClickListener.click(v, bean, convertViews, position);
                    }
                }
            });
        }

        // The comment area stays clickable even for closed topics. It uses the same callback as
        // the fire area, so the receiver tells them apart by the view passed in.
        holder.specific_use_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommunitySpecificUserAdapter.this.viewClickListener != null) {
                    CommunitySpecificUserAdapter.this.viewClickListener.click(v, bean, convertViews, position);
                }
            }
        });

        return convertView;

    }

    /**
     * May be left unset; every forwarded tap checks for null first.
     */
    public void setViewClickListener(IClickListenerSpecific viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Caches the normal row's child views, so binding a recycled row skips the findViewById
     * lookups. It is stored as that row's tag.
     */
    public class ViewHolder {
        public View community_specific_user_item_layout;
        public CommunitySpecificUserListBean communitySpecificUserListBean;
        public TextView topicContent;
        public TextView topicTime;
        public TextView topic_content_fire_count;
        public TextView topic_content_commenticon_count;
        public CachedImageView topic_content_fire_icon;
        public String firePrisepathClick;
        public String firePrisepath;
        public CachedImageView topic_content_commenticon_icon;
        public ShowPicLayout mShowPicLayout;
        public View image_icon;
        public View specific_use_fire;
        public View specific_use_comment;
        public LinearLayout topiccontent_anim_view;
        public LinearLayout c_specific_user_year_ll;
        public TextView c_specific_user_year;
        public TextView time_show;
        public TextView time_show2;
        public RelativeLayout time_line_ll;
        public ImageView topic_line;
    }

    /**
     * Holder for the empty-state row, which getView never binds after inflating it.
     */
    public class ViewHolderEmpty {
        public ImageView empty_image;
    }

    /**
     * Updates the given beans in place and returns the same list. It shifts the shared fake server
     * clock to the stored server time, then uses today's date as the "previous" date for row 0.
     * For each bean it sets praised state, date parts and grouping flags in list order, so the
     * list must already be sorted the way rows are shown.
     */
    public ArrayList<CommunitySpecificUserListBean> updateUserPaiseList(ArrayList<CommunitySpecificUserListBean> topicList,ArrayList<String> mPraiseList) {

        MessageManager.GetInstance().setFakeServerOffset(currentServeretime);
        HashMap<String,Integer> hash = CommunityUtil.getTime(MessageManager.GetInstance().getFakeServerTime().longValue());
        mYear = hash.get("year");
        mMonth = hash.get("month");
        mDay = hash.get("day");
        for (int i=0;i<topicList.size();i++){
            for(int j=0;j<mPraiseList.size();j++){
                // A bean counts as praised when any entry contains its PostUID as a substring, and
                // the search stops at the first hit. It only ever sets the state to true, so a
                // bean already flagged stays flagged.
                if(mPraiseList.get(j).contains(topicList.get(i).PostUID)){
                    topicList.get(i).setPraisedState(true);
                    break;
                }
            }
            HashMap<String,Integer> hashMap = CommunityUtil.getTime(topicList.get(i).getTimeStamp().longValue());

            int year = hashMap.get("year");
            int month = hashMap.get("month");
            int day = hashMap.get("day");
            topicList.get(i).year = year;
            topicList.get(i).month = month;
            topicList.get(i).day = day;
            // The year header shows when this row's year differs from the previous row's, or, for
            // row 0, from the current server year.
            topicList.get(i).yearLine = mYear!=year;
            mYear = year;

            // The first row always starts a day group. A year change, taken from yearLine, also
            // starts a new day group even when month and day are equal.
            if (i!=0&&!topicList.get(i).yearLine&&mMonth == month&&mDay==day) {
                topicList.get(i).dayMonthLine = false;
                topicList.get(i).sameDayLine = true;
            }else{
                topicList.get(i).dayMonthLine = true;
                topicList.get(i).sameDayLine = false;
            }
            mMonth = month;
            mDay = day;
        }

        return topicList;
    }

    /**
     * click receives the tapped view, the bean or null, the row view, and a position that is the
     * row index or, for picture taps, the picture index. longClick receives the row view and the
     * row position boxed as an Object.
     */
    public interface IClickListenerSpecific {
        public void click(View view, Object object, Object convertView, int position);

        public void longClick(View view, Object object);
    }
}
