/*
 * Shows the emoticon packages returned by SSDataProvider.getEmoticons4UserPayed in a
 * pull-to-refresh grid, with an empty view that explains why nothing is listed. onCreateView sets
 * the host activity, wires the views and adapter in initViews, then starts the first load. Each
 * load result is posted to the RecyclerView: it replaces the adapter items, then updateEmptyView
 * picks a state, then the spinner stops. Emoticon taps go through the adapter listener to
 * onEmoticonClick, where a shared clickBlocked flag ignores repeat taps for 500 ms.
 */
package com.raltanor.headportrait.emoticon.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.raltanor.headportrait.emoticon.activity.CShareActUtil;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSAdd2WhatsAppListerner;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendAdapter;
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendListerner;
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private static String TAG = "CollectListFragment";
    /**
     * Cast from getActivity() in onCreateView, so the host must be an EmoticonScrollingActivity;
     * it supplies strings, the grid context, the adapter context and add2WA.
     */
    protected EmoticonScrollingActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SSRecommendAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isLoading = false;
    private View emptyView;
    private TextView emptyButton;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyMessage;

    /**
     * Instagram and messenger rows are hidden in initViews, but all five rows still register this
     * fragment as their click listener.
     */
    RelativeLayout wechatLayout;
    RelativeLayout lineLayout;
    RelativeLayout facebookLayout;
    RelativeLayout instagramLayout;
    RelativeLayout messengerLayout;
    /**
     * loginLayout is shown only in the signed-out empty state; guideLayout is hidden whenever the
     * empty view is shown.
     */
    LinearLayout loginLayout;
    LinearLayout guideLayout;

    /**
     * 用于在点击之后的0.5秒中内模拟点不了
     */
    private boolean clickBlocked = false;
    /**
     * The reset is posted on recyclerView, so it runs on the UI thread 500 ms later and needs
     * initViews to have run first.
     */
    private void restoreClickableState() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickBlocked = false;
            }
        },500);
    }
    /**
     * The page goes into the arguments because onCreate reads it back from them; a fragment built
     * without this factory has no arguments for onCreate to read.
     */
    public static CollectListFragment newInstance(int page) {
        Print.i(TAG,TAG,"newInstance");
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        CollectListFragment fragment = new CollectListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private View rootView;
    boolean loaded = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("ARG_PAGE");
    }
    public int page;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shareshop_fragment_collect_layout,null);
        // The activity must be set before initViews, which uses it for the layout manager and
        // adapter; loadData must follow initViews because it touches swipeRefresh and adapter.
        activity = (EmoticonScrollingActivity) getActivity();
        initViews();
        // First load: the spinner is shown from code and refresh is false.
        loadData(true,false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoading = false;
    }

    /**
     * With no items, picks one of three states in order: offline shows the no-wifi image and a
     * retry button; online but signed out hides the button and shows loginLayout; signed in shows
     * the login title with its button. Offline is tested first, so a signed-out user without
     * network sees the no-wifi state.
     */
    private void updateEmptyView() {
        List<UIEmoticonPackageWithEmoticon> list = null;
        // A null adapter or null list counts as empty.
        if (adapter != null)
            list = adapter.getList();
        if (list == null || list.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.VISIBLE);
            // The message is shown here, but every branch below hides it again.
            emptyMessage.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyImage.setImageResource(R.drawable.emoticon_favorite_nowifi);
                emptyTitle.setText(activity.getString(R.string.favorite_loadingError_title_noWIFI));
                emptyMessage.setVisibility(View.GONE);
                emptyButton.setText(activity.getString(R.string.favorite_loadingError_blankButton_noWIFI));
            } else if (!UserInfoManager.isLogin()) {
                emptyImage.setImageResource(R.drawable.icon_facebook);
                emptyTitle.setText(activity.getString(R.string.login_loadingError_title_facebook));
                emptyMessage.setVisibility(View.GONE);
                emptyButton.setText(activity.getString(R.string.login_loadingError_button_facebook));
                emptyButton.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setImageResource(R.drawable.icon_facebook);
                emptyTitle.setText(activity.getString(R.string.login_loadingError_title_login));
                emptyMessage.setVisibility(View.GONE);
                emptyButton.setText(activity.getString(R.string.login_loadingError_button_login));
            }
        } else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.GONE);
                }
            }, 500);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so firstInit is false; refresh is true.
        loadData(false,true);
    }


    void onEmoticonClick(final UIEmoticonBean emoticon, View view) {
        // A second tap within 500 ms of the first returns here without logging or opening
        // anything.
        if (clickBlocked)
            return;
        clickBlocked = true;
        restoreClickableState();

        // Both the internal event and the Facebook event carry the emoticon's resource code.
        EventManager.instance.recordEvent(EventTypes.Emoticon_Click_Emotion, emoticon.getResourceCode());
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, emoticon.getResourceCode());

        CShareActUtil.INSTANCE.openEmoticonShareAct(activity, emoticon, "",false,null , view);
    }

    protected void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.remoticon_grouprecyclerview);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.resq_swiperefreshlayout);
        // The same span count is read again further down for the span lookup, so both use one
        // column count.
        layoutManager = new GridLayoutManager(activity, LocalEmotionUtil.getSpanCount(false));

        emptyView = rootView.findViewById(R.id.remotion_emoptyview);
        emptyImage = (ImageView) rootView.findViewById(R.id.emoptyview_image);
        emptyTitle = (TextView) rootView.findViewById(R.id.emoptyview_title);
        emptyMessage = (TextView) rootView.findViewById(R.id.emoptyview_message);
        loginLayout = rootView.findViewById(R.id.collect_login);
        guideLayout = rootView.findViewById(R.id.collect_guide);

        wechatLayout = rootView.findViewById(R.id.collect_share_WeChat_Layout);
        lineLayout = rootView.findViewById(R.id.collect_share_LINE_Layout);
        facebookLayout = rootView.findViewById(R.id.collect_share_Facebook_layout);
        instagramLayout = rootView.findViewById(R.id.collect_share_Instagram_Layout);
        messengerLayout = rootView.findViewById(R.id.collect_share_messenger_Layout);

        instagramLayout.setVisibility(View.GONE);
        messengerLayout.setVisibility(View.GONE);
        instagramLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        messengerLayout.setOnClickListener(this);
        lineLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        emptyButton = (TextView) rootView.findViewById(R.id.emoptyview_button);
        adapter = new SSRecommendAdapter(activity);
        // Bridges adapter taps to this fragment's throttled handler; pay taps do nothing here.
        adapter.setRecommendListener(new SSRecommendListerner() {
            @Override
            public void onEmoticonClick(@NotNull UIEmoticonBean emoticon, final View view) {
                CollectListFragment.this.onEmoticonClick(emoticon, view);
            }

            @Override
            public void onPayClick(@NotNull UIEmoticonBean emoticon) {
            }
        });
        adapter.setWhatsAppListener(new SSAdd2WhatsAppListerner() {
            @Override
            public void onAddToWhatsApp(@NotNull UIEmoticonPackageWithEmoticon resourcePack) {
                // Adding a package to WhatsApp is left to the host activity.
                activity.add2WA(resourcePack);
            }
        });
        // 无网络时点击按钮重新加载
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With network back, the empty view is hidden and a spinner-backed refresh load
                // starts.
                if (GetPhoneInfo.isNetworkAvailable()) {
                    emptyView.setVisibility(View.GONE);
                    loadData(true,true);
                } else {
                    // Re-renders the empty state only while the button still shows the no-wifi
                    // label, matched by comparing its text with that string.
                    if (getResources().getText(R.string.favorite_loadingError_blankButton_noWIFI).equals(emptyButton.getText().toString())) {
                        updateEmptyView();
                    }
                }
            }
        });
        final int spanCount = LocalEmotionUtil.getSpanCount(false);


        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 2 take one column; any other type fills the whole row. With a
                // span count of 4, type-2 items sit four to a row.
                return adapter.getItemViewType(position) == 2 ? 1 : spanCount;
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        // The spinner scales in and travels from -20 px to 100 px from the top.
        swipeRefresh.setProgressViewOffset(true, -20, 100);
        swipeRefresh.setColorSchemeResources(R.color.pull_to_refresh_color);
        recyclerView.setLayoutManager(layoutManager);
        // Kept hidden until the first load result decides the state.
        emptyView.setVisibility(View.GONE);

        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    public void loadData(boolean firstInit,boolean refresh) {
        // Only the first load sets the spinner from code; pull-to-refresh shows it by itself.
        if (firstInit){
            swipeRefresh.setRefreshing(true);
        }
        // Each callback posts its work to recyclerView, so adapter and view updates run on the UI
        // thread.
        SSDataProvider.instance.getEmoticons4UserPayed(activity, refresh,new SSDataProvider.UIEmoticons4NorCateListener() {
            @Override
            public void onFail(@org.jetbrains.annotations.Nullable ServerErrorTypes error) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure drops any items already shown, so the empty view then shows
                        // one of its states.
                        ArrayList<UIEmoticonPackageWithEmoticon> list = new ArrayList<>();
                        adapter.replaceItems(list);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(@NotNull final ArrayList<UIEmoticonPackageWithEmoticon> enList) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty success list also leads to an empty-view state through
                        // updateEmptyView.
                        adapter.replaceItems(enList);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Starts a spinner-backed refresh load when the adapter, its list, or the list contents are
     * missing; if items are shown it does nothing.
     */
    public void reloadIfEmpty(){
        if (adapter==null||adapter.getList()==null||adapter.getList().size()==0){
            loadData(true,true);
        }
    }

    /**
     * Redraws the current items without fetching; the adapter exists only after onCreateView.
     */
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }
}
