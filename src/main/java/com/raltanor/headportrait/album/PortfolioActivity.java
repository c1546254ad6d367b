/*
 * Shows saved emoticons and photos as paged grids that can be shared, viewed, deleted or picked.
 * loadEmoticonPages and loadPhotoPages rebuild the static lists from disk, split them into pages
 * of 12 or 6, inflate one view per page and give them to a PageAdapter. switchEmoticonPage and
 * switchPhotoPage load the new page's bitmaps and recycle the old page's under pageLock, with
 * currentPageIndex tracking the visible page. onEmoticonClicked and onPhotoClicked handle clicks,
 * debounced by clickEnabled and a delayed reset on handler. In picker mode (caller
 * com.tencent.weishi), eight PhotoSlot holders mirror picked photos for sendSelectedPhotos to
 * return.
 */
package com.raltanor.headportrait.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.album.temp.CustomSeekBar;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.crash.ActivityCallback;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.emoticon.CustomImageView;
import com.raltanor.headportrait.emoticon.Emoticon;
import com.raltanor.headportrait.emoticon.EmoticonSharePanel;
import com.raltanor.headportrait.helper.TipDialogs;
import com.raltanor.headportrait.helper.WeChatSharer;
import com.raltanor.headportrait.network.NetworkChecker;
import com.raltanor.headportrait.share.ShareState;
import com.raltanor.headportrait.utils.AppStrings;
import com.raltanor.headportrait.utils.CustomGridView;
import com.raltanor.headportrait.utils.Logger;
import com.raltanor.headportrait.utils.PreferenceHelper;
import com.raltanor.headportrait.utils.ScreenInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The static fields below are shared by every instance in the process, so a second instance would
 * reuse and clear the same lists and page indexes as the first.
 */
public class PortfolioActivity extends BaseActivity {
    /**
     * Set in onCreate and nulled in onDestroy; used as the Context for the photo limit dialog and
     * for preparing the share URIs in sendSelectedPhotos.
     */
    public static PortfolioActivity instance;
    /**
     * Photo items for the photo tab; loadPhotoPages empties and refills it on each call, and
     * onDestroy clears it so the next instance starts empty.
     */
    public static ArrayList photoList;
    /**
     * Emoticon items for the emoticon tab; filled by scanEmoticonFiles, which appends a type 1300
     * entry after sorting so that entry ends the list.
     */
    public static ArrayList emoticonList;
    /**
     * Page left during the last switch; written by both switch methods but not read in the code
     * shown here.
     */
    public static int previousPageIndex;
    /**
     * Visible page of whichever pager is showing; reset to 0 in initViews, clamped to the page
     * count by both load methods, and used by the click handlers to find the clicked item.
     */
    public static int currentPageIndex;
    /**
     * Set to 1 and 2 in the static block; modeMulti is passed to seekBar.setColor when the
     * emoticon tab is shown at start.
     */
    public static int modeSingle;
    public static int modeMulti;
    /**
     * Sized to the emoticon page count in loadEmoticonPages; clearPages and onDestroy null its
     * entries.
     */
    private GridView[] gridViews;
    /**
     * Built in initViews from the screen size and applied to the seek bar.
     */
    private RelativeLayout.LayoutParams seekBarParams;
    /**
     * One PagerHolder per emoticon page, index-aligned with emoticonPages; it loads a page's
     * images and is cleared when that page is recycled.
     */
    private PagerHolder[] emoticonPagers;
    /**
     * One PagerHolder per photo page, index-aligned with photoPages and photoPageViews.
     */
    private PagerHolder[] photoPagers;
    /**
     * Number of emoticon pages, the ceiling of the list size over 12.
     */
    private int emoticonPageCount;
    private LayoutInflater inflater;
    /**
     * Inflated root views of the pages of the mode last loaded; both adapters are built over this
     * one list, so loading either mode first empties it through clearPages.
     */
    private List pageViews;
    /**
     * Per-page sublists of at most 6 Photo items each, in sorted order; page p here matches
     * photoPageViews and photoPagers at p.
     */
    public List photoPages;
    /**
     * Per-page sublists of at most 12 Emoticon items each; page p matches emoticonPageViews and
     * emoticonPagers at p.
     */
    public List emoticonPages;
    /**
     * Number of photo pages, the ceiling of the photo count over 6.
     */
    public int photoPageCount;
    /**
     * Read from the launch intent in onCreate; "come_from_entry" opens the viewer or share panel
     * on click, "com.tencent.weishi" selects picker mode, and other values share through
     * WeChatSharer and finish.
     */
    String comeFromType;
    private FrameLayout photoContainer;
    public CustomViewPager photoViewPager;
    public CustomViewPager emoticonViewPager;
    /**
     * When true, check marks are shown and clicks toggle selection instead of opening or sharing;
     * picker mode sets it before loading photos.
     */
    public boolean isEditing;
    /**
     * Set to the activity itself in onCreate; both switch methods hold it while refreshing and
     * recycling pages.
     */
    private Object pageLock;
    /**
     * Shows the 1-based current page and the page count; both load and both switch methods keep it
     * in step with the pager.
     */
    CustomSeekBar seekBar;
    ImageView modeToggle;
    ImageView emptyHint;
    /**
     * Launch extras handed to WeChatSharer; both share methods do nothing when these are null.
     */
    private Bundle intentExtras;
    PageAdapter photoAdapter;
    PageAdapter emoticonAdapter;
    private FrameLayout emoticonContainer;
    /**
     * 200 is the default and 100 is forced in picker mode; initViews uses it to choose the toggle,
     * back button and divider appearance.
     */
    int pageMode;
    /**
     * Matches the literal 12 used for paging in loadEmoticonPages and the twelve cells in the
     * single_emoticon_page layout.
     */
    private final int emoticonsPerPage = 12;
    com.raltanor.cartoonme.CartoonmeUser cachedUser;
    Bitmap wechatBitmap;
    /**
     * For each emoticon page, its twelve cell FrameLayouts; in each cell child 0 is the image and
     * child 1 the check mark.
     */
    private ArrayList emoticonPageViews;
    /**
     * For each photo page, its six cell FrameLayouts; in each cell child 0 is the image, child 1 a
     * hint view and child 2 the check mark.
     */
    ArrayList photoPageViews;
    /**
     * Emoticons marked while editing; deleteSelectedEmoticons deletes their files and then empties
     * it.
     */
    Vector selectedEmoticons;
    /**
     * Photos marked while editing, kept in selection order; in picker mode onPhotoClicked caps it
     * at 8 and sendSelectedPhotos returns it in that order.
     */
    Vector selectedPhotos;
    /**
     * Debounce flag: a click handler clears it on entry and resetClickTask sets it again after a
     * delay, so clicks arriving in between are ignored.
     */
    boolean clickEnabled;
    Runnable resetClickTask;
    public Handler handler;
    /**
     * Eight PhotoSlot holders created only in picker mode by initSlots; null otherwise, which is
     * why the slot methods check it first.
     */
    ArrayList slots;
    /**
     * Done button of the picker layout; its background shows whether any slot is filled.
     */
    ImageView confirmButton;

    /**
     * Gives fields their defaults; pageLock and inflater are only set in onCreate, so no loading
     * may run before it.
     */
    public PortfolioActivity() {
        this.pageViews = new ArrayList();
        this.photoPages = new ArrayList();
        this.emoticonPages = new ArrayList();
        this.comeFromType = "come_from_entry";
        this.isEditing = false;
        this.seekBar = null;
        this.modeToggle = null;
        this.emptyHint = null;
        this.intentExtras = null;
        this.pageMode = 200;
        this.cachedUser = null;
        this.wechatBitmap = null;
        this.emoticonPageViews = new ArrayList();
        this.photoPageViews = new ArrayList();
        this.selectedEmoticons = new Vector();
        this.selectedPhotos = new Vector();
        this.clickEnabled = true;
        this.resetClickTask = new ClickResetRunnable(this);
        this.handler = new PortfolioHandler(this);
        this.slots = null;
        this.confirmButton = null;
    }

    /**
     * Only acts when earlier is a valid page and differs from later; for 3 pages, moving from 0 to
     * 1 makes the seek bar read 2 of 3.
     */
    final void switchEmoticonPage(int earlier, int later) {
        if (earlier >= 0 && earlier <= this.emoticonPageCount - 1 && later != earlier) {
            this.seekBar.setTextCourseIndex(later + 1 + "");
            this.seekBar.setTextCourseSize(this.emoticonPageCount + "");
            this.seekBar.setPageNum(this.emoticonPageCount);
            // The new page is refreshed before the old one is recycled, each inside a block on
            // pageLock, so other code synchronized on the activity cannot interleave with either
            // step.
            synchronized (this.pageLock) {
                this.refreshEmoticonPage(later);
            }
            synchronized (this.pageLock) {
                this.recycleEmoticonPage(earlier);
            }
            // The indexes change only after both steps, so a click that lands during the switch
            // still reads the old page.
            currentPageIndex = later;
            previousPageIndex = earlier;
        }
    }

    /**
     * Recycles every emoticon page's bitmaps first, then clears each PagerHolder; onDestroy calls
     * it while the page lists are still populated.
     */
    private void recycleEmoticonPages() {
        int i;
        if (this.emoticonPagers != null) {
            for (i = 0; i < this.emoticonPagers.length; ++i) {
                if (this.emoticonPagers.length <= i) continue;
                this.recycleEmoticonPage(i);
            }
            for (i = 0; i < this.emoticonPagers.length; ++i) {
                if (this.emoticonPagers.length <= i) continue;
                this.emoticonPagers[i].clear();
            }
        }
    }

    /**
     * Same two passes as the emoticon version, over the photo pages; a null photoPagers array
     * means the photo tab was never built and nothing is done.
     */
    private void recyclePhotoPages() {
        int i;
        if (this.photoPagers != null) {
            for (i = 0; i < this.photoPagers.length; ++i) {
                if (this.photoPagers.length <= i) continue;
                this.recyclePhotoPage(i);
            }
            for (i = 0; i < this.photoPagers.length; ++i) {
                if (this.photoPagers.length <= i) continue;
                this.photoPagers[i].clear();
            }
        }
    }

    /**
     * Logs an analytics event, then shares the bitmap only when extras exist and the bitmap is
     * live; otherwise it returns and the activity stays open.
     */
    private void shareWechatPhoto(Bitmap photoBitmap) {
        MobclickAgent.onEvent(this.context, "weixin_friend_album_from_wx");
        Bitmap photo = photoBitmap;
        try {
            if (this.intentExtras != null && photo != null && !photo.isRecycled()) {
                // ShareState is set before the share call so it describes this share as a
                // background image from the WeChatSharer path.
                ShareState.shareType = "background";
                ShareState.shareSource = "fromWeChat";
                new WeChatSharer(this.context).shareImage(photo, this.intentExtras);
                PreferenceHelper prf = new PreferenceHelper(CrashApplication.appContext);
                // The preference flag is written only when unset, so MysticalUnlocker().unlock()
                // runs only on the first share that finds it false; the activity then finishes.
                if (!prf.getBoolean("mystical_package_is_unlocked")) {
                    prf.putBoolean("mystical_package_is_unlocked", true);
                    new MysticalUnlocker().unlock();
                }
                this.finish();
                return;
            }
            return;
        } catch (Exception e) {
            this.finish();
            e.printStackTrace();
        }
    }

    /**
     * Like shareWechatPhoto but for an emoticon: it needs a network connection, and without one it
     * only shows a toast and leaves the activity open.
     */
    private void shareWechatEmoticon(Emoticon emo) {
        MobclickAgent.onEvent(this.context, "weixin_friend_emoticon_from_wx");
        try {
            if (this.intentExtras != null) {
                if (!NetworkChecker.isConnected(this)) {
                    Toast.makeText(this.context, this.context.getResources().getString(R.string.userguide_connected_internet), Toast.LENGTH_SHORT).show();
                } else {
                    ShareState.shareType = "expression";
                    ShareState.shareSource = "fromWeChat";
                    // Passes the launch extras, false, and both the GIF and icon paths of the
                    // emoticon to WeChatSharer.
                    new WeChatSharer(this.context).shareEmoticon(this.intentExtras, false, emo.getGifPath(), emo.getIconPath());
                    PreferenceHelper prf = new PreferenceHelper(CrashApplication.appContext);
                    if (!prf.getBoolean("mystical_package_is_unlocked")) {
                        prf.putBoolean("mystical_package_is_unlocked", true);
                        new MysticalUnlocker().unlock();
                    }
                    this.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    /**
     * Rebuilds the emoticon tab from disk: shows the emoticon container, hides the photo one,
     * scans, drops entries without an icon file, pages the rest in twelves and installs a new
     * pager.
     */
    final void loadEmoticonPages() {
        try {
            this.clearPages();
            // Both containers are emptied because each load adds a fresh CustomViewPager to its
            // container.
            this.emoticonContainer.removeAllViews();
            this.emoticonContainer.setVisibility(View.VISIBLE);
            this.photoContainer.removeAllViews();
            this.photoContainer.setVisibility(View.INVISIBLE);
            // Clearing first means the size test below is met and the directory scan runs on each
            // call, so deleted files drop out after a reload.
            PortfolioActivity.emoticonList.clear();
            if (PortfolioActivity.emoticonList == null || PortfolioActivity.emoticonList.size() <= 0) {
                this.scanEmoticonFiles();
            }
            try {
                if (PortfolioActivity.emoticonList != null && PortfolioActivity.emoticonList.size() > 0) {
                    // Walks the list with the iterator so entries can be removed in place; an
                    // entry whose icon file is missing, or whose check throws, is removed.
                    Iterator iterator = PortfolioActivity.emoticonList.iterator();
                    while (iterator.hasNext()) {
                        Emoticon emot = (Emoticon) iterator.next();
                        try {
                            File file2 = new File(emot.getIconPath());
                            if (file2.exists()) continue;
                            iterator.remove();
                        } catch (Exception e) {
                            iterator.remove();
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
            }
            // With nothing left after filtering, no pages or pager are built and the emoticon
            // container stays empty.
            if (PortfolioActivity.emoticonList != null && PortfolioActivity.emoticonList.size() > 0) {
                int size = PortfolioActivity.emoticonList.size();
                // Ceiling division: 25 entries give 25 % 12 = 1, so 2 + 1 = 3 pages, and 24
                // entries give exactly 2.
                this.emoticonPageCount = size % 12 == 0 ? size / 12 : size / 12 + 1;
                ArrayList<Emoticon> emotList = null;
                // A new sublist starts at every index divisible by 12 and the previous one is
                // stored then; for 25 entries the lists hold 12, 12 and 1, the last stored after
                // the loop.
                for (int i = 0; i < size; ++i) {
                    if (i % 12 == 0) {
                        if (i != 0) {
                            this.emoticonPages.add(emotList);
                        }
                        emotList = new ArrayList<Emoticon>();
                    }
                    emotList.add((Emoticon) PortfolioActivity.emoticonList.get(i));
                }
                if (emotList != null && emotList.size() > 0) {
                    this.emoticonPages.add(emotList);
                }
                // Both arrays are sized to the page count so that page p has its own slot in each.
                this.gridViews = new CustomGridView[this.emoticonPageCount];
                this.emoticonPagers = new PagerHolder[this.emoticonPageCount];
                // Each emoticon image is a 100dp square.
                int width = AppStrings.dpToPx(100.0f, this.context);
                for (int j = 0; j < this.emoticonPageCount; ++j) {
                    this.emoticonPagers[j] = new PagerHolder();
                    // Each page is inflated with all twelve cells even when its sublist is
                    // shorter; refreshEmoticonPage only fills as many cells as the page has items.
                    View v = this.inflater.inflate(R.layout.single_emoticon_page, null);
                    ArrayList<FrameLayout> eviews = new ArrayList<FrameLayout>();
                    FrameLayout fl = (FrameLayout) v.findViewById(R.id.part_emoticon_0);
                    FrameLayout fl1 = (FrameLayout) v.findViewById(R.id.part_emoticon_1);
                    FrameLayout fl2 = (FrameLayout) v.findViewById(R.id.part_emoticon_2);
                    FrameLayout fl3 = (FrameLayout) v.findViewById(R.id.part_emoticon_3);
                    FrameLayout fl4 = (FrameLayout) v.findViewById(R.id.part_emoticon_4);
                    FrameLayout fl5 = (FrameLayout) v.findViewById(R.id.part_emoticon_5);
                    FrameLayout fl6 = (FrameLayout) v.findViewById(R.id.part_emoticon_6);
                    FrameLayout fl7 = (FrameLayout) v.findViewById(R.id.part_emoticon_7);
                    FrameLayout fl8 = (FrameLayout) v.findViewById(R.id.part_emoticon_8);
                    FrameLayout fl9 = (FrameLayout) v.findViewById(R.id.part_emoticon_9);
                    FrameLayout fl10 = (FrameLayout) v.findViewById(R.id.part_emoticon_10);
                    FrameLayout fl11 = (FrameLayout) v.findViewById(R.id.part_emoticon_11);
                    CustomImageView iv0 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon0);
                    CustomImageView iv1 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon1);
                    CustomImageView iv2 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon2);
                    CustomImageView iv3 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon3);
                    CustomImageView iv4 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon4);
                    CustomImageView iv5 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon5);
                    CustomImageView iv6 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon6);
                    CustomImageView iv7 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon7);
                    CustomImageView iv8 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon8);
                    CustomImageView iv9 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon9);
                    CustomImageView iv10 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon10);
                    CustomImageView iv11 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon11);
                    // Gravity 17 is Gravity.CENTER; the one params object is shared by all twelve
                    // image views on the page.
                    FrameLayout.LayoutParams contLp = new FrameLayout.LayoutParams(width, width, 17);
                    iv0.setLayoutParams(contLp);
                    iv1.setLayoutParams(contLp);
                    iv2.setLayoutParams(contLp);
                    iv3.setLayoutParams(contLp);
                    iv4.setLayoutParams(contLp);
                    iv5.setLayoutParams(contLp);
                    iv6.setLayoutParams(contLp);
                    iv7.setLayoutParams(contLp);
                    iv8.setLayoutParams(contLp);
                    iv9.setLayoutParams(contLp);
                    iv10.setLayoutParams(contLp);
                    iv11.setLayoutParams(contLp);
                    eviews.add(fl);
                    eviews.add(fl1);
                    eviews.add(fl2);
                    eviews.add(fl3);
                    eviews.add(fl4);
                    eviews.add(fl5);
                    eviews.add(fl6);
                    eviews.add(fl7);
                    eviews.add(fl8);
                    eviews.add(fl9);
                    eviews.add(fl10);
                    eviews.add(fl11);
                    // Every image uses the same listener, which reports the cell index to
                    // onEmoticonClicked.
                    iv0.setOnClickListener(this.emoticonClickListener);
                    iv1.setOnClickListener(this.emoticonClickListener);
                    iv2.setOnClickListener(this.emoticonClickListener);
                    iv3.setOnClickListener(this.emoticonClickListener);
                    iv4.setOnClickListener(this.emoticonClickListener);
                    iv5.setOnClickListener(this.emoticonClickListener);
                    iv6.setOnClickListener(this.emoticonClickListener);
                    iv7.setOnClickListener(this.emoticonClickListener);
                    iv8.setOnClickListener(this.emoticonClickListener);
                    iv9.setOnClickListener(this.emoticonClickListener);
                    iv10.setOnClickListener(this.emoticonClickListener);
                    iv11.setOnClickListener(this.emoticonClickListener);
                    // Adding the cell list and root view at the page's index keeps
                    // emoticonPageViews, pageViews and emoticonPages aligned.
                    this.emoticonPageViews.add(eviews);
                    this.pageViews.add(v);
                }
                this.emoticonAdapter = new PageAdapter(this.pageViews);
                this.emoticonViewPager = new CustomViewPager(this);
                // The pager is 420dp wide and 1.3 times as tall, which is 546dp, centered in its
                // container.
                int w = AppStrings.dpToPx(420.0f, this);
                int h = (int) ((float) w * 1.3f);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, 17);
                this.emoticonContainer.addView(this.emoticonViewPager, params);
                this.emoticonViewPager.setVisibility(View.VISIBLE);
                this.emoticonViewPager.setAdapter(this.emoticonAdapter);
                // Page changes from swipes are reported through this listener.
                this.emoticonViewPager.setOnPageChangeListener(new EmoticonPageChangeListener(this));
                try {
                    // A stale index beyond the new page count is clamped to the last page; after
                    // deletions shrink 3 pages to 2, index 2 becomes 1.
                    if (currentPageIndex >= this.emoticonPageCount) {
                        PortfolioActivity.currentPageIndex = this.emoticonPageCount - 1;
                        this.emoticonViewPager.setCurrentItem(currentPageIndex);
                        this.seekBar.setTextCourseIndex(currentPageIndex + 1 + "");
                        this.seekBar.setTextCourseSize(this.emoticonPageCount + "");
                        this.seekBar.setPageNum(this.emoticonPageCount);
                    } else {
                        this.emoticonViewPager.setCurrentItem(currentPageIndex);
                        this.seekBar.setTextCourseIndex(currentPageIndex + 1 + "");
                        this.seekBar.setTextCourseSize(this.emoticonPageCount + "");
                        this.seekBar.setPageNum(this.emoticonPageCount);
                    }
                } catch (Exception e) {
                    this.emoticonViewPager.setCurrentItem(0);
                }
                // Posting defers the first page's setup until the pager has been attached and can
                // run queued work.
                this.emoticonViewPager.post(new EmoticonPagerInitRunnable(this));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Rebuilds the photo tab: shows the photo container, reloads and filters the photo list, sorts
     * it, pages it in sixes and installs a new pager.
     */
    final void loadPhotoPages() {
        try {
            this.clearPages();
            this.emoticonContainer.removeAllViews();
            this.emoticonContainer.setVisibility(View.INVISIBLE);
            this.photoContainer.removeAllViews();
            this.photoContainer.setVisibility(View.VISIBLE);
            if (PortfolioActivity.photoList != null) {
                // After this clear the list is empty, so the PhotoScanner construction below is
                // the only step here that can refill it before it is read.
                PortfolioActivity.photoList.clear();
            }
            try {
                if (PortfolioActivity.photoList == null || PortfolioActivity.photoList.size() <= 0) {
                    new PhotoScanner(this);
                }
                if (PortfolioActivity.photoList != null && PortfolioActivity.photoList.size() > 0) {
                    Iterator iterator = PortfolioActivity.photoList.iterator();
                    while (iterator.hasNext()) {
                        Photo pt = (Photo) iterator.next();
                        try {
                            File file2 = new File(pt.getPath());
                            if (file2.exists()) {
                                // For a photo whose file exists, a non-empty source path replaces
                                // the image path, so later loading reads the source file.
                                if (pt.getSourcePath() == null || pt.getSourcePath().length() <= 0) continue;
                                pt.setImagePath(pt.getSourcePath());
                                continue;
                            }
                            iterator.remove();
                        } catch (Exception e) {
                            iterator.remove();
                            e.printStackTrace();
                        }
                    }
                    // Sorting happens after filtering, so page order follows PhotoComparator over
                    // only the photos that still exist.
                    PhotoComparator cp = new PhotoComparator();
                    Collections.sort(PortfolioActivity.photoList, cp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (PortfolioActivity.photoList == null || PortfolioActivity.photoList.size() < 0) {
                this.emptyHint.setVisibility(View.VISIBLE);
                return;
            }
            // An empty list shows the empty hint; the pager is still built, with no pages.
            if (PortfolioActivity.photoList.size() == 0) {
                this.emptyHint.setVisibility(View.VISIBLE);
            } else {
                this.emptyHint.setVisibility(View.GONE);
            }
            int size = PortfolioActivity.photoList.size();
            // Ceiling division by 6: 13 photos give 2 + 1 = 3 pages holding 6, 6 and 1.
            this.photoPageCount = size % 6 == 0 ? size / 6 : size / 6 + 1;
            ArrayList<Photo> photoListInPager = null;
            for (int i = 0; i < size; ++i) {
                if (i % 6 == 0) {
                    if (i != 0) {
                        this.photoPages.add(photoListInPager);
                    }
                    photoListInPager = new ArrayList<Photo>();
                }
                photoListInPager.add((Photo) PortfolioActivity.photoList.get(i));
            }
            if (photoListInPager != null && photoListInPager.size() > 0) {
                this.photoPages.add(photoListInPager);
            }
            this.photoPagers = new PagerHolder[this.photoPageCount];
            // Cells are 150dp wide, or 100dp in picker mode, and 1.2 times as tall; 150dp becomes
            // 180dp.
            int width = AppStrings.dpToPx(150.0f, this.context);
            if (this.isFromWeishi()) {
                width = AppStrings.dpToPx(100.0f, this.context);
            }
            int h = (int) ((float) width * 1.2f);
            for (int i = 0; i < this.photoPageCount; ++i) {
                this.photoPagers[i] = new PagerHolder();
                View v = this.inflater.inflate(R.layout.single_photo_page, null);
                ArrayList<FrameLayout> pviews = new ArrayList<FrameLayout>();
                FrameLayout contOne = (FrameLayout) v.findViewById(R.id.part_emoticon_0);
                FrameLayout contTwo = (FrameLayout) v.findViewById(R.id.part_emoticon_1);
                FrameLayout contThree = (FrameLayout) v.findViewById(R.id.part_emoticon_2);
                FrameLayout contFour = (FrameLayout) v.findViewById(R.id.part_emoticon_3);
                FrameLayout contFive = (FrameLayout) v.findViewById(R.id.part_emoticon_4);
                FrameLayout contSix = (FrameLayout) v.findViewById(R.id.part_emoticon_5);
                CustomImageView iv0 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon0);
                CustomImageView iv1 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon1);
                CustomImageView iv2 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon2);
                CustomImageView iv3 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon3);
                CustomImageView iv4 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon4);
                CustomImageView iv5 = (CustomImageView) v.findViewById(R.id.viewImageEmoticon5);
                // refreshPhotoPage and onPhotoClicked reach these check views as child 2 of each
                // cell, so the layout's child order must stay image, hint, check.
                ImageView ch0 = (ImageView) v.findViewById(R.id.check_0);
                ImageView ch1 = (ImageView) v.findViewById(R.id.check_1);
                ImageView ch2 = (ImageView) v.findViewById(R.id.check_2);
                ImageView ch3 = (ImageView) v.findViewById(R.id.check_3);
                ImageView ch4 = (ImageView) v.findViewById(R.id.check_4);
                ImageView ch5 = (ImageView) v.findViewById(R.id.check_5);
                // Images and check marks share one size so each check overlay covers its whole
                // image.
                FrameLayout.LayoutParams contLp = new FrameLayout.LayoutParams(width, h, 17);
                iv0.setLayoutParams(contLp);
                iv1.setLayoutParams(contLp);
                iv2.setLayoutParams(contLp);
                iv3.setLayoutParams(contLp);
                iv4.setLayoutParams(contLp);
                iv5.setLayoutParams(contLp);
                ch0.setLayoutParams(contLp);
                ch1.setLayoutParams(contLp);
                ch2.setLayoutParams(contLp);
                ch3.setLayoutParams(contLp);
                ch4.setLayoutParams(contLp);
                ch5.setLayoutParams(contLp);
                pviews.add(contOne);
                pviews.add(contTwo);
                pviews.add(contThree);
                pviews.add(contFour);
                pviews.add(contFive);
                pviews.add(contSix);
                iv0.setOnClickListener(this.photoClickListener);
                iv1.setOnClickListener(this.photoClickListener);
                iv2.setOnClickListener(this.photoClickListener);
                iv3.setOnClickListener(this.photoClickListener);
                iv4.setOnClickListener(this.photoClickListener);
                iv5.setOnClickListener(this.photoClickListener);
                this.photoPageViews.add(pviews);
                this.pageViews.add(v);
            }
            this.photoAdapter = new PageAdapter(this.pageViews);
            this.photoViewPager = new CustomViewPager(this);
            int w = AppStrings.dpToPx(420.0f, this);
            // The default pager is 420dp wide and 1.4 times as tall, centered.
            int h2 = (int) ((float) w * 1.4f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h2, 17);
            // In picker mode the pager is 400dp wide by 480dp tall, with gravity 49 (top and
            // horizontally centered) and a 20 pixel top margin.
            if (this.comeFromType == "com.tencent.weishi") {
                int widthw = AppStrings.dpToPx(400.0f, this);
                int heightw = (int) ((float) widthw * 1.2f);
                params = new FrameLayout.LayoutParams(widthw, heightw, 49);
                params.topMargin = 20;
            }
            this.photoContainer.addView(this.photoViewPager, params);
            this.photoViewPager.setVisibility(View.VISIBLE);
            this.photoViewPager.setAdapter(this.photoAdapter);
            this.photoViewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
            try {
                // Clamps a stale page index to the new page count in the same way as the emoticon
                // load.
                if (currentPageIndex >= this.photoPageCount) {
                    PortfolioActivity.currentPageIndex = this.photoPageCount - 1;
                    this.photoViewPager.setCurrentItem(PortfolioActivity.currentPageIndex);
                    this.seekBar.setTextCourseIndex(PortfolioActivity.currentPageIndex + 1 + "");
                    this.seekBar.setTextCourseSize(this.photoPageCount + "");
                    this.seekBar.setPageNum(this.photoPageCount);
                } else {
                    this.photoViewPager.setCurrentItem(PortfolioActivity.currentPageIndex);
                    this.seekBar.setTextCourseIndex(PortfolioActivity.currentPageIndex + 1 + "");
                    this.seekBar.setTextCourseSize(this.photoPageCount + "");
                    this.seekBar.setPageNum(this.photoPageCount);
                }
            } catch (Exception e) {
                this.photoViewPager.setCurrentItem(0);
            }
            // Defers setup of the first photo page until the pager can run posted work.
            this.photoViewPager.post(new PhotoPagerInitRunnable(this));
        } catch (Exception e) {
        }
    }

    /**
     * Frees the bitmaps on one emoticon page: for each item it recycles the cell's bitmap, clears
     * the Emoticon's reference and posts a runnable on the view, then clears the page's
     * PagerHolder.
     */
    private void recycleEmoticonPage(int index) {
        if (index >= 0 && this.emoticonPageViews != null && this.emoticonPages != null && this.emoticonPageViews.size() > 0 && this.emoticonPages.size() > 0) {
            try {
                Logger.debug("show_recycle", "", "recycle:" + index);
                ArrayList<FrameLayout> pageView = (ArrayList<FrameLayout>) this.emoticonPageViews.get(index);
                int count = ((ArrayList<Emoticon>) this.emoticonPages.get(index)).size();
                for (int i = 0; i < count; ++i) {
                    try {
                        FrameLayout cont = pageView.get(i);
                        final CustomImageView iv = (CustomImageView) cont.getChildAt(0);
                        Bitmap recyBitmap = iv.getImageBitmap();
                        // Cells with no bitmap or an already recycled one are skipped, so
                        // recycling a page twice is harmless.
                        if (recyBitmap == null || recyBitmap.isRecycled()) continue;
                        recyBitmap.recycle();
                        // The model reference is cleared only when the page and item still exist,
                        // since the lists may have shrunk.
                        if (this.emoticonPages != null && this.emoticonPages.size() > index && ((ArrayList<Emoticon>) this.emoticonPages.get(index)).size() > i && ((ArrayList<Emoticon>) this.emoticonPages.get(index)).get(i) != null) {
                            ((ArrayList<Emoticon>) this.emoticonPages.get(index)).get(i).setBitmap((Bitmap) null);
                        }
                        // The view change is posted to the view rather than made here.
                        iv.post(new EmoticonRecycleRunnable(this, iv));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the holder after the loop resets the page for the next refresh.
                this.emoticonPagers[index].clear();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Photo counterpart of recycleEmoticonPage without the upfront checks; an out-of-range index
     * throws and is only logged.
     */
    private void recyclePhotoPage(int index) {
        try {
            ArrayList<FrameLayout> pageView = (ArrayList<FrameLayout>) this.photoPageViews.get(index);
            int count = ((ArrayList<Photo>) this.photoPages.get(index)).size();
            for (int i = 0; i < count; ++i) {
                try {
                    FrameLayout cont = pageView.get(i);
                    final CustomImageView iv = (CustomImageView) cont.getChildAt(0);
                    Bitmap recyBitmap = iv.getImageBitmap();
                    if (recyBitmap == null || recyBitmap.isRecycled()) continue;
                    recyBitmap.recycle();
                    if (this.photoPages != null && this.photoPages.size() > index && ((ArrayList<Photo>) this.photoPages.get(index)).size() > i && ((ArrayList<Photo>) this.photoPages.get(index)).get(i) != null) {
                        ((ArrayList<Photo>) this.photoPages.get(index)).get(i).setBitmap((Bitmap) null);
                    }
                    // As for emoticons, the view update is posted to the view.
                    iv.post(new PhotoRecycleRunnable(this, iv));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.photoPagers[index].clear();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties everything built by either load so the next load starts clean; both load methods
     * call it first, so pages of the two modes never mix in pageViews.
     */
    private void clearPages() {
        if (this.pageViews != null) {
            // Detaching each page's children lets the cells be dropped with the page views.
            for (View v : (List<View>) this.pageViews) {
                if (v == null || !(v instanceof ViewGroup)) continue;
                ((ViewGroup) v).removeAllViews();
            }
            this.pageViews.clear();
        }
        if (this.gridViews != null && this.gridViews.length > 0) {
            int length = this.gridViews.length;
            for (int i = 0; i < length; ++i) {
                this.gridViews[i] = null;
            }
            this.gridViews = null;
        }
        if (this.emoticonPages != null) {
            for (ArrayList list : (List<ArrayList>) this.emoticonPages) {
                if (list == null) continue;
                list.clear();
            }
            this.emoticonPages.clear();
        }
        // Adapters and pagers are dropped so the load methods create new ones; the load methods
        // then remove the old pager from its container.
        this.emoticonAdapter = null;
        if (this.emoticonViewPager != null) {
            this.emoticonViewPager.removeAllViews();
            this.emoticonViewPager = null;
        }
        this.photoAdapter = null;
        if (this.photoViewPager != null) {
            this.photoViewPager.removeAllViews();
            this.photoViewPager = null;
        }
        if (this.photoPages != null) {
            for (ArrayList list : (List<ArrayList>) this.photoPages) {
                if (list == null) continue;
                list.clear();
            }
            this.photoPages.clear();
        }
        // The cell lists are cleared so the load methods can add cells from index 0 again, keeping
        // them aligned with the page lists.
        if (this.photoPageViews != null) {
            this.photoPageViews.clear();
        }
        if (this.emoticonPageViews != null) {
            this.emoticonPageViews.clear();
        }
    }

    /**
     * Binds the views of the inflated layout, chooses icons from pageMode and comeFromType, sizes
     * the seek bar, wires tabs and buttons, then loads photos in picker mode or emoticons
     * otherwise.
     */
    private void initViews() {
        this.emoticonContainer = (FrameLayout) this.findViewById(R.id.emoticonsContainer);
        this.photoContainer = (FrameLayout) this.findViewById(R.id.photosContainer);
        ImageView back = (ImageView) this.findViewById(R.id.crtn_back);
        this.emptyHint = (ImageView) this.findViewById(R.id.portfolioEmpty);
        if (this.emptyHint != null) {
            this.emptyHint.setVisibility(View.INVISIBLE);
        }
        this.modeToggle = (ImageView) this.findViewById(R.id.crtn_mode_toggle);
        // The icon set here is replaced right away by the pageMode branches for 200 and 100.
        this.modeToggle.setImageResource(R.drawable.portfolio_multi_n);
        if (this.pageMode == 200) {
            this.modeToggle.setImageResource(R.drawable.portfolio_single_n);
            if (this.comeFromType != null && this.comeFromType.equalsIgnoreCase("come_from_entry")) {
                back.setImageResource(R.drawable.hint_initback_n);
            } else {
                back.setImageResource(R.drawable.hint_back_n);
            }
        } else if (this.pageMode == 100) {
            this.modeToggle.setImageResource(R.drawable.portfolio_multi_n);
            if (this.comeFromType != null && this.comeFromType.equalsIgnoreCase("come_from_entry")) {
                back.setImageResource(R.drawable.portfolio_initback_n);
            } else {
                back.setImageResource(R.drawable.portfolio_back_n);
            }
        }
        back.setOnClickListener(new BackClickListener(this, back));
        this.modeToggle.setOnClickListener(new ModeToggleClickListener(this, back));
        this.seekBar = (CustomSeekBar) this.findViewById(R.id.portfolio_seekbar);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int sw = dm.widthPixels;
        int sh = dm.heightPixels;
        // The seek bar takes 60% of the screen width and 6% of its height; a 1080 by 1920 screen
        // gives 648 by 115 pixels.
        this.seekBarParams = new RelativeLayout.LayoutParams((int) ((double) sw * 0.6), (int) ((double) sh * 0.06));
        // Rules 14 and 12 are CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM, so the bar sits centered
        // above the bottom margin.
        this.seekBarParams.addRule(14);
        this.seekBarParams.addRule(12);
        this.seekBarParams.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.seekbar_margin_bottom);
        this.seekBar.setLayoutParams(this.seekBarParams);
        this.seekBar.setOnUpListener(new SeekBarUpListener(this));
        // Starts on the first page; the load methods clamp from here.
        PortfolioActivity.currentPageIndex = 0;
        ImageView tab1 = (ImageView) this.findViewById(R.id.portfolio_tab_emo);
        ImageView tab2 = (ImageView) this.findViewById(R.id.portfolio_tab_photo);
        tab1.setImageResource(R.drawable.portfolioleft_n);
        tab2.setImageResource(R.drawable.portfolioright_n);
        View divider = this.findViewById(R.id.divider);
        divider.setBackgroundColor(this.getResources().getColor(R.color.appcolor));
        // The divider is white in mode 200 and the app color in mode 100.
        if (this.pageMode == 200) {
            divider.setBackgroundColor(Color.rgb(255, 255, 255));
        } else if (this.pageMode == 100) {
            divider.setBackgroundColor(this.getResources().getColor(R.color.appcolor));
        }
        tab1.setOnClickListener(new LeftTabClickListener(this, divider, back, tab1, tab2));
        tab2.setOnClickListener(new RightTabClickListener(this, divider, back, tab1, tab2));
        this.emptyHint.setVisibility(View.GONE);
        // Picker mode hides the tabs, replaces the back and toggle handlers, and turns on editing
        // before loading photos so the first refresh shows check marks.
        if (this.isFromWeishi()) {
            divider.setBackgroundColor(this.getResources().getColor(R.color.appcolor));
            back.setImageResource(R.drawable.portfolio_initback_n);
            back.setOnClickListener(new WeishiBackClickListener(this));
            this.modeToggle.setImageResource(R.drawable.portfolio_weishi_done_n);
            this.modeToggle.setOnClickListener(new WeishiDoneClickListener(this));
            tab1.setVisibility(View.INVISIBLE);
            tab2.setVisibility(View.INVISIBLE);
            this.pageMode = 100;
            this.isEditing = true;
            this.loadPhotoPages();
        } else {
            this.seekBar.setColor(modeMulti);
            this.loadEmoticonPages();
        }
        try {
            // ShareSDK is initialised after the first load; a failure is only logged.
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the visible cells of one emoticon page: sets each check mark from isEditing and the
     * selection, then shows the fixed more icon or asks the page's PagerHolder to load the image.
     */
    private void refreshEmoticonPage(int pageIndex) {
        if (pageIndex >= 0 && this.emoticonPageViews != null && this.emoticonPages != null && this.emoticonPageViews.size() > 0 && this.emoticonPages.size() > 0) {
            ArrayList<FrameLayout> pageView = (ArrayList<FrameLayout>) this.emoticonPageViews.get(pageIndex);
            ArrayList<Emoticon> emotList = (ArrayList<Emoticon>) this.emoticonPages.get(pageIndex);
            int count = emotList.size();
            for (int i = 0; i < count; ++i) {
                try {
                    FrameLayout cont = pageView.get(i);
                    final CustomImageView iv = (CustomImageView) cont.getChildAt(0);
                    // A cell without an image view is skipped.
                    if (iv == null) continue;
                    ImageView check = (ImageView) cont.getChildAt(1);
                    if (this.isEditing) {
                        check.setVisibility(View.VISIBLE);
                        if (this.selectedEmoticons.contains(emotList.get(i))) {
                            check.setImageResource(R.drawable.hint_chosen_s);
                        } else {
                            check.setImageResource(R.drawable.hint_chosen_n);
                        }
                    } else {
                        check.setVisibility(View.INVISIBLE);
                    }
                    // Type 1300 is the trailing entry added by scanEmoticonFiles; it gets the more
                    // icon decoded from a resource and no check mark.
                    if (((ArrayList<Emoticon>) this.emoticonPages.get(pageIndex)).get(i).getType() == 1300) {
                        iv.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.hint_more));
                        check.setVisibility(View.GONE);
                    } else {
                        if (this.emoticonPages == null || this.emoticonPages.size() < pageIndex || ((ArrayList<Emoticon>) this.emoticonPages.get(pageIndex)).size() < i) {
                            check.setVisibility(View.GONE);
                            return;
                        }
                        if (this.emoticonPagers != null && this.emoticonPagers.length >= pageIndex) {
                            String path = ((ArrayList<Emoticon>) this.emoticonPages.get(pageIndex)).get(i).getIconPath();
                            if (path != null && path.length() > 0) {
                                try {
                                    ((ArrayList<Emoticon>) this.emoticonPages.get(pageIndex)).get(i).setPosition(i);
                                    this.emoticonPagers[pageIndex].loadImage(((ArrayList<Emoticon>) this.emoticonPages.get(pageIndex)).get(i), new EmoticonLoadCallback(this, pageView));
                                } catch (Exception exception) {
                                }
                            } else {
                                // An item without an icon path gets a placeholder runnable posted
                                // to its view.
                                iv.post(new EmoticonPlaceholderRunnable(this, iv));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the visible cells of one photo page: sets check marks from isEditing and the
     * selection, shows the hint view and asks the page's PagerHolder to load each image.
     */
    final void refreshPhotoPage(int pageIndex) {
        if (pageIndex >= 0 && this.photoPageViews != null && this.photoPages != null && this.photoPageViews.size() > 0 && this.photoPages.size() > 0) {
            ArrayList<FrameLayout> pageView = (ArrayList<FrameLayout>) this.photoPageViews.get(pageIndex);
            ArrayList<Photo> photoList = (ArrayList<Photo>) this.photoPages.get(pageIndex);
            int count = photoList.size();
            for (int i = 0; i < count; ++i) {
                try {
                    FrameLayout cont = pageView.get(i);
                    final CustomImageView iv = (CustomImageView) cont.getChildAt(0);
                    if (iv == null) continue;
                    ImageView check = (ImageView) cont.getChildAt(2);
                    if (this.isEditing) {
                        check.setVisibility(View.VISIBLE);
                        // Picker mode uses its own selected and unselected check images.
                        if (this.comeFromType == "com.tencent.weishi") {
                            if (this.selectedPhotos.contains(photoList.get(i))) {
                                check.setImageResource(R.drawable.weishi_choose_highlight);
                            } else {
                                check.setImageResource(R.drawable.weishi_choose_normal);
                            }
                        } else if (this.selectedPhotos.contains(photoList.get(i))) {
                            check.setImageResource(R.drawable.hint_chosen_s);
                        } else {
                            check.setImageResource(R.drawable.hint_chosen_n);
                        }
                    } else {
                        check.setVisibility(View.INVISIBLE);
                    }
                    ImageView vipHint = (ImageView) cont.getChildAt(1);
                    vipHint.setVisibility(View.VISIBLE);
                    if (this.photoPages != null && this.photoPages.size() >= pageIndex && ((ArrayList<Photo>) this.photoPages.get(pageIndex)).size() >= i) {
                        check.invalidate();
                        if (this.photoPagers != null && this.photoPagers.length >= pageIndex) {
                            String path = ((ArrayList<Photo>) this.photoPages.get(pageIndex)).get(i).getImagePath();
                            if (path != null && path.length() > 0) {
                                // As for emoticons, the item's cell index is set before loading so
                                // the callback can reach the right cell in pageView.
                                try {
                                    ((ArrayList<Photo>) this.photoPages.get(pageIndex)).get(i).setPosition(i);
                                    this.photoPagers[pageIndex].loadImage(((ArrayList<Photo>) this.photoPages.get(pageIndex)).get(i), new PhotoLoadCallback(this, pageView));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                iv.post(new PhotoPlaceholderRunnable(this, iv));
                            }
                        }
                    } else {
                        check.setVisibility(View.GONE);
                        vipHint.setVisibility(View.GONE);
                        check.invalidate();
                        vipHint.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles a tap on cell photoIndex of the current page; clicks are blocked until the reset
     * task runs 200 ms later.
     */
    final void onPhotoClicked(int photoIndex) {
        try {
            if (this.clickEnabled) {
                this.clickEnabled = false;
                try {
                    final Photo photo = ((ArrayList<Photo>) this.photoPages.get(PortfolioActivity.currentPageIndex)).get(photoIndex);
                    // While editing, a tap toggles selection; in picker mode adding is capped at 8
                    // and fills a slot, and removing shifts the slots.
                    if (this.isEditing) {
                        ImageView check = (ImageView) ((FrameLayout) ((ArrayList) this.photoPageViews.get(PortfolioActivity.currentPageIndex)).get(photoIndex)).getChildAt(2);
                        // A listener is attached to the check mark on each tap so taps on the mark
                        // also act on this photo.
                        check.setOnClickListener(new PhotoCheckClickListener(this, photo, check, photoIndex));
                        if (this.selectedPhotos.contains(photo)) {
                            this.selectedPhotos.remove(photo);
                            if (this.comeFromType == "com.tencent.weishi") {
                                check.setImageResource(R.drawable.weishi_choose_normal);
                                this.onPhotoRemoved(photoIndex);
                            } else {
                                check.setImageResource(R.drawable.hint_chosen_n);
                            }
                        } else if (this.comeFromType == "com.tencent.weishi") {
                            // The cap of 8 equals the number of slots, so each selected photo has
                            // a slot.
                            if (this.selectedPhotos.size() < 8) {
                                this.selectedPhotos.add(photo);
                                check.setImageResource(R.drawable.weishi_choose_highlight);
                                if (!(photo.getBitmap() == null || photo.getBitmap().isRecycled())) {
                                    // The bitmap is scaled to the first slot's current width and
                                    // height and reused for whichever slot setSlotImage picks.
                                    Bitmap croppedBitmap = Bitmap.createScaledBitmap(photo.getBitmap(), ((PhotoSlot) this.slots.get(0)).imageView.getWidth(), ((PhotoSlot) this.slots.get(0)).imageView.getHeight(), true);
                                    this.setSlotImage(croppedBitmap, photoIndex);
                                }
                            } else {
                                TipDialogs.showPhotoLimitDialog(PortfolioActivity.instance);
                            }
                        } else {
                            this.selectedPhotos.add(photo);
                            check.setImageResource(R.drawable.hint_chosen_s);
                        }
                    } else {
                        // Outside editing, a tap needs a live bitmap; otherwise an image-load
                        // failure toast is shown.
                        Bitmap photoBitmap = photo.getBitmap();
                        if (photoBitmap != null && !photoBitmap.isRecycled()) {
                            if (this.comeFromType != null && this.comeFromType.equalsIgnoreCase("come_from_entry")) {
                                // The viewer gets the whole page and an absolute index of page * 6
                                // + cell; page 2, cell 3 gives 15.
                                new PhotoViewer(this.context, this.comeFromType, (ArrayList) this.photoPages.get(PortfolioActivity.currentPageIndex), PortfolioActivity.currentPageIndex * 6 + photoIndex, PortfolioActivity.currentPageIndex).show(new PhotoViewerListener(this));
                            } else if (!this.isFromWeishi()) {
                                this.shareWechatPhoto(photoBitmap);
                            }
                        } else {
                            Toast.makeText(this.context, R.string.image_load_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
                // Removing pending resets first keeps only one reset queued per tap.
                this.handler.removeCallbacks(this.resetClickTask);
                this.handler.postDelayed(this.resetClickTask, 200);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.clickEnabled = true;
            return;
        }
    }

    /**
     * Handles a tap on an emoticon cell of the current page, debounced like photo taps but for 500
     * ms.
     */
    final void onEmoticonClicked(int emotIndex) {
        try {
            if (this.clickEnabled) {
                this.clickEnabled = false;
                final Emoticon emot = ((ArrayList<Emoticon>) this.emoticonPages.get(PortfolioActivity.currentPageIndex)).get(emotIndex);
                AppStrings.logEvent(this, "event_portfolio", "portfolio_share_gif", "click" + emot.getName());
                // The type 1300 entry opens MoreEmoticonTipActivity and re-enables clicks at once
                // instead of waiting for the reset.
                if (emot.getType() == 1300) {
                    MobclickAgent.onEvent(this.context, "album_gif_more");
                    Intent it = new Intent(this, MoreEmoticonTipActivity.class);
                    this.startActivity(it);
                    this.clickEnabled = true;
                } else {
                    // While editing, a tap toggles the emoticon's selection and its check image.
                    if (this.isEditing) {
                        ImageView check = (ImageView) ((FrameLayout) ((ArrayList) this.emoticonPageViews.get(PortfolioActivity.currentPageIndex)).get(emotIndex)).getChildAt(1);
                        check.setOnClickListener(new EmoticonCheckClickListener(this, emot, check));
                        if (this.selectedEmoticons.contains(emot)) {
                            this.selectedEmoticons.remove(emot);
                            check.setImageResource(R.drawable.hint_chosen_n);
                        } else {
                            check.setImageResource(R.drawable.hint_chosen_s);
                            this.selectedEmoticons.add(emot);
                        }
                    } else {
                        PreferenceHelper prf = new PreferenceHelper(CrashApplication.appContext);
                        // Each share tap increments a stored counter, for example from 4 to 5,
                        // before sharing.
                        int times = prf.getInt("share_emoticon_times");
                        prf.putInt("share_emoticon_times", times + 1);
                        if (this.comeFromType != null && this.comeFromType.equalsIgnoreCase("come_from_entry")) {
                            // From the entry screen, the share panel is shown and
                            // EmoticonShareRunnable runs on a new thread with the same emoticon
                            // and panel.
                            final EmoticonSharePanel emoticonShare = new EmoticonSharePanel(this.context, this.comeFromType, true, true);
                            emoticonShare.setListener(new EmoticonShareListener(this, emot, emoticonShare)).show();
                            new Thread(new EmoticonShareRunnable(this, emot, emoticonShare)).start();
                        } else {
                            this.shareWechatEmoticon(emot);
                        }
                    }
                    this.handler.removeCallbacks(this.resetClickTask);
                    this.handler.postDelayed(this.resetClickTask, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.clickEnabled = true;
        }
    }

    // Hands 2 to 8 selected photos back to Weishi; otherwise shows a hint.
    final void sendSelectedPhotos() {
        try {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            // Fewer than 2 photos, or more than 8, only post a hint runnable to the UI thread and
            // keep the activity open.
            if (this.selectedPhotos.size() < 2) {
                this.runOnUiThread(new TooFewPhotosRunnable(this));
            } else {
                if (this.selectedPhotos.size() <= 8) {
                    Iterator iterator = this.selectedPhotos.iterator();
                    while (iterator.hasNext()) {
                        uris.add(Uri.parse("file://" + ((Photo) iterator.next()).getPath()));
                    }
                    AppStrings.prepareShareUris(uris, PortfolioActivity.instance);
                    Intent intent = new Intent();
                    intent.setAction("com.tencent.weishi.action.PIC2VIDEO");
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // RESULT_OK with the intent returns the photos to the caller when the activity
                    // finishes.
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                    return;
                }
                this.runOnUiThread(new TooManyPhotosRunnable(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Photo counterpart of switchEmoticonPage, with the same checks, seek bar update and
     * refresh-then-recycle order under pageLock.
     */
    final void switchPhotoPage(int beforepage, int afterpage) {
        if (beforepage >= 0 && beforepage <= this.photoPageCount - 1 && afterpage != beforepage) {
            this.seekBar.setTextCourseIndex(afterpage + 1 + "");
            this.seekBar.setTextCourseSize(this.photoPageCount + "");
            this.seekBar.setPageNum(this.photoPageCount);
            synchronized (this.pageLock) {
                this.refreshPhotoPage(afterpage);
            }
            synchronized (this.pageLock) {
                this.recyclePhotoPage(beforepage);
            }
            previousPageIndex = beforepage;
            currentPageIndex = afterpage;
        }
    }

    /**
     * Redraws the current photo page, for example after its selection changed.
     */
    final void refreshCurrentPhotoPage() {
        this.refreshPhotoPage(PortfolioActivity.currentPageIndex);
    }

    /**
     * Frees the slot of the given cell on the current page.
     */
    final void onPhotoRemoved(int photoIndex) {
        this.removeSlotForPhoto(photoIndex, PortfolioActivity.currentPageIndex);
    }

    /**
     * Compares by value, so any string equal to the package name counts; a null type gives false.
     */
    private boolean isFromWeishi() {
        boolean rst = false;
        if (this.comeFromType != null) {
            rst = this.comeFromType.equals("com.tencent.weishi");
        }
        return rst;
    }

    final void refreshCurrentEmoticonPage() {
        this.refreshEmoticonPage(PortfolioActivity.currentPageIndex);
    }

    /**
     * Deletes the files of each selected emoticon, then reloads, which rescans the directory so
     * the deleted ones disappear, and only then clears the selection.
     */
    final void deleteSelectedEmoticons() {
        for (Emoticon emoticon : (Vector<Emoticon>) this.selectedEmoticons) {
            this.deleteEmoticon(emoticon);
        }
        this.loadEmoticonPages();
        this.selectedEmoticons.clear();
    }

    /**
     * Same order for photos: delete files and bitmaps, reload, then clear the selection.
     */
    final void deleteSelectedPhotos() {
        for (Photo photo : (Vector<Photo>) this.selectedPhotos) {
            this.recyclePhoto(photo);
        }
        this.loadPhotoPages();
        this.selectedPhotos.clear();
    }

    /**
     * Puts the bitmap in the first slot that is empty or already holds this photo (same cell and
     * current page), then updates the done button.
     */
    private void setSlotImage(Bitmap croppedBitmap, int photoIndex) {
        if (this.slots != null && this.slots.size() > 0) {
            for (int i = 0; i < this.slots.size(); ++i) {
                PhotoSlot slot = (PhotoSlot) this.slots.get(i);
                // A filled slot holding another photo is skipped; with 2 slots filled and slot 3
                // empty, the photo lands in slot 3, and if all 8 hold other photos nothing
                // changes.
                if (slot.filled && (photoIndex != slot.photoIndex || slot.pageIndex != PortfolioActivity.currentPageIndex)) continue;
                BitmapDrawable bg = new BitmapDrawable(croppedBitmap);
                ((PhotoSlot) this.slots.get(i)).state = 0;
                ((PhotoSlot) this.slots.get(i)).imageView.setBackgroundDrawable(bg);
                ((PhotoSlot) this.slots.get(i)).photoIndex = photoIndex;
                ((PhotoSlot) this.slots.get(i)).pageIndex = PortfolioActivity.currentPageIndex;
                ((PhotoSlot) this.slots.get(i)).filled = true;
                ((PhotoSlot) this.slots.get(i)).drawable = bg;
                ((PhotoSlot) this.slots.get(i)).decorView.setVisibility(View.VISIBLE);
                ((PhotoSlot) this.slots.get(i)).cornerView.setVisibility(View.VISIBLE);
                break;
            }
            // The done button shows its enabled image when any slot is filled and its disabled
            // image otherwise.
            if (this.hasFilledSlot()) {
                this.confirmButton.setBackgroundResource(R.drawable.portfolio_done_n);
            } else {
                this.confirmButton.setBackgroundResource(R.drawable.portfolio_doneunable_n);
            }
        }
    }

    /**
     * Returns slot i to the empty state: no background, indexes reset to 0, filled false and
     * overlays hidden.
     */
    private void clearSlot(int i) {
        ((PhotoSlot) this.slots.get(i)).state = 0;
        ((PhotoSlot) this.slots.get(i)).imageView.setBackgroundDrawable(null);
        ((PhotoSlot) this.slots.get(i)).photoIndex = 0;
        ((PhotoSlot) this.slots.get(i)).pageIndex = 0;
        ((PhotoSlot) this.slots.get(i)).filled = false;
        ((PhotoSlot) this.slots.get(i)).cornerView.setVisibility(View.INVISIBLE);
        ((PhotoSlot) this.slots.get(i)).decorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves b's contents into a and then empties b, so it shifts a slot rather than exchanging
     * two.
     */
    private void swapSlots(PhotoSlot a, PhotoSlot b) {
        a.state = b.state;
        a.imageView.setBackgroundDrawable(b.imageView.getBackground());
        b.imageView.setBackgroundDrawable(null);
        a.photoIndex = b.photoIndex;
        a.pageIndex = b.pageIndex;
        a.filled = b.filled;
        a.drawable = b.drawable;
        a.cornerView.setVisibility(b.cornerView.getVisibility());
        a.decorView.setVisibility(b.decorView.getVisibility());
        b.state = 0;
        b.imageView.setBackgroundDrawable(null);
        b.photoIndex = 0;
        b.pageIndex = 0;
        b.filled = false;
        b.drawable = null;
        b.cornerView.setVisibility(View.INVISIBLE);
        b.decorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Frees the slot holding the given photo and pulls each later filled slot up one place so
     * filled slots stay contiguous from the first.
     */
    final void removeSlotForPhoto(int photoIndex, int pageIndex) {
        // Only runs when photoIndex is no larger than the last slot index, 7 with eight slots.
        if (this.slots != null && this.slots.size() > 0 && this.slots.size() - 1 >= photoIndex) {
            boolean rsum = false;
            for (int i = 0; i < this.slots.size(); ++i) {
                PhotoSlot slot = (PhotoSlot) this.slots.get(i);
                // The match needs cell, page and filled to agree; removing B from A, B, C moves C
                // into B's slot and the next pass clears the third slot, leaving A, C, empty.
                if (photoIndex == slot.photoIndex && slot.pageIndex == pageIndex && slot.filled) {
                    if (i + 1 < this.slots.size()) {
                        PhotoSlot next = (PhotoSlot) this.slots.get(i + 1);
                        if (next.filled) {
                            this.swapSlots(slot, next);
                            rsum = true;
                            continue;
                        }
                        this.clearSlot(i);
                        rsum = true;
                        continue;
                    }
                    this.clearSlot(i);
                    rsum = true;
                    continue;
                }
                // After the match, each later slot takes its successor's contents if that one is
                // filled, or is cleared otherwise.
                if (!rsum || i + 1 >= this.slots.size()) continue;
                PhotoSlot next = (PhotoSlot) this.slots.get(i + 1);
                if (next.filled) {
                    this.swapSlots(slot, next);
                    continue;
                }
                this.clearSlot(i);
            }
            // The done button is updated after the shift, as in setSlotImage.
            if (this.hasFilledSlot()) {
                this.confirmButton.setBackgroundResource(R.drawable.portfolio_done_n);
            } else {
                this.confirmButton.setBackgroundResource(R.drawable.portfolio_doneunable_n);
            }
        }
    }

    /**
     * Deletes a photo's file, asks for a media refresh of the file and of rootPath, then frees its
     * bitmap; a failure in the file step is logged and the bitmap is still freed.
     */
    private void recyclePhoto(Photo photo) {
        try {
            PhotoScanner.deleteFile(photo.getImagePath());
            AppStrings.refreshMedia(photo.getImagePath(), (Context) this.context);
            AppStrings.refreshMediaFolder(AppStrings.rootPath, this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap recyBitmap = photo.getBitmap();
        if (recyBitmap != null && !recyBitmap.isRecycled()) {
            recyBitmap.recycle();
            photo.setBitmap((Bitmap) null);
        }
    }

    /**
     * Deletes both files of an emoticon and refreshes both in the media index; the paths are
     * nulled only if no exception occurred before that.
     */
    private void deleteEmoticon(Emoticon emot) {
        try {
            PhotoScanner.deleteFile(emot.getGifPath());
            PhotoScanner.deleteFile(emot.getIconPath());
            AppStrings.refreshMedia(emot.getGifPath(), (Context) this.context);
            AppStrings.refreshMedia(emot.getIconPath(), (Context) this.context);
            emot.setIconPath(null);
            emot.setGifPath(null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as one slot is filled; null or empty slots give false.
     */
    final boolean hasFilledSlot() {
        boolean rst = false;
        if (this.slots != null && this.slots.size() > 0) {
            for (int i = 0; i < this.slots.size(); ++i) {
                if (!((PhotoSlot) this.slots.get(i)).filled) continue;
                rst = true;
                break;
            }
        }
        return rst;
    }

    /**
     * Collects .gif and .icon files under rootPath plus TelreVan_Emoticon and builds one Emoticon
     * per path, keeping it only when its icon file exists.
     */
    private void scanEmoticonFiles() {
        ArrayList<String> files = new ArrayList<String>();
        AppStrings.collectFiles(files, new StringBuilder(String.valueOf(AppStrings.rootPath)).append("TelreVan_Emoticon").toString(), ".gif", ".icon");
        for (String path : files) {
            try {
                Emoticon emot = new Emoticon();
                emot.setGifPath(path);
                // The icon path swaps the extension for .icon and the id is the text between the
                // last underscore and the last dot; a file named emo_42.gif gives emo_42.icon and
                // id 42.
                String emotioncon = new StringBuilder(String.valueOf(path.substring(0, path.lastIndexOf(".")))).append(".icon").toString();
                emot.setIconPath(emotioncon);
                emot.setId(path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf(".")));
                if (emot.getType() != 1300 && !new File(emot.getIconPath()).exists()) continue;
                PortfolioActivity.emoticonList.add(emot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sorting before the extra entry is appended keeps that entry last.
        EmoticonComparator cp = new EmoticonComparator();
        Collections.sort(PortfolioActivity.emoticonList, cp);
        // trailing entry that opens the "more emoticons" page
        Emoticon more = new Emoticon();
        more.setType(1300);
        PortfolioActivity.emoticonList.add(more);
    }

    /**
     * Sets the page and reloads the photo tab, which clamps the index if it is out of range.
     */
    public void setCurrentPage(int index) {
        PortfolioActivity.currentPageIndex = index;
        this.loadPhotoPages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10000 is handled: result code 0, RESULT_CANCELED, shows a long toast,
        // and every result is still passed to the superclass.
        if (requestCode == 10000) {
            switch (resultCode) {
                case 0: {
                    Toast.makeText(this.context, "\u53d6\u6d88\u53d1\u9001", Toast.LENGTH_LONG).show();
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If the photo viewer is open, back closes it and reloads photos on the page holding the
        // viewer's index; index 15 gives page 15 / 6 = 2.
        if (PhotoViewer.isShowing) {
            PhotoViewer.dismiss();
            this.setCurrentPage(PhotoViewer.getCurrentIndex() / 6);
        } else if (this.isFromWeishi()) {
            // In picker mode back returns RESULT_CANCELED with no data.
            this.setResult(0, null);
            this.finish();
        } else {
            // Otherwise the crash application's callback is cleared before finishing.
            CrashApplication.getInstance().setCallback((ActivityCallback) null);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: instance, pageLock and inflater must be set before initViews, whose
        // loading uses all three.
        super.onCreate(savedInstanceState);
        this.setPageName(PortfolioActivity.class.getSimpleName());
        ScreenInfo.init(this);
        PortfolioActivity.instance = this;
        this.pageLock = this;
        this.inflater = LayoutInflater.from(this);
        String stringExtra = getIntent().getStringExtra("come_from_type");
        this.comeFromType = stringExtra;
        String request_package = this.getIntent().getStringExtra("request_package_name");
        // A request_package_name of com.tencent.weishi overrides the come_from_type extra, and a
        // missing type falls back to "album".
        if (request_package != null && request_package.equals("com.tencent.weishi")) {
            this.comeFromType = "com.tencent.weishi";
        }
        if (this.comeFromType == null) {
            this.comeFromType = "album";
        }
        // Picker mode uses its own layout, which has the slots and done button that initSlots
        // looks up.
        if (this.comeFromType == "com.tencent.weishi") {
            this.setContentView(R.layout.portfolio_weishi);
            this.initSlots();
        } else {
            this.setContentView(R.layout.portfolio);
        }
        // Extras are stored before initViews so share taps after loading can use them.
        this.intentExtras = this.getIntent().getExtras();
        AppStrings.init();
        this.initViews();
    }

    /**
     * Binds the done button and the eight slots of the picker layout, hides each slot's corner and
     * decor views and gives every slot the same click listener.
     */
    private void initSlots() {
        this.confirmButton = (ImageView) this.findViewById(R.id.imgV_confirm);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        // slots is still null here, so hasFilledSlot returns false and the disabled image is
        // shown.
        if (this.hasFilledSlot()) {
            this.confirmButton.setBackgroundResource(R.drawable.portfolio_done_n);
        } else {
            this.confirmButton.setBackgroundResource(R.drawable.portfolio_doneunable_n);
        }
        // Slots are added in order 1 to 8; setSlotImage and removeSlotForPhoto rely on that order
        // to fill and shift them.
        this.slots = new ArrayList();
        PhotoSlot ps1 = new PhotoSlot(this);
        ps1.imageView = (ImageView) this.findViewById(R.id.imgV_slot1);
        ps1.cornerView = (ImageView) this.findViewById(R.id.imgV_corner1);
        ps1.cornerView.setVisibility(View.INVISIBLE);
        ps1.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot1);
        ps1.decorView.setVisibility(View.INVISIBLE);
        ps1.imageView.setOnClickListener(this.slotClickListener);
        ps1.photoIndex = 0;
        this.slots.add(ps1);
        PhotoSlot ps2 = new PhotoSlot(this);
        ps2.imageView = (ImageView) this.findViewById(R.id.imgV_slot2);
        ps2.cornerView = (ImageView) this.findViewById(R.id.imgV_corner2);
        ps2.cornerView.setVisibility(View.INVISIBLE);
        ps2.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot2);
        ps2.decorView.setVisibility(View.INVISIBLE);
        ps2.imageView.setOnClickListener(this.slotClickListener);
        ps2.photoIndex = 0;
        this.slots.add(ps2);
        PhotoSlot ps3 = new PhotoSlot(this);
        ps3.imageView = (ImageView) this.findViewById(R.id.imgV_slot3);
        ps3.cornerView = (ImageView) this.findViewById(R.id.imgV_corner3);
        ps3.cornerView.setVisibility(View.INVISIBLE);
        ps3.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot3);
        ps3.decorView.setVisibility(View.INVISIBLE);
        ps3.imageView.setOnClickListener(this.slotClickListener);
        ps3.photoIndex = 0;
        this.slots.add(ps3);
        PhotoSlot ps4 = new PhotoSlot(this);
        ps4.imageView = (ImageView) this.findViewById(R.id.imgV_slot4);
        ps4.cornerView = (ImageView) this.findViewById(R.id.imgV_corner4);
        ps4.cornerView.setVisibility(View.INVISIBLE);
        ps4.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot4);
        ps4.decorView.setVisibility(View.INVISIBLE);
        ps4.imageView.setOnClickListener(this.slotClickListener);
        ps4.photoIndex = 0;
        this.slots.add(ps4);
        PhotoSlot ps5 = new PhotoSlot(this);
        ps5.imageView = (ImageView) this.findViewById(R.id.imgV_slot5);
        ps5.cornerView = (ImageView) this.findViewById(R.id.imgV_corner5);
        ps5.cornerView.setVisibility(View.INVISIBLE);
        ps5.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot5);
        ps5.decorView.setVisibility(View.INVISIBLE);
        ps5.imageView.setOnClickListener(this.slotClickListener);
        ps5.photoIndex = 0;
        this.slots.add(ps5);
        PhotoSlot ps6 = new PhotoSlot(this);
        ps6.imageView = (ImageView) this.findViewById(R.id.imgV_slot6);
        ps6.cornerView = (ImageView) this.findViewById(R.id.imgV_corner6);
        ps6.cornerView.setVisibility(View.INVISIBLE);
        ps6.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot6);
        ps6.decorView.setVisibility(View.INVISIBLE);
        ps6.imageView.setOnClickListener(this.slotClickListener);
        ps6.photoIndex = 0;
        this.slots.add(ps6);
        PhotoSlot ps7 = new PhotoSlot(this);
        ps7.imageView = (ImageView) this.findViewById(R.id.imgV_slot7);
        ps7.cornerView = (ImageView) this.findViewById(R.id.imgV_corner7);
        ps7.cornerView.setVisibility(View.INVISIBLE);
        ps7.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot7);
        ps7.decorView.setVisibility(View.INVISIBLE);
        ps7.imageView.setOnClickListener(this.slotClickListener);
        ps7.photoIndex = 0;
        this.slots.add(ps7);
        PhotoSlot ps8 = new PhotoSlot(this);
        ps8.imageView = (ImageView) this.findViewById(R.id.imgV_slot8);
        ps8.cornerView = (ImageView) this.findViewById(R.id.imgV_corner8);
        ps8.cornerView.setVisibility(View.INVISIBLE);
        ps8.decorView = (ImageView) this.findViewById(R.id.imgV_decorate_slot8);
        ps8.decorView.setVisibility(View.INVISIBLE);
        ps8.imageView.setOnClickListener(this.slotClickListener);
        ps8.photoIndex = 0;
        this.slots.add(ps8);
    }

    /**
     * Field initializers run during construction, so these listeners exist before any load
     * attaches them to cells.
     */
    private View.OnClickListener photoClickListener = new PhotoClickListener(this);
    private View.OnClickListener emoticonClickListener = new EmoticonClickListener(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu is shown in picker mode.
        if (this.isFromWeishi()) {
            return false;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Recycles page bitmaps first, while the page lists still map pages to cells, then detaches
     * views, releases adapters, empties the static lists so the next instance rescans, and clears
     * the static instance.
     */
    @Override
    protected void onDestroy() {
        this.recycleEmoticonPages();
        this.recyclePhotoPages();
        try {
            if (this.photoViewPager != null) {
                this.photoViewPager.removeAllViews();
                this.photoViewPager = null;
            }
            if (this.emoticonViewPager != null) {
                this.emoticonViewPager.removeAllViews();
                this.emoticonViewPager = null;
            }
            if (this.pageViews != null) {
                for (View v : (List<View>) this.pageViews) {
                    if (v == null || !(v instanceof ViewGroup)) continue;
                    ((ViewGroup) v).removeAllViews();
                }
                this.pageViews.clear();
                this.pageViews = null;
            }
            // release is called even though the pagers above were already dropped.
            if (this.photoAdapter != null) {
                this.photoAdapter.release();
            }
            if (this.emoticonAdapter != null) {
                this.emoticonAdapter.release();
            }
            if (this.gridViews != null && this.gridViews.length > 0) {
                int length = this.gridViews.length;
                for (int i = 0; i < length; ++i) {
                    this.gridViews[i] = null;
                }
            }
            if (this.photoPages != null) {
                this.photoPages.clear();
            }
            if (this.emoticonPages != null) {
                this.emoticonPages.clear();
            }
            if (PortfolioActivity.photoList != null) {
                PortfolioActivity.photoList.clear();
            }
            if (PortfolioActivity.emoticonList != null) {
                PortfolioActivity.emoticonList.clear();
            }
            if (this.seekBar != null) {
                this.seekBar.removeAllViews();
            }
            if (this.inflater != null) {
                this.inflater = null;
            }
            if (PortfolioActivity.instance != null) {
                PortfolioActivity.instance = null;
            }
            try {
                // The empty hint's bitmap is recycled and unset; failures here are logged without
                // stopping the rest of the teardown.
                if (this.emptyHint != null) {
                    Drawable drawable = this.emptyHint.getDrawable();
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                        if (b != null && !b.isRecycled()) {
                            b.recycle();
                        }
                        this.emptyHint.setImageBitmap(null);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass call comes last, after all local teardown, and runs even if that teardown
        // threw.
        super.onDestroy();
    }

    private View.OnClickListener slotClickListener = new SlotClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    static {
        // The static lists are created once per class load; onDestroy clears them but never
        // replaces them.
        PortfolioActivity.photoList = new ArrayList();
        PortfolioActivity.emoticonList = new ArrayList();
        PortfolioActivity.previousPageIndex = 0;
        PortfolioActivity.currentPageIndex = 0;
        PortfolioActivity.modeSingle = 1;
        PortfolioActivity.modeMulti = 2;
    }
}
