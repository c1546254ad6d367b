/*
 * Shows the album's saved comics in a two-column grid and loads them on a background task. Taps
 * either toggle selection in edit mode or open a detail screen whose share and change callbacks
 * come back here, and selected items can be deleted. cartoonMessages is static and is the same
 * list the adapter draws, while selectedMessages is also handed to the adapter. loadCartoons runs
 * through the base class's lazy loadData, after a detail change and after deletion. initListener
 * hears whether the list is empty, and selectChangeListener hears whether anything is selected.
 */
package com.raltanor.headportrait.album.theme.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.AlbumComicDetailActivity;
import com.raltanor.headportrait.album.AlbumResourceMessage;
import com.raltanor.headportrait.album.ReadFileUtil;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.album.theme.InitCartoonFragmentListener;
import com.raltanor.headportrait.album.theme.recycleViews.AlbumCartoonAdapter;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyDialogHelper;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareTaskManager;
import com.raltanor.headportrait.share.comic.ComicShareDialog;
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class AlbumCartoonFragment extends AlbumBaseFragment {

    /**
     * Static, so it is shared by every instance and outlives any one fragment; the adapter is
     * built on this same list, so clearing or filling it changes what the grid shows once the
     * adapter is notified.
     */
    public static ArrayList<AlbumResourceMessage> cartoonMessages = new ArrayList<>();
    /**
     * The adapter receives this same Vector to mark picked tiles; it is filled only while
     * AlbumActivityVertical.isEditMode() is true.
     */
    public Vector<AlbumResourceMessage> selectedMessages = new Vector<>();
    private static int pageOffset;
    private static int pageIndex;
    private RecyclerView recyclerView;
    View rootView;
    public InitCartoonFragmentListener initListener;
    /**
     * 是否有点击可使用
     */
    private boolean clickEnabled = true;
    /**
     * 空显示view
     */
    private TextView emptyView = null;
    /**
     * Kept so that a new loadCartoons call or onDestroy can cancel a load that is still running;
     * onDestroy sets it to null.
     */
    AsyncTask<Void, Void, Void> loadTask;
    public selectChange selectChangeListener;
    private Activity activity;

    AlbumCartoonAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Print.d("sqc", "AlbumCartoonFragment  onCreateView: ");
        activity = getActivity();
        pageIndex = 0;
        pageOffset = 0;
        rootView = inflater.inflate(
                R.layout.album_cartoon, group, false);
        //空显示view
        emptyView = (TextView) rootView.findViewById(R.id.album_empty_view);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The adapter is created once per fragment instance and kept when the view is rebuilt, so
        // a new RecyclerView reuses it with its click listener.
        if (adapter == null) {
            adapter = new AlbumCartoonAdapter(cartoonMessages, selectedMessages);
            adapter.setOnItemClickListener(new AlbumCartoonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onItemClicked(position);
                }
            });
        }
        recyclerView.setAdapter(adapter);
       ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // This reflects whatever the static list holds right now, which can include items from an
        // earlier instance, until the load replaces them.
        if (cartoonMessages == null || cartoonMessages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }


        // Called last so the views above exist; if the fragment is already visible, the base class
        // runs loadData here, which fills emptyView and the adapter.
        super.onCreateView(inflater, group, bundle);
        return rootView;
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadCartoons();
    }

    /**
     * Cancels an unfinished load and hides its loading indicator, since a cancelled AsyncTask does
     * not reach onPostExecute, which is where the indicator is normally hidden.
     */
    @Override
    public void onDestroy() {
        try {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
                UIUtil.GetInstance().hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void loadCartoons() {
        // cancel(true) may interrupt the background thread, and a cancelled task skips
        // onPostExecute, so only the newest task writes into cartoonMessages.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Empties the shared lists at once so the grid blanks while loading; the selection is
        // cleared too because the items are about to be replaced.
        cartoonMessages.clear();
        selectedMessages.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        loadTask = new AsyncTask<Void, Void, Void>() {
            // Each task collects into its own list and copies it into cartoonMessages only in
            // onPostExecute on the main thread, so the adapter never sees a half-filled list.
            private final ArrayList<AlbumResourceMessage> loaded = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                // If reading fails, loaded keeps whatever was gathered before the failure,
                // possibly nothing, and an empty result shows emptyView.
                try {
                    ReadFileUtil.loadAlbumResources(activity, loaded);
                    ReadFileUtil.filterExisting(loaded);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground; onPostExecute or onDestroy hides
                // the indicator again.
                UIUtil.GetInstance().showLoading(activity, null);
            }

            @Override
            protected void onPostExecute(Void result) {
                UIUtil.GetInstance().hideLoading();
                cartoonMessages.clear();
                cartoonMessages.addAll(loaded);
                // An empty result shows emptyView and leaves the adapter untouched (it already saw
                // the cleared list); a non-empty result hides emptyView and gives the list to the
                // adapter.
                if (cartoonMessages == null || cartoonMessages.size() < 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (cartoonMessages.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.setAlbumResources(cartoonMessages);
                }
                notifyEmptyState();

            }
        };

        // The shared thread pool runs this load in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Passes true to initListener.onEditStateChanged when cartoonMessages is empty and false when
     * it has items; without a listener it does nothing.
     */
    private void notifyEmptyState() {
        if (cartoonMessages == null || cartoonMessages.size() < 0) {
            if (initListener != null) {
                initListener.onEditStateChanged(true);
            }
        } else if (cartoonMessages.size() == 0) {
            if (initListener != null) {
                initListener.onEditStateChanged(true);
            }
        } else {
            if (initListener != null) {
                initListener.onEditStateChanged(false);
            }
        }
    }

    /**
     * Drops the selection without telling selectChangeListener, then re-applies the current edit
     * mode to the adapter.
     */
    public void resetSelection() {
        selectedMessages.clear();
        refresh();
    }

    public void refresh() {

        refreshAdapter();

    }


    /**
     * Syncs the adapter's select mode with the activity's static edit flag, then reports emptiness
     * again, so callers can use it after edit mode changes.
     */
    void refreshAdapter() {
        if (adapter != null) {
            adapter.setSelectMode(AlbumActivityVertical.isEditMode());
        }
        notifyEmptyState();
    }


    /**
     * 画廊Item点击事件
     */
    private void onItemClicked(int position) {
        // The outer catch guards the whole tap; the inner one catches a position past the end of
        // cartoonMessages, for example after a reload has just cleared the list.
        try {
            MCEventManager.inst.EventLog(EventTypes.Album_Click_Picture, "Comic");


            try {
                // position indexes the static list, which is the same list the adapter draws, so
                // tile and item match.
                final AlbumResourceMessage message = cartoonMessages.get(position);
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("entry_album_cartoon_click", "click");
                    map.put("entry_album_cartoon_selected", message.getName());
                    Util.logEvent(activity, "event_enter_album", "entry_album_cartoon_click", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In edit mode a tap toggles whether the item is selected; outside it, the tap
                // opens the detail screen.
                if (AlbumActivityVertical.isEditMode()) {
                    // Deselecting reports true while other items stay selected and false once the
                    // last one is removed; for example, going from 2 selected to 1 reports true.
                    if (selectedMessages.contains(message)) {
                        selectedMessages.remove(message);

                        if (selectedMessages.size() > 0) {
                            if (selectChangeListener != null) {
                                selectChangeListener.onSelectionChanged(true);
                            }
                        } else {
                            if (selectChangeListener != null) {
                                selectChangeListener.onSelectionChanged(false);
                            }
                        }
                        // Redraws every tile so the selected look of the tapped one updates.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Adding always leaves at least one item selected, so this branch reports
                        // true.
                        selectedMessages.add(message);
                        if (selectedMessages.size() > 0) {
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
                } else {
                    // Opening needs a live thumbnail; a missing or recycled one, which
                    // deleteMessage produces, shows the not-exist notice instead.
                    Bitmap bitmap = message.getThumbnail();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Only when comeFromType is come_from_entry (ignoring case) does a tap
                        // open the detail screen; with any other value, including null, nothing
                        // happens.
                        if (AlbumActivityVertical.comeFromType != null && AlbumActivityVertical.comeFromType.equalsIgnoreCase("come_from_entry")) {
                            // The callback is registered statically on the detail activity before
                            // it starts; that screen calls back here for share taps and item
                            // changes.
                            AlbumComicDetailActivity.setClickListener(new AlbumComicDetailActivity.CustomDialogModuleSendTipsClickListener() {

                                @Override
                                public void onShareClicked(SharePlatforms sharePlatform, int Theme, int frameID, final CommunityListViewAdapter communityListViewAdapter) {
                                    try {
                                        // Repeat taps are dropped while a share runs; finally
                                        // clears the flag one second later on its own thread, so
                                        // early returns and exceptions also release it.
                                        if (shareInProgress) {
                                            return;
                                        }
                                        shareInProgress = true;
                                        // Offline, only MORE, SET_HEAD and SQUARE go ahead; every
                                        // other platform shows the no-network notice instead.
                                        if (!GetPhoneInfo.isNetworkAvailable() && sharePlatform != SharePlatforms.MORE && sharePlatform != SharePlatforms.SET_HEAD && sharePlatform != SharePlatforms.SQUARE) {
                                            UIUtil.ShowNoNetwork();
                                        } else {
                                            MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_Btn_SharePlatform, sharePlatform.getName());
                                            // Theme serves as the index into cartoonMessages that
                                            // selects the file to share.
                                            final String filePath = cartoonMessages.get(Theme).getFilePath();

                                            String content = null;
                                            // Saved text is used when it exists and is non-empty;
                                            // otherwise, if Util.requireSaveInfo is set, a toast
                                            // is shown and the share stops, and if not, content
                                            // stays null.
                                            SaveInfo saveInfo = SaveUtil.readSaveInfo(filePath);
                                            if (saveInfo != null && saveInfo.content != null && !saveInfo.content.isEmpty()) {
                                                content = saveInfo.content;
                                            } else if (Util.requireSaveInfo) {
                                                SystemBlackToast systemBlackToast = new SystemBlackToast(CrashApplicationLike.getContext());
                                                systemBlackToast.showVerifiedToast();
                                                return;
                                            }
                                            String token = SharedPreferencesManager.getInstance().getString2("dynamic_sticker_text");

                                            // A non-null copy used only for the success log;
                                            // shareComic itself still receives content, which may
                                            // be null.
                                            final String safeContent = content == null ? "" : content;

                                            ComicShareDialog.shareComic(activity, sharePlatform, filePath, null, token, null, content, new ShareManager.OnShareManagerListener() {
                                                @Override
                                                public void otherPlatformSuccess() {
                                                    MyDialogHelper.getInstance().dismissProgress();
                                                }

                                                @Override
                                                public void success(SharePlatforms sharePlatform) {
                                                    MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_sharePlatform_Success, sharePlatform.getName(), safeContent);
                                                    // For WEIXIN_TIMELINE and FACEBOOK, when taskJson is
                                                    // set and hasPendingTask is true,
                                                    // Util.onShareFinished waits for the answer to the
                                                    // commit request; in every other case it runs at
                                                    // once, after a success toast.
                                                    if (sharePlatform == SharePlatforms.WEIXIN_TIMELINE || sharePlatform == SharePlatforms.FACEBOOK) {
                                                        MyDialogHelper.getInstance().dismissProgress();
                                                        if (Util.taskJson != null && Util.hasPendingTask) {
                                                            new ShareTaskManager().requestCommitTask(activity, new ShareTaskManager.RateUsListener() {
                                                                @Override
                                                                public void onRateAccepted() {
                                                                    Util.onShareFinished();
                                                                }

                                                                @Override
                                                                public void onRateDeclined() {
                                                                    // A decline still shows the success toast before
                                                                    // finishing.
                                                                    new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                                                    Util.onShareFinished();
                                                                }
                                                            });
                                                        } else {
                                                            MyDialogHelper.getInstance().dismissProgress();
                                                            new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                                            Util.onShareFinished();
                                                        }
                                                    } else {
                                                        MyDialogHelper.getInstance().dismissProgress();
                                                        new SystemBlackToast(CrashApplicationLike.getContext(), CrashApplicationLike.getContext().getResources().getString(R.string.sharesuccess));
                                                        Util.onShareFinished();
                                                    }
                                                }
                                            }, ShareManager.ShareFrom.COMIC);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // release the share lock after a short delay
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The one-second pause keeps fast repeat taps
                                                    // blocked even after shareComic returns.
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                shareInProgress = false;
                                            }
                                        }).start();
                                    }
                                }

                                @Override
                                public void onPositionClicked(int index) {
                                    // The index is not used; any change on the detail screen
                                    // triggers a full reload.
                                    reloadAfterChange(index);
                                }
                            });


                            Intent intent = new Intent(activity, AlbumComicDetailActivity.class);
                            // The static page field is set before startActivity so the detail
                            // screen has the tapped position.
                            AlbumComicDetailActivity.currentPage = position;
                            startActivity(intent);


                            // In debug mode, shows the saved text read from the item's image path.
                            if (Util.debugMode) {
                                SaveInfo info = SaveUtil.readSaveInfo(cartoonMessages.get(position).getImagePath());
                                if (info != null) {
                                    Toast.makeText(getActivity(), "" + info.content, Toast.LENGTH_SHORT).show();
                                }
                            }

                            MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_Open);
                        }

                    } else {
                        UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                getResources().getString(R.string.album_picture_not_exist), null);
                    }

                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index is ignored; the list is always reloaded from storage in full.
     */
    public void reloadAfterChange(int index) {
        loadCartoons();
    }

    private void deleteMessage(AlbumResourceMessage message) {
        try {
            // File and scan failures are caught, so the thumbnail and list cleanup below still
            // runs.
            ReadFileUtil.deleteRecursive(message.getImagePath());
            Util.scanFile(message.getImagePath(), activity);
            Util.scanMediaFolder(Util.albumRootPath + "TelreVan_Drawing", activity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The thumbnail is recycled to free its memory and then set to null, so any later tap on
        // this item shows the not-exist notice.
        Bitmap bitmap = message.getThumbnail();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            message.setThumbnail(null);
        }
        if (cartoonMessages.contains(message)) {
            cartoonMessages.remove(message);
        }
    }

    public void deleteSelected() {
        // deleteMessage changes only cartoonMessages, never selectedMessages, so this loop over
        // the Vector is not disturbed.
        for (AlbumResourceMessage message : selectedMessages) {
            deleteMessage(message);
        }
        selectedMessages.clear();
        // Reloads from storage so the grid matches what is left on disk.
        loadCartoons();
    }

    /**
     * volatile because the one-second release thread writes it while the tap callback reads it.
     */
    private volatile boolean shareInProgress = false;


    public interface selectChange {
        /**
         * hasSelection is true while at least one item is selected.
         */
        void onSelectionChanged(boolean hasSelection);
    }

    public void setSelectChangeListener(selectChange listener) {
        this.selectChangeListener = listener;
    }

    /**
     * Joins the names, each followed by a space, for example "a b " for two items; returns null
     * rather than an empty string when nothing is selected.
     */
    public String getSelectedNames() {
        Iterator<AlbumResourceMessage> iterator = selectedMessages.iterator();
        String names = null;
        while (iterator.hasNext()) {
            AlbumResourceMessage message = iterator.next();
            names = (names == null ? "" : names) + message.getName() + " ";
        }
        return names;
    }

    public void setInitListener(InitCartoonFragmentListener initListener) {
        this.initListener = initListener;
    }

    /**
     * 延迟点击使能。
     */
    private Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            // Sets clickEnabled back to true whenever this runnable runs.
            clickEnabled = true;
        }
    };

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler();
}
