/*
 * Shows the user's album artworks as a view pager of pages with four tiles each, fetching the
 * artwork list from the server when the shared static list is empty. loadArtWorks tears down any
 * earlier pages, then fillPages splits artWorks into groups of four, inflates one page view per
 * group and records each page's tile layouts in itemLayouts, which is index-aligned with
 * artWorkPages. The adapter's shown and hidden callbacks load or recycle one page's bitmaps at a
 * time, so only pages near the visible one hold images. In edit mode, tile clicks toggle artworks
 * in selectedArtWorks, and deleteSelected removes those artworks and rebuilds the pages. The
 * current page is static and is shared by the pager listener, the seek bar and click handling.
 */
package com.raltanor.headportrait.album.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.ResourceLoader;
import com.raltanor.headportrait.album.ViewPageAdapter;
import com.raltanor.headportrait.album.temp.CustomSeekBar;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.album.temp.PopMenu;
import com.raltanor.headportrait.album.view.CustomImageView;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AlbumOriginalFragment extends Fragment {
    private View rootView;
    private Activity activity;
    /**
     * Static, so it outlives a single fragment instance; onCreateView resets it to 0, and
     * onPageChanged, the seek bar popup and onItemClicked all read it through getCurrentPage.
     */
    private static int currentPage;
    /**
     * Set by onPageChanged to the page being left.
     */
    private static int lastSelectedPage;

    /**
     * Static list shared by every instance of this fragment; onCreate clears it, and loadArtWorks
     * reuses it without a network request whenever it still holds items.
     */
    public static ArrayList<ArtWork> artWorks = new ArrayList();
    private ViewPageAdapter pageAdapter;
    public CustomViewPager viewPager;

    /**
     * Number of four-tile pages, computed as the ceiling of artWorks.size() / 4 in fillPages.
     */
    public int pageCount;

    private FrameLayout pageContainer;
    private LayoutInflater inflater;

    /**
     * One entry per page, each holding that page's four tile layouts in order first, second,
     * third, fourth. Entry [page][i] shows artWorkPages[page][i]. Inside a tile, child 0 is the
     * CustomImageView, child 1 the default icon and child 2 the selection indicator, and every
     * cast in this class relies on that order.
     */
    private ArrayList<ArrayList<RelativeLayout>> itemLayouts = new ArrayList<ArrayList<RelativeLayout>>();

    /**
     * artWorks split into consecutive groups of at most four; group n is page n of the pager.
     */
    public List<ArrayList<ArtWork>> artWorkPages = new ArrayList<ArrayList<ArtWork>>();
    /**
     * Artworks the user has ticked in edit mode; contains and remove compare entries with
     * ArtWork.equals.
     */
    public Vector<ArtWork> selectedArtWorks = new Vector<ArtWork>();

    /**
     * One loader per page, created in fillPages and cancelled when that page is recycled or the
     * fragment is destroyed.
     */
    private ResourceLoader[] resourceLoaders;

    /**
     * Debounce flag for tile clicks; onItemClicked clears it and enableClickRunnable sets it again
     * 200 ms later.
     */
    private boolean clickEnabled = true;

    private TextView emptyView = null;
    private TextView emptyViewLink = null;

    /**
     * Root view of each inflated page, handed to ViewPageAdapter in page order.
     */
    private List<View> pageViews = new ArrayList<View>();

    private CustomSeekBar seekBar = null;

    /**
     * Receives true after a toggle when at least one artwork remains selected, and false when the
     * selection has become empty.
     */
    public interface selectChangeOriginal {
        void onSelectChanged(boolean bool);
    }

    /**
     * Told by fillPages whether the album is empty; fillPages calls it without a null check, so it
     * must be set before pages are filled.
     */
    public InitOriginalFragmentListener initListener;

    /**
     * Called on every edit-mode toggle without a null check, so it must be set before the user can
     * tap tiles.
     */
    public selectChangeOriginal selectListener;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Because artWorks is static, clearing it here makes the first loadArtWorks of this
        // instance fetch from the server instead of showing another instance's list.
        artWorks.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle saveInstance) {
        activity = getActivity();
        // Paging state is reset on every view creation, so a recreated view starts on the first
        // page.
        currentPage = 0;
        lastSelectedPage = 0;
        pageCount = 0;
        rootView = inflater.inflate(R.layout.album_original, container, false);
        // Pages are inflated later in fillPages with this activity-based inflater rather than with
        // the method parameter.
        this.inflater = LayoutInflater.from(activity);
        pageContainer = rootView.findViewById(R.id.viewpager_layout_original);
        emptyView = rootView.findViewById(R.id.album_empty_view);
        emptyViewLink = rootView.findViewById(R.id.album_empty_view_link);
        // The seek bar must exist before loadArtWorks, because fillPages writes its page text and
        // count.
        initSeekBar();
        loadArtWorks();
        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Guarded so that a failure while recycling still lets super.onDestroy run.
            recycleBitmaps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //重新加载所有图片
    public void loadArtWorks() {
        try {
            // Emptying pageViews, artWorkPages and itemLayouts first matters because fillPages
            // only appends; leftover entries would shift every page index.
            clearPages();
            pageContainer.removeAllViews();
            pageContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (artWorks == null) {
            artWorks = new ArrayList<ArtWork>();
        }
        // With cached items the pages are built at once; otherwise the list is fetched with a
        // loading indicator that is hidden in either callback.
        if (artWorks != null && artWorks.size() > 0) {
            fillPages();
        } else {
            UIUtil.GetInstance().showLoading(activity, null);
            OriginalUtils.fetchArtWorks(getActivity(), UserInfoManager.instance().getUserToken(), 0, new OriginalUtils.OnCallback() {
                @Override
                public void onSuccess(final List<ArtWork> list) {
                    // fillPages touches views, so the result is applied on the UI thread. The cast
                    // means the callback must deliver an ArrayList, or a ClassCastException is
                    // thrown here.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtil.GetInstance().hideLoading();
                            artWorks = (ArrayList<ArtWork>)list;
                            fillPages();
                        }
                    });
                }

                @Override
                public void onError(ServerErrorTypes serverErrorTypes) {
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowNetworkError(serverErrorTypes);
                }
            });
        }
    }

    /**
     * Builds the pages from artWorks, creates the adapter and a new pager, shows or hides the
     * empty views, restores the current page and starts loading that page's images.
     */
    private void fillPages() {
        int dataSize = artWorks.size();
        // Ceiling division by four, e.g. 9 artworks: 9 % 4 = 1, so 9 / 4 + 1 = 3 pages.
        pageCount = dataSize % 4 == 0 ? dataSize / 4 : dataSize / 4 + 1;

        ArrayList<ArtWork> pageArtWorks = null;
        // At each index that is a multiple of four, the previous group is closed and a new one
        // started. For 9 items, groups start at i = 0, 4 and 8; the loop adds [0..3] and [4..7],
        // and the check after the loop adds [8].
        for (int i = 0; i < dataSize; i++) {
            if (i % 4 == 0) {
                if (i != 0)
                    artWorkPages.add(pageArtWorks);
                pageArtWorks = new ArrayList<ArtWork>();
            }
            pageArtWorks.add(artWorks.get(i));
        }

        // Adds the final group, whether it is partial or full. pageArtWorks stays null when
        // artWorks is empty, so no group is added then.
        if (pageArtWorks != null && pageArtWorks.size() > 0)
            artWorkPages.add(pageArtWorks);

        resourceLoaders = new ResourceLoader[pageCount];

        // Padding falls back to 0 if getResources throws, which it does when the fragment is not
        // attached.
        int padding = 0;
        try {
            padding = getResources().getDimensionPixelOffset(R.dimen.dimen_6_dip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns before any views, loaders' pages or adapter are built, although artWorkPages has
        // already been filled.
        if (pageContainer == null)
            return;
        for (int i = 0; i < pageCount; i++) {
            resourceLoaders[i] = new ResourceLoader();
            // Each page gets its own copy of the four-tile layout, whether or not the group has
            // four artworks.
            View view = inflater.inflate(R.layout.album_moman_layout, pageContainer, false);
            ArrayList<RelativeLayout> imageViews = new ArrayList<RelativeLayout>();
            view.setPadding(padding, padding, padding, padding);
            RelativeLayout emoticon_gif_play_layout_first = view.findViewById(R.id.emoticon_gif_play_layout_first);
            RelativeLayout emoticon_gif_play_layout_second = view.findViewById(R.id.emoticon_gif_play_layout_second);
            RelativeLayout emoticon_gif_play_layout_third = view.findViewById(R.id.emoticon_gif_play_layout_third);
            RelativeLayout emoticon_gif_play_layout_fourth = view.findViewById(R.id.emoticon_gif_play_layout_fourth);

            CustomImageView img1 = view.findViewById(R.id.emoticon_gif_play_layout_iv_first);
            CustomImageView img2 = view.findViewById(R.id.emoticon_gif_play_layout_iv_second);
            CustomImageView img3 = view.findViewById(R.id.emoticon_gif_play_layout_iv_third);
            CustomImageView img4 = view.findViewById(R.id.emoticon_gif_play_layout_iv_fourth);

            ImageView img1_border = view.findViewById(R.id.emoticon_gif_play_layout_iv_first_border);
            ImageView img2_border = view.findViewById(R.id.emoticon_gif_play_layout_iv_second_border);
            ImageView img3_border = view.findViewById(R.id.emoticon_gif_play_layout_iv_third_border);
            ImageView img4_border = view.findViewById(R.id.emoticon_gif_play_layout_iv_fourth_border);

            ImageView img1_gif = view.findViewById(R.id.emoticon_gif_play_layout_iv_first_gif);
            ImageView img2_gif = view.findViewById(R.id.emoticon_gif_play_layout_iv_second_gif);
            ImageView img3_gif = view.findViewById(R.id.emoticon_gif_play_layout_iv_third_gif);
            ImageView img4_gif = view.findViewById(R.id.emoticon_gif_play_layout_iv_fourth_gif);

            ((RelativeLayout.LayoutParams)img1_gif.getLayoutParams()).setMargins(padding, padding, padding, padding);
            ((RelativeLayout.LayoutParams)img2_gif.getLayoutParams()).setMargins(padding, padding, padding, padding);
            ((RelativeLayout.LayoutParams)img3_gif.getLayoutParams()).setMargins(padding, padding, padding, padding);
            ((RelativeLayout.LayoutParams)img4_gif.getLayoutParams()).setMargins(padding, padding, padding, padding);

            img1.setPadding(padding, padding, padding, padding);
            img2.setPadding(padding, padding, padding, padding);
            img3.setPadding(padding, padding, padding, padding);
            img4.setPadding(padding, padding, padding, padding);
            img1_border.setPadding(padding, padding, padding, padding);
            img2_border.setPadding(padding, padding, padding, padding);
            img3_border.setPadding(padding, padding, padding, padding);
            img4_border.setPadding(padding, padding, padding, padding);
            // The add order here defines the tile index i that loadPageImages,
            // refreshSelectionState and onItemClicked use to pair a tile with
            // artWorkPages[page][i].
            imageViews.add(emoticon_gif_play_layout_first);
            imageViews.add(emoticon_gif_play_layout_second);
            imageViews.add(emoticon_gif_play_layout_third);
            imageViews.add(emoticon_gif_play_layout_fourth);
            // Only the image views receive clicks; itemClickListener works out which tile was hit
            // from the view ID.
            img1.setOnClickListener(itemClickListener);
            img2.setOnClickListener(itemClickListener);
            img3.setOnClickListener(itemClickListener);
            img4.setOnClickListener(itemClickListener);
            itemLayouts.add(imageViews);
            pageViews.add(view);
        }
        pageAdapter=new ViewPageAdapter(pageViews);
        // Pages are loaded when the adapter reports them shown and recycled when it reports them
        // hidden, which keeps bitmap memory bounded to the pages around the visible one.
        pageAdapter.setScrollListener(new ViewPageAdapter.ScrollListener() {
            @Override
            public void onPageHidden(int position) {
                recyclePage(position);
            }

            @Override
            public void onPageShown(int position) {
                loadPageImages(position);
            }
        });
        // A fresh pager is made on each fill, because clearPages dropped the previous one.
        viewPager=new CustomViewPager(activity);
        if(artWorks!=null&&artWorks.size()>=0){
            // An empty list shows the empty message and link and reports true to initListener;
            // otherwise both views are hidden and false is reported.
            if(artWorks.size()==0){
                initListener.onInit(true);
                emptyView.setVisibility(View.VISIBLE);
                emptyViewLink.setVisibility(View.VISIBLE);
            }else{
                initListener.onInit(false);
                emptyView.setVisibility(View.GONE);
                emptyViewLink.setVisibility(View.GONE);
            }
            if(viewPager==null)
                viewPager=new CustomViewPager(activity);
            if (pageContainer != null)
                pageContainer.addView(viewPager);
            if(viewPager!=null){
                viewPager.setVisibility(View.VISIBLE);
            }
            viewPager.setAdapter(pageAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int arg0)
                {
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {
                }
                @Override
                public void onPageSelected(int position)
                {
                    // getCurrentPage still returns the page being left at this point, because
                    // onPageChanged is what updates it.
                    onPageChanged(getCurrentPage(), position);
                }
            });
            try
            {
                // Clamps the static page into [0, pageCount - 1], e.g. when a reload shrinks 3
                // pages to 2 while page 2 was current, page 1 is shown. With no artworks pageCount
                // is 0, so the page becomes -1, which loadPageImages and onPageChanged both
                // ignore.
                if (getCurrentPage() < 0)
                    setCurrentPage(0);
                if (getCurrentPage() >= pageCount)
                {
                    setCurrentPage(pageCount - 1);
                    viewPager.setCurrentItem(getCurrentPage());
                    // The seek bar shows 1-based page numbers, so internal page 0 is labelled "1".
                    seekBar.setTextCourseIndex("" + (getCurrentPage() + 1));
                    seekBar.setTextCourseSize("" + pageCount);
                    seekBar.setPageNum(pageCount);
                } else
                {
                    viewPager.setCurrentItem(getCurrentPage());
                    seekBar.setTextCourseIndex("" + (getCurrentPage() + 1));
                    seekBar.setTextCourseSize("" + pageCount);
                    seekBar.setPageNum(pageCount);
                }
            } catch (Exception e)
            {
                // If any of the seek bar updates throw, the pager still falls back to its first
                // page.
                viewPager.setCurrentItem(0);
            }
            // Posted so that the first page's images load only after the new pager has been
            // attached and laid out.
            viewPager.post(new Runnable()
            {
                @Override
                public void run()
                {
                    loadPageImages(getCurrentPage());
                }
            });
        }else{
            initListener.onInit(true);
            emptyView.setVisibility(View.VISIBLE);
            emptyViewLink.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the page views, adapter, pager, page groups and tile layouts so the next fillPages
     * starts from zero-indexed lists.
     */
    private void clearPages() {
        if (pageViews != null) {
            for (View view : pageViews) {
                if (view != null && view instanceof ViewGroup)
                    ((ViewGroup) view).removeAllViews();
            }
            pageViews.clear();
            // The adapter is told that its list is now empty before it is dropped, so the pager no
            // longer shows the removed pages.
            if (pageAdapter != null)
                pageAdapter.notifyDataSetChanged();
        }

        pageAdapter = null;
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (artWorkPages != null) {
            for (ArrayList<ArtWork> list : artWorkPages) {
                if (list != null)
                    list.clear();
            }
            artWorkPages.clear();
        }

        if (itemLayouts != null)
            itemLayouts.clear();
    }

    /**
     * Walks every page in step with artWorkPages, using index++ to pair the nth tile list with the
     * nth group, and sets each tile's indicator from edit mode and the current selection.
     */
    private void refreshSelectionState() {
        int index = 0;
        for (ArrayList<RelativeLayout> imageViews : itemLayouts) {
            List<ArtWork> artWorks = artWorkPages.get(index++);
            int imageCount = artWorks.size();
            // Only tiles that have an artwork are touched, so the empty tiles on a last partial
            // page keep their state.
            for (int i = 0; i < imageCount; i++) {
                try
                {
                    RelativeLayout emoticon_gif_play_layout = imageViews.get(i);
                    CustomImageView image = (CustomImageView) emoticon_gif_play_layout.getChildAt(0);
                    if (image == null)
                        continue;
                    ImageView selectIv = (ImageView) emoticon_gif_play_layout.getChildAt(2);
                    // In edit mode the indicator is always visible and shows the chosen or
                    // unchosen image. Outside edit mode it is hidden and reset to unchosen, so it
                    // starts clear when edit mode is entered again.
                    if (AlbumActivity.isEditMode())
                    {
                        selectIv.setVisibility(View.VISIBLE);
                        if (selectedArtWorks.contains(artWorks.get(i)))
                            selectIv.setImageResource(R.drawable.template_choosen);
                        else
                            selectIv.setImageResource(R.drawable.unchoosen);
                    } else
                    {
                        selectIv.setVisibility(View.INVISIBLE);
                        selectIv.setImageResource(R.drawable.unchoosen);
                    }
                    // The default icon is made visible on every refresh, regardless of selection.
                    ImageView default_icon = (ImageView) emoticon_gif_play_layout.getChildAt(1);
                    default_icon.setVisibility(View.VISIBLE);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    //加载指定页面的网络图片
    private void loadPageImages(int page) {
        // Ignores pages outside the built range, including the -1 that fillPages can store when
        // there are no artworks.
        if(page<0)
            return;
        if (itemLayouts == null || artWorkPages == null
                || itemLayouts.size() <= 0 || artWorkPages.size() <= 0)
            return;
        if(page>=artWorkPages.size()){
            return;
        }
        ArrayList<RelativeLayout> relativeLayouts = itemLayouts.get(page);
        List<ArtWork> artWorks = artWorkPages.get(page);
        int imageCount = artWorks.size();
        // Only as many tiles as the page has artworks are filled, e.g. with 9 artworks page 2
        // holds one item, so only its first tile is loaded.
        for (int i = 0; i < imageCount; i++) {
            try
            {
                RelativeLayout emoticon_gif_play_layout = relativeLayouts.get(i);
                final CustomImageView image = (CustomImageView) emoticon_gif_play_layout.getChildAt(0);
                if (image == null)
                    continue;

                ImageView selectIv = (ImageView) emoticon_gif_play_layout.getChildAt(2);
                // The indicator is set up the same way as in refreshSelectionState, so a page that
                // scrolls back into view shows the current selection.
                if (AlbumActivity.isEditMode())
                {
                    selectIv.setVisibility(View.VISIBLE);
                    if (selectedArtWorks.contains(artWorks.get(i)))
                        selectIv.setImageResource(R.drawable.template_choosen);
                    else
                        selectIv.setImageResource(R.drawable.unchoosen);
                } else
                    selectIv.setVisibility(View.INVISIBLE);

                ImageView default_icon = (ImageView) emoticon_gif_play_layout.getChildAt(1);
                default_icon.setVisibility(View.VISIBLE);

                if (artWorkPages == null || artWorkPages.size() < page || artWorkPages.get(page).size() < i)
                {
                    selectIv.setVisibility(View.GONE);
                    default_icon.setVisibility(View.GONE);
                    selectIv.invalidate();
                    default_icon.invalidate();
                    continue;
                }
                selectIv.invalidate();
                if (resourceLoaders == null)
                    continue;
                if (resourceLoaders.length < page)
                    continue;
                String url = artWorkPages.get(page).get(i).imageUrl;
                // A missing or empty URL clears the tile's image through a post to the view's
                // thread.
                if (url == null || url.length() <= 0)
                {
                    image.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            image.setImageBitmap(null);
                        }
                    });
                } else
                {
                    // The shared image cache is checked first; on a hit the bitmap is shown at
                    // once with FIT_CENTER and no download starts.
                    final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
                    Bitmap bitmap = cacher.getBitmap(url);
                    if (bitmap != null){
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        image.setImageBitmap(bitmap);
                    } else
                    {
                        // On a cache miss the placeholder is shown while the downloader runs; the
                        // downloader receives the same cacher that was just checked.
                        ImageDownloader imageDownloader = new ImageDownloader(url,
                                new ImageDownloader.OnImageDownloadListener()
                                {
                                    @Override
                                    public void bitmapDownloaded(final String url, Bitmap bitmap)
                                    {
                                        if (bitmap != null)
                                        {
                                            // The bitmap is rotated about its centre by the angle
                                            // BitmapUtils reports for the URL. createBitmap sizes
                                            // the result to the rotated bounds, so for a 400x300
                                            // image and 90 degrees the result is 300x400.
                                            final int angle = BitmapUtils.getRotationAngle(url);
                                            if (angle != 0) {
                                                int w = bitmap.getWidth();
                                                int h = bitmap.getHeight();
                                                Matrix matrix = new Matrix();
                                                matrix.postRotate(angle, w / 2, h / 2);
                                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                                            }
                                            if(bitmap != null){
                                                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                image.setImageBitmap(bitmap);
                                            }
                                        }else
                                            image.setImageResource(R.drawable.album_icon_default);
                                    }
                                }, cacher);
                        image.setImageResource(R.drawable.album_icon_default);
                        imageDownloader.start();
                    }

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the seek bar and sizes it to 60% of the screen width and 6% of the screen height, e.g.
     * 648x115 on a 1080x1920 screen. The LinearLayout params assume its parent is a LinearLayout.
     * It also takes the activity's theme colour and wires the release callbacks to the pager.
     */
    private void initSeekBar()
    {
        seekBar = (CustomSeekBar) rootView.findViewById(R.id.llayout_course);
        int viewWidth = ScreenConstants.getScreenWidth();
        int viewHeight = ScreenConstants.getScreenHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (viewWidth * 0.6), (int) (viewHeight * 0.06));
        seekBar.setLayoutParams(layoutParams);
        seekBar.setColor(AlbumActivity.themeColor);
        seekBar.setOnUpListener(new CustomSeekBar.OnUpListener() {
            @Override
            public void onUp(int page) {
                // Seek bar pages are 1-based, so page - 1 is the pager index; false jumps there
                // without a smooth scroll.
                viewPager.setCurrentItem(page - 1, false);
                pageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUp(PopMenu pop) {
                // The popup shows the current page in the same 1-based numbering as the seek bar.
                pop.setIndex(getCurrentPage() + 1);
            }
        });
    }

    private void onPageChanged(int originPage, int newPage) {
        // An origin outside [0, pageCount - 1], such as -1 for an empty album, leaves the seek bar
        // and the stored pages unchanged.
        if (originPage < 0 || originPage > pageCount - 1)
            return;
        if (newPage != originPage) {
            // The seek bar label becomes the new page in 1-based form, e.g. selecting pager index
            // 2 of 3 shows "3" of "3".
            seekBar.setTextCourseIndex("" + (newPage + 1));
            seekBar.setTextCourseSize("" + pageCount);
            seekBar.setPageNum(pageCount);
            setLastSelectedPage(originPage);
            setCurrentPage(newPage);
        }
    }

    //清除选中状态
    public void clearSelection() {
        // Only the selection set and the indicators change; selectListener is not notified here.
        selectedArtWorks.clear();
        refreshSelection();
    }

    //根据视图状态刷新选择项
    public void refreshSelection() {
        refreshSelectionState();
    }

    //处理画中画项点击动作
    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewindex;
            // Maps the tapped image's ID to its tile index. The default branch gives 0, which is
            // how the first tile is recognised.
            switch (v.getId()){
                case R.id.emoticon_gif_play_layout_iv_second:
                    viewindex=1;
                    break;
                case R.id.emoticon_gif_play_layout_iv_third:
                    viewindex=2;
                    break;
                case R.id.emoticon_gif_play_layout_iv_fourth:
                    viewindex=3;
                    break;
                case R.id.emoticon_gif_play_layout_iv_fifth:
                    viewindex=4;
                    break;
                case R.id.emoticon_gif_play_layout_iv_sixth:
                    viewindex=5;
                    break;
                default:
                    viewindex=0;
                    break;
            }
            onItemClicked(viewindex);
        }
    };

    private boolean unusedFlag = false;

    //用来刷新点击锁定状态的任务
    private Runnable enableClickRunnable=new Runnable() {
        @Override
        public void run() {
            clickEnabled=true;
        }
    };

    private Handler handler = new Handler();

    //处理画中画项点击动作
    private void onItemClicked(final int viewindex) {
        try
        {
            if (clickEnabled)
            {
                clickEnabled = false;
            } else
            {
                handler.removeCallbacks(enableClickRunnable);
                handler.postDelayed(enableClickRunnable,200);
                return;
            }
            try
            {
                // The artwork is looked up from the static current page and the tile index. A tap
                // on a tile with no artwork on a last partial page throws
                // IndexOutOfBoundsException, which is caught here so that the unlock below is
                // still scheduled.
                final ArrayList<ArtWork> artWorksWithGif = artWorkPages.get(getCurrentPage());
                final ArtWork artWorkobject=artWorksWithGif.get(viewindex);
                // Outside edit mode a tile click has no effect beyond the debounce.
                if (AlbumActivity.isEditMode())
                {
                    final ImageView selectIv = (ImageView) this.itemLayouts.get(getCurrentPage()).get(viewindex).getChildAt(2);
                    // Also lets a tap on the indicator itself toggle the same artwork; the
                    // listener is replaced each time the image is tapped.
                    selectIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedArtWorks.contains(artWorkobject)){
                                selectedArtWorks.remove(artWorkobject);
                                if (selectedArtWorks.size() > 0)
                                    selectListener.onSelectChanged(true);
                                else
                                    selectListener.onSelectChanged(false);
                                selectIv.setImageResource(R.drawable.unchoosen);
                            }
                            else {
                                selectedArtWorks.add(artWorkobject);
                                if (selectedArtWorks.size() > 0)
                                    selectListener.onSelectChanged(true);
                                else
                                    selectListener.onSelectChanged(false);
                                selectIv.setImageResource(R.drawable.template_choosen);
                            }
                        }
                    });
                    // Toggles the artwork. For example, ticking the first item makes the size 1
                    // and reports true, and unticking it makes the size 0 and reports false.
                    if (selectedArtWorks.contains(artWorkobject))
                    {
                        selectedArtWorks.remove(artWorkobject);
                        if (selectedArtWorks.size() > 0)
                            selectListener.onSelectChanged(true);
                        else
                            selectListener.onSelectChanged(false);
                        selectIv.setImageResource(R.drawable.unchoosen);
                    } else
                    {
                        selectedArtWorks.add(artWorkobject);
                        if (selectedArtWorks.size() > 0)
                            selectListener.onSelectChanged(true);
                        else
                            selectListener.onSelectChanged(false);
                        selectIv.setImageResource(R.drawable.template_choosen);
                    }
                }
            }catch(IndexOutOfBoundsException e){
                if(e!=null){
                    e.printStackTrace();
                }
            }
            // Reopens clicks 200 ms after a handled click; any unlock already queued is removed
            // first so only one is pending.
            handler.removeCallbacks(enableClickRunnable);
            handler.postDelayed(enableClickRunnable,200);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //释放所有图片资源
    private void recycleBitmaps()
    {
        try
        {
            for (ArrayList<RelativeLayout> imageViews : itemLayouts)
            {
                for (ArrayList<ArtWork> artWorks : artWorkPages)
                {
                    final int imageCount = artWorks.size();
                    for (int i = 0; i < imageCount; i++)
                    {
                        try
                        {
                            RelativeLayout emoticon_gif_play_layout = imageViews.get(i);
                            final CustomImageView cImg = (CustomImageView) emoticon_gif_play_layout.getChildAt(0);
                            Bitmap bitmap = cImg.getImageBitmap();
                            // Only bitmaps that are not yet recycled are recycled. The view's
                            // reference is then cleared through a post so that the view stops
                            // drawing the recycled bitmap.
                            if (bitmap != null && !bitmap.isRecycled())
                            {
                                bitmap.recycle();
                                cImg.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        cImg.setImageBitmap(null);
                                    }
                                });
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    for (ResourceLoader loader : resourceLoaders)
                    {
                        loader.cancel();
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //回收指定页面的图片资源
    private void recyclePage(final int page)
    {
        try
        {
            // Out-of-range pages are ignored so that adapter callbacks for positions without built
            // tiles do nothing.
            if (page >= itemLayouts.size() || page >= artWorkPages.size())
                return;
            ArrayList<RelativeLayout> imageViews = this.itemLayouts.get(page);

            final int imageCount = artWorkPages.get(page).size();

            for (int i = 0; i < imageCount; i++){
                try
                {
                    RelativeLayout emoticon_gif_play_layout = imageViews.get(i);
                    final CustomImageView cImg = (CustomImageView) emoticon_gif_play_layout.getChildAt(0);

                    Bitmap bitmap = cImg.getImageBitmap();
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                        if (artWorkPages != null && artWorkPages.size() > page &&
                                artWorkPages.get(page).size() > i && artWorkPages.get(page).get(i) != null)
                        {
                        }
                        cImg.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                cImg.setImageBitmap(null);
                            }
                        });
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Cancels the page's resource loader after its bitmaps are released.
            resourceLoaders[page].cancel();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the pages and then empties the selection. When the static list still holds items,
     * loadArtWorks reuses it instead of fetching again.
     */
    public void reload()
    {
        loadArtWorks();
        selectedArtWorks.clear();
    }

    /**
     * Each selected artwork is removed from the local list at once and a server delete is
     * requested for it. The rebuild then uses the trimmed local list without waiting for the
     * delete callbacks, and afterwards the selection is emptied.
     */
    public void deleteSelected() {
        for (ArtWork artWork : selectedArtWorks) {
            artWorks.remove(artWork);
            OriginalUtils.deleteArtWork(activity, UserInfoManager.instance().getUserToken(), artWork.id, new OriginalUtils.DeleteOnCallback() {
                @Override
                public void onDeleted() {

                }

                @Override
                public void onError(ServerErrorTypes serverErrorTypes) {
                    UIUtil.GetInstance().hideLoading();
                    UIUtil.ShowNetworkError(serverErrorTypes);
                }
            });
        }
        loadArtWorks();
        selectedArtWorks.clear();
    }

    public static void setLastSelectedPage(int lastSelectedPage)
    {
        AlbumOriginalFragment.lastSelectedPage = lastSelectedPage;
    }

    /**
     * Static, so the listeners and click handling can read the page without holding this instance.
     */
    public static int getCurrentPage()
    {
        return currentPage;
    }

    public static void setCurrentPage(int currentPage)
    {
        AlbumOriginalFragment.currentPage = currentPage;
    }

    /**
     * Must be set before edit-mode taps, since toggles call it directly.
     */
    public void setSelectListener(selectChangeOriginal selectListener) {
        this.selectListener = selectListener;
    }
    /**
     * Must be set before fillPages runs, since it is invoked there without a null check.
     */
    public void setInitListener(InitOriginalFragmentListener listener){
        this.initListener=listener;
    }

}
