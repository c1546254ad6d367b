/*
 * Drives a RecyclerView list of daily resources. setResources turns a list of DailyResource into
 * DailyNewBean rows of type 1 and then appends one type-2 footer row. getItemViewType passes each
 * row's type on to onCreateViewHolder and onBindViewHolder. Binding a type-1 row sizes its card
 * from the screen width and locks it unless DailyUtil marks the resource as unlocked or the user
 * is premium. It then starts a preview render through SSRenderUtilNew and sends taps to the
 * DailyNewClickListerner passed in; on a locked row those taps go to onLikeClick. The render
 * button runs a full SSRenderUtil render behind a loading dialog and opens CustomCameraActivity
 * with the result, and the shared renderAllowed and renderRequest fields drop results that are
 * stale or were cancelled.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.anewrequests.serverbeans.dailynew.DailyResource;
import com.raltanor.headportrait.camera.activity.CustomCameraActivity;
import com.raltanor.headportrait.emoticon.entitys.dailynew.DailyNewBean;
import com.raltanor.headportrait.emoticon.holder.FooterViewHolder;
import com.raltanor.headportrait.emoticon.util.JumpUtil;
import com.raltanor.headportrait.emoticon.util.LoadingState;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.KUtil;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.renderutils.SSRenderUtil;
import com.raltanor.renderutils.SSRenderUtilNew;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.event.EventTypes;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;

public class DailyNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, toasts, dip conversion, both renderers and starting the camera, so it
     * must stay valid for as long as rows can be bound or renders can finish.
     */
    private Activity activity;
    /**
     * Row model in display order, indexed directly by adapter position. setResources rebuilds it
     * so that the last entry is always the footer.
     */
    List<DailyNewBean> items = new ArrayList<>();
    DailyNewClickListerner clickListener;
    /**
     * The footer view inflated most recently. setFooterState only acts on this view and does
     * nothing while it is null.
     */
    View footerView;

    public DailyNewAdapter(Activity activity, DailyNewClickListerner clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Gives FavoriteClickListener access to the private activity field.
     */
    static Activity getActivity(DailyNewAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Gives FavoriteClickListener access to the private tryAddFavorite().
     */
    static void handleFavorite(DailyNewAdapter adapter, DailyResource resource, View view, int position) {
        adapter.tryAddFavorite(resource, view, position);
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        protected TitleHolder() {
            super(null);
        }
    }

    /**
     * Holder for type-1 rows. Through SSRenderHolder it hands the drawee, progress bar and failure
     * image to SSRenderUtilNew, so the renderer can show progress and failure inside the row.
     */
    public class ComicGifHolder extends RecyclerView.ViewHolder implements SSRenderUtilNew.SSRenderHolder {
        public boolean isLoaded = false;
        public boolean isPending = false;

        public CardView cardView;
        public LinearLayout bottomBar;
        public RelativeLayout container;
        public SimpleDraweeView image;
        public ImageView failImage;
        public ImageView playImage;
        public ImageView overlayImage;
        public ImageButton renderButton;
        public ImageView hdImage;
        public ProgressBar progressBar;
        public TextView tipText;
        public LinearLayout buyLayout;
        public LinearLayout lockLayout;
        public LinearLayout removeLayout;
        public ImageView favoriteImage;

        public ComicGifHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.cardview);
            bottomBar = (LinearLayout) itemView.findViewById(R.id.rlyt_bottom_container);
            container = (RelativeLayout) itemView.findViewById(R.id.head_choose_view_4_cartoon_container);
            image = (SimpleDraweeView) itemView.findViewById(R.id.gif_image);
            image.setAspectRatio(1.0f);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            failImage = (ImageView) itemView.findViewById(R.id.load_fail_image);
            overlayImage = (ImageView) itemView.findViewById(R.id.daily_overlay_image);
            overlayImage = (ImageView) itemView.findViewById(R.id.daily_overlay_image);
            playImage = (ImageView) itemView.findViewById(R.id.play_image);
            renderButton = (ImageButton) itemView.findViewById(R.id.daily_render_button);
            hdImage = (ImageView) itemView.findViewById(R.id.daily_hd_image);
            tipText =  (TextView) itemView.findViewById(R.id.daily_tip_text);
            lockLayout = (LinearLayout) itemView.findViewById(R.id.daily_lock_layout);
            buyLayout = (LinearLayout)itemView.findViewById(R.id.daily_buy_layout);
            removeLayout = (LinearLayout)itemView.findViewById(R.id.daily_remove_layout);
            favoriteImage = (ImageView) itemView.findViewById(R.id.emoticon_theme_content_item_palygif_1_favorise);
        }

        @Override
        @Nullable
        public SimpleDraweeView getSsgifView() {
            return image;
        }

        @Override
        @Nullable
        public View getProgressView() {
            return progressBar;
        }

        @Override
        @Nullable
        public View getFailView() {
            return failImage;
        }
    }

    /**
     * Row tap callbacks. onLikeClick handles the remove area, the lock area and every tap on a
     * locked row, not just likes.
     */
    public interface DailyNewClickListerner {
        void onPlayClick(DailyResource resource, View view);
        void onImageClick(DailyResource resource, View view);
        void onActionClick(DailyResource resource, View view);
        void onLikeClick(DailyResource resource);
        void onHdClick(DailyResource resource, View view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean. setResources builds type 1 for resource cards and type 2
        // for the footer; a type of 0 binds nothing.
        return items.get(position).type;
    }

    /**
     * 添加收藏
     */
    private void tryAddFavorite(DailyResource resource, View likeButton, int position) {
        // isFavorite returning true counts as "already a favourite": the button and the resource
        // are marked and a toast says so. Otherwise the limit screen view is tracked and the limit
        // message is shown.
        if (isFavorite(resource)) {
            likeButton.setSelected(true);
            resource.setHasFavorate(true);
            new SystemBlackToast(activity, activity.getString(R.string.favorite_already_added));
            return;
        }

        // Cartoon resources (type id 1) and any resource with a GIF get the comics limit text; all
        // others get the emoticons text. isFavorite and removeFavorite use the same split.
        int msgId = resource.getResourceTypeId() == 1 || resource.getHasGif() ? R.string.favorite_limit_comics : R.string.favorite_limit_emoticons;
        PhUtils.trackScreenView(activity, "add_favorites_limit");
        new SystemBlackToast(activity, activity.getResources().getString(msgId));
    }

    // Cleared when the loading dialog is cancelled, so a finished render does not open the camera.
    boolean renderAllowed = true;
    /**
     * Counts render-button presses. Each press keeps its own number, so callbacks and dialog
     * cancels from an earlier press can tell they are out of date.
     */
    private int renderRequest = 0;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                break;
            case 1: {
                ComicGifHolder holder1 = (ComicGifHolder) holder;
                final DailyResource resource = items.get(position).resource;

                // Card width is the screen width minus 15dp on each side. Cartoon or GIF rows are
                // 1.4121212 times as tall as they are wide, and other rows are square: with w =
                // 1000px, h = (int) 1412.12 = 1412.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder1.container.getLayoutParams();
                int w = ScreenConstants.getScreenWidth() - dipToPixels(15) * 2;
                int h = resource.getResourceTypeId() == 1 || resource.getHasGif() ? (int) (w * 1.4121212f) : w;
                lp.width = w;
                lp.height = h;
                holder1.container.setLayoutParams(lp);
                holder1.container.requestLayout();

                // Resets the height and hides the progress, failure, overlay and tip views. A
                // recycled holder would otherwise keep the previous row's state until this row's
                // state is applied.
                holder1.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder1.progressBar.setVisibility(View.INVISIBLE);
                holder1.failImage.setVisibility(View.INVISIBLE);
                holder1.overlayImage.setVisibility(View.INVISIBLE);
                holder1.tipText.setVisibility(View.GONE);

                // A row is unlocked once its resource code has the advertised preference flag or
                // PhUtils reports premium. While locked, the overlay, lock and buy areas are
                // shown.
                boolean needLock = !(DailyUtil.isAdvertised(resource.getResourceCode()) || PhUtils.isPremium());

                if (needLock) {
                    holder1.overlayImage.setVisibility(View.VISIBLE);
                    holder1.lockLayout.setVisibility(View.VISIBLE);
                    holder1.buyLayout.setVisibility(View.VISIBLE);
                }else {
                    holder1.overlayImage.setVisibility(View.GONE);
                    holder1.lockLayout.setVisibility(View.GONE);
                }

                holder1.buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action callback fires only when JumpUtil.isFastClick() returns true.
                        if (JumpUtil.isFastClick())
                            clickListener.onActionClick(resource, v);
                    }
                });

                holder1.removeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onLikeClick(resource);
                    }
                });

                // The listeners below capture this copy, which fixes the lock state as of this
                // bind. An unlock that happens later only takes effect after the row is bound
                // again.
                final boolean lockedFinal = needLock;

                // Selected while the resource is a favourite (the split of isFavorite()); FavoriteClickListener adds or removes it.
                holder1.favoriteImage.setSelected(resource.getResourceTypeId() == 1 || resource.getHasGif()
                        ? DBManage.INSTANCE.isFavorateCartoon(resource.getResourceCode()) : DBManage.INSTANCE.isFavorateEmoticon(resource.getResourceCode()));
                // The lock flag goes into the listener's isLiked field, so on a locked row the
                // favourite tap only reaches onLikeClick. The position is also fixed as of this
                // bind.
                holder1.favoriteImage.setOnClickListener(new FavoriteClickListener(this, lockedFinal, resource, holder1.favoriteImage, resource.getResourceCode(), position));

                holder1.playImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null)
                            if (lockedFinal)
                                clickListener.onLikeClick(resource);
                            else
                                clickListener.onPlayClick(resource, holder1.image);
                    }
                });

                holder1.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null && !lockedFinal)
                            clickListener.onImageClick(resource, holder1.image);
                        else if (clickListener != null && lockedFinal)
                            clickListener.onLikeClick(resource);
                    }
                });

                holder1.lockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null)
                            clickListener.onLikeClick(resource);
                    }
                });

                // Placeholder background shown before the preview render fills the drawee. Cartoon
                // rows replace it with the other KUtil background variant.
                holder1.image.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBgRes(true, true)));
                if (resource.getResourceTypeId() == 1)
                    holder1.image.setImageDrawable(activity.getResources().getDrawable(KUtil.INSTANCE.getPublicBgRes(false, false)));

                // needgif is true for cartoon rows of unsubscribed users and for any resource with
                // a GIF. It is passed only to renderComic; hdeffect and needgifeffect only matter
                // on the emoticon path.
                boolean needgif = !GoogleSubscriptionUtil.isSubscribed() && (resource.getResourceTypeId() == 1) ? true : false;
                boolean hdeffect = false;
                boolean needgifeffect = false;

                if (resource.getHasGif()) {
                    needgif = true;
                }

                // The preview and the render button below share this one bean. The button switches
                // a GIF bean to render type 1, and every bind sets it back to 2 for the preview.
                final SSRenderBean renderBean = resource.toSSRenderBean();
                if (renderBean.getHasGif())
                    renderBean.setRenderType(2);

                // Cartoon rows go through renderComic and all other rows through renderEmoticon.
                // Either way a successful preview stores its path on the resource, and a failure
                // changes nothing here.
                if (renderBean.getResourceTypeId() == 1) {
                    SSRenderUtilNew.INSTANCE.renderComic(activity, holder1, renderBean, 2,
                            new SSRenderUtilNew.SSRenderUtilListener() {
                                @Override
                                public void onRenderSuc(@NotNull String renderPath) {
                                    resource.setMyRenderPath(renderPath);
                                }

                                @Override
                                public void onRenderFail() {

                                }
                            }, needgif);
                } else {
                    // On the emoticon path, a GIF resource asks for the HD effect only for
                    // unsubscribed users, while a resource without a GIF asks for the GIF effect.
                    if (renderBean.getHasGif()) {
                        hdeffect = !GoogleSubscriptionUtil.isSubscribed();
                    } else {
                        needgifeffect = true;
                    }
                    SSRenderUtilNew.INSTANCE.renderEmoticon(activity, holder1, renderBean, 2,
                            new SSRenderUtilNew.SSRenderUtilListener() {
                                @Override
                                public void onRenderSuc(@NotNull String renderPath) {
                                    resource.setMyRenderPath(renderPath);
                                }

                                @Override
                                public void onRenderFail() {

                                }
                            }, needgifeffect, hdeffect);
                }

                // The HD badge appears only on cartoon rows whose resource needs paid HD; a locked
                // row sends a badge tap to onLikeClick instead of onHdClick.
                boolean showHD = resource.getResourceTypeId() == 1 && resource.getNeedPayHD() ? true : false;
                holder1.hdImage.setVisibility(showHD ? View.VISIBLE : View.GONE);
                holder1.hdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null)
                            if (lockedFinal)
                                clickListener.onLikeClick(resource);
                            else
                                clickListener.onHdClick(resource, holder1.image);
                    }
                });

                // The render button is shown only on cartoon rows.
                holder1.renderButton.setVisibility(resource.getResourceTypeId() != 1 ? View.GONE : View.VISIBLE);
                holder1.renderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lockedFinal) {
                            if(clickListener != null)
                                clickListener.onLikeClick(resource);
                            return;
                        }

                        // Re-enables renderAllowed and takes a new request number before the
                        // dialog appears. Cancelling the dialog disables rendering only if no
                        // newer press has happened in between.
                        renderAllowed = true;
                        final int request = ++renderRequest;
                        UIUtil.getInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (request == renderRequest) {
                                    renderAllowed = false;
                                }
                            }
                        });

                        // GIF beans switch to render type 1 for the full render. This changes the
                        // bean the row's preview also uses.
                        if (renderBean.getHasGif()) {
                            renderBean.setRenderType(1);
                        }

                        // No holder is passed, so this render updates no row views and its only
                        // output comes through the listener.
                        SSRenderUtil.INSTANCE.render(activity, null, renderBean,
                                new SSRenderUtil.SSRenderUtilListener() {
                                    @Override
                                    public void onRenderSuc(@NotNull String renderPath) {
                                        // A result from an earlier press is ignored without
                                        // touching the dialog or the flag, because the newest
                                        // press owns both.
                                        if (request != renderRequest) {
                                            return;
                                        }
                                        UIUtil.getInstance().hideLoading();

                                        // The camera opens only if the dialog was not cancelled
                                        // for this request. The render path, the resource details,
                                        // the bean itself and an empty headInfoBeanListString
                                        // extra are passed along.
                                        if (renderAllowed) {
                                            Intent intent = new Intent(activity, CustomCameraActivity.class);
                                            intent.putExtra("comicmakepath", renderPath);
                                            intent.putExtra("resCode", renderBean.getResourceCode());
                                            intent.putExtra("hasGif", renderBean.getHasGif());
                                            intent.putExtra("resourceTypeId", renderBean.getResourceTypeId());
                                            intent.putExtra("renderBean", renderBean);
                                            intent.putExtra("headInfoBeanListString", "");
                                            activity.startActivity(intent);
                                        }
                                        // Cleared after every result that is delivered, so the
                                        // flag stays off until the next press turns it on again.
                                        renderAllowed = false;
                                    }

                                    @Override
                                    public void onRenderFail() {
                                        if (request != renderRequest) {
                                            return;
                                        }
                                        UIUtil.getInstance().hideLoading();
                                        renderAllowed = false;
                                    }
                                });
                    }
                });

                break;
            }
            case 2: {
                final FooterViewHolder footerHolder = (FooterViewHolder) holder;
                if (items == null || items.size() <= 0) {
                    footerHolder.rootView.setVisibility(View.GONE);
                } else {
                    footerHolder.rootView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Uses the same cartoon-or-GIF split as the rest of the favourite code. It returns whatever
     * the data provider's add call returns, and tryAddFavorite reads that value as "already a
     * favourite".
     */
    boolean isFavorite(DailyResource resource) {
        if (resource.getResourceTypeId() == 1 || resource.getHasGif())
            return SSDataProvider.INSTANCE.addFavoriteCartoon(activity, resource.toUICartoonBean().toFavBean());
        else
            return SSDataProvider.INSTANCE.addFavoriteEmoticon(activity, resource.toUIEmoticonBean().toFavBean());
    }

    /**
     * 删除收藏
     */
    void removeFavorite(DailyResource resource) {
        // Removes the entry by resource code from either the cartoon or the emoticon favourites,
        // chosen by the same split.
        if (resource.getResourceTypeId() == 1 || resource.getHasGif())
            SSDataProvider.INSTANCE.removeFavoriteCartoon(activity, resource.getResourceCode());
        else
            SSDataProvider.INSTANCE.removeFavoriteEmoticon(activity, resource.getResourceCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets a footer. Each footer inflation replaces footerView and
        // starts it in the loading state.
        switch (viewType) {
            case 1:
                return new ComicGifHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_new_item, parent, false));

            default: {
                footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
                setFooterState(LoadingState.loading);
                return new FooterViewHolder(footerView);
            }
        }
    }

    int dipToPixels(int dip) {
        return Util.dip2px(activity, dip);
    }

    public void setFooterState(LoadingState state) {
        // This does nothing until a footer has been inflated.
        if (footerView != null) {
            ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progress);
            TextView hint = (TextView) footerView.findViewById(R.id.footer_hint);
            // loading shows the footer and spinner with the loading text. loadError keeps the
            // footer visible with the failure text and no spinner. hidLoading and loadEnd hide the
            // footer, and loadEnd also sets the end text and hides the spinner for when the footer
            // is shown again.
            switch (state) {
                case loading:
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    hint.setText(activity.getString(R.string.list_loading));
                    break;
                case hidLoading:
                    footerView.setVisibility(View.GONE);
                    break;
                case loadError:
                    footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    hint.setText(activity.getString(R.string.list_load_failed));
                    break;
                case loadEnd:
                    footerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    hint.setText(activity.getString(R.string.list_load_end));
                    break;
            }
        }
    }

    public void setResources(List<DailyResource> list) {
        // Rebuilds all rows from scratch, so each call replaces the list rather than adding to it.
        items.clear();

        for (int i = 0; i < list.size(); i ++) {
            DailyResource dr = list.get(i);

            String date = dr.getDisplayDate();

            // Resources whose display time is later than now are skipped. parseTimeMillis returns
            // 0 for a date it cannot parse, which is never in the future, so those resources stay
            // in the list.
            if (DailyUtil.parseTimeMillis(date) > new Date().getTime())
                continue;

            if (date.lastIndexOf(" ") != -1)
                date = date.substring(0, date.lastIndexOf(" "));

            for (int j = 0; j < items.size(); j++) {
                date.equals(items.get(j).title);
            }

            // Each resource that is kept becomes one type-1 row with no title, in input order.
            DailyNewBean b = new DailyNewBean();
            b.type = 1;
            b.title = null;
            b.resource = dr;
            items.add(b);
        }

        // One footer row is always appended, even for an empty input, so getItemCount equals the
        // number of kept resources plus one (an empty input gives 1).
        DailyNewBean b = new DailyNewBean();
        b.type = 2;
        b.title = null;
        b.resource = null;
        items.add(b);

        notifyDataSetChanged();
    }

    /**
     * Tap handler for a row's favourite icon, holding the values captured at bind time. The icon's
     * selected state decides whether the tap removes the favourite or tries to add it.
     */
    static class FavoriteClickListener implements View.OnClickListener {
        boolean isLiked;
        DailyResource resource;
        View view;
        String resCode;
        int position;
        DailyNewAdapter adapter;
        FavoriteClickListener(DailyNewAdapter adapter, boolean isLiked, DailyResource resource, View view, String resCode, int position) {
            this.adapter = adapter;
            this.isLiked = isLiked;
            this.resource = resource;
            this.view = view;
            this.resCode = resCode;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // On a locked row the tap is handed to onLikeClick and nothing else changes.
            if(isLiked) {
                adapter.clickListener.onLikeClick(resource);
                return;
            }

            // A selected icon means the resource is already a favourite. The cancel events are
            // logged, the favourite is removed, the icon and resource are deselected, and a toast
            // confirms it.
            if (view.isSelected()) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resCode);
                EventManager.instance.recordEvent(EventTypes.Emoticon_Like_Cancel, resCode);
                adapter.removeFavorite(resource);
                view.setSelected(false);
                resource.setHasFavorate(false);
                new SystemBlackToast(DailyNewAdapter.getActivity(adapter), DailyNewAdapter.getActivity(adapter).getString(R.string.favorite_removed));
                return;
            }

            // Adding requires the isLogin preference to be true; otherwise the tap does nothing
            // and shows no message.
            if (!SharedPreferencesManager.getInstance().getBoolean("isLogin"))
                return;

            FBEvent.logEvent(FBEventTypes.Emoticon_Like, resCode);
            EventManager.instance.recordEvent(EventTypes.Emoticon_Like, resCode);
            // The like events are logged before tryAddFavorite runs, so they are recorded even
            // when that call ends with the limit toast.
            DailyNewAdapter.handleFavorite(adapter, resource, view, position);
        }
    }
}
