package com.raltanor.headportrait.emoticon.fragment.recommend;

import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.activity.CmbPayActivity;
import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.adapter.RecommendRecyclerViewAdapter;
import com.raltanor.headportrait.emoticon.dialog.EmoticonShareDialog;
import com.raltanor.headportrait.emoticon.dialog.EmoticonShowCommunityOKDialog;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonButtonListener;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonOnCallBack;
import com.raltanor.headportrait.emoticon.listenerinterface.OnSavedListener;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;
import com.raltanor.headportrait.emoticon.operate.EmoticonRequestManager;
import com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情pager适配器
 */
public class EmoticonPagerAdapter extends BasePagerAdapter {

    /** The activity. */
    private EmoticonScrollingActivity activity;

    /** The <i>page item show</i> . */
    private List<Integer> items;

    /** The startPage. */
    private int pageType;

    /* (non-Javadoc)
     * @see com.raltanor.headportrait.changebody.BasePagerAdapter#getItem(int)
     */
    @Override
    protected Object getItem(int position) {
        return items.get(position);
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder pagerHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.emoticon_pager_layout, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.emptyView = convertView.findViewById(R.id.emoticon_empty_view);
            holder.emptyImage = (ImageView) convertView.findViewById(R.id.empty_imageView);
            holder.emptyTitle = (TextView) convertView.findViewById(R.id.empty_content1);
            holder.emptySubtitle = (TextView) convertView.findViewById(R.id.empty_content2);
            holder.emptyButton = (TextView) convertView.findViewById(R.id.empty_button);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            if (position == 0) {
                holder.viewType = 0;
            } else {
                holder.viewType = 1;
            }
            //GridLayout
            holder.layoutManager = new GridLayoutManager(holder.recyclerView.getContext(), 3);


            holder.emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button repeats a fresh load and shows the refresh spinner.
                    holder.loadData("getnew", true);
                }
            });
            // The empty view stays hidden until a load reports that there is nothing to show.
            holder.emptyView.setVisibility(View.GONE);

            //pageIndex为0时不需要边距
            int thresshold = Util.dip2px(activity, 10);
            // Page 0 sits flush at the top. Other pages get a 10dp top inset, which is 20px at a
            // density of 2.0.
            if (pageIndex == 0) {
                holder.recyclerView.setPadding(0, 0, 0, 0);
            } else {
                //额外需要的边距
                holder.recyclerView.setPadding(0, thresshold, 0, 0);
            }
            holder.swipeLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_layout);
            holder.swipeLayout.setOnRefreshListener(holder);
            // The spinner scales in and travels from -20px to 100px from the top.
            holder.swipeLayout.setProgressViewOffset(true, -20, 100);
            holder.swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
            /**
             * 列表项跨度的获取
             * 类型2占1列，其他占3列
             */
            // Recyclerview 条目占位
            holder.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int size = 3;
                    // The lookup is only called during layout, which happens after the adapter is
                    // assigned below.
                    switch (holder.adapter.getItemViewType(position)) {
                        case 2:
                            size = 1;
                            break;
                    }
                    return size;
                }
            });
            holder.recyclerView.setLayoutManager(holder.layoutManager);
            holder.adapter = new RecommendRecyclerViewAdapter(activity, new EmoticonButtonListener() {
                @Override
                public void onBuyClick(DataList dataList) {
                    holder.buyTheme(dataList);
                }

                @Override
                public void onEmoticonClick(View view, View newView, final EmoticonBean bean, final EmoticonItemBean itemBean) {
                    try {
                        // Opening a new item clears its hot flag and records that its tip has been
                        // shown.
                        if (bean.state == 1) {
                            itemBean.resourceLst.isShowHot = false;
                            holder.markTipShown(bean.parID, bean.resID);
                        }
                        if (com.raltanor.headportrait.utils.Util.DEBUG)
                            new SystemBlackToast(EmoticonPagerAdapter.this.activity, bean.resID, 1);
                        //如果是付费主题弹出购买界面，否则弹出表情对话框
                        if (bean.isNeedPay == ETransformUtil.payCharge) {
                            holder.buyTheme(itemBean.dataList);
                        } else {
                            MCEventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, bean.resID, bean.isNeedPay);
                            FBEvent.logEvent(FBEventTypes.Emoticon_Name, bean.resID);
                            // The JOIN_EMOTION preference sends taps to the save dialog; otherwise
                            // the share dialog opens.
                            if (SharedPreferencesManager.getInstance().getBoolean("JOIN_EMOTION")) {
                                holder.onSaveClick(view, newView, itemBean, bean);
                            } else {
                                holder.onShareClick(view, newView, itemBean, bean);
                            }
                            String name = "";
                            name = SearchUtil.getEmoticonName(bean.resID, 10010);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("emoticon_gif_play_to_show_gif", "click");
                            map.put("emoticon_click_name", "click" + name);
                            com.raltanor.headportrait.utils.Util.onEvent(EmoticonPagerAdapter.this.activity, "event_emoticon", "emoticon_gif_play_to_show_gif", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.recyclerView.setAdapter(holder.adapter);

            /**
             * RecyclerView滚动监听，实现自加载
             */
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int itemCount = holder.layoutManager.getItemCount();
                    int lastFindVisibility = holder.layoutManager.findLastVisibleItemPosition();
                    // 接近列表末尾时加载更多
                    if (pageType == -3) {
                        // Load the next page when the last visible position comes within
                        // preloadThreshold of the end. For example, with 30 items, last visible 25
                        // and a threshold of 6, 30 < 31 triggers "getmore".
                        if (itemCount < lastFindVisibility + preloadThreshold) {
                            holder.loadData("getmore", false);
                        }
                    } else if (holder.viewType == 1) {
                        if (itemCount < lastFindVisibility + preloadThreshold) {
                            holder.loadData("getmore", false);
                        }
                    }
                }
            });
            convertView.setTag(R.id.emoticon_pager_holder_id, holder);
            pagerHolder = holder;
        } else {
            pagerHolder = (ViewHolder) convertView.getTag(R.id.emoticon_pager_holder_id);
        }
        // Recycled pages can come back for a different position. viewType is reassigned here on
        // every bind, not only when the holder is created. Page 0 gets type 0, and every later
        // page gets type 1.
        if (position == 0) {
            pagerHolder.viewType = 0;
        } else {
            pagerHolder.viewType = 1;
        }
        // Every bind starts a fresh load. The loading flag in loadData drops the call if this
        // holder already has a request in flight.
        pagerHolder.loadData("getnew", true);
        return convertView;
    }

    /** The preload threshold. */
    int preloadThreshold;

    /** The page index. */
    private int pageIndex;

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The Class ViewHolder.
     */
    public class ViewHolder implements SwipeRefreshLayout.OnRefreshListener {

        /** The swipe layout. */
        SwipeRefreshLayout swipeLayout;

        /** The empty title. */
        TextView emptyTitle;

        /** The empty subtitle. */
        TextView emptySubtitle;

        /** The empty button. */
        TextView emptyButton;

        /** The empty view. */
        View emptyView;

        /** The empty image. */
        ImageView emptyImage;

        /** The recycler view. */
        RecyclerView recyclerView;

        /** The adapter. */
        RecommendRecyclerViewAdapter adapter;

        /** The layout manager. */
        GridLayoutManager layoutManager;

        /** The items. */
        List<EmoticonItemBean> items = new ArrayList<EmoticonItemBean>();

        /** The share dialog. */
        private EmoticonShareDialog shareDialog;

        /** The community dialog. */
        private EmoticonShowCommunityOKDialog communityDialog;

        /** The pay in progress. */
        boolean payInProgress = false;

        /** The loading. */
        boolean loading = false;

        /** The page size. */
        int pageSize = 9;

        /** The view type. */
        int viewType;

        private boolean clickLocked = false;

        public void loadData(final String getModel, boolean showLoading) {
            int start = 0;
            int type = pageType;
            // Only one request per page at a time. Every exit path below clears the flag: the
            // empty "getmore" return and both callbacks.
            if (loading) {
                return;
            }
            loading = true;

            if (getModel.equalsIgnoreCase("getnew")) {
                if (showLoading)
                    swipeLayout.setRefreshing(true);
            } else {
                // "getmore" needs existing items to find a start point. With an empty list the
                // request is skipped and the flag is released at once.
                if (items != null && items.size() > 0) {
                    // 从后往前找到最后一个类型为2的主题，作为加载更多的起点
                    if (items != null && items.size() > 0) {
                        // Scan backwards for the last type-2 entry that has theme data. Its
                        // ThemeID is the server's paging cursor. If none is found, start stays 0.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            EmoticonItemBean e = items.get(i);
                            if (e != null && e.type == 2 && e.dataList != null) {
                                start = e.dataList.ThemeID;
                                break;
                            }
                        }
                    }
                } else {
                    loading = false;
                    return;
                }
            }
            EmoticonRequestManager.instance().getThemeFinalShowData(activity, viewType, getModel, type, start, pageType, new EmoticonOnCallBack() {
                @Override
                public void onSuccess(final List<EmoticonItemBean> list) {
                    // Results are applied through the RecyclerView's message queue, so the list
                    // and adapter are only changed on the UI thread.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getModel.equalsIgnoreCase("getnew")) {

                                // On a fresh load the old list is emptied and then replaced by the
                                // callback's own list object. Later "getmore" appends go into that
                                // object. If the server returns nothing, the cleared list stays
                                // and the empty view appears.
                                items.clear();
                                if (list != null && list.size() > 0) {
                                    items = list;
                                }

                                adapter.setData(items);
                                adapter.notifyDataSetChanged();
                                // Prices are re-queried for the whole list after every load,
                                // including "getmore". Earlier pages are queried again each time.
                                loadSkuDetails(items);
                                swipeLayout.setRefreshing(false);
                                loading = false;
                                UIUtil.GetInstance().hideLoading();
                            } else {
                                // A "getmore" that returns nothing leaves the list and adapter
                                // untouched. Paging simply stops growing.
                                loading = false;
                                if (list != null && list.size() > 0) {
                                    List<EmoticonItemBean> newItems = list;
                                    items.addAll(newItems);
                                    adapter.setData(items);
                                    adapter.notifyDataSetChanged();
                                    loadSkuDetails(items);
                                }
                            }
                            updateEmptyView();
                            swipeLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onFail(ServerErrorTypes error) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a failed fresh load wipes the list, which brings up the retry
                            // view. A failed "getmore" keeps what is already shown.
                            if (getModel.equalsIgnoreCase("getnew")) {
                                if (items != null && items.size() > 0) {
                                    items.clear();
                                    adapter.setData(items);
                                    adapter.notifyDataSetChanged();
                                }
                                updateEmptyView();
                            }
                            swipeLayout.setRefreshing(false);
                            loading = false;
                            UIUtil.GetInstance().hideLoading();
                        }
                    });
                }
            });
        }

        /**
         * 加载表情的sku信息.
         *
         * @param tmp the list
         */
        private void loadSkuDetails(final List<EmoticonItemBean> tmp) {
            if (tmp != null && tmp.size() > 0) {
                // Snapshot of the list taken when the query starts. The price callback walks this
                // copy and then hands the holder's current list to the adapter.
                final List<EmoticonItemBean> items = new ArrayList<>();
                items.addAll(tmp);
                List<String> skuIds = new ArrayList<>();
                List<Integer> ids = new ArrayList<>();
                for (EmoticonItemBean e : items) {
                    // Only type-1 entries with a non-empty first platform SKU are priced. skuIds
                    // and ids grow together, so index i of one matches index i of the other.
                    if (e != null && e.type == 1 && e.dataList != null) {
                        DataList dataList = e.dataList;
                        String skuId = "";
                        if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                            skuId = dataList.SkuIdList.get(0).PlatFormID;
                        }
                        if (!TextUtils.isEmpty(skuId)) {
                            skuIds.add(skuId);
                            ids.add(dataList.ThemeID);
                        }
                    }
                }
                BillingUtil.querySkuDetails(activity, skuIds, ids, 101, new BillingUtil.OnCallback() {
                    @Override
                    public void onPurchaseSuccess() {

                    }

                    @Override
                    public void onSkuDetails(SkuDetails skuDetails) {

                    }

                    @Override
                    public void onSkuError(SkuDetails skuDetails) {

                    }

                    @Override
                    public void onSkuDetailsList(List<SkuDetails> list) {
                        for (EmoticonItemBean e : items) {
                            if (e != null && e.dataList != null) {
                                DataList dataList = e.dataList;
                                String skuId = "";
                                if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                                    skuId = dataList.SkuIdList.get(0).PlatFormID;
                                }
                                for (SkuDetails s : list) {
                                    // Items are matched by their first SKU, ignoring case. An item
                                    // whose first SKU is empty gets no details unless the store
                                    // returns an empty SKU.
                                    if (s != null && s.getSku().equalsIgnoreCase(skuId)) {
                                        dataList.skuDetails = s;
                                        break;
                                    }
                                }
                            }
                        }
                        // Keep the user near where they were after the full refresh. The first
                        // visible position is -1 before any layout, which becomes 0. Positions
                        // past the end are clamped to the last index; with 12 items, a value of 15
                        // becomes 11.
                        int pos = layoutManager.findFirstVisibleItemPosition();
                        adapter.setData(ViewHolder.this.items);
                        adapter.notifyDataSetChanged();
                        if (pos < 0) {
                            pos = 0;
                        } else if (pos > ViewHolder.this.items.size() - 1) {
                            pos = ViewHolder.this.items.size() - 1;
                        }
                        if (pos >= 0)
                            recyclerView.smoothScrollToPosition(pos);
                    }
                });
            }
        }

        /**
         * 更新空表情视图
         */
        private void updateEmptyView() {
            // The empty state always shows the no-connection image, the error title and the retry
            // button, and hides the subtitle.
            if (items != null && items.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyTitle.setVisibility(View.VISIBLE);
                emptyButton.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.emoticons_not_wifi);
                emptyTitle.setText(activity.getString(R.string.error_html_tips));
                emptySubtitle.setVisibility(View.GONE);
                emptyButton.setText(activity.getString(R.string.error_html_retry));
            }
        }

        /**
         * Buy theme.
         *
         * @param dataList the item bean
         */
        private void buyTheme(final DataList dataList) {
            if (dataList == null || clickLocked) {
                return;
            }
            // One shared lock covers buy, share and save taps on this page. The lock is always
            // released one second later, whatever happens to the purchase.
            clickLocked = true;
            resetClickLock();
            // Without store price details the theme is bought through a server-side order
            // (payWithPlatform), unless purchases are off for the current language or region. With
            // details present it goes through store billing (payForTheme).
            if (dataList.skuDetails == null) {
                if (!LanguageManager.isLocalPaymentAvailable()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchase_notavailableinregion)).show();
                        }
                    });
                } else {
                    payInProgress = true;
                    if (!UserInfoManager.isLogin()) {
                        // For a user who is not logged in, a full login only refreshes the login
                        // state and reloads the pages; no payment starts. Only continuing as a
                        // visitor goes on to pay.
                        VisitorAccountManager.getInstance().visitorOperate(activity,
                                VisitorAccountManager.ShowLoginFormat.BuyEmoticon, new TargetPointLoginSuccessCallBack() {
                                    @Override
                                    public void success() {
                                        if (activity != null) {
                                            activity.updateLoginState();
                                            activity.reloadPages();
                                        }
                                    }

                                    @Override
                                    public void visitorSuccess() {
                                        payWithPlatform(dataList);
                                    }
                                }
                        );
                    } else {
                        // Already logged in: both the login and the visitor outcomes continue
                        // straight to payment.
                        VisitorAccountManager.getInstance().visitorOperate(activity,
                                VisitorAccountManager.ShowLoginFormat.BuyEmoticon, new TargetPointLoginSuccessCallBack() {
                                    @Override
                                    public void success() {
                                        if (activity != null) {
                                            activity.updateLoginState();
                                        }
                                        payWithPlatform(dataList);
                                    }

                                    @Override
                                    public void visitorSuccess() {
                                        payWithPlatform(dataList);
                                    }
                                }
                        );
                    }
                }
            } else {
                if (!UserInfoManager.isLogin()) {
                    VisitorAccountManager.getInstance().visitorOperate(activity,
                            VisitorAccountManager.ShowLoginFormat.BuyEmoticon, new TargetPointLoginSuccessCallBack() {
                                @Override
                                public void success() {
                                    if (activity != null) {
                                        activity.updateLoginState();
                                        activity.reloadPages();
                                    }
                                }

                                @Override
                                public void visitorSuccess() {
                                    payForTheme(dataList);
                                }
                            }
                    );
                } else {
                    VisitorAccountManager.getInstance().visitorOperate(activity,
                            VisitorAccountManager.ShowLoginFormat.BuyEmoticon, new TargetPointLoginSuccessCallBack() {
                                @Override
                                public void success() {
                                    if (activity != null) {
                                        activity.updateLoginState();
                                    }
                                    payForTheme(dataList);
                                }

                                @Override
                                public void visitorSuccess() {
                                    payForTheme(dataList);
                                }
                            }
                    );
                }
            }
        }

        /**
         * Pay for theme.
         *
         * @param dataList the item bean
         */
        private void payForTheme(final DataList dataList) {
            payInProgress = true;
            final int themeId = dataList.ThemeID;
            String skuId = "";
            if (dataList.SkuIdList != null && !dataList.SkuIdList.isEmpty()) {
                skuId = dataList.SkuIdList.get(0).PlatFormID;
            }
            MCEventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
            FBEvent.logEvent(FBEventTypes.Emoticon_Buy, themeId + "", UserInfoManager.instance().getUserAccountId());
            BillingUtil.purchase(activity, skuId, themeId + "", dataList.skuDetails, true, new BillingUtil.OnCallback() {
                @Override
                public void onPurchaseSuccess() {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            payInProgress = false;
                            // A theme can back more than one row, so every row carrying this
                            // ThemeID is marked paid.
                            for (EmoticonItemBean bean : adapter.getData()) {
                                if (bean.dataList != null && bean.dataList.ThemeID == themeId) {
                                    bean.dataList.payState = ETransformUtil.userPaid;
                                }
                            }
                            int pos = layoutManager.findFirstVisibleItemPosition();
                            adapter.notifyDataSetChanged();
                            if (pos < 0) {
                                pos = 0;
                            } else if (pos > adapter.getData().size() - 1) {
                                pos = adapter.getData().size() - 1;
                            }
                            recyclerView.smoothScrollToPosition(pos);
                            new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchasesuccessful_gotopurchased_notice)).show();

                            FBEvent.logEvent(FBEventTypes.Emoticon_Buy_Succeed, themeId + "", UserInfoManager.instance().getUserAccountId());
                            // Analytics failures are swallowed here, so they cannot undo the
                            // success UI that has already been shown.
                            try {
                                String price = dataList.skuDetails.getPriceMicros();
                                String currency = dataList.skuDetails.getCurrency();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("packageID", "" + themeId);
                                map.put("productType", "Emoticons");

                                // Store prices come in micro-units. A price string of "1990000" is
                                // logged as 1.99.
                                FBEvent.logPurchase(Double.valueOf(price) / 1000000, currency, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onSkuDetails(SkuDetails skuDetails) {
                }

                @Override
                public void onSkuError(SkuDetails skuDetails) {
                }

                @Override
                public void onSkuDetailsList(List<SkuDetails> list) {
                }
            });
        }

        private void payWithPlatform(final DataList dataList) {
            final int themeId = dataList.ThemeID;
            MCEventManager.instance.logEvent(EventTypes.Emoticon_Btn_Pay);
            FBEvent.logEvent(FBEventTypes.Emoticon_Buy, themeId + "", UserInfoManager.instance().getUserAccountId());
            UIUtil.GetInstance().showLoading(activity, null);
            PaymentUtil.submitVirtualOrder(activity, themeId + "", 101, new PaymentUtil.OnCallback() {
                @Override
                public void onSuccess(final SubmitVirtualOrderResponse response) {
                    Intent intent = new Intent(activity, PaymentVirtualActivity.class);
                    try {
                        intent.putExtra("PARAM_JSON", Util.toJSONString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The loading shown before the order request is hidden here on success, and in
                    // onFail otherwise.
                    UIUtil.GetInstance().hideLoading();
                    // The payment screen reports the chosen platform through this static listener.
                    // It has to be assigned before the activity is started.
                    PaymentVirtualActivity.onChoosePaymentListener = new PaymentVirtualActivity.OnChoosePaymentListener() {
                        @Override
                        public void onChoose(final PaymentPlat plat) {
                            RemoteDataManager.getInstance().payVirtualOrder(activity, plat, response, new OnChoosePaymentCallback() {
                                @Override
                                public void success(ServerBaseBean serverBaseBean) {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            payInProgress = false;
                                            // The CmbPay flow keeps its own screen open until the
                                            // payment is confirmed here.
                                            if (plat == PaymentPlat.CmbPay)
                                                CmbPayActivity.finishPayment();
                                            for (EmoticonItemBean bean : adapter.getData()) {
                                                if (bean.dataList != null && bean.dataList.ThemeID == themeId) {
                                                    bean.dataList.payState = ETransformUtil.userPaid;
                                                }
                                            }
                                            int pos = layoutManager.findFirstVisibleItemPosition();
                                            adapter.notifyDataSetChanged();
                                            if (pos < 0) {
                                                pos = 0;
                                            } else if (pos > adapter.getData().size() - 1) {
                                                pos = adapter.getData().size() - 1;
                                            }
                                            recyclerView.smoothScrollToPosition(pos);
                                            new SystemBlackToast(activity, activity.getString(R.string.emoticons_purchasesuccessful_gotopurchased_notice)).show();

                                            MCEventManager.instance.logEvent(EventTypes.Emoticon_Payment_Success_Platform, response.OrderIds, plat.name());

                                            FBEvent.logEvent(FBEventTypes.Emoticon_Buy_Succeed, themeId + "", UserInfoManager.instance().getUserAccountId());
                                            try {
                                                String price = dataList.skuDetails.getPrice();
                                                // The formatted price loses its first three
                                                // characters before parsing; "US$1.99" becomes 1.99.
                                                // Any other format makes the parse throw, and only
                                                // the logging is skipped.
                                                price = price.substring(3);
                                                String currency = dataList.skuDetails.getCurrency();
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("packageID", "" + themeId);
                                                map.put("productType", "Emoticons");

                                                FBEvent.logPurchase(Double.valueOf(price), currency, map);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void failed(final ServerErrorTypes error) {
                                    payInProgress = false;
                                    UIUtil.GetInstance().hideLoading();
                                    // Only ERROR_OTHER gets the payment-error toast. Every other
                                    // error type goes to the shared network-error display.
                                    if (error == ServerErrorTypes.ERROR_OTHER) {
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup)).show();
                                            }
                                        });
                                    } else {
                                        UIUtil.ShowNetworkError(error);
                                    }
                                }
                            });
                        }
                    };
                    activity.startActivity(intent);
                }

                @Override
                public void onFail(final ServerErrorTypes error) {
                    payInProgress = false;
                    UIUtil.GetInstance().hideLoading();
                    if (error == ServerErrorTypes.ERROR_OTHER) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(activity, activity.getString(R.string.shop_order_payment_paymenterror_popup)).show();
                            }
                        });
                    } else {
                        UIUtil.ShowNetworkError(error);
                    }
                }
            });
        }

        /**
         * On share click.
         *
         * @param view     the view
         * @param newView  the new view
         * @param itemBean the item bean
         * @param bean     the bean
         */
        public void onShareClick(final View view, final View newView, EmoticonItemBean itemBean, EmoticonBean bean) {
            if (clickLocked) {
                return;
            }
            clickLocked = true;

            // The clicked view must be an ImageView whose tag holds its GridViewHolder.
            GridViewHolder holder = (GridViewHolder) ((ImageView) view).getTag();
            // A state of 1 marks a new item. The first tap clears it and hides its badge view.
            if (bean.state == 1) {
                bean.state = 0;
                newView.setVisibility(View.INVISIBLE);
            }

            showShareDialog(itemBean, bean, holder);
            resetClickLock();
        }

        private void resetClickLock() {
            // The lock is released one second after it was set, on the UI thread.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 1000);
        }

        /**
         * Show share dialog.
         *
         * @param item   the item
         * @param bean   the bean
         * @param holder the holder
         */
        private void showShareDialog(EmoticonItemBean item, EmoticonBean bean, GridViewHolder holder) {
            //点击其他弹框时需要把之前的弹框关掉
            if (shareDialog != null && shareDialog.dialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            shareDialog = new EmoticonShareDialog(activity, item);
            String themeId = bean.resID;
            shareDialog.setResId(themeId);
            shareDialog.setCustomDialogClickListener(new EmoticonShareDialog.CustomDialogClickListener() {
                @Override
                public void onDismiss() {
                    // Dropping the reference on dismiss lets the next tap build a new dialog.
                    shareDialog = null;
                }

                @Override
                public void onCancel() {

                }
            }).show();

            shareDialog.setOnShowInterstitialAdListener(new EmoticonShareDialog.OnShowInterstitialAdListener() {
                @Override
                public void onShowAd(InterstitialAd interstitialAd) {
                    // The interstitial is only shown if it has already finished loading.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }

        /**
         * On save click.
         *
         * @param view     the view
         * @param newView  the new view
         * @param itemBean the item bean
         * @param bean     the bean
         */
        public void onSaveClick(final View view, final View newView, EmoticonItemBean itemBean, final EmoticonBean bean) {
            if (clickLocked) {
                return;
            }
            clickLocked = true;

            final GridViewHolder holder = (GridViewHolder) ((ImageView) view).getTag();
            // The dialog only opens once the cell's image has finished loading. Otherwise the tap
            // is ignored and the lock is just released.
            if (holder != null && holder.image != null && holder.loaded) {
                if (bean.state == 1) {
                    bean.state = 0;
                    newView.setVisibility(View.INVISIBLE);
                }
                //点击其他弹框时需要把之前的弹框关掉
                if (shareDialog != null && shareDialog.dialog.isShowing()) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                communityDialog = new EmoticonShowCommunityOKDialog(activity, itemBean, bean.saved);
                String themeId = bean.resID;
                communityDialog.setResId(themeId);
                communityDialog.setCustomDialogClickListener(new EmoticonShowCommunityOKDialog.CustomDialogClickListener() {
                    @Override
                    public void onDismiss() {
                        communityDialog = null;
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSave(final GifAnimUtil.GifPlayAsyncTask gifT, OnSavedListener bl) {

                        if (communityDialog != null) {
                            communityDialog.dismiss();
                        }
                        // An emoticon that is already saved reuses its stored path. Otherwise the
                        // GIF frames are saved first, and the path is passed on only on success. A
                        // failed save leaves the screen open.
                        if (bean.saved) {
                            finishWithGif(bean.savePath);
                        } else {
                            new EmoticonSaveFormatUtil(activity, bean).save(gifT.getFrames(), new EmoticonSaveFormatUtil.PlatformSaveListener() {
                                @Override
                                public void onSaved(EmoticonBean savedBean) {
                                    finishWithGif(bean.savePath);
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                        }
                        resetClickLock();
                    }
                }).show();
                resetClickLock();
            } else {
                resetClickLock();
            }
        }

        /**
         * Finish with gif.
         *
         * @param path the path
         */
        private void finishWithGif(String path) {
            if (ActivityController.GetInstance().isHasGifLimit()) {
                int count = ActivityController.GetInstance().getGifCount();
                int showCount = count + 1;
                // With a GIF limit active, only one GIF may be picked. A count of 0 gives 1 and is
                // allowed; a count of 1 gives 2 and shows the limit dialog instead.
                if (showCount > 1) {
                    String str = activity.getString(R.string.imagescan_gif_count_limit);
                    str = String.format(str, 1);
                    UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, str, null);
                    return;
                }
                activity.finish();
                if (activity != null) {
                    // The static path listener is used once and then cleared, so the same path
                    // cannot be delivered twice.
                    if (EmoticonScrollingActivity.imagePathListener != null) {
                        EmoticonScrollingActivity.imagePathListener.getImagePath(path);
                        EmoticonScrollingActivity.imagePathListener = null;
                    }
                }
                // The count is only increased after the path has been handed over.
                ActivityController.GetInstance().setGifCount(showCount);
            } else if (activity != null) {
                if (EmoticonScrollingActivity.imagePathListener != null) {
                    EmoticonScrollingActivity.imagePathListener.getImagePath(path);
                    EmoticonScrollingActivity.imagePathListener = null;
                }
            }
            activity.finish();
            activity.afterFinish();
        }

        /**
         * Mark tip shown.
         *
         * @param id  the id
         * @param str the str
         */
        private void markTipShown(int id, String str) {
            boolean success = DataManager.Inst(activity).markTipsInfo(id, str);
            // The second mark is only written when the first one reports success.
            if (success) {
                DataManager.Inst(activity).markTipsInfo(id, false);
            }
        }


        @Override
        public void onRefresh() {
            // Pull-to-refresh already shows its own spinner, so no extra loading indicator is
            // requested.
            loadData("getnew", false);
        }
    }

}
