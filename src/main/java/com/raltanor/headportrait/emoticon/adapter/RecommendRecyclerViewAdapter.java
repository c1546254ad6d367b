/*
 * Feeds a RecyclerView of emoticon items in four layouts chosen by each item's type field: section
 * titles, banner rows with a price or purchase button, grid cells with favorite and badge
 * controls, and a footer. The owning activity supplies resources, strings and the context for
 * downloads and toasts, while the EmoticonButtonListener receives buy and emoticon taps. Grid
 * cells turn each item into an EmoticonBean through EmoticonDownloadManager, store it on the
 * holder, and hand the holder back for loading. The favorite control runs network, login and
 * server checks before it changes its selected state.
 */
package com.raltanor.headportrait.emoticon.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.Price;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.holder.FooterViewHolder;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.holder.ListViewHolder;
import com.raltanor.headportrait.emoticon.holder.TilteViewHolder;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonButtonListener;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;
import com.raltanor.headportrait.emoticon.util.GetPriceFromPriceList;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

public class RecommendRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every adapter callback; setItems refills this same instance instead of
     * replacing it, so a reference from getItems sees later updates.
     */
    List<EmoticonItemBean> items = new ArrayList<EmoticonItemBean>();
    private EmoticonScrollingActivity activity;
    /**
     * May be null; each click handler checks it before calling.
     */
    private EmoticonButtonListener listener;

    public RecommendRecyclerViewAdapter(EmoticonScrollingActivity activity, EmoticonButtonListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 用来加载item布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // These values match getItemViewType: type 2, and any value other than 0, 1 or 3, gets the
        // grid layout, but onBindViewHolder binds only type 2, so other unknown types keep the
        // layout's inflated defaults.
        switch (viewType) {
            case 0: // title
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_title_item, parent, false);
                return new TilteViewHolder(itemView);
            case 1: // list
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_list_item, parent, false);
                return new ListViewHolder(itemView);
            case 3: // footer
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_footer_item, parent, false);
                return new FooterViewHolder(itemView);
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_grid_item, parent, false);
                return new GridViewHolder(itemView);
        }
    }

    /**
     * 给ItemView slide各组件赋值
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed for this position, so each cast below matches the holder that
        // onCreateViewHolder built for the same type.
        switch (getItemViewType(position)) {
            case 0: // title
                final TilteViewHolder tilteViewholder = (TilteViewHolder) holder;
                tilteViewholder.titleText.setText(items.get(position).titleName);

                break;
            case 1: { // list
                final ListViewHolder listViewHolder = (ListViewHolder) holder;
                final CachedImageView image = listViewHolder.cachedImage;
                final EmoticonItemBean item = items.get(position);
                final DataList dataList = items.get(position).dataList;
                // Recycled holders still show the previous row, so a row without dataList is reset
                // to the placeholder, an empty title and a hidden button with no listener.
                if (dataList == null) {
                    listViewHolder.cachedImage.setTag(null);
                    listViewHolder.cachedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.emoticos_home_default_diagram));
                    listViewHolder.titleText.setText("");
                    listViewHolder.actionButton.setVisibility(View.INVISIBLE);
                    listViewHolder.actionButton.setOnClickListener(null);
                    break;
                }

                //加载图片资源
                final String bannerUrl = SearchUtil.getOssUrl(dataList.BannerPath);
                // The view's tag holds the URL that last loaded successfully; a reload happens
                // only when the tag is missing or differs, so rebinding the same row keeps the
                // shown image instead of flashing the placeholder.
                if (listViewHolder.cachedImage.getTag() == null || !listViewHolder.cachedImage.getTag().equals(bannerUrl)) {
                    listViewHolder.cachedImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.emoticos_home_default_diagram));
                    // An empty URL leaves the placeholder showing and skips the load.
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        listViewHolder.cachedImage.setUrl(bannerUrl, R.drawable.emoticos_home_default_diagram, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean isOK) {
                                if (!isOK) {
                                    // image is the same view as listViewHolder.cachedImage,
                                    // captured final for the callback.
                                    image.setImageDrawable(activity.getResources().getDrawable(R.drawable.emoticos_home_default_diagram));
                                } else {
                                    // The tag is set only on success, so a failed URL is tried
                                    // again on the next bind.
                                    image.setTag(bannerUrl);
                                }
                            }
                        });
                    }
                }
                // Button text follows payState: charged rows use the store price string first,
                // then the price from GetPriceFromPriceList, and otherwise hide the button; free
                // rows hide it; every other state shows the purchased label.
                if (dataList.payState == ETransformUtil.payCharge) {
                    //收费
                    if (dataList.skuDetails != null && dataList.skuDetails.getPrice() != null) {
                        listViewHolder.actionButton.setText(dataList.skuDetails.getPrice());
                        listViewHolder.actionButton.setVisibility(View.VISIBLE);
                    } else {
                        //设置非谷歌服务器价格
                        Price price = GetPriceFromPriceList.getNonMmcPrice(dataList.PriceList);
                        // A missing price or one of zero or below counts as no price; otherwise
                        // the text is unitMark directly followed by price, with no separator.
                        if (price != null && price.price > 0)
                        {
                            listViewHolder.actionButton.setText(price.unitMark+price.price);
                            listViewHolder.actionButton.setVisibility(View.VISIBLE);

                        } else {
                            listViewHolder.actionButton.setText(activity.getString(R.string.emoticons_categories_free));
                            listViewHolder.actionButton.setVisibility(View.INVISIBLE);
                        }
                    }

                } else if (dataList.payState == ETransformUtil.payFree) {
                    //免费
                    listViewHolder.actionButton.setText(activity.getString(R.string.emoticons_categories_free));
                    listViewHolder.actionButton.setVisibility(View.INVISIBLE);
                } else {
                    //已支付 待下载
                    listViewHolder.actionButton.setText(activity.getString(R.string.emoticons_categories_purchased));
                    listViewHolder.actionButton.setVisibility(View.VISIBLE);
                }
                listViewHolder.titleText.setText(Util.nullToEmpty(dataList.ThemeName));
                // The tap reads dataList.payState at click time, not the value used at bind time;
                // only payCharge, which forwards to onBuyClick, and userPaid, which shows a
                // notice, react, and any other state ignores the tap.
                listViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataList.payState == ETransformUtil.payCharge) {
                            if (listener != null) {
                                listener.onBuyClick(item);
                            }

                        } else if (dataList.payState == ETransformUtil.userPaid) {
                            new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchase_alreadypurchased_notice));

                        }
                    }
                });
                break;
            }
            case 2: // grid
                GridViewHolder gridViewholder = (GridViewHolder) holder;
                // The cell is reset and its old click listener dropped before the null checks, so
                // an early return below leaves a neutral cell rather than another item's click
                // target.
                gridViewholder.ssgifImage.setBackgroundColor(Color.WHITE);
                gridViewholder.ssgifImage.setOnClickListener(null);
                gridViewholder.rootView.setBackgroundResource(0);
                gridViewholder.overlayView.setVisibility(View.INVISIBLE);
                gridViewholder.titleText.setVisibility(View.INVISIBLE);
                final EmoticonItemBean item = items.get(position);
                // A null item, or a null bean below, returns from onBindViewHolder at once,
                // leaving the reset cell.
                if (item == null)
                    return;
                // Placeholder items hide the content with INVISIBLE, so the cell still takes its
                // place in the grid.
                if (item.emptyView) {
                    gridViewholder.contentLayout.setVisibility(View.INVISIBLE);
                } else {
                    gridViewholder.contentLayout.setVisibility(View.VISIBLE);
                    // The bean built here is captured by the click listener and stored on the
                    // holder for loadEmoticon, so both use the same object.
                    final EmoticonBean bean = EmoticonDownloadManager.copyOfREcommendEmoticonBean(activity, item);
                    if (bean == null)//null state
                        return;
                    // Charged beans show rightIcon and hide leftIcon, the favorite control; others
                    // show leftIcon, and GONE removes rightIcon from layout entirely.
                    if (bean.isNeedPay == ETransformUtil.payCharge) {
                        gridViewholder.rightIcon.setVisibility(View.VISIBLE);
                        gridViewholder.leftIcon.setVisibility(View.INVISIBLE);
                    } else {
                        gridViewholder.rightIcon.setVisibility(View.GONE);
                        gridViewholder.leftIcon.setVisibility(View.VISIBLE);
                    }

                    // Bound on every grid bind, even for charged beans, where leftIcon is
                    // invisible and so receives no taps.
                    bindFavoriteButton(gridViewholder.leftIcon, bean.resID, bean.isNeedPay);
                    if (!TextUtils.isEmpty(bean.description)) {
                        gridViewholder.labelText.setText(bean.description);
                        gridViewholder.labelText.setVisibility(View.VISIBLE);
                    } else {
                        gridViewholder.labelText.setVisibility(View.INVISIBLE);
                    }
                    final View favoriteView = gridViewholder.badgeView;
                    // Only state 1 shows the badge; the view is captured so the click listener can
                    // pass it to onEmoticonClick.
                    if (bean.state == 1) {
                        favoriteView.setVisibility(View.VISIBLE);
                    } else {
                        favoriteView.setVisibility(View.INVISIBLE);
                    }
                    gridViewholder.ssgifImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (RecommendRecyclerViewAdapter.this.listener != null)
                                RecommendRecyclerViewAdapter.this.listener.onEmoticonClick(v, favoriteView, bean, item);
                        }
                    });
                    // loadEmoticon receives only the holder and activity, so the bean must be on
                    // the holder before the call.
                    gridViewholder.emoticonBean = bean;
                    EmoticonDownloadManager.loadEmoticon(gridViewholder, activity);
                }
                break;
            case 3: // footer
                // Footer rows carry no data to bind.
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                break;
            default:
                break;
        }

    }

    /**
     * 重新设置items
     */
    public void setItems(List<EmoticonItemBean> items) {
        // A null argument makes this a no-op; otherwise entries are copied into the existing list,
        // and no notify call is made, so the caller must refresh the RecyclerView.
        if (this.items == null || items == null)
            return;
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * 获取items
     */
    public List<EmoticonItemBean> getItems() {
        // Returns the live list, not a copy, so changes made through it alter what the adapter
        // shows.
        return items;
    }

    /**
     * 获取布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // The empty-list check skips the lookup; a null entry at the position yields 3, the footer
        // type, and any other entry supplies its own type.
        EmoticonItemBean emoticonItemBean = null;
        if (items != null && items.size() != 0) {
            emoticonItemBean = items.get(position);
        }
        if (emoticonItemBean == null) {
            return 3;
        }
        return this.items.get(position).type;
    }

    /**
     * 获取总item数量
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The button's selected state mirrors FavoriteUtil.isFavorite at bind time and decides the
     * tap: selected removes the favorite, unselected adds one. Both paths stop with a no-network
     * notice when offline, before any event is logged.
     */
    private void bindFavoriteButton(final View favoriteButton, final String resId, final int needPay) {
        favoriteButton.setEnabled(true);
        favoriteButton.setSelected(FavoriteUtil.isFavorite(resId));
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favoriteButton.isSelected()) {
                    if(!GetPhoneInfo.isNetworkConnected())
                    {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    // The removal is logged to both event systems before the server call; the
                    // button deselects only in onSucess, and a failure leaves it selected.
                    FBEvent.logFBEvent(FBEventTypes.Emoticon_Like_Cancel, resId);
                    MCEventManager.inst.EventLog(EventTypes.Emoticon_Like_Cancel, resId);
                    FavoriteUtil.cancelFavorite(activity, resId, new FavoriteUtil.OnCallback() {
                        @Override
                        public void onSucess() {
                            favoriteButton.setSelected(false);
                        }

                        @Override
                        public void onFail(ServerErrorTypes error) {

                        }
                    }, false);
                } else {
                    if(!GetPhoneInfo.isNetworkConnected())
                    {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    // A logged-in user goes straight to visitorOperate; otherwise a dialog asks
                    // first and only its confirm button continues, and in both paths
                    // addToFavorites runs only from the login success callback.
                    if (SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {

                        FBEvent.logFBEvent(FBEventTypes.Emoticon_Like, resId);
                        // Unlike the cancel event, the add event also carries needPay and the
                        // user's int id.
                        MCEventManager.inst.EventLog(EventTypes.Emoticon_Like, resId, needPay
                                , UserInfoManager.instance().getUserIntId());
                        // The host is the last entry of CrashApplicationLike.activities, not this
                        // adapter's activity, which requires that list to be non-empty when the
                        // tap happens.
                        VisitorAccountManager.getInstance().visitorOperate(CrashApplicationLike.activities.get(CrashApplicationLike.activities.size() - 1), VisitorAccountManager.ShowLoginFormat.CollectEmoticon, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                addToFavorites(resId,favoriteButton);
                            }
                        });
                    } else {
                        MaterialDialogUtils.showMessageDialog(CrashApplicationLike.activities.get(CrashApplicationLike.activities.size() - 1), activity.getString(R.string.emoticons_logintoaccessfavorites_popupheader), activity.getString(R.string.emoticons_logintoaccessfavorites_cancel_btn), activity.getString(R.string.emoticons_logintoaccessfavorites_login_btn), new MaterialDialogClickListener() {
                            @Override
                            public void ConfirmClick(DialogInterface dialog, int which) {
                                VisitorAccountManager.getInstance().visitorOperate(CrashApplicationLike.activities.get(CrashApplicationLike.activities.size() - 1), VisitorAccountManager.ShowLoginFormat.CollectEmoticon, new TargetPointLoginSuccessCallBack() {
                                    @Override
                                    public void success() {
                                        addToFavorites(resId,favoriteButton);
                                    }
                                });
                            }

                            @Override
                            public void CancelClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The button turns selected and a confirmation toast appears only after the server reports
     * success; onFail changes nothing, so the button stays unselected.
     */
    private void addToFavorites(String resId, final View favoriteButton){
        FavoriteUtil.addFavorite(activity, resId, false, new FavoriteUtil.OnCallback() {
            @Override
            public void onSucess() {
                favoriteButton.setSelected(true);
                new SystemBlackToast(activity, activity.getString(R.string.emoticons_addfavorite),0);
            }

            @Override
            public void onFail(ServerErrorTypes error) {

            }
        });
    }

}
