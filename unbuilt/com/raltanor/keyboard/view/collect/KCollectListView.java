/*
 * Shows a grid of emoticons inside a pull-to-refresh layout, with an empty-state panel laid over
 * it. Both constructors run init, which inflates the layout and then wires every view, the grid
 * layout manager and the adapter in initViews. refresh sends each reload down one of two paths
 * according to favoritesMode, which starts true: favorites or the user's paid emoticon packages.
 * Each path asks SSDataProvider asynchronously. Its callbacks stop the spinner, hide the progress
 * bar, fill the adapter on success and then redraw the empty panel from the adapter's list, the
 * network state, the login state and currentSelectSubTab.
 */
package com.raltanor.keyboard.view.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltanor.event.EventTypes;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard;
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard;
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.keyboard.listener.SetViewListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description: 收藏列表View
 */

public class KCollectListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String TAG = KCollectListView.class.getSimpleName();

    /**
     * Cached in init right after inflation and passed to every SSDataProvider request.
     */
    protected Context context;

    //View
    private View rootView, emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle, emptyButton, emptyHint;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    /**
     * Shared by both load paths, and updateEmptyView reads its list, so it must exist (built in
     * initViews) before any load or empty-state check.
     */
    private SSKRecommendAdapter4Keyboard adapter;
    //Listener
    private static SetViewListener listener;

    private int tabIndex = 0;
    /**
     * requesting is only written through setRequesting, which RequestingResetRunnable uses to
     * clear it.
     */
    private boolean loading = false, requesting = false;
    private GridLayoutManager layoutManager;
    /**
     * Chooses the data source in refresh: true loads favorites, false loads the user's paid
     * emoticon packages.
     */
    private boolean favoritesMode = true;

    /**
     * Only read by updateEmptyView to pick the empty texts; it stays 0 until
     * setCurrentSelectSubTab is called.
     */
    private int currentSelectSubTab;

    /**
     * Both constructors call init, so the view is fully built whether it is inflated from XML with
     * or without a style attribute.
     */
    public KCollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KCollectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A static package-level setter lets RequestingResetRunnable clear the private flag without
     * holding any other access.
     */
    static void setRequesting(KCollectListView view, boolean requesting) {
        view.requesting = requesting;
    }

    /**
     * 刷新空状态
     */
    private void updateEmptyView() {
        // A null list and an empty list both count as empty, so the panel is shown before the
        // first successful load.
        List list = adapter.getList();
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(GONE);
        } else {
            // Every part is made visible first because an earlier call may have hidden the button
            // or hint; each branch below then hides what it does not use.
            emptyView.setVisibility(VISIBLE);
            emptyImage.setVisibility(VISIBLE);
            emptyTitle.setVisibility(VISIBLE);
            emptyButton.setVisibility(VISIBLE);
            emptyHint.setVisibility(VISIBLE);
            // Being offline overrides the login and tab cases, and the load-fail hint set here is
            // the text onClick compares against to decide on a retry.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImage.setImageResource(R.mipmap.load_fail_empty);
                emptyTitle.setText(getResources().getString(R.string.netNone));
                emptyButton.setVisibility(GONE);
                emptyHint.setText(getResources().getString(R.string.loadFail));
            } else {
                // For example, after setCurrentSelectSubTab(-2) the first set of texts below is
                // used, while any other value, including the default 0, falls to the else branch.
                if (currentSelectSubTab == -2) {
                    if (!UserInfoManager.isLogin()) {
                        emptyImage.setImageResource(R.mipmap.setting_my_status_logo);
                        emptyTitle.setText(getResources().getString(R.string.net_loading_fail_recently_hint));
                        emptyButton.setVisibility(GONE);
                        emptyHint.setText(getResources().getString(R.string.empty_collection_not_sign_in_2));
                    } else {
                        emptyImage.setImageResource(R.mipmap.empty_recently);
                        emptyTitle.setText(getResources().getString(R.string.no_recent_title));
                        // The only empty state that keeps the button visible, and it gets its own
                        // label.
                        emptyButton.setText(getResources().getString(R.string.no_recent_title_start));
                        emptyHint.setVisibility(GONE);
                    }
                } else {
                    if (!UserInfoManager.isLogin()) {
                        emptyImage.setImageResource(R.mipmap.setting_favoritemode_logo);
                        emptyTitle.setText(getResources().getString(R.string.empty_collection_not_sign_in_1));
                        emptyButton.setVisibility(GONE);
                        emptyHint.setText(getResources().getString(R.string.empty_collection_not_sign_in_2));
                    } else {
                        emptyImage.setImageResource(R.mipmap.setting_favoritemode_logo);
                        emptyTitle.setText(getResources().getString(R.string.empty_collection_emoji_page_1));
                        emptyButton.setVisibility(GONE);
                        emptyHint.setText(getResources().getString(R.string.empty_collection_emoji_page_2));
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        Print.i(TAG, TAG, "onRefresh");
        // The pull gesture already shows the swipe spinner, so showProgress is false; sync is
        // true.
        refresh(false, true);
    }

    protected void initViews() {
        emptyView = rootView.findViewById(R.id.empty_view);
        // Kept hidden until the first load result decides whether anything is empty.
        emptyView.setVisibility(GONE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        emptyImage = rootView.findViewById(R.id.empty_image);
        emptyTitle = rootView.findViewById(R.id.empty_title);
        emptyButton = rootView.findViewById(R.id.empty_button);
        emptyHint = rootView.findViewById(R.id.empty_hint);
        // Only the hint gets a click listener; the empty button has none here.
        emptyHint.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.package_list);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner scales in while it moves from 20px above the top to 100px below it.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        final int spanCount = LocalEmotionUtil.getSpanCount(true);
        layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        // The lookup reads adapter, which is assigned a few lines below; this works because spans
        // are only looked up during layout, after setAdapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // items of view type 2 take one cell, all others fill the row
                return adapter.getItemViewType(i) != 2 ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SSKRecommendAdapter4Keyboard(getContext());
        // A click records the resource code with both event loggers before it is forwarded; the
        // static listener is null-checked because no listener may be set.
        adapter.setListener(new SSKRecommendListerner4Keyboard() {
            @Override
            public void onEmoticonClick(@NotNull UIEmoticonBean uiEmoticonBean) {
                EventManager.instance.recordEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.getResourceCode());
                FBEvent.logEvent(FBEventTypes.Keyboad_EmoticonName, uiEmoticonBean.getResourceCode());
                if (listener != null) {
                    listener.onEmoticonSelected(uiEmoticonBean);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Callers choose whether the swipe spinner is shown and pass sync straight through to the data
     * provider.
     */
    public void refresh(boolean showProgress, boolean sync) {
        if (favoritesMode) {
            loadFavorites(showProgress, sync);
        } else {
            loadEmoticons(showProgress, sync);
        }
    }
    // 加载普通分类列表
    public void loadEmoticons(boolean showProgress, boolean sync) {
        // showProgress only starts the swipe spinner; progressBar is hidden in the callbacks but
        // is never made visible on this path.
        if (showProgress) refreshLayout.setRefreshing(true);
        SSDataProvider.INSTANCE.getEmoticons4UserPayed(context, sync, new SSDataProvider.UIEmoticons4NorCateListener() {
            @Override
            public void onFail(@Nullable ServerErrorTypes types) {
                // On failure the adapter keeps its previous contents, so the empty panel appears
                // only if those were already empty.
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(GONE);
                updateEmptyView();
            }

            @Override
            public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> list) {
                refreshLayout.setRefreshing(false);
                // Packages are passed through fillFromPackages, while favorites use setList
                // directly; in both cases notifyDataSetChanged follows so the grid rebinds.
                adapter.fillFromPackages(list);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(GONE);
                updateEmptyView();
            }
        });
    }

    // 加载收藏列表
    public void loadFavorites(boolean showProgress, boolean sync) {
        if (showProgress) refreshLayout.setRefreshing(true);
        // Same flow as loadEmoticons, but the callback delivers single emoticons instead of
        // packages.
        SSDataProvider.INSTANCE.getFavoritesE(context, sync, new SSDataProvider.OnGetFavoriteListerner(){

            @Override
            public void onFail(@Nullable ServerErrorTypes types) {
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(GONE);
                updateEmptyView();
            }

            @Override
            public void onSuccess(@NotNull ArrayList<UIEmoticonBean> list) {
                refreshLayout.setRefreshing(false);
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(GONE);
                updateEmptyView();
            }
        });
    }

    /**
     * Must run before any refresh, since every view field stays null until initViews. Inflating
     * with this as the parent attaches the layout as this view's child.
     */
    public void init() {
        Print.i(TAG, TAG, "onCreateView");
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.k_collect_tab_layout, this);
        context = getContext();
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.empty_hint) {
            try {
                // Retries only when offline or when the hint shows the load-fail text; the
                // not-signed-in and empty-collection hints do nothing on tap. Any exception is
                // printed and swallowed.
                if (!GetPhoneInfo.isNetworkAvailable() || emptyHint.getText().toString().equals(getResources().getString(R.string.loadFail))) {
                    // Hidden before reloading so it does not sit over new results; updateEmptyView
                    // shows it again if the reload is still empty.
                    emptyView.setVisibility(GONE);
                    refresh(true, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only stores the value; the empty panel is not redrawn until the next load finishes.
     */
    public void setCurrentSelectSubTab(int position) {
        this.currentSelectSubTab = position;
    }
}
