/*
 * Shows emoticon search results for one search word in a refreshable grid, with an empty-state
 * panel and a retry button. Each constructor inflates the layout into this view, and initViews
 * wires the grid, the adapter and refresh handling. loadEmoticons sends the word to
 * SSDataProvider. Either callback then rebuilds or clears the list, updates the empty state and
 * hides the progress and refresh indicators. Item taps go to the shared SetViewListener, split by
 * whether the emoticon needs payment.
 */
package com.raltanor.headportrait.acreategifs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard;
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KSearchListView extends FrameLayout implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SSKRecommendAdapter4Keyboard adapter;
    private Locale locale;
    private int themeId;
    protected Context context;
    /**
     * Static, so the listener and tab id set by the latest initWithTheme call are shared by every
     * instance of this view.
     */
    private static SetViewListener viewListener;
    private static int tabId;
    /**
     * No request is made while this is null.
     */
    private String searchWord;

    public void setSearchWord(String word) {
        this.searchWord = word;
    }

    private View emptyLayout;

    private TextView emptyTitle, emptyMessage;
    private ImageView emptyIcon;
    private TextView retryButton;
    private Drawable emptyIconDefault;
    private CharSequence emptyTitleDefault, retryButtonDefault;
    private View rootView;
    private ProgressBar progressBar;
    private static String TAG = KSearchListView.class.getSimpleName();
    private ArrayList<UIEmoticonBean> emoticons = new ArrayList<>();
    /**
     * Set while a request is in flight, so overlapping refresh and retry calls do not start a
     * second request.
     */
    private boolean loading = false;
    private GridLayoutManager layoutManager;

    public KSearchListView(Context context) {
        super(context);
        inflateView();
    }

    public KSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public KSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    /**
     * The empty state shows whenever the list is null or empty. The offline icon and texts are set
     * only when no network is available; otherwise the layout's own icon and texts are put back.
     */
    private void updateEmptyState() {
        if (emoticons != null && emoticons.size() > 0) {
            emptyLayout.setVisibility(GONE);

        } else {
            emptyLayout.setVisibility(VISIBLE);
            emptyIcon.setVisibility(VISIBLE);
            emptyTitle.setVisibility(VISIBLE);
            retryButton.setVisibility(VISIBLE);
            // The message line stays hidden in both the offline and the online empty state.
            emptyMessage.setVisibility(GONE);
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyIcon.setImageResource(2131231788);
                emptyTitle.setText(getResources().getString(2131886734));
                retryButton.setText(getResources().getString(2131886733));
            } else {
                emptyIcon.setImageDrawable(emptyIconDefault);
                emptyTitle.setText(emptyTitleDefault);
                retryButton.setText(retryButtonDefault);
            }
        }
    }


    @Override
    public void onRefresh() {
        Print.i(TAG, TAG, "onRefresh");
        // Without a word, loadEmoticons returns at once, so the refresh spinner is stopped here.
        // Otherwise the request callback stops it.
        if (searchWord == null) {
            refreshLayout.setRefreshing(false);
        }
        this.loadEmoticons(false);
    }

    protected void initViews() {
        emptyLayout = rootView.findViewById(2131427963);
        // Hidden until the first result or failure decides whether it shows.
        emptyLayout.setVisibility(View.GONE);
        emptyIcon = rootView.findViewById(2131427980);
        emptyTitle = rootView.findViewById(2131427978);
        emptyMessage = rootView.findViewById(2131427979);
        retryButton = rootView.findViewById(2131427976);
        retryButton.setOnClickListener(this);
        // The layout's original icon and texts are captured before anything changes them, so
        // updateEmptyState can restore them once the network is back.
        emptyIconDefault = emptyIcon.getDrawable();
        emptyTitleDefault = emptyTitle.getText();
        retryButtonDefault = retryButton.getText();
        progressBar = rootView.findViewById(2131428807);
        recyclerView = (RecyclerView) rootView.findViewById(2131428834);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(2131429214);
        refreshLayout.setOnRefreshListener(this);
        // Scaling is on; the spinner starts 20 pixels above the top and comes to rest 100 pixels
        // down.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(2131100548);
        int spanCount = LocalEmotionUtil.getSpanCount(true);
        layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        // Example: with a span count of 4, a type-2 item fills one of four cells and any other
        // item spans all 4.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // items of type 2 take one cell, all others the whole row
                if (adapter.getItemViewType(i) == 2) {
                    return 1;
                }
                return spanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The span lookup above reads this field only when the grid lays out, and it is set here
        // before that.
        adapter = new SSKRecommendAdapter4Keyboard(getContext());
        adapter.setListener(new SSKRecommendListerner4Keyboard() {
            @Override
            public void onItemClick(@NotNull UIEmoticonBean data) {
                // Emoticons flagged for payment go to onPayEmoticonSelected and all others to
                // onEmoticonSelected; nothing happens while no listener is set.
                if (data.getNeedShowPay()) {
                    if (viewListener != null) {
                        viewListener.onPayEmoticonSelected(data);
                    }
                } else {
                    if (viewListener != null) {
                        viewListener.onEmoticonSelected(data);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void loadEmoticons(final boolean showLoading) {
        if (searchWord == null) return;
        // A call made while a request is running is dropped, not queued.
        if (!this.loading) {
            this.loading = true;
            if (showLoading) {
                progressBar.setVisibility(VISIBLE);
            }
            SSDataProvider.INSTANCE.requestSearchEmoticons(context, searchWord, HeadManagerUtil.getSearchRequestGendersPre(0), new SSDataProvider.OnGetSearchedEmoticonsListerner() {
                @Override
                public void onFail(@Nullable ServerErrorTypes error) {
                    // On failure, earlier results are cleared so the empty state with its retry
                    // button shows instead of stale items.
                    if (emoticons != null && emoticons.size() > 0) {
                        emoticons.clear();
                        adapter.setList(emoticons);
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyState();
                    // Both callbacks reset loading; until one of them runs, every further
                    // loadEmoticons call is ignored.
                    loading = false;
                    progressBar.setVisibility(GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(@NotNull List<UIEmoticonBean> emoticons1) {
                    // A fresh list is handed to the adapter, replacing the previous results rather
                    // than appending to them.
                    emoticons = new ArrayList<>();
                    emoticons.addAll(emoticons1);
                    adapter.setList(emoticons);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                    loading = false;
                    progressBar.setVisibility(GONE);
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Stores the theme id, locale, tab id and listener. The tab id and listener are static, so
     * this overrides them for all instances. Nothing is loaded here.
     */
    public void initWithTheme(SSEmoticonThemeBean theme, int tabId, Locale locale,
                              SetViewListener viewListener) {
        Print.i(TAG, TAG, "newInstance");
        this.tabId = tabId;
        this.locale = locale;
        this.themeId = theme.getId();
        this.viewListener = viewListener;

    }

    public void inflateView() {
        // Runs from the constructors, so the tabId logged here is whatever the last initWithTheme
        // call set, or 0.
        Print.i(TAG, TAG, "onCreateView" + tabId);
        // Inflating with this view as root attaches the layout, and the returned root is this view
        // itself.
        rootView = LayoutInflater.from(getContext()).inflate(2131624269, this);
        context = getContext();
        initViews();

    }

    @Override
    public void onClick(View view) {
        // Only the retry button is registered here; it hides the empty panel and reloads with the
        // progress bar visible.
        if (view.getId() == 2131427976) {
            this.emptyLayout.setVisibility(GONE);
            this.loadEmoticons(true);
        }
    }

    /**
     * 设置语言
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
