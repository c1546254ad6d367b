/*
 * Feeds a RecyclerView with a daily list of resources grouped under day headers, with ad rows and
 * a loading footer mixed in. setDailyResources flattens the incoming resources into beans, each
 * tagged with a row type (0 header, 1 resource card, 2 footer, 3 ad). getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on that same tag. Resource cards render their
 * image through SSRenderUtilNew, show a lock and upsell strip when the item needs payment, and
 * forward taps to the DailyNewClickListerner supplied by the host Activity. Favorites are added
 * and removed through SSDataProvider, and the photo button renders the resource again before
 * opening the camera screen.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews;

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
import java.util.Date;
import java.util.List;

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider;
import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aalogin.SSLoginActUtil;
import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyResource;
import net.telrevan.aimee.camera.activity.CustomCameraActivity;
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity;
import net.telrevan.aimee.emoticon.entitys.dailynew.DailyNewBean;
import net.telrevan.aimee.emoticon.holder.FooterViewHolder;
import net.telrevan.aimee.emoticon.util.CommonUtils;
import net.telrevan.aimee.emoticon.util.JumpUtil;
import net.telrevan.aimee.emoticon.util.LoadingState;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DailyNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Flat row list backing every adapter callback: RecyclerView position n is beans.get(n).
     * setDailyResources rebuilds it from scratch, and after that call it ends with exactly one
     * footer bean.
     */
    List<DailyNewBean> beans = new ArrayList<>();
    DailyNewClickListerner clickListener;
    /**
     * Set when the footer row is inflated in onCreateViewHolder and null until then, which is why
     * updateFooterState returns early on null.
     */
    View footerView;

    /**
     * Holds only the most recently created AdView. Every ad row binds this one instance, so it is
     * moved from container to container as rows are bound.
     */
    private AdView adView;

    /**
     * Callbacks for taps on a resource card. On locked (pay-view) cards, most taps go to
     * onPreviewClick instead of the action the button would normally trigger.
     */
    public interface DailyNewClickListerner {
        void onPreviewClick(DailyResource dailyResource);

        void onMoreClick(DailyResource dailyResource, View view);

        void onHdClick(DailyResource dailyResource, View view);

        void onVipClick(DailyResource dailyResource);

        void onFavoriteClick(DailyResource dailyResource, View view);

        void onStoreClick(DailyResource dailyResource);//去商店
    }

    /**
     * Cleared when the loading dialog opened by the photo button is cancelled. The render callback
     * checks it, so a cancelled render does not open the camera screen.
     */
    boolean isFavoriteEnabled = true;

    /**
     * The activity is used for strings, toasts, the loading dialog, login, favorites storage and
     * starting other screens. The listener receives all card taps.
     */
    public DailyNewAdapter(Activity activity, DailyNewClickListerner clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Header row for one day. titleText gets the formatted day text, and timeText is a second
     * label that onBindViewHolder shows only when DailyUtil.shouldShowTime2 allows it.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_time);
            timeText = (TextView) itemView.findViewById(R.id.tv_time2);
        }
    }

    /**
     * Ad row whose FrameLayout receives the shared AdView when bound.
     */
    public class AdvHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdvHolder(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.fl_native_ad);
        }
    }


    /**
     * Card for one resource. Implementing SSRenderHolder lets SSRenderUtilNew reach the fail,
     * progress and image views it toggles while rendering.
     */
    public class ComicGifHolder extends RecyclerView.ViewHolder implements SSRenderUtilNew.SSRenderHolder {
        public CardView cardView;
        public RelativeLayout contentLayout;
        public SimpleDraweeView gifView;
        public ProgressBar progressBar;
        public ImageView failView;
        public ImageView lockView;
        public RelativeLayout favoriteLayout,hdBadgeLayout;
        public RelativeLayout storeLayout;
        public RelativeLayout hdLayout;
        public LinearLayout gifParentLayout;
        public ImageButton photoButton;
        public TextView refreshText;
        public LinearLayout advOrVipLayout;
        public LinearLayout adLayout,vipLayout;

        public boolean isRenderingA = false;
        public boolean isRenderingB = false;

        public ComicGifHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rlt_gifcontent);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.playgif);
            // The image is square by default. onBindViewHolder sizes the surrounding contentLayout
            // per resource type.
            gifView.setAspectRatio(1);
            progressBar = (ProgressBar) itemView.findViewById(R.id.install_progress_view);
            failView = (ImageView) itemView.findViewById(R.id.palygif_fail);
            lockView = (ImageView) itemView.findViewById(R.id.img_lock);
            lockView = (ImageView) itemView.findViewById(R.id.img_lock);
            favoriteLayout = itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
            hdBadgeLayout = itemView.findViewById(R.id.emoticon_theme_content_item_hd_badge);
            storeLayout = itemView.findViewById(R.id.btn_store);
            hdLayout = itemView.findViewById(R.id.btn_hd);
            gifParentLayout = itemView.findViewById(R.id.llt_gifparent);
            photoButton = itemView.findViewById(R.id.btn_photo);
            refreshText = itemView.findViewById(R.id.tv_refresh);
            advOrVipLayout = itemView.findViewById(R.id.llt_advorvip);
            adLayout = itemView.findViewById(R.id.llt_adv);
            vipLayout = itemView.findViewById(R.id.llt_vip);
        }

        @Nullable
        @Override
        public View getFailView() {
            return this.failView;
        }

        @Nullable
        @Override
        public View getProgressView() {
            return this.progressBar;
        }

        @Nullable
        @Override
        public SimpleDraweeView getSsgifView() {
            return this.gifView;
        }
    }

    /**
     * Marks the indicator selected and the resource as favorited only when saveFavorite reports
     * success. A false result is treated as the favorites limit being reached. The message is
     * chosen by the same cartoon test as saveFavorite (type id 1 or has a gif), and the
     * subscription screen is then opened.
     */
    void addFavorite(final DailyResource resource, final View viewIndicator, final int position) {
        boolean isSuccess = saveFavorite(resource);
        if (isSuccess) {
            viewIndicator.setSelected(true);
            resource.setHasFavorate(true);
            SystemBlackToast systemBlackToast = new SystemBlackToast(activity, activity.getString(R.string.emoticons_addfavorite));
            systemBlackToast.show();
        } else {
            int warnTextId;
            if (resource.getResourceTypeId() == 1||resource.getHasGif()) {
                warnTextId = R.string.favorite_caricatures_reach_limit;
            } else {
                warnTextId = R.string.favorite_stickers_reach_limit;
            }


            SystemBlackToast systemBlackToast = new SystemBlackToast(activity, activity.getResources().getString(warnTextId));
            systemBlackToast.show();
            SubscriptionActivity.start(activity);
        }
    }

    /**
     * Wires the favorite toggle, whose selected state mirrors resource.getHasFavorate(), so
     * onBindViewHolder must set that flag before calling here. On a pay view every tap opens the
     * preview instead. Otherwise a selected button removes the favorite. An unselected one adds it
     * when the stored isLogin flag is true, or first asks the user to log in and adds it only if
     * login succeeds.
     */
    private void bindLikeButton(final View likeBtn,
                                final DailyResource resource, final int position,final boolean isPayView) {
        likeBtn.setEnabled(true);
        likeBtn.setSelected(resource.getHasFavorate());
        final String resourceCode = resource.getResourceCode();
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPayView){
                    clickListener.onPreviewClick(resource);
                    return;
                }
                // The view's own selected state, not the resource flag, decides add versus remove.
                // addFavorite and the removal branch both update it, so repeated taps alternate
                // correctly.
                if (likeBtn.isSelected()) {

                    EventManager.INSTANCE.sendEvent(EventTypes.Emoticon_Like_Cancel, resourceCode);
                    removeFavorite(resource);
                    likeBtn.setSelected(false);
                    resource.setHasFavorate(false);
                    new SystemBlackToast(activity, activity.getString(R.string.prompt_removed_favourite));
                } else if (SharedPreferencesManager.getInstance()
                        .getBoolean("isLogin")) {

                    EventManager.INSTANCE.sendEvent(EventTypes.Emoticon_Like, resourceCode);
                    addFavorite(resource, likeBtn,
                            position);

                } else {

                    SSLoginActUtil.INSTANCE.login(activity, new SSLoginActUtil.SSLoginResultInterface() {
                        @Override
                        public void onResult(boolean isLogin) {
                            if (isLogin) {

                                EventManager.INSTANCE.sendEvent(EventTypes.Emoticon_Like, resourceCode);
                                addFavorite(resource, likeBtn,
                                        position);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing for subscribers, leaving adView as it was. Otherwise it replaces adView with a
     * new AdView and starts loading it at once. The listener callbacks are empty, so a row shows
     * whatever the view has loaded by the time it is bound.
     */
    private void loadAd(Activity activity) {
        if (GoogleSubscriptionUtil.isSubscribed()) {
            return;
        }
        adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        int widthDp = CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth());
        int heightDp = widthDp * 5 / 6;
        AdSize mAdSize = new AdSize(widthDp, heightDp);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

    }

    //返回是否保存成功
    boolean saveFavorite(DailyResource resource) {
        // Type id 1 or any gif resource is stored as a cartoon favorite, and everything else as an
        // emoticon favorite. The provider's boolean becomes the result that addFavorite reads.
        if (resource.getResourceTypeId() == 1||resource.getHasGif()) {
            return SSDataProvider.INSTANCE.addCartoonFavorite(activity, resource.toUICartoonBean().toFavBean());
        } else {
            return SSDataProvider.INSTANCE.addEmoticonFavorite(activity, resource.toUIEmoticonBean().toFavBean());
        }
    }

    /**
     * Uses the same cartoon test as saveFavorite, so an item is removed, by resource code, from
     * the same store it was added to.
     */
    void removeFavorite(DailyResource resource) {
        if (resource.getResourceTypeId() == 1||resource.getHasGif()) {
            SSDataProvider.INSTANCE.removeCartoonFavorite(activity, resource.getResourceCode());
        } else {
            SSDataProvider.INSTANCE.removeEmoticonFavorite(activity, resource.getResourceCode());
        }
    }

    /**
     * Sets the footer's visibility, spinner and text for a loading state. For example, loadError
     * shows the footer with the spinner gone and the error text, while hidLoading only hides the
     * footer and leaves the spinner and text as they were.
     */
    public void updateFooterState(LoadingState loadingState) {
        if (footerView == null) {
            return;
        }
        // The spinner id comes from the com.facebook R class, not the app's own R.
        ProgressBar progressBar = (ProgressBar) footerView
                .findViewById(com.facebook.R.id.progress_bar);
        TextView textView = (TextView) footerView
                .findViewById(R.id.load_content);
        switch (loadingState) {
            case loading:
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(activity.getString(R.string.loading_packs));
                break;
            case loadError:
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText(activity.getString(R.string.loading_packs_error));
                break;
            case loadEnd:
                footerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                textView.setText(activity.getString(R.string.loadingpacks_inothercats_over));
                break;
            case hidLoading:
                footerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces all existing rows with ones built from the new resource list, then refreshes the
     * whole list.
     */
    public void setDailyResources(List<DailyResource> dailyResources) {
        beans.clear();
        for (int i = 0; i < dailyResources.size(); i++) {
            DailyResource dailyResource = dailyResources.get(i);
            String time = dailyResource.getDisplayDate();
             // Resources whose display time is later than now are dropped. Because continue skips
             // the rest of the loop, such an index also never produces an ad row.
             if(DailyUtil.getTimeMillis(time)>new Date().getTime())continue;
            // Keeps the text before the last space as the day key, so a value like "D T" groups
            // under "D". A value with no space is used whole.
            if(time.lastIndexOf(" ")!=-1){
                time=time.substring(0,time.lastIndexOf(" "));
            }
            // Scans every bean, not just the last header. A day key already seen earlier gets no
            // second header, and its item is appended under whatever header came last.
            boolean isExistedDate = false;
            for (int j = 0; j < beans.size(); j++) {
                if (time.equals(beans.get(j).title)) {
                    isExistedDate = true;
                }
            }
            if (!isExistedDate) {
                DailyNewBean timeBean = new DailyNewBean();
                timeBean.type = 0;
                timeBean.title = time;
                beans.add(timeBean);
            }
            DailyNewBean dataBean = new DailyNewBean();
            dataBean.type = 1;
            dataBean.title = null;
            dataBean.resource = dailyResource;
            beans.add(dataBean);
            // Input indices 4, 14, 24 and so on (the 5th, 15th and 25th resource) trigger an ad
            // row. Each time a new AdView is loaded, yet every ad row displays the single adView
            // field.
            if (i % 10 == 4) {
                loadAd(activity);
                // The row is added only for non-subscribers with an existing adView. Since loadAd
                // has just run, adView is non-null in that case.
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    if (adView != null && beans.size() > 0) {
                        DailyNewBean dataBean2 = new DailyNewBean();
                        dataBean2.type = 3;
                        dataBean2.title = null;
                        beans.add(dataBean2);
                    }
                }
            }
        }

        // The footer is always the final row, even when the input list is empty, which leaves
        // beans with just the footer.
        DailyNewBean footerBean = new DailyNewBean();
        footerBean.type = 2;
        footerBean.title = null;
        footerBean.resource = null;
        beans.add(footerBean);
        notifyDataSetChanged();
    }

    /**
     * Binds by the row type stored in the bean, matching the holder class that onCreateViewHolder
     * created for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                TitleHolder titleHolder = (TitleHolder) viewHolder;
                DailyNewBean resource = beans.get(position);
                // title is the day key built in setDailyResources, and DailyUtil turns it into
                // display text.
                titleHolder.titleText.setText(DailyUtil.formatTitle(activity , resource.title));
                // Hidden first so a recycled holder does not keep the label visible from a
                // previous day.
                titleHolder.timeText.setVisibility(View.GONE);

                if (DailyUtil.shouldShowTime2((String) resource.title)) {
                    titleHolder.timeText.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                final ComicGifHolder comicHolder = (ComicGifHolder) viewHolder;
                final DailyResource resource2 = beans.get(position).resource;

                LinearLayout.LayoutParams layoutParams =
                        ((LinearLayout.LayoutParams) comicHolder.contentLayout.getLayoutParams());
                // Card width is the screen width minus 15dp on each side, and cartoons and gif
                // items are taller. Example: if the screen is 1090 px and dipToPx(15) returns 45,
                // the width is 1000. A cartoon then gets (int)(1000 * 1.4121212f) = 1412, while
                // other items stay 1000 square.
                int screenWidth = ScreenConstants.getScreenWidth() - dipToPx(15) * 2;
                int thumbHeight = screenWidth;
                if (resource2.getResourceTypeId() == 1||resource2.getHasGif()) {
                    thumbHeight = (int) (screenWidth * 1.4121212f);
                }
                layoutParams.width = screenWidth;
                layoutParams.height = thumbHeight;
                comicHolder.contentLayout.setLayoutParams(layoutParams);
                comicHolder.contentLayout.requestLayout();


                // A card is locked when the resource requires payment, the user has no
                // subscription, and DailyUtil does not report this code as unlocked. The tap
                // handlers below capture this flag.
                final boolean isPayView = resource2.getNeedPayView()&&!GoogleSubscriptionUtil.isSubscribed()&&!DailyUtil.isUnlocked(resource2.getResourceCode());
                // Each reset here matters because holders are recycled. Without them, a previous
                // item's lock, progress or fail state would show through.
                comicHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                comicHolder.progressBar.setVisibility(View.INVISIBLE);
                comicHolder.failView.setVisibility(View.INVISIBLE);
                comicHolder.lockView.setVisibility(View.INVISIBLE);
                comicHolder.refreshText.setVisibility(View.GONE);

                if(isPayView){
                    comicHolder.lockView.setVisibility(View.VISIBLE);
                    comicHolder.advOrVipLayout.setVisibility(View.VISIBLE);
                    comicHolder.adLayout.setVisibility(View.VISIBLE);
                }else {
                    comicHolder.lockView.setVisibility(View.GONE);
                    comicHolder.advOrVipLayout.setVisibility(View.GONE);
                }
                // Taps on the ad strip reach onVipClick only when JumpUtil.isClickAllowed()
                // returns true.
                comicHolder.adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean b=JumpUtil.isClickAllowed();
                        if(b){
                            clickListener.onVipClick(resource2);
                        }
                    }
                });
                comicHolder.vipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onPreviewClick(resource2);
                    }
                });
                comicHolder.hdBadgeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onMoreClick(resource2,comicHolder.gifView);
                        }
                    }
                });
                comicHolder.storeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onStoreClick(resource2);
                        }
                    }
                });
                // Tapping the image triggers the favorite action on unlocked cards and the preview
                // on locked ones. Nothing happens without a listener.
                comicHolder.gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null&&!isPayView){
                            clickListener.onFavoriteClick(resource2,comicHolder.gifView);
                        }else if(clickListener != null&&isPayView){
                            clickListener.onPreviewClick(resource2);
                        }
                    }
                });
                comicHolder.advOrVipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onPreviewClick(resource2);
                        }
                    }
                });
                // The placeholder is set before rendering starts, and cartoon and gif items swap
                // in a different placeholder variant.
                comicHolder.gifView.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPlaceholderRes(true, true)));
                if(resource2.getResourceTypeId()==1||resource2.getHasGif()){
                    comicHolder.gifView.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPlaceholderRes(false, false)));
                }

                // Passed to the cartoon renderer, so local loading is requested only for
                // non-subscribers viewing cartoon or gif items.
                boolean loadLocalFlag = (!GoogleSubscriptionUtil.isSubscribed())&&(resource2.getResourceTypeId()==1||resource2.getHasGif());

                final SSRenderBean renderBean=resource2.toSSRenderBean();
                boolean isFavorated = false;
                //漫画
                if (renderBean.getHasGif()){
                    renderBean.setGifMode(2);
                }

                // This branch tests the type id alone, so a gif with another type id goes to
                // renderEmoticon even though it is sized and stored as a cartoon.
                if (renderBean.getResourceTypeId() == 1) {
                    isFavorated = DBManage.INSTANCE.isFavorateCartoon(resource2.getResourceCode());
                    SSRenderUtilNew.INSTANCE.renderCartoon(activity, comicHolder, renderBean, 2, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NotNull String file) {
                            // Keeps the rendered file path on the resource for later use by
                            // whoever holds the resource.
                            resource2.setMyRenderPath(file);
                        }

                        @Override
                        public void onRenderFail() {

                        }
                    }, loadLocalFlag);
                } else {
                    isFavorated = DBManage.INSTANCE.isFavorateEmoticon(resource2.getResourceCode());

                    boolean isUserGiflocal = false;
                    boolean isUseGifLayer = true;
                    // For gif resources the gif layer is turned off, and local gif loading is
                    // requested for non-subscribers.
                    if (renderBean.getHasGif()) {
                        isUseGifLayer = false;
                        isUserGiflocal = !GoogleSubscriptionUtil.isSubscribed();
                    }
                    SSRenderUtilNew.INSTANCE.renderEmoticon(activity, comicHolder, renderBean, 2, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderSuc(@NotNull String file) {
                            resource2.setMyRenderPath(file);
                        }

                        @Override
                        public void onRenderFail() {
                        }
                    }, isUseGifLayer, isUserGiflocal);
                }
                boolean seeHD = false;
                // The HD button appears only for cartoons (type id 1) that require payment for HD.
                seeHD = resource2.getResourceTypeId() ==1&&resource2.getNeedPayHD();

                comicHolder.hdLayout.setVisibility(seeHD ? View.VISIBLE : View.GONE);
                comicHolder.hdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            if(isPayView)clickListener.onPreviewClick(resource2);
                            else clickListener.onHdClick(resource2, comicHolder.gifView);
                        }
                    }
                });

                // On a locked card this only opens the preview. Otherwise it shows a cancellable
                // loading dialog and renders the resource in gif mode 1. If the dialog was not
                // cancelled meanwhile, it then opens CustomCameraActivity with the rendered path,
                // resource code, gif flag, type id and render bean.
                comicHolder.photoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isPayView){
                            if (clickListener != null) {
                                clickListener.onPreviewClick(resource2);
                            }
                            return;
                        }
                        // Reset to true for each attempt so an earlier cancel does not block this
                        // one.
                        isFavoriteEnabled = true;
                        UIUtil.getInstance().showLoading(activity, new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isFavoriteEnabled = false;
                            }
                        });
                        if (renderBean.getHasGif()){
                            renderBean.setGifMode(1);
                        }
                        SSRenderUtil.INSTANCE.render(activity, null, renderBean, new SSRenderUtil.SSRenderUtilListener() {
                            @Override
                            public void onRenderSuc(@NotNull String file) {
                                UIUtil.getInstance().hideLoading();
                                if (isFavoriteEnabled) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, CustomCameraActivity.class);
                                    intent.putExtra("comicmakepath",
                                            file);
                                    intent.putExtra("resCode",
                                            renderBean.getResCode());
                                    intent.putExtra("hasGif",
                                            renderBean.getHasGif());
                                    intent.putExtra("resourceTypeId",
                                            renderBean.getResourceTypeId());
                                    intent.putExtra("renderBean",
                                            renderBean);
                                    intent.putExtra("headInfoBeanListString","");
                                    activity.startActivity(intent);
                                }
                                // Cleared after use, so a later callback cannot start the camera
                                // again without a new tap.
                                isFavoriteEnabled = false;
                            }

                            @Override
                            public void onRenderFail() {
                                UIUtil.getInstance().hideLoading();
                                isFavoriteEnabled = false;
                            }
                        },false);
                    }
                });


                // The favorite flag is refreshed from the database on every bind. It must be set
                // before bindLikeButton, which reads it for the selected state.
                resource2.setHasFavorate(isFavorated);


                bindLikeButton(comicHolder.favoriteLayout, resource2, position,isPayView);
                break;
            case 2:
                // The footer's spinner and loading text are driven by updateFooterState through
                // footerView, not by this bind.
                FooterViewHolder footerHolder = (FooterViewHolder) viewHolder;
                List list = this.beans;
                if (list != null && list.size() > 0) {
                    footerHolder.contentView.setVisibility(View.GONE);
                } else {
                    footerHolder.contentView.setVisibility(View.GONE);
                }
                break;
            case 3:
                AdvHolder advHolder = (AdvHolder) viewHolder;
                // The shared AdView can sit in only one parent, so it is detached from its current
                // container before being added here. If adView is null, the row stays empty.
                if (adView != null) {
                    // Clears views left in the container by an earlier bind of this recycled
                    // holder.
                    advHolder.adContainer.removeAllViews();
                    if (adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    advHolder.adContainer.addView(adView);
                }
                break;
        }
    }

    /**
     * Converts a dp value to pixels for the activity through Util.dip2px. Used for the card side
     * margins.
     */
    int dipToPx(int dipValue) {
        return Util.dip2px(activity, dipValue);
    }

    /**
     * Inflates the layout for each row type. Type 2 falls through to default, so the footer layout
     * is also used for any unknown type. The inflated footer is stored in footerView and set to
     * the loading state at once.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        switch (viewType) {
            case 0:
                View timeView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.daily_item_time,
                        parent, false);
                return new TitleHolder(timeView);
            case 1:
                View comicView = LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.li_ct_gif_ctitem, parent, false);
                return
                        new ComicGifHolder(comicView);
            case 2:
                /**
                 * 尾部更多item
                 */

            default:
                footerView = LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.emoticon_footer_item, parent, false);
                updateFooterState(LoadingState.loading);
                return new FooterViewHolder(footerView);
            case 3:
                View advView = LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.li_ct_gif_advitem, parent, false);
                return
                        new AdvHolder(advView);
        }


    }

    /**
     * Counts every row kind, including headers, ads and the footer, not just resources.
     */
    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Returns the tag set in setDailyResources. The same values drive the switches in
     * onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        return beans.get(position).type;

    }

}
