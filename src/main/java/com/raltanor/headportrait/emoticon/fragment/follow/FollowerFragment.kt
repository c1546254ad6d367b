/*
 * Shows a paged, pull-to-refresh list of follow entries for the value in category, fetched with
 * SSDataProvider.requestFollowers. initActivity has to run before initView, because initView
 * passes mActivity to the layout manager and the adapter and then starts the first load. Refresh,
 * scroll near the end and footer taps all go through loadData. The fields loading, hasMore and
 * marker are shared between the request start and its callbacks. A refresh replaces followItems, a
 * load-more appends to it, and the adapter is then notified.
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
import com.raltanor.headportrait.emoticon.adapter.follow.FollowerAdapter
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class FollowerFragment(var category: Int) : BaseMainFragment() {
    // The fragment manager builds the page again with this after a rotation or a restore; the
    // user id comes back from the arguments in initActivity.
    constructor() : this(0)

    init {
        // Storing category in the arguments lets initActivity read it back from there rather than
        // from the constructor.
        arguments = Bundle().apply { putInt("category", category) }
    }

    lateinit var recyclerView: RecyclerView
    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var emptyLayout: LinearLayout
    lateinit var adapter: FollowerAdapter
    lateinit var manager: GridLayoutManager
    /**
     * Stays true from the start of a request until its onSuccess or onFail runs, so only one
     * request is in flight at a time.
     */
    var loading = false
    public lateinit var mActivity: FragmentActivity
    val followItems: ArrayList<FollowItem> = ArrayList()
    /**
     * Copied from the response's truncated flag; once it is false, load-more calls return at once
     * until a later response sets it again.
     */
    var hasMore = true
    /**
     * Cursor from the last response's nextMarker, sent as start only for load-more; a refresh
     * sends an empty start instead.
     */
    var marker = ""
    val pageSize = 20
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
        // A span count of 1 lays the grid out as a single column.
        manager = GridLayoutManager(mActivity, 1)

        // The pull gesture goes through loadData(false), so it is ignored while another request is
        // running.
        swipeLayout?.setOnRefreshListener { loadData(false) }
        swipeLayout?.setProgressViewOffset(true, -20, 100)
        swipeLayout?.setColorSchemeResources(R.color.common_main_color)

        recyclerView.layoutManager = manager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rview: RecyclerView, newState: Int) {
                var totalItem = manager.itemCount
                var latestItem = manager.findLastVisibleItemPosition()
                // This fires on every scroll state change, not only at the list end. The check
                // passes when the last visible position exceeds itemCount minus 4; for example,
                // itemCount 20 and position 17 gives 17 > 16. The guards in loadData absorb
                // repeated calls.
                if (latestItem > totalItem - 4) {
                    loadData(true)
                }
            }
        })

        // The footer tap runs load-more again, which also lets the user retry after loadError.
        adapter = FollowerAdapter(mActivity, followItems, object : FollowerAdapter.FollowingClickListener {
            override fun onFollowItemClick(item: FollowItem) {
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
        // Only load-more checks hasMore, so a refresh can still run after the last page.
        if (loadMore && !hasMore) return
        if (loading) return
        // Cleared before each request; updateEmptyState can only show this view, never hide it.
        emptyLayout.visibility = View.GONE
        loading = true
        if (!loadMore) {
            swipeLayout?.isRefreshing = true
        }
        var start = ""
        if (loadMore) {
            start = marker
            adapter?.loadingState = LoadingState.loading
        }

        SSDataProvider.requestFollowers(mActivity, category, pageSize, start, object : BaseReqListener<FollowResponse>() {
            override fun onSuccess(result: FollowResponse) {
                marker = result.nextMarker
                hasMore = result.truncated
                if (!hasMore) adapter?.loadingState = LoadingState.loadEnd
                // The list is cleared only after a refresh succeeds, so old rows stay visible
                // while it runs and after it fails.
                if (!loadMore) followItems.clear()
                followItems.addAll(result.data)
                adapter?.notifyDataSetChanged()
                loading = false
                if (!loadMore) {
                    swipeLayout?.isRefreshing = false
                    if (followItems.size > 0) {
                        // A refresh returns to the top, but only when there are rows to scroll to.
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
                if (loadMore) adapter?.loadingState = LoadingState.loadError
                updateEmptyState()
            }

        });
    }

    fun updateEmptyState() {
        // Reads the adapter's list rather than followItems; the view is shown when that list is
        // null or has no items.
        var list = adapter?.list
        if (list == null || list!!.size <= 0) {
            emptyLayout.visibility = View.VISIBLE
        }
    }

    override fun getLayoutID(): Int = R.layout.layout_white_card_2
}
