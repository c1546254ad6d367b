/*
 * Shows one category of dressing resources for a head as a vertical list inside a pull-to-refresh
 * layout. newInstance packs the category, page and head uid into arguments that initView reads
 * back. initData, pull-to-refresh, the retry button, VIP changes and the adapter's "more" click
 * all funnel into refreshDressings. A non-forced load first tries a JSON list cached in
 * SharedPreferences for category ids 435 to 442 and only requests from SSDataProvider when no
 * cache is found; a successful request rewrites that cache, and a failed one falls back to it or
 * shows the empty layout. showDressings then filters items by gender, rebuilds the shared
 * responses list and installs a fresh adapter.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResource;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResourceResponse;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.NewDressingAdapter;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.TypeIDRelation;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.jcodec.common.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewDressingFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page index taken from the arguments in initView.
     */
    int page;

    protected NewDressingActivity activity;

    /**
     * Category parcelable from the arguments; its getType() becomes cateId and its getFlag() is
     * used both in onSuccess and by the adapter.
     */
    UIDressingCate cate;

    SwipeRefreshLayout swipeLayout;

    RecyclerView recyclerView;

    RelativeLayout emptyLayout;

    Button retryButton;

    public NewDressingAdapter adapter;

    /**
     * Filtered groups handed to the adapter; cleared before every reload and rebuilt by
     * showDressings, so it only ever holds the last list shown.
     */
    List<DressingResourceResponse> responses = new ArrayList<>();

    private GridLayoutManager layoutManager;

    /**
     * Head being dressed, found by uid in HeadManager or else in HeadManagerContacts; its gender,
     * ageType and headUID drive filtering, ordering and the adapter.
     */
    HeadInfoBean headInfo;

    int spanCount = 4;

    /**
     * Category id used as the cache selector and request key; equals cate.getType() once initView
     * has run.
     */
    public int cateId;

    /**
     * 在vip数据改变后的时候 获取 category列表 的入口
     */
    private boolean vipChanged = false;

    /**
     * The bundle keys "page", "cateItem" and "headuid" must stay in step with the reads in
     * initView, which fetch the values back under the same names.
     */
    public static NewDressingFragment newInstance(UIDressingCate item, int page, String headUid) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putParcelable("cateItem", item);
        args.putString("headuid", headUid);
        NewDressingFragment fragment = new NewDressingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_new_dressing;
    }

    @Override
    public void initView() {
        page = getArguments().getInt("page");
        cate = getArguments().getParcelable("cateItem");
        cateId = cate.getType();
        String id = getArguments().getString("headuid");
        headInfo = HeadManager.getInstance().getHeadInfoByID(id);
        // A head not found by the first manager is looked up in the contacts manager; the later
        // loading steps read headInfo without a null check, so the uid has to resolve in one of
        // them.
        if (headInfo == null) headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(id);
        swipeLayout = thisView.findViewById(R.id.swipe_layout);
        recyclerView = thisView.findViewById(R.id.recycler_dressing);
        emptyLayout = thisView.findViewById(R.id.rl_empty);
        retryButton = thisView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDressings(false);
            }
        });
        swipeLayout.setOnRefreshListener(this);
        // Shifts the refresh spinner's start and end offsets so it appears just below the top edge
        // when pulled.
        swipeLayout.setProgressViewOffset(true, -20, 100);
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
        // A span count of 1 makes the grid behave as a single column, so each group returned by
        // the adapter takes a full row.
        layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list does not pass its scroll deltas to a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void initData() {
        // The first load is not forced, so a cached list for this category is shown without a
        // network request when one exists.
        refreshDressings(false);
    }

    @Override
    public void initActivity() {
        // The host activity is cast to both NewDressingActivity and UpdateCateListerner, so
        // hosting this fragment in any other activity throws ClassCastException.
        activity = (NewDressingActivity) getActivity();
        updateCateListener = (UpdateCateListerner) activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh forces a fresh request, bypassing the cache so the server list is
        // fetched again.
        responses.clear();
        refreshDressings(true);
    }

    @Override
    public void onVipChanged() {
        super.onVipChanged();
        // Setting this flag makes every later successful request notify the host through
        // onCateUpdated, even for categories whose flag is not 1.
        vipChanged = true;
        responses.clear();
        refreshDressings(true);
    }

    void refreshDressings(boolean forceFresh) {
        // The spinner is started here; each path out of the load ends in showDressings or in
        // onFail, and both turn it off again.
        swipeLayout.setRefreshing(true);
        loadDressingList(cateId, headInfo.gender2NDGender(), forceFresh);
    }

    /**
     * 加载某个类型的换装列表
     */
    private void loadDressingList(int cateId, final int gender, boolean forceFresh) {
        // Every load goes through the cache step first; forceFresh decides whether the cache is
        // consulted at all.
        loadCachedDressings(cateId, gender, forceFresh);
    }

    private void loadCachedDressings(final int cateId, final int gender, boolean forceFresh) {
        // Stays empty when forceFresh is set or when cateId is outside 435 to 442, and either case
        // falls through to a network request.
        String cacheDressingsJson = "";
        if (!forceFresh) {
            switch (cateId) {
                case 435:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_cheek_list1", "");
                    break;
                case 436:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_hair_list1", "");
                    break;
                case 437:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_beard_list1", "");
                    break;
                case 438:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_glasses_list1", "");
                    break;
                case 439:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_eyes_list1", "");
                    break;
                case 440:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_blusher_list1", "");
                    break;
                case 441:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_earring_list1", "");
                    break;
                case 442:
                    cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_accessories_list1", "");
                    break;
            }
        }
        // An empty or missing cache string is treated as no cache.
        if (StringUtils.isEmpty(cacheDressingsJson)) {
            requestDressings(cateId, gender);
        } else {
            ArrayList<DressingResourceResponse> cacheDressings = new ArrayList<>();
            Gson gson = new Gson();
            // Gson needs the TypeToken to rebuild a typed ArrayList of DressingResourceResponse
            // rather than a list of generic maps.
            cacheDressings = gson.fromJson(cacheDressingsJson, new TypeToken<ArrayList<DressingResourceResponse>>() {
            }.getType());
            // For ageType 1 in categories 435 and 436, groups with ageRange 3 are moved to the
            // front and the rest follow in their original order; for example ranges [1,3,2,3]
            // become [3,3,1,2].
            if (headInfo.ageType == 1) {
                if (cateId == 436 || cateId == 435) {
                    ArrayList<DressingResourceResponse> dressingLittle = new ArrayList<>();
                    for (int i = 0; i < cacheDressings.size(); i++) {
                        if (cacheDressings.get(i).getAgeRange() == 3) {
                            dressingLittle.add(cacheDressings.get(i));
                        }
                    }
                    for (int i = 0; i < cacheDressings.size(); i++) {
                        if (cacheDressings.get(i).getAgeRange() != 3) {
                            dressingLittle.add(cacheDressings.get(i));
                        }
                    }
                    showDressings(cateId, gender, dressingLittle);
                } else {
                    showDressings(cateId, gender, cacheDressings);
                }
            } else if (headInfo.ageType == 2) {
                if (cateId == 436 || cateId == 435) {
                    ArrayList<DressingResourceResponse> dressingLittle = new ArrayList<>();
                    for (int i = 0; i < cacheDressings.size(); i++) {
                        if (cacheDressings.get(i).getAgeRange() == 2) {
                            dressingLittle.add(cacheDressings.get(i));
                        }
                    }
                    for (int i = 0; i < cacheDressings.size(); i++) {
                        if (cacheDressings.get(i).getAgeRange() != 2) {
                            dressingLittle.add(cacheDressings.get(i));
                        }
                    }
                    showDressings(cateId, gender, dressingLittle);
                } else {
                    showDressings(cateId, gender, cacheDressings);
                }
            } else {
                showDressings(cateId, gender, cacheDressings);
            }
        }
    }

    private void requestDressings(final int cateId, final int gender) {
        // The response arrives through the listener; onSuccess or onFail finishes the load and
        // stops the spinner.
        SSDataProvider.INSTANCE.getDressingResources(activity, cateId, new SSDataProvider.DressingResourceGetListerner() {
            @Override
            public void onSuccess(@NotNull ArrayList<DressingResourceResponse> data) {
                // The host is told the category was updated only when the category's flag is 1 or
                // a VIP change has happened.
                if (NewDressingFragment.this.cate.getFlag() == 1 || vipChanged) {
                    updateCateListener.onCateUpdated(cateId);
                }

                Gson gson = new Gson();
                // The unfiltered server list is cached, so gender filtering in showDressings and
                // age reordering on cache reads are applied again each time it is shown.
                String dressingsJson = gson.toJson(data);
                switch (cateId) {
                    case 435:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_cheek_list1", dressingsJson);
                        break;
                    case 436:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_hair_list1", dressingsJson);
                        break;
                    case 437:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_beard_list1", dressingsJson);
                        break;
                    case 438:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_glasses_list1", dressingsJson);
                        break;
                    case 439:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_eyes_list1", dressingsJson);
                        break;
                    case 440:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_blusher_list1", dressingsJson);
                        break;
                    case 441:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_earring_list1", dressingsJson);
                        break;
                    case 442:
                        com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().putStringValue("cache_accessories_list1", dressingsJson);
                        break;
                }
                // Fresh data is shown in server order; the age-based reordering is applied only to
                // lists read back from cache.
                showDressings(cateId, gender, data);
            }

            @Override
            public void onFail(@Nullable ServerErrorTypes errorCode) {
                UIUtil.getInstance().dismissLoadingDialog();
                // Clearing here means the adapter's list is empty until showDressings fills it
                // again or the empty layout takes over.
                responses.clear();
                // Reads the fragment's field and recomputes the gender; both match the arguments
                // of this request because refreshDressings always passes the same field and head.
                int currentCateId = NewDressingFragment.this.cateId;
                int ndGender = headInfo.gender2NDGender();

                String cacheDressingsJson = "";
                // Unlike the non-forced path, the cache is read here even for a forced refresh, so
                // a failed pull-to-refresh still shows the last saved list.
                switch (currentCateId) {
                    case 435:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_cheek_list1", "");
                        break;
                    case 436:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_hair_list1", "");
                        break;
                    case 437:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_beard_list1", "");
                        break;
                    case 438:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_glasses_list1", "");
                        break;
                    case 439:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_eyes_list1", "");
                        break;
                    case 440:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_blusher_list1", "");
                        break;
                    case 441:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_earring_list1", "");
                        break;
                    case 442:
                        cacheDressingsJson = com.raltanor.headportrait.utils.SharedPreferencesManager.getInstance().getStringWithDefault("cache_accessories_list1", "");
                        break;
                }
                if (StringUtils.isEmpty(cacheDressingsJson)) {
                    // With no cache and no error code, only the spinner is stopped and the current
                    // view is left as it is.
                    if (errorCode == null) {
                        swipeLayout.setRefreshing(false);
                        return;
                    }
                    // A zero result from getErrorMessageRes leaves the view unchanged; any other
                    // value swaps in the empty layout, whose retry button calls
                    // refreshDressings(false).
                    int error = UIUtil.getErrorMessageRes(errorCode);
                    if (error != 0) {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                emptyLayout.setVisibility(View.VISIBLE);
                                swipeLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    // Cache fallback applies the same age reordering as loadCachedDressings before
                    // showing the list.
                    ArrayList<DressingResourceResponse> cacheDressings = new ArrayList<>();
                    Gson gson = new Gson();
                    cacheDressings = gson.fromJson(cacheDressingsJson, new TypeToken<ArrayList<DressingResourceResponse>>() {
                    }.getType());
                    if (headInfo.ageType == 1) {
                        if (currentCateId == 436 || currentCateId == 435) {
                            ArrayList<DressingResourceResponse> dressingLittle = new ArrayList<>();
                            for (int i = 0; i < cacheDressings.size(); i++) {
                                if (cacheDressings.get(i).getAgeRange() == 3) {
                                    dressingLittle.add(cacheDressings.get(i));
                                }
                            }
                            for (int i = 0; i < cacheDressings.size(); i++) {
                                if (cacheDressings.get(i).getAgeRange() != 3) {
                                    dressingLittle.add(cacheDressings.get(i));
                                }
                            }
                            showDressings(currentCateId, ndGender, dressingLittle);
                        } else {
                            showDressings(currentCateId, ndGender, cacheDressings);
                        }
                    } else if (headInfo.ageType == 2) {
                        if (currentCateId == 436 || currentCateId == 435) {
                            ArrayList<DressingResourceResponse> dressingLittle = new ArrayList<>();
                            for (int i = 0; i < cacheDressings.size(); i++) {
                                if (cacheDressings.get(i).getAgeRange() == 2) {
                                    dressingLittle.add(cacheDressings.get(i));
                                }
                            }
                            for (int i = 0; i < cacheDressings.size(); i++) {
                                if (cacheDressings.get(i).getAgeRange() != 2) {
                                    dressingLittle.add(cacheDressings.get(i));
                                }
                            }
                            showDressings(currentCateId, ndGender, dressingLittle);
                        } else {
                            showDressings(currentCateId, ndGender, cacheDressings);
                        }
                    } else {
                        showDressings(currentCateId, ndGender, cacheDressings);
                    }
                }
                // Reached after both the empty-layout branch and the cache branch, so the spinner
                // is stopped in either case.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void showDressings(int cateId, int ndGender, ArrayList<DressingResourceResponse> originDressings) {
        // The previous contents are dropped so the list is rebuilt from originDressings alone.
        responses.clear();
        for (int i = 0; i < originDressings.size(); i++) {
            DressingResourceResponse res = new DressingResourceResponse();
            ArrayList<DressingResource> items = new ArrayList<>();
            // Only the first group can receive the leading blank item, and it survives only if
            // that group also keeps at least one real item.
            if (i == 0) {//在第一个item中判断是否需要放空或者是默认的换装项
                addDefaultResource(cateId, items);
            }
            boolean flag = false;
            for (int item = 0; item < originDressings.get(i).getItems().size(); item++) {
                // An item is kept when its gender equals ndGender or is 0; for example, with
                // ndGender 1, items of gender [0,2,1] keep the first and third.
                if (originDressings.get(i).getItems().get(item).getGender() == ndGender
                        || originDressings.get(i).getItems().get(item).getGender() == 0) {
                    items.add(originDressings.get(i).getItems().get(item));
                    flag = true;
                }
            }
            // Groups with no matching items are dropped, so the list can end up shorter than
            // originDressings or empty.
            if (flag) {
                res.setAgeRange(originDressings.get(i).getAgeRange());
                res.setCategoryId(originDressings.get(i).getCategoryId());
                res.setGender(originDressings.get(i).getGender());
                res.setName(originDressings.get(i).getName());
                res.setItems(items);
                responses.add(res);
            }
        }
        // Restores the list view in case an earlier failure had switched to the empty layout.
        emptyLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every show, with the field cateId, the head's uid and the
        // category flag.
        adapter = new NewDressingAdapter(activity, responses, this.cateId, headInfo.headUID, cate.getFlag());
        adapter.clickListener = new NewDressingAdapter.DressingClickListener() {
            @Override
            public void onMoreClick() {
                // A "more" click in the adapter forces a fresh request, the same as
                // pull-to-refresh.
                responses.clear();
                refreshDressings(true);
            }
        };
        recyclerView.setAdapter(adapter);
        // Also closes the loading dialog on the success and cache paths, matching the dismissal in
        // onFail.
        UIUtil.getInstance().dismissLoadingDialog();
        swipeLayout.setRefreshing(false);
    }

    /**
     * 根据数据的类型决定是否在开头添加一个空的换装项
     */
    private void addDefaultResource(int cateId, ArrayList<DressingResource> items) {
        // The relation's type decides whether a blank item is added; types -3, 1 and 2 get none,
        // and any other type gets one empty DressingResource at the front of the first group.
        int cateType = TypeIDRelation.getRelationByID(cateId).getType();
        if (cateType == -3 || cateType == 1 || cateType == 2) {
            return;
        }
        items.add(new DressingResource());
    }

    /**
     * Set from the host activity in initActivity and called from onSuccess.
     */
    private UpdateCateListerner updateCateListener;

    /**
     * Implemented by the host activity, which receives the category id after a qualifying
     * successful request.
     */
    public interface UpdateCateListerner {
        void onCateUpdated(int cateId);
    }

}
