/*
 * Hosts a ViewPager of favourite-emoticon list pages, with two tab labels and two icons above it.
 * setLoadData clears the emoticon cache, resets to the first page and rebuilds the pager, which
 * holds a single KCollectListView created for sub-tab -2. After each page selection the listener
 * switches selectedSubTab to -2, recolours the tabs and makes the current page load its data. The
 * annotated view fields are bound by AndroidAnnotations, so setupPager and updateTabColors need
 * that binding to have run.
 */
package com.raltanor.headportrait.acreategifs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.acreategifs.views.adapters.FavouritePagerAdapter;
import com.raltanor.headportrait.emoticon.util.ClearEmoticonData;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class FavouriteView extends FrameLayout {


    private static final String TAG = FavouriteView.class.getSimpleName();
    @ViewById
    ViewPager viewPager;

    @ViewById
    TextView leftTab, rightTab;

    @ViewById
    ImageView leftIcon, rightIcon;


    @ViewById
    LinearLayout rootLayout;

    public AllEmoticonView allEmoticonView;
    /**
     * Starts at -5. updateTabColors only recognises -5 and -2 and leaves the tabs untouched for
     * any other value.
     */
    public int selectedSubTab = -5;
    private MyViewPageChangeListener pageChangeListener;
    private List<KCollectListView> collectViews;
    /**
     * Index into collectViews of the page that receives sub-tab changes; it is kept at 0 because
     * only one page exists.
     */
    public int currentPosition = 0;
    private SetViewListener viewListener;
    private boolean ignoreNextSelect = false;

    boolean isGifCreate;

    public void setIsGifCreate(boolean isGifCreate) {
        this.isGifCreate = isGifCreate;
    }

    public FavouriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavouriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static so the Runnable helper in this package can reset the private flag.
     */
    static void setIgnoreNextSelect(FavouriteView view, boolean ignoreNextSelect) {
        view.ignoreNextSelect = ignoreNextSelect;
    }

    private void clearEmoticonCache() {
        ClearEmoticonData.clearEmoticonCache(getContext());
    }

    private void setupPager() {
        collectViews = new ArrayList<>();
        KCollectListView collectView = new KCollectListView(getContext());
        collectView.setGifCreate(true);
        // Passes allEmoticonView and viewListener as they stand when the pager is built; later
        // reassignment of those fields does not reach this page.
        collectView.init(allEmoticonView, -2, viewListener);
        collectViews.add(collectView);

        FavouritePagerAdapter pagerAdapter = new FavouritePagerAdapter(collectViews);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter, so the page already exists; it loads data for the current sub-tab
        // without waiting for a page selection.
        applySelectedSubTab();
        MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
        // Clearing first keeps repeated setLoadData calls from stacking listeners on the same
        // pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (isGifCreate) {
            // 0 is a fully transparent colour, which lets the parent show through in GIF-creation
            // mode.
            viewPager.setBackgroundColor(0);
            rootLayout.setBackgroundColor(0);
        }
    }

    public void setLoadData(boolean supportGif) {
        setSupportGif(supportGif);
        clearEmoticonCache();
        // Reset before setupPager because applySelectedSubTab indexes collectViews with it.
        currentPosition = 0;
        setupPager();
    }

    public void setSupportGif(boolean supportGif) {

    }


    private void applySelectedSubTab() {
        if (viewPager != null) {
            // Assumes setupPager has filled collectViews and that currentPosition is a valid index
            // into it.
            KCollectListView collectListView = collectViews.get(currentPosition);
            if (collectListView != null) {
                collectListView.setCurrentSelectSubTab(selectedSubTab);
                collectListView.loadData(true, false);
            }
        }
    }

    public void updateTabColors() {
        // The two states mirror each other: the tab and icon that get one colour and drawable in
        // the -5 case get the other in the -2 case.
        if (selectedSubTab == -5) {
            leftTab.setTextColor(getResources().getColor(2131099654));
            rightTab.setTextColor(getResources().getColor(2131099679));
            leftIcon.setImageDrawable(getResources().getDrawable(2131100563));
            rightIcon.setImageDrawable(getResources().getDrawable(2131099679));

        } else if (selectedSubTab == -2) {
            leftTab.setTextColor(getResources().getColor(2131099679));
            rightTab.setTextColor(getResources().getColor(2131099654));
            leftIcon.setImageDrawable(getResources().getDrawable(2131099679));
            rightIcon.setImageDrawable(getResources().getDrawable(2131100563));
        }
    }


    public interface MyViewPageChangeListener {
        void onSubTabSelected(int id);
    }


    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Print.i(TAG, TAG, "onPageSelected" + position);
            // Every selection maps to page 0 and sub-tab -2, whatever position the pager reports.
            currentPosition = 0;
            selectedSubTab = -2;
            if (pageChangeListener != null)
                pageChangeListener.onSubTabSelected(selectedSubTab);
            updateTabColors();
            applySelectedSubTab();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
