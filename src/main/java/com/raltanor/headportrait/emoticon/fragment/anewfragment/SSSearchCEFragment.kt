/*
 * Runs a keyword search for caricature and emoticon items, shows the results in a two-column
 * staggered grid, and opens a share screen when an item is tapped. Every search goes through
 * search(keyword, isContinue), which needs the views built by initView and uses the loading flag
 * to block overlapping requests. The results replace the shared items list that the adapter
 * displays, and updateContent then runs. If a search returns nothing, updateContent either shows
 * the no-network view or runs a second recommendation query. That second query uses a gender
 * string built from the current heads. Changes to heads, people count, keyword, login and VIP
 * state all lead back to search or to an adapter refresh.
 */
package com.raltanor.headportrait.emoticon.fragment.anewfragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity
import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.SearchCEAdapter
import com.raltanor.headportrait.emoticon.fragment.BaseSearchFragment
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import java.util.Date
import org.jcodec.common.StringUtils

class SSSearchCEFragment : BaseSearchFragment(), View.OnClickListener {
    /**
     * Set from the host activity in initData and used to report keyword changes made inside the
     * list.
     */
    private var listener: ChangeSearchKeyWordListerner? = null
    private lateinit var adapter: SearchCEAdapter
    private lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * True while a request is in flight, so search starts no other request until onSuccess or
     * onFail clears it. A new keyword that comes meanwhile is kept and searched then.
     */
    private var loading = false
    private lateinit var emptyView: View

    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView

    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var keywordChanged = false
    private var lastPauseTime: Long = 0

    private var returnedFromPreview = false
    private var pendingBean: UIRandomCaricatureBean? = null
    /**
     * Becomes true only at the end of initView, so a search called before then does nothing and
     * cannot touch uninitialised lateinit views.
     */
    private var viewReady = false
    private var forceRefresh = false
    private var searchGeneration = 0

    interface ChangeSearchKeyWordListerner {
        fun onChangeSearchKeyWord(keyWord: String)
    }

    override fun getLayoutID(): Int {
        return R.layout.layout_s_s_search_c_e
    }

    override fun initData() {
        // The host activity must implement ChangeSearchKeyWordListerner, or this cast throws
        // ClassCastException.
        listener = activity as ChangeSearchKeyWordListerner
        search(currentShowSearchWord)
    }

    override fun initView() {
        emptyView = thisView.findViewById(R.id.emoticon_empty_view)//无数据
        emptyImageView = thisView.findViewById(R.id.sslist_empty_iv)
        emptyContent1 = thisView.findViewById(R.id.sslist_portrait_msg)
        emptyContent2 = thisView.findViewById(R.id.sslist_msg)
        emptyButton = thisView.findViewById(R.id.sslist_empty_to_try_btn)
        recyclerView = thisView.findViewById(R.id.recyclerview)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        // A pull-to-refresh calls reloadSearch, which repeats the current keyword as a fresh
        // search from the first page.
        swipeLayout.setOnRefreshListener { this@SSSearchCEFragment.reloadSearch() }
        // Scales the spinner and moves it from 20 px above the top to 100 px down.
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.theme_green_light)

        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        // The adapter holds this same items instance, so searches must mutate it with clear and
        // addAll. Assigning a new list would leave the adapter showing the old one.
        adapter = SearchCEAdapter(mActivity, peopleCount, items)
        adapter.setListener(object : SearchCEAdapter.SearchCEListerner{
            // The global people count is set only when searchType contains "3" or a multi-person
            // marker. Otherwise the earlier value stays, and a fresh search runs with the new
            // count.
            override fun onHeadChanged(count: String) {
                if (searchType.contains("3")) {
                    CrashApplicationLike.getInstance().currectPeopleCount = "3"
                } else if (searchType.contains("4") || searchType.contains("多人")) {
                    CrashApplicationLike.getInstance().currectPeopleCount = "4"
                }
                peopleCount = count
                forceRefresh = true
                CrashApplicationLike.getInstance().isReady = false
                search(currentShowSearchWord, false)
            }

            // The keyword tapped in the list becomes searchType, is passed back to the activity so
            // it can update its search box, and starts a fresh search.
            override fun onKeywordClicked(keyWords: String) {
                searchType = keyWords
                listener!!.onChangeSearchKeyWord(keyWords)
                forceRefresh = true
                CrashApplicationLike.getInstance().isReady = true
                search(keyWords, false)
            }

            override fun onItemClick(item: UIRandomCaricatureBean?, view: View?) {
                CrashApplicationLike.getInstance().isReady = true
                // Resource type 1 and any item with a GIF open the cartoon share screen.
                // Everything else opens the emoticon share screen.
                if (item!!.resourceTypeId == 1 || item!!.hasGif) {
                    openCartoonShare(item!!, view)
                } else {
                    openEmotionShare(item!!, view)
                }
            }

            // Paid items go through handleItemClick instead of opening directly.
            override fun onLockedItemClick(item: UIRandomCaricatureBean?, view: View?) {
                handleItemClick(item!!, view)
            }
        })
        recyclerView.setAdapter(adapter)
        emptyButton.setOnClickListener(this)
        emptyView.setVisibility(View.GONE)
        viewReady = true
    }

    override fun onResume() {
        super.onResume()
        val now = Date().getTime()
        // After a return from preview, the pending item opens only if more than 5000 ms passed
        // since lastPauseTime. For example, a pause at 10000 and a resume at 16000 opens it, while
        // a resume at 13000 shows the subscribe tip instead.
        if (returnedFromPreview) {
            returnedFromPreview = false
            if (now - lastPauseTime > 5000) {
                DailyUtil.markAdvertised(pendingBean!!.resourceCode)
                openItem(pendingBean!!, null)
            } else {
                SystemBlackToast(activity, getString(R.string.daily_subscibe_to_use_tip)).show()
            }
        } else {
            // Recomputes the global people count from searchType. A "3" gives "3", a "4" or the
            // other marker gives "4", and anything else gives "6", or "1" if any head is selected
            // for search.
            if (searchType.contains("3")) {
                CrashApplicationLike.getInstance().currectPeopleCount = "3"
            } else if (searchType.contains("4") || searchType.contains("多人")) {
                CrashApplicationLike.getInstance().currectPeopleCount = "4"
            } else {
                CrashApplicationLike.getInstance().currectPeopleCount = "6"
                for (i in 0..HeadManager.getInstance().getHeadInfos().size - 1) {
                    if (HeadManager.getInstance().getHeadInfos().get(i).isSelectedSearch) {
                        CrashApplicationLike.getInstance().currectPeopleCount = "1"
                    }
                }
            }
            // The adapter is redrawn because the people count or head selection may have changed
            // while the screen was paused.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        Util.headChanged = true
        Util.searchHeadChanged = true
        // Joins genderStringFM of each head selected for search, in list order. No selected heads
        // leaves an empty string.
        var count = ""
        var localHeadInfoBeans = HeadManager.getInstance().getHeadInfos()
        var localHeadInfoBeansSize = localHeadInfoBeans.size
        for (i in 0..localHeadInfoBeansSize - 1) {
            if (localHeadInfoBeans.get(i).isSelectedSearch) {
                count += localHeadInfoBeans.get(i).genderStringFM()

            }
        }
        peopleCount = count
        // An empty gender string sets the global count to "6", and any selection sets it to "1".
        if (StringUtils.isEmpty(peopleCount)) {
            CrashApplicationLike.getInstance().currectPeopleCount = "6"
        } else {
            CrashApplicationLike.getInstance().currectPeopleCount = "1"
        }
        // The list is searched again with the new head set, and the new peopleCount is passed to
        // the provider.
        search(currentShowSearchWord, false)

    }


    override fun onLoginChanged() {
        super.onLoginChanged()
        // Login and VIP changes only redraw the current items, since the adapter's paid or
        // unlocked display can depend on them.
        adapter.notifyDataSetChanged()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    @Override
    override fun onClick(v: View?) {
        if (v != null) {
            var id = v.getId()
            // The empty-view button hides the empty view and retries the current keyword.
            if (id == R.id.sslist_empty_to_try_btn) {
                emptyView.setVisibility(View.GONE)
                search(currentShowSearchWord, false)
            }
        }
    }

    fun handleItemClick(item: UIRandomCaricatureBean, v: View?) {
        // Acts only on items that need payment when there is no Google subscription. In every
        // other case the click does nothing.
        if (item.needPayView && !GoogleSubscriptionUtil.isSubscribed()) {
            openItemIfVip(item, v)
        }
    }

    fun openItemIfVip(item: UIRandomCaricatureBean, v: View?) {
        // Premium users get the item marked as advertised and opened. Everyone else gets the
        // paywall.
        if (PhUtils.isPremium()) {
            DailyUtil.markAdvertised(item.resourceCode)
            openItem(item, v)
        } else {
            PhUtils.showPremiumPage(getActivity(), "show_vip_dialog")
        }
    }

    private fun openItem(item: UIRandomCaricatureBean, v: View?) {
        if (item!!.resourceTypeId == 1 || item!!.hasGif) {
            openCartoonShare(item!!, v)
        } else {
            openEmotionShare(item!!, v)
        }
    }

    fun openEmotionShare(item: UIRandomCaricatureBean, v: View?) {
        // Starts EmotionShareActivity with the item converted to an emoticon bean and its
        // key-frame path. The isShare and fromDetail extras are fixed values.
        var intent: Intent = Intent(requireActivity(), EmotionShareActivity::class.java)
        intent.putExtra("bean", item.toUIEmoticonBean())
        intent.putExtra("isShare", false)
        intent.putExtra("fromDetail", "2")
        intent.putExtra("keyFramePath", item.toUIEmoticonBean().keyFramePath)

        requireActivity().startActivity(intent)

    }

    fun openCartoonShare(item: UIRandomCaricatureBean, v: View?) {
        // Starts CartoonShareActivity with the render bean, the HD-payment flag and the preview
        // path. The showpath, hasUnlock and fromDetail extras are fixed values.
        var intent: Intent = Intent(requireActivity(), CartoonShareActivity::class.java)
        intent.putExtra("cartoonbean", item.toSSRenderBean())
        intent.putExtra("showpath", "")
        intent.putExtra("hashd", item.needPayHD)
        intent.putExtra("hasUnlock", false)
        intent.putExtra("fromDetail", "3")
        intent.putExtra("previewPath", item.previewPath)

        requireActivity().startActivity(intent)
    }

    fun getListener(): ChangeSearchKeyWordListerner? {
        return listener
    }

    /**
     * Declared after initView's code but set at construction, so the list already exists when
     * initView passes it to the adapter.
     */
    private var items = ArrayList<UIRandomCaricatureBean>()
    private var page: Int = 2
    /**
     * Passed to the search provider as the people filter. It starts as "6" and is replaced by a
     * gender string from onHeadChanged or by the adapter callback.
     */
    private var peopleCount: String = "6"
    private var pageToken: String = ""
    /**
     * Every request asks the provider for up to 200 items at once.
     */
    private var pageLimit: Int = 200
    private var hasMore = true
    private var searchType = ""

    /**
     * Sets the global ready flag and starts a fresh search, not a continuation.
     */
    override fun search(keyword: String) {
        CrashApplicationLike.getInstance().isReady = true
        search(keyword, false)

    }

    fun search(keyword: String, isContinue: Boolean) {
        if (!viewReady) {
            return
        }

        // An empty keyword is dropped. A keyword that comes while a request is in flight is kept,
        // and that request searches it once it returns.
        if (TextUtils.isEmpty(keyword)) return
        if (loading) {
            currentShowSearchWord = keyword
            return
        }
        loading = true

        if (isContinue) {
            if (!hasMore) return
        }

        adapter.setHeadCountVisible(false)

        // A continuation reuses the stored page token. A fresh search sends an empty token and
        // shows the refresh spinner.
        val token = if (isContinue) pageToken else ""
        if (!isContinue) swipeLayout.setRefreshing(true)

        // The keyword is saved before the request, so a later retry, refresh or head change
        // repeats it.
        currentShowSearchWord = keyword
        searchGeneration++

        SSDataProvider.requestSearchCE(mActivity, pageLimit, token, currentShowSearchWord, peopleCount, object : SSDataProvider.OnGetSearchedCEListerner {
            override fun onSuccess(ids: List<UIRandomCaricatureBean>) {
                if (currentShowSearchWord != keyword) {
                    loading = false
                    search(currentShowSearchWord, false)
                    return
                }
                // Success replaces the whole list, even for a continuation, so at most one page of
                // results is ever shown.
                items.clear()
                items.addAll(ids)
                adapter.notifyDataSetChanged()
                loading = false
                if (!isContinue) {
                    swipeLayout.setRefreshing(false)
                    // A fresh search that found items scrolls back to the top.
                    if (items.size > 0) recyclerView.scrollToPosition(0)
                }
                updateContent()
            }

            override fun onFail(ServerErrorTypes: ServerErrorTypes?) {
                loading = false
                if (currentShowSearchWord != keyword) {
                    search(currentShowSearchWord, false)
                    return
                }
                if (!isContinue) {
                    swipeLayout.setRefreshing(false)
                }
                // A failure clears the list, so updateContent treats it as an empty result and
                // shows the empty or recommendation state.
                items.clear()
                updateContent()
            }
        })
    }

    private fun reloadSearch() {
        // Marks the search as forced, sets the ready flag and repeats the current keyword from the
        // first page.
        forceRefresh = true
        CrashApplicationLike.getInstance().isReady = true
        search(currentShowSearchWord, false)
    }

    private fun updateContent() {
        if (items.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            emptyButton.visibility = View.VISIBLE
            // With no network, the empty view shows the no-network image, message and
            // check-network button, and no second request is sent.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyView.visibility = View.VISIBLE
                emptyImageView.visibility = View.VISIBLE
                emptyContent1.visibility = View.VISIBLE
                emptyImageView.setImageResource(R.drawable.no_network)
                emptyContent1.text = mActivity.getString(R.string.str_please_use_piezohead_later)
                emptyContent2.visibility = View.GONE
                emptyButton.text = mActivity.getString(R.string.str_check_network)
            } else {
                emptyButton.visibility = View.GONE
                // With a network, the adapter is switched to recommendation mode and a fallback
                // query runs with a gender string chosen by searchType.
                adapter.setHeadCountVisible(true)
                var count = ""
                //判断人数
                if (searchType.contains("3")) {
                    // For a three-person search, the gender string is built from the three-person
                    // heads.
                    var localHeadInfoBeans = HeadManagerUtil.getHeadInfoListPreNewSearch3()
                    var localHeadInfoBeansSize = localHeadInfoBeans.size
                    for (i in 0..localHeadInfoBeansSize - 1) {
                        count += localHeadInfoBeans.get(i).genderStringFM()
                    }
                    // If the current peopleCount string is longer than 3 characters, the search
                    // selection is cleared, the count is reset to "6", and the genders are taken
                    // from getRequestGendersPre.
                    if (peopleCount.length > 3) {
                        CrashApplicationLike.getInstance().currectPeopleCount = "6"
                        var localHeadInfoBeans = HeadManager.getInstance().getHeadInfos()
                        var localHeadInfoBeansSize = localHeadInfoBeans.size
                        for (i in 0..localHeadInfoBeansSize - 1) {
                            HeadManager.getInstance().getHeadInfos().get(i).isSelectedSearch = false
                        }
                        Util.searchHeadChanged = true
                        count = HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount)
                    }

                } else if (searchType.contains("4") || searchType.contains("多人")) {
                    // For a four-person or multi-person search, the gender string is built from
                    // the multi-person heads.
                    var localHeadInfoBeans = HeadManagerUtil.getHeadInfoListPreNewSearch4()
                    var localHeadInfoBeansSize = localHeadInfoBeans.size
                    for (i in 0..localHeadInfoBeansSize - 1) {
                        count += localHeadInfoBeans.get(i).genderStringFM()
                    }
                } else {
                    // Any other search type clears every head's search selection, sets the count
                    // to "6", and uses getRequestGendersPre for the gender string.
                    Util.searchHeadChanged = true
                    CrashApplicationLike.getInstance().currectPeopleCount = "6"
                    var localHeadInfoBeans = HeadManager.getInstance().getHeadInfos()
                    var localHeadInfoBeansSize = localHeadInfoBeans.size
                    for (i in 0..localHeadInfoBeansSize - 1) {
                        HeadManager.getInstance().getHeadInfos().get(i).isSelectedSearch = false
                    }
                    count = HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount)
                }

                // The fallback query always starts from the first page, using the saved keyword
                // and the chosen gender string. Its results replace items, just as a normal search
                // does.
                val generation = searchGeneration
                SSDataProvider.requestSearchCE(mActivity, pageLimit, "", currentShowSearchWord, count, object : SSDataProvider.OnGetSearchedCEListerner {
                    override fun onSuccess(items: List<UIRandomCaricatureBean>) {
                        if (generation != searchGeneration) return
                        this@SSSearchCEFragment.items.clear()
                        this@SSSearchCEFragment.items.addAll(items)
                        adapter.notifyDataSetChanged()
                        loading = false
                        // Stopping the spinner and scrolling to the top happen only when
                        // keywordChanged is false.
                        if (!keywordChanged) {
                            swipeLayout.setRefreshing(false)
                            if (this@SSSearchCEFragment.items.size > 0) recyclerView.scrollToPosition(0)
                        }
                    }

                    override fun onFail(ServerErrorTypes: ServerErrorTypes?) {
                        if (generation != searchGeneration) return
                        // A failed fallback clears the loading flag but keeps the list empty.
                        loading = false
                        if (!keywordChanged) {
                            swipeLayout.setRefreshing(false)
                        }
                    }
                })
            }
        }
    }
}
