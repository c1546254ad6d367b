/*
 * Shows a screen of sticker package tabs backed by a ViewPager, chosen by the "id" and "name"
 * extras of the launching or new intent. handleIntent resets the empty-state views and calls
 * loadPackages. For a positive id, loadPackages fetches that category and keeps only packages
 * without paid stickers. Otherwise it needs a logged-in user, fetches the user's paid packages and
 * puts a "my stickers" tab first. Both populate methods rebuild the fragments list that
 * MyPagerAdapter reads, attach custom tab views and swap in one tab listener that recolors the
 * titles. A retry button on the error view runs loadPackages again.
 */
package com.raltanor.headportrait.notifys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon;
import com.raltanor.headportrait.set.activity.SetActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NotifyDialogActivity extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * MyPagerAdapter reads this list directly, so the populate methods must fill it before they
     * create the adapter. Each fragment's index matches its title's index in the adapter's title
     * list.
     */
    List<NotifyDialogFragment> fragments;
    MyPagerAdapter pagerAdapter;
    LinearLayout errorView;
    LinearLayout loginView;
    ImageView settingsButton;
    private LinearLayout tabContainer;
    TextView titleView;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Set from the "id" extra, defaulting to 0. Only values above 0 select the category path in
     * loadPackages. The service sends -1 for its "my stickers" item, so that item takes the
     * logged-in paid path.
     */
    private int categoryId;
    private String categoryName;

    /**
     * Builds the tabs for the logged-in path. Tab 0 is always the favorites fragment, even when
     * the list is null or empty, so a failed load still shows one tab.
     */
    void populateTabs(ArrayList<UIEmoticonPackageWithEmoticon> packageWithEmoticons) {
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        String favTitle = getResources().getString(R.string.dialog_my_stickers);
        titles.add(favTitle);
        TabLayout.Tab favTabItem = tabLayout.newTab();
        tabLayout.addTab(favTabItem.setText(favTitle));
        // Package id -1 and index 0 mark the favorites page. It gets no JSON payload because its
        // content is not one of the fetched packages.
        fragments.add(NotifyDialogFragment.Companion.newInstance(-1, 0, NotifyDialogFragment.Companion.getTypeFavorite(), null));
        if (packageWithEmoticons != null && packageWithEmoticons.size() > 0) {
            for (int i = 0; i < packageWithEmoticons.size(); i++) {
                UIEmoticonPackageWithEmoticon p = packageWithEmoticons.get(i);
                titles.add(p.getUiEmoticonPackage().getPackName());
                TabLayout.Tab tabItem = tabLayout.newTab();
                tabLayout.addTab(tabItem.setText(p.getUiEmoticonPackage().getPackName()));
                // Each fragment receives its package serialized to JSON with fastjson, plus i, its
                // index in the fetched list.
                fragments.add(NotifyDialogFragment.Companion.newInstance(p.getUiEmoticonPackage().getPackageID(), i, NotifyDialogFragment.Companion.getTypeJson(), JSON.toJSONString(p)));
            }
        }
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tab list from the adapter. The custom views are
        // therefore attached in the loop below, after this call. Tabs added earlier with addTab
        // are replaced.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Passing 0 as the current position draws tab 0 in the selected color and every other
            // tab in the unselected color.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i, 0));
        }
        // handleIntent can run several times, from onNewIntent or the retry button. Removing the
        // previous listener first keeps listeners from piling up on the same TabLayout.
        if (tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            void updateTabImage(TabLayout.Tab tab, boolean isSelected) {
                try {
                    View v = tab.getCustomView();
                    int position = tab.getPosition();
                    pagerAdapter.setTabImage(position, isSelected, false, v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabImage(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabImage(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds tabs for the category path. A package gets a tab only if none of its stickers needs a
     * paid view. The caller checks that the list is not empty before calling.
     */
    void populateFreeTabs(ArrayList<UIEmoticonPackageWithEmoticon> packageWithEmoticons) {
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        for (int i = 0; i < packageWithEmoticons.size(); i++) {
            UIEmoticonPackageWithEmoticon p = packageWithEmoticons.get(i);
            boolean needPayViewed = false;
            // The loop keeps scanning after a match. The flag only records whether any sticker in
            // the package is paid.
            for (int j = 0; j < p.getUiEmoticonBeans().size(); j++) {
                if (p.getUiEmoticonBeans().get(j).getNeedPayView()) {
                    needPayViewed = true;
                }
            }
            // only packages without paid emoticons get a tab
            if (!needPayViewed) {
                titles.add(p.getUiEmoticonPackage().getPackName());
                TabLayout.Tab tabItem = tabLayout.newTab();
                tabLayout.addTab(tabItem.setText(p.getUiEmoticonPackage().getPackName()));
                // i is the package's index in the full list. After a skipped package it is larger
                // than the tab position. For example, if package 0 is paid, package 1 becomes tab
                // 0 but is created with index 1.
                fragments.add(NotifyDialogFragment.Companion.newInstance(p.getUiEmoticonPackage().getPackageID(), i, NotifyDialogFragment.Companion.getTypeJson(), JSON.toJSONString(p)));
            }
        }
        // If every package was paid, the error view is shown. The pager is still set up, with zero
        // pages.
        if (fragments.isEmpty()) errorView.setVisibility(View.VISIBLE);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i, 0));
        }
        if (tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            void updateTabImage(TabLayout.Tab tab, boolean isSelected) {
                try {
                    View v = tab.getCustomView();
                    int position = tab.getPosition();
                    pagerAdapter.setTabImage(position, isSelected, false, v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabImage(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabImage(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The page count comes from the outer fragments field, not from tabTitles. Both are filled
     * together in the populate methods, so their sizes match.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<String> tabTitles;

        public MyPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            tabTitles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Returning null leaves the built-in tab text empty. The visible title comes from the
         * custom view made in getTabView.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        public View getTabView(int position, int currentPosition) {
            // Each call inflates a new view with no parent. The TabLayout takes ownership of it
            // through setCustomView.
            View titleTab = LayoutInflater.from(context).inflate(R.layout.layout_tab_notify, null);
            setTabImage(position, currentPosition == position, false, titleTab);
            return titleTab;
        }

        /**
         * A position past the end of the title list leaves the view untouched. Selected text is
         * opaque 0xff0072a3. Unselected text is black at alpha 0x8a, which is 138 of 255, about
         * 54%.
         */
        public void setTabImage(int position, boolean isSelected, boolean isCustom, View titleTab) {
            TextView tvTiTle = titleTab.findViewById(R.id.tv_item_tab_title);
            if (tabTitles.size() > position) {
                tvTiTle.setText(tabTitles.get(position));
                if (isSelected) {
                    tvTiTle.setTextColor(0xff0072a3);
                } else {
                    tvTiTle.setTextColor(0x8a000000);
                }
            }
        }
    }

    /**
     * Chooses a data source from categoryId. Both callbacks end in a populate method or an
     * empty-state view.
     */
    void loadPackages() {
        if (categoryId > 0) {
            SSDataProvider.INSTANCE.getEmoticonsByCateId(this, categoryId, false, new SSDataProvider.UIEmoticons4NorCateListener() {
                @Override
                public void onFail(@Nullable ServerErrorTypes types) {
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> list) {
                    // An empty category result goes through onFail(null), so empty data and a
                    // server error both show the retry view.
                    if (list == null || list.size() == 0) {
                        onFail(null);
                    } else {
                        populateFreeTabs(list);
                    }
                }
            });
        } else {
            // The paid path needs a user. Without one it shows the login view and stops before any
            // request is made.
            if (!UserInfoManager.isLogin()) {
                loginView.setVisibility(View.VISIBLE);
                return;
            }

            SSDataProvider.INSTANCE.getEmoticons4UserPayed(this, true, new SSDataProvider.UIEmoticons4NorCateListener() {
                @Override
                public void onFail(@Nullable ServerErrorTypes types) {
                    // A failed fetch of paid packages still builds the favorites tab, rather than
                    // showing the error view.
                    populateTabs(new ArrayList<>());
                }

                @Override
                public void onSuccess(@NotNull ArrayList<UIEmoticonPackageWithEmoticon> list) {
                    populateTabs(list);
                }
            });
        }
    }

    private void clearTabContainer() {
        tabContainer.setVisibility(View.VISIBLE);
        tabContainer.removeAllViews();

    }

    /**
     * The integer arithmetic truncates. For a screen width of 1080 px, 1080 * 13 / 100 = 14040 /
     * 100 = 140.
     */
    private final int tabBarHeight = ScreenConstants.getScreenWidth() * 13 / 100;

    /**
     * A missing "id" extra gives 0, which takes the login-gated paid path. Both empty-state views
     * are hidden before loading, so a view left from an earlier intent does not remain on screen.
     */
    void handleIntent(Intent intent) {
        categoryId = intent.getIntExtra("id", 0);
        categoryName = intent.getStringExtra("name");
        titleView.setText(categoryName);
        errorView.setVisibility(View.GONE);
        loginView.setVisibility(View.GONE);
        loadPackages();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notify_dialog_activity);
        settingsButton = findViewById(R.id.iv_right);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotifyDialogActivity.this, SetActivity.class);
                startActivity(intent);
            }
        });
        errorView = findViewById(R.id.ll_nonet_empty);
        loginView = findViewById(R.id.ll_notlogin_empty);
        tabContainer = findViewById(R.id.rl_notify_bottomTab);

        // This shows the bottom tab container and removes any children it already has.
        clearTabContainer();

        titleView = findViewById(R.id.tv_center);
        errorView.setVisibility(View.GONE);
        loginView.setVisibility(View.GONE);
        // The retry button hides the error view and reloads with the categoryId from the last
        // intent.
        errorView.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorView.setVisibility(View.GONE);
                loadPackages();
            }
        });
        // The tab layout and pager must be looked up before handleIntent. The load callbacks and
        // populate methods use them, and titleView must already be set for the title text.
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_page);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Print.d("sqc", "NotifyDialogActivity  onNewIntent: ");
        // A new intent delivered to an existing instance reloads the screen with that intent's id
        // and name.
        handleIntent(intent);
    }

    /**
     * Does the same recoloring as the anonymous listeners in the populate methods, but through a
     * stored activity reference.
     */
    static class TabImageListener  implements TabLayout.OnTabSelectedListener {
        /**
         * updateTabImage dereferences this field, so it must be assigned before the listener
         * receives events. Any exception there is caught and printed.
         */
        NotifyDialogActivity activity;



        @Override
        public void onTabSelected(TabLayout.Tab tab) {
             updateTabImage(tab, true);
             }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
                updateTabImage(tab, false);
            }


        @Override
        public void onTabReselected(TabLayout.Tab tab) {

            }

        void updateTabImage(TabLayout.Tab tab, boolean flag) {
                try {
                    View view = tab.getCustomView();
                    int pos = tab.getPosition();
                    activity.pagerAdapter.setTabImage(pos, flag, false, view);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
    }
}
