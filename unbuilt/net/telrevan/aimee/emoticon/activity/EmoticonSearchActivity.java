/*
 * Emoticon search screen. The starting query comes from the "content" intent extra; when non-empty
 * it is saved as a recent search and handed to two pages in a ViewPager, an SSSearchCEFragment and
 * a SocialSearchFragment. Submitting a query in the SearchView saves it and pushes it into every
 * page in fragmentList, and a page can push a keyword back through onChangeSearchKeyWord. Tab
 * selection restyles the custom tab views through SearchPagerAdapter and sets the shared
 * CrashApplicationLike typeCode, which onCreate and onDestroy reset to "6". Leaving the screen
 * releases BillingUtil, hides the keyboard and finishes.
 */
package net.telrevan.aimee.emoticon.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment;
import net.telrevan.aimee.emoticon.activity.ui.home.MyTabLayout;
import net.telrevan.aimee.emoticon.fragment.BaseSearchFragment;
import net.telrevan.aimee.emoticon.fragment.anewfragment.SSSearchCEFragment;
import net.telrevan.aimee.emoticon.fragment.socials.SocialSearchFragment;
import net.telrevan.aimee.emoticon.operate.EmoticonRequestManager;
import net.telrevan.aimee.pay.billing.BillingUtil;
import com.raltanor.headportrait.utils.StatusBarUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.event.EventTypes;
import net.telrevan.event.operators.EventManager;

import org.jetbrains.annotations.NotNull;

/**
 * 表情搜索主界面
 */
public class EmoticonSearchActivity extends BaseActivity implements View.OnClickListener, SSSearchCEFragment.ChangeSearchKeyWordListerner {
    private static final String TAG = "EmoticonSearchActivity";
    public String currentShowSearchWord;

    public enum Function {
        favourite,       // 收藏
        gifView          // 查看gif详情
    }

    /**
     * Pages are served from fragmentList, so page index equals tab index.
     */
    private ViewPager viewPager;
    private SearchPagerAdapter fragmentAdapter;
    private MyTabLayout tabLayout;
    private SearchView searchView;
    private FrameLayout parentlayout;
    private LinearLayout search_result_layout;
    private Toolbar toolbar;

    /**
     * Ordered pages: index 0 is the SSSearchCEFragment and index 1 the SocialSearchFragment. The
     * adapter reads this list directly, so it must be filled before the adapter is set.
     */
    List<BaseMainFragment> fragmentList;
    /**
     * Blocks repeat taps on the toolbar back button; restoreClickableState clears it after one
     * second.
     */
    private boolean clicked = false;

    /**
     * Does nothing for a null view or an inactive input method manager; otherwise hides the
     * keyboard using the view's window token.
     */
    private void hideSoftInput(View mWindow) {
        if (null != mWindow) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mWindow.getWindowToken(), 0);

            }
        }
    }

    /**
     * Order matters: the pages are created and filled before the adapter is attached, the tabs are
     * linked to the pager, and only then is each tab given its custom view. After that the tab
     * listener, the search box and the toolbar back handler are wired.
     */
    private void initView() {

        searchView = (SearchView) findViewById(R.id.searchview);
        String searchword = getIntent().getStringExtra("content");
        //插入到最近搜索表
        if (!TextUtils.isEmpty(searchword)) {
            // Empty or missing queries are not recorded as recent searches.
            EmoticonRequestManager.saveEmoticonRecentSearchWord(searchword);
        }


        fragmentList = new ArrayList<>();
        tabLayout = (MyTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        List<String> tabTitles = new ArrayList<String>();
        tabTitles.add(getString(R.string.search_tab_material));
        tabTitles.add(getString(R.string.search_tab_mojiworld));

        TabLayout.Tab favouriteTab = tabLayout.newTab();
        tabLayout.addTab(favouriteTab.r(tabTitles.get(0)));

        TabLayout.Tab worldTab = tabLayout.newTab();
        tabLayout.addTab(worldTab.r(tabTitles.get(1)));

        // The first page gets the keyword through a setter. The second gets it through an
        // arguments bundle, along with compositionId 0 and resourceCode "0".
        BaseSearchFragment searchStaticFragment = new SSSearchCEFragment();
        searchStaticFragment.setSearchKeyword(searchword);
        fragmentList.add(searchStaticFragment);

        Fragment worldFragment = new SocialSearchFragment();
        Bundle args = new Bundle();
        args.putInt("compositionId", 0);
        args.putString("resourceCode", "0");
        args.putString("searchContent", searchword);
        worldFragment.setArguments(args);

        ((List) fragmentList).add(worldFragment);

        // The adapter gets the tab titles because getPageTitle returns null; visible titles come
        // from each custom view's tab_name text.
        fragmentAdapter = new SearchPagerAdapter(getSupportFragmentManager(),tabTitles);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);



        // curIndex 0 styles tab 0 as selected and every other tab as unselected when the screen
        // opens.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = fragmentAdapter.getTabView(i, 0);
            tab.setCustomView(view);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For position 0, typeCode is "1" if any head info has isSelectedSearch set and
                // "6" otherwise. Example: three heads with only the second flagged give "1". Every
                // other position gives "6".
                setTabSelectState(tab, true);
                final int position = tab.g();
                if (position == 0) {//搜索表情素材库
                    CrashApplicationLike.getInstance().typeCode = "6";
                    for (int i = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++) {//是否选中形象
                        if (((HeadInfoBean) HeadManager.getInstance().getHeadInfos().get(i)).isSelectedSearch) {
                            CrashApplicationLike.getInstance().typeCode = "1";
                        }
                    }
                } else {//搜索表情世界
                    CrashApplicationLike.getInstance().typeCode = "6";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Any exception while restyling is printed rather than thrown, so one bad tab view
            // does not break tab switching.
            void setTabSelectState(TabLayout.Tab tab, boolean select) {
                try {
                    View view = tab.getCustomView();
                    final boolean havedhinttips = false;
                    final int position = tab.g();
                    fragmentAdapter.setTabImage(position, select, havedhinttips, view);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Focus is requested only when the screen opens without a query, so the empty box is ready
        // for typing.
        if (TextUtils.isEmpty(searchword)) {
            searchView.requestFocus();
        }
        // Keeps the field expanded. setQuery with submit false shows the text without firing
        // onQueryTextSubmit.
        searchView.setIconifiedByDefault(false);
        searchView.setQuery(searchword, false);
        //去除下横线，设置一个透明的背景
        View searchPlate = searchView.findViewById(com.facebook.R.id.search_plate);
        // The plate view may not be found; then the default background is kept.
        if (null != searchPlate) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Clears focus first so the keyboard closes. An empty query is consumed (returns true)
            // without searching.
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                if (TextUtils.isEmpty(query)) {
                    return true;
                }
                //保存搜索词
                EmoticonRequestManager.saveEmoticonRecentSearchWord(query);
                // Dispatch is by type: BaseSearchFragment pages rerun the search through
                // applySearch, and SocialSearchFragment pages receive the text through
                // setSearchContent.
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment f = fragmentList.get(i);
                    if (f instanceof BaseSearchFragment) {
                        BaseSearchFragment searchFragment = (BaseSearchFragment) f;
                        searchFragment.applySearch(query);
                    } else if (f instanceof SocialSearchFragment) {
                        SocialSearchFragment socialFragment = (SocialSearchFragment) f;
                        socialFragment.setSearchContent(query);
                    }
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling; nothing searches
                // until the query is submitted.
                return false;
            }
        });

        // If any lookup or wiring here throws, it is printed and the toolbar back handler may be
        // left unset.
        try {
                parentlayout = (FrameLayout) findViewById(R.id.parentlayout);
                search_result_layout = (LinearLayout) findViewById(R.id.search_result_layout);
                toolbar = (Toolbar) findViewById(R.id.toolbar);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the first tap, taps within the next second are ignored; the tap
                        // records the back event and finishes the activity.
                        if (clicked) return;
                        clicked = true;
                        EventManager.instance.track(EventTypes.EmotionSearch_Btn_Back);
                        restoreClickableState(v);
                        EmoticonSearchActivity.this.finish();
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Called from both onBackPressed and onDestroy, so a back press reaches it on each path;
     * BillingUtil.release and finish run every time.
     */
    public void backToEntryActivity() {

        BillingUtil.release();

        hideSoftInput(searchView);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every result is forwarded to BillingUtil.handleActivityResult, whatever the request
        // code.
        if (requestCode == 1232) {
            BillingUtil.handleActivityResult(requestCode, resultCode, data);
        } else {
            BillingUtil.handleActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToEntryActivity();
    }

    /**
     * Shows the keyword coming from a page without submitting it, then drops focus so the keyboard
     * closes.
     */
    @Override
    public void onChangeSearchKeyWord(@NotNull String keyword) {
        searchView.setQuery(keyword, false);
        searchView.clearFocus();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
        } else {
            super.onCreate(null);
        }
        // Keeps the keyboard hidden when the screen opens, even though focus may be requested
        // later in initView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.emoticon_search_activity);
        StatusBarUtil.setWhiteStatusBar(this);
        // Marks search as active; nothing in this class sets it back.
        Util.inSearch = true;
        // Resets typeCode to "6" and clears every head's isSelectedSearch flag before the views
        // are built, so the tab listener starts from an unflagged state.
        CrashApplicationLike.getInstance().typeCode = "6";
        for (int i = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++) {
            ((HeadInfoBean) HeadManager.getInstance().getHeadInfos().get(i)).isSelectedSearch = false;
        }
        initView();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Print.i(TAG, "", "EmoticonSearchActivity....onDestroy");
        // Sets flagF and restores typeCode "6" on the way out.
        CrashApplicationLike.getInstance().flagF = true;
        CrashApplicationLike.getInstance().typeCode = "6";
        backToEntryActivity();
    }

    private void restoreClickableState(View view) {
        // Re-enables the back button after 1000 ms.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Pager adapter whose page count and pages come from the outer fragmentList. Its titles are
     * used only to label the custom tab views.
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {
        List<String> titles;

        public SearchPagerAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            titles = titleList;
        }

        /**
         * No pager titles, so tabs show nothing unless a custom view is set.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * Inflates a fresh tab view and styles it as selected when i equals curIndex.
         */
        public View getTabView(int i, int curIndex) {
            //自定义tabview
            View tabView = LayoutInflater.from(context).inflate(R.layout.mine_tablayout_item, null);
            final boolean havedhinttips = false;

            setTabImage(i, curIndex == i, havedhinttips, tabView);

            return tabView;
        }

        /**
         * Indexes past the end of titles leave the view unchanged. A selected tab gets the
         * selected text style and a visible underline; an unselected tab gets the other style and
         * the line is set to GONE. setTextAppearance(int) needs API 23, hence the NewApi
         * suppression.
         */
        @SuppressLint("NewApi")
        public void setTabImage(int position, boolean isSelect, boolean havedhinttips, View v) {
            TextView tabName = (TextView) v.findViewById(R.id.tab_name);
            View tabLine = (TextView) v.findViewById(R.id.tab_line);


            if (titles.size() > position) {
                tabName.setText(titles.get(position));
                if (isSelect) {
                    tabName.setTextAppearance(R.style.TabLayoutTextSelected);
                    tabLine.setVisibility(View.VISIBLE);
                } else {
                    tabName.setTextAppearance(R.style.TabLayoutTextUnSelected);
                    tabLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The attached tab layout follows the pager to the same index.
     */
    public void switchToPage(int pagePosition) {

        viewPager.setCurrentItem(pagePosition);

    }


}
