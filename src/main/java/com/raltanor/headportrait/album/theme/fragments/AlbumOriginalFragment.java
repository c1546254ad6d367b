/*
 * Shows the signed-in user's uploaded artworks in a two-column grid, fetched from the server
 * through OriginalUtils, and supports selecting and deleting them in edit mode. loadData calls
 * refresh, which clears the static artWorks and the selection, shows a loading indicator and
 * fetches again. The fetch callback swaps in the returned list, and updateViewState then chooses
 * between the not-logged-in page, the empty texts and the filled grid. updateViewState ends by
 * syncing the adapter's select mode and telling initListener whether the list is empty.
 * deleteSelected sends one delete request per selected item and refreshes once all of them have
 * answered.
 */
package com.raltanor.headportrait.album.theme.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.album.theme.ArtWork;
import com.raltanor.headportrait.album.theme.InitOriginalFragmentListener;
import com.raltanor.headportrait.album.theme.OriginalUtils;
import com.raltanor.headportrait.album.theme.recycleViews.AlbumArtAdapter;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AlbumOriginalFragment extends AlbumBaseFragment {
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Static and shared by all instances. onCreate and refresh clear it, and a successful fetch
     * replaces the reference with the returned list, which setArtWorks then hands to the adapter.
     */
    public static ArrayList<ArtWork> artWorks = new ArrayList<>();
    AlbumArtAdapter adapter;
    private View rootView;
    public Vector<ArtWork> selectedArtWorks = new Vector<ArtWork>();
    private boolean clickEnabled = true;
    public InitOriginalFragmentListener initListener;
    private LinearLayout notLoginLayout;
    private TextView emptyTextView = null;
    private TextView emptyLinkView = null;

    private boolean busy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing here keeps a new fragment instance from showing artworks left in the static
        // list by an earlier one.
        artWorks.clear();
    }

    public interface selectChangeOriginal {
        void onSelectionChanged(boolean state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        rootView = inflater.inflate(R.layout.album_original, container, false);
        emptyTextView = rootView.findViewById(R.id.album_empty_view);
        emptyLinkView = rootView.findViewById(R.id.album_empty_view_link);
        notLoginLayout = rootView.findViewById(R.id.not_login_empty_page);
        rootView.findViewById(R.id.nologin_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry on the not-logged-in page runs the visitor login flow. On success, refresh
                // touches views, so it is posted to the main handler.
                VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.MyOriginal, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                });
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The adapter is built once per fragment instance and reused when the view is recreated,
        // keeping the same selection Vector.
        if (adapter == null) {
            adapter = new AlbumArtAdapter(artWorks, selectedArtWorks);
            adapter.setOnItemClickListener(new AlbumArtAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    AlbumOriginalFragment.this.onItemClick(position);
                }
            });
        }
        recyclerView.setAdapter(adapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Applies the login and empty state at once, before any fetch returns. The
        // notifyEmptyState call this reaches needs initListener to be set already.
        updateViewState();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void loadData() {
        super.loadData();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refresh() {
        // After these clears the list is empty, so the size check below falls through to a fresh
        // fetch with the current user token.
        artWorks.clear();
        selectedArtWorks.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        if (artWorks == null) artWorks = new ArrayList<ArtWork>();
        if ((artWorks != null && artWorks.size() > 0)) {
            updateViewState();
        } else {
            UIUtil.GetInstance().showLoading(activity, null);
            OriginalUtils.fetchOriginals(getActivity(), UserInfoManager.instance().getUserToken(), 0, new OriginalUtils.OnCallback() {
                @Override
                public void onSuccess10(final List<ArtWork> list10) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.GetInstance().hideLoading();
                            // On the UI thread, replaces the static reference with the returned
                            // list; updateViewState then passes it to the adapter.
                            artWorks = (ArrayList) list10;
                            updateViewState();
                        }
                    });
                }

                @Override
                public void onError(ServerErrorTypes types) {
                    // On error the loading indicator is hidden, but the view state is left as it
                    // was, with the list already cleared.
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowNetworkError(types);
                }

                @Override
                public void onNeedLogin() {
                    UIUtil.GetInstance().hideLoading();
                    // Re-checks the login state, which shows the not-logged-in page when the user
                    // is signed out.
                    updateViewState();
                }
            });
        }
    }

    /**
     * Being logged out overrides everything else. The adapter gets an empty list, and the method
     * returns before updating the select mode or notifying initListener.
     */
    private void updateViewState() {
        if (!UserInfoManager.isLogin()) {
            if (adapter != null) {
                adapter.setArtWorks(new ArrayList<ArtWork>());
                adapter.notifyDataSetChanged();
            }
            emptyTextView.setVisibility(View.GONE);
            emptyLinkView.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            notLoginLayout.setVisibility(View.GONE);
        }

        if ((artWorks != null && artWorks.size() > 0)) {
            if (adapter != null) {
                adapter.setArtWorks(artWorks);
                adapter.notifyDataSetChanged();
            }
            emptyTextView.setVisibility(View.GONE);
            emptyLinkView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyLinkView.setVisibility(View.VISIBLE);
        }
        updateSelectionMode();
    }

    /**
     * initListener is called without a null check, so it must be set before any logged-in
     * updateViewState or refreshView call. It gets true for an empty list and false once at least
     * one artwork is present.
     */
    public void notifyEmptyState() {
        if (artWorks == null || artWorks.size() < 0) {
            initListener.onEditStateChanged(true);
        } else {
            if (artWorks.size() == 0) {
                initListener.onEditStateChanged(true);
            } else {
                initListener.onEditStateChanged(false);
            }
        }
    }

    private void updateSelectionMode() {
        if (adapter != null) adapter.setSelectMode(AlbumActivityVertical.isEditMode());
        notifyEmptyState();
    }

    public void clearSelection() {
        selectedArtWorks.clear();
        refreshView();
    }

    public void refreshView() {
        updateSelectionMode();
    }

    /***
     * 点击事件
     * @param position
     */
    private void onItemClick(final int position) {
        try {
            try {
                final ArtWork artWork = artWorks.get(position);
                // Clicks only matter in edit mode. The artwork is toggled in selectedArtWorks, and
                // selectChangeListener hears whether any remain selected; removing the only
                // selected item sends false.
                if (AlbumActivityVertical.isEditMode()) {
                    if (selectedArtWorks.contains(artWork)) {
                        selectedArtWorks.remove(artWork);
                        if (selectedArtWorks.size() > 0) {
                            if (selectChangeListener != null) {
                                selectChangeListener.onSelectionChanged(true);
                            }
                        } else {
                            if (selectChangeListener != null) {
                                selectChangeListener.onSelectionChanged(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        selectedArtWorks.add(artWork);
                        if (selectedArtWorks.size() > 0) {
                            if (selectChangeListener != null) {
                                selectChangeListener.onSelectionChanged(true);
                            }
                        } else {
                            if (selectChangeListener != null) {
                                selectChangeListener.onSelectionChanged(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // The reset is rescheduled 200 ms after every click. An IndexOutOfBoundsException from
            // a stale position is caught above, so this still runs.
            handler.removeCallbacks(resetClickRunnable);
            handler.postDelayed(resetClickRunnable, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * @mText 删除当前选中的原创媒体文件
     */
    public void deleteSelected() {
        // The counter sits in a one-element array so the callbacks can decrement it. Every answer,
        // success or error, posts refreshWhenDone to the main handler, so the decrements run one
        // at a time and only the last refreshes. With three items selected, the third answer
        // brings it to zero and triggers a single refresh.
        final int[] pending = {selectedArtWorks.size()};
        final Runnable refreshWhenDone = new Runnable() {
            @Override
            public void run() {
                if (--pending[0] == 0) refresh();
            }
        };
        for (ArtWork artWork : selectedArtWorks) {
            // Removed locally first, so the grid drops the item before the server answers.
            artWorks.remove(artWork);
            OriginalUtils.deleteOriginal(activity, UserInfoManager.instance().getUserToken(), artWork.workId, new OriginalUtils.DeleteOnCallback() {
                @Override
                public void onDeleted() {
                    MCThreadManager.getMainHandler().post(refreshWhenDone);
                }

                @Override
                public void onError(ServerErrorTypes types) {
                    // 隐藏加载动画
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowNetworkError(types);
                    MCThreadManager.getMainHandler().post(refreshWhenDone);
                }
            });
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        // refresh clears and refetches once every delete request has answered, so the list
        // shown afterwards is whatever the server returns.
        if (pending[0] == 0) refresh();
        // The selection is cleared right after the requests are sent; each request has already
        // been given its workId.
        selectedArtWorks.clear();
    }

    /**
     * Scheduled 200 ms after each click to set clickEnabled back to true.
     */
    private Runnable resetClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Told true while at least one artwork is selected and false once none is.
     */
    public selectChangeOriginal selectChangeListener;

    public void setSelectChangeListener(selectChangeOriginal selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public void setInitListener(InitOriginalFragmentListener initListener) {
        this.initListener = initListener;
    }
}
