/*
 * Feeds a ListView with one header row followed by one row per Feeling, where each Feeling is a
 * comment that is either text or an image URL. The header row shows the comic's title, author,
 * recommended-goods carousel, watermark-removal entry and sort tabs from the ResourceLst, and
 * wires its buttons to the hosting activity, to which the Context is cast throughout. Comment rows
 * read the feelings list at position minus one. They leave blocking, authorship and praising to a
 * DataListener and send avatar and more taps to a ComicInfoComitClickListener. getItemViewType
 * stores the chosen row type in a field that getView reads back, so getView depends on
 * getItemViewType having just run for the same position. Nothing is listed until setFeelings
 * supplies a non-null list.
 */
package com.raltanor.headportrait.comicinfo.adapters;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.comicinfo.FeelingUtil;
import com.raltanor.headportrait.comicinfo.activities.ComicInfoActivity;
import com.raltanor.headportrait.comicinfo.beans.remotes.Feeling;
import com.raltanor.headportrait.comicinfo.customviews.AutoBreakLineView;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.customview.CacheCropImageView;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.GoogleAdvUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductItem;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.activity.ComicSaveShareClearWatermarkActivity;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.NumberUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import com.raltanor.utils.Util;

import java.math.BigDecimal;
import java.util.List;

/**
 * Every listener and the header binding cast the context to ComicInfoActivity, so the adapter must
 * be created with that activity as its Context. resource and its ArtInfo must also be non-null
 * before the header row is bound.
 */
public class ComicInfoComitListAdapter extends BaseAdapter {

    /**
     * Row type ids. The list framework requires each id returned by getItemViewType to lie in
     * 0..typeCount-1, and these values 0 to 4 do against typeCount 5.
     */
    private final int typeHead = 0;
    private final int typeLeftText = 1;
    private final int typeRightText = 2;
    private final int typeLeftImage = 3;
    private final int typeRightImage = 4;
    private final int typeCount =5;
    /**
     * Comments shown after the header. It stays null until setFeelings gives a non-null list, and
     * addFeelings appends to it in place.
     */
    private List<Feeling> feelings;
    private ResourceLst resource;
    private Context context;
    private ComicInfoComitClickListener clickListener;
    /**
     * Last type computed by getItemViewType. getView switches on this field instead of deriving
     * the type from its position argument.
     */
    private int viewType = 0;
    /**
     * Holder of the most recently bound header row, public so outside code can reach the header
     * views. It is null until the header has been bound once.
     */
    public ViewHolderHead currentHead;
    /**
     * Must be set before any comment row binds, since those rows call isBlocked on it without a
     * null check.
     */
    private DataListener dataListener;

    /*init*/
    public ComicInfoComitListAdapter(Context context,ResourceLst items) {
        this.context = context;
        resource = items;
        // One goods adapter lives as long as this adapter. It is attached to the header's
        // RecyclerView on the first header bind, and setGoods feeds it items.
        goodsAdapter = new RecommendGoodsRecyclerViewAdapter(context);
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Replaces the comic data without calling notifyDataSetChanged, so the header only shows the
     * new values on its next bind.
     */
    public void setResource(ResourceLst resource) {
        this.resource = resource;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    /**
     * Position 0 is always the header. For any other position, the Feeling at position-1 picks the
     * row: ContentType 0 gives a left text row and any other value a left image row. For example,
     * with feelings [text, image], position 2 reads feelings.get(1) and yields typeLeftImage (3).
     * The result is also cached in viewType for getView.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            viewType = typeHead;
        } else {
            // feelings is non-null here because this only runs for positions that getCount
            // reports, and getCount is 0 while feelings is null.
            if(feelings.get(position-1).ContentType==0){
                viewType = typeLeftText;
            }else{
                viewType = typeLeftImage;
            }
        }
        return viewType;
    }

    /**
     * Adds one row for the header. Three feelings give a count of 4, an empty list gives 1 (the
     * header with its empty placeholder), and a null list gives 0, so not even the header appears.
     */
    @Override
    public int getCount() {
        if (feelings == null) {
            return 0;
        }
        return feelings.size() + 1;
    }

    /**
     * Returns the position boxed as an Integer, not the Feeling. A caller wanting the data must
     * index getFeelings() with position - 1.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private RecommendGoodsRecyclerViewAdapter goodsAdapter;

    /**
     * Builds or reuses the row view and then binds it, going by the viewType field rather than the
     * position argument. When convertView is null, a layout matching the type is inflated and its
     * views are cached in a holder stored as the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View converView = convertView;
        ViewHolderHead viewHolderHead = null;
        ViewHolder viewHolder = null;
        // Relative send-time text. It stays null when the creation time cannot be parsed.
        String lastTime = null;
        if (convertView == null) {
            switch (viewType) {
                case typeHead:
                    viewHolderHead = new ViewHolderHead();
                    converView = LayoutInflater.from(context).inflate(R.layout.comic_info_listview_item_head, parent, false);

                    viewHolderHead.titleLayout = (RelativeLayout) converView.findViewById(R.id.title_layout);
                    viewHolderHead.backButton = (TextView) converView.findViewById(R.id.comic_info_btn_back);
                    viewHolderHead.shareButton = (TextView) converView.findViewById(R.id.comics_main_top_view_to_share_iv);

                    viewHolderHead.comicImage = (ImageView) converView.findViewById(R.id.comic_info_comic_iv);

                    viewHolderHead.goodsLayout = (RelativeLayout) converView.findViewById(R.id.comic_info_recommend_goods);
                    viewHolderHead.goodsList = (RecyclerView) converView.findViewById(R.id.rv_recommend_goods);

                    viewHolderHead.titleText = (TextView) converView.findViewById(R.id.comic_info_title_tv);
                    viewHolderHead.introText = (TextView) converView.findViewById(R.id.comic_info_intro_tv);

                    viewHolderHead.authorIcon = (CacheCropImageView) converView.findViewById(R.id.comic_info_author_icon);
                    viewHolderHead.authorName = (TextView) converView.findViewById(R.id.comic_info_author_tv);
                    viewHolderHead.followButton = (ImageView) converView.findViewById(R.id.comic_info_author_follow);
                    viewHolderHead.viewCountText = (TextView) converView.findViewById(R.id.comic_info_view_count_tv);

                    viewHolderHead.ratingBar = (RatingBar) converView.findViewById(R.id.comic_info_rating_layout);
                    viewHolderHead.scoreButton = (TextView) converView.findViewById(R.id.comic_info_score_btn);
                    viewHolderHead.ratingTimesText = (TextView) converView.findViewById(R.id.comic_info_view_rating_times_tv);
                    viewHolderHead.ratingPointText = (TextView) converView.findViewById(R.id.comic_info_view_rating_point_tv);

                    viewHolderHead.tagLayout = (AutoBreakLineView) converView.findViewById(R.id.comic_info_tag_layout_con);

                    viewHolderHead.commentTitleLayout = (RelativeLayout) converView.findViewById(R.id.comic_info_comit_title_layout);
                    viewHolderHead.hotButton = (ViewGroup) converView.findViewById(R.id.comic_info_comit_title_hot_btn);
                    viewHolderHead.newButton = (ViewGroup) converView.findViewById(R.id.comic_info_comit_title_new_btn);

                    viewHolderHead.clearWatermarkLayout = converView.findViewById(R.id.clear_watermark_layout);
                    viewHolderHead.clearWatermarkText = (TextView) converView.findViewById(R.id.tv_clear_watermark);
                    viewHolderHead.clearLayout = (LinearLayout)converView.findViewById(R.id.llt_clear);

                    viewHolderHead.emptyLayout = (RelativeLayout)converView.findViewById(R.id.feeling_empty_con);
                    // Forces these header sections visible when the header is created. Later binds
                    // only toggle the goods section.
                    converView.findViewById(R.id.comic_info_information_layout).setVisibility(View.VISIBLE);
                    converView.findViewById(R.id.comic_info_recommend_goods).setVisibility(View.VISIBLE);
                    converView.findViewById(R.id.comic_info_desc_layout).setVisibility(View.VISIBLE);
                    viewHolderHead.rootView = converView;
                    converView.setTag(viewHolderHead);
                    break;

                case typeLeftText:
                    viewHolder = new ViewHolder();
                    converView = LayoutInflater.from(context).inflate(R.layout.comic_info_view_comit_item_left, parent, false);

                    viewHolder.headIcon = (CachedImageCircleView) converView.findViewById(R.id.head_icon);
                    viewHolder.authTag = (TextView)converView.findViewById(R.id.comic_auth_tv);
                    viewHolder.userName = (TextView) converView.findViewById(R.id.user_name_tv);
                    viewHolder.sendTime = (TextView) converView.findViewById(R.id.send_time_tv);
                    viewHolder.contentText = (TextView) converView.findViewById(R.id.comit_content_tv);
                    viewHolder.praiseText = (TextView) converView.findViewById(R.id.comit_praise_tv);
                    viewHolder.praiseButton = (ImageView) converView.findViewById(R.id.comit_praise_btn);
                    viewHolder.parentLayout = (RelativeLayout)converView.findViewById(R.id.layout_parent);
                    viewHolder.contentLayout = (RelativeLayout)converView.findViewById(R.id.comit_con_layout);
                    viewHolder.statusButton = (ImageView) converView.findViewById(R.id.comic_content_status_btn);
                    converView.setTag(viewHolder);
                    break;

                case typeRightText:
                    viewHolder = new ViewHolder();
                    converView = LayoutInflater.from(context).inflate(R.layout.comic_info_view_comit_item_right, parent, false);

                    viewHolder.headIcon = (CachedImageCircleView) converView.findViewById(R.id.head_icon);
                    viewHolder.authTag = (TextView)converView.findViewById(R.id.comic_auth_tv);
                    viewHolder.userName = (TextView) converView.findViewById(R.id.user_name_tv);
                    viewHolder.sendTime = (TextView) converView.findViewById(R.id.send_time_tv);
                    viewHolder.contentText = (TextView) converView.findViewById(R.id.comit_content_tv);
                    viewHolder.praiseText = (TextView) converView.findViewById(R.id.comit_praise_tv);
                    viewHolder.praiseButton = (ImageView) converView.findViewById(R.id.comit_praise_btn);
                    viewHolder.parentLayout = (RelativeLayout)converView.findViewById(R.id.layout_parent);
                    viewHolder.contentLayout = (RelativeLayout)converView.findViewById(R.id.comit_con_layout);
                    converView.setTag(viewHolder);
                    break;

                case typeLeftImage:
                    viewHolder = new ViewHolder();
                    converView = LayoutInflater.from(context).inflate(R.layout.comic_info_view_comit_item_left_image, parent, false);

                    viewHolder.headIcon = (CachedImageCircleView) converView.findViewById(R.id.head_icon);
                    viewHolder.authTag = (TextView)converView.findViewById(R.id.comic_auth_tv);
                    viewHolder.userName = (TextView) converView.findViewById(R.id.user_name_tv);
                    viewHolder.sendTime = (TextView) converView.findViewById(R.id.send_time_tv);
                    viewHolder.contentText = (TextView) converView.findViewById(R.id.comit_content_tv);
                    // Only the image layouts have a content image. Text-row holders keep
                    // contentImage null, and the more-button handler uses that to pick its anchor
                    // view.
                    viewHolder.contentImage = (CachedImageView)converView.findViewById(R.id.comit_content_image);
                    viewHolder.praiseText = (TextView) converView.findViewById(R.id.comit_praise_tv);
                    viewHolder.praiseButton = (ImageView) converView.findViewById(R.id.comit_praise_btn);
                    viewHolder.parentLayout = (RelativeLayout)converView.findViewById(R.id.layout_parent);
                    viewHolder.contentLayout = (RelativeLayout)converView.findViewById(R.id.comit_con_layout);
                    viewHolder.statusButton = (ImageView) converView.findViewById(R.id.comic_content_status_btn);
                    converView.setTag(viewHolder);
                    break;

                case typeRightImage:
                    viewHolder = new ViewHolder();
                    converView = LayoutInflater.from(context).inflate(R.layout.comic_info_view_comit_item_right_image, parent, false);

                    viewHolder.headIcon = (CachedImageCircleView) converView.findViewById(R.id.head_icon);
                    viewHolder.authTag = (TextView)converView.findViewById(R.id.comic_auth_tv);
                    viewHolder.userName = (TextView) converView.findViewById(R.id.user_name_tv);
                    viewHolder.sendTime = (TextView) converView.findViewById(R.id.send_time_tv);
                    viewHolder.contentText = (TextView) converView.findViewById(R.id.comit_content_tv);
                    viewHolder.contentImage = (CachedImageView) converView.findViewById(R.id.comit_content_image);
                    viewHolder.praiseText = (TextView) converView.findViewById(R.id.comit_praise_tv);
                    viewHolder.praiseButton = (ImageView) converView.findViewById(R.id.comit_praise_btn);
                    viewHolder.parentLayout = (RelativeLayout)converView.findViewById(R.id.layout_parent);
                    viewHolder.contentLayout = (RelativeLayout)converView.findViewById(R.id.comit_con_layout);
                    converView.setTag(viewHolder);
                    break;

            }
        } else {
            // Reads back the holder stored as the tag. This relies on the recycled view having
            // been inflated for the same row type.
            switch (viewType) {
                case typeHead:
                    viewHolderHead = (ViewHolderHead) converView.getTag();
                    break;

                case typeLeftText:
                    viewHolder = (ViewHolder) converView.getTag();
                    break;

                case typeRightText:
                    viewHolder = (ViewHolder) converView.getTag();
                    break;

                case typeLeftImage:
                    viewHolder = (ViewHolder) converView.getTag();
                    break;

                case typeRightImage:
                    viewHolder = (ViewHolder) converView.getTag();
                    break;
            }
        }

        switch (viewType) {
            case typeHead:
                // Keeps currentHead pointing at the header that was bound last.
                currentHead = viewHolderHead;
                // 清楚水印视频广告的展示和控制
                if (SharedPreferencesManager.getInstance().getBoolean("is_open_google_ad_for_comicshare")
                        && resource.AdRemoveWaterMark == 1
                        &&  GoogleAdvUtil.isShowPlayVideoClearWater()
                        ) {
                    // The ad route needs all three conditions: the stored
                    // is_open_google_ad_for_comicshare switch, a resource with AdRemoveWaterMark
                    // == 1, and GoogleAdvUtil allowing the video. In that case the plain text is
                    // hidden and the ad layout shown; otherwise state 0 shows the text instead.
                    // The outer clickable layout is visible in both cases.
                    viewHolderHead.watermarkState = 1;
                    viewHolderHead.clearWatermarkText.setVisibility(View.GONE);
                    viewHolderHead.clearLayout.setVisibility(View.VISIBLE);
                    viewHolderHead.clearWatermarkLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolderHead.watermarkState = 0;
                    viewHolderHead.clearWatermarkText.setVisibility(View.VISIBLE);
                    viewHolderHead.clearLayout.setVisibility(View.GONE);
                    viewHolderHead.clearWatermarkLayout.setVisibility(View.VISIBLE);
                }
                // The comic image comes from the activity group's current head view. If there is
                // none, the image keeps whatever bitmap it already showed.
                if(MyActivityGroup.instance!=null){
                    if(MyActivityGroup.instance.getCurrentHeadView()!=null){
                        viewHolderHead.comicImage.setImageBitmap(MyActivityGroup.instance.getCurrentHeadView().bgFrame);
                    }
                }
                //title
                viewHolderHead.titleText.setText(resource.RTitle);
                if(resource.AuthorFeeling!=null&&!resource.AuthorFeeling.isEmpty()) {

                    viewHolderHead.introText.setVisibility(View.VISIBLE);
                    String feeling = resource.AuthorFeeling;
                    // The check looks for the two characters backslash and n, not a real newline.
                    // The regex on the next line matches the same literal pair, so "a\nb" written
                    // with a literal backslash becomes "a b".
                    if(feeling.contains("\\n")){
                        feeling = resource.AuthorFeeling.replaceAll("\\\\n"," ");
                    }
                    viewHolderHead.introText.setText(feeling);

                }else{
                    // Clearing the text as well as hiding it keeps a recycled header from carrying
                    // a previous intro.
                    viewHolderHead.introText.setVisibility(View.GONE);
                    viewHolderHead.introText.setText("");
                }

                // ArtInfo must be non-null here. A null or empty icon URL shows the default head
                // drawable, and a failed download resets to it through the callback.
                String artico = resource.ArtInfo.ArtIco;
                if(artico!=null&&!artico.isEmpty()){
                    final CacheCropImageView authIco = viewHolderHead.authorIcon;
                    viewHolderHead.authorIcon.setUrl(artico, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean success) {
                            if (!success) {
                                authIco.setImageResource(R.drawable.user_head_icon);
                            }
                        }
                    });
                }else{
                    viewHolderHead.authorIcon.setImageResource(R.drawable.user_head_icon);
                }

                // Shows the author's nickname from the same ArtInfo.
                viewHolderHead.authorName.setText(resource.ArtInfo.NickName);

                viewHolderHead.hotButton.setClickable(true);
                viewHolderHead.newButton.setClickable(true);
                ((ComicInfoActivity) context).updateFollowButton();
                if (CountryEcomerceManager.isEcommerceOpen()) {
                    // The adapter is attached only once per header view. Later binds skip this
                    // block, so the goods layout keeps the visibility it already had, and new
                    // items arrive through setGoods on the shared goodsAdapter.
                    if (viewHolderHead.goodsList.getAdapter() == null) {
                        viewHolderHead.goodsLayout.setVisibility(View.VISIBLE);
                        LinearLayoutManager layout = new LinearLayoutManager(context);
                        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
                        viewHolderHead.goodsList.setLayoutManager(layout);
                        viewHolderHead.goodsList.setAdapter(goodsAdapter);
                    }
                } else {
                    viewHolderHead.goodsLayout.setVisibility(View.GONE);
                }

                // An empty list still produces the header row, which then shows the empty
                // placeholder instead of comments.
                if(feelings.size() == 0){
                    viewHolderHead.emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolderHead.emptyLayout.setVisibility(View.GONE);
                }

                //Bind click event
                viewHolderHead.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_Back);
                        ((ComicInfoActivity) context).finish();
                    }
                });
                viewHolderHead.comicImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Comic_Click);
                        ((ComicInfoActivity) context).finish();
                    }
                });
                viewHolderHead.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isClicking on the activity debounces taps. The first tap sets it and
                        // calls clickState, and later taps are dropped while the flag stays set.
                        if(((ComicInfoActivity)context).isClicking){
                            return;
                        }
                        ((ComicInfoActivity) context).isClicking = true;
                        ((ComicInfoActivity) context).clickState(view);
                        FBEvent.logFBEvent(FBEventTypes.Caricature_Info_Share_Click,resource.Name);
                        if(MyActivityGroup.instance!=null){
                            // Sharing goes through the activity group's save path. With no group
                            // instance, the tap only logs the event.
                            MyActivityGroup.instance.saveComicDefault(true,false,MyActivityGroup.instance,false);
                        }
                    }
                });
                viewHolderHead.authorIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(((ComicInfoActivity)context).isClicking){
                            return;
                        }
                        ((ComicInfoActivity) context).isClicking = true;
                        ((ComicInfoActivity) context).clickState(view);
                        FBEvent.logFBEvent(FBEventTypes.Personal_profile_Source,"Caricature_Details");
                        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Author_Icon);
                        // AppUserID arrives as a string. A null value leaves userID at 0, which
                        // shows the data error instead of opening the profile screen.
                        int userID = 0;
                        if (resource.ArtInfo.AppUserID != null)
                            userID = Integer.parseInt(resource.ArtInfo.AppUserID);
                        if (userID == 0) {
                            UIUtil.ShowDateError();
                            return;
                        } else {
                            Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                            intent.putExtra("USER_ID", userID);
                            context.startActivity(intent);
                        }
                    }
                });
                viewHolderHead.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Follow_Btn);
                        FBEvent.logFBEvent(FBEventTypes.Personal_Follow,UserInfoManager.instance().getUserIntId()+"",resource.ArtInfo.AppUserID==null?"":resource.ArtInfo.AppUserID,"Profile");
                        // Relation types 0 and 1 trigger a follow, and 2 and 3 cancel it. Any
                        // other value does nothing after logging.
                        if (((ComicInfoActivity) context).relationType == 0 || ((ComicInfoActivity) context).relationType == 1)
                            ((ComicInfoActivity) context).followUser();
                        else if (((ComicInfoActivity) context).relationType == 2 || ((ComicInfoActivity) context).relationType == 3)
                            ((ComicInfoActivity) context).cancelFollow();
                    }
                });
                // The sort flag is set before selectSortTab runs, so the activity sees the chosen
                // order when it switches tabs.
                viewHolderHead.hotButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_Hot);
                        ((ComicInfoActivity)context).sortByNew = false;
                        ((ComicInfoActivity) context).selectSortTab(true, false);
                    }
                });
                viewHolderHead.newButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Btn_News);
                        ((ComicInfoActivity)context).sortByNew = true;
                        ((ComicInfoActivity) context).selectSortTab(true, false);
                    }
                });

                viewHolderHead.clearWatermarkLayout.setClickable(true);
                // Captured once per bind, so the click follows the route decided above. A later
                // bind attaches a new listener with its own copy.
                int watermarkState = viewHolderHead.watermarkState;
                viewHolderHead.clearWatermarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video-watermark event is logged on every tap, before the debounce
                        // and network checks can return.
                        FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWatermark_Video,"Caricature_Info",resource.Name);
                        if(((ComicInfoActivity)context).isClicking){
                            return;
                        }
                        ((ComicInfoActivity) context).isClicking = true;
                        ((ComicInfoActivity) context).clickState(v);
                        // With no network the tap shows a notice and stops, but the debounce flag
                        // was already set just above.
                        if (!GetPhoneInfo.isNetworkAvailable()) {
                            UIUtil.ShowNoNetwork();
                            return;
                        }
                        if(MyActivityGroup.instance==null){
                            return;
                        }
                        ChangeBodyViewPagerAdapter.ViewHolder holder = MyActivityGroup.instance.getCurrentViewHolder();
                        // Only continues when the current comic page exists and its loaded flag is
                        // false. Otherwise the tap does nothing further.
                        if(holder!=null&&!holder.loaded){
                            if(resource!=null){
                                String comicName = resource.Name;
                                FBEvent.logFBEvent(FBEventTypes.Caricature_RemoveWaterMark,"Caricature",comicName);
                                // State 1 plays a rewarded video through the activity, and state 0
                                // opens the clear-watermark screen. Both paths record "comic" as
                                // the last share path in the watermark activity's static fields.
                                if (watermarkState == 1) {
                                    MCEventManager.inst.EventLog(EventTypes.Comic_Btn_AD_ClearWaterMark, "Comic", comicName);
                                    ComicSaveShareClearWatermarkActivity.lastSharePath = "comic";
                                    ComicSaveShareClearWatermarkActivity.lastShareTitle = "AD";
                                    ((ComicInfoActivity) context).loadRewardedVideo();
                                } else {
                                    MCEventManager.inst.EventLog(EventTypes.Comic_Btn_ClearWatermark, "Comic", comicName);
                                    ComicSaveShareClearWatermarkActivity.lastSharePath = "comic";
                                    SetUIManager.getinstance().entryClearWatermarkActivity(((ComicInfoActivity)context),comicName,"Caricature",false);
                                }
                            }
                        }

                    }
                });
                // The shared goodsAdapter gets a fresh listener on each header bind, closing over
                // the current resource.
                goodsAdapter.setOnItemClickListener(new RecommendGoodsRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        // A customizable comic caches the current comic bitmap, with its rotation
                        // from the resource data, then opens the product customizer for the tapped
                        // product. This needs the current page with a comic bean, head view and
                        // frame bitmap; otherwise nothing opens. A non-customizable comic opens
                        // the wish screen instead.
                        if (resource.Customizable == 1) {//允许自定义的漫画
                            ProductItem goods = goodsAdapter.getItems().get(position);
                            MCEventManager.inst.EventLog(EventTypes.ComicInfo_Page_Recommend_Goods, resource.Name, goods.ProductId);
                            FBEvent.logFBEvent(FBEventTypes.Caricature_Info_Merchandise,resource.Name,goods.ProductId);
                            if (MyActivityGroup.instance != null) {
                                ChangeBodyViewPagerAdapter.ViewHolder holder = MyActivityGroup.instance.getCurrentViewHolder();
                                if (holder != null) {
                                    if (holder.comicBean != null && holder.headView != null && holder.headView.bgFrame != null) {
                                        // Fills in the comic's resource only when the page bean
                                        // lacks one, leaving an existing one untouched.
                                        if (holder.comicBean.resItem == null){
                                            holder.comicBean.resItem = resource;
                                        }
                                        ImageUtil.cacheComicBitmap(holder.comicBean, holder.headView.bgFrame, ComicSaveHelper.getRotationDegrees(holder.headView.resourceData));
                                        UIManager.getInstance().openCustomProduct(((ComicInfoActivity) context), "", "", goods.ProductId + "");
                                    }
                                }
                            }
                        } else {//不允许自定义的漫画
                            SetUIManager.getinstance().entryWishActivity(((ComicInfoActivity)context),resource.Name);
                        }
                    }
                });
                break;

            case typeLeftText:
            case typeRightText:
            case typeLeftImage:
            case typeRightImage:
                // Comment rows are offset by one because position 0 is the header.
                final Feeling feeling = feelings.get(position - 1);
                // A blocked comment keeps its avatar, name and content text but hides the author
                // tag, praise controls and time. It drops the long-press, more and avatar
                // handlers, and the whole row becomes one tap that calls onContentClick.
                if(dataListener.isBlocked(feeling)){
                    viewHolder.authTag.setVisibility(View.INVISIBLE);
                    viewHolder.praiseButton.setVisibility(View.INVISIBLE);
                    viewHolder.praiseText.setVisibility(View.INVISIBLE);
                    viewHolder.sendTime.setVisibility(View.GONE);

                    viewHolder.parentLayout.setOnLongClickListener(null);
                    viewHolder.statusButton.setOnClickListener(null);
                    // Text rows have no content image, hence the null check. Blocked image rows
                    // show the placeholder instead of loading the URL.
                    if (viewHolder.contentImage != null) {
                        viewHolder.contentImage.setImageResource(R.drawable.topic_default);
                    }
                    viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dataListener.onContentClick();
                        }
                    });

                    final CachedImageCircleView headIcon = viewHolder.headIcon;
                    if (feeling.UserICO != null && !feeling.UserICO.isEmpty()) {
                        viewHolder.headIcon.setUrl(feeling.UserICO, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                                if (!success) {
                                    headIcon.setImageResource(R.drawable.user_head_icon);
                                }
                            }
                        });
                    } else {
                        viewHolder.headIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.user_head_icon));
                    }
                    viewHolder.headIcon.setOnClickListener(null);

                    viewHolder.userName.setText(UnicodeUtil.UnicodeToUtf(feeling.NickName));

                    viewHolder.contentText.setText(UnicodeUtil.UnicodeToUtf(feeling.Content));
                }else{
                    // Undoes the tap handler and hidden views a recycled row may carry from a
                    // blocked comment.
                    viewHolder.parentLayout.setOnClickListener(null);
                    viewHolder.sendTime.setVisibility(View.VISIBLE);
                    viewHolder.praiseText.setVisibility(View.VISIBLE);
                    viewHolder.praiseButton.setVisibility(View.VISIBLE);
                    final CachedImageCircleView headIcon = viewHolder.headIcon;
                    if (feeling.UserICO != null && !feeling.UserICO.isEmpty()) {
                        viewHolder.headIcon.setUrl(feeling.UserICO, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                                if (!success) {
                                    headIcon.setImageResource(R.drawable.user_head_icon);
                                }
                            }
                        });
                    } else {
                        viewHolder.headIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.user_head_icon));
                    }
                    headIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tap is forwarded to clickListener only while a data listener is
                            // set.
                            if (dataListener != null) {
                                clickListener.onAvatarClick(view, feeling);
                            }
                        }
                    });
                    // INVISIBLE rather than GONE keeps the tag's space in the layout whether or
                    // not the commenter is the author.
                    if(dataListener.isAuthor(feeling)){
                        viewHolder.authTag.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.authTag.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.userName.setText(UnicodeUtil.UnicodeToUtf(feeling.NickName));

                    BigDecimal gmtCreated = null;
                    // A null result means CreateTime could not be read. lastTime then stays null
                    // and the time text is empty.
                    gmtCreated = FeelingUtil.parseTimestamp(feeling.CreateTime);

                    if (gmtCreated != null) {
                        BigDecimal currentDate = new BigDecimal(System.currentTimeMillis());
                        // A creation time ahead of the device clock is clamped to now, so the
                        // relative time never goes negative. For example, a time 5 minutes in the
                        // future is treated as posted at the current moment.
                        if (gmtCreated.compareTo(currentDate) > 0)
                            gmtCreated = currentDate;
                        lastTime = CommunityUtil.ComputingTime(context, gmtCreated, currentDate);
                    }

                    viewHolder.sendTime.setText(lastTime);
                    // Zero-size UNSPECIFIED specs let a view measure its natural, unconstrained
                    // width.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);

                    viewHolder.sendTime.measure(w, h);
                    int timeWidth = viewHolder.sendTime.getMeasuredWidth();
                    int layoutWidth = timeWidth + 100 + 10 + 20;
                    int contentWidth = 0;
                    switch (viewType) {
                        case typeLeftText:
                            viewHolder.contentText.setText(UnicodeUtil.UnicodeToUtf(feeling.Content));
                            viewHolder.contentText.measure(w,h);
                            contentWidth = viewHolder.contentText.getMeasuredWidth();
                            break;

                        case typeRightText:
                            viewHolder.contentText.setText(UnicodeUtil.UnicodeToUtf(feeling.Content));
                            viewHolder.contentText.measure(w,h);
                            contentWidth = viewHolder.contentText.getMeasuredWidth();
                            Util.dip2px(context, 36.0F);
                            break;

                        // An image comment's Content is a URL. When MimeTypeMap extracts "gif" as
                        // the extension (for example from a path ending "a.gif"), the emoji
                        // background shows first and setUrlForDetail loads the image. If that
                        // fails, setUrl retries, and only a second failure leaves the background.
                        // Other URLs load with the topic placeholder, and a null or empty URL
                        // shows the placeholder directly.
                        case typeLeftImage:
                            String url = UnicodeUtil.UnicodeToUtf(feeling.Content);
                            final CachedImageView iconImage = viewHolder.contentImage;
                            if ("gif".equals(android.webkit.MimeTypeMap.getFileExtensionFromUrl(url))) {
                                iconImage.setImageResource(R.drawable.emo_item_bg);
                                iconImage.setUrlForDetail(url, new CacheViewOperator.CachedImageViewListener() {
                                    @Override
                                    public void onFinished(boolean success) {
                                        if(!success){
                                            iconImage.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                                                @Override
                                                public void onFinished(boolean success) {
                                                    if (!success) {
                                                        iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.emo_item_bg));
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                if (url != null && !url.isEmpty()) {
                                    viewHolder.contentImage.setUrl(url, R.drawable.topic_default, new CacheViewOperator.CachedImageViewListener() {
                                        @Override
                                        public void onFinished(boolean success) {
                                            if (!success) {
                                                iconImage.setImageResource(R.drawable.topic_default);
                                            }
                                        }
                                    });
                                } else {
                                    viewHolder.contentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_default));
                                }
                            }
                            viewHolder.contentImage.measure(w, h);
                            break;

                        // Follows the same loading rules as the left image row.
                        case typeRightImage:
                            String url1 = UnicodeUtil.UnicodeToUtf(feeling.Content);
                            final CachedImageView iconImage0 = viewHolder.contentImage;
                            if ("gif".equals(android.webkit.MimeTypeMap.getFileExtensionFromUrl(url1))) {
                                iconImage0.setImageResource(R.drawable.emo_item_bg);
                                iconImage0.setUrlForDetail(url1, new CacheViewOperator.CachedImageViewListener() {
                                    @Override
                                    public void onFinished(boolean success) {
                                        if(!success){
                                            iconImage0.setUrl(url1, new CacheViewOperator.CachedImageViewListener() {
                                                @Override
                                                public void onFinished(boolean success) {
                                                    if (!success) {
                                                        iconImage0.setImageDrawable(context.getResources().getDrawable(R.drawable.emo_item_bg));
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                if (url1 != null && !url1.isEmpty()) {
                                    viewHolder.contentImage.setUrl(url1, R.drawable.topic_default, new CacheViewOperator.CachedImageViewListener() {
                                        @Override
                                        public void onFinished(boolean success) {
                                            if (!success) {
                                                iconImage0.setImageResource(R.drawable.topic_default);
                                            }
                                        }
                                    });
                                } else {
                                    viewHolder.contentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_default));
                                }
                            }
                            viewHolder.contentImage.measure(w, h);
                            break;
                    }

                    // PraiseCount must be non-null; NumberUtil formats the count for display.
                    viewHolder.praiseText.setText(NumberUtil.formatNumber(feeling.PraiseCount.longValue()));
                    viewHolder.praiseButton.setClickable(true);
                    // An already-praised comment shows the selected state and its button is
                    // disabled so it cannot be pressed again. The praise click listener is
                    // attached only in the unpraised branch.
                    if (feeling.HasPraised) {
                        viewHolder.praiseButton.setSelected(true);
                        viewHolder.praiseText.setSelected(true);
                        viewHolder.praiseButton.setEnabled(false);
                    } else {
                        viewHolder.praiseButton.setSelected(false);
                        viewHolder.praiseButton.setEnabled(true);
                        viewHolder.praiseText.setSelected(false);
                        viewHolder.praiseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dataListener.onPraiseClick(feeling);
                            }
                        });
                    }
                    // Text rows have a null contentImage, so the more callback receives the text
                    // view; image rows pass the image instead.
                    final ImageView imageView = viewHolder.contentImage;
                    final TextView textView = viewHolder.contentText;
                    viewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(dataListener!=null){
                                if(imageView==null){
                                    clickListener.onMoreClick(textView,feeling);
                                }else{
                                    clickListener.onMoreClick(imageView,feeling);
                                }
                            }
                        }
                    });
                }
                break;
        }

        return converView;
    }

    /**
     * View references for the header row, looked up once per inflated header and kept as its tag.
     */
    public class ViewHolderHead {
        public RelativeLayout titleLayout;
        public TextView backButton;
        public TextView shareButton;

        public ImageView comicImage;

        public RelativeLayout goodsLayout;
        public RecyclerView goodsList;

        public TextView titleText;
        public TextView introText;

        public CacheCropImageView authorIcon;
        public TextView authorName;
        public ImageView followButton;
        public TextView viewCountText;

        public RatingBar ratingBar;
        public TextView scoreButton;
        public TextView ratingTimesText;
        public TextView ratingPointText;

        public AutoBreakLineView tagLayout;

        public RelativeLayout commentTitleLayout;
        public ViewGroup hotButton;
        public ViewGroup newButton;

        private View clearWatermarkLayout;
        private TextView clearWatermarkText;
        private LinearLayout clearLayout;
        private RelativeLayout emptyLayout;

        private int watermarkState = 0; // 1: the watermark is removed through a video ad

        public View rootView;
    }

    /**
     * View references for a comment row. contentImage is set only for the image layouts.
     */
    public class ViewHolder {
        public RelativeLayout parentLayout;
        public RelativeLayout contentLayout;

        public CachedImageCircleView headIcon;
        public TextView authTag;
        public TextView userName;
        public TextView sendTime;
        public TextView contentText;
        public CachedImageView contentImage;
        public TextView praiseText;
        public ImageView praiseButton;
        public ImageView statusButton;
    }


    public List<Feeling> getFeelings() {
        return feelings;
    }

    /**
     * A null list is ignored and the current one kept, but the view is refreshed either way.
     */
    public void setFeelings(List<Feeling> feelings) {
        if (feelings != null) {
            this.feelings = feelings;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place to the list passed to setFeelings, so the caller's list object grows too.
     * Before any non-null setFeelings, the new items are dropped and only a refresh happens.
     */
    public void addFeelings(List<Feeling> feelings) {
        if (this.feelings != null) {
            this.feelings.addAll(feelings);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Hands the items to the shared goods adapter used by the header's carousel.
     */
    public void setGoods(List<ProductItem> goods) {
        goodsAdapter.setItems(goods);
    }

    public void setClickListener(ComicInfoComitClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Taps the adapter hands back to its host: the avatar tap with the avatar view, and the more
     * button with the comment's content view.
     */
    public interface ComicInfoComitClickListener {
        void onAvatarClick(View view, Feeling feeling);

        void onMoreClick(View view, Feeling feeling);
    }

    /**
     * Per-comment decisions and actions supplied by the host. isAuthor controls the author tag,
     * isBlocked selects the blocked rendering, onPraiseClick fires from unpraised rows, and
     * onContentClick fires from taps on blocked rows.
     */
    public interface DataListener{
        boolean isAuthor(Feeling feeling);
        boolean isBlocked(Feeling feeling);
        void onPraiseClick(Feeling feeling);
        void onContentClick();
    }
}
