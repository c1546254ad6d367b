/*
 * Shows social posts in a two-column staggered grid, fetched by one of four server queries chosen
 * from the fragment arguments and the current search word. initView reads the arguments, builds
 * the views, sets isViewCreated and makes the first request. Pull-to-refresh, the empty view's
 * retry, updateSearchContent and "social_delete" intents all end in requestData(false). isLoading
 * lets only one request run at a time; a word that arrives mid-load sets pendingReload instead.
 * Both the failure path (finishLoading) and the success path (applyResult) clear isLoading,
 * refresh the empty view and then start any deferred reload.
 */
package com.raltanor.headportrait.emoticon.fragment.socials

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResult
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineEmptyManage
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter4Search
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.util.ArrayList

class SocialSearchFragment: BaseMainFragment() {
    /**
     * Read from the "compositionId" argument. When resourceCode is "0", a value above 0 picks the
     * remix or similar-post queries instead of the tag search.
     */
    private  var compositionId:Int = 0
    /** 搜索的关键字 */
    private var searchContent:String = ""
    /** 为 "0" 时 按 compositionId 随机混音 或者 按关键字 搜索 */
    private var resourceCode: String = ""

    /**
     * True when resourceCode is "0", unless the search word is "ylk". Read only when compositionId
     * is above 0.
     */
    private var randomRemix = false

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var manager: StaggeredGridLayoutManager
    private lateinit var adapter: SocialAdapter4Search

    /**
     * Set in initActivity. It is the context for requests, the adapter and opening a post's
     * detail.
     */
    lateinit var mActivity: FragmentActivity
    /**
     * Stays false until initView has built the views. Until then updateSearchContent only stores
     * the word, so swipeLayout is not touched before it is assigned.
     */
    private var isViewCreated = false

    //region list
    private var items = ArrayList<SocialItem>()
    /**
     * Each of the four requests gets only this count and no page index.
     */
    private var pageSize = 200
    private var isLoading = false
    /** Set when the search word changes during a load; the load that finishes then starts a new one. */
    private var pendingReload = false

    //emptyView
    private var emptyView: ViewGroup? = null

    /**
     * Its retry action calls requestData(false).
     */
    lateinit var mineEmptyManage: MineEmptyManage

    /**
     * Refetches the first page once deletions have left the list empty.
     */
    private fun loadIfEmpty() {
        if (items.size <= 0) {
            requestData(false)
        }
    }

    /**
     * A missing "id" extra reads as 0. When no item matches, the list stays as it was and only the
     * empty check runs.
     */
    private fun removeDeletedItem(intent: Intent) {
        if (items == null) return
        val id = intent.getIntExtra("id", 0)
        for (item in items) {
            if (id == item.id) {
                items.remove(item)
                adapter.notifyDataSetChanged()
                // Leaving right after remove() means the for-each iterator never advances past the
                // change, which would throw ConcurrentModificationException.
                break
            }
        }
        loadIfEmpty()
    }

    /**
     * Reads the adapter's list, not items. The empty view shows the no-network message when the
     * device is offline, otherwise the no-content message.
     */
    private fun updateEmptyState() {
        val list = adapter.list
        if (list != null && list.size > 0) {
            mineEmptyManage.dismiss()
        } else {
            // requestData hid the empty view when the load began, so it is shown again here.
            emptyView!!.visibility = View.VISIBLE
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
            } else {
                mineEmptyManage.showNoContentHere()
            }
        }
    }

    /**
     * Failure path. The items already loaded are kept, and only the loading state and the empty
     * view are updated.
     */
    private fun finishLoading(isMore: Boolean) {
        isLoading = false
        // The spinner is only started for first-page loads, so only those stop it.
        if (!isMore) {
            swipeLayout.isRefreshing = false
        }
        updateEmptyState()
        // Must come after isLoading is cleared, or requestData would return at once and the newer
        // word would never be searched.
        reloadIfPending()
    }

    private fun reloadIfPending() {
        if (pendingReload) {
            pendingReload = false
            requestData(false)
        }
    }

    /**
     * Success path. It shares the final steps of finishLoading, so a deferred reload starts only
     * after the grid shows these results.
     */
    private fun applyResult(result: SocialSearchResult, isMore: Boolean) {
        if (!isMore) {
            // A first-page load replaces the list; isMore appends the results after the current
            // items.
            items.clear()
        }
        items.addAll(result.response)
        adapter.notifyDataSetChanged()
        isLoading = false
        if (!isMore) {
            swipeLayout.isRefreshing = false
        }
        updateEmptyState()
        reloadIfPending()

    }

    /**
     * Handles intents for the actions listed in getOtherAcitonList; only "social_delete" is acted
     * on.
     */
    override fun dealOtherAcition(intent: Intent) {
        if ("social_delete".equals(intent.action)) {
            removeDeletedItem(intent)
        }
    }

    override fun getOtherAcitonList() = arrayListOf("social_delete")


    override fun getLayoutID(): Int {
        return R.layout.fragment_emoticon_social
    }

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun initData() {

    }

    override fun initView() {
        compositionId = requireArguments().getInt("compositionId")
        // A missing argument becomes the text "null". That is not "0", so requestData then takes
        // the resource-code query.
        resourceCode = requireArguments().getString("resourceCode").toString()
        // The opening word only while no search has reached this page: a word updateSearchContent
        // stored is kept when the pager makes the page's view again.
        if (searchContent.isEmpty()) {
            searchContent = requireArguments().getString("searchContent").toString()
        }

        // Example: resourceCode "0" with word "ylk" leaves randomRemix false, so a positive
        // compositionId asks for similar posts. Any other word asks for random remixes.
        if(resourceCode == "0") randomRemix = true
        if(searchContent == "ylk") randomRemix = false

        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)



        // Two columns. GAP_HANDLING_NONE stops the manager from moving items between columns to
        // fill gaps after layout.
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        swipeLayout.setOnRefreshListener { requestData(false) }
        // The spinner scales in and travels from -20 to 100 pixels from the top.
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.theme_color)
        recyclerView.layoutManager = manager
        // The adapter gets the items list itself, so every change to items is followed by
        // notifyDataSetChanged. A tap passes both the post and the tapped view to JumpUtil.
        adapter = SocialAdapter4Search(mActivity, items, object : SocialAdapter4Search.Social4SearchClickListener{
            override fun onItemClick(item: SocialItem, view: View) {
                JumpUtil.startSocialDetail(mActivity, item, view)
            }
        })

        recyclerView.adapter = adapter

        //emptyView
        emptyView = thisView!!.findViewById(R.id.rl_emoticon_list)
        mineEmptyManage = MineEmptyManage(
            mActivity,
            emptyView!!
        ) { requestData(false) }
        // Set just before the first request. From now on, updateSearchContent triggers loads
        // itself.
        isViewCreated = true
        requestData(false)
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Example: a new word arrives while a tag search runs. It is stored, pendingReload is set, and
     * when that search ends, requestData(false) runs with the new word.
     */
    fun updateSearchContent(searchContent: String) {
        this.searchContent = searchContent
        if(!isViewCreated)return
        if (isLoading) {
            pendingReload = true
            return
        }
        requestData(false)
    }

    /**
     * Returns at once while another load runs. Results arrive through the listeners below, which
     * call applyResult or finishLoading.
     */
    fun requestData(isMore: Boolean) {
        if (isLoading) return
        isLoading = true
        if (!isMore) {
            swipeLayout.isRefreshing = true
        }
        // Hidden during the load; updateEmptyState decides afterwards whether it comes back.
        emptyView?.visibility = View.GONE


        // A resourceCode other than "0" always wins. With "0", a positive compositionId selects
        // random remixes (similar posts for the "ylk" search), otherwise searchContent is used as
        // a tag.
        if(resourceCode != "0") {
            RequestManage.Inst(mActivity).requestGetCompositionsByResourceCode(resourceCode,
                pageSize, object : BaseReqListener<SocialSearchResult>() {
                    override fun onFail(types: ServerErrorTypes?) {
                        finishLoading(isMore)
                    }

                    override fun onSuccess(result: SocialSearchResult) {
                        applyResult(result, isMore)
                    }
                })
        }
        else{
            // A compositionId of 0 or less falls through to the tag search, even when randomRemix
            // is true.
            if(compositionId > 0){
                if(!randomRemix){
                    // Posts similar to the composition (the "ylk" search).
                    RequestManage.Inst(mActivity).requestGetCompositionsBySimilarRandom(compositionId,
                        pageSize, object : BaseReqListener<SocialSearchResult>() {
                            override fun onFail(types: ServerErrorTypes?) {
                                finishLoading(isMore)
                            }

                            override fun onSuccess(result: SocialSearchResult) {
                                applyResult(result, isMore)
                            }
                        })
                }
                else{
                    RequestManage.Inst(mActivity).requestGetCompositionsByRemixesRandom(compositionId,
                        pageSize, object : BaseReqListener<SocialSearchResult>() {
                            override fun onFail(types: ServerErrorTypes?) {
                                finishLoading(isMore)
                            }

                            override fun onSuccess(result: SocialSearchResult) {
                                applyResult(result, isMore)
                            }
                        })
                }
            }
            else {
                // The search word goes to the server as the tag.
                RequestManage.Inst(mActivity).requestGetCompositionsByTAG(searchContent,
                    pageSize, object : BaseReqListener<SocialSearchResult>() {
                        override fun onFail(types: ServerErrorTypes?) {
                            finishLoading(isMore)
                        }

                        override fun onSuccess(result: SocialSearchResult) {
                            applyResult(result, isMore)
                        }
                    })
            }
        }
    }

    //endregion
}
