/*
 * Drives a RecyclerView home feed from one list of UIRandomCaricatureBean rows. Each row's MUIType
 * picks its holder and its binding: 3 for the avatar chooser, 1 for the filter keywords, 2 for a
 * banner, 4 for an ad slot, 0 for a cartoon or emoticon card, and -1 for the trailing "more"
 * footer. setData rebuilds the list with the two header rows, the content and, for unsubscribed
 * users, an ad row, loading a fresh AdView first. onCreateViewHolder and onBindViewHolder then
 * dispatch on the same type codes. Card binding sizes the cell, decides whether the item is
 * locked, starts rendering through SSRenderUtilNew and routes taps to the ComicGifClickListerner
 * given by the hosting activity, while filter toggles, the render-in-progress flag and the shared
 * AdView live in adapter fields that persist across rebinds.
 */
package net.telrevan.aimee.emoticon.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.raltanor.headportrait.R;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.aalogin.SSLoginUtil;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.fragment.HomeCGBannerView;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.emoticon.view.HeadCountChooseViewAll;
import net.telrevan.aimee.utils.GoogleSubscriptionUtil;
import net.telrevan.aimee.utils.KUtil;
import net.telrevan.aimee.utils.ScreenConstants;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.view.SystemBlackToast;
import net.telrevan.config.SharedPreferencesManager;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;
import net.telrevan.renderutils.SSRenderBean;
import net.telrevan.renderutils.SSRenderUtil;
import net.telrevan.renderutils.SSRenderUtilNew;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComicGifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds every adapter row, not only content. After setData, index 0 is the avatar chooser,
     * index 1 the keyword bar, content starts at contentOffset, and an ad row may sit at index 5.
     * Adapter positions map one-to-one onto this list, with the footer at position beans.size()
     * when getItemCount counts it.
     */
    List<UIRandomCaricatureBean> beans = new ArrayList<>();
    MainHomeActivity activity;
    /**
     * The ad, VIP, avatar-change and locked-favourite handlers call this without a null check, so
     * the activity is expected to pass a non-null listener.
     */
    ComicGifClickListerner clickListener;
    private String cartoonFilter = "0"; // "0" 所有 "1"只看卡通 "2"只看表情
    private String keywordFilter = "0"; // "0"所有 "2"vip
    /**
     * Toggle state of the cartoon and emoticon keyword chips, each 0 (off) or 1 (on);
     * cartoonFilter is recomputed from both whenever either chip is tapped.
     */
    private int caricatureFilterOn = 0;
    private int emotionFilterOn = 0;
    /**
     * Set to 2 by setData, the index of the first content row; the card at exactly this position
     * is the only one that can show the refresh hint.
     */
    private int contentOffset;//内容偏移量 header+keyword .....

    public ComicGifAdapter(MainHomeActivity activity, ComicGifClickListerner clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Footer row; its type -1 is never stored in beans but returned by getItemViewType for the
     * position just past the list. The view found by R.id.card is assigned to a LinearLayout
     * field, so the layout must declare it as one.
     */
    public class BottomMoreHolder extends RecyclerView.ViewHolder {
        public LinearLayout moreLayout;

        public BottomMoreHolder(View itemView) {
            super(itemView);
            moreLayout = itemView.findViewById(R.id.card);
        }
    }

    /**
     * Holds a HomeCGBannerView that onBindViewHolder attaches to the activity and refreshes on
     * every bind.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {
        public HomeCGBannerView bannerView;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.bannerView);
        }
    }

    //关键字
    public class KeyWordsHolder extends RecyclerView.ViewHolder {
        /**
         * Three filter chips; their click handlers are attached in onBindViewHolder and switch the
         * tapped chip between the blue and gray backgrounds.
         */
        public TextView vipTextView;
        public TextView caricatureTextView;
        public TextView emotionTextView;

        public KeyWordsHolder(View itemView) {
            super(itemView);
            vipTextView = itemView.findViewById(R.id.tv_vip);
            caricatureTextView = itemView.findViewById(R.id.tv_caricature);
            emotionTextView = itemView.findViewById(R.id.tv_emotions);
        }
    }

    // 头像选择holder
    public class HeadChooseHolder extends RecyclerView.ViewHolder {
        /**
         * Avatar count chooser; onBindViewHolder calls refresh() on every bind before registering
         * the change listener again.
         */
        public HeadCountChooseViewAll headChooseView;

        public HeadChooseHolder(View itemView) {
            super(itemView);
            headChooseView = itemView.findViewById(R.id.headCountChooseView);
        }
    }

    //广告Holder
    public class AdvHolder extends RecyclerView.ViewHolder {

        /**
         * Empty container into which the adapter's single AdView is placed at bind time.
         */
        public FrameLayout adContainer;

        public AdvHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_native_ad);
        }
    }

    /**
     * Card holder; implementing SSRenderUtilNew.SSRenderHolder hands the render utility the
     * progress bar, fail icon and image view through the three getters below.
     */
    public class ComicGifHolder extends RecyclerView.ViewHolder implements SSRenderUtilNew.SSRenderHolder {

        public boolean isSelected = false;
        public boolean isLoading = false;
        public RelativeLayout favoriteLayout;
        public LinearLayout advLayout;
        public LinearLayout vipLayout;
        public LinearLayout advOrVipLayout;
        public RelativeLayout sideLayout;
        public RelativeLayout storeLayout;
        public RelativeLayout hdLayout;
        public CardView cardView;
        public RelativeLayout contentLayout;
        public SimpleDraweeView gifView;
        public ProgressBar progressBar;
        public ImageView failView;
        public ImageView lockIcon;
        public ImageView badgeIcon;
        public LinearLayout parentLayout;
        public ImageButton photoButton;
        public TextView refreshText;


        public ComicGifHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            contentLayout = itemView.findViewById(R.id.rlt_gifcontent);
            gifView = itemView.findViewById(R.id.playgif);
            // Square ratio on the image view itself; the surrounding contentLayout still gets an
            // explicit width and height on each bind.
            gifView.setAspectRatio(1.0f);
            progressBar = itemView.findViewById(R.id.palygif_progress);
            failView = itemView.findViewById(R.id.palygif_fail);
            lockIcon = itemView.findViewById(R.id.img_lock);
            badgeIcon = itemView.findViewById(R.id.iv_badge);
            favoriteLayout = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
            sideLayout = itemView.findViewById(R.id.rlt_collect);
            storeLayout = itemView.findViewById(R.id.btn_store);
            hdLayout = itemView.findViewById(R.id.btn_hd);
            parentLayout = itemView.findViewById(R.id.llt_gifparent);
            photoButton = itemView.findViewById(R.id.btn_photo);
            refreshText = itemView.findViewById(R.id.tv_refresh);
            advOrVipLayout = itemView.findViewById(R.id.llt_advorvip);
            advLayout = itemView.findViewById(R.id.llt_adv);
            vipLayout = itemView.findViewById(R.id.llt_vip);
        }

        @Nullable
        @Override
        public View getProgressView() {
            return progressBar;
        }

        @Nullable
        @Override
        public View getFailView() {
            return failView;
        }

        @Nullable
        @Override
        public SimpleDraweeView getSsgifView() {
            return gifView;
        }
    }


    /**
     * Counts one extra footer position only when beans holds more than two rows. After setData the
     * two header rows are always present, so an empty result gives 2 positions and no footer,
     * while 10 cards give 2 headers + 10 cards + 1 ad + 1 footer = 14 positions when the ad row is
     * added.
     */
    @Override
    public int getItemCount() {
        int reValue = 1;
        if (beans.size() <= 2){
            reValue = beans.size();
        }else{
            reValue=beans.size()+1;
        }

        return reValue;
    }

    /**
     * more 代替上面的loadingview
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Positions past the end of beans, that is the extra footer position counted by
        // getItemCount, keep -1, which onCreateViewHolder sends to its default footer branch.
        int uitype = -1;
        if (position < beans.size()) {
            uitype = beans.get(position).getMUIType();
        }
        return uitype;
    }

    /**
     * Marks the bean and the heart view as favourited only when the store call in isFavorite
     * returns true. On false it shows a message chosen by the same cartoon-or-GIF test and opens
     * SubscriptionActivity. Called from setFavoriteClick directly for logged-in users and after a
     * successful login.
     */
    final void addFavorite(UIRandomCaricatureBean bean, View view, int position) {
        boolean state = isFavorite(bean);
        if (state) {
            view.setSelected(true);
            bean.setHasFavorate(true);
            new SystemBlackToast(activity, activity.getString(R.string.emoticons_addfavorite)).show();
        } else {
            int msgResId = (bean.getResourceTypeId() == 1 || bean.getHasGif()) ? R.string.favorite_caricatures_reach_limit : R.string.favorite_stickers_reach_limit;
            new SystemBlackToast(activity, activity.getResources().getString(msgResId)).show();
            SubscriptionActivity.start(activity);
        }

    }

    /**
     * Performs the add rather than a lookup: beans of resource type 1 or with a GIF go to the
     * cartoon favourites, all others to the emoticon favourites, and the boolean from that add
     * call is returned.
     */
    boolean isFavorite(UIRandomCaricatureBean bean) {
        if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
            return SSDataProvider.INSTANCE.addFavoriteCartoon(activity, bean.toUICartoonBean().toFavBean());
        }
        return SSDataProvider.INSTANCE.addFavoriteEmoticon(activity, bean.toUIEmoticonBean().toFavBean());
    }

    /**
     * Uses the same type-1-or-GIF test as isFavorite, so a bean is removed by resource code from
     * the store it was added to.
     */
    void removeFavorite(UIRandomCaricatureBean bean) {
        if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
            SSDataProvider.INSTANCE.removeFavoriteCartoon(activity, bean.getResourceCode());
        } else {
            SSDataProvider.INSTANCE.removeFavoriteEmoticon(activity, bean.getResourceCode());
        }
    }

    /**
     * Converts through Util.dip2px using the activity; used here for the 15dp side margins of each
     * card.
     */
    int dipToPx(int dip) {
        return Util.dip2px(activity, dip);
    }

    /**
     * Static, so the flag is shared by every instance of this adapter; when true, the card at
     * contentOffset shows the refresh hint, which calls onMoreClick like the footer.
     */
    public static boolean showHint = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type codes as onCreateViewHolder, and each branch casts the
        // holder, so a bean's MUIType must match the holder created for its position. Every branch
        // sets its listeners anew because holders are recycled between positions.
        int uitype = getItemViewType(position);
        switch (uitype) {
            case -1: {
                // Footer: a tap asks the host for more items through onMoreClick.
                BottomMoreHolder moreHolder = (BottomMoreHolder) holder;
                moreHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onMoreClick();
                        }
                    }
                });
                return;
            }
            case 1: {
                KeyWordsHolder keyWordsHolder = (KeyWordsHolder) holder;
                keyWordsHolder.vipTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            // Toggles between "0" (all) and "2" (VIP) and reports the new value.
                            // The state lives in the adapter field rather than on the view, so it
                            // survives this holder being rebound.
                            if (keywordFilter.equals("0")) {
                                keywordFilter = "2";
                                keyWordsHolder.vipTextView.setBackgroundResource(R.drawable.li_ct_all_bg_blue);
                                keyWordsHolder.vipTextView.setTextColor(activity.getResources().getColor(R.color.C4));
                                clickListener.onKeywordFilterChanged(keywordFilter);
                            } else {
                                keywordFilter = "0";
                                keyWordsHolder.vipTextView.setBackgroundResource(R.drawable.li_ct_all_bg_gray);
                                keyWordsHolder.vipTextView.setTextColor(activity.getResources().getColor(R.color.C30));
                                clickListener.onKeywordFilterChanged(keywordFilter);
                            }
                        }
                    }
                });
                keyWordsHolder.caricatureTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            // The two chips together define cartoonFilter: only cartoon on gives
                            // "1", only emoticon on gives "2", and both off or both on give "0".
                            // For example, with emoticon already on, turning cartoon on yields "0"
                            // and turning it off again yields "2".
                            if (caricatureFilterOn == 0) {
                                caricatureFilterOn = 1;

                                if (emotionFilterOn == 0) {
                                    cartoonFilter = "1";
                                } else {
                                    cartoonFilter = "0";
                                }
                                keyWordsHolder.caricatureTextView.setBackgroundResource(R.drawable.li_ct_all_bg_blue);
                                keyWordsHolder.caricatureTextView.setTextColor(activity.getResources().getColor(R.color.C4));
                                clickListener.onEmotionFilterChanged(cartoonFilter);
                            } else {
                                caricatureFilterOn = 0;

                                if (emotionFilterOn == 0) {
                                    cartoonFilter = "0";
                                } else {
                                    cartoonFilter = "2";
                                }
                                keyWordsHolder.caricatureTextView.setBackgroundResource(R.drawable.li_ct_all_bg_gray);
                                keyWordsHolder.caricatureTextView.setTextColor(activity.getResources().getColor(R.color.C30));
                                clickListener.onEmotionFilterChanged(cartoonFilter);

                            }
                        }
                    }
                });
                keyWordsHolder.emotionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            // Mirror of the cartoon chip: with cartoon off, turning emoticon on
                            // gives "2"; with cartoon on it gives "0". Turning emoticon off leaves
                            // "1" or "0" depending on the cartoon chip.
                            if (emotionFilterOn == 0) {
                                emotionFilterOn = 1;

                                if (caricatureFilterOn == 0) {
                                    cartoonFilter = "2";
                                } else {
                                    cartoonFilter = "0";
                                }
                                keyWordsHolder.emotionTextView.setBackgroundResource(R.drawable.li_ct_all_bg_blue);
                                keyWordsHolder.emotionTextView.setTextColor(activity.getResources().getColor(R.color.C4));
                                clickListener.onEmotionFilterChanged(cartoonFilter);
                            } else {
                                emotionFilterOn = 0;

                                if (caricatureFilterOn == 0) {
                                    cartoonFilter = "0";
                                } else {
                                    cartoonFilter = "1";
                                }
                                keyWordsHolder.emotionTextView.setBackgroundResource(R.drawable.li_ct_all_bg_gray);
                                keyWordsHolder.emotionTextView.setTextColor(activity.getResources().getColor(R.color.C30));
                                clickListener.onEmotionFilterChanged(cartoonFilter);
                            }
                        }
                    }
                });
                return;
            }
            case 2: {
                // Binds the activity before asking the view to update its banners;
                // notifyBannerChanged triggers this branch again for the first type-2 row.
                BannerHolder bannerHolder = (BannerHolder) holder;
                bannerHolder.bannerView.bindActivity(activity);
                bannerHolder.bannerView.updateBanners();
                return;
            }
            case 3: {
                final HeadChooseHolder headChooseHolder = (HeadChooseHolder) holder;
                headChooseHolder.headChooseView.refresh();
                headChooseHolder.headChooseView.setListerner(new HeadCountChooseViewAll.HeadChangedListerner() {
                    @Override
                    public void onHeadChanged(@NotNull String headType) {
                        // An empty head type sets the application-wide typeCode to "6" and shows a
                        // hint toast, and any other value sets it to "0"; in both cases the choice
                        // is then forwarded to the host.
                        if (StringUtils.isEmpty(headType)){
                            CrashApplicationLike.getInstance().typeCode = "6";
                            new SystemBlackToast(activity, activity.getString(R.string.tapping_on_no_avatar_tips)).show();
                        }else{
                            CrashApplicationLike.getInstance().typeCode = "0";
                        }
                        clickListener.onHeadTypeChanged(headType);
                    }
                });
                return;
            }
            case 4: {
                // Nothing is shown until loadAd has created adView. The container is emptied first
                // so a rebind replaces its earlier content instead of adding to it.
                AdvHolder advHolder = (AdvHolder) holder;
                if (adView != null) {
                    advHolder.adContainer.removeAllViews();
                    advHolder.adContainer.addView(adView);
                }
                return;
            }
            case 0: {
                final ComicGifHolder comicHolder = (ComicGifHolder) holder;
                final UIRandomCaricatureBean bean = beans.get(position);
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) comicHolder.contentLayout.getLayoutParams();
                // Card width is the screen width minus 15dp on each side. Cartoons and GIFs get a
                // taller cell: with itemWidth 1000 px the height is (int)(1000 × 1.4121212) = 1412
                // px, while still emoticons stay square at 1000 px.
                int itemWidth = ScreenConstants.getScreenWidth() - dipToPx(15) * 2;
                int itemHeight;
                if (bean.getResourceTypeId() == 1 || bean.getHasGif()) {
                    itemHeight = (int) (itemWidth * 1.4121212f);
                } else {
                    itemHeight = itemWidth;
                }
                contentParams.width = itemWidth;
                contentParams.height = itemHeight;
                comicHolder.contentLayout.setLayoutParams(contentParams);
                comicHolder.contentLayout.requestLayout();

                // Lets the row follow the content height just assigned rather than any fixed
                // height the item view carried.
                comicHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // Status views are hidden at the start of every bind because the holder may have
                // shown progress, failure or a lock for another bean; the lock check below sets
                // the lock icon again when needed.
                comicHolder.progressBar.setVisibility(View.INVISIBLE);
                comicHolder.failView.setVisibility(View.INVISIBLE);
                comicHolder.lockIcon.setVisibility(View.INVISIBLE);

                //refresh
                if (contentOffset == position && showHint) {
                    comicHolder.refreshText.setVisibility(View.VISIBLE);
                } else {
                    comicHolder.refreshText.setVisibility(View.GONE);
                }

                comicHolder.refreshText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onMoreClick();
                        }
                    }
                });

                boolean isLocked = false;
                // Locked means the user is not subscribed, the bean requires a paid view, and
                // DailyUtil reports no unlock for its resource code; a subscriber is therefore not
                // locked.
                if (!GoogleSubscriptionUtil.isSubscribed() && bean.getNeedPayView() && !DailyUtil.isUnlocked(bean.getResourceCode())) {
                    isLocked = true;
                }
                // Locked cards show the lock and the ad-or-VIP panel. Unlocked cards hide the
                // whole panel with GONE, which also hides advLayout without changing that view's
                // own visibility.
                if (isLocked) {//adv or vip
                    comicHolder.lockIcon.setVisibility(View.VISIBLE);
                    comicHolder.advOrVipLayout.setVisibility(View.VISIBLE);
                    comicHolder.advLayout.setVisibility(View.VISIBLE);
                } else {
                    comicHolder.lockIcon.setVisibility(View.GONE);
                    comicHolder.advOrVipLayout.setVisibility(View.GONE);
                }
                // Captured by the click handlers below: on a locked card, taps on the image, HD
                // button, photo button and favourite all go to onItemPlay instead of their normal
                // action.
                final boolean finalLock = isLocked;
                comicHolder.advLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ad unlock path runs only when JumpUtil.canClick() returns true; the
                        // VIP and panel handlers below have no such gate.
                        if (JumpUtil.canClick()) {
                            clickListener.onAdvClick(bean, position, comicHolder.gifView);
                        }
                    }
                });
                // Taps on the VIP button and on the surrounding panel both go to onItemPlay with
                // the card's bean and position.
                comicHolder.vipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemPlay(bean, position);
                    }
                });
                comicHolder.advOrVipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemPlay(bean, position);
                        }
                    }
                });

                // The side collect area hands favouriting to the host through onFavoriteClick,
                // separate from favoriteLayout, which this adapter handles itself in
                // setFavoriteClick.
                comicHolder.sideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onFavoriteClick(bean, comicHolder.gifView);
                        }

                    }
                });

                //gifView
                comicHolder.gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            if (finalLock) {
                                clickListener.onItemPlay(bean, position);
                            } else {
                                clickListener.onPreviewClick(bean, comicHolder.gifView);
                            }
                        }
                    }
                });

                // A placeholder is set before rendering so a recycled holder does not keep the
                // previous bean's image; type-1 cartoons then switch to the other placeholder
                // variant from KUtil.
                comicHolder.gifView.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPlaceholderRes(true, true)));
                if (bean.getResourceTypeId() == 1) {
                    comicHolder.gifView.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPlaceholderRes(false, false)));
                }
                //renderImg
                boolean isHdLock = false;
                boolean isBusinessCard = false;
                boolean isFavorite = false;
                // isHdLock is passed to the render calls. For type-1 cartoons it is true for
                // non-subscribers. For emoticons it is recomputed below: true only for
                // non-subscribers on GIF emoticons, while still emoticons get isBusinessCard true
                // instead.
                if (!GoogleSubscriptionUtil.isSubscribed() && bean.getResourceTypeId() == 1) {
                    isHdLock = true;
                }
                final SSRenderBean renderBean = bean.toSSRenderBean();
                if (renderBean.getResourceTypeId() == 1) {//1卡通
                    // Only resource type 1 is checked against the cartoon table here; every other
                    // bean, GIF or not, is checked against the emoticon table in the branch below.
                    isFavorite = DBManage.INSTANCE.isFavorateCartoon(bean.getResourceCode());
                    SSRenderUtilNew.INSTANCE.renderCartoon(activity, comicHolder, renderBean, 1, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NotNull String renderImgPath) {
                            bean.setMyRenderPath(renderImgPath); //多保存一份本地路径
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    }, isHdLock);
                } else {
                    isFavorite = DBManage.INSTANCE.isFavorateEmoticon(bean.getResourceCode());
                    if (renderBean.getHasGif()) {
                        isHdLock = !GoogleSubscriptionUtil.isSubscribed();
                        isBusinessCard = false;
                    } else {
                        isHdLock = false;
                        isBusinessCard = true;
                    }
                    SSRenderUtilNew.INSTANCE.renderEmoticon(activity, comicHolder, renderBean, 1, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NotNull String renderImgPath) {
                            bean.setMyRenderPath(renderImgPath); //多保存一份本地路径
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    }, isBusinessCard, isHdLock);
                }

                //isHd
                boolean isHd = false;
                // The HD button appears only on type-1 cartoons whose bean needs paid HD; a tap
                // goes to onItemPlay on a locked card, otherwise to onHdClick.
                if (bean.getResourceTypeId() == 1) {
                    isHd = bean.getNeedPayHD();
                } else {
                    isHd = false;
                }

                comicHolder.hdLayout.setVisibility(isHd ? View.VISIBLE : View.GONE);
                comicHolder.hdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            if (finalLock) {
                                clickListener.onItemPlay(bean, position);
                            } else {
                                clickListener.onHdClick(bean, comicHolder.gifView);
                            }
                        }
                    }
                });

                // Download is not gated by the lock and goes straight to onDownloadClick.
                comicHolder.storeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onDownloadClick(bean);
                        }
                    }
                });

                comicHolder.photoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalLock) {
                            if (clickListener != null) {
                                clickListener.onItemPlay(bean, position);
                            }
                        } else {
                            // Cancelling the loading dialog clears renderActive, so a render that
                            // finishes afterwards hides the dialog but does not open the camera.
                            UIUtil.getInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    renderActive = false;
                                }
                            });
                            // Cleared again on success and on failure, so it stays true only while
                            // this render is pending and the dialog is up.
                            renderActive = true;
                            if (renderBean.getHasGif()) {
                                // GIF beans are switched to render type 1 before this full render;
                                // the change is made on the renderBean created for this bind,
                                // which the intent below also carries.
                                renderBean.setRenderType(1);
                            }
                            SSRenderUtil.INSTANCE.render(activity, null, renderBean, new SSRenderUtil.SSRenderUtilListener() {
                                @Override
                                public void onRenderSuc(@NotNull String path) {
                                    UIUtil.getInstance().hideLoading();

                                    if (renderActive) {
                                        // On success with the dialog not cancelled, the rendered
                                        // path, resource code, GIF flag, type id and the render
                                        // bean itself go to CustomCameraActivity; putExtra accepts
                                        // the bean only as a Serializable or Parcelable.
                                        Intent i = new Intent(activity, CustomCameraActivity.class);
                                        i.putExtra("resCode", renderBean.getResCode());
                                        i.putExtra("hasGif", renderBean.getHasGif());
                                        i.putExtra("comicmakepath", path);
                                        i.putExtra("resourceTypeId", renderBean.getResourceTypeId());
                                        i.putExtra("renderBean", renderBean);
                                        i.putExtra("headInfoBeanListString", "");
                                        activity.startActivity(i);
                                    }
                                    renderActive = false;
                                }

                                @Override
                                public void onRenderFail() {
                                    UIUtil.getInstance().hideLoading();
                                    renderActive = false;
                                }
                            }, false);
                        }
                    }
                });
                // The database favourite state is stored on the bean first, since setFavoriteClick
                // reads bean.getHasFavorate() for the heart's initial selection.
                bean.setHasFavorate(isFavorite);
                setFavoriteClick(comicHolder.favoriteLayout, bean, position, isLocked);
                return;
            }
        }
    }


    /**
     * Single flag shared by all photo-button renders of this adapter; set on each tap and cleared
     * when that render succeeds, fails or its dialog is cancelled.
     */
    boolean renderActive = true;

    /**
     * One AdView for the whole adapter, created by loadAd and placed into the container on every
     * ad-row bind.
     */
    private AdView adView;

    // 收藏按钮
    private void setFavoriteClick(final View collectLayout, final UIRandomCaricatureBean bean, final int position, final boolean isLocked) {
        // Re-enables the view and seeds its selected state from the bean on each bind; from then
        // on the view's selected state decides whether a tap adds or removes.
        collectLayout.setEnabled(true);
        collectLayout.setSelected(bean.getHasFavorate());
        final String codeType = bean.getResourceCode();
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locked cards do not toggle; the tap is sent to onItemPlay instead.
                if (isLocked) {
                    clickListener.onItemPlay(bean, position);
                    return;
                }

                // Removal sends the cancel event, deletes from the matching store and updates both
                // view and bean before the toast.
                if (collectLayout.isSelected()) {
                    EventManager.INSTANCE.sendEvent(EventTypes.Emoticon_Like_Cancel, codeType);
                    removeFavorite(bean);
                    collectLayout.setSelected(false);
                    bean.setHasFavorate(false);
                    new SystemBlackToast(activity, activity.getString(R.string.prompt_removed_favourite)).show();
                } else {
                    // The like event fires before adding only when the stored isLogin preference
                    // is true. Otherwise login starts, and a successful login adds the favourite
                    // without sending that event, while a failed login does nothing.
                    if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                        EventManager.INSTANCE.sendEvent(EventTypes.Emoticon_Like, codeType);
                        addFavorite(bean, collectLayout, position);
                    } else {
                        SSLoginActUtil.Companion.startLogin(activity, new SSLoginUtil.SSLoginListerner() {
                            @Override
                            public void onSuccess() {
                                addFavorite(bean, collectLayout, position);
                            }

                            @Override
                            public void onFail(int errcode) {
                            }
                        });

                    }

                }
            }
        });

    }

    /**
     * Destroys any previous AdView before building a new one, so the adapter holds at most one;
     * the ad is requested at the fixed MEDIUM_RECTANGLE size and the listener ignores both load
     * success and failure. Called from setData each time while the user is not subscribed.
     */
    private void loadAd(Activity activity) {
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        int width = CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth());
        AdSize adSize = new AdSize(width, width * 5 / 6);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    /**
     * Rebuilds the whole row list without calling any notify method, so the caller must refresh
     * the RecyclerView itself. Unsubscribed users get a new AdView first, which is what allows an
     * ad row to be inserted near the end of this method.
     */
    public void setData(List<UIRandomCaricatureBean> caricatureList) {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            loadAd(activity);
        }
        // Headers are each inserted at index 0, so the avatar chooser (type 3) ends up at index 0
        // and the keyword bar (type 1) at index 1.
        beans.clear();
        //关键字
        UIRandomCaricatureBean keyWordsBean = new UIRandomCaricatureBean();
        keyWordsBean.setMUIType(1);
        beans.add(0, keyWordsBean);

        UIRandomCaricatureBean headChooseBean = new UIRandomCaricatureBean();
        headChooseBean.setMUIType(3);
        beans.add(0, headChooseBean);

        contentOffset = 2; //有两个header
        // A null list leaves only the two headers, which getItemCount reports as two positions
        // with no footer; an empty list below ends the same way.
        if (beans == null || caricatureList == null) {
            return;
        }
        beans.addAll(caricatureList);
        if (caricatureList.size() == 0) {
            return;
        }
        // The ad row goes to index 5 only when beans has at least six rows, that is four or more
        // content items; with the two headers first, it lands after the third content card and
        // moves the fourth to index 6.
        if (!GoogleSubscriptionUtil.isSubscribed() && adView != null) {
            if (beans.size() > 5) {
                UIRandomCaricatureBean adBean = new UIRandomCaricatureBean();
                adBean.setMUIType(4);
                beans.add(5, adBean);
            }
        }
    }

    /**
     * Notifies only the first type-2 row found and stops there; with no banner row in the list,
     * nothing is notified.
     */
    public void notifyBannerChanged() {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getMUIType()==2){
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Inflates one layout per type code; any other type, including the -1 returned for the footer
     * position, gets the footer layout from the default branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {

            case 3: {
                holder = new HeadChooseHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.li_ct_headchooseitem, parent, false));
                break;
            }
            case 2: {
                holder = new BannerHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.li_ct_gif_banneritem, parent, false));
                break;
            }

            case 1: {
                holder = new KeyWordsHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.li_ct_keyworditem, parent, false));
                break;
            }
            case 0: {
                holder = new ComicGifHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.li_ct_gif_ctitem, parent, false));
                break;
            }
            case 4: {
                holder = new AdvHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.li_ct_gif_advitem, parent, false));
                break;
            }

            default: {
                holder = new BottomMoreHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.discover_all_bottom_more, parent, false));
                break;
            }

        }
        return holder;
    }

    /**
     * Callbacks to the host; onItemPlay is the common route for locked cards and for the VIP and
     * panel taps, while preview, HD and the photo render run only on unlocked cards.
     */
    public interface ComicGifClickListerner {
        void onHeadTypeChanged(String type);

        /**
         * Receives the combined cartoonFilter value "0", "1" or "2" from either chip, not which
         * chip was tapped.
         */
        void onEmotionFilterChanged(String type);

        /**
         * Receives "0" or "2" from the VIP chip.
         */
        void onKeywordFilterChanged(String type);

        void onPreviewClick(UIRandomCaricatureBean gifBean, View imageView);//图片预览

        void onItemPlay(UIRandomCaricatureBean gifbean, int poistion);

        void onAdvClick(UIRandomCaricatureBean gifbean, int poistion, View imageView); //gif解锁

        void onFavoriteClick(UIRandomCaricatureBean gifbean, View image); //收藏操作

        void onDownloadClick(UIRandomCaricatureBean gifBean); //下载图片

        void onHdClick(UIRandomCaricatureBean gifBean, View imageView); //点击高清

        /**
         * Fired by the footer and by the refresh hint on the first content card.
         */
        void onMoreClick();


    }


}
