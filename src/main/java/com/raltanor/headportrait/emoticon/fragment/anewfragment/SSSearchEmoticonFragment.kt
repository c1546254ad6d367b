/*
 * Shows emoticon search results in a grid, fetched from SSDataProvider for the current search word
 * and a gender prefix built from the current people count. search() only runs once initView() has
 * set initialized, and never runs two requests at once. When a request returns, a changed word
 * triggers a new search. Otherwise the results are filtered against the current head count and
 * bound to the adapter. An empty or failed result shows a retry or no-network panel and switches
 * the activity to page 1, while item clicks are throttled by clickLocked before opening the share
 * screen.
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
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.activity.CShareActUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.SearchEmoticonAdapter
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.SearchEmoticonListerner
import com.raltanor.headportrait.emoticon.fragment.BaseSearchFragment
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.networks.ServerErrorTypes

class SSSearchEmoticonFragment : BaseSearchFragment(), View.OnClickListener {

    private lateinit var emptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView

    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: SearchEmoticonAdapter

    /**
     * Becomes true only at the end of initView(); until then search() just records the word, and
     * initData() replays it later.
     */
    private var initialized = false
    private var loading = false
    /**
     * Set on every emoticon click and cleared by a task posted 1000 ms later, so taps within that
     * second are ignored.
     */
    private var clickLocked = false

    private val emoticons = ArrayList<UIEmoticonBean>()

    /**
     * The default 3 is replaced in initView() by LocalEmotionUtil.getSpanCount(false) before the
     * grid is built.
     */
    private var spanCount = 3

    // Unlocks emoticon clicks again after a short delay
    private fun restoreClickableState() {
        recyclerView.postDelayed(
            { clickLocked = false },
            1000
        )
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_emoticon_search
    }

    /**
     * A non-empty list hides the panel. An empty list shows a busy-service image and message with
     * a retry button, and the secondary line is always hidden.
     */
    private fun updateEmptyView() {
        if (emoticons.size > 0) {
            emptyView.setVisibility(View.GONE)
        } else {
            emptyButton.setVisibility(View.VISIBLE)

            var emptyResID = R.drawable.icon_noserver
            var emptyInfoID = R.string.service_is_busy
            // With no network, the no-internet image and message replace the busy-service ones and
            // the retry button is hidden.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                emptyResID = R.drawable.empty_no_internet
                emptyInfoID = R.string.server_error_types_network
                emptyButton.setVisibility(View.GONE)
            }
            emptyView.setVisibility(View.VISIBLE)
            emptyImageView.setVisibility(View.VISIBLE)
            emptyContent1.setVisibility(View.VISIBLE)

            emptyImageView.setImageResource(emptyResID)
            emptyContent1.setText(mActivity.getString(emptyInfoID))

            emptyContent2.setVisibility(View.GONE)
            emptyButton.setText(mActivity.getString(R.string.retry))
        }
    }

    override fun search(content: String) {
        // The word is stored before the guards, so a call rejected because the view isn't ready or
        // a request is running is still picked up by initData() or by the callback that finishes.
        currentShowSearchWord = content

        if (!initialized) return
        // Overlapping requests are not started; the latest word is requested when the running
        // one returns. Only one callback may clear the list and reset the loading state.
        if (loading) return
        // An empty word starts nothing: loading stays false, no spinner shows and the current list
        // is kept.
        if (TextUtils.isEmpty(content)) return

        loading = true
        swipeLayout.setRefreshing(true)
        // This snapshot is compared in both callbacks. For example, a request for "cat" is sent,
        // then the user types "dog"; onSuccess for "cat" sees the mismatch, drops its data and
        // calls search("dog").
        val requestedWord = currentShowSearchWord

        Log.e("GendersPre", HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount) + "")
        SSDataProvider.requestSearchEmoticons(mActivity, currentShowSearchWord, HeadManagerUtil.getRequestGendersPre(CrashApplicationLike.getInstance().currectPeopleCount), object : SSDataProvider.OnGetSearchedEmoticonsListerner {
            override fun onSuccess(data: List<UIEmoticonBean>) {
                loading = false
                swipeLayout.setRefreshing(false)
                // loading is cleared before this check so the follow-up search() is not rejected
                // by its own loading guard.
                if (currentShowSearchWord != requestedWord) {
                    search(currentShowSearchWord)
                    return
                }
                emoticons.clear()
                // Keeps only emoticons whose headGender has no more characters than there are
                // heads. With 2 heads, "MF" is kept and "MFM" is dropped; with 0 heads only an
                // empty headGender passes.
                var headLength = HeadManager.getInstance().headInfoList.size
                for (uiEmoticonBean in data)
                {
                    if(uiEmoticonBean.headGender.length<=headLength){
                        emoticons.add(uiEmoticonBean)
                    }
                }

                // The whole list is replaced, so a full notifyDataSetChanged() is used rather than
                // item-level updates.
                adapter.setList(emoticons)
                adapter.notifyDataSetChanged()

                updateEmptyView()

                // A successful response whose items were all filtered out leads to the same page
                // switch as a failure.
                if(emoticons.size==0){
                    mActivity.switchToPage(1)
                }
            }

            override fun onFail(type: ServerErrorTypes?) {
                loading = false
                swipeLayout.setRefreshing(false)
                if (currentShowSearchWord != requestedWord) {
                    search(currentShowSearchWord)
                    return
                }
                // On failure the previous results are left in place; the panel appears only if
                // that list is already empty.
                updateEmptyView()
                mActivity.switchToPage(1)
            }
        })
    }

    override fun initData() {
        search(currentShowSearchWord)
    }

    override fun initView() {
        emptyView = thisView!!.findViewById(R.id.emoticon_empty_view)
        emptyImageView = thisView!!.findViewById(R.id.empty_imageView)
        emptyContent1 = thisView!!.findViewById(R.id.empty_content1)
        emptyContent2 = thisView!!.findViewById(R.id.empty_content2)
        emptyButton = thisView!!.findViewById(R.id.empty_button)
        recyclerView = thisView!!.findViewById(R.id.recycler_view)
        swipeLayout = thisView!!.findViewById(R.id.swipe_layout)
        // The pull gesture is disabled, so the spinner is driven only by search() and its
        // callbacks.
        swipeLayout.setEnabled(false)

        spanCount = LocalEmotionUtil.getSpanCount(false)
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.login_area_bg_color)
        layoutManager = GridLayoutManager(getContext(), spanCount)
        // adapter is read only when the lookup runs at layout time, after it is assigned below.
        // With spanCount 3, type-2 items sit three to a row.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = adapter.getItemViewType(position)
                // View type 2 takes a single cell, everything else spans the full row
                return if(type == 2) 1 else getSpanCount()
            }
        })

        recyclerView.setLayoutManager(layoutManager)
        adapter = SearchEmoticonAdapter(mActivity)
        adapter.setListener(object : SearchEmoticonListerner{
            override fun onPayItemClick(emoticon: UIEmoticonBean, type: Int) {
                // For premium users a pay-item click does nothing here.
                if (!PhUtils.isPremium()) {
                    PhUtils.showPremiumPage(activity, "pay_search_emoticon_fragment")
                }
            }

            override fun onItemClick(emoticon: UIEmoticonBean, type: Int, thumbView: View) {
                onEmoticonClick(emoticon, thumbView)
            }
        })

        recyclerView.setAdapter(adapter)

        emptyButton.setOnClickListener(this)
        emptyView.setVisibility(View.GONE)
        // Set last so a search started from here on finds every view and the adapter bound.
        initialized = true
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.getId()) {
            R.id.empty_button -> {
                emptyView.setVisibility(View.GONE)
                // Retries the stored word; if a request is still running, the loading guard
                // rejects the retry.
                initData()
            }
        }
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        // Only rebinds the rows; the list is not re-filtered for the new head count until the next
        // search.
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

    fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean, thumbview: View?) {
        if (clickLocked) return
        clickLocked = true
        restoreClickableState()
        // Both analytics events use the emoticon's resourceCode and are sent before the share
        // screen opens.
        EventManager.instance.recordEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.resourceCode)
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)
        CShareActUtil.openEmoticonShareAct(mActivity, uiEmoticonBean, "", false, "Search", thumbview)
    }

    /**
     * Read by the span size lookup so full-width rows match the grid's column count.
     */
    fun getSpanCount() = spanCount
}
