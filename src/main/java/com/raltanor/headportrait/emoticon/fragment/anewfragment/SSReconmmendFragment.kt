/*
 * Shows one emoticon category as a three-column grid with pull-to-refresh, loading packages from
 * SSDataProvider by the theme id in the fragment arguments. initView wires the views and adapter,
 * then calls loadData. Each result is posted to the RecyclerView, where it replaces packages and
 * the adapter's items and decides whether the empty/retry view shows. Emoticon taps open
 * EmotionShareActivity behind a one-second click lock, while pay taps first load and show a
 * rewarded ad. packages, adapter and activity are internal, so GetDayNewListener can insert a
 * daily package into the same list and redraw the grid.
 */
package com.raltanor.headportrait.emoticon.fragment.anewfragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSAdd2WhatsAppListerner
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendAdapter
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendListerner
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print
import com.telriro.ads.PhAdListener
import com.telriro.ads.PhFullScreenContentCallback
import com.telriro.ads.PhLoadAdError
import com.telriro.ads.PhOnUserEarnedRewardListener
import java.util.Date

class SSReconmmendFragment :  BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    /**
     * Host activity, assigned in initActivity from getActivity(); it supplies strings, starts the
     * share screen and handles add2WA.
     */
    internal lateinit var activity: MainHomeActivity
    private var pageIndex: Int = 0
    private var themeId: Int = 0
    internal lateinit var adapter: SSRecommendAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Keeps loadData to one request at a time: it is set before calling SSDataProvider and cleared
     * in both callbacks before the UI work is posted.
     */
    private var loading: Boolean = false
    /**
     * Stays 0 until initViews sets it to 3; the span lookup reads it through getSpanCount.
     */
    private var spanCount = 0
    private lateinit var emptyView: View
    private lateinit var emptyImage: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * When pendingShare is set, onResume compares the current time with lastResumeTime and acts on
     * lastBean, which must then be non-null for its !! accesses.
     */
    private var lastResumeTime: Long = 0
    private var pendingShare = false
    private var lastBean: UIEmoticonBean? = null
    /**
     * Set by openShareActivity and cleared one second later by restoreClickableState, so further
     * calls within that second are dropped.
     */
    private var clickLocked = false
    private fun restoreClickableState() {
        // The reset is posted on recyclerView, so recyclerView must already be assigned by
        // initViews.
        recyclerView.postDelayed(({ clickLocked = false }), 1000L)
    }

    /**
     * Items shown in the grid: replaced as a whole on success, cleared on failure, and changed in
     * place by GetDayNewListener.
     */
    internal var packages: ArrayList<UIEmoticonPackageWithEmoticon> = arrayListOf()

    fun showVipDialog(emoticonBean: UIEmoticonBean) {
        // The overrides passed here drive the flow: b shows a load-failed toast and tracks a
        // screen view, and d shows a rewarded ad whose callbacks mark the emoticon and open the
        // share screen.
        PhUtils.loadAd(requireActivity(),object: PhAdListener(){
            override fun b(loadAdError: PhLoadAdError) {
                super.b(loadAdError)
                val hostActivity = getActivity()
                // The toast and tracking run on the UI thread and are skipped while the host is
                // finishing or destroyed, so nothing is shown on an activity that is going away.
                hostActivity?.runOnUiThread {
                    if (!hostActivity.isFinishing && !hostActivity.isDestroyed) {
                        SystemBlackToast(hostActivity, getString(R.string.Doodle_Advertisement_Loading_Fail)).show()
                        //加载广告失败
                        PhUtils.trackScreenView(hostActivity, "emoticon_click_ad_failed")
                    }
                }
            }

            override fun d() {
                super.d()

                PhUtils.showRewardedAd2(activity,object: PhOnUserEarnedRewardListener {
                    override fun a(rewardItem: Int) {
                        // Records the emoticon's resourceCode with DailyUtil, then redraws the
                        // whole grid on the UI thread.
                        DailyUtil.markAdvertised(emoticonBean.resourceCode)
                        requireActivity().runOnUiThread { adapter.notifyDataSetChanged() }
                    }
                },object: PhFullScreenContentCallback() {
                    override fun b() {
                        // Opens the share screen with no view; this call still goes through the
                        // click lock in openShareActivity.
                        requireActivity().runOnUiThread { openShareActivity(emoticonBean, null) }
                    }
                })
            }
        })
    }

    private fun updateEmptyView() {
        if (packages.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
            emptyImage.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyButton.visibility = View.VISIBLE

            // An empty list always shows the network-error variant: image, load-failed text and a
            // retry button handled in onClick, with the second text line hidden.
            emptyImage.setImageResource(R.drawable.empty_network_error)
            emptyContent1.text = activity.getString(R.string.common_results_loadfailed)
            emptyContent2.visibility = View.GONE
            emptyButton.text = activity.getString(R.string.common_results_retry)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val peopleCount = CrashApplicationLike.getInstance().currectPeopleCount
        // removePrefix drops only the leading "0," in the string. For example, "0,3"
        // becomes "3".
        if (peopleCount.startsWith("0,")) {
            CrashApplicationLike.getInstance().currectPeopleCount = CrashApplicationLike.getInstance().currectPeopleCount.removePrefix("0,")
        }
        // requireArguments needs setPageArgs to have run before the fragment was created; a
        // missing key reads as 0.
        themeId = requireArguments().getInt("THEME_ID")
        pageIndex = requireArguments().getInt("ARG_PAGE")
    }

    /**
     * None of the four change hooks reloads data; each only redraws the items already present
     * through refreshAdapter.
     */
    override fun onEmoticonsStickers() {
        super.onEmoticonsStickers()
        refreshAdapter()
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        refreshAdapter()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        refreshAdapter()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        refreshAdapter()
    }

    override fun onRefresh() {
        // Pull-to-refresh forces a reload and passes false for the spinner, because the
        // SwipeRefreshLayout already shows it during a pull.
        loadData(false, true)
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared first, so the check runs once per pending share. If more than 5000
        // ms have passed since lastResumeTime, lastBean is marked and shared; otherwise a hint
        // toast appears. For example, 6000 ms opens the share screen and 3000 ms shows the toast.
        val now = Date().time
        if (pendingShare) {
            pendingShare = false
            val vib = now - lastResumeTime
            if (vib > 5000L) {
                DailyUtil.markAdvertised(lastBean!!.resourceCode)
                adapter.notifyDataSetChanged()
                openShareActivity(lastBean!!,null)
            } else {
                SystemBlackToast(activity,getString(R.string.persional_watermark_hint)).show()
            }
        }
    }

    fun openShareActivity(uiEmoticonBean: UIEmoticonBean, view: View?) {
        // A second call within 1000 ms of a passing one returns without logging or navigating.
        if (clickLocked) return
        clickLocked = true
        restoreClickableState()

        // Both analytics events are recorded only for calls that pass the lock.
        EventManager.instance.recordEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.resourceCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)
        val intent = Intent(activity, EmotionShareActivity::class.java)
        intent.putExtra("bean", uiEmoticonBean)
        intent.putExtra("isShare", false)
        intent.putExtra("fromDetail", "1")
        intent.putExtra("keyFramePath", uiEmoticonBean.keyFramePath)
        activity.startActivityNoInterstitial(intent)
    }

    fun getSpanCount(): Int {
        return spanCount
    }

    override fun getLayoutID(): Int {
        return R.layout.ssfragment_bycate
    }

    override fun initData() {}
    override fun initActivity() {
        activity = getActivity() as MainHomeActivity
    }

    override fun initView() {
        // initViews must run first, because loadData uses the lateinit swipeLayout and
        // recyclerView.
        initViews()
        loadData(true, false)
    }

    protected fun initViews() {
        emptyView = thisView.findViewById(R.id.emoticon_empty_view)
        emptyImage = thisView.findViewById(R.id.empty_imageView)
        emptyContent1 = thisView.findViewById(R.id.empty_content1)
        emptyContent2 = thisView.findViewById(R.id.empty_content2)
        emptyButton = thisView.findViewById(R.id.empty_button)
        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)

        // The grid is fixed at three columns; the span lookup below decides how many of them each
        // item takes.
        spanCount = 3

        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.bottom_select)
        layoutManager = GridLayoutManager(activity, spanCount)
        // The lookup reads adapter lazily and is queried only after the adapter is set on the
        // RecyclerView below, so the lateinit is initialised by then.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // With spanCount 3, three view-type-2 cells share one row, while an item of any other
            // type takes all 3 spans, a row to itself.
            override fun getSpanSize(position: Int): Int {
                // 判断布局显示类型
                return if (adapter.getItemViewType(position) == 2) {
                    1
                } else getSpanCount()
            }
        })
        recyclerView.setLayoutManager(layoutManager)

        adapter = SSRecommendAdapter(activity)
        adapter.setRecommendListener(object: SSRecommendListerner{
            override fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean, view: View) {
                openShareActivity(uiEmoticonBean, view)
            }
            override fun onPayClick(emoticonBean: UIEmoticonBean) {
                showVipDialog(emoticonBean)

            }

        })
        adapter.setWhatsAppListener(object : SSAdd2WhatsAppListerner{
            override fun onAddToWhatsApp(uiEmoticonPackageWithEmoticon: UIEmoticonPackageWithEmoticon) {
                activity.add2WA(uiEmoticonPackageWithEmoticon)
            }

        })

        recyclerView.adapter = adapter
        emptyButton.setOnClickListener(this)
        // Stays hidden until a load fails or returns an empty list.
        emptyView.visibility = View.GONE
    }

    /**
     * Call before the fragment is added; onCreate reads both keys back with requireArguments.
     */
    fun setPageArgs(pageIndex: Int, themeId: Int) {
        val args = Bundle()
        args.putInt("ARG_PAGE", pageIndex)
        args.putInt("THEME_ID", themeId)
        arguments = args
    }

    /**
     * showRefrehing turns the spinner on even while a load is running; the loading guard then
     * returns, so only one request is in flight. forceReload is passed on to SSDataProvider
     * unchanged.
     */
    fun loadData(showRefrehing: Boolean, forceReload: Boolean) {
        if (themeId < 0) {
            Print.d("sqc", "  loadData: ")
        }
        if (showRefrehing) {
            swipeLayout.setRefreshing(true)
        }
        if (loading) return
        loading = true

        SSDataProvider.getEmoticonsByCateId(
            activity, themeId, forceReload,
            object : SSDataProvider.UIEmoticons4NorCateListener {
                override fun onFail(typs: ServerErrorTypes?) {
                    Print.i(
                        TAG,
                        TAG,
                        "RecommendListFragment pagerAdapter fail chanelThemeID =$themeId"
                    )
                    loading = false
                    // On failure the old items are cleared, so the retry view never sits beside
                    // stale data; all UI changes run in the post.
                    recyclerView.post {
                        if (packages.size > 0) {
                            packages.clear()
                            adapter.replaceItems(packages)
                            adapter.notifyDataSetChanged()
                        }
                        updateEmptyView()
                        swipeLayout.setRefreshing(false)
                        UIUtil.getInstance().dismissLoadingDialog()
                    }
                }

                override fun onSuccess(list: ArrayList<UIEmoticonPackageWithEmoticon>) {

                    // For negative theme ids, DBManage's recent emoticons become a first package
                    // with categoryId -99 and both pay flags off. GetDayNewListener looks for -99
                    // to insert its package after it.
                    if (themeId < 0){
                        val tempList = DBManage.getRecentEmoticons()
                        if (tempList.size > 0){
                            //添加最近使用
                            val uiRecentEmoticonPackage = UIEmoticonPackageWithEmoticon()
                            val uiEmoticonPackage = UIEmoticonPackage()
                            uiEmoticonPackage.packName = activity.getString(R.string.emoticons_recentlyused)
                            uiEmoticonPackage.categoryId = -99
                            uiRecentEmoticonPackage.uiEmoticonPackage = uiEmoticonPackage
                            val listUIEmoticonBean = ArrayList<UIEmoticonBean>()
                            tempList.forEach { it ->
                                val uiEmoticonBean = UIEmoticonBean(it)
                                uiEmoticonBean.needShowPay = false
                                uiEmoticonBean.needPayView = false
                                listUIEmoticonBean.add(uiEmoticonBean)
                            }
                            uiRecentEmoticonPackage.uiEmoticonBeans = listUIEmoticonBean
                            list.add(0,uiRecentEmoticonPackage)
                        }
                    }

                    // loading is cleared before the post, so another load can start while this UI
                    // update is still queued.
                    loading = false
                    recyclerView.post {
                        packages.clear()
                        // The provider's list becomes packages itself, and the adapter receives
                        // that same reference.
                        packages = list
                        adapter.replaceItems(packages)
                        adapter.notifyDataSetChanged()
                        swipeLayout.setRefreshing(false)
                        updateEmptyView()

                        UIUtil.getInstance().dismissLoadingDialog()
                    }

                }
            })
    }

    fun loadDataIfEmpty(showRefrehing: Boolean) {
        // Returns when items are present; otherwise it always shows the spinner and forces a
        // reload.
        if (packages.size > 0) return
        loadData(true, true)
    }

    override fun onClick(v: View?) {
        // The retry button hides the empty view and forces a reload with the spinner; any other
        // view id is ignored.
        v?:return
        if (v.id == R.id.empty_button){
            emptyView.visibility = View.GONE
            loadData(true,true)
        }
    }

    fun refreshAdapter(){
        // The redraw runs on the UI thread, so callers need not be on it.
        activity.runOnUiThread {
            adapter.notifyDataSetChanged()
        }
    }
}
