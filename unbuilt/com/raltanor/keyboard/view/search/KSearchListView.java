/*
 * Shows emoticon search results for a stored word in a pull-to-refresh grid, with an empty panel
 * over it. setSearchWord must be called before loadSearchResults, otherwise the load stops the
 * spinner and requests nothing. A loading flag blocks overlapping requests and is cleared in both
 * callbacks. Results replace the list on success and clear it on failure. updateEmptyView reads
 * that list and shows either the offline message or the layout's own default image and texts,
 * captured once in initViews. Clicks go to the static listener as paid or normal selections.
 */
package com.raltanor.keyboard.view.search;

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

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard;
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.keyboard.listener.SetViewListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KSearchListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String TAG = KSearchListView.class.getSimpleName();

    protected Context context;

    //View
    private View rootView, emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle, emptyButton, emptyHint;
    /**
     * The image and texts from the layout XML, captured before any change so the offline message
     * can later be undone.
     */
    private Drawable emptyImageDefault;
    private CharSequence emptyTitleDefault, emptyHintDefault;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    private SSKRecommendAdapter4Keyboard adapter;
    //Listener
    private static SetViewListener listener;
    /**
     * The list handed to the adapter and checked by updateEmptyView; it starts empty and is
     * replaced by a new list on each success.
     */
    private ArrayList<UIEmoticonBean> results = new ArrayList<>();
    private String searchWord;
    private Locale locale;
    private GridLayoutManager layoutManager;
    /**
     * Set when a request starts and cleared only in its callbacks, so a call made while a request
     * is pending returns early.
     */
    private boolean loading = false;

    public KSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 刷新空状态
     */
    private void updateEmptyView() {
        if (results != null && results.size() > 0) {
            emptyView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(VISIBLE);
            emptyImage.setVisibility(VISIBLE);
            emptyTitle.setVisibility(VISIBLE);
            emptyHint.setVisibility(VISIBLE);
            // The button is never shown by this view, whatever the state.
            emptyButton.setVisibility(GONE);
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImage.setImageResource(R.mipmap.load_fail_empty);
                emptyTitle.setText(getResources().getString(R.string.netNone));
                emptyHint.setText(getResources().getString(R.string.loadFail));
            } else {
                // Online but no matches: the captured defaults are restored, overwriting any
                // no-network text from an earlier call.
                emptyImage.setImageDrawable(emptyImageDefault);
                emptyTitle.setText(emptyTitleDefault);
                emptyHint.setText(emptyHintDefault);
            }
        }
    }

    @Override
    public void onRefresh() {
        Print.i(TAG, TAG, "onRefresh");
        // The swipe spinner is already showing from the gesture, so the progress bar is not
        // requested.
        loadSearchResults(false);
    }

    protected void initViews() {
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setVisibility(GONE);
        emptyImage = rootView.findViewById(R.id.empty_image);
        emptyTitle = rootView.findViewById(R.id.empty_title);
        emptyButton = rootView.findViewById(R.id.empty_button);
        emptyHint = rootView.findViewById(R.id.empty_hint);
        emptyHint.setOnClickListener(this);
        // This capture must come before any updateEmptyView call, or the offline texts would be
        // saved as the defaults.
        emptyImageDefault = emptyImage.getDrawable();
        emptyTitleDefault = emptyTitle.getText();
        emptyHintDefault = emptyHint.getText();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.package_list);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        final int spanCount = LocalEmotionUtil.getSpanCount(true);
        layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // items of view type 2 take one cell, all others fill the row
                return adapter.getItemViewType(i) != 2 ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SSKRecommendAdapter4Keyboard(getContext());
        adapter.setListener(new SSKRecommendListerner4Keyboard() {
            @Override
            public void onEmoticonClick(@NotNull UIEmoticonBean uiEmoticonBean) {
                // Emoticons flagged by getNeedShowPay go to onPaidEmoticonSelected and all others
                // to onEmoticonSelected; both are skipped when no listener is set.
                if (uiEmoticonBean.getNeedShowPay()) {
                    if (listener != null) {
                        listener.onPaidEmoticonSelected(uiEmoticonBean);
                    }
                } else {
                    if (listener != null) {
                        listener.onEmoticonSelected(uiEmoticonBean);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void loadSearchResults(boolean showProgress) {
        // With no search word, nothing is requested and only the pull spinner is stopped.
        if (searchWord == null) {
            refreshLayout.setRefreshing(false);
            return;
        }

        // An early return leaves a pulled spinner running, but the pending request's callback
        // stops it.
        if (loading)
            return;

        loading = true;
        // Unlike the collect view, showProgress here shows the progress bar rather than the swipe
        // spinner.
        if (showProgress)
            progressBar.setVisibility(VISIBLE);

        SSDataProvider.INSTANCE.requestSearchEmoticons(context, searchWord, HeadManagerUtil.getSearchRequestGendersPre(0), new SSDataProvider.OnGetSearchedEmoticonsListerner() {
            @Override
            public void onFail(@Nullable ServerErrorTypes types) {
                // Clears matches left from an earlier search so they are not shown as results for
                // this word; an already-empty list leaves the adapter untouched.
                if (results != null && results.size() > 0) {
                    results.clear();
                    adapter.setList(results);
                    adapter.notifyDataSetChanged();
                }
                updateEmptyView();
                // If neither callback ever ran, loading would stay true and every later search
                // would be blocked.
                loading = false;
                progressBar.setVisibility(GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(@NotNull List<UIEmoticonBean> list) {
                // A fresh list is built, so the previous one the adapter held is replaced rather
                // than changed in place.
                results = new ArrayList<>();
                results.addAll(list);
                adapter.setList(results);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                loading = false;
                progressBar.setVisibility(GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Static, so it is shared by all instances; it is only read in init's log line.
     */
    private static int searchVersion = 0;

    /**
     * Must run before any load, since every view field stays null until initViews.
     */
    public void init() {
        Print.i(TAG, TAG, "onCreateView" + searchVersion);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.k_search_tab_layout, this);
        context = getContext();
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.empty_hint) {
            // A tap on the hint always retries, whatever message it shows, and hides the panel
            // until the result is known.
            emptyView.setVisibility(GONE);
            loadSearchResults(true);
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Only stores the word; loadSearchResults has to be called to run the search.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
