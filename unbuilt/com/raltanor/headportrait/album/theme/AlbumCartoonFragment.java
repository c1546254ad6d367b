/*
 * Shows the album's comic pictures as a paged grid of four per page, with a seek bar for jumping
 * between pages, a multi-select edit mode for deleting, and a detail screen for sharing. loadPages
 * is the central path: it tears down the old views, then an AsyncTask reads the static messages
 * list off the main thread, splits it into pages of four, and on the main thread inflates one page
 * view per chunk and hands them to a ViewPageAdapter inside a new CustomViewPager. Bitmaps are
 * loaded per page through one ResourceLoader each when the adapter reports a page coming into
 * view, and are recycled when it reports a page leaving. The static messages list and the static
 * currentPage are shared across instances, and clicks, deletion and refreshPage all index pages
 * through getCurrentPage(). Selection lives in selectedMessages and is shown as check marks only
 * while AlbumActivity.isEditMode() is true.
 */
package com.raltanor.headportrait.album.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.AlbumComicDetailActivity;
import com.raltanor.headportrait.album.AlbumResourceMessage;
import com.raltanor.headportrait.album.ReadFileUtil;
import com.raltanor.headportrait.album.ResourceLoader;
import com.raltanor.headportrait.album.ViewPageAdapter;
import com.raltanor.headportrait.album.temp.CustomSeekBar;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.album.temp.PopMenu;
import com.raltanor.headportrait.album.view.CustomImageView;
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
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Fragment whose page views, per-page message chunks and per-page loaders are rebuilt together on
 * every loadPages call; pageLayouts.get(p) and pageMessages.get(p) must stay index-aligned because
 * every image, check-mark and delete path reads both with the same page number.
 */
public class AlbumCartoonFragment extends Fragment {
    /**
     * Shared by every instance: doInBackground fills it from disk only when it is empty, so once
     * loaded it is reused until onCreate clears it or it is emptied by deletions.
     */
    public static ArrayList<AlbumResourceMessage> messages = new ArrayList<AlbumResourceMessage>();
    /**
     * Static like currentPage, so the page state survives view rebuilds and is visible to other
     * classes through the static accessors.
     */
    private static int lastPage;
    /**
     * The page the pager last reported as selected, read by click handling, image loading and the
     * seek bar; onPostExecute clamps it into 0..pageCount-1 after each reload.
     */
    private static int currentPage;
    public InitCartoonFragmentListener initListener;
    /**
     * 表情页
     */
    public List<ArrayList<AlbumResourceMessage>> pageMessages = new ArrayList<ArrayList<AlbumResourceMessage>>();
    /**
     * Messages chosen in edit mode; a Vector so membership checks and removals are synchronized,
     * and contains/remove use the messages' own equality.
     */
    public Vector<AlbumResourceMessage> selectedMessages = new Vector<AlbumResourceMessage>();
    private Activity activity;
    private LayoutInflater inflater;
    private FrameLayout container;
    /**
     * For each page, the four slot containers in display order; a slot's children are read by
     * position: 0 image, 1 shade, 2 check mark, 3 gif badge.
     */
    private ArrayList<ArrayList<RelativeLayout>> pageLayouts = new ArrayList<ArrayList<RelativeLayout>>();
    /**
     * Maps the clicked image view's id to a slot index on the current page; any other id falls
     * back to slot 0. Only the four image views of each page get this listener in onPostExecute.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emoticon_gif_play_layout_iv_first:
                    onPictureClick(0);
                    break;
                case R.id.emoticon_gif_play_layout_iv_second:
                    onPictureClick(1);
                    break;
                case R.id.emoticon_gif_play_layout_iv_third:
                    onPictureClick(2);
                    break;
                case R.id.emoticon_gif_play_layout_iv_fourth:
                    onPictureClick(3);
                    break;
                case R.id.emoticon_gif_play_layout_iv_fifth:
                    onPictureClick(4);
                    break;
                case R.id.emoticon_gif_play_layout_iv_sixth:
                    onPictureClick(5);
                    break;
                default:
                    onPictureClick(0);
                    break;
            }
        }
    };
    /**
     * Number of four-item pages, set from the background count only once the task posts its
     * result; e.g. 10 messages give 10/4 = 2 plus 1 for the remainder, so 3 pages.
     */
    public int pageCount;
    AsyncTask<Void, Void, Void> loadTask;
    public selectChange selectListener;
    /**
     * One loader per page, created in onPostExecute; loadPageImages and recyclePageImages index it
     * by page number.
     */
    private ResourceLoader[] loaders;
    private ViewPageAdapter pageAdapter;
    private View rootView;
    /**
     * Set when a share starts and reset by a background thread one second after each share
     * callback ends, so repeated taps within that window are dropped.
     */
    private boolean shareInProgress = false;
    /**
     * Click debounce flag: cleared when a picture click is accepted and set again by
     * enableClickRunnable 200 ms later.
     */
    private boolean clickEnabled = true;
    private TextView emptyView = null;
    private List<View> pageViews = new ArrayList<View>();
    private CustomSeekBar seekBar = null;
    public CustomViewPager viewPager;
    private Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };
    /**
     * Created on the thread that builds the fragment, so enableClickRunnable runs on the main
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Emptying the shared list forces the next load task to read the album from disk again,
        // since doInBackground reloads only when the list is empty.
        super.onCreate(savedInstanceState);
        messages.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // Each new view starts on page 0 with no pages; pageCount stays 0 until the load task
        // posts its result.
        currentPage = 0;
        lastPage = 0;
        pageCount = 0;
        rootView = inflater.inflate(R.layout.album_cartoon, container, false);// 绑定布局
        // Page layouts are later inflated with this inflater from the activity context rather than
        // the one passed in.
        this.inflater = LayoutInflater.from(activity);
        this.container = (FrameLayout) rootView.findViewById(R.id.viewpager_layout_cartoon);
        emptyView = (TextView) rootView.findViewById(R.id.album_empty_view);
        // The seek bar must be bound before loadPages, because onPostExecute writes the page index
        // and count into it.
        initSeekBar();
        loadPages();
        return rootView;
    }


    @Override
    public void onDestroy() {
        try {
            if (loadTask != null) {
                // Passing true may interrupt a running background read; the null reset leaves no
                // task for a later loadPages to cancel.
                loadTask.cancel(true);
                loadTask = null;
            }
            // Releases every bitmap shown in the grid and resets the loaders; any failure is only
            // logged so super.onDestroy still runs.
            recycleBitmaps();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 加载页面
     */
    public void loadPages() {
        try {
            // Drops old page views, the adapter, the pager and the message chunks before new ones
            // are built, so onPostExecute can append to empty lists.
            clearViews();


            this.container.removeAllViews();
            this.container.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (loadTask != null) {
            // Cancelling without interrupt lets a running read finish, but AsyncTask then skips
            // onPostExecute for it, so only the newest task publishes pages.
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Void, Void, Void>() {
            // Pages are built here off the main thread and handed over in onPostExecute, so a
            // task that was replaced never adds to pageMessages.
            private final ArrayList<ArrayList<AlbumResourceMessage>> loadedPages = new ArrayList<ArrayList<AlbumResourceMessage>>();
            private int loadedCount;

            @Override
            protected Void doInBackground(Void... params) {
                // Locks on the class because messages is static and can be read and filled by
                // tasks from more than one instance at once.
                synchronized (AlbumCartoonFragment.class) {
                    try {
                        if (messages == null) {
                            messages = new ArrayList<AlbumResourceMessage>();
                        }
                        // Disk is read only for an empty list; otherwise the current contents,
                        // possibly trimmed by deleteMessage, are reused.
                        if (messages == null || messages.size() <= 0) {
                            ReadFileUtil.loadAlbumResources(activity,
                                    messages);// 获取所有messages
                        }
                        // Runs on every load, so entries whose files are gone are dropped even
                        // when the list was not reloaded.
                        ReadFileUtil.filterExisting(messages);
                        int msgCount = messages.size();// 获取表情数量
                        int pageMessageSize = (msgCount / 4) + ((msgCount % 4 == 0) ? 0 : 1);// 每页4张
                        loadedCount = pageMessageSize;// 计算出总页数

                        ArrayList<AlbumResourceMessage> pageItems = null;
                        // Starts a new chunk at each multiple of four and stores the previous one;
                        // e.g. 10 messages give chunks of 4 and 4 inside the loop, and the last
                        // chunk of 2 is added after it.
                        for (int i = 0; i < msgCount; i++) {
                            if (i % 4 == 0) {
                                if (i != 0) {
                                    loadedPages.add(pageItems);// 当前页的列表
                                }
                                pageItems = new ArrayList<AlbumResourceMessage>();
                            }
                            pageItems.add(messages.get(i));
                        }
                        // The null check covers an empty list, where the loop never creates a
                        // chunk and no page is added.
                        if (pageItems != null && pageItems.size() > 0) {
                            loadedPages.add(pageItems);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // The loading indicator shown here is hidden at the start of onPostExecute; a
                // cancelled task does not reach that call.
                UIUtil.GetInstance().showLoading(activity, null);
            }

            @Override
            protected void onPostExecute(Void result) {
                UIUtil.GetInstance().hideLoading();
                // Results are copied into the fragment only here on the main thread, after
                // clearViews emptied the lists in loadPages.
                pageCount = loadedCount;
                pageMessages.addAll(loadedPages);
                loaders = new ResourceLoader[pageCount];
                int margin = 0;
                try {
                    // Falls back to zero spacing if resources are unavailable, for example when
                    // the fragment is no longer attached.
                    margin = getResources().getDimensionPixelOffset(R.dimen.dimen_6_dip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds one inflated page per chunk; each page holds four slots regardless of how
                // many messages its chunk has, and loadPageImages only fills the first chunk-size
                // slots.
                if (container != null) {
                    for (int i = 0; i < pageCount; i++) {
                        RelativeLayout layout1, layout2, layout3, layout4;
                        ArrayList<RelativeLayout> imageLayouts = null;
                        CustomImageView img1, img2, img3, img4;
                        ImageView border1, border2, border3, border4;
                        ImageView gif1, gif2, gif3, gif4;
                        loaders[i] = new ResourceLoader();
                        View cartoonFlow = inflater.inflate(R.layout.album_moman_layout, container, false);

                        imageLayouts = new ArrayList<RelativeLayout>();
                        cartoonFlow.setPadding(margin, margin, margin, margin);

                        layout1 = (RelativeLayout) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_first);
                        layout2 = (RelativeLayout) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_second);
                        layout3 = (RelativeLayout) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_third);
                        layout4 = (RelativeLayout) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_fourth);

                        img1 = (CustomImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_first);
                        img2 = (CustomImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_second);
                        img3 = (CustomImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_third);
                        img4 = (CustomImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_fourth);

                        border1 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_first_border);
                        border2 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_second_border);
                        border3 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_third_border);
                        border4 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_fourth_border);

                        gif1 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_first_gif);
                        gif2 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_second_gif);
                        gif3 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_third_gif);
                        gif4 = (ImageView) cartoonFlow.findViewById(R.id.emoticon_gif_play_layout_iv_fourth_gif);

                        // Moves each gif badge in by the same margin used as padding on the image
                        // and its border.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gif1.getLayoutParams();
                        params.setMargins(margin, margin, margin, margin);
                        params = (RelativeLayout.LayoutParams) gif2.getLayoutParams();
                        params.setMargins(margin, margin, margin, margin);
                        params = (RelativeLayout.LayoutParams) gif3.getLayoutParams();
                        params.setMargins(margin, margin, margin, margin);
                        params = (RelativeLayout.LayoutParams) gif4.getLayoutParams();
                        params.setMargins(margin, margin, margin, margin);

                        img1.setPadding(margin, margin, margin, margin);
                        img2.setPadding(margin, margin, margin, margin);
                        img3.setPadding(margin, margin, margin, margin);
                        img4.setPadding(margin, margin, margin, margin);

                        border1.setPadding(margin, margin, margin, margin);
                        border2.setPadding(margin, margin, margin, margin);
                        border3.setPadding(margin, margin, margin, margin);
                        border4.setPadding(margin, margin, margin, margin);

                        imageLayouts.add(layout1);
                        imageLayouts.add(layout2);
                        imageLayouts.add(layout3);
                        imageLayouts.add(layout4);

                        img1.setOnClickListener(itemClickListener);
                        img2.setOnClickListener(itemClickListener);
                        img3.setOnClickListener(itemClickListener);
                        img4.setOnClickListener(itemClickListener);

                        pageLayouts.add(imageLayouts);
                        pageViews.add(cartoonFlow);

                    }

                    // The adapter reports pages leaving and entering view: a() recycles that
                    // page's bitmaps and b() loads them.
                    pageAdapter = new ViewPageAdapter(pageViews);
                    pageAdapter.a(new ViewPageAdapter.ScrollListener() {

                        @Override
                        public void a(int position) {
                            recyclePageImages(position);
                        }

                        @Override
                        public void b(int position) {

                            loadPageImages(position);
                        }
                    });

                    // A new pager is created on every load, replacing the one that clearViews
                    // dropped.
                    viewPager = new CustomViewPager(activity);
                    // For a non-null list the pager is always attached; an empty list additionally
                    // tells the listener and shows the empty view over it.
                    if (messages != null && messages.size() >= 0) {
                        if (messages.size() == 0) {

                            // The listener learns whether the album is empty; initListener must be
                            // set before loading finishes, as it is called without a null check.
                            initListener.a(true);

                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            initListener.a(false);

                            emptyView.setVisibility(View.GONE);


                        }

                        if (viewPager == null) {
                            viewPager = new CustomViewPager(activity);
                        }
                        if (container != null) {
                            container.addView(viewPager);
                        }
                        viewPager.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(pageAdapter);
                        // Tracks the selected page so clicks and the seek bar refer to the page on
                        // screen.
                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageScrollStateChanged(int arg0) {

                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1,
                                                       int arg2) {

                            }

                            @Override
                            public void onPageSelected(int arg0) {
                                // The static current page is passed as the old page before
                                // onPageChanged replaces it with the new index.
                                onPageChanged(getCurrentPage(), arg0);
                                MCEventManager.inst.EventLog(EventTypes.Album_Slide_Page, "Comic");
                            }
                        });

                        // Keeps the page across reloads but clamps it; e.g. after deletions leave
                        // 2 pages, a stored page 3 becomes 1. Any exception here falls back to
                        // showing the first item.
                        try {
                            if (getCurrentPage() < 0) {
                                setCurrentPage(0);
                            }
                            if (getCurrentPage() >= pageCount) {
                                setCurrentPage(pageCount - 1);
                                viewPager.setCurrentItem(getCurrentPage());
                                // The seek bar shows the page one-based, so internal page 0 is
                                // shown as 1 of pageCount.
                                seekBar.setTextCourseIndex(getCurrentPage() + 1 + "");
                                seekBar.setTextCourseSize(pageCount + "");
                                seekBar.setPageNum(pageCount);

                            } else {
                                viewPager.setCurrentItem(getCurrentPage());
                                seekBar.setTextCourseIndex(getCurrentPage() + 1 + "");
                                seekBar.setTextCourseSize(pageCount + "");
                                seekBar.setPageNum(pageCount);
                            }
                        } catch (Exception e) {
                            viewPager.setCurrentItem(0);
                        }


                        // Posted so the first visible page's images load after the pager has been
                        // attached and set up on the main thread.
                        viewPager.post(new Runnable() {

                            @Override
                            public void run() {
                                loadPageImages(getCurrentPage());
                            }
                        });

                    } else {
                        // Reached only when messages is null: the pager is not attached and the
                        // empty view is shown.
                        initListener.a(true);

                        emptyView.setVisibility(View.VISIBLE);

                    }
                }
            }
        };

        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Empties every child group first, then notifies the old adapter before dropping it so the old
     * pager does not keep stale page views.
     */
    private void clearViews() {

        if (pageViews != null) {
            for (View v : pageViews) {
                if (v != null && v instanceof ViewGroup) {
                    ((ViewGroup) v).removeAllViews();
                }
            }
            pageViews.clear();

            if (pageAdapter != null) {
                pageAdapter.notifyDataSetChanged();
            }
        }
        pageAdapter = null;
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (pageMessages != null) {
            // Clearing each chunk empties only the page lists; the message objects stay in the
            // static messages list.
            for (ArrayList<AlbumResourceMessage> list : pageMessages) {
                if (list != null) {
                    list.clear();
                }
            }
            pageMessages.clear();
        }
        if (pageLayouts != null) {
            pageLayouts.clear();
        }
    }

    /**
     * Walks every page, pairing its slot layouts with the chunk of the same index, and redraws
     * each check mark from selectedMessages; a page with fewer messages leaves its trailing slots
     * untouched.
     */
    private void updateSelectionState() {
        int rowIndex = 0;
        int itemCount;
        RelativeLayout layout;
        ArrayList<AlbumResourceMessage> row;
        for (ArrayList<RelativeLayout> rowLayouts : this.pageLayouts) {
            // Assumes pageMessages has at least as many entries as pageLayouts, which
            // onPostExecute keeps by adding one of each per page.
            row = pageMessages.get(rowIndex++);
            itemCount = row.size();
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                try {
                    layout = rowLayouts.get(itemIndex);
                    CustomImageView img = (CustomImageView) layout.getChildAt(0);
                    if (img != null) {
                        ImageView picSelected = (ImageView) layout.getChildAt(2);

                        // Check marks show only while AlbumActivity.isEditMode() is true. Otherwise they
                        // are hidden and reset to the unchosen image.
                        if (AlbumActivity.isEditMode()) {
                            picSelected.setVisibility(View.VISIBLE);
                            AlbumResourceMessage m = row.get(itemIndex);
                            if (selectedMessages.contains(m)) {
                                picSelected.setImageResource(R.drawable.template_choosen);
                            } else {
                                picSelected.setImageResource(R.drawable.unchoosen);
                            }
                        } else {
                            picSelected.setVisibility(View.INVISIBLE);
                            picSelected.setImageResource(R.drawable.unchoosen);
                        }
                        ImageView shade = (ImageView) layout.getChildAt(1);
                        // The shade overlay is made visible for every filled slot whether or not
                        // edit mode is on.
                        shade.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Called through the adapter when a page comes into view and once after each load for the
     * current page; it refreshes each slot's check mark and asks that page's loader for each
     * picture.
     */
    private void loadPageImages(int position) {

        // Ignores positions outside the loaded pages and calls made before any pages exist, such
        // as adapter callbacks during a rebuild.
        if (position < 0 || pageLayouts == null || pageMessages == null || pageLayouts.size() <= 0 || pageMessages.size() <= 0 || position >= pageMessages.size()) {
            return;
        }
        final ArrayList<RelativeLayout> layouts = pageLayouts.get(position);
        RelativeLayout layout;
        ArrayList<AlbumResourceMessage> row = pageMessages.get(position);
        int itemCount = row.size();
        for (int i = 0; i < itemCount; i++) {
            try {
                layout = layouts.get(i);
                CustomImageView img = (CustomImageView) layout.getChildAt(0);
                if (img != null) {
                    ImageView picSelected = (ImageView) layout.getChildAt(2);

                    if (AlbumActivity.isEditMode()) {
                        picSelected.setVisibility(View.VISIBLE);
                        AlbumResourceMessage m = row.get(i);
                        if (selectedMessages.contains(m)) {
                            picSelected.setImageResource(R.drawable.template_choosen);
                        } else {
                            picSelected.setImageResource(R.drawable.unchoosen);
                        }
                    } else {
                        // Outside edit mode the mark is only hidden; unlike updateSelectionState
                        // its image is not reset here.
                        picSelected.setVisibility(View.INVISIBLE);
                    }

                    ImageView shade = (ImageView) layout.getChildAt(1);
                    shade.setVisibility(View.VISIBLE);

                    // Hides the overlays and skips loading for a slot with no message behind it.
                    if (pageMessages == null || pageMessages.size() < position || pageMessages.get(position).size() < i) {
                        picSelected.setVisibility(View.GONE);
                        shade.setVisibility(View.GONE);
                        picSelected.invalidate();
                        shade.invalidate();
                        continue;
                    }
                    picSelected.invalidate();

                    // Skips slots when loaders has not been created or is too short for this page.
                    if (loaders == null || loaders.length < position) {
                        continue;
                    }
                    // An empty or missing value from e() means there is nothing to load, and the
                    // slot image is cleared instead.
                    String pic = pageMessages.get(position).get(i).e();
                    if (pic != null && pic.length() > 0) {
                        try {
                            // Stores the slot number on the message before the request; the
                            // callback receives an index and uses it to pick the slot layout.
                            pageMessages.get(position).get(i).a(i);
                            // 添加回调
                            loaders[position].a(pageMessages.get(position).get(i),
                                    new ResourceLoader.ImageCallback() {

                                        @Override
                                        public void imageLoaded(Bitmap imageBitmap, int index, boolean strtics) {

                                            if (imageBitmap != null) {
                                                RelativeLayout layout = layouts.get(index);
                                                CustomImageView img = (CustomImageView) layout.getChildAt(0);
                                                if (img != null) {
                                                    // Wide pictures are fitted whole and the others fill
                                                    // the slot; e.g. 400x300 uses CENTER_INSIDE while
                                                    // 300x400 or 300x300 use CENTER_CROP.
                                                    if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
                                                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                                    } else {
                                                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    }
                                                    img.setImageBitmap(imageBitmap);
                                                    ImageView gifImg = (ImageView) layout.getChildAt(3);
                                                    if (gifImg != null) {
                                                        // The boolean from the loader decides whether the
                                                        // badge in child 3 is shown.
                                                        if (strtics) {
                                                            gifImg.setVisibility(View.VISIBLE);
                                                        } else {
                                                            gifImg.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        final CustomImageView finalImg = img;
                        // Posted so the image view is cleared on its own thread of message
                        // handling.
                        img.post(new Runnable() {
                            @Override
                            public void run() {
                                finalImg.setImageBitmap(null);
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sizes the page slider relative to the screen: 60% of width and 6% of height, e.g. 648x115 on
     * a 1080x1920 screen after truncation.
     */
    private void initSeekBar() {
        seekBar = (CustomSeekBar) rootView.findViewById(
                R.id.llayout_course);
        int width = ScreenConstants.getScreenWidth();
        int height = ScreenConstants.getScreenHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.60), (int) (height * 0.06));
        seekBar.setLayoutParams(params);

        seekBar.setColor(AlbumActivity.c);
        seekBar.setOnUpListener(new CustomSeekBar.OnUpListener() {


            @Override
            public void a(PopMenu menu) {
                // The pop-up menu is given the one-based number of the page on screen.
                menu.a(getCurrentPage() + 1);
            }

            @Override
            public void a(int page) {
                // The slider gives one-based page numbers, so page 3 moves the pager to item 2
                // without animation; viewPager and pageAdapter must already exist.
                viewPager.setCurrentItem(page - 1, false);
                pageAdapter.notifyDataSetChanged();
                MCEventManager.inst.EventLog(EventTypes.Album_Slide_Slider, "Comic");
            }
        });

    }

    /**
     * Ignores a change whose old page is outside 0..pageCount-1, for example after a reload shrank
     * the page count; otherwise updates the slider text and stores both pages.
     */
    private void onPageChanged(int lastPage, int currentPage) {
        if (lastPage < 0 || lastPage > pageCount - 1) {
            return;
        }
        if (currentPage != lastPage) {

            seekBar.setTextCourseIndex(currentPage + 1 + "");
            seekBar.setTextCourseSize(pageCount + "");
            seekBar.setPageNum(pageCount);
            setLastPage(lastPage);
            setCurrentPage(currentPage);

        }
    }


    /**
     * Empties the selection and then redraws every page's check marks to match.
     */
    public void interfaceCallBackClearSelection() {
        selectedMessages.clear(); // 清空数据
        interfaceCallBackFresh(); // 刷新
    }


    /**
     * Redraws selection marks on all pages without reloading images.
     */
    public void interfaceCallBackFresh() {
        updateSelectionState();
    }

    /**
     * 漫画点击事件
     */
    private void onPictureClick(final int ID) {

        // While clicks are blocked, each further tap pushes the re-enable 200 ms later and is
        // dropped, so fast repeated taps keep the block in place.
        try {
            if (!clickEnabled) {
                handler.removeCallbacks(enableClickRunnable);
                handler.postDelayed(enableClickRunnable, 200);
                return;
            }
            clickEnabled = false;
            MCEventManager.inst.EventLog(EventTypes.Album_Click_Picture, "Comic");
            try {
                // Slot ID on the current static page; a slot without a message throws
                // IndexOutOfBoundsException, which is caught below and the click is ignored.
                AlbumResourceMessage message = pageMessages.get(getCurrentPage()).get(ID);
                // 相册-单点表情埋点
                try {
                    HashMap<String, String> albemMap = new HashMap<String, String>();
                    albemMap.put("entry_album_cartoon_click", "click");
                    albemMap.put("entry_album_cartoon_selected", message.c());
                    Util.a(activity, "event_enter_album", "entry_album_cartoon_click", albemMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In edit mode a click toggles the picture's selection; otherwise it opens the
                // detail screen when the bitmap is loaded.
                if (AlbumActivity.isEditMode()) {
                    // 点选
                    RelativeLayout layout = pageLayouts.get(getCurrentPage()).get(ID);

                    final ImageView checkView = (ImageView) layout.getChildAt(2);
                    // Also makes the check mark itself toggle the same message, with the same
                    // listener updates as a click on the picture.
                    checkView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (selectedMessages.contains(message)) {
                                selectedMessages.remove(message);

                                if (selectedMessages.size() > 0) {
                                    selectListener.onSelectChanged(true);
                                } else {
                                    selectListener.onSelectChanged(false);
                                }

                                checkView.setImageResource(R.drawable.unchoosen);
                            } else {
                                selectedMessages.add(message);
                                if (selectedMessages.size() > 0) {
                                    selectListener.onSelectChanged(true);
                                } else {
                                    selectListener.onSelectChanged(false);
                                }
                                checkView.setImageResource(R.drawable.template_choosen);
                            }

                        }
                    });
                    // Toggles membership and reports to selectListener whether anything is still
                    // selected; selectListener must be set before edit mode is used.
                    if (selectedMessages.contains(message)) {
                        selectedMessages.remove(message);
                        if (selectedMessages.size() > 0) {
                            selectListener.onSelectChanged(true);
                        } else {
                            selectListener.onSelectChanged(false);
                        }
                        checkView.setImageResource(R.drawable.unchoosen);

                    } else {

                        selectedMessages.add(message);
                        if (selectedMessages.size() > 0) {
                            selectListener.onSelectChanged(true);
                        } else {
                            selectListener.onSelectChanged(false);
                        }
                        checkView.setImageResource(R.drawable.template_choosen);
                    }
                } else {

                    // Uses the bitmap held on the message as a sign the picture loaded; a missing
                    // or recycled bitmap shows the not-exists notice instead.
                    Bitmap lastImageBitmap = message.d();
                    if (lastImageBitmap != null && !lastImageBitmap.isRecycled()) {
                        // The detail screen opens only when AlbumActivity.a equals
                        // "come_from_entry", ignoring case; otherwise the click only logs events.
                        if (AlbumActivity.a != null && AlbumActivity.a.equalsIgnoreCase("come_from_entry")) {
                            // Position in the full messages list, since pages are consecutive
                            // chunks of four; e.g. slot 3 on page 2 is index 11.
                            final int index = getCurrentPage() * 4 + ID;
                            // Registers callbacks on the detail screen before starting it: one for
                            // sharing a picture, one for refreshing the grid.
                            AlbumComicDetailActivity.a(new AlbumComicDetailActivity.CustomDialogModuleSendTipsClickListener() {
                                @Override
                                public void a(SharePlatforms plateFormType, int albumIndex, int param, CommunityListViewAdapter albumComicAdapter) {
                                    try {
                                        try {
                                            // The finally block below runs even on this early
                                            // return, so every call restarts the one-second reset
                                            // of the flag.
                                            if (shareInProgress) {
                                                return;
                                            }
                                            shareInProgress = true;
                                            // Offline (GetPhoneInfo.isNetworkAvailable() false), only MORE, SET_HEAD
                                            // and SQUARE go ahead; every other platform shows the
                                            // no-network notice.
                                            if (!GetPhoneInfo.isNetworkAvailable()) {
                                                if (SharePlatforms.MORE != plateFormType && SharePlatforms.SET_HEAD != plateFormType && SharePlatforms.SQUARE != plateFormType) {
                                                    UIUtil.ShowNoNetwork();
                                                    return;
                                                }
                                            }
                                            MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_Btn_SharePlatform, plateFormType.e());
                                            // The detail screen's param is used as the page index
                                            // and albumIndex as the slot within that page to find
                                            // the resource id.
                                            String resId = pageMessages.get(param).get(albumIndex).f();
                                            SaveInfo saveInfo = SaveUtil.readSaveInfo(resId);
                                            String scinc_text = null;
                                            // Text saved for this resource is passed to the share
                                            // dialog; when it is absent and Util.M is set, a toast
                                            // is shown and the share stops.
                                            if (saveInfo != null && saveInfo.a != null && !saveInfo.a.isEmpty()) {
                                                scinc_text = saveInfo.a;
                                            } else if (Util.M) {
                                                SystemBlackToast baseToast = new SystemBlackToast(CrashApplicationLike.getContext());
                                                baseToast.b();
                                                return;
                                            }

                                            String text = SharedPreferencesManager.a().a("dynamic_sticker_text");
                                            ComicShareDialog.a(activity, plateFormType, resId, null, text, null, scinc_text, new ShareManager.OnShareManagerListener() {
                                                @Override
                                                public void success(SharePlatforms platformType) {
                                                    MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_sharePlatform_Success, platformType.e());

                                                    // After a WeChat Moments or Facebook share, a
                                                    // rate-us prompt from ShareTaskManager is used when
                                                    // Util.i is set and Util.j is true; every other path
                                                    // builds the success toast and calls Util.n().
                                                    if (platformType == SharePlatforms.WEIXIN_TIMELINE || platformType == SharePlatforms.FACEBOOK) {
                                                        MyDialogHelper.getInstance().dismissProgress();
                                                        if (Util.i != null && Util.j) {
                                                            new ShareTaskManager().a(activity, new ShareTaskManager.RateUsListener() {
                                                                @Override
                                                                public void a() {
                                                                    Util.n();
                                                                }

                                                                @Override
                                                                public void b() {
                                                                    SystemBlackToast baseToast = new SystemBlackToast(
                                                                            CrashApplicationLike.getContext(), CrashApplicationLike
                                                                            .getContext().getResources()
                                                                            .getString(R.string.sharesuccess));
                                                                    Util.n();
                                                                }
                                                            });
                                                        } else {
                                                            MyDialogHelper.getInstance().dismissProgress();
                                                            SystemBlackToast baseToast = new SystemBlackToast(
                                                                    CrashApplicationLike.getContext(), CrashApplicationLike
                                                                    .getContext().getResources()
                                                                    .getString(R.string.sharesuccess));
                                                            Util.n();
                                                        }
                                                    } else {
                                                        MyDialogHelper.getInstance().dismissProgress();
                                                        SystemBlackToast baseToast = new SystemBlackToast(
                                                                CrashApplicationLike.getContext(), CrashApplicationLike
                                                                .getContext().getResources()
                                                                .getString(R.string.sharesuccess));
                                                        Util.n();
                                                    }
                                                }

                                                @Override
                                                public void otherPlatformSuccess() {
                                                    MyDialogHelper.getInstance().dismissProgress();
                                                }
                                            }, ShareManager.ShareFrom.COMIC);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } finally {
                                        // Releases the share guard one second after this callback
                                        // ends, on a separate thread so the main thread is not
                                        // blocked.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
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
                                public void a(int param) {
                                    // Converts the detail screen's flat index into its page; e.g.
                                    // 11 / 4 = 2, and refreshPage then reloads the grid on that
                                    // page.
                                    refreshPage(param / 4);
                                }
                            });
                            Intent detailIntent = new Intent(activity, AlbumComicDetailActivity.class);
                            // The chosen index is handed over through a static field on the detail
                            // activity before it starts.
                            AlbumComicDetailActivity.a = index;
                            startActivity(detailIntent);
                            // When Util.s is set, also shows the saved text for this picture,
                            // looked up by its e() value in the full list.
                            if (Util.s) {
                                SaveInfo saveInfo = SaveUtil
                                        .a(messages.get(index).e());
                                if (saveInfo != null) {
                                    Toast.makeText(getActivity(), "" + saveInfo.a, Toast.LENGTH_SHORT).show();
                                }
                            }
                            MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_Open);
                        }
                    } else {
                        // Shown when the picture has no usable bitmap, for example after its
                        // page's images were recycled.
                        UIUtil.GetInstance().showNotificationDialog(
                                activity,
                                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources()
                                        .getString(R.string.album_picture_not_exist), null);
                    }
                }

            } catch (IndexOutOfBoundsException iobe) {
                if (iobe != null) {
                    iobe.printStackTrace();
                }
            }
            // Re-enables clicks 200 ms after the click is handled, including when the slot index
            // was out of range.
            handler.removeCallbacks(enableClickRunnable);
            handler.postDelayed(enableClickRunnable, 200);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the page first so onPostExecute reopens the grid there, clamped to the new page
     * count.
     */
    public void refreshPage(int position) {
        setCurrentPage(position);
        loadPages();
    }

    /**
     * 释放Bitmap
     */
    private void recycleBitmaps() {
        try {
            for (ArrayList<RelativeLayout> layouts : pageLayouts) {
                for (ArrayList<AlbumResourceMessage> messages : pageMessages) {
                    CustomImageView img;
                    int count = messages.size();
                    for (int i = 0; i < count; i++) {

                        try {
                            img = (CustomImageView) layouts.get(i)
                                    .getChildAt(0);
                            Bitmap b = img.getImageBitmap();
                            if (b != null && !b.isRecycled()) {
                                b.recycle();
                                final CustomImageView f = img;

                                f.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        f.setImageBitmap(null);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (ResourceLoader loader : loaders) {
                        loader.a();
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when the adapter reports a page leaving view; frees its bitmaps and clears the
     * matching messages' bitmaps so a click on that picture shows the not-exists notice until it
     * is loaded again.
     */
    private void recyclePageImages(int page) {
        try {
            if (page < pageLayouts.size() && page < pageMessages.size()) {
                ArrayList<RelativeLayout> layouts = pageLayouts.get(page);
                int count = pageMessages.get(page).size();
                CustomImageView img;
                for (int i = 0; i < count; i++) {

                    try {
                        img = (CustomImageView) layouts
                                .get(i).getChildAt(0);
                        Bitmap b = img.getImageBitmap();
                        if (b != null && !b.isRecycled()) {
                            b.recycle();
                            // Clears the cached bitmap on the message too, so it is never handed
                            // out after being recycled.
                            if (pageMessages != null && pageMessages.size() > page && pageMessages.get(page).size() > i) {
                                AlbumResourceMessage msg = pageMessages.get(page).get(i);
                                if (msg != null) {
                                    msg.a((Bitmap) null);
                                }
                            }
                            final CustomImageView f = img;

                            f.post(new Runnable() {

                                @Override
                                public void run() {
                                    f.setImageBitmap(null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Resets this page's loader after its bitmaps are freed.
                loaders[page].a();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the picture's files and related stored data, frees its bitmap and drops it from the
     * shared list; errors in the file step are logged and the in-memory removal still happens.
     */
    private void deleteMessage(AlbumResourceMessage msg) {

        try {
            ReadFileUtil.deleteRecursive(msg.e());
            Util.a(msg.e(), activity);
            Util.b(Util.ab, activity);
        } catch (Exception e) {
            e.printStackTrace();

        }

        Bitmap b = msg.d();
        if (b != null && !b.isRecycled()) {
            b.recycle();
            msg.a((Bitmap) null);
        }
        // Removing the message from the non-empty shared list is what makes the following
        // loadPages rebuild without it, since the list is only reread from disk when empty.
        if (messages.contains(msg))
            messages.remove(msg);
    }

    /**
     * The selection is cleared right away, before the asynchronous reload posts its pages.
     */
    public void resetSelection() {
        loadPages();
        selectedMessages.clear();
    }

    /**
     * Each selected message is deleted first, then the grid is rebuilt from the trimmed shared
     * list; the selection is cleared before that reload finishes.
     */
    public void deleteSelected() {
        // 删除列表

        for (AlbumResourceMessage message : selectedMessages) {
            deleteMessage(message);
        }

        // 刷新页面
        loadPages();
        selectedMessages.clear();
    }

    /**
     * Static, so it writes the page shared by all instances.
     */
    public static void setLastPage(int lastPage) {
        AlbumCartoonFragment.lastPage = lastPage;
    }

    /**
     * Static, so callers outside the fragment read the page last selected in any instance.
     */
    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage) {
        AlbumCartoonFragment.currentPage = currentPage;
    }

    // 自定义接口
    public interface selectChange {
        public void onSelectChanged(boolean isSelected);
    }

    public void setSelectListener(selectChange listener) {
        this.selectListener = listener;
    }

    /**
     * Joins the names of the selected pictures, each followed by a space, e.g. "a b "; returns
     * null when nothing is selected.
     */
    public String getSelectedNames() {
        String names = null;
        for (AlbumResourceMessage msg : selectedMessages) {
            names = (names == null ? "" : names) + msg.c() + " ";
        }

        return names;
    }

    /**
     * Must be called before loading finishes, as onPostExecute calls the listener without a null
     * check.
     */
    public void setInitListener(InitCartoonFragmentListener listener) {
        this.initListener = listener;
    }

}
