/*
 * Shows a paged, pull-to-refresh list of follow entries for category, fetched with
 * SSDataProvider.requestFollowings and shown by FollowingAdapter. initActivity sets mActivity,
 * which initView then uses for the layout manager, the adapter and the first loadData(false).
 * Pull-to-refresh, scrolling near the end and footer taps all go through loadData. Its guards use
 * the loading and hasMore flags, and marker carries the page cursor from one response to the next
 * request. On success the rows in followItems are replaced or extended and the adapter is
 * notified. An empty list then brings up the empty view.
 */
package com.raltanor.headportrait.emoticon.fragment.follow

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowItem
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResponse
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment
import com.raltanor.headportrait.emoticon.adapter.follow.FollowingAdapter
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class FollowingFragment(private var category: Int) : BaseMainFragment() {
    // The fragment manager builds the page again with this after a rotation or a restore; the
    // user id comes back from the arguments in initActivity.
    constructor() : this(0)

    init {
        // Keeping category in the arguments is what lets initActivity read it back later.
        arguments = Bundle().apply { putInt("category", category) }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var adapter: FollowingAdapter
    private lateinit var manager: GridLayoutManager
    /**
     * Set when a request starts and cleared in either callback, so a second trigger that arrives
     * meanwhile is dropped.
     */
    private var loading = false
    lateinit var mActivity: FragmentActivity
    private var followItems: ArrayList<FollowItem> = ArrayList()
    /**
     * Holds the truncated flag from the latest response; when it is false, loadData(true) returns
     * before touching any view.
     */
    private var hasMore = true
    /**
     * nextMarker from the last page, used as start only for load-more requests.
     */
    private var marker = ""
    /**
     * Sent as the page size of every request.
     */
    private var pageSize = 20

    override fun initData() {
    }

    override fun initActivity() {
        mActivity = activity!!
        category = requireArguments().getInt("category")
    }

    override fun initView() {
        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        emptyLayout = thisView.findViewById(R.id.ll_empty)
        // With a span count of 1 the grid acts as a plain vertical list.
        manager = GridLayoutManager(mActivity, 1)

        // Refresh by gesture reuses loadData(false) and is skipped while loading is true.
        swipeLayout?.setOnRefreshListener { loadData(false) }
        swipeLayout?.setProgressViewOffset(true, -20, 100)
        swipeLayout?.setColorSchemeResources(R.color.common_main_color)

        recyclerView.layoutManager = manager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rview: RecyclerView, newState: Int) {
                var totalItem = manager.itemCount
                var latestItem = manager.findLastVisibleItemPosition()
                // This runs on each scroll state change. With itemCount at 20, a last visible
                // position of 17 passes, since 17 > 16. The guards in loadData drop duplicate
                // triggers.
                if (latestItem > totalItem - 4) {
                    loadData(true)
                }
            }
        })

        // A tap on an avatar opens that user's space, and a tap on the footer runs another
        // load-more.
        adapter = FollowingAdapter(mActivity, followItems, object : FollowingAdapter.FollowingClickListener {

            override fun onAvatarClick(item: FollowItem) {
                JumpUtil.startOtherUserSpace(mActivity, item.userId)
            }

            override fun onFooterClick() {
                loadData(true)
            }

        })
        recyclerView.adapter = adapter

        loadData(false)
    }

    fun loadData(loadMore: Boolean) {
        // hasMore only blocks load-more; a refresh always gets past this check unless loading is
        // set.
        if (loadMore && !hasMore) return
        if (loading) return
        // Hidden at the start of each request and shown again by updateEmptyState only if the list
        // ends up empty.
        emptyLayout.visibility = View.GONE
        loading = true
        if (!loadMore) {
            swipeLayout?.isRefreshing = true
        }
        var start = ""
        if (loadMore) {
            start = marker
            // Only load-more puts the footer in its loading state; a refresh shows the swipe
            // spinner instead.
            adapter?.setLoadingState(LoadingState.loading)
        }

        SSDataProvider.requestFollowings(
            mActivity,
            category,
            pageSize,
            start,
            object : BaseReqListener<FollowResponse>() {
                override fun onSuccess(result: FollowResponse) {
                    marker = result.nextMarker
                    hasMore = result.truncated
                    if (!hasMore) adapter.setLoadingState(LoadingState.loadEnd)
                    // Clearing happens only when a refresh has succeeded, so a failed refresh
                    // leaves the old rows in place.
                    if (!loadMore) followItems.clear()
                    followItems.addAll(result.data)
                    adapter.notifyDataSetChanged()
                    loading = false
                    if (!loadMore) {
                        swipeLayout?.isRefreshing = false
                        if (followItems.size > 0) {
                            recyclerView.scrollToPosition(0)
                        }
                    }
                    updateEmptyState()
                }

                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    if (!loadMore) {
                        swipeLayout?.isRefreshing = false
                    }
                    // A failed load-more sets the footer to loadError, and tapping the footer
                    // tries again. hasMore and marker stay the same, so the retry asks for the
                    // same page.
                    if (loadMore) adapter.setLoadingState(LoadingState.loadError)
                    updateEmptyState()
                }

            })
    }

    private fun updateEmptyState() {
        // The check uses the adapter's list, not followItems; a null or empty list shows the empty
        // view.
        val list = adapter?.getList()
        if (list == null || list.size <= 0) {
            emptyLayout.visibility = View.VISIBLE
        }
    }

    override fun getLayoutID(): Int = R.layout.layout_white_card_2
}
