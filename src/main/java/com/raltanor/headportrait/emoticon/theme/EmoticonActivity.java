/*
 * Runs an emoticon store screen. A left list shows emoticon themes built from a class tree, and a
 * pull-to-refresh list shows the emoticons of the selected theme. loadThemes converts the tree
 * into theme beans, picks the theme at the static selectedThemeIndex and calls reloadClass.
 * reloadClass routes through loadClassContent to favorites, product details or details info, then
 * buildEmoticonBeans and showEmoticonList fill the content adapter on the UI thread. Tapping an
 * emoticon opens a dialog whose chosen GIF path goes to the static gifListener before the screen
 * closes. Head rendering runs through renderManager and renderThread tasks, and buying takes one
 * tap to query SKU details and another to purchase.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.renders.RenderManager;
import com.raltanor.headportrait.changebody.operators.RenderThread;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.TestMaterialUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.data.entities.remote.DetailsInfoModel;
import com.raltanor.headportrait.data.entities.remote.JsonMessage;
import com.raltanor.headportrait.data.entities.remote.PayItemDetails;
import com.raltanor.headportrait.data.entities.remote.PriceItem;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.headportrait.changebody.operators.OnRenderListener;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.customListview.XListView.IXListViewListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情列表页
 */
@SuppressWarnings("deprecation")
public class EmoticonActivity extends BaseActivity {


    /**
     * Sentinel class id for the favorites tab. loadClassContent, onStart and onLoadMore compare
     * against it, and only this tab gets load-more enabled and pull-refresh disabled.
     */
    public static int myEmoticonClassId = -2;
    /**
     * Starting value of selectedClassId until loadThemes stores the class id of a real theme.
     */
    public static int defaultClassId = -10;

    /**
     * Static handle to the live screen, set in onCreate and onRestart and cleared in onDestroy and
     * in closeActivity's stop callback. loadThemes, loadClassContent and cacheEmoticonGifs use it
     * as their context.
     */
    public static EmoticonActivity instance;


    ListView themeListView;
    EmoticonThemeListAdapter themeAdapter;
    public XListViewWithImage contentListView;
    EmoticonThemeContentAdapter contentAdapter;
    CachedImageCircleView userAvatarView;

    TextView emptyTextView;
    TextView titleTextView;

    ViewGroup loadingContainer;
    CachedImageView previewImage;
    TextView nameTextView, priceLabelTextView, descTextView, ownedTextView;

    CustomShowShareDialog shareDialog;
    CustomShowOKDialog okDialog;

    private LinearLayout loadingLayout = null;

    /**
     * GIF playback tasks for content items. cancelGifTasks cancels them all, and
     * loadViewHolderImage cancels and removes a row's own task before queuing a render.
     */
    List<GifAnimUtil.GifPlayAsyncTask> gifTasks = new ArrayList<GifAnimUtil.GifPlayAsyncTask>();

    /**
     * Offset passed to the favorites fetch. It is reset to 0 only when the favorites tab is
     * reloaded, not on load-more.
     */
    int favoriteOffset = 0;

    /**
     * Reset to 0 by a pull refresh before the current theme is reloaded.
     */
    public int loadedPages = 0;

    int pendingSelectIndex;
    public List<EmoticonThemeBean> themeList;
    public List<Item> favoriteItems = new ArrayList<Item>();
    public static int defaultPageSize = 10;
    public static int largePageSize = 20;

    public RenderManager renderManager;
    RenderThread renderThread;
    /**
     * Created lazily by refreshHeadView on first use.
     */
    private Map<String, ChangeBodyView> bodyViewMap;

    /**
     * Guard that makes closeActivity run once. It is set false only in onCreate.
     */
    boolean isExiting;
    /**
     * isLoadingMore is set by loadClassContent and cleared by renderSuccess or by the load-more
     * callback. isFirstPage starts true and turns false after the first successful render.
     */
    boolean isLoadingMore, isFirstLoad, isFirstPage = true;
    int currentPage = 1;
    String currentTag = null;

    /**
     * Static, so the class chosen by loadThemes survives a recreated activity.
     */
    public static int selectedClassId = defaultClassId;

    /**
     * Set by setThemeList and cleared by applyPendingRefresh. While it stays true, onRestart
     * refetches the whole theme list.
     */
    public static boolean themeDataLoaded = false;

    /**
     * Static index into themeList, defaulting to the second theme. loadThemes clamps it to 0 when
     * it is past the list end; other readers index themeList with it directly.
     */
    public static int selectedThemeIndex = 1;

    /**
     * Consumed by refreshContentList, which scrolls to half this value and then resets it to 0.
     */
    public static int scrollPosition = 0;

    private View loginPromptView;

    public static String lastSelectedUrl = null;

    /**
     * SKU of the selected theme, filled only by a successful query in buyTheme. onBuyClicked
     * treats null as "query first" and non-null as "purchase now".
     */
    SkuDetails skuDetails;

    /**
     * 监听器
     */
    private static GetEmoticonGifListener gifListener;


    /**
     * Head slot strings taken from the last animation rendered by renderHeadsWithIds.
     */
    String[] headFileNames;
    public static boolean isInited = false;

    // 防止表情条目被重复点击
    boolean isItemClickBusy = false;


    /**
     * Order matters here. The layout must be set before initViews looks up views, and instance
     * must be set before loadThemes uses it as a context. refreshHeadView creates renderManager
     * before any theme content asks for rendering.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoticon_theme_layout);
        // 将当前Activity置为活动表情Activity
        instance = this;
        // Clears the exit guard so closeActivity works again for this new instance.
        isExiting = false;
        // 初始化布局
        initViews();

        // 刷新下头部
        refreshHeadView();
        // Starts the theme list load with no completion listener; the first theme's content loads
        // from inside its callback.
        loadThemes(null);
        // Head infos are fetched on a plain background thread so the UI thread is not blocked.
        // Later rendering code asks HeadManager for head info and face store items.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HeadManager.getInstance().getHeadInfos();
            }
        }).start();
    }

    /**
     * Two close controls share this layout, and the JOIN_EMOTION preference decides which is
     * shown. closeActivity sets that preference back to false, so the text button appears only for
     * the visit after something sets it.
     */
    private void initViews() {
        // 设置点击关闭按钮的监听,关闭表情商店界面
        ImageView joinImageView = (ImageView) findViewById(R.id.exit_bt);
        joinImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        TextView joinTextView = (TextView) findViewById(R.id.join_bt);
        if (SharedPreferencesManager.getInstance().getBoolean("JOIN_EMOTION")) {
            joinTextView.setVisibility(View.VISIBLE);
            joinImageView.setVisibility(View.GONE);
        } else {
            joinTextView.setVisibility(View.GONE);
            joinImageView.setVisibility(View.VISIBLE);
        }
        joinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeActivity();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBuyClicked();
            }
        });
        // The stop button reloads the selected theme from the server with the cache dialog, like a
        // theme tap on the same row.
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (themeList != null) {
                    reloadClass(themeList.get(selectedThemeIndex).classId, true, null, false, true);
                }
            }
        });
        themeListView = (ListView) findViewById(R.id.listview_theme);
        themeAdapter = new EmoticonThemeListAdapter(EmoticonActivity.this);
        themeListView.setAdapter(themeAdapter);
        contentListView = (XListViewWithImage) findViewById(R.id.listview_content);
        // Load-more starts enabled here, but every loadClassContent call switches it off again for
        // all but the favorites tab.
        contentListView.setPullLoadEnable(true);
        // 是否"更多"下面展示progressBar
        contentListView.setNeedShowMore(true);
        contentAdapter = new EmoticonThemeContentAdapter(EmoticonActivity.this);
        contentListView.setAdapter(contentAdapter);
        contentAdapter.setOnCustomItemClickListener(new EmoticonThemeContentAdapter.OnCustomItemClickListener() {
            @Override
            public void onItemClick(View imageView, View indicator, EmoticonBean bean) {
                EmoticonActivity.this.onEmoticonClick(imageView, indicator, bean);
            }

            @Override
            public void onDelFavoriteClick(View imageView, View indicator, EmoticonBean bean) {
                EmoticonActivity.this.onEmoticonOkClick(imageView, indicator, bean);
            }
        });
        // The position is stored in the static selectedThemeIndex before reloading, so onStart,
        // refresh, load-more, tip badges and buying all act on the tapped theme.
        themeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedThemeIndex = position;
                reloadClass(themeList.get(position).classId, true, null, false, true);
            }
        });
        // 设置下拉监听,加载更多监听
        setupListListener();

        // 空界面
        emptyTextView = (TextView) findViewById(R.id.listview_empty);

        // 设置标题
        titleTextView = (TextView) findViewById(R.id.top_title);

        loadingContainer = (ViewGroup) findViewById(R.id.bottom_info_container);
        previewImage = (CachedImageView) findViewById(R.id.bottom_info_image);
        nameTextView = (TextView) findViewById(R.id.bottom_info_name);
        descTextView = (TextView) findViewById(R.id.bottom_info_desc);
        ownedTextView = (TextView) findViewById(R.id.bottom_info_owned);
        priceLabelTextView = (TextView) findViewById(R.id.bottom_info_pricex);

        initMessageCallback();

        loginPromptView = findViewById(R.id.login_prompt);
        userAvatarView = (CachedImageCircleView) findViewById(R.id.top_user_avatar);
        // Both header views start hidden. refreshUserHeader, called from refreshHeadView right
        // after initViews, shows exactly one of them based on login state.
        loginPromptView.setVisibility(View.INVISIBLE);
        userAvatarView.setVisibility(View.INVISIBLE);

        loginPromptView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetUIManager.getinstance().entryQuickLoginActivity(EmoticonActivity.this, null);
            }
        });
        userAvatarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetUIManager.getinstance().entryPersonalCenterActivity(EmoticonActivity.this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 刷新界面条目
     */
    final void refreshContentList() {
        // Scrolls to half the stored position, clamped at 0, then resets it so the next refresh
        // starts at the top. For example, a scrollPosition of 9 selects row 4.
        if (contentListView != null) {
            contentAdapter.notifyDataSetChanged();
            int position = Math.max(scrollPosition / 2, 0);
            contentListView.setSelection(position);
            scrollPosition = 0;
        }

    }

    /**
     * Registers a query callback keyed by this activity class, so every message query refreshes
     * the avatar and login prompt. Polling starts at once.
     */
    private void initMessageCallback() {
        MessageManager.GetInstance().addQueryCallback(this.getClass(), new MessageManager.QueryCallback() {
            @Override
            public void query() {
                refreshUserHeader();
            }
        }).startQueryMessage();
    }

    /**
     * 缓存主题Gif
     */
    public void cacheEmoticonGifs() {
        // Gets the EMOTICON_GIF cacher for the current instance without keeping a reference; any
        // caching it triggers happens inside FileCacher. This is called after each successful
        // render.
        FileCacher.getInstance(FileCacher.CACHER_TYPE.EMOTICON_GIF, instance);
    }

    /**
     * 重载一类表情/主题
     */
    private void reloadClass(int classId, boolean needReloadDetails, final OnReloadClassListener listener, boolean download, boolean useCache) {
        // GIF tasks started for the previous theme's rows are cancelled, and the bottom info panel
        // is hidden before new content arrives.
        cancelGifTasks();
        loadingContainer.setVisibility(View.GONE);
        if (renderThread != null) {
        }
        // The arguments are reordered here: reloadClass takes (listener, download, useCache),
        // while loadClassContent takes (useCache, download, listener).
        loadClassContent(classId, needReloadDetails, useCache, download, listener);
    }

    final void showProgress() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the empty layout, which only showEmptyView makes visible again.
     */
    private void hideProgress() {
        findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
        findViewById(R.id.empty_layout).setVisibility(View.INVISIBLE);
    }

    final void showEmptyView() {
        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
    }

    /**
     * 加载一类表情
     */
    private void loadClassContent(final int classId, boolean needReloadDetails, final boolean useCache, final boolean download, final OnReloadClassListener listener) {
        // A true useCache shows a blocking loading dialog with the emoticon loading text. The data
        // paths later pass the same flag as the isLoadMore argument of showEmoticonList.
        if (useCache) {
            UIUtil.GetInstance().showLoadingWithText(instance, getResources().getString(R.string.loading_emoticon), null);
        }
        // Default list state for a theme is pull-refresh on and load-more off. The favorites
        // branch below flips both.
        isLoadingMore = true;
        hideProgress();
        contentListView.setNeedShowMore(false);
        contentListView.setPullRefreshEnable(true);
        contentListView.setPullLoadEnable(false);
        if (myEmoticonClassId == classId) {
            contentListView.setPullRefreshEnable(false);
            contentListView.setPullLoadEnable(true);
            // 获取收藏列表
            if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                // A fresh favorites load starts from offset 0 with an empty item list, unlike
                // onLoadMore, which keeps the current offset.
                favoriteOffset = 0;
                favoriteItems.clear();
                loadFavorites(useCache, listener);
            } else {
                // 显示空界面
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A logged-out user gets an empty favorites list. The listener is notified
                        // right after posting this, so it may run before the empty list is
                        // applied.
                        loadingContainer.setVisibility(View.GONE);
                        List<EmoticonBean> beans = new ArrayList<EmoticonBean>();
                        EmoticonActivity.this.showEmoticonList(beans, null, classId, useCache);
                    }
                });

                if (listener != null) {
                    listener.onReloadClass();
                }
            }
        } else {
            // With needReloadDetails, a logged-in user's purchased package is checked first:
            // success leads to the details info path and failure to the product details path.
            // Logged-out users go straight to product details. Without the flag, details info is
            // loaded directly, and download becomes its remote argument.
            if (needReloadDetails) {
                if (UserInfoManager.instance().isLogin()) {
                    DataManager.Inst(context).getUserEmoticonPackage(context, new DataManager.RequestListener<JsonMessage<PayItem>>() {
                        public void result(boolean isSuccess, JsonMessage<PayItem> ele) {
                            if (isSuccess) {
                                loadDetailsInfo(classId, download, useCache, listener);
                            } else {
                                loadProductDetails(classId, download, useCache, listener);
                            }
                        }
                    });
                } else {
                    // 获取产品信息
                    loadProductDetails(classId, download, useCache, listener);
                }
            } else {
                // 显示Details信息
                loadDetailsInfo(classId, download, useCache, listener);
            }
        }
    }

    /**
     * Requests product details for the class. A usable response needs a non-null body and Item;
     * its resource list becomes beans with no pay item and no cleanup. Any other response shows an
     * empty list. The listener is notified in both cases after the UI work is scheduled.
     */
    private void loadProductDetails(final int classId, final boolean download, final boolean useCache, final OnReloadClassListener listener) {
        DataManager.Inst(context).getProductDetailsInfo(context, classId, new DataManager.RequestListener<PayItemDetails>() {
            @Override
            public void result(boolean isSuccess, PayItemDetails ele) {
                if (isSuccess && ele != null && ele.Item != null) {
                    List<ResourceLst> detailsInfoModel = ele.Item.ResourceLst;

                    // needDelay is the inverse of useCache, and useCache is passed through again
                    // as the last argument.
                    buildEmoticonBeans(detailsInfoModel, null, !useCache, classId, false, useCache);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingContainer.setVisibility(View.GONE);
                            List<EmoticonBean> beans = new ArrayList<EmoticonBean>();
                            EmoticonActivity.this.showEmoticonList(beans, null, classId, useCache);
                        }
                    });
                }
                if (listener != null) {
                    listener.onReloadClass();
                }
            }
        });
    }

    /**
     * Fetches up to 50 favorites of type 2 from favoriteOffset. A failure is routed to
     * onSucess(null), so both outcomes take the same path: an empty bean list is shown for the
     * favorites class and the listener is then notified.
     */
    private void loadFavorites(final boolean useCache, final OnReloadClassListener listener) {
        // 查询表情收藏列表
        FavoriteUtil.fetchFavorites(context, favoriteOffset, 50, 2, new FavoriteUtil.OnCallback() {
            @Override
            public void onFail(ServerErrorTypes errorTypes) {
                onSucess(null);
            }

            @Override
            public void onSucess(List<Item> list) {
                List<EmoticonBean> beans = new ArrayList<EmoticonBean>();
                showEmoticons(beans, myEmoticonClassId, useCache);
                if (listener != null) {
                    listener.onReloadClass();
                }
            }
        });
    }

    /**
     * Same shape as loadProductDetails, but reads details info with true and the remote flag. A
     * null model or Item shows an empty list, and the listener is notified either way.
     */
    private void loadDetailsInfo(final int classId, boolean remote, final boolean useCache, final OnReloadClassListener listener) {
        DataManager.Inst(context).getDetailsInfo(context, classId, true, remote, new DataManager.RequestListener<DetailsInfoModel>() {
            @Override
            public void result(boolean isSuccess, DetailsInfoModel model) {
                if (isSuccess && model != null && model.Item != null) {
                    DetailsInfoModel detailsInfoModel = model;

                    buildEmoticonBeans(detailsInfoModel.Item.ResourceLst, null, !useCache, classId, false, useCache);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingContainer.setVisibility(View.GONE);
                            List<EmoticonBean> beans = new ArrayList<EmoticonBean>();
                            EmoticonActivity.this.showEmoticonList(beans, null, classId, useCache);
                        }
                    });
                }

                if (listener != null) {
                    listener.onReloadClass();
                }
            }
        });
    }

    /**
     * 构造表情对象列表
     */
    private void buildEmoticonBeans(List<ResourceLst> resourceList, final PayItem payItem, final boolean needDelay, final int parID, final boolean cleanup, final boolean useCache) {
        // Maps each ResourceLst to an EmoticonBean: Name to resID, Version, colours, frames and
        // title, with the black source path resolved through realDataPath. A non-null payItem
        // marks the bean paid and reuses that resolved path as its icon. A null resource list
        // yields an empty list, which is still shown.
        final List<EmoticonBean> beans = new ArrayList<EmoticonBean>();

        if (resourceList != null) {
            for (ResourceLst lst : resourceList) {
                EmoticonBean bean = new EmoticonBean();

                bean.resID = lst.Name;
                bean.version = lst.Version;
                bean.parID = parID;
                bean.materialBlackPath = DataManager.Inst(context).realDataPath(lst.BlackSourcePath);
                bean.lineColor = lst.LineColor;
                bean.backgroundColor = lst.EmBackgroundColor;
                bean.frames = lst.EmoticonFrames;
                bean.title = lst.RTitle;
                if (payItem != null) {
                    bean.isPaid = true;
                    bean.iconPath = DataManager.Inst(context).realDataPath(lst.BlackSourcePath);
                }

                beans.add(bean);
                // Stale resource cleanup runs only for unpaid beans, with cleanup set and a
                // non-null name. DataManager checks the emoticon folder entry against this
                // version.
                if (payItem == null && cleanup && lst.Name != null) {
                    DataManager.Inst(context).checkAndDeleteRes(context, "emoticon/", lst.Name, bean.version);
                }
            }
        }

        // Views are updated on the UI thread, whichever thread the request callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingContainer.setVisibility(View.GONE);

                EmoticonActivity.this.showEmoticonList(beans, payItem, parID, useCache);
            }
        });
    }

    private void showEmoticons(List<EmoticonBean> beans, int tid, boolean isLoadMore) {
        showEmoticonList(beans, null, tid, isLoadMore);
    }

    /**
     * A null list leaves the screen untouched. With test resources enabled, the given beans are
     * replaced by test emoticons. The adapter is touched directly, so callers post here from the
     * UI thread.
     */
    private void showEmoticonList(List<EmoticonBean> beans, final PayItem payItem, int tid, final boolean isLoadMore) {
        if (beans != null) {
            if (Util.useTestResources) {
                contentAdapter.setBeans(TestMaterialUtil.getTestEmoticons());
            } else {

                // Tip state is rewritten only when the class has non-empty tip resources;
                // otherwise each bean keeps its tipState. For example, tipResources {"a"} with
                // beans "a" and "b" gives 1 and 0.
                TipsListBean tips = getTipsInfo(tid);
                if (tips != null && tips.tipResources != null && tips.tipResources.size() > 0) {
                    for (int ii = 0; ii < beans.size(); ii++) {
                        EmoticonBean bean = beans.get(ii);
                        if (tips.tipResources.contains(bean.resID)) {
                            bean.tipState = 1;
                        } else {
                            bean.tipState = 0;
                        }
                    }
                }

                contentAdapter.setBeans(beans);
            }
            contentAdapter.notifyDataSetChanged();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bottom info panel is shown only when a pay item came with the list;
                    // every shown caller passes null, so it ends hidden.
                    if (payItem == null) {
                        loadingContainer.setVisibility(View.GONE);
                    } else {
                        loadingContainer.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                }
            });
        }
    }

    public void onPageReady() {

    }

    final static float[] fadeColorMatrix = {1f, 1f, 1f, 0f};

    /**
     * 处理购买主题
     */
    final void buyTheme() {
        // Clears the old SKU before querying, so a second tap while the query is in flight
        // re-queries instead of buying the previously stored SKU.
        skuDetails = null; // 避免不必要的误购买
        final EmoticonThemeBean bean = themeList.get(selectedThemeIndex);
        String skuid = bean.skuId;
        String desc = "" + bean.classId;
        // The class id goes as the description, and 101 is the request code also used by purchase.
        BillingUtil.querySkuDetails(context, skuid, desc, 101, new BillingUtil.BillingCallBack() {
            @Override
            public void billingResult(final SkuDetails details) {
                //获取主题的skuDetails
                if (details != null) {
                    // Only a non-null result is kept, so a failed query leaves skuDetails null and
                    // the next tap queries again.
                    skuDetails = details;
                }
            }
        });
    }

    /**
     * With no SKU yet, a device without local payment only gets a network-busy notice; otherwise
     * login is ensured and then the SKU is queried. Once a SKU is held, login is ensured and the
     * purchase flow starts.
     */
    final void onBuyClicked() {
        if (skuDetails == null) {
            if (!LanguageManager.isLocalPaymentAvailable()) {
                UIUtil.GetInstance().showNetworkBusy(context);
            } else {
                VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.BuyEmoticon, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        buyTheme();
                    }
                });
            }
        } else {
            //真正订阅的地方
            VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.BuyEmoticon, new TargetPointLoginSuccessCallBack() {
                @Override
                public void success() {
                    // Request code 101 matches the query in buyTheme; the billing result comes
                    // back through onActivityResult.
                    BillingUtil.purchase(context, skuDetails, 101);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result is handed to BillingUtil, which is where purchase results are
        // handled.
        BillingUtil.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 应用App中挂起的数据修改
     */
    final void applyPendingRefresh() {
        // Runs 500 ms after a render succeeds. Clearing themeDataLoaded here means onRestart
        // refetches themes only if no render has succeeded since the last setThemeList.
        if (themeDataLoaded) {
            if (renderManager != null) {
                // 清除渲染器缓存
                renderManager.clearAll();
            }
            themeDataLoaded = false;
        }
    }

    /**
     * Class 2 is the root id also requested in loadThemes, and its tipClasses lists the themes
     * with unread items. Each listed theme's badge becomes the size of its own tipResources when
     * non-empty; for example, 3 unread resources give tipCount 3. The list must be non-null, which
     * convertThemeBeans guarantees.
     */
    private void setThemeList(List<EmoticonThemeBean> list) {
        themeList = list;
        TipsListBean tips = getTipsInfo(2);
        if (tips != null && tips.tipClasses != null) {
            for (int ii = 0; ii < list.size(); ii++) {
                EmoticonThemeBean bean = list.get(ii);
                if (tips.tipClasses.contains(bean.classId)) {
                    TipsListBean subBean = getTipsInfo(bean.classId);
                    if (subBean != null && subBean.tipResources != null && subBean.tipResources.size() > 0) {
                        bean.tipCount = subBean.tipResources.size();
                    }
                }
            }
        }
        themeDataLoaded = true;
    }

    /**
     * Clears the content first so old emoticons do not show during the reload.
     */
    final void refreshThemeData() {
        // 清空表情数据
        contentAdapter.setBeans(new ArrayList<EmoticonBean>());
        // Without a current head that has a saved photo name there is nothing to render emoticons
        // with, so the screen closes instead of reloading.
        if (HeadManagerUtil.getCurrentHeadInfo() == null || HeadManagerUtil.getCurrentHeadInfo().getSaveheadPhotoName() == null) {
            closeActivity();
            return;
        }
        UIUtil.GetInstance().showLoadingWithText(context, getResources().getString(R.string.loading_emoticon), null);
        // On a successful load the theme list scrolls back to its first row.
        loadThemes(new ILoadListener() {
                       @Override
                       public void onLoaded() {
                           themeListView.setSelection(0);
                       }
                   }
        );
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // instance is static and other paths null it. It is restored before refreshThemeData
        // reaches loadThemes, which uses it as a context.
        if (instance == null) {
            instance = this;
        }

        if (themeDataLoaded) {
            refreshThemeData();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The spinner is hidden unless the favorites tab is selected.
        if (themeList != null && themeList.get(selectedThemeIndex).classId != myEmoticonClassId) {
            hideProgress();
        }

        // 刷新头部
        refreshHeadView();
        // 刷新ShareDialog
        if (shareDialog != null) {
            // A share dialog kept across onStop, because it was not showing then, has its share
            // buttons refreshed here.
            shareDialog.refreshShareVisibility();
        }


    }

    /**
     * 加载分类主题信息
     */
    public void loadThemes(final ILoadListener listener) {
        // Reentry guard: a call made while a request is pending is dropped along with its
        // listener. The flag is cleared after every result, success or not.
        if (!isClassInfoLoading) {
            isClassInfoLoading = true;
            // 获取类信息
            DataManager.Inst(instance).getClassInfo(instance, 2, false, false, new DataManager.RequestListener<DataClassTreeBean>() {
                @Override
                public void result(boolean isSuccess, DataClassTreeBean ele) {
                    if (isSuccess && ele != null) {
                        List<EmoticonThemeBean> list = EmoticonActivity.convertThemeBeans(ele);
                        // 转换完成 设置主题
                        setThemeList(list);
                        // An empty list only notifies; no class is reloaded and selectedClassId
                        // keeps its old value. A non-empty list clamps the static index first; for
                        // example, index 1 with a one-theme list becomes 0.
                        themeAdapter.notifyDataSetChanged();
                        if (!list.isEmpty()) {
                            if (selectedThemeIndex >= list.size()) {
                                selectedThemeIndex = 0;
                            }
                            selectedClassId = list.get(selectedThemeIndex).classId;
                            reloadClass(selectedClassId, true, null, false, true);
                        }
                        // The listener runs only on success, after the reload has been started.
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }
                    isClassInfoLoading = false;
                }

            });
        }
    }


    /**
     * 构造表情分类主题列表
     */
    static List<EmoticonThemeBean> convertThemeBeans(DataClassTreeBean json) {
        // Builds one theme per child of the tree, and a null tree or children list gives an empty
        // list. A theme is paid only when it has a price item with a price above 0, so a price of
        // 0 counts as free.
        List<EmoticonThemeBean> beans = new ArrayList<EmoticonThemeBean>();

        if (json != null && json.children != null) {
            for (DataClassTreeBean lst : json.children) {
                EmoticonThemeBean bean = new EmoticonThemeBean();
                bean.classId = lst.classID;
                bean.name = lst.nameStr;
                bean.iconPath = lst.iconPath;
                bean.isPaid = lst.priceItem != null && lst.priceItem.price > 0;
                bean.skuId = lst.skuId;
                beans.add(bean);
            }
        }
        return beans;
    }

    @Override
    protected void onStop() {
        // Only a showing share dialog is dismissed and dropped; a hidden one is kept for onStart
        // to refresh.
        if (shareDialog != null) {
            if (shareDialog.dialog.isShowing()) {
                shareDialog.dismissDialog();
                shareDialog = null;
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle so it does not hold on to a destroyed activity.
        instance = null;
        super.onDestroy();
    }

    /**
     * 监听物理返回按钮
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first; closeActivity then still cancels GIFs, stops
        // rendering and resets JOIN_EMOTION.
        super.onBackPressed();
        closeActivity();
    }

    /**
     * 用于防重入，只保留一份即可
     */
    boolean isClassInfoLoading = false;

    /**
     * 关闭释放资源
     */
    public void closeActivity() {
        // Runs at most once per instance because of isExiting, so later calls, such as from
        // onBackPressed after onGifSelected, return at once.
        if (isExiting) {
            return;
        }
        isExiting = true;
        cancelGifTasks();
        if (renderThread != null) {
            // The stop listener renders nothing and clears the static instance once the thread
            // reports it has finished. The reference is dropped at once, so onPause and onResume
            // stop touching the thread.
            renderThread.stopRendering(new OnRenderListener() {
                @Override
                public boolean onRender(GLContext glContext, GLRenderTarget renderTarget) {
                    return false;
                }

                @Override
                public void onFinished() {
                    instance = null;
                }
            });
            renderThread = null;
        }

        finish();
        // Resetting the preference means the next visit shows the image close button instead of
        // the join text.
        SharedPreferencesManager.getInstance().putBoolean("JOIN_EMOTION", false);
    }

    /**
     * 单击事件
     */
    public void onEmoticonClick(View itemImageView, View indicator, EmoticonBean bean) {
        // isItemClickBusy debounces taps; every path below re-enables clicks 500 ms later through
        // delayEnableClick. The item view's tag must be the adapter's ViewHolder.
        if (!EmoticonActivity.this.isItemClickBusy) {
            EmoticonActivity.this.isItemClickBusy = true;
            EmoticonThemeContentAdapter.ViewHolder holder =
                    (EmoticonThemeContentAdapter.ViewHolder) ((ImageView) itemImageView).getTag();

            // Taps on rows with no holder, no resource id or an unfinished load are ignored.
            if (holder == null || holder.resId == null || !holder.loaded) {
                delayEnableClick();
                return;
            } else if (bean.tipState == 1) {
                // Reading a tipped item lowers the selected theme's badge by one, clamped at 0: a
                // badge of 0 would go to -1 and is kept at 0. The row's indicator is hidden at the
                // same time.
                int tips = themeList.get(selectedThemeIndex).tipCount - 1;
                if (tips < 0) {
                    tips = 0;
                }
                themeList.get(selectedThemeIndex).tipCount = tips;
                themeAdapter.notifyDataSetChanged();
                bean.tipState = 0;
                indicator.setVisibility(View.INVISIBLE);
            }
            //默认情况下的交互
            showShareDialog(bean, holder);

            // Clicks are re-enabled on a timer rather than when the dialog closes.
            delayEnableClick();
        }
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog(EmoticonBean bean, EmoticonThemeContentAdapter.ViewHolder holder) {
        // A showing dialog is dismissed before a new one replaces it; a non-showing one is simply
        // replaced.
        if (shareDialog != null) {
            if (shareDialog.dialog.isShowing()) {
                shareDialog.dismissDialog();
                shareDialog = null;
            }
        }
        shareDialog = new CustomShowShareDialog(EmoticonActivity.this, bean);
        String resId = bean.resID;
        shareDialog.setPictureId(resId);
        shareDialog.setClickListener(new CustomShowShareDialog.UploadGifClickListener() {
            @Override
            public void onShareGifPictureClick(String path) {
                EmoticonActivity.this.onGifSelected(path);
            }

            @Override
            public void show() {
            }
        }).show(holder);
    }

    /**
     * 给详情页的Gif赋值
     */
    private void onGifSelected(String gifPath) {
        // With a GIF limit, this pick is counted on top of ActivityController's count, and at most
        // 1 is allowed. For example, a count of 0 becomes 1, the path is delivered and 1 is
        // stored. A count of 1 becomes 2, which exceeds 1, so a notice is shown and the screen
        // stays open.
        if (ActivityController.GetInstance().isHasGifLimit()) {
            int currentGifCount = ActivityController.GetInstance().getGifCount();
            currentGifCount++;
            int gifCount = 1;
            if (currentGifCount > gifCount) {
                String tip = getString(R.string.tip11);
                String msg = String.format(tip, gifCount);
                UIUtil.GetInstance().showNotificationDialog(EmoticonActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, msg, null);
                return;
            } else {
                finish();
                if (gifListener != null) {
                    gifListener.getImagePath(gifPath);
                    gifListener = null;
                }
                ActivityController.GetInstance().setGifCount(currentGifCount);
            }
        } else {
            // Without a limit the path is delivered directly. The listener is cleared after one
            // use, so a later pick will not call it again.
            if (gifListener != null) {
                gifListener.getImagePath(gifPath);
                gifListener = null;
            }
        }

        finish();
        closeActivity();
    }


    /**
     * Same guard and tip handling as onEmoticonClick, reached through the adapter's
     * remove-favorite callback. It opens the OK dialog with the bean's description, and a chosen
     * GIF goes the same way through onGifSelected.
     */
    public void onEmoticonOkClick(View itemImageView, View indicator, final EmoticonBean bean) {
        if (!EmoticonActivity.this.isItemClickBusy) {
            EmoticonActivity.this.isItemClickBusy = true;
            EmoticonThemeContentAdapter.ViewHolder holder =
                    (EmoticonThemeContentAdapter.ViewHolder) ((ImageView) itemImageView).getTag();

            if (holder == null || holder.resId == null || !holder.loaded) {
                delayEnableClick();
                return;
            } else if (bean.tipState == 1) {
                int tips = themeList.get(selectedThemeIndex).tipCount - 1;
                if (tips < 0) {
                    tips = 0;
                }
                themeList.get(selectedThemeIndex).tipCount = tips;
                themeAdapter.notifyDataSetChanged();
                bean.tipState = 0;
                indicator.setVisibility(View.INVISIBLE);
            }
            //默认情况下的交互
            if (shareDialog != null) {
                // A showing share dialog is closed so it does not sit under the OK dialog.
                if (shareDialog.dialog.isShowing()) {
                    shareDialog.dismissDialog();
                    shareDialog = null;
                }
            }

            okDialog = new CustomShowOKDialog(EmoticonActivity.this, bean.description);
            String resId = bean.resID;
            okDialog.setPictureId(resId);
            okDialog.setClickListener(new CustomShowOKDialog.UploadGifOKClickListener() {
                @Override
                public void onShareGifPictureClick(String path) {
                    EmoticonActivity.this.onGifSelected(path);
                }


                @Override
                public void show() {

                }
            }).show(holder);
            delayEnableClick();
        }
    }

    /**
     * Clears the click guard 500 ms later on mainHandler, whose looper is that of the thread that
     * constructed the activity.
     */
    final void delayEnableClick() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isItemClickBusy = false;
            }
        }, 500);

    }

    /**
     * The callback handles no message; the handler is only used to post delayed runnables.
     */
    public Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            return false;
        }
    });

    /**
     * 设置表情ListView的刷新和加载更多监听
     */
    public void setupListListener() {

        contentListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // With no themes the refresh indicator is stopped at once, with false.
                if (themeList == null || themeList.isEmpty()) {
                    contentListView.stopRefresh(false);
                    return;
                }
                // The page count is reset, then the selected theme is reloaded from the server.
                loadedPages = 0;
                reloadClass(themeList.get(selectedThemeIndex).classId, true, null, false, true);
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches only for the favorites tab, from the current offset; other
                // themes have load-more turned off by loadClassContent.
                if (themeList == null) {
                    return;
                }
                int tid = themeList.get(selectedThemeIndex).classId;
                if (tid == myEmoticonClassId) {
                    loadFavorites(true, new OnReloadClassListener() {
                        @Override
                        public void onReloadClass() {
                            isLoadingMore = false;
                        }
                    });
                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rendering pauses and resumes with the activity, but only while a render thread is held.
        if (renderThread != null) {
            renderThread.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (renderThread != null) {
            renderThread.resumeRendering();
        }
    }

    /**
     * 加载表情的Gif
     */
    public void loadEmoticonImage(ImageView imageView, String path, boolean loaded, String surfaceId, boolean isNotice) {
        // Uses the fixed config id CACHE_SURFACE_ID, the same id refreshHeadView gives
        // renderManager, and never forces. isNotice becomes renderAnimationFrames' forCover flag.
        loadViewHolderImage(imageView, "CACHE_SURFACE_ID", path, loaded, surfaceId, isNotice, false);
    }

    private void loadViewHolderImage(View imageView, final String configId, final String path, final boolean loaded, final String surfaceId, final boolean notice, final boolean force) {
        // 更新Holder数据
        EmoticonThemeContentAdapter.ViewHolder holder = (EmoticonThemeContentAdapter.ViewHolder) imageView.getTag();
        // Every call records the path and load flag in the holder, even when no render is queued.
        if (holder != null) {
            holder.dataPath = path;
            holder.downloading = loaded;

            imageView.setVisibility(View.VISIBLE);
            if (!force) {
                // The spinner is skipped only for forced loads.
                holder.progressView.setVisibility(View.VISIBLE);
            }
            // The image starts fully transparent while the render is prepared.
            imageView.setAlpha(0.0f);

            // 查找SurfaceId的有效性
            // 只展示当前Entry的数据
            if (renderThread != null && renderThread.hasSurface(configId)) {
                // 检查ResId是否有效
                if (holder.resId == null
                        || !surfaceId.equals(holder.resId)) {
                    // A recycled row whose holder now points at a different resource is skipped,
                    // so results for an old item are not queued into it. surfaceId must be
                    // non-null here.
                    return;
                }

                // 检查是否有GifTask，有则取消掉
                if (holder.gifTask != null && !holder.gifTask.isCancelled()) {
                    // A row's running GIF task is cancelled and dropped before its render is
                    // queued.
                    holder.gifTask.cancel(true);
                    gifTasks.remove(holder.gifTask);
                }

                renderThread.enqueueTask(new OnRenderListener() {
                    @Override
                    public boolean onRender(GLContext glContext, GLRenderTarget renderTarget) {
                        // Arguments map as follows: path is the animation source, notice picks the
                        // asset or absolute path, loaded becomes skipExistence, and a null head
                        // UID makes renderHeadFrame use the default head.
                        return renderAnimationFrames(path, notice, loaded, null);
                    }
                });
            }
        }
    }

    /**
     * 进行渲染
     *
     * @param forCover 是否是封面
     * @return 是否已经可以加载了
     */
    private boolean renderAnimationFrames(String surfaceId, boolean forCover, boolean skipExistence, String headUID) {
        // Loads the animation from assets for a cover and from an absolute path otherwise. Heads
        // are set only for animations with at most one frame; these replace all existing heads,
        // mark the surfaces dirty and return true. Multi-frame animations return false without
        // changes.
        boolean isLoad = false;
        Animation animation;

        if (forCover) {
            animation = renderManager.setAnimationResAsset(surfaceId);
        } else {
            animation = renderManager.setAnimationResAbsPath(surfaceId);
        }

        if (animation.getNumberOfFrames() <= 1) {
            String[] heads = BaseHeadManager.GetHeadStrs(animation);
            renderManager.removeAllHeads();
            for (int i = 0; i < heads.length; i++) {
                String head = heads[i];
                // A failure for one head, including one from the head info lookup, is printed and
                // skipped so the remaining heads are still set.
                try {
                    HeadManager.getInstance().getHeadInfo(headUID);
                    renderHeadFrame(headUID, head, skipExistence);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            renderThread.markAllDirty();
            isLoad = true;
        }

        return isLoad;
    }

    private void renderHeadFrame(String headUID, String headFile, boolean skipExistence) {
        // Three cases. A null UID uses the default head's attachments, honouring skipExistence. An
        // already loaded UID only swaps in the new head string. Otherwise the face store source,
        // any saved transforms and the attachments are applied.
        if (headUID == null) {
            // 没有头像时使用默认附件
            renderManager.setHeadSrc(null, null, headFile);
            renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), null, skipExistence);
        } else if (renderManager.isHeadLoaded(headUID)) {
            renderManager.replaceLoadedHead(headUID, headFile);
        } else {
            FaceStoreItem faceStoreItem = HeadManager.getInstance().getFaceStoreItem(headUID);
            HeadInfoBean info = HeadManager.getInstance().getHeadInfo(headUID);
            renderManager.setHeadSrc(faceStoreItem, headUID, headFile);
            Map<String, Matrix> stringMatrixMap = MatrixObject.CreateMap(info.transMap);
            // Transforms are applied only when the saved map yields at least one matrix.
            if (!stringMatrixMap.isEmpty()) {
                renderManager.setHeadTrans(stringMatrixMap, headUID);
            }
            // Attachments are applied twice, with true and then false, as in renderHeadView.
            renderManager.setHeadAttachmentsWithPath(info.attachmentMap, headUID, true);
            renderManager.setHeadAttachmentsWithPath(info.attachmentMap, headUID, false);
        }
    }

    final void cancelGifTasks() {
        // Tasks are cancelled with interruption but stay in the list; null or already cancelled
        // entries are skipped.
        for (GifAnimUtil.GifPlayAsyncTask task : gifTasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    private void refreshHeadView() {
        refreshUserHeader();

        // The renderer is bound to this view, which reports render results back to the screen.
        ChangeBodyView chgBodyView = (ChangeBodyView) findViewById(R.id.user_head);
        if (bodyViewMap == null) bodyViewMap = new HashMap<>();
        // Colours are initialised before a render manager may be created.
        RenderManager.InitColor();

        if (renderManager == null) {
            // A single render manager is created per activity on the CACHE_SURFACE_ID surface and
            // reused by every render method below.
            renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", this, MCRenderClientProvider.instance);
        }
        // The view is bound only while no render thread already owns that surface, so a bound
        // surface is not set up twice.
        if (renderThread == null || !renderThread.hasSurface("CACHE_SURFACE_ID")) {
            chgBodyView.setRenderManager(renderManager, null, new ChangeBodyView.IOnRenderBack() {
                @Override
                public void getBitmapResult(String result, String newGifPath, Bitmap bp) {
                }

                @Override
                public void renderSuccess() {
                    // On each successful render the spinner is hidden and the GIF cacher is
                    // touched. Pending renderer clears run 500 ms later, and the loading flags are
                    // lowered.
                    hideProgress();
                    cacheEmoticonGifs();

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applyPendingRefresh();
                        }
                    }, 500);

                    isLoadingMore = false;
                    isFirstPage = false;
                }
            });
        }
    }

    /**
     * Work happens only while a render thread exists, inside a queued task that always reports
     * true. The arguments are passed by position, so themeName becomes folderPath, folderPath
     * becomes costume, newColorBg becomes forCover and forVoice becomes skipExistence.
     */
    public void renderHeadImage(final String themeName, final String folderPath, final boolean newColorBg, final boolean forVoice, final ImageView imageView, HeadInfo headInfo) {
        if (renderThread != null) {
            renderThread.enqueueTask(new OnRenderListener() {
                @Override
                public boolean onRender(GLContext glContext, GLRenderTarget renderTarget) {
                    renderHeadsWithIds(themeName, folderPath, newColorBg, forVoice);
                    return true;
                }
            });
        }
    }

    private void renderHeadsWithIds(String folderPath, String costume, boolean forCover, boolean skipExistence) {
        {
            // In test-resource mode no animation is loaded and null is passed to GetHeadStrs.
            RenderManager renderManager = this.renderManager;
            Animation animation = !Util.useTestResources ? (forCover ? renderManager.setAnimationResAsset(costume) : renderManager.setAnimationResAbsPath(costume)) : null;
            String[] heads = BaseHeadManager.GetHeadStrs(animation);
            // Every head slot of the animation is filled from the current head and the slot list
            // is remembered; then all surfaces are marked dirty.
            headFileNames = heads;
            for (int i = 0; i < heads.length; i++) {
                renderHeadView(folderPath, heads[i], true, skipExistence);
            }
            renderThread.markAllDirty();
        }

        if (renderThread == null) {

        }
    }

    public void renderHeadView(String folderPath, String head, boolean skipLoadingExistence, boolean notice) {
        // Uses the current head from HeadManagerUtil, which must be non-null. A loaded head only
        // swaps in the slot string; otherwise its face source, transforms and attachments are
        // applied like the last branch of renderHeadFrame.
        final RenderManager renderManager = this.renderManager;
        HeadInfoBean info = HeadManagerUtil.getCurrentHeadInfo();

        if (renderManager.isHeadLoaded(info.headUID)) {
            renderManager.replaceLoadedHead(info.headUID, head);
        } else {
            final FaceStoreItem faceStoreItem = HeadManager.getInstance().getFaceStoreItem(info.headUID);
            renderManager.setHeadSrc(faceStoreItem, info.headUID, head);
            final Map<String, Matrix> stringMatrixMap = MatrixObject.CreateMap(info.transMap);
            if (!stringMatrixMap.isEmpty()) {
                renderManager.setHeadTrans(stringMatrixMap, HeadManagerUtil.getCurrentHeadInfo().headUID);
            }
            renderManager.setHeadAttachmentsWithPath(info.attachmentMap, info.headUID, true);
            renderManager.setHeadAttachmentsWithPath(info.attachmentMap, info.headUID, false);
        }
    }

    /**
     * 刷新用户头像
     */
    final void refreshUserHeader() {
        // Logged-in users see the avatar, starting from the default icon until a non-empty remote
        // icon URL loads over it. Logged-out users see the login prompt instead.
        if (UserInfoManager.isLogin()) {
            loginPromptView.setVisibility(View.INVISIBLE);
            userAvatarView.setVisibility(View.VISIBLE);
            userAvatarView.setImageResource(R.drawable.user_icon_default_middle);
            String tmpIconPath = UserInfoManager.instance().getUserHeadIcon();

            if (tmpIconPath != null && !tmpIconPath.equals("")) {
                userAvatarView.setUrl(tmpIconPath, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean success) {
                    }
                });
            }
        } else {
            loginPromptView.setVisibility(View.VISIBLE);
            userAvatarView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static, so the caller sets it before this screen opens; onGifSelected calls it at most once
     * and then clears it.
     */
    public static void setGifListener(GetEmoticonGifListener listener) {
        gifListener = listener;
    }

    /**
     * Returns the tips DataManager has cached for a class, or null.
     */
    private TipsListBean getTipsInfo(int classId) {
        return DataManager.Inst(context).getCacheTipsInfo(context, classId);
    }

    /**
     * When the class tip flag is stored, the badge of the theme the adapter reports as selected is
     * zeroed.
     */
    private void updateTipsFlag(int classId, boolean tip) {
        if (DataManager.Inst(context).markTipsInfo(classId, tip)) {
            EmoticonThemeBean mainBean = themeAdapter.getSelectedTheme();
            if (mainBean != null) {
                mainBean.tipCount = 0;
            }
        }
    }

    /**
     * Marks one key read. When the class then has no tip resource list at all, the class flag is
     * cleared too, which zeroes the selected badge.
     */
    private void markTipsRead(int classId, String key) {
        if (DataManager.Inst(context).markTipsInfo(classId, key)) {
            TipsListBean bean = getTipsInfo(classId);
            if (bean != null && bean.tipResources == null) {
                updateTipsFlag(classId, false);
            }
        }
    }

    /**
     * Receives the file path of the GIF picked in a share or OK dialog.
     */
    public interface GetEmoticonGifListener {
        void getImagePath(String path);
    }

    /**
     * Told after a class load attempt ends, successful or not.
     */
    interface OnReloadClassListener {
        void onReloadClass();
    }

    /** Told once the theme list has loaded. */
    interface ILoadListener {
        void onLoaded();
    }

    /**
     * Pay data for a class. When passed to buildEmoticonBeans it marks beans paid and shows the
     * bottom info panel.
     */
    class PayItem {
        final EmoticonActivity activity;
        String currency;
        String description;
        String name;
        PriceItem priceItem;

        PayItem(EmoticonActivity emoticonActivity) {
            this.activity = emoticonActivity;
        }
    }
}
