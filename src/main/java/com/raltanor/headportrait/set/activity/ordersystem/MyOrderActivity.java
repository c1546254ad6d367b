/*
 * Hosts the user's orders as five fragment pages in a ViewPager with a TabLayout: all, payment,
 * ship, receive and evaluate, in that fixed order. onCreate first notifies the static
 * onCreateListener and registers with event logging and the CrashApplicationLike activity list. It
 * then reads the start page from the entry_select extra before initView and initViewPagerData, so
 * the pager opens on that page. currentIndex is shared between setup and the page listener, which
 * stops the page being left and starts the new one. onDestroy removes the activity from the shared
 * list again.
 */
package com.raltanor.headportrait.set.activity.ordersystem;

import android.app.Activity;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.util.IntentUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.adapter.MyFragmentPagerAdapter;
import com.raltanor.headportrait.set.fragment.AllOrderFragment;
import com.raltanor.headportrait.set.fragment.EvaluateFragment;
import com.raltanor.headportrait.set.fragment.PaymentFragment;
import com.raltanor.headportrait.set.fragment.ReceiveFragment;
import com.raltanor.headportrait.set.fragment.ShipFragment;
import com.raltanor.utils.Print;

import java.util.ArrayList;

public class MyOrderActivity extends BaseAppCompatActivity {
    public static final String TAG = "MyOrderActivity";
    /**
     * Order matters: a position in this list is at once the pager page, the tab index and the
     * entry_select value.
     */
    public ArrayList<Fragment> fragmentList;
    /**
     * Page selected most recently. It starts from the entry_select extra, or 0 if the extra is
     * absent.
     */
    public int currentIndex;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private int offset = 0;
    private int scrollViewWidth = 0;
    private Toolbar toolbar;
    /**
     * Static, so one listener is shared by all instances. When non-null it is called at the start
     * of every onCreate, before the layout is set.
     */
    public static IntentUtil.OnCreateListener onCreateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCreateListener != null) {
            onCreateListener.onCreated();
        }
        MCEventManager.inst.StartEventLog();
        MCEventManager.inst.ActivityCreate(this.getClass());
        CrashApplicationLike.getInstance().addActivity(this);
        setContentView(R.layout.my_order_activity);
        initData();
        initView();
        initViewPagerData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    private void initData() {
        // Must run before initViewPagerData, which uses currentIndex to choose the first page and
        // its tab colour.
        currentIndex = getIntent().getIntExtra("entry_select", 0);
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MCEventManager.inst.EventLog(EventTypes.MyOrder_Btn_Back);
                // The toolbar back button also finishes every PersonalCenterActivity still in the
                // shared activity list before closing this screen.
                for (Activity activity : CrashApplicationLike.activities) {
                    if (activity instanceof PersonalCenterActivity) {
                        activity.finish();
                    }
                }
                MyOrderActivity.this.finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tablayoutState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returning true consumes every toolbar menu click without any other action.
            return true;
        }

    };

    private void tablayoutState() {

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

            void setTabSelectState(TabLayout.Tab tab, boolean isSelect) {

            }
        });
    }

    private void initViewPagerData() {
        fragmentList = new ArrayList<>();
        AllOrderFragment allOrderFragment = new AllOrderFragment();
        PaymentFragment paymentFragment = new PaymentFragment();
        ShipFragment shipFragment = new ShipFragment();
        ReceiveFragment receiveFragment = new ReceiveFragment();
        EvaluateFragment evaluateFragment = new EvaluateFragment();
        fragmentList.add(allOrderFragment);
        fragmentList.add(paymentFragment);
        fragmentList.add(shipFragment);
        fragmentList.add(receiveFragment);
        fragmentList.add(evaluateFragment);
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // false jumps straight to the start page without scrolling. The page listener is attached
        // only afterwards, so it is not called for this first selection.
        viewpager.setCurrentItem(currentIndex, false);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        setTabColor(currentIndex);
        // setupWithViewPager builds one tab per adapter page, so the titles are set after it. They
        // are set by index, matching fragmentList's order; with five pages, tab 3 gets
        // wait_receive.
        tabLayout.setupWithViewPager(viewpager);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (i == 0) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.all_order));
            } else if (i == 1) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.wait_payment));
            } else if (i == 2) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.wait_production));
            } else if (i == 3) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.wait_receive));
            } else if (i == 4) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.wait_evaluate));
            }
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // fragmentList.get(currentIndex) is still the page being left, so onStop is called on
            // it before currentIndex moves. onStart is called directly on the new page only if it
            // is already added; for example, swiping from 0 to 1 stops fragment 0 and starts
            // fragment 1.
            setTabColor(position);
            fragmentList.get(currentIndex).onStop();
            currentIndex = position;
            if (fragmentList.get(position).isAdded()) {
                Print.d("MyOrderActivity", TAG, "isAdded" + currentIndex);
                fragmentList.get(position).onStart();
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity call from onCreate, so later loops over the shared list, such as
        // the toolbar back handler, no longer see this instance.
        CrashApplicationLike.activities.remove(this);
        super.onDestroy();
        MCEventManager.inst.ActivityDestroy(this.getClass());
    }

    private void setTabColor(int position) {
    }
}
