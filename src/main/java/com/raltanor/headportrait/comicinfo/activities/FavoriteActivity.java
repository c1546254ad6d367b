/*
 * Shows the user's favorite comics and emoticons in a two-tab pager and lets them select and
 * remove favorites in an edit mode. onCreate builds the fragments and starts the animation
 * renderer, whose init callback triggers loadData; that checks head resources, creates both list
 * adapters and loads the comic list. The editMode flag and the selectedItems list are shared by
 * the toolbar, the back handlers, the tab listener and both adapters, and applyEditChanges is the
 * one place that acts on them. Emoticon previews are rendered on the renderer's GL thread into
 * cached GIF files, then decoded into frames for the list adapter.
 */
package com.raltanor.headportrait.comicinfo.activities;

import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.changebody.operators.AnimationRenderOperator;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.adapters.FavoriteComicListViewAdapter;
import com.raltanor.headportrait.comicinfo.adapters.FavoriteEmocitionListViewAdapterListener;
import com.raltanor.headportrait.comicinfo.adapters.FavoriteEmoticonListViewAdapter;
import com.raltanor.headportrait.comicinfo.adapters.FavoriteListViewAdapterListener;
import com.raltanor.headportrait.comicinfo.adapters.OnGetGifListener;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.comicinfo.fragment.FavoriteComicFragment;
import com.raltanor.headportrait.comicinfo.fragment.FavoriteEmoticonFragment;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.util.EntryToEmoticonHelper;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.customviews.ViewPagerAdapter;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GIF;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.BaseAnimationRenderOperator;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;
import com.raltanor.utils.gif.GifAction;
import com.raltanor.utils.gif.GifDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends BaseAppCompatActivity {
    /**
     * Stays null until onCreateOptionsMenu runs, so menu helpers must not rely on it during
     * onCreate.
     */
    private Menu menu;

    /**
     * Shared GL renderer: it gates the first data load through its init callback and draws every
     * emoticon preview.
     */
    AnimationRenderOperator renderOperator = null;

    private ViewPager viewPager;
    private FavoriteComicFragment comicFragment;
    private FavoriteEmoticonFragment emoticonFragment;

    private Toolbar toolbar;
    private TabLayout tabLayout;

    /**
     * Guards the init callback so loadData runs at most once from there; a later load comes only
     * from the permission callback.
     */
    private boolean needsLoad = false;
    /**
     * True while list rows act as checkboxes. Every path that turns it off calls applyEditChanges,
     * which deletes or discards the selection.
     */
    boolean editMode;
    /**
     * Items ticked in edit mode, shared by both adapters. The comic and emoticon lists write into
     * this same list, and a tab switch clears it.
     */
    List<Item> selectedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_layout);
        needsLoad = true;
        editMode = false;
        selectedItems = new ArrayList<>();
        // At this point the options menu has not been inflated, so this returns without changing
        // anything.
        setEditIconEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.favorite_fragment_container);
        List<Fragment> fragments = createFragments();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        UIUtil.GetInstance().showLoading(this, null);
        renderOperator = new AnimationRenderOperator();
        // Data loading waits until the cache view is ready, because the emoticon adapter renders
        // previews through this operator.
        renderOperator.initCacheView(FavoriteActivity.this, new BaseAnimationRenderOperator.OnInitedCallback() {
            @Override
            public void onFinished() {
                if (needsLoad) {
                    loadData();
                    needsLoad = false;
                }
            }
        });
        // Emptying the GIF cache on every creation means each emoticon preview is rendered again
        // with whichever head is current now.
        FileCacher.getInstance(EmoticonGifCache.class, FavoriteActivity.this, MCClientProvider.instance).clearAllCache();
        toolbar = (Toolbar) findViewById(R.id.favorite_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Favorite_Btn_Back);
                if (editMode) {
                    editMode = !editMode;
                    applyEditChanges(false);
                } else {
                    finish();
                }
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.favorite_tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Tab titles follow the order that createFragments added the pages: index 0 is the comic
        // page and index 1 is the emoticon page.
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            if (i == 0)
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.album_cartoon));
            else if (i == 1)
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.album_expression));
        }
        setupListeners();
    }

    /**
     * The list order fixes the pager positions. Code elsewhere tests position 0 to mean comics, so
     * reordering these lines breaks those checks.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        comicFragment = new FavoriteComicFragment();
        fragments.add(comicFragment);
        emoticonFragment = new FavoriteEmoticonFragment();
        fragments.add(emoticonFragment);

        return fragments;
    }

    /**
     * The tab listener is added after setupWithViewPager, so the tabs already exist and are wired
     * to the pager.
     */
    private void setupListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectTab(tab, false);
            }

            // Only selection does anything here. Switching tabs leaves edit mode with a cleared
            // selection, so a delete never covers items from two tabs.
            void selectTab(TabLayout.Tab tab, boolean selected) {
                if (selected) {
                    switch (tab.getPosition()) {
                        case 0:
                            MCEventManager.inst.EventLog(EventTypes.Favorite_Click_Comic);
                            if (editMode) {
                                editMode = !editMode;
                                applyEditChanges(false);
                            }
                            comicFragment.comicListView.setVisibility(View.VISIBLE);
                            comicFragment.updateEmptyView();
                            break;
                        case 1:
                            MCEventManager.inst.EventLog(EventTypes.Favorite_Click_Emoticon);
                            if (editMode) {
                                editMode = !editMode;
                                applyEditChanges(false);
                            }
                            emoticonFragment.emoticonListView.setVisibility(View.VISIBLE);
                            // A page value of zero means the emoticon list has never been fetched,
                            // so its first load is deferred until the user opens that tab.
                            if (emoticonFragment.page == 0) {
                                emoticonFragment.loadEmoticons();
                            } else {
                                emoticonFragment.updateEmptyView();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite_menu, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Mirrors updateMenuItems. Edit mode shows only the delete action, and normal mode shows only
     * the edit action.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (editMode) {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    /**
     * Reached from the renderer's init callback or again after permission is granted. It can
     * return early, and in that case the rest runs only through permissionCallback.
     */
    private void loadData() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        if (permissionHelper.isMarshmallowOrLater()) {
            if (PermissionHelper.hasPermission(this, 
"android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionHelper.getInstance().requestStoragePermission(this);
                return;
            }
        }
        // With no current head saved, the default comic head is used. The same fallback appears in
        // applyHead.
        HeadInfoBean headInfoBean = HeadManagerUtil.getCurrentHeadInfo();
        if (headInfoBean == null)
            headInfoBean = HeadManagerUtil.getDefaultHeadInfo(HeadTag.Comic);
        GifAnimUtil.checkResource(context, headInfoBean, new GifAnimUtil.OnCheckResourceListener() {
            @Override
            public void success() {

                // The shared favorites cache is emptied before the adapters are built, so the
                // comic load fills it from scratch.
                HeadManager.getInstance().saveHeadInfos();
                FavoriteUtil.favoriteItems.clear();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupAdapters();
                        // Without a network, the loading indicator shown in onCreate is hidden
                        // here and the comic list is not requested.
                        boolean netWorkOk = GetPhoneInfo.isNetworkAvailable();
                        if (!netWorkOk) {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.ShowNoNetwork();
                        } else {
                            comicFragment.loadComics();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            editMode = !editMode;
            applyEditChanges(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes the menu, then acts once both adapters exist. When leaving edit mode with
     * retainSelected true, the kept items are removed from favorites on a worker thread. When
     * entering edit mode, or with retainSelected false, nothing is deleted. Example: two items
     * ticked and a confirmed delete means editMode becomes false with retainSelected true. Both
     * items go through cancelFavorite, the list is cleared, and the UI thread hides the spinner
     * and refreshes the empty view of the page in front.
     */
    private void applyEditChanges(boolean retainSelected) {
        updateMenuItems();
        // The menu update above still runs even when returning early here, so the toolbar matches
        // editMode before the data loads.
        if (comicFragment.comicAdapter == null || emoticonFragment.emoticonAdapter == null)
            return;
        if (!editMode) {
            if (!retainSelected)
                selectedItems.clear();
            if (!selectedItems.isEmpty()) {
                UIUtil.GetInstance().showLoading(FavoriteActivity.this, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Item item : selectedItems) {
                            FavoriteUtil.cancelFavorite(FavoriteActivity.this, item.ResNumber, null,true);
                        }
                        selectedItems.clear();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.GetInstance().hideLoading();
                                if (viewPager.getCurrentItem() == 0)
                                    comicFragment.updateEmptyView();
                                else
                                    emoticonFragment.updateEmptyView();
                            }
                        });
                    }
                }).start();
            }
        }
        // Only the visible tab's adapter is redrawn so its rows switch between checkbox and normal
        // display.
        if (tabLayout.getSelectedTabPosition() == 0)
            comicFragment.comicAdapter.notifyDataSetChanged();
        else
            emoticonFragment.emoticonAdapter.notifyDataSetChanged();
    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                // The edit action both enters and leaves edit mode. Leaving with items ticked asks
                // for confirmation first: the "yes" button keeps the selection so it is deleted,
                // and the "no" button clears it. Leaving with nothing ticked, or entering, toggles
                // directly without deleting anything.
                case R.id.action_edit:
                    MCEventManager.inst.EventLog(EventTypes.Favorite_Click_Deleted);
                    if (editMode && !selectedItems.isEmpty()) {
                        MaterialDialogUtils.createBuilder(FavoriteActivity.this)
                                .setMessage(R.string.gallery_comics_deleteconfirm_notice)
                                .setNegativeButton(R.string.gallery_comics_deleteconfirm_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        editMode = !editMode;
                                        applyEditChanges(true);
                                    }
                                })
                                .setPositiveButton(R.string.gallery_comics_deleteconfirm_no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        editMode = !editMode;
                                        applyEditChanges(false);
                                    }
                                })
                                .show();
                    } else {
                        editMode = !editMode;
                        applyEditChanges(true);
                    }
                    break;
                // The delete action only opens the confirm dialog when something is ticked; with
                // an empty selection the tap does nothing beyond the event log. Either button
                // leaves edit mode, and only the "yes" button keeps the selection for deletion.
                case R.id.action_delete:
                    MCEventManager.inst.EventLog(EventTypes.Favorite_Click_To_Delete);
                    if (!selectedItems.isEmpty())
                        MaterialDialogUtils.createBuilder(FavoriteActivity.this)
                                .setMessage(R.string.gallery_comics_deleteconfirm_notice)
                                .setNegativeButton(R.string.gallery_comics_deleteconfirm_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MCEventManager.inst.EventLog(EventTypes.Favorite_Click_Dialog_Delete);
                                        editMode = !editMode;
                                        applyEditChanges(true);
                                    }
                                })
                                .setPositiveButton(R.string.gallery_comics_deleteconfirm_no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MCEventManager.inst.EventLog(EventTypes.Favorite_Click_Dialog_Cancel);
                                        editMode = !editMode;
                                        applyEditChanges(false);
                                    }
                                })
                                .show();
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null means no navigation follows the release; only teardown happens.
        releaseRender((OnRTListener) null);
        super.onDestroy();
    }

    /**
     * Calls destroyAll only when no MyActivityGroup instance exists. Otherwise the callback, if
     * one was given, runs straight away on the calling thread. Pending emoticon GIF work is
     * cancelled in both cases.
     */
    private void releaseRender(final OnRTListener onRTListener) {
        Print.d("sqc", "FavoriteActivity  releaseAll: ");

        //处理漫画的GLsurfaceView
        if (renderOperator != null && MyActivityGroup.instance == null) renderOperator.destroyAll(onRTListener);
        else if (onRTListener != null) onRTListener.onRenderThread();
        //取消表情列表的GIF任务
        if (emoticonFragment.emoticonAdapter != null) {
            emoticonFragment.emoticonAdapter.cancelGifTasks();
        }
    }

    /**
     * Each adapter is created only once, since later calls find them non-null. Both listeners read
     * the activity's editMode and toggle the shared selectedItems, so a tick in either list counts
     * toward the same delete.
     */
    public void setupAdapters() {
        if (comicFragment.comicAdapter == null) {
            comicFragment.comicAdapter = new FavoriteComicListViewAdapter(this, new FavoriteListViewAdapterListener() {
                @Override
                public boolean isEditMode() {
                    return editMode;
                }

                @Override
                public boolean isSelected(Item item) {
                    return selectedItems.contains(item);
                }

                @Override
                public void toggleItem(Item item) {
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    } else {
                        selectedItems.add(item);
                    }
                }

                @Override
                public void openItem(Item item) {
                    FavoriteActivity.this.openItem(item);
                }
            });
            comicFragment.comicListView.setAdapter(comicFragment.comicAdapter);
        }

        if (emoticonFragment.emoticonAdapter == null) {
            emoticonFragment.emoticonAdapter = new FavoriteEmoticonListViewAdapter(this, new FavoriteEmocitionListViewAdapterListener() {
                @Override
                public void requestGifFrames(final Item item, final OnGetGifListener listener) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            if (item.ResNumber == null) return null;
                            // 先查本地文件，否则下载
                            FileInfo fi = DataManager.Inst(context).getFileInfoById(context, "emoticon/", item.ResNumber, false, false);
                            if (fi != null && fi.filePath != null) {
                                renderOnGlThread(fi.isBuildin, item.ResNumber, 0, fi.filePath);
                            } else {
                                EmoticonBean emoticonBean = new EmoticonBean();
                                emoticonBean.resID = item.ResNumber;
                                emoticonBean.version = 0;
                                emoticonBean.materialBlackPath = item.Url;
                                DataManager.Inst(context).getDataPathById(context, emoticonBean, false, false, true, new OnGetDataPathListener() {
                                    @Override
                                    public void OnSuccess(String obj) {
                                        String res = obj;
                                        // A downloaded resource is never built-in, so it loads by
                                        // absolute path rather than from assets.
                                        renderOnGlThread(false, item.ResNumber, 0, res);
                                    }

                                    @Override
                                    public void OnFaild() {

                                    }

                                    @Override
                                    public void onDownloadSlow() {

                                    }
                                });
                            }
                            return null;
                        }

                        // Renders on the operator's GL thread, because the animation, the GL
                        // context and the render target are only valid there. The GIF file cache
                        // is checked first. Only on a miss is the animation built, encoded to GIF
                        // in memory, saved under the key and looked up again.
                        private void renderOnGlThread(final boolean isBuildin, final String resNumber, final int version, final String resPath) {
                            renderOperator.runOnGlThread(new BaseAnimationRenderOperator.OnGifRenderedCallback() {
                                @Override
                                public void onRenderd(RenderManager renderManager, GLContext glContext, GLRenderTarget glRenderTarget) {
                                    FileCacher fileCacher = FileCacher.getInstance(EmoticonGifCache.class, FavoriteActivity.this, MCClientProvider.instance);
                                    // Every call here passes version 0, so resource 42 is cached
                                    // under the key "42_0".
                                    String cacheKey = resNumber + "_" + version;
                                    String gifPath = fileCacher.getFilePathFromCache(cacheKey);
                                    if (gifPath == null) {
                                        Animation animation = loadAnimation(renderManager, resPath, isBuildin, DataUtil.isColor(resNumber));
                                        if (animation == null) return;
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // White RGB with zero alpha gives the GIF a transparent
                                        // background.
                                        float[] bgColor = new float[]{1f, 1f, 1f, 0f};
                                        int flag = 0;
                                        // The color check picks both the flag passed to toGIF (256
                                        // for color resources, otherwise 0) and the isColor
                                        // argument. The same check is passed to loadAnimation as
                                        // isTailor.
                                        boolean isColor = DataUtil.isColor(resNumber);
                                        if (isColor) {
                                            flag = 256;
                                        }
                                        animation.toGIF(glContext, bgColor, ColorManager.boder_color_gif,
                                                ColorManager.tint_color_gif, flag, glRenderTarget, baos, isColor, true);
                                        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                                        fileCacher.saveIS(bais, cacheKey);
                                        gifPath = fileCacher.getFilePathFromCache(cacheKey);
                                    }
                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(gifPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // If the cached file cannot be opened, the listener is never
                                    // called and that row gets no frames.
                                    if (fis == null) return;
                                    GIF.Frame[] frames = new GifDecoder(new GifAction() {
                                        @Override
                                        public void parseOk(boolean parseStatus, int frameIndex) {

                                        }
                                    }).decodeGIF(fis);
                                    try {
                                        fis.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Frames are delivered from the GL thread, so the adapter's
                                    // listener must handle a call from off the UI thread.
                                    listener.onFramesReady(frames);
                                }
                            });
                        }

                        // Built-in resources load from assets and all others from an absolute
                        // path. An invalid animation yields null. Each head slot name that
                        // HeadManager finds in the animation receives the current head before
                        // configAnimation is applied.
                        private Animation loadAnimation(RenderManager renderManager, String resPath, boolean isBuildin, boolean isTailor) {
                            Animation animation;
                            if (isBuildin) animation = renderManager.setAnimationResAsset(resPath);
                            else animation = renderManager.setAnimationResAbsPath(resPath);
                            if (animation == null || !animation.isValid()) return null;
                            String[] attachmentStr = HeadManager.GetHeadStrs(animation);
                            for (int i = 0; i < attachmentStr.length; i++) {
                                applyHead(renderManager, attachmentStr[i]);
                            }
                            renderManager.configAnimation(isTailor);
                            return animation;
                        }

                        // A head already loaded in the render manager is only rebound to this face
                        // name. Otherwise its source is set, its transforms are applied when the
                        // map is non-empty, and its attachments are set twice, once with each flag
                        // value.
                        private void applyHead(RenderManager renderManager, String faceName) {
                            HeadInfoBean headInfoBean = HeadManagerUtil.getCurrentHeadInfo();
                            if (headInfoBean == null)
                                headInfoBean = HeadManagerUtil.getDefaultHeadInfo(HeadTag.Comic);
                            if (renderManager.isHeadLoaded(headInfoBean.headUID)) {
                                renderManager.replaceLoadedHead(headInfoBean.headUID, faceName);
                                return;
                            }
                            renderManager.setHeadSrc(HeadManager.getInstance().getFaceItem(headInfoBean.headUID), headInfoBean.headUID, faceName);
                            Map<String, Matrix> headTransMap = MatrixObject.CreateMap(headInfoBean.transMap);
                            if (!headTransMap.isEmpty()) {
                                renderManager.setHeadTrans(headTransMap, headInfoBean.headUID);
                            }
                            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headInfoBean.headUID, true);
                            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headInfoBean.headUID, false);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public boolean isEditMode() {
                    return editMode;
                }

                @Override
                public boolean isSelected(Item item) {
                    return selectedItems.contains(item);
                }

                @Override
                public void toggleItem(Item item) {
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    } else {
                        selectedItems.add(item);
                    }
                }

                @Override
                public void openItem(Item item) {
                    FavoriteActivity.this.openItem(item);
                }
            });
            emoticonFragment.emoticonListView.setAdapter(emoticonFragment.emoticonAdapter);
        }
    }

    /**
     * Rendering is released first and navigation happens from the callback (on the render thread
     * after destroyAll, or directly when nothing is destroyed), hopping back to the UI thread. ThemeID must not be null; "1" opens the comic editor at the
     * favorite's position, anything else opens the emoticon screen.
     */
    private void openItem(final Item item) {
        releaseRender(new OnRTListener() {
            @Override
            public void onRenderThread() {
                Print.d("sqc", "FavoriteActivity  onRenderThread: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Navigation waits for releaseRender's callback, so the GL resources are
                        // already torn down before the next screen starts.
                        if (item.ThemeID.equals("1")) {
                            MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.DEFAULT;
                            if (MyActivityGroup.instance != null)
                                MyActivityGroup.needRefreshComic = true;
                            MyActivityGroup.jumpFromFavorite = true;

                            // The editor opens at this favorite's index in the favorites list.
                            NewChangeBodyFragment.currentItemIndex = FavoriteUtil.getFavoritePosition(item);
                            EntryActivity.enterWithResources(FavoriteActivity.this, false, true, null);
                        } else {
                            EntryToEmoticonHelper.getInstance().jumpToEmoticon(null,
                                    EntryToEmoticonHelper.JumpToEmoticon.FromFavorite, FavoriteActivity.this, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * A grant reruns the whole load, and a denial closes the screen.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            loadData();
        }

        @Override
        public void onDenied() {
            finish();
        }
    };

    @Override
    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        // Forwards the result to the helper, which decides between onGranted and onDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults, permissionCallback);
    }

    /**
     * Keeps the toolbar in step with editMode without waiting for the system to call
     * onPrepareOptionsMenu again.
     */
    private void updateMenuItems() {
        if (editMode) {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(false);
        }
    }

    /**
     * Returns without effect before the menu exists. Otherwise it swaps the edit icon and sets
     * whether the edit action can be tapped.
     */
    public void setEditIconEnabled(boolean enabled) {
        if (menu == null)
            return;
        if (enabled) {
            menu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.album_deleteicon_selector));
            menu.findItem(R.id.action_edit).setEnabled(true);
        } else {
            menu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.sample_reels_delete_disable));
            menu.findItem(R.id.action_edit).setEnabled(false);
        }
    }
}
