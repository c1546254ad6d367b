/*
 * Shows saved emoticon media from one storage folder as a paged grid of twelve slots per page.
 * Only gif, mp4 and jpg files that have a matching .icon thumbnail are listed. onCreateView
 * measures the screen, sets up the seek bar and calls refresh. refresh rescans the folder, splits
 * the sorted beans into pages, inflates one slot layout per page and installs them in a new
 * CustomViewPager. Thumbnails load through a per-page ResourceLoader only for the page in view,
 * and the page left behind has its bitmaps recycled. A tap either toggles the item in selectedGifs
 * in select mode or opens a preview dialog that can share the file, with a short lockout between
 * taps.
 */
package com.raltanor.headportrait.album.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.AlbumEmoticonShowDialog;
import com.raltanor.headportrait.album.AlbumResourceMessage;
import com.raltanor.headportrait.album.GifSaveTimeComparator;
import com.raltanor.headportrait.album.ReadFileUtil;
import com.raltanor.headportrait.album.ResourceLoader;
import com.raltanor.headportrait.album.ViewPageAdapter;
import com.raltanor.headportrait.album.temp.CustomSeekBar;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.album.temp.PopMenu;
import com.raltanor.headportrait.album.view.CustomImageView;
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
import com.raltanor.headportrait.utils.CustomGridView;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AlbumEmoticonFragment extends Fragment {
    /**
     * Host activity, taken in onCreateView; used as the context for inflation, the pager, event
     * logging, sharing and media notifications.
     */
    public Activity activity;
    /**
     * Built from the activity in onCreateView; refresh uses it to inflate each page layout.
     */
    private LayoutInflater inflater;
    /**
     * Number of pages, the item count divided by itemsPerPage and rounded up; refresh sets it only
     * when at least one item exists.
     */
    private int pageCount;
    /**
     * Beans split into pages: pageGifs.get(p).get(s) is the item in slot s of page p, and each
     * inner list's size is the number of filled slots on that page.
     */
    public List<ArrayList<GifBean>> pageGifs = new ArrayList<ArrayList<GifBean>>();
    /**
     * Twelve slot containers per page, in slot order, parallel to pageGifs; each holds the
     * thumbnail at child 0, the selection mark at child 1 and the type badge at child 2.
     */
    private ArrayList<ArrayList<FrameLayout>> pageLayouts = new ArrayList<ArrayList<FrameLayout>>();
    public List<ArrayList<AlbumResourceMessage>> pageMessages = new ArrayList<ArrayList<AlbumResourceMessage>>();
    /**
     * Adapter over pageViews, rebuilt on every refresh and set to null by clearPages.
     */
    private ViewPageAdapter pageAdapter;
    /**
     * Created afresh on every refresh and added to pagerLayout; null after clearPages, which the
     * seek bar's onUp checks for.
     */
    public CustomViewPager viewPager;
    private GridView[] gridViews;
    /**
     * One loader per page, indexed like pageGifs; loadPage fills a page through it and recyclePage
     * releases it.
     */
    private ResourceLoader[] loaders;
    /**
     * Zero-based index of the page in view; it survives refresh so the same page is reopened, and
     * loadPage moves it back to the last page when pages shrink.
     */
    private int currentPage;
    /**
     * Container that receives the pager; emptied and made visible at the start of each refresh.
     */
    private FrameLayout pagerLayout;
    /**
     * Static, so all instances of this fragment share one list; refresh empties it and loadGifs
     * refills it before pages are built.
     */
    public static ArrayList<GifBean> gifBeans = new ArrayList<GifBean>();

    /**
     * Beans marked in select mode; a Vector, so single add, remove and contains calls are
     * synchronised. Membership is tested with contains and so depends on GifBean's equals.
     */
    public Vector<GifBean> selectedGifs = new Vector<GifBean>();

    /**
     * Set to 6% of the display height, the same height initSeekBar gives the seek bar.
     */
    int bottomBarHeight;
    int tabBarHeight;
    /**
     * Title bar plus title tab height; together with bottomBarHeight it is subtracted from the
     * screen height to get the grid's workspace.
     */
    int titleHeight;
    int screenWidth;
    int screenHeight;

    private List<View> pageViews = new ArrayList<View>();
    /**
     * False while a tap is being handled; onItemClick drops taps until enableClickRunnable or a
     * dialog callback sets it back to true.
     */
    private boolean clickEnabled = true;
    private CustomSeekBar seekBar = null;
    /**
     * These suffixes are passed to the file scan and matched against file paths to choose the
     * badge, the share format and the dialog view.
     */
    private String gifSuffix = ".gif";
    private String videoSuffix = ".mp4";
    private String imageSuffix = ".jpg";

    /**
     * Last preview dialog opened; kept so onStart can resume it when the fragment starts again.
     */
    private AlbumEmoticonShowDialog showDialog;

    /**
     * Shown when the scan finds nothing, hidden otherwise.
     */
    private View emptyView;
    /**
     * Monitor held around loadPage and recyclePage in onPageChanged; onCreateView leaves it set to
     * the fragment itself.
     */
    private Object lock;

    private View rootView;

    /**
     * Told after each scan whether the list came back empty (true) or not (false).
     */
    public InitEmoticonFragmentListener initListener;

    /**
     * Must be set before select mode is used, because onItemClick reports every selection change
     * to selectListener.
     */
    public void setSelectListener(selectGifChange selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives true while at least one item is selected and false once the selection is empty.
     */
    public selectGifChange selectListener;

    public void setInitListener(InitEmoticonFragmentListener initListener) {
        this.initListener = initListener;
    }

    /**
     * Measures the bars and screen, wires the seek bar and then builds the pages; initSeekBar must
     * run before refresh because refresh writes page numbers into the seek bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lock = getActivity();
        activity = getActivity();
        rootView = inflater.inflate(R.layout.album_emoticon, container, false);

        emptyView = rootView.findViewById(R.id.album_empty_view);
        this.inflater = LayoutInflater.from(activity);
        // From this point the fragment itself is the monitor, replacing the activity assigned
        // above.
        lock = this;
        pagerLayout = (FrameLayout) rootView.findViewById(R.id.viewpager_layout_gif);
        // For example, a 2000-pixel-tall display gives 120.0, cast to 120.
        bottomBarHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.06);
        tabBarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_48_dip);
        titleHeight = getResources().getDimensionPixelOffset(R.dimen.set_title_height)
                + getResources().getDimensionPixelOffset(R.dimen.set_title_tab_height);
        // The full screen size, not the container's, is the basis for the slot and pager sizes
        // computed in refresh.
        screenWidth = ScreenConstants.getScreenWidth();
        screenHeight = ScreenConstants.getScreenHeight();
        initSeekBar();
        refresh();
        return rootView;
    }

    /**
     * Resumes a preview dialog opened earlier, if any, when the fragment becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (showDialog != null) {
            showDialog.resume();
        }
    }

    /**
     * Joins the selected file paths with no separator, in the Vector's order; "a.gif" then "b.gif"
     * gives "a.gifb.gif", and an empty selection gives null.
     */
    public String getSelectedNames() {
        String name = null;
        for (GifBean gifBean : selectedGifs) {
            name = name == null ? gifBean.getFilePath() : name + gifBean.getFilePath();
        }
        return name;
    }

    /**
     * Scans the emoticon folder and appends a bean to gifBeans for each found file whose .icon
     * sibling exists, then sorts the whole list with GifSaveTimeComparator. It appends rather than
     * replaces, so gifBeans is cleared before it is called.
     */
    private void loadGifs() {
        ArrayList<String> temp = new ArrayList<String>();
        // 获取文件列表
        Util.findFiles(temp, Util.rootPath + "TelreVan_Emoticon", ".icon", Util.emoticonFilter, gifSuffix, videoSuffix, imageSuffix);
        for (String file : temp) {
            try {
                GifBean gifBean = new GifBean();
                gifBean.setFilePath(file);
                // The thumbnail path swaps the extension for .icon: "x/pic_12345.gif" gives
                // "x/pic_12345.icon". A path with no dot makes substring throw, and the catch
                // below skips that file.
                gifBean.setIconPath(file.substring(0, file.lastIndexOf(".")) + ".icon");
                // The save time is the text between the last underscore and the last dot, "12345"
                // in the example above; with no underscore it is everything before the last dot.
                gifBean.setSaveTime(file.substring(file.lastIndexOf("_") + 1, file.lastIndexOf(".")));
                // Files without a thumbnail on disk are left out of the list.
                if (new File(gifBean.getIconPath()).exists()) {
                    gifBeans.add(gifBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 对list进行排序
        GifSaveTimeComparator comparator = new GifSaveTimeComparator();
        Collections.sort(gifBeans, comparator);
    }

    /**
     * Rebuilds everything from disk. It tears down the old pages and rescans, then tells
     * initListener and the empty view whether anything was found. It then paginates, sizes and
     * inflates one layout per page and installs a new pager at currentPage. Any exception is
     * caught and printed, leaving whatever had been built up to that point.
     */
    public void refresh() {
        try {
            clearPages();
            pagerLayout.removeAllViews();
            pagerLayout.setVisibility(View.VISIBLE);
            // Emptied here so the scan below starts from nothing and no bean from a previous
            // refresh is kept.
            gifBeans.clear();
            if (gifBeans == null || gifBeans.size() <= 0) {
                loadGifs();
            }
            // With nothing found, initListener gets true and the empty view shows; otherwise it
            // gets false and the view hides.
            if (gifBeans == null || gifBeans.size() == 0) {
                //当没有数据时
                if (initListener != null) {
                    initListener.onInit(true);
                }
                emptyView.setVisibility(View.VISIBLE);
            } else {
                if (initListener != null) {
                    initListener.onInit(false);
                }
                emptyView.setVisibility(View.INVISIBLE);
            }
            try {
                //检测是否用删除导致的文件被删除的照片
                if (gifBeans != null && gifBeans.size() > 0) {
                    for (GifBean tempGifBean : gifBeans) {
                        try {
                            if (tempGifBean.getIconPath() == null || !new File(tempGifBean.getIconPath()).exists()) {
                                //缩略图不存在，移除gifBean
                                gifBeans.remove(tempGifBean);
                            }
                        } catch (Exception e) {
                            gifBeans.remove(tempGifBean);
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Pages are built only when at least one item is left; with none, pagerLayout stays
            // empty and only the empty view is visible.
            if (gifBeans != null && gifBeans.size() > 0) {
                int count = gifBeans.size();
                // Rounds up: 25 items give 25 % 12 = 1, so pageCount = 25 / 12 + 1 = 3, while 24
                // items give exactly 2.
                if (count % itemsPerPage == 0) {
                    pageCount = count / itemsPerPage;
                } else {
                    pageCount = count / itemsPerPage + 1;
                }

                int groupIndex = 0;

                ArrayList<GifBean> gifList = null;

                // groupIndex moves with i, so a new list starts at every multiple of 12 and the
                // previous one is added when it does; with 25 items the loop adds two pages of 12.
                for (int i = 0; i < count; i++) {
                    if (groupIndex % itemsPerPage == 0) {
                        if (groupIndex != 0) {
                            pageGifs.add(gifList);
                        }
                        gifList = new ArrayList<GifBean>();
                    }

                    gifList.add(gifBeans.get(i));
                    groupIndex++;
                }

                // The last list, full or partial, is never added inside the loop, so it is added
                // here; with 25 items this is the page holding 1 bean.
                if (gifList != null && gifList.size() > 0) {
                    pageGifs.add(gifList);
                }

                gridViews = new CustomGridView[pageCount];
                loaders = new ResourceLoader[pageCount];
                // 每个背景均分高度

                int offset = titleHeight + bottomBarHeight;
                // The workspace is the screen height left after the title area and bottom bar.
                int workspaceHeight;

                // Devices that report a SmartBar also lose its height from the workspace.
                if (ScreenConstants.hasSmartBar()) {
                    // 减去SmartBar的高度
                    workspaceHeight = screenHeight - offset - ScreenConstants.getSmartBarHeight(activity);
                } else {
                    workspaceHeight = screenHeight - offset;
                }

                int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.dimen_6_dip);
                int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.dimen_11_dip);

                // The usable width, less horizontal padding on both sides, divided into three
                // columns.
                int spacing = (screenWidth - paddingHorizontal * 2) / 3;

                // Each image is its column width less padding on both sides; the height below is a
                // quarter of the workspace, for four rows, less the same padding.
                int imageWidth = spacing - (paddingLeft * 2);

                int imageHeight = workspaceHeight / 4 - (paddingLeft * 2);

                // Both sides take the smaller value, so slots are square. Example: width 1080,
                // paddingHorizontal 33 and paddingLeft 18 give spacing 338 and image width 302; a
                // 1500-pixel workspace gives height 339; both become 302.
                if (imageWidth > imageHeight) {
                    imageWidth = imageHeight;
                } else {
                    imageHeight = imageWidth;
                }
                // Four rows of images plus padding above and below each: 302 * 4 + 18 * 8 = 1352
                // in the example.
                int viewPagerHeight = imageHeight * 4 + paddingLeft * 8;
                if (pagerLayout != null) {
                    for (int i = 0; i < pageCount; i++) {
                        // Each page gets its own loader, so recyclePage can release one page's
                        // loader without touching another page.
                        loaders[i] = new ResourceLoader();

                        // pagerLayout is passed only for layout parameters; the view is handed to
                        // the adapter, not attached here.
                        View mAbsoluteLayout = inflater.inflate(R.layout.album_emoticon_layout, pagerLayout, false);
                        final ArrayList<FrameLayout> layouts = new ArrayList<FrameLayout>();

                        final FrameLayout firstLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_first);
                        final FrameLayout secondLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_second);
                        final FrameLayout thirdLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_third);
                        final FrameLayout fourthLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_fourth);
                        final FrameLayout fifthLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_fifth);
                        final FrameLayout sixthLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_sixth);
                        final FrameLayout seventhLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_seventh);
                        final FrameLayout eighthLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_eighth);
                        final FrameLayout ninthLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_ninth);
                        final FrameLayout tenthLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_tenth);
                        final FrameLayout eleventhLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_eleventh);
                        final FrameLayout twelfthLayout = (FrameLayout) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_thetwelfth);

                        final CustomImageView firstImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_first);
                        final CustomImageView secondImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_second);
                        final CustomImageView thirdImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_third);
                        final CustomImageView fourthImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_fourth);
                        final CustomImageView fifthImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_fifth);
                        final CustomImageView sixthImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_sixth);
                        final CustomImageView seventhImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_seventh);
                        final CustomImageView eighthImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_eighth);
                        final CustomImageView ninthImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_ninth);
                        final CustomImageView tenthImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_tenth);
                        final CustomImageView eleventhImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_eleventh);
                        final CustomImageView twelfthImage = (CustomImageView) mAbsoluteLayout.findViewById(R.id.emoticon_gif_play_layout_iv_thetwelfth);

                        // One square LayoutParams instance is shared by all twelve images on the
                        // page.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageHeight, imageHeight);
                        firstImage.setLayoutParams(lp);
                        secondImage.setLayoutParams(lp);
                        thirdImage.setLayoutParams(lp);
                        fourthImage.setLayoutParams(lp);
                        fifthImage.setLayoutParams(lp);
                        sixthImage.setLayoutParams(lp);
                        seventhImage.setLayoutParams(lp);
                        eighthImage.setLayoutParams(lp);
                        ninthImage.setLayoutParams(lp);
                        tenthImage.setLayoutParams(lp);
                        eleventhImage.setLayoutParams(lp);
                        twelfthImage.setLayoutParams(lp);

                        // Slots are added in the same order as the id-to-index mapping in
                        // itemClickListener, so a slot's position in this list matches its bean's
                        // position in the page's bean list.
                        layouts.add(firstLayout);
                        layouts.add(secondLayout);
                        layouts.add(thirdLayout);
                        layouts.add(fourthLayout);
                        layouts.add(fifthLayout);
                        layouts.add(sixthLayout);
                        layouts.add(seventhLayout);
                        layouts.add(eighthLayout);
                        layouts.add(ninthLayout);
                        layouts.add(tenthLayout);
                        layouts.add(eleventhLayout);
                        layouts.add(twelfthLayout);

                        // All twelve images share one listener, which works out the slot from the
                        // view id.
                        firstImage.setOnClickListener(itemClickListener);
                        secondImage.setOnClickListener(itemClickListener);
                        thirdImage.setOnClickListener(itemClickListener);
                        fourthImage.setOnClickListener(itemClickListener);
                        fifthImage.setOnClickListener(itemClickListener);
                        sixthImage.setOnClickListener(itemClickListener);
                        seventhImage.setOnClickListener(itemClickListener);
                        eighthImage.setOnClickListener(itemClickListener);
                        ninthImage.setOnClickListener(itemClickListener);
                        tenthImage.setOnClickListener(itemClickListener);
                        eleventhImage.setOnClickListener(itemClickListener);
                        twelfthImage.setOnClickListener(itemClickListener);

                        // pageLayouts and pageViews grow in step with pageGifs, one entry per
                        // page.
                        pageLayouts.add(layouts);

                        pageViews.add(mAbsoluteLayout);
                    }

                    pageAdapter = new ViewPageAdapter(pageViews);
                    // A fresh pager each time, because clearPages has dropped the old one.
                    viewPager = new CustomViewPager(activity);

                    // Pinned to the top of pagerLayout at full screen width and at the height
                    // computed for four rows.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, viewPagerHeight, Gravity.TOP);

                    pagerLayout.addView(viewPager, lp);
                    viewPager.setVisibility(View.VISIBLE);

                    viewPager.setAdapter(pageAdapter);
                    // Each selection passes the old and the new page to onPageChanged, which
                    // updates currentPage afterwards.
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(final int position) {
                            onPageChanged(currentPage, position);
                            MCEventManager.instance.triggerEvent(EventTypes.Album_Slide_Page, "Emoticon");
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    try {
                        // Puts the pager on currentPage and shows it one-based out of pageCount on
                        // the seek bar; if that throws, the pager falls back to the first page.
                        if (currentPage >= pageCount) {

                            viewPager.setCurrentItem(currentPage);
                            seekBar.setTextCourseIndex(currentPage + 1 + "");
                            seekBar.setTextCourseSize(pageCount + "");
                            seekBar.setPageNum(pageCount);

                        } else {
                            viewPager.setCurrentItem(currentPage);
                            seekBar.setTextCourseIndex(currentPage + 1 + "");
                            seekBar.setTextCourseSize(pageCount + "");
                            seekBar.setPageNum(pageCount);

                        }
                    } catch (Exception e) {
                        viewPager.setCurrentItem(0);
                    }
                    // Posted so the starting page is filled on a later main-thread pass, after the
                    // new pager has been added; later pages load through onPageChanged.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            loadPage(currentPage);
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a move from page i to page j: it shows j + 1 on the seek bar, loads j, recycles i
     * and then records j as current. Nothing happens when i is out of range or equals j. Sliding
     * from page 0 to page 1 shows "2" and frees page 0's bitmaps only after page 1 has been asked
     * to load.
     */
    private void onPageChanged(int i, int j) {
        if (i >= 0 && i <= pageCount - 1 && j != i) {
            seekBar.setTextCourseIndex(j + 1 + "");
            seekBar.setTextCourseSize(pageCount + "");
            seekBar.setPageNum(pageCount);
            // Loading and recycling are each done while holding lock.
            synchronized (lock) {
                loadPage(j);
            }
            synchronized (lock) {
                recyclePage(i);
            }
            currentPage = j;
        }
    }

    /**
     * Shows page i: it sets each filled slot's selection mark and type badge, then asks the page's
     * loader for the thumbnail. With no pages at all it hides the seek bar. With i past the last
     * page, for example i = 2 when only 2 pages exist, it sets currentPage to 1, shows "2" and
     * rebuilds through refresh, which loads that page once the new pager is ready.
     */
    private void loadPage(int i) {
        if (i < 0 || pageLayouts == null || pageGifs == null || pageLayouts.size() <= 0 || pageGifs.size() <= 0) {
            seekBar.setVisibility(false);
        } else {
            if (i >= pageGifs.size() || i >= pageLayouts.size()) {
                currentPage = pageGifs.size() - 1;
                seekBar.setTextCourseIndex((currentPage + 1) + "");
                refresh();
            } else {
                if (i >= pageGifs.size() || i >= pageLayouts.size()) {
                    currentPage = pageLayouts.size() - 1;
                    i = currentPage;
                    seekBar.setTextCourseIndex((currentPage + 1) + "");
                }

                final ArrayList<FrameLayout> layouts = pageLayouts.get(i);
                final ArrayList<GifBean> pageBeans = pageGifs.get(i);
                // Only filled slots are touched; on a last page with 1 item only slot 0 is set and
                // the other eleven keep their empty state.
                final int count = pageBeans.size();
                for (int j = 0; j < count; j++) {
                    try {
                        final FrameLayout fl = (FrameLayout) layouts.get(j);
                        final CustomImageView imageView = (CustomImageView) fl.getChildAt(0);
                        if (imageView != null) {
                            final ImageView choose = (ImageView) fl.getChildAt(1);
                            // In select mode the mark shows whether the bean is in selectedGifs;
                            // outside select mode it is hidden but keeps its space.
                            if (AlbumActivity.isSelectMode()) {
                                choose.setVisibility(View.VISIBLE);
                                if (selectedGifs.contains(pageBeans.get(j))) {
                                    //被选中
                                    choose.setImageResource(R.drawable.template_choosen);
                                } else {
                                    choose.setImageResource(R.drawable.unchoosen);
                                }
                            } else {
                                choose.setVisibility(View.INVISIBLE);
                            }
                            if (pageGifs == null || pageGifs.size() < i || pageGifs.get(i).size() < j) {
                                choose.setVisibility(View.GONE);
                                return;
                            }
                            if (loaders != null && loaders.length >= i) {
                                final String path = pageGifs.get(i).get(j).getIconPath();
                                final String name = pageGifs.get(i).get(j).getFilePath();
                                final ImageView icon_play = (ImageView) fl.getChildAt(2);
                                // The badge follows the file suffix: gif, video or picture, and no
                                // image for any other suffix.
                                if (name.endsWith(gifSuffix)) {
                                    //加载gif图标
                                    icon_play.setVisibility(View.VISIBLE);
                                    icon_play.setImageResource(R.drawable.gif);
                                } else if (name.endsWith(videoSuffix)) {
                                    //加载video图标
                                    icon_play.setVisibility(View.VISIBLE);
                                    icon_play.setImageResource(R.drawable.video);
                                } else if (name.endsWith(imageSuffix)) {
                                    //加载图片图标
                                    icon_play.setVisibility(View.VISIBLE);
                                    icon_play.setImageResource(R.drawable.picture);
                                } else {
                                    icon_play.setVisibility(View.VISIBLE);
                                    icon_play.setImageResource(0);
                                }

                                if (path != null && path.length() > 0) {
                                    try {
                                        // Stores the slot position on the bean before the request;
                                        // the callback below uses the index it receives to find
                                        // the slot to fill.
                                        pageGifs.get(i).get(j).setIndex(j);
                                        loaders[i].loadImage(pageGifs.get(i).get(j), new ResourceLoader.ImageCallback() {
                                            // Puts the bitmap in the slot's image and gives the
                                            // slot its item background.
                                            @Override
                                            public void imageLoaded(Bitmap bitmap, int index, boolean reload) {
                                                FrameLayout f1 = layouts.get(index);
                                                CustomImageView image = (CustomImageView) f1.getChildAt(0);
                                                if (image != null) {
                                                    image.setImageBitmap(bitmap);
                                                    f1.setBackgroundResource(R.drawable.bean_item_background);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                } else {
                                    // Without a thumbnail path the slot is cleared on a posted
                                    // runnable, which also removes its background.
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImageBitmap(null);
                                            fl.setBackgroundResource(0);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Recycles every bitmap shown on the page and drops each bean's reference to it. The image
     * view is cleared before the bitmap is recycled, so a recycled bitmap is not drawn. The page's
     * loader is then released.
     */
    private void recyclePage(int page) {
        if (page >= 0 && pageLayouts != null && pageGifs != null && pageLayouts.size() > 0 && pageGifs.size() > 0) {
            try {
                Print.i("show_recycle", "", "recycle:" + page);

                final ArrayList<FrameLayout> layouts = pageLayouts.get(page);
                // The count comes from pageGifs, so a partly filled last page only touches its
                // filled slots.
                final int count = pageGifs.get(page).size();

                for (int i = 0; i < count; i++) {
                    try {
                        FrameLayout fl = layouts.get(i);
                        final CustomImageView imageView = (CustomImageView) fl.getChildAt(0);
                        Bitmap pictureBitmap = imageView.getImageBitmap();
                        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                            imageView.setImageBitmap(null);
                            pictureBitmap.recycle();
                            // The bean's bitmap reference is cleared too, but only while a bean
                            // still sits at that position.
                            if (pageGifs != null && pageGifs.size() > page
                                    && pageGifs.get(page).size() > i
                                    && pageGifs.get(page).get(i) != null) {
                                pageGifs.get(page).get(i).setBitmap((Bitmap) null);
                            }
                            // Queues a second clear on the main thread after the synchronous one
                            // above.
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                loaders[page].release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Slots per page; matches the twelve slot views in each page layout and the three-by-four
     * sizing in refresh.
     */
    private final int itemsPerPage = 12;

    /**
     * Maps the tapped image's id to its slot index, 0 to 11; the first image matches no case and
     * keeps the default 0.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = 0;
            switch (v.getId()) {
                case R.id.emoticon_gif_play_layout_iv_second:
                    index = 1;
                    break;
                case R.id.emoticon_gif_play_layout_iv_third:
                    index = 2;
                    break;
                case R.id.emoticon_gif_play_layout_iv_fourth:
                    index = 3;
                    break;
                case R.id.emoticon_gif_play_layout_iv_fifth:
                    index = 4;
                    break;
                case R.id.emoticon_gif_play_layout_iv_sixth:
                    index = 5;
                    break;
                case R.id.emoticon_gif_play_layout_iv_seventh:
                    index = 6;
                    break;
                case R.id.emoticon_gif_play_layout_iv_eighth:
                    index = 7;
                    break;
                case R.id.emoticon_gif_play_layout_iv_ninth:
                    index = 8;
                    break;
                case R.id.emoticon_gif_play_layout_iv_tenth:
                    index = 9;
                    break;
                case R.id.emoticon_gif_play_layout_iv_eleventh:
                    index = 10;
                    break;
                case R.id.emoticon_gif_play_layout_iv_thetwelfth:
                    index = 11;
                    break;
            }
            CustomImageView customImageView = (CustomImageView) v;
            // Taps are passed on only when the image holds a bitmap that isn't recycled, so empty
            // slots on the last page, and pages not yet loaded or already recycled, ignore taps.
            if (customImageView.getImageBitmap() != null && !customImageView.getImageBitmap().isRecycled()) {
                onItemClick(index);
            }


        }
    };

    /**
     * Handles a tap on a slot of the current page, locking out further taps until it is done. It
     * logs the tap, then either toggles the selection or opens the preview dialog, and finally
     * schedules the unlock.
     */
    private void onItemClick(int position) {
        try {
            // While locked, a tap is dropped and only pushes the unlock one second ahead. Example:
            // a tap at 0 ms locks until 500 ms; a second tap at 200 ms is dropped and moves the
            // unlock to 1200 ms.
            if (!clickEnabled) {
                handler.removeCallbacks(enableClickRunnable);
                handler.postDelayed(enableClickRunnable, 1 * 1000);
                return;
            } else {
                clickEnabled = false;
                MCEventManager.instance.triggerEvent(EventTypes.Album_Click_Picture, "Emoticon");
                // The bean is looked up on currentPage, which the pager listener keeps in step
                // with the page in view.
                final GifBean bean = pageGifs.get(currentPage).get(position);
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("entry_album_emoticon_click", "click");
                    map.put("entry_album_emoticon_selected", "click" + bean.getFilePath());
                    Util.logEvent(activity, "event_enter_album", "entry_album_emoticon_click", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Select mode toggles the bean; otherwise a dialog opens only when
                // AlbumActivity.entrySource equals "come_from_entry", ignoring case, and any other
                // source just logs the tap.
                if (AlbumActivity.isSelectMode()) {

                    final ImageView checkView = (ImageView) pageLayouts.get(currentPage).get(position).getChildAt(1);
                    // Makes the mark itself tappable too, toggling the same bean by the same
                    // rules; each tap on the slot replaces this listener.
                    checkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (selectedGifs.contains(bean)) {
                                //被选中
                                selectedGifs.remove(bean);
                                checkView.setImageResource(R.drawable.unchoosen);
                            } else {
                                checkView.setImageResource(R.drawable.template_choosen);
                                selectedGifs.add(bean);
                            }
                            if (selectedGifs.size() > 0) {
                                selectListener.onSelectChanged(true);
                            } else {
                                selectListener.onSelectChanged(false);
                            }
                        }
                    });
                    // Toggles at once for this tap and tells selectListener whether anything is
                    // still selected.
                    if (selectedGifs.contains(bean)) {
                        //被选中
                        selectedGifs.remove(bean);
                        if (selectedGifs.size() > 0) {
                            selectListener.onSelectChanged(true);
                        } else {
                            selectListener.onSelectChanged(false);
                        }
                        checkView.setImageResource(R.drawable.unchoosen);
                    } else {
                        checkView.setImageResource(R.drawable.template_choosen);
                        selectedGifs.add(bean);
                        if (selectedGifs.size() > 0) {
                            selectListener.onSelectChanged(true);
                        } else {
                            selectListener.onSelectChanged(false);
                        }
                    }
                } else if (AlbumActivity.entrySource != null && AlbumActivity.entrySource.equalsIgnoreCase("come_from_entry")) {
                    final String path = bean.getFilePath();
                    // Format defaults to jpg; a gif suffix gives gif and an mp4 suffix gives mov.
                    ShareSupportType.FormatType formatType = ShareSupportType.FormatType.jpg;
                    if (path.endsWith(gifSuffix)) {
                        formatType = ShareSupportType.FormatType.gif;
                    }
                    if (path.endsWith(videoSuffix)) {
                        formatType = ShareSupportType.FormatType.mov;
                    }

                    // Stored in showDialog so onStart can resume it later.
                    showDialog = new AlbumEmoticonShowDialog(activity, "come_from_entry", true, formatType);
                    MCEventManager.instance.triggerEvent(EventTypes.Album_EmoticonDialog_Open);
                    final ShareSupportType.FormatType mediaFormat = formatType;
                    showDialog.setClickListener(new AlbumEmoticonShowDialog.CustomDialogClickListener() {
                        @Override
                        public void onShare(SharePlatforms shareType, ShareSupportType.FormatType formatType) {
                            // A share attempt unlocks taps at once instead of waiting for the
                            // delayed runnable.
                            clickEnabled = true;
                            // sharing blocks another share until one second after the previous
                            // attempt ends.
                            if (sharing) {
                                return;
                            }
                            sharing = true; //锁定分享
                            try {
                                // Without a network only the MORE platform may proceed; any other
                                // platform shows the no-network message.
                                if (GetPhoneInfo.isNetworkAvailable() || shareType == SharePlatforms.MORE) {
                                    String imagePath = bean.getFilePath();
                                    SaveInfo saveInfo = SaveUtil.readSaveInfo(imagePath);
                                    // A file with no readable save info is refused with a toast
                                    // only when Util.requireSaveInfo is set; otherwise sharing
                                    // goes on.
                                    if (saveInfo == null || saveInfo.data == null || saveInfo.data.isEmpty()) {
                                        if (Util.requireSaveInfo) {
                                            new SystemBlackToast(CrashApplicationLike.getContext()).show();
                                            return;
                                        }
                                    }
                                    MCEventManager.instance.triggerEvent(EventTypes.Album_EmoticonDialog_Btn_SharePlatform, shareType.getPlatformName());
                                    try {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("sharePicture", "click");
                                        map.put("share_picture_value", imagePath);
                                        map.put("share_picture_type", shareType.getPlatformName());
                                        Util.logEvent(activity, "event_emticon_savaandshare", "sharePicture", map);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The share type follows the format chosen from the suffix
                                    // when the dialog opened, while shareWithFormat receives the
                                    // format the dialog reports.
                                    ShareType type = ShareType.SHARE_IMAGE;
                                    if (mediaFormat == ShareSupportType.FormatType.mov) {
                                        type = ShareType.SHARE_MOV;
                                    } else if (mediaFormat == ShareSupportType.FormatType.gif) {
                                        type = ShareType.SHARE_GIF;
                                    }
                                    ShareObj shareObj = new ShareObj(type, imagePath, bean.getIconPath(),
                                            new ShareManager.OnShareManagerListener() {
                                            });
                                    ShareManager.shareWithFormat(shareObj, activity, formatType, shareType);
                                } else {
                                    UIUtil.ShowNoNetwork();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on every exit from the try, the early return included, so a
                                // background thread always clears sharing about a second later.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1 * 1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        sharing = false;
                                    }
                                }).start();

                            }
                        }

                        @Override
                        public void onClose() {
                            // Closing the dialog also unlocks taps at once.
                            clickEnabled = true;
                            MCEventManager.instance.triggerEvent(EventTypes.Album_EmoticonDialog_Btn_Close);
                        }

                        @Override
                        public void onDismiss() {


                        }


                    }).show();


                    // The dialog content follows the suffix: gif, video, and image for any other
                    // file.
                    if (path.endsWith(gifSuffix)) {

                        showDialog.showGif(path);
                    } else if (path.endsWith(videoSuffix)) {
                        showDialog.showVideo(path);
                    } else {

                        showDialog.showImage(path);
                    }
                }
                // Whichever path was taken, taps unlock 500 ms after this one, replacing any
                // pending unlock.
                handler.removeCallbacks(enableClickRunnable);
                handler.postDelayed(enableClickRunnable, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while a share is in progress and for one second after it.
     */
    private boolean sharing = false;
    private Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Tears down the previous build: it empties each page view and the list of them, notifies the
     * old adapter, clears the page lists and drops the adapter and pager. refresh calls it first
     * so new pages are never added on top of old ones.
     */
    private void clearPages() {
        if (pageViews != null) {
            for (View view : pageViews) {
                if (view != null) {
                    if (view instanceof ViewGroup) {
                        ((ViewGroup) view).removeAllViews();
                    }
                }
            }
            pageViews.clear();
            // Notified after pageViews is emptied, so an attached pager sees zero pages before the
            // adapter is dropped.
            if (pageAdapter != null) {
                pageAdapter.notifyDataSetChanged();
            }
        }

        if (gridViews != null && gridViews.length > 0) {
            for (int i = 0, base = gridViews.length; i < base; i++) {
                gridViews[i] = null;
            }
            gridViews = null;
        }

        if (pageGifs != null) {
            for (ArrayList<GifBean> emoticons : pageGifs) {
                if (emoticons != null) {
                    emoticons.clear();
                }
            }

            pageGifs.clear();
        }

        pageAdapter = null;

        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (pageMessages != null) {
            for (ArrayList<AlbumResourceMessage> messages : pageMessages) {
                if (messages != null) {
                    messages.clear();
                }
            }

            pageMessages.clear();
        }

        if (pageLayouts != null) {
            pageLayouts.clear();
        }
    }

    /**
     * Sizes the seek bar to 60% of the display width and 6% of its height, centres it at the
     * bottom, tints it with the theme color and wires its callbacks.
     */
    private void initSeekBar() {
        seekBar = (CustomSeekBar) rootView.findViewById(R.id.llayout_course);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.6),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.06));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        seekBar.setColor(AlbumActivity.themeColor);

        seekBar.setLayoutParams(lp);
        seekBar.setOnUpListener(new CustomSeekBar.OnUpListener() {
            @Override
            public void onUp(int page) {
                // 对拖拽结束以后 跳转
                if (viewPager == null || pageAdapter == null) {
                    return;
                }
                // The seek bar reports one-based pages; the jump has no animation and still goes
                // through the pager's page change listener, which loads and recycles. With no
                // pager, before the first build or after clearPages, the drag is ignored.
                viewPager.setCurrentItem(page - 1, false);
                pageAdapter.notifyDataSetChanged();
                MCEventManager.instance.triggerEvent(EventTypes.Album_Slide_Slider, "Emoticon");
            }

            @Override
            public void onPopMenu(PopMenu menu) {
                // 设置popupMenu的当前页
                menu.setCurrentPage((currentPage + 1));
            }
        });
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        // Redraws the page in view so its marks show the now-empty selection.
        selectedGifs.clear();
        reloadCurrentPage();
    }

    /**
     * 重新加载并且清空选择
     */
    public void refreshAndClearSelection() {
        // refresh posts the page load, so the selection is already empty by the time the marks are
        // drawn.
        refresh();
        selectedGifs.clear();
    }

    /**
     * 删除选中
     */
    public void deleteSelected() {
        // Deletes each selected item's files; the pages still hold those beans, now with null
        // paths, until refresh rebuilds them.
        for (GifBean gifBean : selectedGifs) {
            deleteGif(gifBean);
        }
        selectedGifs.clear();
    }

    /**
     * 删除gif
     */
    private void deleteGif(GifBean gifBean) {
        // Deletes the media file and its thumbnail, tells the media system about both and clears
        // the bean's paths. If a step throws FileNotFoundException or IOException, the later steps
        // are skipped and the paths stay set.
        try {
            ReadFileUtil.deleteFile(gifBean.getFilePath());
            ReadFileUtil.deleteFile(gifBean.getIconPath());
            Util.notifyMediaDeleted(gifBean.getFilePath(), activity);
            Util.notifyMediaDeleted(gifBean.getIconPath(), activity);
            gifBean.setIconPath(null);
            gifBean.setFilePath(null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies marks and thumbnails for the page in view without rescanning the folder.
     */
    public void reloadCurrentPage() {
        loadPage(currentPage);
    }

    /**
     * Callback for selection changes; the flag is true while at least one item is selected.
     */
    interface selectGifChange {
        void onSelectChanged(boolean isSelect);
    }

}
