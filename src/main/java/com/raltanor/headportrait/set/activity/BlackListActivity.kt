/*
 * Shows the current user's block list as a paged list with pull-to-refresh, and lets the user
 * unblock an entry or open that user's space. loadData drives all paging: a refresh sends an empty
 * marker and replaces mList, while loading more sends the marker from the previous response and
 * appends to it. The refresh gesture, the scroll listener and the adapter footer all call loadData
 * and share isLoading, hasMore and mMarker, so only one page request runs at a time. The adapter
 * is built over mList, so each change is followed by notifyDataSetChanged and showEmptyView.
 */
package com.raltanor.headportrait.set.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListItem
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListResponse
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.ExistsUserBlackListResult
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.set.adapter.BlackListAdapter
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class BlackListActivity : BaseActivity() {
    val mList = ArrayList<BlackListItem>()//列表数据
    var isLoading = false   //是否正在请求
    var hasMore = true              //是否有下一页
    /**
     * Stays empty until the first successful response; a refresh ignores it and always sends an
     * empty marker.
     */
    var mMarker = ""               //上一页最后一条数据的marker
    val fetchCount = 20    //每一页显示数量

    lateinit var recycler_view: RecyclerView
    lateinit var ll_empty: LinearLayout
    lateinit var manager: GridLayoutManager
    lateinit var adapter: BlackListAdapter
    lateinit var swipe_layout: SwipeRefreshLayout
    lateinit var titleView: CustomToolbar
    /**
     * 从黑名单中移除用户
     */
    private fun getRemoveUserBacklist(item: BlackListItem) {
        // Both callbacks dismiss the loading dialog; on failure the entry stays in the list.
        RequestManage.Inst(this).getRemoveUserBacklist(item.userId, UserInfoManager.instance().userToken, object : BaseReqListener<ExistsUserBlackListResult?>() {
            override fun onSuccess(data: ExistsUserBlackListResult?) {
                UIUtil.getInstance().dismissLoadingDialog()
                mList.remove(item)
                adapter.notifyDataSetChanged()
                SystemBlackToast(this@BlackListActivity, getString(R.string.Remove_shielding_success))
                // Shows the empty view when the removed entry was the last one.
                showEmptyView()
                // Broadcasts these two actions so any receiver registered for them can react to
                // the changed block list.
                sendBroadcast(Intent("HotChanged"))
                sendBroadcast(Intent("RemixChanged"))
            }

            override fun onFail(type: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
            }
        })
    }

    /**
     * With loadMore false, reloads the first page and replaces the list; with loadMore true,
     * fetches the page after mMarker and appends it.
     */
    fun loadData(loadMore: Boolean) {

        if (loadMore && !hasMore) return // 没有下一页

        // A second request is never started while one is running; a refresh gesture that arrives
        // meanwhile just has its spinner stopped.
        if (isLoading) {
            if (!loadMore) {
                swipe_layout.isRefreshing = false
            }
            return
        }
        // showEmptyView only ever makes the empty view visible, so this is the one place it is
        // hidden again.
        ll_empty.setVisibility(View.GONE)
        isLoading = true
        if (!loadMore) {
            swipe_layout.isRefreshing = true
        }
        val nextMarker: String
        // For example, if the last response gave nextMarker "m1", loading more requests the page
        // after "m1", while a refresh starts again from "".
        if (loadMore) {
            nextMarker = mMarker
            adapter.loadingState = LoadingState.loading
        } else {
            nextMarker = ""
        }

        SSDataProvider.requestBlacklist(this, UserInfoManager.instance().userIntId, fetchCount, nextMarker, object : BaseReqListener<BlackListResponse>() {
            override fun onSuccess(data: BlackListResponse) {
                // Saved for the next load-more call; truncated false means this was the last page.
                mMarker = data.nextMarker
                hasMore = data.truncated//是否还有下一页
                if (!hasMore) {
                    adapter.loadingState = LoadingState.loadEnd
                }
                // The old entries are cleared only after a refresh succeeds, so a failed refresh
                // keeps them on screen.
                if (!loadMore) {
                    mList.clear()
                }
                mList.addAll(data.data)
                adapter.notifyDataSetChanged()
                isLoading = false
                if (!loadMore) {
                    swipe_layout.isRefreshing = false
                    if (mList.size > 0) {
                        recycler_view.scrollToPosition(0)
                    }

                }
                showEmptyView()
            }

            // mMarker and hasMore stay as they were, so a retry from the footer asks for the same
            // page again.
            override fun onFail(type: ServerErrorTypes?) {
                isLoading = false
                if (!loadMore) {
                    swipe_layout.isRefreshing = false
                }
                if (loadMore) {
                    // The footer shows the error state; clicking it calls onFooterClick, which
                    // retries loadData(true).
                    adapter.loadingState = LoadingState.loadError
                }
                showEmptyView()
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.black_list)
        titleView = findViewById(R.id.titleView)
        titleView.titleListener=object:CustomToolbar.TitleOnClickListener{
            override fun setRightViewListener() {
            }

            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }
        }
        recycler_view = findViewById(R.id.recycler_view)
        swipe_layout = findViewById(R.id.swipe_layout)
        ll_empty = findViewById<LinearLayout>(R.id.ll_empty)
        // A grid with one span lays the rows out as a single column.
        manager = GridLayoutManager(this, 1)
        swipe_layout.setOnRefreshListener({
            loadData(false)
        })
        swipe_layout.setProgressViewOffset(true, -20, 100)
        swipe_layout.setColorSchemeResources(R.color.color_090909)
        recycler_view.layoutManager = manager
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on every scroll-state change, including going idle; loadData's guards keep
            // repeated calls from sending duplicate requests.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastItemPosition = manager.itemCount
                // Prefetches near the end: with 20 items, a last visible position of 17 is above
                // 16 and triggers a load.
                if (manager.findLastVisibleItemPosition() > (lastItemPosition - 4)) {
                    loadData(true)
                }
            }

        })
        adapter = BlackListAdapter(this, mList, object : BlackListAdapter.BlackListClickListener {
            override fun onClickDeleteBlackList(item: BlackListItem) {
                getRemoveUserBacklist(item)
            }

            override fun onClickUser(item: BlackListItem) {
                JumpUtil.startOtherUserSpace(this@BlackListActivity, item.userId)
            }

            override fun onFooterClick() {
                loadData(true)
            }
        });
        recycler_view.adapter = adapter
        // Called after the adapter and views are assigned, because loadData touches these lateinit
        // fields.
        loadData(false)
    }

    /**
     * Only shows the view when the adapter's list is null or empty; it never hides it.
     */
    fun showEmptyView() {
        if (adapter.list == null || adapter.list!!.size <= 0) {
            ll_empty.setVisibility(View.VISIBLE)
        }
    }
}
