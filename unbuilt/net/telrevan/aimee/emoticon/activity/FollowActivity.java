/*
 * Shows a user's following and follower lists as two tabs over a ViewPager. onCreate reads
 * "follow", "name" and "userId" from the intent, builds both fragments for that userId, and opens
 * the second tab when "follow" is "1". Tab views are inflated by FollowPagerAdapter, which also
 * restyles them on selection and serves pages from the activity's fragmentList. Both the back
 * layout and the toolbar's left action finish the activity.
 */
package net.telrevan.aimee.emoticon.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.emoticon.activity.ui.home.MyTabLayout;
import net.telrevan.aimee.emoticon.fragment.follow.FollowerFragment;
import net.telrevan.aimee.emoticon.fragment.follow.FollowingFragment;
import com.raltanor.headportrait.utils.StatusBarUtil;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.view.CustomToolbar;

public class FollowActivity extends BaseActivity {

    private CustomToolbar titleViewTemp;
    private RelativeLayout rl_back;
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Page order: index 0 is the following list and index 1 the follower list, matching the tab
     * order.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FollowPagerAdapter followPagerAdapter;
    private String follow;
    private String name;
    /**
     * Read from the "userId" extra, defaulting to 0 when absent, and passed to both fragments.
     */
    private int userId;

    /**
     * The fragments are added before the adapter is attached, because getCount and getItem read
     * fragmentList directly. Custom tab views are set after the tabs are linked to the pager, and
     * curIndex 0 makes the first tab start in the selected style.
     */
    private void initViewPager() {
        List<String> tabTitles = new ArrayList<>();
        Fragment followingFragment = new FollowingFragment(userId);
        Fragment followerFragment = new FollowerFragment(userId);
        fragmentList.add(followingFragment);
        fragmentList.add(followerFragment);
        tabTitles.add(getString(R.string.userpage_following_title_singular));
        tabTitles.add(getString(R.string.userpage_follower_title_plural));
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab myTab = tabLayout.newTab();
            tabLayout.addTab(myTab.r(tabTitles.get(i)));
        }
        followPagerAdapter = new FollowPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(followPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = followPagerAdapter.getTabView(i, 0);
            tab.setCustomView(view);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Restyles the tab's custom view; any exception is printed instead of thrown.
            void setTabSelectState(TabLayout.Tab tab, boolean select) {
                try {
                    View view = tab.getCustomView();
                    final boolean havedhinttips = false;
                    final int position = tab.g();
                    followPagerAdapter.setTabImage(position, select, havedhinttips, view);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_indicator);
        StatusBarUtil.setWhiteStatusBar(this);
        follow = getIntent().getStringExtra("follow");
        name = getIntent().getStringExtra("name");
        // A missing extra yields 0.
        userId = getIntent().getIntExtra("userId", 0);
        titleViewTemp = (CustomToolbar) findViewById(R.id.titleViewTemp);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tabLayout = (MyTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Must run before setCurrentItem, since the pager has no adapter until then.
        initViewPager();

        // "1" opens the follower page; other values keep page 0, the following list.
        if (follow.equals("1")) {
            viewPager.setCurrentItem(1);
        }
        // Back layout and the toolbar's left action both just finish the activity.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleViewTemp.setTitle(name);
        // Only the left action does anything; the right and share actions are empty.
        titleViewTemp.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                finish();
            }

            @Override
            public void setRightViewListener() {
            }
            @Override
            public void setRightViewShareListener() {

            }

        });
    }

    class FollowPagerAdapter extends FragmentStatePagerAdapter {
        List<String> titles;

        public FollowPagerAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            titles = titleList;
        }

        /**
         * No pager titles; labels come from the custom tab views.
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
         * Inflates a fresh tab view and styles it selected only when i equals curIndex.
         */
        public View getTabView(int i, int curIndex) {
            //自定义tabview
            View tabView = LayoutInflater.from(FollowActivity.this).inflate(R.layout.mine_tablayout_item, null);
            final boolean havedhinttips = false;

            setTabImage(i, curIndex == i, havedhinttips, tabView);

            return tabView;
        }

        /**
         * Positions past the end of titles are left unchanged. Selection switches the text style
         * and shows the underline, which is GONE otherwise. setTextAppearance(int) needs API 23,
         * hence the NewApi suppression.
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
}
