/*
 * Drives the emoticon home screen: a ViewPager of category pages with a horizontal RecyclerView as
 * its tab strip, a subscription banner, and a search overlay above the toolbar. initView binds the
 * views through findWeight, and initData then fetches categories from SSDataProvider.
 * initThemeData builds fragmentList in the same order as themeBeans, so one index addresses a tab,
 * a bean and a page. Tab clicks and swipes both reach MyOnPageChangeListener, which keeps
 * currentIndex, the tab highlight and lazy loading in step. The search overlay opens in two
 * chained animations, a circular reveal and then history list growth, and closes by collapsing the
 * list and reversing the reveal.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity
import com.raltanor.headportrait.emoticon.activity.HomeHistoryAdapter
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.adapter.FragmentAdapter
import com.raltanor.headportrait.emoticon.fragment.DailyNewListFragment
import com.raltanor.headportrait.emoticon.fragment.RandomCaricatureListFragment
import com.raltanor.headportrait.emoticon.fragment.anewfragment.SSReconmmendFragment
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.utils.Util

import java.util.ArrayList

/**
 * Implements OnEditorActionListener itself so that onEditorAction handles the IME search key of
 * the search EditText.
 */
class EmoticonScrollingFragment : BaseMainFragment(), TextView.OnEditorActionListener {
    /**
     * initViewPager checks this for null, so repeated theme loads add no further page listener.
     */
    internal var myOnPageChangeListener: MyOnPageChangeListener? = null
    /**
     * Debounce flag for tab clicks. A click sets it and restoreClickableState clears it 1000 ms
     * later, so clicks inside that window are ignored.
     */
    private var clicked: Boolean = false
    /**
     * Returns the layout that findWeight searches for every view id.
     */
    override fun getLayoutID(): Int {
        return R.layout.fragment_home
    }

    /**
     * Binds every view of the layout; each cast throws if an id is missing or has another type. It
     * also installs the toolbar as the activity's action bar, so initActivity must already have
     * set activity. The navigation icon and a tap anywhere on the toolbar both open the search
     * overlay.
     */
    private fun findWeight() {
        viewPager = getThisView().findViewById<View>(R.id.viewPager) as ViewPager
        tabLayout = getThisView().findViewById<View>(R.id.tabLayout) as RecyclerView
        toolbar = getThisView().findViewById<View>(R.id.toolbar) as Toolbar
        activity.setSupportActionBar(toolbar)
        toolbar.setOnMenuItemClickListener(onMenuItemClick)
        toolbar.setNavigationOnClickListener { openSearchBar() }
        toolbar.setOnClickListener { openSearchBar() }
        cltpp = getThisView().findViewById<View>(R.id.cltpp) as CoordinatorLayout
        // initView lays the window out fullscreen, so this top padding of the status bar height
        // keeps content below the status bar; the search overlay gets the same padding.
        cltpp.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
        appBarLayout = getThisView().findViewById<View>(R.id.appBarLayout) as AppBarLayout
        llt_bbparent = getThisView().findViewById<View>(R.id.llt_bbparent) as RelativeLayout
        img_bbclose = getThisView().findViewById<View>(R.id.img_bbclose) as ImageView
        llt_bb = getThisView().findViewById<View>(R.id.llt_bb) as LinearLayout


        homesearch_rlt_parent = getThisView().findViewById<View>(R.id.homesearch_rlt_parent) as RelativeLayout
        homesearch_rlt_parent.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
        homesearch_bg = getThisView().findViewById(R.id.homesearch_bg)

        homesearch_llt_parent = getThisView().findViewById<View>(R.id.homesearch_llt_parent) as LinearLayout
        homesearch_back = getThisView().findViewById<View>(R.id.homesearch_back) as ImageView
        homesearch_et = getThisView().findViewById<View>(R.id.homesearch_et) as EditText
        homesearch_llt_bottom = getThisView().findViewById<View>(R.id.homesearch_llt_bottom) as LinearLayout
        homesearch_lv = getThisView().findViewById<View>(R.id.homesearch_lv) as RecyclerView

    }

    /**
     * Parallel to themeBeans: the fragment at index i shows the category at index i, and
     * initThemeData rebuilds both together.
     */
    private var fragmentList: ArrayList<Fragment> = ArrayList()
    private var themeBeans: ArrayList<SSEmoticonThemeBean> = ArrayList()
    /**
     * Index of the selected page. onPageSelected compares the new position with it to pick the
     * scroll direction before overwriting it, and initViewPager starts on it.
     */
    private var currentIndex: Int = 0
    private lateinit var viewPager: ViewPager
    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: RecyclerView
    private var tabItemAdapter: TabItemAdapter? = null
    private var fragmentAdapter: FragmentAdapter? = null


    lateinit var cltpp: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var llt_bb: LinearLayout
    private lateinit var llt_bbparent: RelativeLayout
    private lateinit var img_bbclose: ImageView

    private lateinit var homesearch_rlt_parent: RelativeLayout
    private lateinit var homesearch_llt_parent: LinearLayout
    private lateinit var homesearch_back: ImageView
    private lateinit var homesearch_et: EditText
    private lateinit var homesearch_bg: View
    private lateinit var homesearch_llt_bottom: LinearLayout
    private lateinit var homesearch_lv: RecyclerView
    var homeHistoryAdapter: HomeHistoryAdapter? = null
    private var only_wifi = false
    lateinit var activity: MainHomeActivity
    /**
     * When this is 1, initView jumps once to the daily new page and then resets it to 0.
     */
    var jumptype = 0

    override fun initActivity() {
        // The host must be MainHomeActivity; otherwise the cast throws, and findWeight and every
        // later method use this field.
        activity = getActivity() as MainHomeActivity
    }

    override fun initView() {
        //设置状态栏
        val window = activity.window
        // Draws content under the status bar; the paddings set in findWeight compensate for this.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.LTGRAY
        setHasOptionsMenu(true)
        // findWeight must run before initSearch and the adapter setup, because both use the
        // lateinit views it assigns.
        findWeight()
        initSearch()
        appBarLayout.setBackgroundResource(R.drawable.emoticon_home_header_shape)
        tabItemAdapter = TabItemAdapter(activity)
        tabLayout.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        tabLayout.adapter = tabItemAdapter

        tabItemAdapter!!.setOnItemClickListener(object : TabItemAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(position: Int) {
                // Ignores clicks until restoreClickableState clears the flag. The jump has no
                // smooth scroll, and onPageSelected then handles the highlight and loading.
                if (clicked) return
                clicked = true
                viewPager.setCurrentItem(position, false)
                restoreClickableState()

            }
        })

        // The close icon hides the banner. resetBannerInfo also hides it for subscribers.
        img_bbclose.setOnClickListener { llt_bbparent.visibility = View.GONE }
        llt_bb.setOnClickListener {
            activity.showSubscriptionWindow()
        }
        // toDailyNew also stores currentIndex = 1, which initViewPager uses as its starting page.
        if (jumptype == 1) {
            toDailyNew()
            jumptype = 0
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment collapses the search overlay so that it is closed when the fragment
        // shows again.
        if (hidden) {
            showSearchLayout(false)
        }
    }

    override fun initData() {
        initThemeData()
    }

    private fun initThemeData() {
        SSDataProvider.getEmoticonCates(activity, object : SSDataProvider.EmoticonCatesGetListerner {
            override fun onSuccess(objects: ArrayList<SSEmoticonThemeBean>) {
                // The three local tabs are added only when the server returns categories. Each one
                // is inserted at index 0, so the final order is comicgif (-14), daily new (-6),
                // the search-hint tab (-3), then the server list. For example, 5 server items give
                // 8 tabs, with daily new at index 1 as toDailyNew expects.
                if (!objects.isEmpty()) {
                    val bean = SSEmoticonThemeBean()
                    bean.name = resources.getString(R.string.search_hint)
                    bean.id = -3
                    objects.add(0, bean)

                    val bean1 = SSEmoticonThemeBean()
                    bean1.name = "daily new"
                    bean1.id = -6
                    objects.add(0, bean1)

                    val bean2 = SSEmoticonThemeBean()
                    bean2.name = "comicgif"
                    bean2.id = -14
                    objects.add(0, bean2)
                }
                // An empty result skips the block below, so no tabs or pages are built.
                themeBeans = objects
                if (themeBeans != null && themeBeans.size > 0) {
                    fragmentList = ArrayList()
                    // The tab strip highlights currentIndex, which matches the page initViewPager
                    // selects.
                    tabItemAdapter!!.setList(themeBeans, currentIndex)
                    for ((pos, item) in themeBeans.withIndex()) {
                        // Each bean stores its own position, so the page, tab and fragment indexes
                        // agree.
                        item.page = pos
                        //创建fragment
                        if (item.id == -14) {
                            fragmentList.add(RandomCaricatureListFragment.newInstance(item, pos))
                        } else if (item.id == -6) {
                            //daily new
                            fragmentList.add(DailyNewListFragment.newInstance(item, pos))
                        } else {
                            val rf = SSReconmmendFragment()
                            rf.setPageArgs(pos, item.id)
                            fragmentList.add(rf)
                        }
                    }
                    initViewPager()
                }
            }
        })
    }

    private fun initViewPager() {
        // Pages are managed by childFragmentManager, which ties them to this fragment's lifecycle.
        fragmentAdapter = FragmentAdapter(activity, childFragmentManager,
                fragmentList, themeBeans)
        viewPager.adapter = fragmentAdapter
        // There is no smooth scroll, so the starting page appears directly; after toDailyNew that
        // is index 1.
        viewPager.setCurrentItem(currentIndex, false)
        if (null == myOnPageChangeListener) {
            myOnPageChangeListener = MyOnPageChangeListener()
            viewPager.addOnPageChangeListener(MyOnPageChangeListener())
        }
    }

    private fun restoreClickableState() {
        // Re-enables tab clicks one second after the last accepted click.
        tabLayout.postDelayed({ clicked = false }, 1000)
    }

    /**
     * When the search overlay is visible, this closes it and returns false. It returns true only
     * while the overlay is hidden.
     */
    override fun canBack(): Boolean {
        if (homesearch_rlt_parent.visibility == View.VISIBLE) {
            //关闭浮层
            closeSearchBar(false)
            return false
        }
        return true
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Runs for swipes and for tab clicks. It compares position with the previous currentIndex
         * and scrolls the tab strip one tab past the selection in the direction of travel, so the
         * next tab stays visible.
         */
        override fun onPageSelected(position: Int) {
            val bean = themeBeans[position]
            // tab to scroll into view: the neighbour in the direction of travel
            var scrollIndex: Int
            // Example with 10 tabs: moving from 3 to 5 scrolls to 6; moving from 8 to 9 gives 10,
            // clamped to 9; moving left from 1 to 0 gives -1, clamped to 0. Equal positions take
            // the left branch.
            if (position > currentIndex) {
                //right
                scrollIndex = position + 1
                if (scrollIndex == themeBeans.size) scrollIndex = position
            } else {
                //left
                scrollIndex = position - 1
                if (scrollIndex < 0) scrollIndex = 0
            }
            // This is called before currentIndex is overwritten, so the adapter receives both the
            // old and the new position.
            tabItemAdapter!!.setCurrentId(currentIndex, position)
            currentIndex = position
            // currentIndex now equals the selected position, so this requests the page that is
            // already selected.
            viewPager.setCurrentItem(currentIndex, true)
            val layoutManager = tabLayout.layoutManager
            layoutManager!!.scrollToPosition(scrollIndex)
            // Loads the selected page lazily, and only once that page is attached. Any exception,
            // including a missing arguments bundle hit by the !! below, is printed and ignored, so
            // the page switch is not interrupted.
            try {
                if (fragmentList != null) {
                    val f = fragmentList[currentIndex]
                    if (f.isAdded) {
                        val themeId = f.arguments!!.getInt("THEME_ID")
                        if (f is SSReconmmendFragment) {
                            f.loadDataIfEmpty(true)
                        } else if (f is DailyNewListFragment) {
                            f.loadIfEmpty()
                        } else if (f is RandomCaricatureListFragment) {
                            f.loadIfEmpty()
                        }
                        // Logs the theme id of each attached page the user lands on.
                        FBEvent.logEvent(FBEventTypes.Home_CategoryName, themeId.toString())
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * Runs after login or subscription changes. It updates the banner, then tells every attached
     * page to refresh its adapter; pages that are not added are skipped.
     */
    fun reloadDataWhenLoginOrVipChanged() {
        resetBannerInfo()
        for (fragment in fragmentList) {
            if (fragment != null && fragment.isAdded) {
                val themeId = fragment.arguments!!.getInt("THEME_ID")
                if (fragment is SSReconmmendFragment) {
                    //推荐
                    fragment.refreshAdapter()
                } else if (fragment is RandomCaricatureListFragment) {
                    //caricature
                    fragment.refreshAdapter()
                } else if (fragment is DailyNewListFragment) {
                    fragment.refreshAdapter()
                }
            }
        }

    }

    internal fun resetBannerInfo() {

        if (GoogleSubscriptionUtil.isSubscribed()) {
            llt_bbparent.visibility = View.GONE
        }
        // The bounds check covers the time before themes load, when fragmentList is empty. Only a
        // current caricature page has its adapter cleared.
        if (fragmentList != null && currentIndex < fragmentList.size) {
            //Find the fragment
            val fragment = fragmentList[currentIndex]
            if (fragment.isAdded) {
                if (fragment is RandomCaricatureListFragment) {
                    //caricature
                    fragment.clearAdapter()
                }
            }
        }
    }

    internal fun initSearch() {
        // Wires the overlay. Picking a history entry closes the overlay, hides the keyboard at
        // once, then searches that entry. The back icon and the dimmed background close the
        // overlay and leave the keyboard to the end of the reverse reveal.
        homesearch_lv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        homeHistoryAdapter = HomeHistoryAdapter(activity)
        homeHistoryAdapter!!.setOnItemClickListener { content -> //历史记录
            closeSearchBar(true)
            gotoSearch(content)
        }
        homesearch_lv.adapter = homeHistoryAdapter
        homesearch_et.setOnEditorActionListener(this)
        homesearch_back.setOnClickListener { closeSearchBar(false) }
        homesearch_bg.setOnClickListener { closeSearchBar(false) }

    }

    /**
     * Opening starts with the reveal, which chains into the history list. Closing starts with the
     * history list, which then starts the reverse reveal.
     */
    internal fun showSearchLayout(show: Boolean) {
        if (show) {
            showSearchBar(show)
        } else {
            showHistoryList(show)
        }
    }


    /**
     * Sizes the history area and fades the background. Opening grows the list from 0 to min(4,
     * entries) rows of Util.dip2px(activity, 46f) each over 300 ms; with 6 saved entries it stops
     * at 4 rows, and with 2 entries it stops at 2. Closing sets the height to 0 at once and starts
     * the reverse reveal.
     */
    internal fun showHistoryList(show: Boolean) {
        if (show) {
            val size = homeHistoryAdapter!!.beans.size
            val h = Math.min(4, size) * Util.dip2px(activity, 46f);
            val target = if (show) 0 else h;
            val end = if (show) h else 0;
            var valueAnimator = ValueAnimator.ofInt(target, end);
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.duration = 300
            valueAnimator.addUpdateListener { animation ->
                val value = animation.getAnimatedValue() as Int
                homesearch_llt_bottom.layoutParams.height = value
                homesearch_llt_bottom.requestLayout()
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!show) showSearchBar(false);
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            valueAnimator.start()
        } else {
            homesearch_llt_bottom.layoutParams.height = 0
            homesearch_llt_bottom.requestLayout()
            showSearchBar(false);
        }

        // The background fades from 0 to 1 or from 1 to 0 over 300 ms. On close it becomes
        // INVISIBLE only after the fade ends; on open the code below makes it VISIBLE immediately.
        val start = if (show) 0f else 1f;
        val end1 = if (show) 1f else 0f;
        val alphaAnimation = AlphaAnimation(start, end1);
        alphaAnimation.setDuration(300)
        homesearch_bg.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show) {
                    homesearch_bg.visibility = View.INVISIBLE;
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })

        if (show) {
            homesearch_bg.visibility = View.VISIBLE;
        }

    }

    internal fun showSearchBar(show: Boolean) {
        showSearchBarWithAnim(show)
    }

    /**
     * Circular reveal of the search bar. Its centre is x = dip2px(10) and y = half the toolbar
     * height minus dip2px(5), and its full radius is the screen width minus dip2px(90).
     */
    internal fun showSearchBarWithAnim(show: Boolean) {
        val sx = ScreenConstants.getScreenWidth() - Util.dip2px(activity, 90f);
        val sy = Util.dip2px(activity, 10f)
        val cy = toolbar.height / 2 - Util.dip2px(activity, 5f);


        val valueAnimator: Animator
        if (show) {
            valueAnimator = ViewAnimationUtils.createCircularReveal(homesearch_llt_parent,
                    sy, cy, 0f, sx.toFloat())
        } else
            valueAnimator = ViewAnimationUtils.createCircularReveal(homesearch_llt_parent,
                    sy, cy, sx.toFloat(), 0f)

        valueAnimator.duration = 300;
        valueAnimator.interpolator = DecelerateInterpolator()
        // On open, the history list expands only after the reveal ends. On close, the overlay
        // becomes INVISIBLE and the keyboard hides only after the radius has shrunk to 0.
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (show) {
                    showHistoryList(true);
                } else {
                    super.onAnimationEnd(animation)
                    homesearch_rlt_parent.visibility = View.INVISIBLE;
                    hideKeyBoard()
                }

            }
        })

        // The overlay must be visible for the reveal to show it. On close it stays visible until
        // the end listener hides it.
        if (show) homesearch_rlt_parent.visibility = View.VISIBLE;
        valueAnimator.start();
    }

    /**
     * When hidekeyboard is true, the keyboard is hidden at once instead of waiting for the reverse
     * reveal. The typed text is cleared in either case.
     */
    internal fun closeSearchBar(hidekeyboard: Boolean) {
        showSearchLayout(false);
        //隐藏告诉键盘
        if (hidekeyboard) hideKeyBoard()
        homesearch_et.setText("")
    }

    internal fun openSearchBar() {
        // Reloads history before opening, so the list height computed in showHistoryList uses the
        // current entries.
        homeHistoryAdapter!!.freshDatas();
        showSearchLayout(true)
        openKeyBoard()
    }

    internal fun openKeyBoard() {
        homesearch_et.requestFocus()
        // Focus is requested first so that the soft keyboard attaches to the search field.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(homesearch_et, 0)
    }

    internal fun hideKeyBoard() {
        val imm = homesearch_et!!.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(homesearch_et!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 跳转搜索
     *
     * @return 关闭searchbar
     */
    internal fun gotoSearch(content: String): Boolean {
        // Empty text launches nothing and returns false, which keeps the overlay open in
        // onEditorAction.
        if (TextUtils.isEmpty(content)) return false
        val intent = Intent(activity, EmoticonSearchActivity::class.java)
        intent.putExtra("content", content)
        startActivity(intent)
        return true
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Consumes only the IME search action. It returns true even for an empty query, so the key
        // press triggers nothing else.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (gotoSearch(homesearch_et.text.toString())) {
                closeSearchBar(true)
            }
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun toDailyNew() {
        // Index 1 is the daily new tab in the order initThemeData builds. currentIndex is set as
        // well, so a later initViewPager also starts there.
        currentIndex = 1
        viewPager.setCurrentItem(1, true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes existing items before inflating this screen's menu.
        menu.clear()
        inflater.inflate(R.menu.menu_photo_maker_search, menu)
    }

    private val onMenuItemClick = object : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Only action_setting does anything, and every item click is reported as handled.
            if (item!!.itemId == R.id.action_setting) {
                activity.showSubscriptionWindow()
            }
            return true
        }
    }
}
