/*
 * Shows a set of photos as swipeable pages of image grids, six photos per page, with one indicator
 * dot per page below a ViewPager. onCreate finds the views, creates an empty static pendingPhotos
 * list, constructs AlbumDataLoader and then calls reload, which runs setupPages. setupPages uses
 * up whatever pendingPhotos holds at that moment: it splits the list into groups of six, clears it
 * and sets it to null, then builds one grid, adapter and dot per group. selectPage and
 * suspendOtherPages switch image loading between adapters, and onDestroy cancels loading and drops
 * every page structure.
 */
package com.raltanor.headportrait.album;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.crash.ActivityCallback;
import com.raltanor.headportrait.statistics.AppStatistics;
import com.raltanor.headportrait.utils.CustomGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    /**
     * Static input list read by setupPages; setupPages clears it and sets it back to null, so
     * anything that fills it must do so before each reload.
     */
    public static ArrayList pendingPhotos = null;

    private ViewPager viewPager;

    public static AlbumActivity instance = null;

    private ImageGridAdapter[] gridAdapters;
    private AlbumPagerAdapter pagerAdapter;

    /**
     * Page size used both to count pages and to split pendingPhotos into groups in setupPages.
     */
    private final int itemsPerPage = 6;
    private ImageView[] tabImages;
    private List pageViews;
    /**
     * One ArrayList of photos per page, built by setupPages; index k matches gridViews[k],
     * gridAdapters[k], pageViews[k] and indicatorDots[k].
     */
    List pageGroups;

    private View placeholderView;

    private LayoutInflater inflater;
    String entryType = "album";
    Bundle extras;

    public boolean multiSelect = false;
    ImageView doneButton;
    private LinearLayout indicatorLayout = null;
    private ImageView[] indicatorDots = null;
    private int pageCount;

    ImageView emptyImage = null;

    public Handler handler = new AlbumHandler(this);


    /**
     * Only currentPage is range-checked against pageCount; previousPage is used directly as an
     * index into indicatorDots. The dot at previousPage is enabled and the one at currentPage
     * disabled, and then refreshPage resumes loading in the adapter at previousPage.
     */
    final void selectPage(int currentPage, int previousPage) {
        if (currentPage >= 0 && currentPage <= pageCount - 1) {
            if (previousPage != currentPage) {
                indicatorDots[previousPage].setEnabled(true);
                indicatorDots[currentPage].setEnabled(false);
                refreshPage(currentPage, previousPage);
            }
        }
    }

    private void setMultiSelect(boolean flag) {
        if (gridAdapters == null || gridAdapters.length <= 0)
            return;
        for (int i = 0; i < gridAdapters.length; i++) {
            gridAdapters[i].multiSelect = flag;
            gridAdapters[i].refreshSelection();
            gridViews[i].setAdapter(gridAdapters[i]);
            gridAdapters[i].notifyDataSetChanged();
        }
    }

    int currentPage;

    /**
     * Clears the adapter's suspended flag, restarts its image loading and records both indices on
     * it. Any error, including OutOfMemoryError or a groupIndex past the end of pageGroups, is
     * caught and ignored, so a failed refresh leaves the page as it was.
     */
    private void refreshPage(int currentPage, int groupIndex) {
        try {
            if (pageGroups != null && pageGroups.get(groupIndex) != null && gridAdapters[groupIndex] != null) {
                gridAdapters[groupIndex].suspended = false;
                gridAdapters[groupIndex].loadImages();
                gridAdapters[groupIndex].pageIndex = currentPage;
                gridAdapters[groupIndex].groupIndex = groupIndex;
                gridAdapters[groupIndex].notifyDataSetChanged();
            }
        } catch (OutOfMemoryError e) {

        } catch (RuntimeException e) {
        } catch (Exception e) {

        }

    }

    private GridView[] gridViews;

    /**
     * Needs emptyImage and indicatorLayout to be set first, which onCreate does before calling
     * reload. When pendingPhotos is null, only the empty image is shown and nothing else changes.
     */
    final void setupPages() {
        if (pendingPhotos == null || pendingPhotos.size() < 0) {
            emptyImage.setVisibility(View.VISIBLE);
            return;
        } else if (pendingPhotos.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }

        int pendingCount = pendingPhotos.size();
        // Rounds up. For 13 photos, 13 % 6 is 1, so pageCount is 13 / 6 + 1 = 3. For 12 photos it
        // is exactly 2.
        pageCount = pendingCount % itemsPerPage == 0 ? pendingCount / itemsPerPage : pendingCount / itemsPerPage + 1;

        pageGroups = new ArrayList();
        ArrayList group = null;
        // A new group starts at every multiple of six, and the previous group is added at that
        // point. For 13 photos, groups are added at j = 6 and j = 12, and the last group, holding
        // one photo, is added after the loop.
        for (int j = 0; j < pendingCount; j++) {
            if (j % itemsPerPage == 0) {
                if (j != 0) {
                    pageGroups.add(group);
                }
                group = new ArrayList();
            }
            group.add(pendingPhotos.get(j));
        }

        if (group != null && group.size() > 0) {
            pageGroups.add(group);
        }
        // Both clears and drops the static list, so a second reload without refilling it finds
        // null and only shows the empty image.
        pendingPhotos.clear();
        pendingPhotos = null;

        pageViews = new ArrayList();
        inflater = getLayoutInflater();
        gridViews = new CustomGridView[pageCount];
        indicatorDots = new ImageView[pageCount];
        gridAdapters = new ImageGridAdapter[pageCount];

        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
        }

        for (int k = 0; k < pageCount; k++) {
            View view = inflater.inflate(R.layout.image_grid, null);
            gridViews[k] = (GridView) view.findViewById(R.id.imageGrid);
            gridAdapters[k] = new ImageGridAdapter(this);

            gridAdapters[k].setItems((ArrayList) pageGroups.get(k));

            // Only the first page starts loading images here; the other pages start loading when
            // refreshPage is called for them.
            if (k == 0)
                gridAdapters[0].loadImages();
            gridAdapters[k].multiSelect = multiSelect;
            gridViews[k].setAdapter(gridAdapters[k]);
            gridViews[k].setSelector(new ColorDrawable(0));
            gridViews[k].setOnItemClickListener(new GridItemClickListener(this));
            gridViews[k].setOnItemLongClickListener(new GridItemLongClickListener(this));
            pageViews.add(view);

            indicatorDots[k] = new ImageView(this);
            indicatorDots[k].setImageResource(R.drawable.indicator_selector);
            indicatorDots[k].setPadding(3, 0, 3, 0);
            // Every dot starts disabled; below, only the dot at currentPage is enabled.
            indicatorDots[k].setEnabled(false);
            indicatorLayout.addView(indicatorDots[k]);
        }
        pagerAdapter = new AlbumPagerAdapter(pageViews);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // With no photos there are no pages, so the tab image backgrounds are cleared. This
        // happens only when placeholderView is set.
        if (pageGroups != null && pageGroups.size() == 0) {
            if (placeholderView != null) {
                if (tabImages != null) {
                    for (int l = 0; l < tabImages.length; l++) {
                        tabImages[l].setBackgroundDrawable(null);
                    }
                    tabImages = null;
                }
                placeholderView = null;
            }
        } else {
            try {
                // Keeps the saved page in range after a reload that produced fewer pages. For
                // example, currentPage 3 with 3 pages becomes 2. An index that is still invalid,
                // such as a negative one, throws and falls back to page 0.
                if (currentPage >= indicatorDots.length) {
                    currentPage = indicatorDots.length - 1;
                    viewPager.setCurrentItem(currentPage);
                    indicatorDots[currentPage].setEnabled(true);
                } else {

                    indicatorDots[currentPage].setEnabled(true);
                    viewPager.setCurrentItem(currentPage);
                }
            } catch (Exception e) {
                viewPager.setCurrentItem(0);
            }
            viewPager.invalidate();
        }
    }

    /**
     * Marks every adapter except the one at currentGroup as suspended, cancels its loading and
     * calls loadImages so it sees the suspended state. If anything fails partway through, the
     * adapter at currentGroup is explicitly marked not suspended.
     */
    public void suspendOtherPages(int currentGroup) {
        try {
            if (pageGroups != null) {
                for (int i = 0; i < pageGroups.size(); i++) {
                    if (currentGroup != i && pageGroups.get(i) != null && gridAdapters[i] != null) {
                        gridAdapters[i].suspended = true;
                        gridAdapters[i].cancelLoading();
                        gridAdapters[i].loadImages();
                        gridAdapters[i].notifyDataSetChanged();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            gridAdapters[currentGroup].suspended = false;
        } catch (Exception e) {
            gridAdapters[currentGroup].suspended = false;
        }
    }

    public void reload(){
        setupPages();
    }

    @Override
    public void onBackPressed() {
        // While a selection is active, Back only clears the selection and keeps the activity open.
        // Otherwise it removes the crash callback before finishing.
        if (SelectionManager.active)
            SelectionManager.clear();
        else {
            CrashApplication.getInstance().setCallback((ActivityCallback) null);
            finish();
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album);
        instance = this;

        // A missing inType extra takes the else branch, the same as any value other than "album",
        // case-insensitively.
        entryType = this.getIntent().getStringExtra("inType");
        extras = this.getIntent().getExtras();
        ImageView albumButton = (ImageView) findViewById(R.id.imageAlbum);
        emptyImage = (ImageView) findViewById(R.id.imageEmpty);
        if (entryType != null && entryType.equalsIgnoreCase("album")) {
            albumButton.setBackgroundResource(R.drawable.background_album_selector);
        } else {
            albumButton.setBackgroundResource(R.drawable.background_weixin_selector);
            // Counts each non-album entry in both the in-app counter and the analytics event.
            AppStatistics.weixinAlbumCount++;
            MobclickAgent.onEvent(context, "weixin_xiangce");
        }
        albumButton.setOnClickListener(new TabClickListener(this));
        doneButton = (ImageView) findViewById(R.id.imageDone);
        doneButton.setOnClickListener(new DoneClickListener(this));
        indicatorLayout = (LinearLayout) findViewById(R.id.layoutIndicator);
        // Must come before reload, because setupPages reads pendingPhotos and shows only the empty
        // image when it is null.
        pendingPhotos = new ArrayList();
        new AlbumDataLoader();
        reload();
        try {
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops loading and drops references in index order for each page, then clears the page lists
     * and arrays, resets the counters and requests a garbage collection after the superclass
     * teardown.
     */
    @Override
    protected void onDestroy() {
        viewPager = null;
        ShareSDK.stopSDK(this);
        if (pageGroups != null && pageGroups.size() > 0) {
            for (int k = 0; k < pageGroups.size(); k++) {
                if (gridAdapters[k] != null) {
                    gridAdapters[k].suspended = true;
                    gridAdapters[k].cancelLoading();
                    // Called after suspended is set and loading is cancelled, matching the
                    // sequence in suspendOtherPages.
                    gridAdapters[k].loadImages();
                    gridAdapters[k] = null;
                }
                if (pageGroups.get(k) != null) {
                    ((ArrayList) pageGroups.get(k)).clear();
                }
                if (gridViews != null && gridViews[k] != null && gridViews.length > k) {
                    gridViews[k].removeAllViewsInLayout();
                    gridViews[k].setAdapter(null);
                    gridViews[k] = null;
                }
            }
            pageGroups.clear();
        }
        pageGroups = null;

        if (pageViews != null) {
            for (int i1 = 0; i1 < pageViews.size(); i1++) {
                if (pageViews.get(i1) != null) {
                    pageViews.set(i1, null);
                }
            }
            pageViews.clear();
        }
        pageViews = null;

        if (tabImages != null) {
            for (int j1 = 0; j1 < tabImages.length; j1++) {
                if (tabImages[j1] != null) {
                    tabImages[j1] = null;
                }
            }
            tabImages = null;
        }

        if (indicatorDots != null) {
            for (int k1 = 0; k1 < indicatorDots.length; k1++) {
                if (indicatorDots[k1] != null) {
                    indicatorDots[k1] = null;
                }
            }
            indicatorDots = null;
        }

        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }

        currentPage = 0;
        inflater = null;
        pageCount = 0;
        placeholderView = null;
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only extras are updated; entryType and the grid pages keep the values from onCreate.
        extras = intent.getExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean flag) {
        super.onWindowFocusChanged(flag);
    }
}
