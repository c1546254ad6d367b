/*
 * A home screen fragment with three swipeable pages and a search overlay. Tabs sit on a ViewPager
 * whose pages come from fragmentList through FragmentAdapter, and tab selection restyles each
 * tab's custom view. The search overlay opens with a circular reveal that then grows the history
 * list. It closes in reverse: the list collapses and the background fades, then the reveal shrinks
 * and the overlay is hidden. initThemeData uses views bound in findWeight, so initView has to run
 * before initData. fragmentList, currentIndex and fragmentAdapter are shared by the tab, pager,
 * refresh and banner methods.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.raltanor.common.utils.PhUtils
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity
import com.raltanor.headportrait.emoticon.activity.HomeHistoryAdapter
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.activity.ui.home.MyTabLayout
import com.raltanor.headportrait.emoticon.fragment.DailyNewListFragment
import com.raltanor.headportrait.emoticon.fragment.RandomCaricatureListFragment
import com.raltanor.headportrait.emoticon.fragment.anewfragment.SSReconmmendFragment
import com.raltanor.headportrait.set.activity.SetActivityNew
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.utils.Util

/**
 * Implements OnEditorActionListener so the search field's IME search key is routed into
 * onEditorAction below.
 */
class EmoticonScrollingFragmentNew : BaseMainFragment(), TextView.OnEditorActionListener {

    lateinit var activity: MainHomeActivity
    private lateinit var toolbar: Toolbar
    lateinit var cltpp: CoordinatorLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var tabLayout: MyTabLayout
    private lateinit var viewPager: ViewPager
    internal var myOnPageChangeListener: MyOnPageChangeListener? = null
    /**
     * Index of the page the fragment treats as current; toDailyNew and onPageSelected write it,
     * and resetBannerInfo reads it after a bounds check.
     */
    private var currentIndex = 0
    /**
     * Page fragments in tab order, filled in initThemeData; FragmentAdapter takes its count and
     * items straight from this list, so its order must match the titles list.
     */
    private var fragmentList = ArrayList<Fragment>()
    /**
     * When this is 1 at initData time, the pager moves to the daily page at index 1 and the value
     * is reset to 0.
     */
    var jumptype=0
    private var tabItemAdapter: TabItemAdapter? = null
    private var themeBeans = ArrayList<SSEmoticonThemeBean>()
    var homeHistoryAdapter: HomeHistoryAdapter? = null
    private var clicked = false
    private lateinit var iv_vip: ImageView
    private lateinit var iv_settings_button: ImageView
    private lateinit var llt_bb: LinearLayout
    private lateinit var llt_bbparent: RelativeLayout
    private lateinit var img_bbclose: ImageView
    private lateinit var homesearch_lv: RecyclerView
    private lateinit var homesearch_rlt_parent: RelativeLayout
    private lateinit var homesearch_bg: View
    private lateinit var homesearch_llt_parent: LinearLayout
    private lateinit var homesearch_back: ImageView
    private lateinit var homesearch_et: EditText
    private lateinit var homesearch_llt_bottom: LinearLayout
    private var fragmentAdapter: FragmentAdapter? = null


    /**
     * Binds every lateinit view from thisView; any method touching these fields before this runs
     * throws UninitializedPropertyAccessException. It also installs the toolbar as the activity's
     * support action bar.
     */
    private fun findWeight() {
        viewPager = thisView.findViewById(R.id.viewPager)
        tabLayout = thisView.findViewById(R.id.tabLayout)
        toolbar = thisView.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar.setOnMenuItemClickListener(onMenuItemClick)
        iv_vip = thisView.findViewById(R.id.iv_vip)
        iv_settings_button = thisView.findViewById(R.id.iv_settings_button)
        cltpp = thisView.findViewById(R.id.cltpp)
        // Top padding equal to the status bar height keeps content below the status bar, which
        // initView makes transparent.
        cltpp.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
        appBarLayout = thisView.findViewById(R.id.appBarLayout)
        llt_bbparent = thisView.findViewById(R.id.llt_bbparent)
        img_bbclose = thisView.findViewById(R.id.img_bbclose)
        llt_bb = thisView.findViewById(R.id.llt_bb)
        homesearch_rlt_parent = thisView.findViewById(R.id.homesearch_rlt_parent)
        homesearch_rlt_parent.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
        homesearch_bg = thisView.findViewById(R.id.homesearch_bg)
        homesearch_llt_parent = thisView.findViewById(R.id.homesearch_llt_parent)
        homesearch_back = thisView.findViewById(R.id.homesearch_back)
        homesearch_et = thisView.findViewById(R.id.homesearch_et)
        homesearch_llt_bottom = thisView.findViewById(R.id.homesearch_llt_bottom)
        homesearch_lv = thisView.findViewById(R.id.homesearch_lv)

    }

    /**
     * Builds three pages in fixed order, and the titles are added in that same order: index 0
     * random caricatures, 1 daily new, 2 EmoticonsFragment.
     */
    private fun initThemeData() {
        val titles = ArrayList<String>()
        //随机名画
        val randomBean = SSEmoticonThemeBean()
        randomBean.name = "comicgif"
        randomBean.id = -14
        fragmentList.add(RandomCaricatureListFragment.newInstance(randomBean, 0))

        //每日更新
        val dailyBean = SSEmoticonThemeBean()
        dailyBean.name = "daily new"
        dailyBean.id = -6
        fragmentList.add(DailyNewListFragment.newInstance(dailyBean, 1))

        //推荐
        fragmentList.add(EmoticonsFragment())

        //名画图标
        titles.add(getString(R.string.title_comic_gif))
        //每日新表情
        titles.add(getString(R.string.title_daily_news))
        //推荐
        titles.add(getString(R.string.title_recommended))
        for (title in titles) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab.setText(title))
        }
        // The adapter gets the titles, while its page count comes from fragmentList, so both lists
        // must hold three entries.
        fragmentAdapter = FragmentAdapter(childFragmentManager, titles)
        viewPager.apply {
            adapter = fragmentAdapter
            // A limit of 2 keeps both neighbours of the shown page alive, so with three pages all
            // of them stay created.
            offscreenPageLimit = 2
        }
        //将TabLayout和viewpager进行关联
        tabLayout.setupWithViewPager(viewPager)
        //获取tablayout数量
        val count = tabLayout.tabCount
        // Every tab view is built with selectposition 0, so only the first tab starts styled as
        // selected.
        for (index in 0 until count) {
            val tab = tabLayout.getTabAt(index)
            tab!!.setCustomView(fragmentAdapter!!.getTabView(index, 0))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            // Each selection restyles the tab and asks PhUtils for an interstitial. On tab 0,
            // appVersion becomes "0" if any head info is checked, otherwise "6". For example, with
            // three heads and only the second checked, the loop ends with "0". Every other tab
            // sets "6".
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
                PhUtils.showInterstitialAd2(requireActivity())
                if (tab.position == 0) {
                    //当前是随机名画标签
                    CrashApplicationLike.getInstance().appVersion = "6"
                    val size = HeadManager.getInstance().headInfos.size
                    for (i in 0 until size) {
                        if (HeadManager.getInstance().headInfos[i].isChecked) {
                            CrashApplicationLike.getInstance().appVersion = "0"
                        }
                    }
                } else {
                    CrashApplicationLike.getInstance().appVersion = "6"
                }
            }

            // Restyles the tab's custom view. Any exception, such as the !! on a tab without a
            // custom view, is printed and swallowed so the listener keeps working.
            fun setTabSelectState(tab: TabLayout.Tab, state: Boolean) {
                try {
                    val itemView = tab.customView
                    fragmentAdapter!!.setTabImage(tab.position, state, false, itemView!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Posts to the tabLayout's message queue and resets clicked 1000 ms later.
     */
    private fun restoreClickableState() {
        tabLayout.postDelayed({ clicked = false }, 1000)
    }

    /**
     * While the search overlay is visible, this closes it and returns false so back is consumed;
     * otherwise it returns true.
     */
    override fun canBack(): Boolean {
        return if (homesearch_rlt_parent.visibility == View.VISIBLE) {
            closeSearchBar(false)
            false
        } else {
            true
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_emoticon_scrolling_main_new
    }

    override fun initActivity() {
        this.activity = getActivity() as MainHomeActivity
    }

    override fun initData() {
        initThemeData()
        // The jump runs once the pager has its pages, and the flag is cleared, so a later
        // initData does not switch tabs again.
        if(jumptype==1){
            toDailyNew()
            jumptype=0
        }
    }

    /**
     * Clears isChecked on every head info before the views are bound, so selecting tab 0 sets
     * appVersion to "6" until a head is checked again.
     */
    override fun initView() {
        StatusBarUtil.setTransparentStatusBar(activity)
        setHasOptionsMenu(true)
        for (headinfo in HeadManager.getInstance().headInfos) {
            headinfo.isChecked = false
        }
        findWeight()
        initSearch()
        img_bbclose.setOnClickListener { llt_bbparent.visibility = View.GONE }
        llt_bb.setOnClickListener { activity.showSubscriptionWindow() }
        iv_vip.setOnClickListener { activity.showSubscriptionWindow() }
        iv_settings_button.setOnClickListener {
            startActivity(Intent(activity, SetActivityNew::class.java))
        }
    }


    /**
     * Starts the collapse chain through showSearchLayout(false) and clears the typed text. Without
     * isHideKeyBoard the keyboard is still hidden, but only at the end of the circular hide
     * animation.
     */
    internal fun closeSearchBar(isHideKeyBoard: Boolean) {
        showSearchLayout(false)
        if (isHideKeyBoard) {
            hideKeyBoard()
        }
        homesearch_et.setText("")
    }

    /**
     * Tapping a history entry closes the overlay with the keyboard hidden at once, then searches
     * for that entry. The back button and the dim background close it without the immediate hide.
     */
    internal fun initSearch() {
        homesearch_lv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        homeHistoryAdapter = HomeHistoryAdapter(activity)
        homeHistoryAdapter!!.setOnItemClickListener { s ->
            closeSearchBar(true)
            gotoSearch(s)
        }
        homesearch_lv.adapter = homeHistoryAdapter
        homesearch_et.setOnEditorActionListener(this)
        homesearch_back.setOnClickListener { closeSearchBar(false) }
        homesearch_bg.setOnClickListener { closeSearchBar(false) }
    }

    /**
     * TextUtils.isEmpty rejects null or zero-length text and returns false without launching. A
     * single space is not empty and is passed on under the "content" extra.
     */
    internal fun gotoSearch(content: String): Boolean {
        if (TextUtils.isEmpty(content)) {
            return false
        }
        val intent = Intent(activity, EmoticonSearchActivity::class.java)
        intent.putExtra("content", content)
        startActivity(intent)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }


    /**
     * Returns true for every item, so all toolbar menu clicks are consumed; only im_vip triggers
     * an action.
     */
    private val onMenuItemClick = object : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
            when (menuItem!!.itemId) {
                R.id.im_vip -> {
                    activity.showSubscriptionWindow()
                }
            }
            return true
        }
    }


    /**
     * Only IME_ACTION_SEARCH is handled. It returns true even when the text is empty, so the
     * overlay stays open and nothing launches. Other actions return false and get default
     * handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = homesearch_et.text.toString()
            if (gotoSearch(text)) {
                closeSearchBar(true)
            }
            return true
        }
        return false
    }

    /**
     * Uses the search field's window token; HIDE_NOT_ALWAYS asks the system to hide the keyboard
     * unless it was opened explicitly.
     */
    internal fun hideKeyBoard() {
        val imm = homesearch_et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(homesearch_et.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * When the fragment is hidden, this collapses the search overlay so it is not still open when
     * the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            showSearchLayout(false)
        }
    }

    /**
     * Re-checks premium status on every resume, so a purchase made on another screen hides the VIP
     * icon on return.
     */
    override fun onResume() {
        super.onResume()
        if (!PhUtils.isPremium()) {
            iv_vip.visibility = View.VISIBLE
        } else {
            iv_vip.visibility = View.GONE
        }
    }

    /**
     * An inner class, so it reads fragmentList and the outer activity directly. getPageTitle
     * indexes titles without a check, so titles must have at least getCount entries.
     */
    inner class FragmentAdapter(fm: FragmentManager, var titles: List<String>) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * Returns the existing instance held in fragmentList rather than creating a new fragment
         * for the position.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]

        }

        /**
         * Inflates item_main_tab with no parent and styles it as selected only when index equals
         * selectposition.
         */
        fun getTabView(index: Int, selectposition: Int): View {
            val root = LayoutInflater.from(activity).inflate(R.layout.item_main_tab, null)
            val status = selectposition == index
            setTabImage(index, status, false, root)
            return root
        }

        @SuppressLint("NewApi")
        fun setTabImage(index: Int, select: Boolean, recomend: Boolean, root: View) {
            val rocketImage = root.findViewById<TextView>(R.id.tab_txt)
            val tab_line = root.findViewById<TextView>(R.id.tab_line)
            if (titles.size > index) {
                rocketImage.text = titles[index]
                if (select) {
                    rocketImage.setTextAppearance(R.style.Text_TabLableSelect)
                    tab_line.visibility = View.VISIBLE
                } else {
                    rocketImage.setTextAppearance(R.style.Text_TabLableNoSelect)
                    tab_line.visibility = View.GONE
                }
            }
        }
    }


    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(position: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Tells tabItemAdapter the old and new index before currentIndex is overwritten, then
         * loads the page only if it is empty and logs a category visit with its THEME_ID.
         */
        override fun onPageSelected(position: Int) {
            val themeBean = themeBeans[position]
            if (position > currentIndex) {
                themeBeans.size
            }

            tabItemAdapter!!.setCurrentId(currentIndex, position)
            currentIndex = position
            viewPager.setCurrentItem(currentIndex, true)
            try {
                // Only added fragments are loaded or logged. requireArguments throws when the
                // fragment has no arguments bundle, and the catch then skips both the load and the
                // event.
                val fragment = fragmentList[currentIndex]
                if (fragment.isAdded) {
                    val id = fragment.requireArguments().getInt("THEME_ID")
                    if (fragment is SSReconmmendFragment) {
                        fragment.loadDataIfEmpty(true)
                    } else if (fragment is DailyNewListFragment) {
                        fragment.loadIfEmpty()
                    } else if (fragment is RandomCaricatureListFragment) {
                        fragment.loadIfEmpty()
                    }
                    // 访问某个主题标签首页 Home_CategoryName
                    FBEvent.logEvent(FBEventTypes.Home_CategoryName, id.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    internal fun showSearchBar(show: Boolean) {
        showSearchBarWithAnim(show)
    }

    internal fun showSearchBarWithAnim(show: Boolean) {
        // The radius is the screen width minus 90dp. On a 1080px screen at density 3 that is 1080
        // − 270 = 810px. The centre sits 10dp (30px) from the left, at half the toolbar height
        // minus 5dp. A 168px toolbar gives 84 − 15 = 69px.
        val finalRadius = ScreenConstants.getScreenWidth() - Util.dip2px(activity, 90f)
        val cx = Util.dip2px(activity, 10f)
        val cy = toolbar.height / 2 - Util.dip2px(activity, 5f)
        val anim: Animator
        // Opening grows the radius from 0 to finalRadius, and closing shrinks it back to 0, both
        // over 300 ms.
        if (show) {
            //展开
            anim = ViewAnimationUtils.createCircularReveal(homesearch_llt_parent, cx, cy, 0f, finalRadius.toFloat())
        } else {
            //收缩
            anim = ViewAnimationUtils.createCircularReveal(homesearch_llt_parent, cx, cy, finalRadius.toFloat(), 0f)
        }
        anim.duration = 300
        anim.interpolator = DecelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // After the hide, the whole overlay becomes INVISIBLE and the keyboard is hidden.
                // After the show, the history list starts expanding, so the two animations run one
                // after the other.
                if (!show) {
                    super.onAnimationEnd(animation)
                    homesearch_rlt_parent.visibility = View.INVISIBLE
                    hideKeyBoard()
                } else {
                    showHistoryList(true)
                }
            }
        })

        // The overlay must be visible before the reveal starts or nothing shows. When closing, it
        // stays visible until the animation ends.
        if (show) {
            homesearch_rlt_parent.visibility = View.VISIBLE
        }
        anim.start()
    }

    /**
     * Opening starts with the reveal, which then expands the history list. Closing starts with the
     * history list, which then triggers the reveal hide.
     */
    internal fun showSearchLayout(show: Boolean) {
        if (show) {
            showSearchBar(show)
        } else {
            showHistoryList(show)
        }
    }

    internal fun showHistoryList(show: Boolean) {
        if (show) {
            // The list shows at most four rows of 46dp. Seven history entries at density 3 give 4
            // × 138 = 552px; an empty history animates from 0 to 0.
            val finalH = Math.min(4, homeHistoryAdapter!!.beans.size) * Util.dip2px(activity, 46f)
            var startH = 0
            if (show) {
                startH = 0
            } else {
                startH = finalH
            }
            val va = ValueAnimator.ofInt(startH, finalH)
            va.interpolator = AccelerateDecelerateInterpolator()
            va.duration = 300
            // Each animation frame writes the new height into the existing layout params and
            // requests layout so the list grows smoothly.
            va.addUpdateListener { animation ->
                val h = animation.animatedValue as Int
                homesearch_llt_bottom.layoutParams.height = h
                homesearch_llt_bottom.requestLayout()
            }
            va.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!show) {
                        showSearchBar(false)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            va.start()
        } else {
            homesearch_llt_bottom.layoutParams.height = 0
            homesearch_llt_bottom.requestLayout()
            showSearchBar(false)
        }


        // The background fades from 0 to 1 when opening and from 1 to 0 when closing. It is made
        // visible up front when opening and set INVISIBLE only after the fade-out ends.
        var alpha = 1.0f
        var afterAlpha = 0.0f
        if (show) {
            alpha = 0f
            afterAlpha = 1f
        }
        val animation = AlphaAnimation(alpha, afterAlpha)
        animation.duration = 300
        homesearch_bg.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show) {
                    homesearch_bg.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        if (show) {
            homesearch_bg.visibility = View.VISIBLE
        }
    }

    /**
     * Focuses the field first, since showSoftInput works on a view that has focus. Flags 0 request
     * a normal, non-forced show.
     */
    internal fun openKeyBoard() {
        homesearch_et.requestFocus()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(homesearch_et, 0)
    }

    /**
     * Resets the banner, then refreshes each added page of the three listed types. Pages that are
     * not yet added are skipped.
     */
    fun reloadDataWhenLoginOrVipChanged() {
        resetBannerInfo()
        for (fragment in fragmentList) {
            if (fragment != null && fragment.isAdded) {
                if (fragment is SSReconmmendFragment) {
                    fragment.refreshAdapter()
                } else if (fragment is RandomCaricatureListFragment) {
                    fragment.refreshAdapter()
                } else if (fragment is DailyNewListFragment) {
                    fragment.refreshAdapter()
                }
            }
        }
    }

    /**
     * Hides the banner only when subscribed and never shows it again here. It then clears the
     * adapter of the current page, but only if that page is an added RandomCaricatureListFragment.
     */
    internal fun resetBannerInfo() {
        if (GoogleSubscriptionUtil.isSubscribed()) {
            llt_bbparent.visibility = View.GONE
        }
        if (fragmentList.size > currentIndex) {
            val fragment = fragmentList[currentIndex]
            if (fragment.isAdded && fragment is RandomCaricatureListFragment) {
                fragment.clearAdapter()
            }
        }
    }


    /**
     * Sets currentIndex before paging so the field already matches index 1. It needs the pager's
     * adapter from initThemeData, which is why initData calls it afterwards.
     */
    fun toDailyNew() {
        currentIndex = 1
        viewPager.setCurrentItem(1, true)
    }
}
