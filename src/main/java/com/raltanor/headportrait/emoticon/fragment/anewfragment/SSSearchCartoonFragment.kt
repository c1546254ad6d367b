/*
 * Shows cartoon search results in a two-column grid and reruns the search when the word, the
 * people count or a retry click asks for it. search sends the word and a gender prefix derived
 * from the people count to SSDataProvider, and the callbacks copy the results into cartoonList,
 * hand them to the adapter and decide whether the empty view shows. initView must bind the views
 * and set viewReady before search can reach the request, so an earlier call only stores the word
 * and initData replays it. Item taps need premium status and are throttled by a one-second click
 * lock.
 */
package com.raltanor.headportrait.emoticon.fragment.anewfragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.common.utils.PhUtils
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.activity.CShareActUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.SearchCartoonAdapter
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.SearchHeadCartoonListerner
import com.raltanor.headportrait.emoticon.fragment.BaseSearchFragment
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes

class SSSearchCartoonFragment : BaseSearchFragment(), View.OnClickListener {
    private lateinit var recyclerView: RecyclerView
    /**
     * Set before a request and cleared in both callbacks; while true, further search calls are
     * dropped, not queued.
     */
    private var isLoading: Boolean = false
    private var viewReady: Boolean = false
    private var clickLocked: Boolean = false //点击锁，一秒后解除
    private lateinit var adapter: SearchCartoonAdapter
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var emptyView: View
    var spanCount = 2
    private var cartoonList = ArrayList<UICartoonBean>()
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyButton: TextView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Kept as a string; the adapter's head-count callback changes it and onHeadChanged resets it
     * to "6".
     */
    private var peopleCount = "6"

    override fun getLayoutID(): Int {
        return R.layout.fragment_materialsearchfragment_ss
    }

    override fun search(content: String) {
        // A call that arrives before initView finishes only keeps the word for initData, because
        // the lateinit views are not bound yet.
        if (!this.viewReady) {
            currentShowSearchWord = content
            return
        }
        // Returning here also skips updating currentShowSearchWord, so a new word typed during a
        // load is lost rather than searched next.
        if (isLoading || TextUtils.isEmpty(content)) {
            return
        }
        isLoading = true
        swipeLayout.isRefreshing = true
        currentShowSearchWord = content
        // The global count never receives "0": a local "0" is stored as "6", while "3" is stored
        // as "3"; the local peopleCount itself stays "0".
        if (peopleCount.equals("0")) {
            CrashApplicationLike.getInstance().currectPeopleCount = "6"
        } else {
            CrashApplicationLike.getInstance().currectPeopleCount = peopleCount
        }
        Log.e("onPeopleCountChanged", "Genders=" + HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount))
        // The gender prefix is read from the global value just set, so it reflects the
        // substitution above rather than the raw peopleCount.
        SSDataProvider.requestSearchCartoons(mActivity, currentShowSearchWord, HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount), 100, object : SSDataProvider.OnGetSearchedCartoonListerner {
            override fun onSuccess(list: List<UICartoonBean>) {
                isLoading = false
                swipeLayout.isRefreshing = false
                // Clearing and refilling keeps the fragment's own list as the one the adapter
                // holds and updateEmptyView inspects.
                this@SSSearchCartoonFragment.cartoonList.clear()
                HeadManager.getInstance().headInfoList.size
                list.forEach {
                    this@SSSearchCartoonFragment.cartoonList.add(it)
                }
                adapter.setList(this@SSSearchCartoonFragment.cartoonList)
                adapter.notifyDataSetChanged()
                updateEmptyView()
            }

            // The previous cartoonList is left untouched on failure, so the empty view only
            // appears if no earlier search had filled it.
            override fun onFail(types: ServerErrorTypes?) {
                isLoading = false
                swipeLayout.isRefreshing = false
                updateEmptyView()
            }
        })
    }

    override fun initData() {
        search(currentShowSearchWord)
    }

    override fun initView() {
        emptyView = this.thisView.findViewById(R.id.emoticon_empty_view)
        emptyImageView = thisView.findViewById(R.id.empty_imageView)
        emptyContent1 = thisView.findViewById(R.id.empty_content1)
        emptyContent2 = thisView.findViewById(R.id.empty_content2)
        emptyButton = thisView.findViewById(R.id.empty_button)
        recyclerView = thisView.findViewById(R.id.recycler_view)
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        // Pull-to-refresh is disabled; the layout serves only as a spinner toggled by search and
        // its callbacks.
        swipeLayout.isEnabled = false
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.preset_bar)
        layoutManager = GridLayoutManager(context, spanCount)
        // Items of view type 2 take one column and all others span the full row, so with spanCount
        // 2 type-2 items sit two per row under full-width rows.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == 2) 1 else spanCount
            }
        })
        recyclerView.layoutManager = layoutManager
        adapter = SearchCartoonAdapter(mActivity, peopleCount)
        adapter.setListerner2(object : SearchHeadCartoonListerner {
            override fun onItemClick(emoticon: UICartoonBean, i: Int, view: View) {
                onCartoonClicked(emoticon, view)
            }

            // A new count reruns the search with the current word through initData.
            override fun onHeadCountChanged(count: String) {
                peopleCount = count
                initData()
            }

        })
        recyclerView.adapter = adapter
        emptyButton.setOnClickListener(this)
        emptyView.visibility = View.GONE
        // Set last so search only proceeds once every lateinit view above is bound.
        this.viewReady = true
    }

    /**
     * With results the empty view hides; otherwise the image and message depend on connectivity,
     * and the retry button stays visible only when offline because it is shown first and hidden
     * again if connected.
     */
    private fun updateEmptyView() {
        if (cartoonList != null && cartoonList!!.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            emptyButton.visibility = View.VISIBLE
            val img: Int
            val contentstring: Int
            if (GetPhoneInfo.isNetworkConnected()) {
                emptyButton.visibility = View.GONE
                img = R.drawable.vector_svg_empty_state_human
                contentstring = R.string.th_do_embarrassing
            } else {
                img = R.drawable.vector_svg_empty_state_object
                contentstring = R.string.nosearch_cartoonunit
            }
            emptyView.visibility = View.VISIBLE
            emptyImageView.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyImageView.setImageResource(img)
            emptyContent1.text = mActivity.getString(contentstring)
            emptyContent2.visibility = View.GONE
            emptyButton.text = mActivity.getString(R.string.donotgetemoji)
        }
    }


    /**
     * The lock is taken before the delayed unlock is posted, so taps within the next second return
     * here without logging events or opening the share screen.
     */
    private fun openCartoonShare(uiCartoon: UICartoonBean) {
        if (clickLocked) {
            return
        }
        clickLocked = true
        restoreClickableState()
        EventManager.instance.recordEvent(EventTypes.Emoticon_Click_Emotion, uiCartoon.caricatureCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiCartoon.caricatureCode)
        // mRenderSmallPath is force-unwrapped, so a cartoon without that path throws here.
        CShareActUtil.openCartoonShareAct(mActivity, uiCartoon.toSSRenderBean(), uiCartoon.mRenderSmallPath!!, uiCartoon.needPayHD, false, "Search", null, view)
    }

    private fun restoreClickableState() {
        // The unlock is posted on the recycler view's message queue to run 1000 ms later.
        recyclerView.postDelayed({ this@SSSearchCartoonFragment.unlockClick(this@SSSearchCartoonFragment) }, 1000)
    }

    private fun unlockClick(listenner: SSSearchCartoonFragment) {
        listenner.clickLocked = false
    }

    /**
     * Retry hides the empty view and repeats the search with the stored word; updateEmptyView
     * shows it again if the result is still empty.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.empty_button) {
            emptyView.visibility = View.GONE
            initData()
        }
    }

    /**
     * A head change resets the count to "6" and redraws the current items without issuing a new
     * search.
     */
    override fun onHeadChanged() {
        super.onHeadChanged()
        Util.headChanged = true
        peopleCount = "6"
        Log.e("onHeadChanged", "11111")
        adapter.notifyDataSetChanged()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        adapter.notifyDataSetChanged()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    /**
     * Without premium status the tap only records a screen view and returns; premium users
     * continue to the throttled share path.
     */
    fun onCartoonClicked(uiEmoticonBean: UICartoonBean, view: View) {
        if (!PhUtils.isPremium()) {
            PhUtils.trackScreenView(this.activity, "share_search_cartoon_fragment")
            return
        }
        openCartoonShare(uiEmoticonBean)
    }
}
