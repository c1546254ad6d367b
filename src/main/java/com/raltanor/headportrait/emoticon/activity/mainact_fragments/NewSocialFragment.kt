package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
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
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aalogin.SSLoginActUtil
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageRedDotNumResult
import com.raltanor.headportrait.camera.activity.CustomCameraActivity
import com.raltanor.headportrait.crash.PermissionInterceptor
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity
import com.raltanor.headportrait.emoticon.activity.HomeHistoryAdapter
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.activity.message.MessageListActivity
import com.raltanor.headportrait.emoticon.activity.ui.home.MyTabLayoutNew
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.utils.Util

/**
 * Hosts the hot, newest and following social tabs in a ViewPager, plus a search overlay. It also
 * listens for the keyboard's search action.
 */
class NewSocialFragment : BaseMainFragment(), TextView.OnEditorActionListener {

    lateinit var activity: MainHomeActivity
    lateinit var appBarLayout:AppBarLayout
    lateinit var tabLayout: MyTabLayoutNew
    lateinit var cltpp: CoordinatorLayout
    private lateinit var toolbar: Toolbar
    lateinit var viewPager: ViewPager
    private lateinit var fragmentAdapter: MinePagerAdapter
    private val fragmentList = ArrayList<Fragment> ()
    lateinit var fragmentHotSocial:HotSocialFragment
    lateinit var fragmentNewSocial:NewSocialFragment1
    lateinit var fragmentFollowSocial:FollowSocialFragment

    private lateinit var iv_vip:ImageView
    var tabPosition = 0
    private lateinit var fab: FloatingActionButton

    private lateinit var rl_message:RelativeLayout
    private lateinit var tv_message:TextView
    private lateinit var iv_message:ImageView

    var homeHistoryAdapter: HomeHistoryAdapter? = null
    private lateinit var homesearch_et: EditText
    internal lateinit var homesearch_rlt_parent: RelativeLayout
    internal lateinit var homesearch_bg: View
    private lateinit var homesearch_llt_bottom: LinearLayout
    private lateinit var homesearch_llt_parent: LinearLayout
    private lateinit var homesearch_lv: RecyclerView
    private lateinit var homesearch_back: ImageView

    override fun getLayoutID(): Int {
        return R.layout.fragment_social_new
    }

    override fun initActivity() {
        activity = getActivity() as MainHomeActivity
    }

    override fun initData() {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

    }

    override fun initView() {
        StatusBarUtil.setTransparentStatusBar(activity)

        this.setHasOptionsMenu(true)
        viewPager = getThisView().findViewById(R.id.viewPager)
        appBarLayout  = getThisView().findViewById(R.id.appBarLayout)
        tabLayout = getThisView().findViewById(R.id.tabLayout)
        cltpp= getThisView().findViewById(R.id.cltpp)
        // Top padding equal to the status bar height keeps content below the status bar.
        cltpp.setPadding(0, com.raltanor.headportrait.utils.ScreenConstants.getStatusBarHeight(),0,0)
        toolbar = getThisView().findViewById(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        toolbar.setOnMenuItemClickListener(onMenuItemClick)
        toolbar.setNavigationOnClickListener{
            permissonOpen(1)
        }
        toolbar.setOnClickListener {
            permissonOpen(1)
        }
        iv_vip = getThisView().findViewById(R.id.iv_vip)
        rl_message = getThisView().findViewById(R.id.rl_message)
        tv_message = getThisView().findViewById(R.id.tv_message)
        iv_message = getThisView().findViewById(R.id.iv_message)
        // 搜索框控件
        homesearch_rlt_parent = getThisView().findViewById(R.id.homesearch_rlt_parent)
        // The search overlay gets the same status-bar padding so it lines up with the toolbar.
        homesearch_rlt_parent.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
        homesearch_bg = getThisView().findViewById(R.id.homesearch_bg)
        homesearch_llt_parent = getThisView().findViewById(R.id.homesearch_llt_parent)
        homesearch_back = getThisView().findViewById(R.id.homesearch_back)
        homesearch_et = getThisView().findViewById(R.id.homesearch_et)
        homesearch_llt_bottom = getThisView().findViewById(R.id.homesearch_llt_bottom)
        homesearch_lv = getThisView().findViewById(R.id.homesearch_lv)
        initViewPager()

        if (broadcastReceiver != null) {
            activity.applicationContext.unregisterReceiver(broadcastReceiver)
        }
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
            }
        }
        judgeShowSnackBar()
        val intentFilter = IntentFilter()
        intentFilter.addAction("freshkeyboardstate")
        // The receiver is registered on the application context, so it outlives this fragment
        // unless unregistered. onDestroy unregisters it and nulls the field; a view created
        // again unregisters the earlier one above.
        ContextCompat.registerReceiver(activity.applicationContext, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        initSearch()

        //悬浮按钮，点击进入自定义拍照
        fab = getThisView().findViewById(R.id.fab)
        fab.setOnClickListener {
            if(JumpUtil.isFastClick()) {
                startActivity(Intent(activity,CustomCameraActivity::class.java))
            }
        }

        iv_vip.setOnClickListener {
            activity.showSubscriptionWindow()
        }

        iv_message.setOnClickListener {
            permissonOpen(2)
        }
    }


    var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Every item click is consumed by returning true. Only action_tocreate has an effect.
     */
    private val onMenuItemClick = object : Toolbar.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item!!.itemId) {
                R.id.action_tocreate -> {
                    activity.showSubscriptionWindow()
                }
                else -> {
                }
            }
            return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check and reset keep a second onDestroy from unregistering twice, which would
        // throw IllegalArgumentException.
        if (broadcastReceiver != null) {
            activity.applicationContext.unregisterReceiver(broadcastReceiver)
            broadcastReceiver = null
        }
    }

    private fun judgeShowSnackBar() {
    }

    /**
     * Returns false for null or empty text so callers can tell that nothing was launched.
     */
    internal fun gotoSearch(content: String): Boolean {
        if (!TextUtils.isEmpty(content)) {
            val intent = Intent(activity, EmoticonSearchActivity::class.java)
            intent.putExtra("content", content)
            startActivity(intent)
            return true
        } else {
            return false
        }
    }

    internal fun initSearch() {
        homesearch_lv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        homeHistoryAdapter = HomeHistoryAdapter(activity)
        // The bar is closed with the keyboard hidden before the search opens, so the overlay is
        // gone when the user comes back.
        homeHistoryAdapter!!.setOnItemClickListener { s ->
            closeSearchBar(true)
            gotoSearch(s)
        }
        homesearch_lv.adapter = homeHistoryAdapter
        homesearch_et.setOnEditorActionListener(this)
        homesearch_back.setOnClickListener { closeSearchBar(false) }
        homesearch_bg.setOnClickListener { closeSearchBar(false) }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The bar closes only when a search really launched. Empty input leaves the bar and
            // keyboard open. The search action is consumed either way.
            if (gotoSearch(homesearch_et.text.toString())) {
                closeSearchBar(true)
            }
            return true
        }
        return false
    }

    /**
     * 隐藏键盘
     */
    internal fun hideKeyBoard() {
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        val imm = homesearch_et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(homesearch_et.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment collapses the search overlay so it is not still open when the
        // fragment is shown again.
        if (hidden) {
            showSearchLayout(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun initViewPager() {
        //添加tab标题
        val tabs = ArrayList<String>()
        fragmentHotSocial = HotSocialFragment()
        fragmentNewSocial = NewSocialFragment1()
        fragmentFollowSocial = FollowSocialFragment()
        // The order of fragmentList must match the order of tabs. tabPosition 0 is hot and 1 is
        // newest, as sSocialToPosition assumes.
        fragmentList.add(fragmentHotSocial)
        fragmentList.add(fragmentNewSocial)
        fragmentList.add(fragmentFollowSocial)
        tabs.add(getString(R.string.mojiworld_switch_hot))
        tabs.add(getString(R.string.mojiworld_switch_newest))
        tabs.add(getString(R.string.mojiworld_switch_following))
        for (tabTytle in tabs) {
            var tab = tabLayout.newTab()
            tabLayout.addTab(tab.setText(tabTytle), activity)
        }
        val mFragmentManager = childFragmentManager

        fragmentAdapter = MinePagerAdapter(mFragmentManager, tabs)
        viewPager.adapter = fragmentAdapter
        // With three pages, a limit of 2 keeps all three fragments alive from whichever page is
        // showing.
        viewPager.offscreenPageLimit = 2

        tabLayout.setupWithViewPager(viewPager)
        // Custom tab views are set after the pager is linked. Passing 0 draws the first tab as
        // selected, matching the pager's first page.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab!!.setCustomView(fragmentAdapter.getTabView(i, 0))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
                tabPosition = tab.position

                Log.e("setTabSelectState", "tabPosition=" + tab.position)
            }

            fun setTabSelectState(tab: TabLayout.Tab, selected: Boolean) {
                // A tab without a custom view throws on the !!. The exception is caught so a tab
                // switch never crashes here.
                try {
                    val convertView = tab.customView
                    val tag = tab.position
                    fragmentAdapter.setTabImage(tag, selected, false, convertView!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    inner class MinePagerAdapter(fm: FragmentManager, var titles: List<String>) : FragmentStatePagerAdapter(fm) {

        /**
         * The page count comes from fragmentList while titles are looked up by position, so both
         * lists must stay the same length.
         */
        override fun getCount(): Int {
                return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList.get(position)
        }

        /** Return the title of the item at [position].  */
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        fun getTabView(position: Int, selectedPosition: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.mine_tablayout_item, null)

            val selected = selectedPosition == position
            setTabImage(position, selected, false, v)
            return v
        }

        @SuppressLint("NewApi")
        fun setTabImage(position: Int, selected: Boolean, animated: Boolean, v: View) {
            val tabName = v.findViewById<TextView>(R.id.tab_name)
            val tab_line = v.findViewById<TextView>(R.id.tab_line)
            // A position past the end of titles leaves the view unchanged.
            if (titles.size > position) {
                tabName.text = titles[position]
                if(selected){
                    tabName.setTextAppearance(R.style.TabLayoutTextSelected)
                    tab_line.visibility = View.VISIBLE
                }else{
                    tabName.setTextAppearance(R.style.TabLayoutTextUnSelected)
                    tab_line.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 关闭搜索栏
     */
    internal fun closeSearchBar(hideKeyboard: Boolean) {
        // The text is cleared after the collapse starts, so the next open starts empty.
        showSearchLayout(false)
        if (hideKeyboard)
            hideKeyBoard()
        homesearch_et.setText("")
    }

    /**
     * Opening and closing run in opposite orders. To open, the circular reveal runs first and its
     * end expands the history list. To close, the list collapses first and then hands off to the
     * bar collapse.
     */
    internal fun showSearchLayout(show: Boolean) {
        if (show)
            showSearchBar(show)
        else
            showHistoryList(show)
    }

    /**
     * 显示历史记录
     */
    internal fun showHistoryList(show: Boolean) {
        // Height is min(4, count) × 46dp, so the list grows with the history up to four rows. With
        // 2 entries it animates to 92dp, and with 6 or more it stops at 184dp. When closing, the
        // height is set to 0 at once and the bar's collapse starts right away.
        if (show) {
            val heightFrom: Int
            val heightTo: Int
            val count = homeHistoryAdapter!!.beans.size
            val height = Math.min(4, count) * Util.dip2px(activity, 46.0f)
            if (show) {
                heightFrom = 0
                heightTo = height
            } else {
                heightFrom = height
                heightTo = 0
            }
            val animator = ValueAnimator.ofInt(heightFrom, heightTo)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 300
            animator.addUpdateListener { animation ->
                val height = animation.animatedValue as Int
                homesearch_llt_bottom.layoutParams.height = height
                homesearch_llt_bottom.requestLayout()
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    if (!show)
                        showSearchBar(show)
                }

                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animator.start()
        } else {
            homesearch_llt_bottom.layoutParams.height = 0
            homesearch_llt_bottom.requestLayout()
            showSearchBar(show)
        }

        // The dim background fades 0→1 on open and 1→0 on close. It is set VISIBLE before the
        // fade-in and INVISIBLE only after the fade-out ends.
        val startBg: Float
        val endBg: Float
        if (show) {
            startBg = 0f
            endBg = 1f
        } else {
            startBg = 1f
            endBg = 0f
        }
        val alpha = AlphaAnimation(startBg, endBg)
        alpha.duration = 300
        homesearch_bg.startAnimation(alpha)
        alpha.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (!show)
                    homesearch_bg.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        if (show)
            homesearch_bg.visibility = View.VISIBLE
    }

    /**
     * 搜索栏展开/收缩
     */
    internal fun showSearchBar(show: Boolean) {
        showSearchBarWithAnim(show)
    }

    internal fun showSearchBarWithAnim(show: Boolean) {
        // The reveal is centred 10dp from the left and 5dp above the toolbar's vertical middle.
        // Its radius is the screen width minus 90dp, so on a 1080px screen at density 3 it is 1080
        // − 270 = 810px.
        val radius = ScreenConstants.getScreenWidth() - Util.dip2px(activity, 90f)
        val cx = Util.dip2px(activity, 10f)
        val cy = toolbar.height / 2 - Util.dip2px(activity, 5f)

        var anim: Animator
        if (show)
            anim = ViewAnimationUtils.createCircularReveal(homesearch_llt_parent, cx, cy, 0f, radius.toFloat())
        else
            anim = ViewAnimationUtils.createCircularReveal(homesearch_llt_parent, cx, cy, radius.toFloat(), 0f)
        anim.duration = 300
        anim.interpolator = DecelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!show) {
                    // super runs only on the close path. AnimatorListenerAdapter's version is
                    // empty, so this changes nothing.
                    super.onAnimationEnd(animation)
                    homesearch_rlt_parent.visibility = View.INVISIBLE
                    hideKeyBoard()
                } else {
                    showHistoryList(true)
                }
            }
        })
        if (show)
            // The overlay is made visible before the reveal starts so the growing circle can be
            // seen. When closing, it stays visible until the collapse ends.
            homesearch_rlt_parent.visibility = View.VISIBLE
        anim.start()
    }

    /**
     * While the search overlay is visible, back closes it and returns false so the back press goes
     * no further. The overlay stays VISIBLE for the 300ms collapse, so another back press in that
     * time calls closeSearchBar again.
     */
    override fun canBack(): Boolean {
        if (homesearch_rlt_parent.visibility == View.VISIBLE) {
            closeSearchBar(false)
            return false
        }
        return true
    }

    /**
     * 软键盘弹出
     */
    internal fun openKeyBoard() {
        homesearch_et.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(homesearch_et, 0)
    }

    /**
     * 打开搜索框
     */
    internal fun openSearchBar() {
        // History is reloaded before opening so the list height uses the current entry count.
        homeHistoryAdapter!!.freshDatas()
        showSearchLayout(true)
        openKeyBoard()
    }

    override fun onVipChanged() {
        super.onVipChanged()
    }


    /**
     * Type 1 opens the search bar and type 2 opens the message list, logging in first if needed.
     * Both need READ_MEDIA_IMAGES and READ_MEDIA_VIDEO to be granted. Otherwise only the request
     * is made, and its callbacks do nothing, so the user has to tap again after granting.
     */
    fun permissonOpen(type:Int){
        if(XXPermissions.isGranted(activity, "android.permission.READ_MEDIA_IMAGES","android.permission.READ_MEDIA_VIDEO")){
            when (type) {
                1 -> {
                    // The open is queued on the toolbar rather than run inline.
                    // showSearchBarWithAnim reads toolbar.height for the reveal centre.
                    toolbar.post {
                        openSearchBar()
                    }
                }
                2 -> {
                    if(UserInfoManager.isLogin()){
                        startActivity(Intent(activity, MessageListActivity::class.java))
                    }else{
                        SSLoginActUtil.instance.launchLoginDefault(activity, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                startActivity(Intent(activity, MessageListActivity::class.java))
                            }

                            override fun onFail(code: Int) {

                            }
                        })
                    }
                }
            }

        }else{
            XXPermissions.with(activity)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    }

                })
        }
    }

    /**
     * Runs on every resume. It only runs when logged in; otherwise the badge keeps its previous
     * state. A count above 0 shows the badge with the number, and 0 hides it. The loading
     * indicator is hidden on both success and failure.
     */
    private fun getExistsUserBacklist() {
        if(UserInfoManager.isLogin()) {
            RequestManage.Inst(activity).getMessageRedDotNum(UserInfoManager.instance().userToken,
                object : BaseReqListener<MessageRedDotNumResult>() {
                    override fun onSuccess(result: MessageRedDotNumResult?) {
                        UIUtil.getInstance().hideLoading()
                        if (result!!.response > 0) {
                            rl_message.visibility = View.VISIBLE
                            tv_message.text = result.response.toString()
                        } else {
                            rl_message.visibility = View.GONE
                        }
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        UIUtil.getInstance().hideLoading()
                    }
                })
        }
    }

    override fun onResume() {
        super.onResume()
        getExistsUserBacklist()
    }

    /**
     * Only the hot and newest tabs respond. The following tab, position 2, does nothing.
     */
    fun sSocialToPosition(){
        if(tabPosition == 0){
            fragmentHotSocial.sHotToPosition()
        }else if(tabPosition == 1){
            fragmentNewSocial.sNewToPosition()
        }
    }
}
