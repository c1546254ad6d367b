/*
 * Lists saved emoticon media from the TelreVan_Emoticon folder in a three-column grid: gif, mp4
 * and jpg files that have a matching .icon file. In edit mode a click selects items for deletion;
 * otherwise it opens a preview dialog with share buttons. loadData calls reloadGifs, whose
 * background task runs loadGifs and then refills the static emoticonList in place, so the adapter
 * sees new data through the same list object. Selection lives in selectedGifs, which the adapter
 * shares, and edit mode is read from AlbumActivityVertical on each click and refresh. initListener
 * is told whether the list is empty, and gifChangeListener whether anything is selected.
 */
package com.raltanor.headportrait.album.theme.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.AlbumEmoticonShowDialog;
import com.raltanor.headportrait.album.GifSaveTimeComparator;
import com.raltanor.headportrait.album.ReadFileUtil;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.album.theme.InitEmoticonFragmentListener;
import com.raltanor.headportrait.album.theme.recycleViews.AlbumEmotionAdapter;
import com.raltanor.common.utils.SaveInfo;
import com.raltanor.common.utils.SaveUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.util.GifBean;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareSupportType;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * 專輯 - Gif
 */
public class AlbumEmoticonFragment extends AlbumBaseFragment {
    public Activity activity;
    /**
     * Static, so every instance of this fragment shares one list and it outlives a single view.
     * The same list object is passed to the adapter in onCreateView and filled by reloadGifs.
     */
    public static ArrayList<GifBean> emoticonList = new ArrayList<GifBean>();
    /**
     * Items chosen in edit mode. The adapter holds this same Vector, so changes show after
     * notifyDataSetChanged. Every reload clears it, so a selection never survives a refresh.
     */
    public Vector<GifBean> selectedGifs = new Vector<GifBean>();
    private View rootView;
    private View emptyView;
    private RecyclerView recyclerView;
    AlbumEmotionAdapter adapter;
    private AlbumEmoticonShowDialog showDialog;
    /**
     * Click debounce for previews. A preview click sets it false. resetClickRunnable sets it true
     * again 500 ms after the click, or sooner when the dialog is dismissed or a share button is
     * pressed.
     */
    private boolean clickEnabled = true;
    /**
     * The running load, kept so a new reload can cancel one still in progress before its
     * onPostExecute refills the list.
     */
    AsyncTask<Void, Void, Void> loadTask;
    public selectGifChange gifChangeListener;
    public InitEmoticonFragmentListener initListener;
    /**
     * These suffixes decide which files are collected. Through endsWith they also pick the share
     * format and how the dialog shows a file; anything not ending in .gif or .mp4 is treated as
     * jpg.
     */
    private String gifSuffix = ".gif";
    private String movSuffix = ".mp4";
    private String jpgSuffix = ".jpg";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        rootView = inflater.inflate(R.layout.album_emoticon_vertical, container, false);
        emptyView = rootView.findViewById(R.id.album_empty_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new AlbumEmotionAdapter(emoticonList, selectedGifs);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AlbumEmotionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AlbumEmoticonFragment.this.onItemClick(position);
            }
        });
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void loadData() {
        super.loadData();
        reloadGifs();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog != null) {
            showDialog.updateShareVisibility();
        }
    }

    /**
     * Joins the selected paths in selection order with no separator, and returns null rather than
     * an empty string when nothing is selected. For a/1.gif then b/2.mp4 the result is
     * a/1.gifb/2.mp4.
     */
    public String getSelectedNames() {
        String s = null;
        for (GifBean gif : selectedGifs) s = (s == null ? "" : s) + gif.getPath();
        return s;
    }


    /***
     * @mText 加载icon与gif
     */
    private ArrayList<GifBean> loadGifs() {
        // Gathers candidate paths under the TelreVan_Emoticon folder, passing the gif, mp4 and
        // jpg suffixes accepted here.
        ArrayList<String> list = new ArrayList<String>();
        // Beans that pass the icon check collect here; the raw paths stay in list.
        ArrayList<GifBean> found = new ArrayList<GifBean>();
        Util.collectFiles(list, Util.savePath + "TelreVan_Emoticon",
            ".icon", gifSuffix, movSuffix, jpgSuffix);
        for (String file : list) {
            try {
                GifBean gif = new GifBean();
                gif.setPath(file);
                // The icon path is the file path with its last extension replaced by .icon, so
                // .../smile_42.gif gives .../smile_42.icon.
                gif.setIconPath(file.substring(0, file.lastIndexOf(".")) + ".icon");
                // The save time is the text between the last underscore and the last dot, so
                // .../smile_42.gif gives 42. With no underscore it starts at index 0 and becomes
                // the whole path up to the dot. If the last underscore comes after the last dot,
                // substring throws and the catch below skips that file.
                String time = file.substring(file.lastIndexOf("_") + 1, file.lastIndexOf("."));
                gif.setSaveTime(time);
                // Only files whose .icon sibling exists on disk are listed; the others are dropped
                // silently.
                if (new File(gif.getIconPath()).exists()) {
                    found.add(gif);
                }
            } catch (Exception text) {
                text.printStackTrace();
            }
        }

        GifSaveTimeComparator comparator = new GifSaveTimeComparator();
        // The final order comes from GifSaveTimeComparator applied to the beans built above.
        Collections.sort(found, comparator);
        return found;
    }

    /**
     * Tells initListener true when there is nothing to show and false otherwise. With no listener
     * set it does nothing.
     */
    private void notifyEmptyState() {
        if (emoticonList == null || emoticonList.size() == 0) {
            if (initListener != null)
                initListener.onEditStateChanged(true);
        } else {
            if (initListener != null)
                initListener.onEditStateChanged(false);
        }
    }

    /***
     * @mText 初始化NG列表,此方法也可用于删除刷新列表
     */
    private void reloadGifs() {
        // Cancelling stops an earlier load from later overwriting this one, since a cancelled
        // AsyncTask gets onCancelled instead of onPostExecute.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Both lists are emptied before the new load, so the grid shows nothing stale while
        // loading.
        emoticonList.clear();
        selectedGifs.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadTask = new AsyncTask<Void, Void, Void>() {
            // Starts as an empty list, so if loadGifs throws, onPostExecute still gets an empty
            // result rather than null.
            private ArrayList<GifBean> loaded = new ArrayList<GifBean>();

            @Override
            protected void onPreExecute() {
                // 显示加载动画
                UIUtil.GetInstance().showLoading(activity, null);
            }

            @Override
            protected Void doInBackground(Void... param) {
                try {
                    loaded = loadGifs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Runs on the main thread. It copies the loaded beans into the shared list in place
            // rather than replacing it, because the adapter holds that list object.
            protected void onPostExecute(Void result) {
                emoticonList.clear();
                emoticonList.addAll(loaded);
                if (adapter != null) adapter.notifyDataSetChanged();
                // 隐藏加载动画
                UIUtil.GetInstance().hideLoading();

                if (emoticonList == null || emoticonList.size() < 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // An empty result shows the empty view. Otherwise the empty view is hidden and
                    // the adapter is handed the list again.
                    if (emoticonList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        adapter.setGifBeans(emoticonList);
                    }
                }
                notifyEmptyState();
            }
        };
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Analytics are logged first on every click. An index outside emoticonList throws in get, and
     * the outer catch only logs it.
     */
    private void onItemClick(final int position) {
        try {
            MCEventManager.inst.EventLog(EventTypes.Album_Click_Picture, "Emoticon");
            final GifBean mediaItemData = emoticonList.get(position);
            //Bi
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("entry_album_emoticon_click", "click");
                map.put("entry_album_emoticon_selected", "click" + mediaItemData.getPath());
                Util.logEvent(activity, "event_enter_album", "entry_album_emoticon_click", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In edit mode a click toggles membership in selectedGifs. gifChangeListener then
            // hears true while at least one item stays selected; selecting one item and tapping it
            // again sends true, then false.
            if (AlbumActivityVertical.isEditMode()) {
                if (selectedGifs.contains(mediaItemData)) {
                    selectedGifs.remove(mediaItemData);
                    adapter.notifyDataSetChanged();
                } else {
                    selectedGifs.add(mediaItemData);
                    adapter.notifyDataSetChanged();
                }
                if (selectedGifs.size() > 0) {
                    if (gifChangeListener != null) {
                        gifChangeListener.onSelectionChanged(true);
                    }
                } else {
                    if (gifChangeListener != null) {
                        gifChangeListener.onSelectionChanged(false);
                    }
                }
            } else {
                // Outside edit mode, clicks are ignored while clickEnabled is false, so a double
                // tap opens only one dialog.
                if (!clickEnabled) return;
                clickEnabled = false;
                // The preview opens only when the activity was entered with come_from_entry, case
                // ignored. Other sources get only the logging and the debounce.
                if (AlbumActivityVertical.comeFromType != null && AlbumActivityVertical.comeFromType.equalsIgnoreCase("come_from_entry")) {
                    final String filePath = mediaItemData.getPath();
                    ShareSupportType.FormatType formatType;

                    // The format follows the suffix: .gif gives gif, .mp4 gives mov, and anything
                    // else gives jpg. The same test below picks playGif, playVideo or showImage.
                    if (filePath.endsWith(gifSuffix)) {
                        formatType = ShareSupportType.FormatType.gif;
                    } else if (filePath.endsWith(movSuffix)) {
                        formatType = ShareSupportType.FormatType.mov;
                    } else {
                        formatType = ShareSupportType.FormatType.jpg;
                    }
                    final ShareSupportType.FormatType format = formatType;

                    showDialog = new AlbumEmoticonShowDialog(activity, "come_from_entry", true, formatType);
                    MCEventManager.inst.EventLog(EventTypes.Album_EmoticonDialog_Open);

                    showDialog.setClickListener(new AlbumEmoticonShowDialog.CustomDialogClickListener() {
                        @Override
                        public void onShareClicked(final SharePlatforms sharePlatform, ShareSupportType.FormatType type) {
                            clickEnabled = true;
                            // sharing blocks a second share while one is in progress. The finally
                            // block clears it one second later on a separate thread.
                            if (sharing) {
                                return;
                            }
                            sharing = true;
                            try {
                                // Without a network connection only the MORE platform goes ahead.
                                // The return still passes through finally, so sharing is reset a
                                // second later.
                                if (!GetPhoneInfo.isNetworkAvailable() && sharePlatform != SharePlatforms.MORE) {
                                    UIUtil.ShowNoNetwork();
                                    return;
                                }
                                final SaveInfo saveInfo = SaveUtil.readSaveInfo(filePath);
                                // A file with no readable save info, or empty content, is blocked
                                // only when Util.requireSaveInfo is set. Otherwise it is shared anyway.
                                if (saveInfo == null || saveInfo.content == null ||
                                    saveInfo.content.isEmpty()) {//非有效表情包
                                    if (Util.requireSaveInfo) {
                                        new SystemBlackToast(CrashApplicationLike.getAppContext()).showVerifiedToast();
                                        return;
                                    }
                                }

                                MCEventManager.inst.EventLog(EventTypes.Album_EmoticonDialog_Btn_SharePlatform, sharePlatform.getName()
);
                                try {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("sharePicture", "click");
                                    map.put("share_picture_value", filePath);
                                    map.put("share_picture_type", sharePlatform.getName()
);
                                    Util.logEvent(activity, "event_emticon_savaandshare", "sharePicture", map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The share type follows the format picked at click time. The
                                // callback's type argument is passed to shareWithFormat alongside
                                // it.
                                ShareType shareType = ShareType.SHARE_IMAGE;
                                if (format == ShareSupportType.FormatType.mov) {
                                    shareType = ShareType.SHARE_MOV;
                                } else if (format == ShareSupportType.FormatType.gif) {
                                    shareType = ShareType.SHARE_GIF;
                                }
                                ShareObj shareObj = new ShareObj(shareType, filePath,
                                    mediaItemData.getIconPath(), new ShareManager.OnShareManagerListener() {
                                });
                                ShareManager.shareWithFormat(shareObj, activity,
                                    type, sharePlatform);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The one-second wait sleeps on a new thread instead of the UI
                                // thread. Because it sits in finally, every way out of the try,
                                // early returns included, re-enables sharing.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        sharing = false;
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onDismissed() {
                            // Dismissing the dialog re-enables clicks at once instead of waiting
                            // for resetClickRunnable.
                            clickEnabled = true;
                            MCEventManager.inst.EventLog(EventTypes.Album_EmoticonDialog_Btn_Close);
                        }
                    }).show();

                    if (filePath.endsWith(gifSuffix)) {
                        showDialog.playGif(filePath);
                    } else if (filePath.endsWith(movSuffix)) {
                        showDialog.playVideo(filePath);
                    } else {
                        showDialog.showImage(filePath);
                    }
                }

            }

            // Every click that gets this far replaces any pending reset with a new one 500 ms out,
            // so clickEnabled turns true again even while the dialog stays open.
            handler.removeCallbacks(resetClickRunnable);
            handler.postDelayed(resetClickRunnable, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the selection and re-syncs the adapter with the activity's edit mode without
     * reloading files.
     */
    public void clearSelection() {
        selectedGifs.clear();
        refreshView();
    }

    void refreshView() {
        if (adapter != null) adapter.setSelectMode(AlbumActivityVertical.isEditMode());
        notifyEmptyState();
    }

    public void refresh() {
        refreshView();
    }

    /***
     * @mText 删除当前选中的表情包
     */
    public void deleteSelected() {
        // Each selected bean's media and icon files are removed from disk. reloadGifs then
        // rebuilds the list from disk, so the grid shows only what remains there.
        for (final GifBean gifBean : selectedGifs) {
            deleteFiles(gifBean);
        }
        selectedGifs.clear();
        reloadGifs();
        refreshView();
    }

    private void deleteFiles(final GifBean gifBean) {
        // Deletes first, then requests a media scan of both paths so the removal is picked up. The
        // paths are nulled last because the scans still need them. An IO error skips the rest of
        // this bean's steps but not the loop in deleteSelected.
        try {
            ReadFileUtil.deleteRecursive(gifBean.getPath());
            ReadFileUtil.deleteRecursive(gifBean.getIconPath());
            Util.scanFile(gifBean.getPath(), activity);
            Util.scanFile(gifBean.getIconPath(), activity);
            gifBean.setIconPath(null);
            gifBean.setPath(null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted 500 ms after each click to re-enable clicking.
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

    private final int columnCount = 12;

    public void setGifChangeListener(selectGifChange gifChangeListener) {
        this.gifChangeListener = gifChangeListener;
    }

    public void setInitListener(InitEmoticonFragmentListener listener) {
        this.initListener = listener;
    }

    /**
     * Selection callback: true while at least one item is selected, false once none is.
     */
    public interface selectGifChange {
        void onSelectionChanged(boolean state);
    }

    /**
     * Set in onShareClicked and cleared one second later by the background reset thread.
     */
    private boolean sharing = false;
}
