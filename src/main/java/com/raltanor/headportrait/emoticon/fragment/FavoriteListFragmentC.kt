/*
 * Shows the user's favorite cartoons in a three-column grid with pull-to-refresh, and opens a
 * share screen when one is tapped. setupViews wires the RecyclerView, the grid layout, the swipe
 * layout, the adapter and the empty-state helper. loadFavorites then asks SSDataProvider for the
 * list and, on success or failure, replaces the adapter's list, redraws it and lets
 * updateEmptyState pick which empty message to show. setupViews must run first, because
 * loadFavorites returns early while swipeRefreshLayout is still null. Item clicks are throttled by
 * clickLocked, which a delayed post clears one second after each accepted click.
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
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineEmptyManage
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.FavCartoonAdapter
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.SearchCartoonListerner
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

import java.util.ArrayList

class FavoriteListFragmentC : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener {

    protected lateinit var mainActivity: androidx.fragment.app.FragmentActivity
    private var emptyContainer: ViewGroup? = null

    private var page: Int = 0
    private var destroyed = false
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: FavCartoonAdapter? = null
    private val unset: Int = -1

    lateinit var mineEmptyManage: MineEmptyManage

    override fun getLayoutID() = R.layout.fragment_favorite_list_c

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page number comes from the arguments written by newInstance; requireArguments throws
        // if the fragment was created without arguments.
        page = requireArguments().getInt("ARG_PAGE")
    }

    override fun initData() {}

    override fun initActivity() {
        mainActivity = requireActivity()
    }

    override fun initView() {
        setupViews()
        // The first load shows the spinner but passes forceReload as false, unlike the retry,
        // login and pull-to-refresh paths, which all pass true.
        loadFavorites(true, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = false
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        refreshAdapter()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        // The signed-in user decides whose favorites are shown, so the list is fetched again with
        // forceReload set.
        loadFavorites(true, true)
    }

    override fun onResume() {
        super.onResume()
        if (adapter != null) {
            // Only redraws the items already held by the adapter; nothing is fetched here.
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onRefresh() {
        // The swipe gesture already shows the spinner, so showLoading is false while the data is
        // still force-reloaded.
        loadFavorites(false, true)
    }

    protected fun setupViews() {
        // getThisView must return a view here or the !! throws, so this only works once the
        // fragment's view exists, as it does when initView calls it.
        val view = getThisView()!!
        recyclerView = view.findViewById<View>(R.id.nrc_search_result) as RecyclerView
        swipeRefreshLayout = view.findViewById<View>(R.id.srl_refresh) as SwipeRefreshLayout
        layoutManager = GridLayoutManager(mainActivity, 3)
        emptyContainer = view.findViewById(R.id.empty_container)


        adapter = FavCartoonAdapter(mainActivity)
        adapter!!.setListener(object : SearchCartoonListerner {
            override fun onCartoonItemClick(emoticon: UICartoonBean, position: Int, v: View) = onEmoticonClick(emoticon, v)
        })
        // Items of view type 2 take a single column, everything else spans the whole row
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With the span count of 3, three items of type 2 share one row, while an item of
                // any other type fills a row by itself.
                return when (adapter!!.getItemViewType(position)) {
                    2 -> {
                        1
                    }
                    else -> {
                        3
                    }
                }
            }
        })
        // The fragment is its own refresh listener, so the pull gesture ends up in onRefresh.
        swipeRefreshLayout!!.setOnRefreshListener(this)
        swipeRefreshLayout!!.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.main_new_red)
        recyclerView!!.layoutManager = layoutManager
        // The empty container stays hidden until the first load result lets updateEmptyState
        // decide.
        emptyContainer!!.visibility = View.GONE
        recyclerView!!.adapter = adapter
        // The retry action in the empty views reloads with the spinner shown and a forced fetch.
        mineEmptyManage = MineEmptyManage(mainActivity, emptyContainer!!, View.OnClickListener {
            loadFavorites(true, true)
        })
    }

    fun loadFavorites(showLoading: Boolean, forceReload: Boolean) {
        // A call that arrives before setupViews, for example from onLoginChanged, does nothing.
        if (swipeRefreshLayout == null) {
            return
        }

        if (showLoading) {
            swipeRefreshLayout!!.isRefreshing = true
        }

        SSDataProvider.getFavoritesC(requireContext(), forceReload, object : SSDataProvider.OnGetFavoriteCListerner {
            override fun onSuccess(list: ArrayList<UICartoonBean>) {
                // onSuccess changes the views directly inside the callback, while onFail routes
                // the same steps through recyclerView.post onto the UI thread's queue.
                adapter!!.list = list
                adapter!!.notifyDataSetChanged()
                updateEmptyState()
                swipeRefreshLayout!!.isRefreshing = false
            }

            override fun onFail(types: ServerErrorTypes?) {
                recyclerView!!.post {
                    // A failure clears any old items so that updateEmptyState shows a message
                    // instead of stale results.
                    adapter!!.list = ArrayList()
                    adapter!!.notifyDataSetChanged()
                    updateEmptyState()
                    swipeRefreshLayout!!.isRefreshing = false
                }
            }
        })
    }

    private fun updateEmptyState() {
        // Checks run in order: no network, then not logged in, then no favorites. An offline,
        // logged-out user therefore sees the no-network view.
        if (adapter == null
                || adapter!!.list == null
                || adapter!!.list!!.isEmpty()) {
            emptyContainer!!.visibility = View.VISIBLE
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
            } else if (!UserInfoManager.isLogin()) {
                mineEmptyManage.showNoLogin()
            } else {
                mineEmptyManage.showNoFavC()
            }
        } else {
            mineEmptyManage.dismiss()
        }
    }

    // Ignores further item clicks until the delayed reset runs
    private var clickLocked = false

    /**
     * Posts the unlock 1000 ms after a click; any tap inside that second is dropped by
     * onEmoticonClick.
     */
    private fun restoreClickableState() {
        if (recyclerView != null) {
            recyclerView!!.postDelayed({
                clickLocked = false
            }, 1000)
        }
    }

    fun onEmoticonClick(uiEmoticonBean: UICartoonBean, v: View) {
        if (clickLocked) {
            return
        }
        // The lock is set before logging and starting the activity, so a quick double tap opens
        // only one share screen.
        clickLocked = true
        restoreClickableState()
        // The same caricatureCode is recorded in both event systems for every accepted click.
        EventManager.instance.recordEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.caricatureCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.caricatureCode)
        // All extras are fixed values except the render bean and previewPath, which come from the
        // tapped item.
        val cartoonInte = Intent(mainActivity, CartoonShareActivity::class.java)
        cartoonInte.putExtra("cartoonbean", uiEmoticonBean.toSSRenderBean())
        cartoonInte.putExtra("showpath", "")
        cartoonInte.putExtra("hashd", true)
        cartoonInte.putExtra("hasUnlock", false)
        cartoonInte.putExtra("fromDetail", "3")
        cartoonInte.putExtra("previewPath", uiEmoticonBean.previewPath)
        mainActivity.startActivity(cartoonInte)
    }

    fun reloadIfEmpty() {
        // Reloads only when there is no adapter, or when its list is null or empty; a loaded list
        // is left untouched.
        if (adapter != null && adapter!!.list != null && !adapter!!.list!!.isEmpty()) {
            return
        }
        loadFavorites(true, true)
    }

    fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun scrollToTop() {
        // The !! throws if setupViews has not run yet.
        recyclerView!!.scrollToPosition(0)
    }

    companion object {
        private val tag = FavoriteListFragmentC::class.java.simpleName

        /**
         * Stores the page under "ARG_PAGE", the key that onCreate reads back.
         */
        fun newInstance(page: Int): FavoriteListFragmentC {
            Print.i(tag, tag, "newInstance")
            val args = Bundle()
            args.putInt("ARG_PAGE", page)
            val fragment = FavoriteListFragmentC()
            fragment.arguments = args
            return fragment
        }
    }
}
