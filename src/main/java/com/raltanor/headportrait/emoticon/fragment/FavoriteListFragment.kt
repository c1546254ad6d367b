/*
 * Shows the user's favorite emoticons in a three-column grid with pull-to-refresh, an empty-state
 * panel and a tap-through to a share screen. initView wires up the views, then loads the favorites
 * without forcing the server. Pull-to-refresh, a login change and the empty panel's button reload
 * from the server instead. Loaded beans are chunked into numbered pseudo-packages and handed to
 * SSRecommendAdapter, whose view types drive the grid's span sizes. After each load,
 * updateEmptyState picks which panel to show, and taps are throttled by a one-second lock.
 */
package com.raltanor.headportrait.emoticon.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity
import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineEmptyManage
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSAdd2WhatsAppListerner
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendAdapter
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendListerner
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

class FavoriteListFragment : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        private val logTag = FavoriteListFragment::class.java.simpleName
        /**
         * The page number is stored under "ARG_PAGE", and onCreate reads it back through
         * requireArguments, so a fragment created without this factory throws in onCreate.
         */
        fun newInstance(page: Int): FavoriteListFragment {
            Print.i(logTag, logTag, "newInstance")
            val args = Bundle()
            args.putInt("ARG_PAGE", page)
            val fragment = FavoriteListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    protected lateinit var homeActivity: androidx.fragment.app.FragmentActivity
    private var emptyContainer: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var adapter: SSRecommendAdapter? = null
    private var layoutManager: GridLayoutManager? = null


    private val noSelection = -1
    private var dataLoaded: Boolean = false
    private var pageIndex: Int = 0
    lateinit var mineEmptyManager: MineEmptyManage
    override fun getLayoutID(): Int {
        return R.layout.frag_mine_list
    }

    override fun initActivity() {
        // Every later step uses homeActivity (views, adapter, data provider, activity launches),
        // so this must run before setupViews; the host is the new home or the older emoticon screen.
        homeActivity = requireActivity()
    }

    /**
     * Set by onEmoticonClick and cleared by restoreClickableState 1000 ms later, so taps during
     * that window are dropped.
     */
    private var clickLocked: Boolean = false

    private fun restoreClickableState() {
        // The reset is queued on the RecyclerView's message queue, so it runs on the main thread
        // after 1000 ms; if recyclerView is null, nothing is scheduled.
        recyclerView?.postDelayed({
            clickLocked = false
        }, 1000)
    }

    override fun initData() {
    }

    override fun initView() {
        setupViews()
        // The first load shows the spinner but passes fromServer = false, unlike the refresh,
        // login and empty-panel paths; on the older emoticon screen, whose hearts are kept only at
        // the server, it asks the server.
        loadFavorites(true, homeActivity is EmoticonScrollingActivity)
    }

    protected fun setupViews() {
        // getThisView() is force-unwrapped, so this must run only after the fragment's layout has
        // been inflated.
        recyclerView = getThisView()!!.findViewById<View>(R.id.recyclerView) as RecyclerView
        swipeRefresh = getThisView()!!.findViewById<View>(R.id.swipeRefresh) as SwipeRefreshLayout
        layoutManager = GridLayoutManager(homeActivity, 3)
        emptyContainer = getThisView()!!.findViewById(R.id.emptyContainer)
        adapter = SSRecommendAdapter(homeActivity)
        val listener = object : SSRecommendListerner {
            override fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean, bitmap: View) {
                this@FavoriteListFragment.onEmoticonClick(uiEmoticonBean, bitmap)
            }

            override fun onPayClick(uiEmoticonBean: UIEmoticonBean) {

            }
        }
        adapter!!.setRecommendListener(listener)
        adapter!!.setWhatsAppListener(object : SSAdd2WhatsAppListerner {
            override fun onAddToWhatsApp(uiEmoticonPackageWithEmoticons: UIEmoticonPackageWithEmoticon) {
                (homeActivity as? EmoticonScrollingActivity)?.add2WA(uiEmoticonPackageWithEmoticons) ?: (homeActivity as MainHomeActivity).add2WA(uiEmoticonPackageWithEmoticons)
            }
        })
        // The grid has 3 spans, so a type-2 item fills one column and three sit per row, while any
        // other type takes a whole row; the lookup queries the adapter set below.
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemType = adapter!!.getItemViewType(position)
                // only view type 2 takes a single column, every other type spans the full row
                return when (itemType) {
                    0 -> 3
                    1 -> 3
                    2 -> 1
                    else -> 3
                }
            }
        }
        swipeRefresh?.setOnRefreshListener(this)
        // The spinner scales in and travels from 20 px above the top to 100 px below it.
        swipeRefresh?.setProgressViewOffset(true, -20, 100)
        swipeRefresh?.setColorSchemeResources(R.color.global_blue)
        recyclerView!!.setLayoutManager(layoutManager)
        emptyContainer!!.setVisibility(View.GONE)
        recyclerView!!.setAdapter(adapter)
        // The empty panel's button reloads from the server with the spinner shown.
        mineEmptyManager = MineEmptyManage(homeActivity, emptyContainer!!, View.OnClickListener { loadFavorites(true, true) })

    }

    fun loadFavorites(showProgBar: Boolean, fromServer: Boolean) {
        // Returns before setupViews has run, so calls such as onLoginChanged that arrive before
        // the view exists are ignored.
        if (swipeRefresh == null) return
        if (showProgBar) swipeRefresh?.isRefreshing = true
        // Both callbacks replace the adapter's items, refresh the empty state and stop the
        // spinner; only onFail hops onto the RecyclerView's queue first.
        SSDataProvider.getFavoritesE(homeActivity, fromServer, object : SSDataProvider.OnGetFavoriteListerner {
            override fun onSuccess(list: java.util.ArrayList<UIEmoticonBean>) {
                // groupIntoPackages empties the list it is given while building packages.
                val uiE = groupIntoPackages(list)
                adapter!!.replaceItems(uiE)
                adapter!!.notifyDataSetChanged()
                updateEmptyState()
                swipeRefresh!!.isRefreshing = false
            }

            override fun onFail(error: ServerErrorTypes?) {
                recyclerView!!.post {
                    // On failure the current favorites are cleared, so updateEmptyState then
                    // always shows one of the empty panels.
                    adapter!!.replaceItems(ArrayList())
                    adapter!!.notifyDataSetChanged()
                    updateEmptyState()
                    swipeRefresh!!.isRefreshing = false
                }
            }
        })
    }

    fun loadFavoritesIfEmpty() {
        // Reloads only when the adapter has no package list yet, or an empty one.
        if (null != adapter && null != adapter!!.getList() && adapter!!.getList().size > 0) return
        loadFavorites(true, true)
    }

    override fun onRefresh() {
        // The swipe gesture already shows its own spinner, so showProgBar is false here.
        loadFavorites(false, true)
    }

    fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean, view: View) {
        // A second tap within the lock window returns before any event is recorded or activity
        // started.
        if (clickLocked) return
        clickLocked = true
        restoreClickableState()
        EventManager.instance.recordEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.resourceCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)
        val intent = Intent(homeActivity, EmotionShareActivity::class.java)
        // EmotionShareActivity receives the bean, share flag false, source marker "2" and the
        // bean's key frame path.
        intent.putExtra("bean", uiEmoticonBean)
        intent.putExtra("isShare", false)
        intent.putExtra("fromDetail", "2")
        intent.putExtra("keyFramePath", uiEmoticonBean.keyFramePath)
        homeActivity.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageIndex = requireArguments().getInt("ARG_PAGE")
    }

    override fun onDestroy() {
        super.onDestroy()
        dataLoaded = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFavoriteStickers() {
        super.onFavoriteStickers()
        // A favorites or head change only redraws existing items, whereas onLoginChanged refetches
        // from the server.
        notifyAdapterChanged()
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        notifyAdapterChanged()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        loadFavorites(true, true)
    }

    fun scrollToTop() {
        recyclerView!!.scrollToPosition(0)
    }

    private fun updateEmptyState() {
        // Network is checked before login, so an offline logged-out user sees the no-network panel
        // rather than the login prompt.
        if (null != adapter && null != adapter!!.getList() && adapter!!.getList().size > 0) {
            mineEmptyManager.dismiss()
        } else {
            // 否则显示空页面
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManager.showNoNet()
            } else if (!UserInfoManager.isLogin()) {
                mineEmptyManager.showNoLogin()
            } else
                mineEmptyManager.showNoFavE()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Splits favorites into packages of at most twelve, numbered from 1. For example, 25 beans
     * give "Favorite 1" and "Favorite 2" with 12 each and "Favorite 3" with 1, with ids 1 to 3. An
     * empty list gives an empty result, and the input is emptied by removeAt(0).
     */
    fun groupIntoPackages(list: java.util.ArrayList<UIEmoticonBean>): java.util.ArrayList<UIEmoticonPackageWithEmoticon> {
        val voList = java.util.ArrayList<UIEmoticonPackageWithEmoticon>()
        var index = 0
        while (list.size > 0) {
            index++
            val uiepwe = UIEmoticonPackageWithEmoticon()
            val uiep = UIEmoticonPackage()
            uiep.bannerPath = "favorite"
            uiep.categoryId = 1
            uiep.packageID = index
            uiep.id = index
            uiep.packName = "Favorite $index"
            uiepwe.uiEmoticonPackage = uiep
            val beans = java.util.ArrayList<UIEmoticonBean>()
            uiepwe.uiEmoticonBeans = beans
            // 0..11 is inclusive, so a chunk takes up to twelve beans and stops early once the
            // input runs out.
            for (xx in 0..11) {
                if (list.size > 0) {
                    val bean = list.removeAt(0)
                    beans.add(bean)
                } else {
                    break
                }
            }
            voList.add(uiepwe)
        }
        return voList
    }
}
