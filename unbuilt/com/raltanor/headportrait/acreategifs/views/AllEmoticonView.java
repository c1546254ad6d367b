/*
 * Builds a tabbed emoticon browser. loadThemes fetches theme categories from SSDataProvider,
 * prepends favourite, optional search and recent entries, and creates one page view per theme so
 * that page i always matches tab i. A swipe through MyOnPageChangeListener or a call to selectPage
 * updates the tab selection and makes the new current page load its data. reload, also called by
 * setmSearchWord, reruns this pipeline with the current search word. recyclerView and viewPager
 * are injected by AndroidAnnotations and must be bound before reload runs.
 */
package com.raltanor.headportrait.acreategifs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.acreategifs.views.aanewviews.SSAllEmoListView;
import com.raltanor.headportrait.acreategifs.views.adapters.AllEmoPagerAdapter;
import com.raltanor.headportrait.acreategifs.views.adapters.TabItemAdapter;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;

@EViewGroup
public class AllEmoticonView extends FrameLayout {

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    ViewPager viewPager;

    private String searchWord;
    private boolean searchMode = false;
    private SetViewListener listener;
    private Locale locale;
    private static final String logTag = AllEmoticonView.class.getSimpleName();

    private List<View> pageViews = new ArrayList<View>();
    private List<SSEmoticonThemeBean> themeBeans = new ArrayList<>();

    /**
     * Index shared by tabs and pages; each load resets it to defaultTabIndex.
     */
    public int currentPage = 1;

    /**
     * After the fixed entries are prepended, index 1 is the search page when a search word is
     * active, and the recent page otherwise.
     */
    public final int defaultTabIndex = 1;
    public final int defaultSpan = 1;
    public final int defaultLimit = 1;
    private TabItemAdapter tabAdapter = new TabItemAdapter();
    private final MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();

    /**
     * Debounce flag for tab taps, cleared one second later by resetLoadingFlag.
     */
    private boolean loading = false;

    private boolean reloadFlag = true;

    public AllEmoticonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AllEmoticonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Everything below runs in the provider's callback, so the pager is rebuilt only once the data
     * arrives.
     */
    private void loadThemes(final String searchWord, final boolean withSearch) {
        SSDataProvider.INSTANCE.getEmoticonCates(getContext(), new SSDataProvider.EmoticonCatesGetListerner() {
            @Override
            public void onSuccess(@NotNull ArrayList<SSEmoticonThemeBean> bean) {
                // Fixed entries are added only to a non-empty server list; an empty list leaves no
                // themes, and the size check below then skips pager setup.
                if (!bean.isEmpty()) {

                    // Each insert at index 0 pushes earlier ones right. The final order is
                    // favourite (-5), search (388, only with a non-empty word and withSearch),
                    // recent (-3), then the server themes.
                    SSEmoticonThemeBean recentBean = new SSEmoticonThemeBean();
                    recentBean.setName(getResources().getString(R.string.recent));
                    recentBean.setId(-3);
                    bean.add(0, recentBean);

                    // 新加入搜索列表
                    if (searchWord != null && !searchWord.isEmpty() && withSearch) {
                        SSEmoticonThemeBean searchBean = new SSEmoticonThemeBean();
                        searchBean.setName(getResources().getString(R.string._45a_search));
                        searchBean.setId(388);
                        bean.add(0, searchBean);
                    }

                    SSEmoticonThemeBean favouritBean = new SSEmoticonThemeBean();
                    favouritBean.setName(getResources().getString(R.string.favourite));
                    favouritBean.setId(-5);
                    bean.add(0, favouritBean);

                }
                // The callback's list is stored directly as the theme list.
                setThemeBeans(bean);
                if (getThemeBeans() != null && getThemeBeans().size() > 0) {
                    currentPage = defaultTabIndex;
                    if (searchWord != null && !searchWord.isEmpty() && withSearch) {
                        currentPage = defaultTabIndex;
                    }
                    List<String> titles = new ArrayList<>();
                    // Old pages are cleared before the rebuild so page indices follow the new
                    // theme order.
                    getPageViews().clear();
                    getTabAdapter().setList(getThemeBeans(), currentPage);
                    // Initialize
                    for (int i = 0; i < getThemeBeans().size(); i++) {
                        SSEmoticonThemeBean themeBean = getThemeBeans().get(i);
                        titles.add(Util.formatName(themeBean.getName()));

                        // Every theme gets a page view, so page i stays under tab i; the
                        // favourite theme gets a FavouriteView.
                        if (themeBean.getId() != FAVOURITE_TYPE_FIXED) {
                            if (themeBean.getId() == SEARCH_TYPE_FIXED) {
                                KSearchListView view = new KSearchListView(getContext());
                                view.setSearchWord(searchWord);
                                view.initWithTheme(themeBean, 1, locale, listener);
                                getPageViews().add(view);
                            } else {
                                SSAllEmoListView view = new SSAllEmoListView(getContext());
                                view.initWithThemeId(themeBean.getId(), i, listener);
                                getPageViews().add(view);
                            }
                        } else {
                            FavouriteView view = new FavouriteView(getContext(), null);
                            view.allEmoticonView = AllEmoticonView.this;
                            getPageViews().add(view);
                        }

                    }
                    // A new adapter is created on each load from the freshly built pages and
                    // themes.
                    viewPager.setAdapter(new AllEmoPagerAdapter(getPageViews(), getThemeBeans()));
                    // The current page is shown without animation and then told to load its data.
                    viewPager.setCurrentItem(currentPage, false);
                    refreshCurrentView();
                    // Removing before adding keeps a single registration of the listener across
                    // repeated reloads.
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                    viewPager.addOnPageChangeListener(pageChangeListener);

                }
            }
        });

    }

    private void setThemeBeans(List<SSEmoticonThemeBean> themeBeans) {
        this.themeBeans = themeBeans;
    }

    /**
     * Runs on the UI thread through recyclerView's handler, so taps in the one-second window are
     * ignored.
     */
    void resetLoadingFlag() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, 1000);
    }

    private void prepareLoad() {
    }

    /**
     * Clearing a word that was set leaves search mode. Any other call enters search mode,
     * including null when no word was set, but loadThemes adds no search tab for a null word. Both
     * paths reload.
     */
    public void setmSearchWord(String mSearchWord) {
        if (mSearchWord == null && searchWord != null) {
            this.searchWord = null;
            searchMode = false;
            reload();
            return;
        }
        this.searchWord = mSearchWord;
        searchMode = true;
        this.reload();

    }

    /**
     * Returns early when index is already current; an index past the last page wraps to 0, so with
     * 5 pages, selectPage(7) shows page 0.
     */
    public void selectPage(int index) {

        if (currentPage == index) {
            return;
        }
        if (index >= pageViews.size()) {
            index = 0;
        }

        // The tab adapter gets the old and new index before currentPage changes.
        tabAdapter.setCurrentId(currentPage, index);
        currentPage = index;
        // An animated jump fires onPageSelected, which calls selectPage again. That call returns
        // at once because currentPage was updated first.
        viewPager.setCurrentItem(index, true);
        refreshCurrentView();
    }

    /**
     * Starts loading for the current page by its type: a list view calls loadData(true, false),
     * the favourite page calls setLoadData(reloadFlag), and the search page gets the locale and
     * then calls loadEmoticons(true).
     */
    private void refreshCurrentView() {
        if (viewPager != null) {
            View v = pageViews.get(currentPage);
            if (v != null) {
                if (v instanceof SSAllEmoListView) {
                    ((SSAllEmoListView) v).loadData(true, false);
                } else if (v instanceof FavouriteView) {
                    ((FavouriteView) v).setLoadData(reloadFlag);
                } else if (v instanceof KSearchListView) {
                    ((KSearchListView) v).setLocale(locale);
                    ((KSearchListView) v).loadEmoticons(true);
                }
            }
        }
    }

    public void setListener(SetViewListener listener) {
        this.listener = listener;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Fixed ids given to the search and favourite entries; page creation chooses the view type by
     * them.
     */
    static final int SEARCH_TYPE_FIXED = 388;
    static final int FAVOURITE_TYPE_FIXED = -5;

    /**
     * Routes swipes through selectPage, so the tab selection and page loading follow swipes as
     * well as taps.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Print.i(logTag, logTag, "onPageSelected" + arg0);
            selectPage(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Sets reloadFlag, which the favourite page receives on its next load; searchMode decides
     * whether a search tab is added.
     */
    public void reload() {
        reloadFlag = true;
        this.setSupportGif(true);
        this.prepareLoad();
        this.loadThemes(this.searchWord, searchMode);
    }

    public void setSupportGif(boolean isSupportGif) {

    }

    /**
     * Package-private accessors used by AllEmoticonItemClickListener; they return the live lists
     * held by this view.
     */
    List<View> getPageViews() {
        return pageViews;
    }

    List<SSEmoticonThemeBean> getThemeBeans() {
        return themeBeans;
    }

    TabItemAdapter getTabAdapter() {
        return tabAdapter;
    }

    boolean isLoading() {
        return loading;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    boolean isReloadFlag() {
        return reloadFlag;
    }
}
