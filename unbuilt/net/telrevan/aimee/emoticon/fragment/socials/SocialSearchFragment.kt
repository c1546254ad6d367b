/*
 * Shows a two-column staggered grid of social items fetched from the server, picked by resource
 * code, composition id or search text taken from the fragment arguments. initView reads the
 * arguments, builds the list, adapter and empty-state helper, then starts the first load. loadData
 * picks one of four requests, and every callback goes through one success or failure handler that
 * clears isLoading, updates the empty state and replays a queued reload. The items list is handed
 * to the adapter and only cleared and refilled in place. A "social_delete" intent removes the
 * matching item and refetches once the list is empty.
 */
package net.telrevan.aimee.emoticon.fragment.socials

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.raltanor.headportrait.R
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResult
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search
import net.telrevan.aimee.emoticon.util.JumpUtil
import com.raltanor.headportrait.statistics.GetPhoneInfo

class SocialSearchFragment : BaseMainFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var layoutManager: StaggeredGridLayoutManager
    private lateinit var adapter: SocialAdapter4Search
    /**
     * The adapter gets this same ArrayList, so the code changes its contents in place and calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private var items = ArrayList<SocialItem>()
    /**
     * Sent as the page size on every request; only this one page is ever fetched.
     */
    private var pageSize = 200
    private var searchContent = ""
    private var resourceCode: String = ""
    private var compositionId: Int = 0
    /**
     * Only matters when resourceCode is "0" and compositionId is above 0, where it chooses remixes
     * over similar items.
     */
    private var isRemixMode: Boolean = false
    /**
     * Stops setSearchContent from calling loadData before initView has set the lateinit
     * swipeLayout and adapter, which would throw.
     */
    private var isViewReady = false
    private var emptyView: ViewGroup? = null
    lateinit var mineEmptyManage: MineEmptyManage
    /**
     * Allows one request at a time; loadData returns at once while this is true.
     */
    private var isLoading = false
    /**
     * Set when the search text changes during a load, so that the finishing handler runs exactly
     * one more load.
     */
    private var reloadPending = false

    lateinit var mActivity: FragmentActivity

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun dealOtherAcition(intent: Intent) {
        if ("social_delete" == intent.action) {
            doDealDeleteAciton(intent)
        }
    }

    override fun initData() {
    }

    override fun getOtherAcitonList(): ArrayList<String> {
        var list = ArrayList<String>()
        list.add("social_delete")
        return list
    }

    private fun doDealDeleteAciton(intent: Intent) {
        if (items == null) {
            return
        }
        // A missing "id" extra gives 0, which then matches only an item whose id is 0.
        val deleteID = intent.getIntExtra("id", 0)
        // The break right after remove matters: carrying on the for loop over a list just changed
        // would throw ConcurrentModificationException. Only the first matching item is removed.
        for (item in items) {
            if (deleteID == item.id) {
                items.remove(item)
                adapter.notifyDataSetChanged()
                break
            }
        }
        // Runs whether or not an item was removed.
        checkNeedRequestAfterDelete()
    }

    private fun checkNeedRequestAfterDelete() {
        if (items.size > 0) {
            return
        }
        // For example, deleting the only item leaves size 0 and starts a new load, which is
        // dropped if one is already running.
        loadData(false)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_social4liked
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The text is used only by the tag request, which runs when resourceCode is "0" and
     * compositionId is 0 or less.
     */
    fun setSearchContent(pSearchContent: String) {
        searchContent = pSearchContent
        if (!isViewReady) {
            return
        }
        if (isLoading) {
            reloadPending = true
            return
        }
        loadData(false)
    }

    override fun initView() {
        MobileAds.initialize(mActivity) {
        }

        val requestConfiguration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf<String>("ABCDEF012345"))
            .build()
        // Applies a configuration that marks one test device id for ad requests made after this
        // call.
        MobileAds.setRequestConfiguration(requestConfiguration)
        compositionId = requireArguments().getInt("compositionId")
        // A missing argument makes getString return null, and toString() turns that into the text
        // "null", which is not "0", so the resource-code request is used.
        resourceCode = requireArguments().getString("resourceCode").toString()
        searchContent = requireArguments().getString("searchContent").toString()
        // Resource code "0" means the list is built from a composition's remixes, unless the "ylk" search asks for similar ones
        if (resourceCode == "0") {
            isRemixMode = true
        }
        if (searchContent == "ylk") {
            isRemixMode = false
        }
        recyclerView = getThisView().findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeLayout = getThisView().findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        // Two columns that scroll vertically.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        swipeLayout.setOnRefreshListener {
            loadData(false)
        }
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1)
        recyclerView.setLayoutManager(layoutManager)
        adapter = SocialAdapter4Search(mActivity, items, object : SocialAdapter4Search.Social4SearchClickListener {
            override fun onItemClick(item: SocialItem, v: View) {
                JumpUtil.jumpToSocialItem(mActivity, item, v)
            }
        })
        recyclerView.setAdapter(adapter)
        emptyView = getThisView().findViewById<View>(R.id.emoticon_empty_view) as ViewGroup?
        mineEmptyManage =
            MineEmptyManage(mActivity, emptyView!!, View.OnClickListener { v -> loadData(false) })
        // Set before the first load, so setSearchContent can trigger loads from now on.
        isViewReady = true
        loadData(false)
    }

    /**
     * A call made while a load runs is dropped, not queued; only setSearchContent queues one.
     * isSilent only decides whether success hides the spinner.
     */
    fun loadData(isSilent: Boolean) {
        if (isLoading)
            return
        isLoading = true
        swipeLayout.setRefreshing(true)
        if (emptyView != null)
            // The empty view stays hidden during the load; showEmptyView shows it again if the
            // result is empty.
            emptyView!!.setVisibility(View.GONE)
        // Source of the list: resource code, then composition (similar or remixes), else tag search
        if (resourceCode != "0") {
            RequestManage.Inst(mActivity).requestGetCompositionsByResourceCode(
                resourceCode, pageSize,
                object : BaseReqListener<SocialSearchResult>() {
                    override fun onSuccess(result: SocialSearchResult) {
                        onLoadSuccess(result, isSilent)
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        onLoadFailed(isSilent)
                    }
                })
        } else if (compositionId > 0) {
            if (!isRemixMode) {
                RequestManage.Inst(mActivity).requestGetCompositionsBySimilarRandom(
                    compositionId, pageSize,
                    object : BaseReqListener<SocialSearchResult>() {

                        override fun onSuccess(result: SocialSearchResult) {
                            onLoadSuccess(result, isSilent)
                        }

                        override fun onFail(types: ServerErrorTypes?) {
                            onLoadFailed(isSilent)
                        }
                    })
            } else {
                RequestManage.Inst(mActivity).requestGetCompositionsByRemixesRandom(
                    compositionId, pageSize,
                    object : BaseReqListener<SocialSearchResult>() {
                        override fun onSuccess(result: SocialSearchResult) {
                            onLoadSuccess(result, isSilent)
                        }

                        override fun onFail(types: ServerErrorTypes?) {
                            onLoadFailed(isSilent)
                        }
                    })
            }
        } else {
            RequestManage.Inst(mActivity).requestGetCompositionsByTAG(
                searchContent,
                pageSize,
                object : BaseReqListener<SocialSearchResult>() {
                    override fun onSuccess(result: SocialSearchResult) {
                        onLoadSuccess(result, isSilent)
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        onLoadFailed(isSilent)
                    }
                })
        }
    }

    /**
     * Always stops the spinner, whatever isSilent is. Old items stay, so the empty view appears
     * only if the list was already empty.
     */
    private fun onLoadFailed(isSilent: Boolean) {
        isLoading = false
        swipeLayout.setRefreshing(false)
        showEmptyView()
        if (reloadPending) {
            reloadPending = false
            loadData(false)
        }
    }

    /**
     * Replaces the whole list with result.response. isLoading is cleared before the replay below
     * so that loadData is not skipped.
     */
    private fun onLoadSuccess(result: SocialSearchResult, isSilent: Boolean) {
        items.clear()
        items.addAll(result.response)
        adapter.notifyDataSetChanged()
        isLoading = false
        // With isSilent true the spinner set in loadData keeps showing.
        if (!isSilent) {
            swipeLayout.setRefreshing(false)
        }
        showEmptyView()
        if (reloadPending) {
            reloadPending = false
            // The replay reads the current searchContent, so only the newest text set during the
            // load is fetched.
            loadData(false)
        }
    }


    /**
     * Checks the adapter's list instead of items to choose between dismissing the helper and
     * showing a message.
     */
    private fun showEmptyView() {
        val totolList = adapter.list
        if (totolList != null && totolList!!.size > 0) {
            mineEmptyManage.dismiss()
        } else {
            emptyView!!.setVisibility(View.VISIBLE)
            // An empty result shows the no-network message when there is no connection, and the
            // no-content message when there is one.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
            } else {
                mineEmptyManage.showNoContentHere()
            }
        }

    }
}
