/*
 * Feeds a RecyclerView with a head chooser row, rendered comic or GIF cards, an optional ad slot,
 * any banner rows (type 2) from the supplied list, and a trailing load-more footer. setCaricatures
 * rebuilds the backing list with the head row first. getItemViewType maps each row to a type code,
 * which onCreateViewHolder and onBindViewHolder turn into holders and bound views. Comic cards
 * hand rendering to SSRenderUtilNew, store the rendered path on the item, and forward taps to the
 * ComicGifClickListerner, sending them to onItemClicked while the item is locked. The HD button
 * runs a separate full render, guarded by the shared renderRequest counter and renderActive flag,
 * before opening the camera screen.
 */
package com.raltanor.headportrait.emoticon.adapter;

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
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.camera.activity.CustomCameraActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil;
import com.raltanor.headportrait.emoticon.fragment.HomeCGBannerView;
import com.raltanor.headportrait.emoticon.util.JumpUtil;
import com.raltanor.headportrait.emoticon.view.HeadCountChooseViewAll;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.KUtil;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.renderutils.SSRenderUtil;
import com.raltanor.renderutils.SSRenderUtilNew;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComicGifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MainHomeActivity activity;
    private View advView;
    private int highlightPosition;//position that shows the hint text
    /**
     * Static, so one flag is shared by every adapter instance; together with highlightPosition it
     * decides whether a comic card shows its hint text.
     */
    public static boolean showHint;

    /**
     * Backing rows in display order; getItemViewType reads each element's MUIType, and the
     * position just past its end is the footer.
     */
    List<UIRandomCaricatureBean> items = new ArrayList<>();

    private String contentTag = "0";
    private String typeTag = "0";
    private int loadedCount = 0;
    private int failedCount = 0;
    ComicGifClickListerner clickListener;
    /**
     * renderActive and renderRequest coordinate the HD-button render: renderRequest numbers each
     * request so callbacks from an older one can be ignored, and renderActive turns false when the
     * loading dialog is cancelled or the render ends.
     */
    boolean renderActive = true;
    private int renderRequest = 0;
    boolean gifMode = false;

    public ComicGifAdapter(MainHomeActivity activity, final ComicGifClickListerner clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }


    /**
     * A footer row is appended at index items.size() only when there are more than two rows; for
     * example 11 rows give a count of 12, the last being the footer, while a list of only the head
     * row, or head plus one item, gets no footer.
     */
    public int getItemCount() {
        int count = 0;
        if (items.size() <= 2) {
            count = items.size();
        } else {
            count = items.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The position past the end of items, which is only the footer, reports -1; every other
        // position reports the element's MUIType, which onCreateViewHolder maps to 0 comic, 2
        // banner, 3 head and 4 ad.
        return position < items.size() ? items.get(position).getMUIType() : -1;
    }

    int dipToPx(int dip) {
        return Util.dip2px(activity, dip);
    }

    /**
     * Rebinds only the first type-2 row found, so a later banner row, if present, is not
     * refreshed.
     */
    public void refreshBanner() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMUIType() == 2) {//refresh banner
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Rebuilds items but calls no notify method itself, so the RecyclerView sees the change only
     * after a separate notify.
     */
    public void setCaricatures(List<UIRandomCaricatureBean> caricatures) {
        items.clear();
        // The head chooser row is placed at index 0 even when caricatures is null or empty, so
        // getItemCount is at least 1 after this call.
        UIRandomCaricatureBean headBean = new UIRandomCaricatureBean();
        headBean.setMUIType(3);//3 is head
        items.add(0, headBean); //head
        highlightPosition = 2;

        if (items != null && caricatures != null) {
            items.addAll(caricatures);
            // An empty list returns here, leaving only the head row and no ad slot.
            if (caricatures.size() == 0) return;
            //add adv_container item
            if (advView != null && items.size() > 5) {
                UIRandomCaricatureBean advItem = new UIRandomCaricatureBean();
                advItem.setMUIType(4);//adv item
                items.add(5, advItem);
            }
        }

    }

    /**
     * Comic card holder; as an SSRenderHolder it gives the renderer the image, progress and fail
     * views it updates while rendering.
     */
    public class ComicGifHolder extends RecyclerView.ViewHolder implements SSRenderUtilNew.SSRenderHolder {
        public CardView cardView;
        public RelativeLayout contentLayout;
        public SimpleDraweeView comicImage;
        public ProgressBar progressBar;
        public ImageView failImage;
        public boolean isLoading = false;
        public boolean isFailed = false;
        public ImageView badgeView;
        public ImageView clickOverlay;
        public ImageView hdBadge;
        public LinearLayout bottomBar;
        public ImageButton hdButton;
        public TextView hintText;
        public LinearLayout saveButton;
        public LinearLayout shareButton;
        public LinearLayout makeButton;

        public ComicGifHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv_item);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rlyt_main);
            comicImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_comic);
            // Fixes the drawee view at a 1:1 width-to-height ratio.
            comicImage.setAspectRatio(1f);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_download);
            failImage = (ImageView) itemView.findViewById(R.id.iv_fail_msg);
            badgeView = (ImageView) itemView.findViewById(R.id.iv_badge);
            badgeView = (ImageView) itemView.findViewById(R.id.iv_badge);
            clickOverlay = (ImageView) itemView.findViewById(R.id.iv_overlay);
            hdBadge = (ImageView) itemView.findViewById(R.id.iv_hd_badge);
            bottomBar = (LinearLayout) itemView.findViewById(R.id.rlyt_bottom_container);
            hdButton = (ImageButton) itemView.findViewById(R.id.ibtn_hd);
            hintText = (TextView) itemView.findViewById(R.id.tv_hint_text);
            saveButton = (LinearLayout) itemView.findViewById(R.id.ibtn_save);
            shareButton = (LinearLayout) itemView.findViewById(R.id.ibtn_share);
            makeButton = (LinearLayout)itemView.findViewById(R.id.ibtn_make);
        }

        @Nullable
        @Override
        public SimpleDraweeView getSsgifView() {
            return comicImage;
        }

        @Nullable
        @Override
        public View getProgressView() {
            return progressBar;
        }

        @Nullable
        @Override
        public View getFailView() {
            return failImage;
        }
    }

    /**
     * Holds the native ad container; onBindViewHolder has no case for type 4, so binding leaves
     * this row as inflated.
     */
    public class AdvHolder extends RecyclerView.ViewHolder {
        public FrameLayout advContainer;

        public AdvHolder(View itemView) {
            super(itemView);
            advContainer = (FrameLayout) itemView.findViewById(R.id.fl_native_ad);
        }
    }

    public class HeadChooseHolder extends RecyclerView.ViewHolder {
        public HeadCountChooseViewAll chooseView;

        public HeadChooseHolder(View itemView) {
            super(itemView);
            chooseView = (HeadCountChooseViewAll) itemView.findViewById(R.id.head_chooser);
        }
    }

    public class BannerHolder extends RecyclerView.ViewHolder {
        public HomeCGBannerView bannerView;

        public BannerHolder(View view) {
            super(view);
            bannerView = (HomeCGBannerView) view.findViewById(R.id.item_body);
        }
    }

    public class BottomMoreHolder extends RecyclerView.ViewHolder {
        public LinearLayout moreContainer;

        public BottomMoreHolder(View view) {
            super(view);
            moreContainer = (LinearLayout) view.findViewById(R.id.rlyt_more);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        // Dispatches on the row's type code; listeners created below capture position as the index
        // at bind time.
        switch (getItemViewType(position)) {
            case 2:
                BannerHolder bannerHolder = (BannerHolder) genericHolder;
                bannerHolder.bannerView.attachActivity(activity);
                bannerHolder.bannerView.updateBanner();
                break;
            case 3:
                // Each bind refreshes the chooser and replaces its listener, so only the latest
                // listener receives head changes.
                final HeadChooseHolder headHolder = (HeadChooseHolder) genericHolder;
                headHolder.chooseView.refreshHeads();
                headHolder.chooseView.setListerner(new HeadCountChooseViewAll.HeadChangedListerner() {
                    @Override
                    public void onHeadChanged(@NotNull String id) {
                        // An empty id records headChooseType "6" on the application object and
                        // shows a toast, while any other id records "0"; the id reaches the click
                        // listener in both cases.
                        if (StringUtils.isEmpty(id)) {
                            CrashApplicationLike.getInstance().headChooseType = "6";
                            new SystemBlackToast(activity, activity.getString(R.string.use_tt_to_select_head_portrait_toast));
                        } else {
                            CrashApplicationLike.getInstance().headChooseType = "0";
                        }
                        clickListener.onHeadChanged(id);
                    }
                });

                break;
            // Footer row: its tap asks the host for more items.
            case -1:
                BottomMoreHolder moreHolder = (BottomMoreHolder) genericHolder;
                moreHolder.moreContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onLoadMore();
                        }
                    }
                });

                break;
            case 0:
                final ComicGifHolder comicHolder = (ComicGifHolder) genericHolder;
                final UIRandomCaricatureBean item = items.get(position);
                LinearLayout.LayoutParams maskLayoutParams = (LinearLayout.LayoutParams) comicHolder.contentLayout.getLayoutParams();
                // The width is the screen width less 15dp on each side; resource type 1 and GIF
                // items get width × 1.4121212 as height, others are square. For example a 1000px
                // width gives a 1412px height for a GIF item and 1000px otherwise.
                int comicWidth = ScreenConstants.getScreenWidth() - dipToPx(15) * 2;
                int comicHeight = (item.getResourceTypeId() == 1 || item.getHasGif()) ? (int) (comicWidth * 1.4121212F) : comicWidth;
                maskLayoutParams.width = comicWidth;
                maskLayoutParams.height = comicHeight;
                comicHolder.contentLayout.setLayoutParams(maskLayoutParams);
                comicHolder.contentLayout.requestLayout();
                // Lets the outer item wrap the resized content rather than keep a height from an
                // earlier binding.
                comicHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Progress, fail and badge views start hidden on each bind because holders are
                // recycled; the renderer and the lock check below show them as needed.
                comicHolder.progressBar.setVisibility(View.INVISIBLE);
                comicHolder.failImage.setVisibility(View.INVISIBLE);
                comicHolder.badgeView.setVisibility(View.INVISIBLE);
                // The hint shows only on row index 2, set by setCaricatures, and only while the
                // static showHint is true; tapping it requests more items.
                if (highlightPosition == position && showHint) {
                    comicHolder.hintText.setVisibility(View.VISIBLE);
                } else {
                    comicHolder.hintText.setVisibility(View.GONE);
                }
                comicHolder.hintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onLoadMore();
                    }
                });
                // showActions means the item is locked: not unlocked through DailyUtil and the
                // user not premium. While locked, the badge, save and share controls are shown,
                // and image, overlay and HD taps all go to onItemClicked instead of their own
                // handlers.
                final boolean showActions = !(DailyUtil.isUnlocked(item.getResourceCode()) || PhUtils.isPremium());
                if (showActions) {
                    comicHolder.badgeView.setVisibility(View.VISIBLE);
                    comicHolder.saveButton.setVisibility(View.VISIBLE);
                    comicHolder.shareButton.setVisibility(View.VISIBLE);
                }else{
                    comicHolder.badgeView.setVisibility(View.GONE);
                    comicHolder.saveButton.setVisibility(View.GONE);
                }
                // Taps are dropped while JumpUtil.isFastClick returns false.
                comicHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(JumpUtil.isFastClick()) {
                            clickListener.onShareClicked(item, position, comicHolder.comicImage);
                        }
                    }
                });
                comicHolder.makeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhUtils.showPremiumPage(activity, "item_button");
                    }
                });
                comicHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.onItemClicked(item, position);
                    }
                });
                // Overlay and image taps share the lock check but differ when unlocked: the
                // overlay goes to onEditClicked and the image to onImageClicked.
                comicHolder.clickOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            if (showActions) {
                                clickListener.onItemClicked(item, position);
                            } else {
                                clickListener.onEditClicked(item, comicHolder.comicImage);
                            }
                        }
                    }
                });
                comicHolder.comicImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            if (showActions) {
                                clickListener.onItemClicked(item, position);
                            } else {
                                clickListener.onImageClicked(item, comicHolder.comicImage);
                            }
                        }
                    }
                });
                // A placeholder drawable is set before rendering; resource type 1 replaces it with
                // the getPublicBgRes(false, false) variant.
                comicHolder.comicImage.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBgRes(true, true)));
                if (item.getResourceTypeId() == 1) {
                    comicHolder.comicImage.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBgRes(false, false)));
                }
                // Non-premium users get the watermark flag set for the comic render.
                final boolean showWatermark = !PhUtils.isPremium();
                // One render bean per bind; the HD button listener below reuses, and may modify,
                // this same object.
                final SSRenderBean renderBean = item.toSSRenderBean();
                // Resource type 1 renders through renderComic and every other type through
                // renderGif; both store the produced path on the item on success and do nothing on
                // failure.
                if (renderBean.getResourceTypeId() == 1) {
                    SSRenderUtilNew.INSTANCE.renderComic(activity, comicHolder, renderBean, 1, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderFail() {

                        }

                        @Override
                        public void onRenderSuc(@NotNull String path) {
                            item.setMyRenderPath(path);
                        }
                    }, showWatermark);
                } else {
                    // Flags passed to renderGif: a bean with hasGif gives hasSubscribe=false, with
                    // subscribeTimeEnd true when GoogleSubscriptionUtil reports no subscription; a
                    // bean without hasGif gives hasSubscribe=true and subscribeTimeEnd=false.
                    boolean subscribeTimeEnd = false;
                    boolean hasSubscribe = renderBean.getHasGif();
                    if (hasSubscribe) {
                        subscribeTimeEnd = !GoogleSubscriptionUtil.isSubscribed();
                        hasSubscribe = false;
                    } else {
                        hasSubscribe = true;
                    }
                    SSRenderUtilNew.INSTANCE.renderGif(activity, comicHolder, renderBean, 1, new SSRenderUtilNew.SSRenderUtilListener() {
                        @Override
                        public void onRenderFail() {

                        }

                        @Override
                        public void onRenderSuc(@NotNull String path) {
                            item.setMyRenderPath(path);
                        }
                    }, hasSubscribe, subscribeTimeEnd);
                }

                final UIRandomCaricatureBean overlayBean = item;
                final UIRandomCaricatureBean hdBean = item;
                // The HD badge appears only for resource type 1 items that need HD payment.
                boolean needShowBadge = item.getResourceTypeId() == 1 && item.getNeedPayHD();
                comicHolder.hdBadge.setVisibility(needShowBadge ? View.VISIBLE : View.GONE);
                comicHolder.hdBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            if (showActions) {
                                clickListener.onItemClicked(overlayBean, position);
                            } else {
                                clickListener.onHdClicked(overlayBean, comicHolder.comicImage);
                            }
                        }
                    }
                });
                // The HD button shows for every resource type 1 item, whatever its needPayHD
                // value.
                comicHolder.hdButton.setVisibility(hdBean.getResourceTypeId() == 1 ? View.VISIBLE : View.GONE);
                comicHolder.hdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showActions) {
                            if (clickListener != null) {
                                clickListener.onItemClicked(hdBean, position);
                            }
                            return;
                        }
                        // Numbers this request; the cancel listener and both render callbacks
                        // compare their captured number with renderRequest. For example, two taps
                        // give requests 1 and 2, and when request 1 finishes renderRequest is
                        // already 2, so it returns without touching the dialog or the flag.
                        final int request = ++renderRequest;
                        UIUtil.getInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // A cancel counts only for the request that opened this dialog;
                                // after a newer tap it leaves renderActive alone.
                                if (request == renderRequest) {
                                    renderActive = false;
                                }
                            }
                        });
                        // Set after showLoading, so this request starts active; cancelling its
                        // dialog turns it false, which stops the camera screen from opening on
                        // success.
                        renderActive = true;
                        boolean hasSubscribe = renderBean.getHasGif();
                        // GIF beans are switched to render type 1 before the full render, which
                        // changes the bean shared with later taps on this card.
                        if (hasSubscribe) {
                            renderBean.setRenderType(1);
                        }
                        // Renders with no holder, so no card views change; only the path from
                        // onRenderSuc is used.
                        SSRenderUtil.INSTANCE.render(activity, null, renderBean, new SSRenderUtil.SSRenderUtilListener() {
                            @Override
                            public void onRenderFail() {
                                if (request != renderRequest) {
                                    return;
                                }
                                UIUtil.getInstance().hideLoading();
                                renderActive = false;
                            }

                            @Override
                            public void onRenderSuc(@NotNull String path) {
                                if (request != renderRequest) {
                                    return;
                                }
                                UIUtil.getInstance().hideLoading();
                                // The camera screen opens only if the dialog was not cancelled,
                                // and receives the bean, its fields and the rendered path, with an
                                // empty head info list string.
                                if (renderActive) {
                                    Intent intent = new Intent(activity, CustomCameraActivity.class);
                                    intent.putExtra("resCode", renderBean.getResCode());
                                    intent.putExtra("hasGif", renderBean.getHasGif());
                                    intent.putExtra("comicmakepath", path);
                                    intent.putExtra("resourceTypeId", renderBean.getResourceTypeId());
                                    intent.putExtra("renderBean", renderBean);
                                    intent.putExtra("headInfoBeanListString", "");
                                    activity.startActivity(intent);
                                }
                                renderActive = false;
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Inflates one layout per type code against parent without attaching it; any other code falls
     * back to the footer layout and holder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case -1://bottom more
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_gif_more, parent, false);
                return new BottomMoreHolder(view);
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_comic_gif, parent, false);
                return new ComicGifHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccg_banner, parent, false);
                return new BannerHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccg_choose_head, parent, false);
                return new HeadChooseHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccg_adv, parent, false);
                return new AdvHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_gif_more, parent, false);
                return new BottomMoreHolder(view);
        }
    }

    /**
     * Events the adapter forwards to the host screen; the click routing in onBindViewHolder
     * decides which tap reaches which method.
     */
    public interface ComicGifClickListerner {
        void onLoadMore();

        void onItemClicked(UIRandomCaricatureBean item, int position);

        void onEditClicked(UIRandomCaricatureBean item, View comicImage);

        void onHdClicked(UIRandomCaricatureBean item, View comicImage);

        void onShareClicked(UIRandomCaricatureBean item, int position, View comicImage);

        void onImageClicked(UIRandomCaricatureBean item, View comicImage);

        void onHeadChanged(String id);
    }

}
