/*
 * Search screen with a query box above four tabbed ViewPager pages: a resource search, a
 * social-post search, an emoticon-only search and a cartoon-only search. All four pages start from
 * the "content" intent extra. Submitting a query saves it as a recent word and hands it to every
 * page. The resource page can send a chosen word back through onChangeSearchKeyWord, which puts it
 * in the box. Back press and destroy both go through backToEntryActivity, which releases the
 * billing helper, hides the keyboard and finishes. Create and destroy also set flags on
 * application-wide objects.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.fragment.BaseSearchFragment;
import com.raltanor.headportrait.emoticon.fragment.anewfragment.SSSearchCEFragment;
import com.raltanor.headportrait.emoticon.fragment.anewfragment.SSSearchCartoonFragment;
import com.raltanor.headportrait.emoticon.fragment.anewfragment.SSSearchEmoticonFragment;
import com.raltanor.headportrait.emoticon.fragment.socials.SocialSearchFragment;
import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.emoticon.operate.EmoticonRequestManager;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonSaveDialogRenderCallback;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.utils.StatusBarUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索页面
 */
public class EmoticonSearchActivity extends com.raltanor.common.activity.BaseActivity implements
        SSSearchCEFragment.ChangeSearchKeyWordListerner {
    private FrameLayout parentlayout;
    public String currentShowSearchWord;
    private Toolbar toolbar;
    private SearchView searchView; // 搜索框
    private final static String TAG = "EmoticonSearchActivity";
    public enum Function {
        favourite,
        gifView
    }

    private SearchPagerAdapter fragmentAdapter;
    private ViewPager viewPager;
    /**
     * List order is the page index and must match the title array in getPageTitle. It is filled in
     * initView.
     */
    List<BaseMainFragment> fragmentList;
    private LinearLayout search_result_layout; // 搜索内容layout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            super.onCreate(savedInstanceState);
        }else {
            super.onCreate(null);
        }
        // Keeps the soft keyboard hidden when the window first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.emoticon_search_layout);
        StatusBarUtil.setWhiteStatusBar(this);
        Util.searchPageOpened = true;
        CrashApplicationLike.getInstance().appVersion = "6";
        // Clears isSelectedSearch on every head entry, so no head starts out selected on this
        // screen.
        for (int i = 0; i < HeadManager.getInstance().getHeadInfos().size(); i++) {
            HeadManager.getInstance().getHeadInfos().get(i).isSelectedSearch = false;
        }
        initView();
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Print.i(TAG, "", "EmoticonSearchActivity....onDestroy");
        // On leaving, marks the application object ready and sets its version string again.
        CrashApplicationLike.getInstance().isReady = true;
        CrashApplicationLike.getInstance().appVersion = "6";
        // This runs after super.onDestroy, so the exit steps run here as well as on back press.
        backToEntryActivity();
    }

    /** Renders an emoticon with the user's head for the save dialog open on this screen. */
    public void renderForSaveDialog(EmoticonBean bean, String path, boolean isBuiltIn,
                                    EmoticonSaveDialogRenderCallback callback) {
        EmoticonDownloadManager.renderForSaveDialog(this, bean, path, isBuiltIn, callback);
    }

    /**
     * The index must be below fragmentList.size(): 0 the resources, 1 the social posts, 2 the emoticons, 3 the cartoons.
     */
    public void switchToPage(int i) {
        viewPager.setCurrentItem(i);
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.searchView);
        // The extra may be null or empty. Only a non-empty value is saved as a recent search word.
        String searchText = getIntent().getStringExtra("content"); // 搜索内容
        if(!TextUtils.isEmpty(searchText)){
            EmoticonRequestManager.saveEmoticonRecentSearchWord(searchText);
        }
        fragmentList = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Pages are added in tab order: resource, social, emoticon, cartoon.
        BaseSearchFragment fragmentResourceSearch = new SSSearchCEFragment();
        fragmentResourceSearch.setSearchText(searchText);
        fragmentList.add(fragmentResourceSearch);
        // The second page searches the social posts for the same words.
        SocialSearchFragment socialSearchFragment = new SocialSearchFragment();
        Bundle args = new Bundle();
        args.putInt("compositionId", 0);
        args.putString("resourceCode", "0");
        // A null search text reaches the social page as an empty string.
        args.putString("searchContent", searchText == null ? "" : searchText);
        socialSearchFragment.setArguments(args);
        fragmentList.add(socialSearchFragment);
        // The per-type pages: the emoticons alone (an empty result turns to the posts), then the cartoons alone.
        BaseSearchFragment emoticonSearch = new SSSearchEmoticonFragment();
        emoticonSearch.setSearchText(searchText);
        fragmentList.add(emoticonSearch);
        BaseSearchFragment cartoonSearch = new SSSearchCartoonFragment();
        cartoonSearch.setSearchText(searchText);
        fragmentList.add(cartoonSearch);
        // The adapter reads fragmentList directly, so the list must be complete before this point.
        fragmentAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        
        // With no starting text, the box takes focus so the user can type right away.
        if(TextUtils.isEmpty(searchText)){
            searchView.requestFocus();
        }
        searchView.setIconifiedByDefault(false);
        // Passing false fills the box without firing onQueryTextSubmit.
        searchView.setQuery(searchText, false);
        // search_plate is the AppCompat view behind the text field. Making its background
        // transparent removes the underline. The lookup is null-checked.
        View underline = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        if (underline != null) {
            underline.setBackgroundColor(Color.TRANSPARENT);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Empty submits only drop focus. Returning true consumes the event so SearchView
                // runs no default submit action.
                searchView.clearFocus();
                if (TextUtils.isEmpty(s)) {
                    return true;
                }
                EmoticonRequestManager.saveEmoticonRecentSearchWord(s);
                // Search fragments get search(s) and the social page gets updateSearchContent(s).
                // Pages of any other type are skipped.
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof BaseSearchFragment) {
                        BaseSearchFragment fragmentResourceSearch = (BaseSearchFragment) fragment;
                        fragmentResourceSearch.search(s);
                    } else if (fragment instanceof SocialSearchFragment) {
                        SocialSearchFragment fragmentResourceSearch = (SocialSearchFragment) fragment;
                        fragmentResourceSearch.updateSearchContent(s);
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to SearchView. Nothing is searched until submit.
                return false;
            }
        });
        // A failure while wiring the toolbar is logged and ignored, which leaves the back arrow
        // without a listener.
        try {
            parentlayout = findViewById(R.id.parentlayout);
            search_result_layout = findViewById(R.id.search_result_layout);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores repeated taps until restoreClickableState clears the flag 1000 ms
                    // later.
                    if (clicked) return;
                    clicked = true;
                    EventManager.instance.recordEvent(EventTypes.EmotionSearch_Btn_Back);
                    restoreClickableState(v);
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shared by the navigation listener and restoreClickableState.
     */
    private boolean clicked = false;

    private void restoreClickableState(View view){
        // The reset runs on the UI thread through the view's queue.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        },1000);
    }


    /**
     * Both back press and onDestroy reach this, so one exit runs these steps more than once.
     */
    public void backToEntryActivity() {
        BillingUtil.releaseHelper();
        hideSoftInput(searchView);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity, and the call below then does the exit cleanup.
        super.onBackPressed();
        backToEntryActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items, so the menu stays empty.
        return true;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        // A null view is ignored. The keyboard is hidden only if the input method is active.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    class SearchPagerAdapter extends FragmentStatePagerAdapter {


        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by position in the same order as fragmentList. A position above 3
            // would throw ArrayIndexOutOfBoundsException.
            return getString(new int[]{R.string.search_tab_material, R.string.search_tab_mojiworld, R.string.search_tab_emoticons,
                    R.string.search_tab_cartoons}[position]);
        }

    }


    @Override
    public void onChangeSearchKeyWord(@NotNull String searchKeyWord) {
        // Only fills the box and drops focus. The pages are not searched again here.
        searchView.setQuery(searchKeyWord, false);
        searchView.clearFocus();
    }
}
