/*
 * Shows the emoticon packages of one channel theme in a pull-to-refresh list inside the keyboard,
 * with an empty-state panel when there is nothing to show. loadData asks SSDataProvider for the
 * packages, and the loading flag keeps a single request in flight. Each callback posts back to the
 * view to swap or clear the adapter's data, then recomputes the empty state. Pull-to-refresh and
 * the empty-state button both lead into loadData with a forced refresh. The nested span lookup and
 * item listener reach the adapter and listener through an owner field that must be assigned before
 * they run.
 */
package com.raltanor.keyboard.view.allemoticon

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.keyboard.listener.SetViewListener
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

class SSKAllEmoListView protected constructor()
:FrameLayout(null)
, SwipeRefreshLayout.OnRefreshListener
, View.OnClickListener
{

    // Set when a request starts and cleared in both callbacks; while it is set, further loadData
    // calls return without making a request.
    private var loading = false
    private lateinit var adapter: SSKRecommendAdapter4Keyboard
    private var channelThemeId: Int = 0
    private var listener: SetViewListener?=null
    private var emoticonPackages: ArrayList<UIEmoticonPackageWithEmoticon> = ArrayList()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emoticonEmptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView



    private val logTag = "SSKAllView_Keyboard"


    // Hides the panel whenever there is data. Otherwise it shows the image, first text and button,
    // and hides the second text. The offline case is checked before the -4 case. For any other id
    // with a network, the image and texts keep whatever they held before.
    private fun refreshEmptyState() {
        if (emoticonPackages != null && emoticonPackages.size > 0) {
            emoticonEmptyView.visibility = View.GONE
        } else {
            emoticonEmptyView.visibility = View.VISIBLE
            emptyImageView.visibility = View.VISIBLE
            emptyContent1.visibility = View.VISIBLE
            emptyButton.visibility = View.VISIBLE
            emptyContent2.visibility = View.GONE
            //没连接网络显示
            if (!GetPhoneInfo.isNetworkConnected()) {
                emptyImageView.setImageResource(R.drawable.k_not_wifi)
                emptyContent1.text = resources.getString(R.string.error_html_tips)
                emptyButton.text = resources.getString(R.string.error_html_retry)
            }
            //已收藏没数据显示
            else if (channelThemeId == -4) {
                emptyImageView.setImageResource(R.drawable.k_not_collected1)
                emptyContent1.text = resources.getString(R.string.prompt_goshare)
                emptyButton.visibility = View.GONE
            }
        }
    }

    override fun onRefresh() {
        loadData(false, true)
    }

    /**
     * 加载最新数据
     */
    fun loadData(showRefresh: Boolean, forceRefresh: Boolean) {
        if (channelThemeId < 0) {
            Print.d("sqc", "  loadData: ")
        }
        // The spinner is turned on before the loading check, so it appears even when this call is
        // skipped because a request is already running.
        if (showRefresh) {
            swipeRefreshLayout.isRefreshing = true
        }
        //如果在加载，先跳过
        if (loading) return
        loading = true

        val dataProvider = SSDataProvider
        dataProvider.getUIEmoticons4NorCate(context, channelThemeId, forceRefresh, object : SSDataProvider.UIEmoticons4NorCateListener {

            override fun onSuccess(retList: ArrayList<UIEmoticonPackageWithEmoticon>) {
                // The flag is cleared at once, while the list update is posted to the view's queue
                // so the adapter and views change on the UI thread.
                loading = false
                swipeRefreshLayout.post {
                    refreshWithList(retList)
                }
            }

            override fun onFail(types: ServerErrorTypes?) {
                Print.i(logTag, logTag,
                    "RecommendListFragment pagerAdapter fail chanelThemeID =${channelThemeId}")
                loading = false
                swipeRefreshLayout.post {
                    refreshAfterFailure()
                }
            }

            private fun refreshAfterFailure() {
                // Any packages already shown are dropped, so the empty state is displayed instead
                // of stale data.
                if (emoticonPackages != null && emoticonPackages.size > 0) {
                    emoticonPackages.clear()
                    adapter.setEmoticonPackages(emoticonPackages)
                    adapter.notifyDataSetChanged()
                }
                refreshEmptyState()
                UIUtil.getInstance().dismissDialog()
            }

            private fun refreshWithList(mlist:ArrayList<UIEmoticonPackageWithEmoticon>) {
                emoticonPackages.clear()
                emoticonPackages=mlist
                adapter.setEmoticonPackages(emoticonPackages)
                adapter.notifyDataSetChanged()

                swipeRefreshLayout.isRefreshing = false
                refreshEmptyState()
                UIUtil.getInstance().dismissDialog()
            }
        })
    }

    override fun onClick(v: View?) {
        // Only the empty-state button reacts: it hides the panel and starts a forced reload with
        // the spinner showing.
        if (v != null && v.id == R.id.empty_button) {
            emoticonEmptyView.visibility = View.GONE
            loadData(true, true)
        }
    }

    // Gives items of view type 2 one span and every other type defaultSpanLookup spans. Example:
    // with defaultSpanLookup 4, a type-0 item takes 4 spans and a type-2 item takes 1.
    internal class SpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        /**
         * Starts at 0, so it must be set before layout, or every item that is not type 2 gets a
         * span size of 0.
         */
        var defaultSpanLookup = 0

        lateinit var owner:SSKAllEmoListView

        override fun getSpanSize(position: Int): Int {
            val type = owner.adapter.getItemViewType(position)

            // 只有类型 2 占一格，其余类型占 defaultSpanLookup 格
            when (type) {
                0 -> return defaultSpanLookup
                1 -> return defaultSpanLookup
                2 -> return 1
                else -> return defaultSpanLookup
            }
        }
    }

    internal class ItemListener : SSKRecommendListerner4Keyboard {

        lateinit var owner:SSKAllEmoListView

        override fun onEmoticonClick(emoticon: UIEmoticonBean) {
            // needShowPay sends the emoticon to the paid callback, and otherwise to the normal
            // one. When no listener is set, the click is dropped.
            if (emoticon.needShowPay) {
                if (owner.listener != null) {
                    owner.listener!!.onPaidEmoticonSelected(emoticon)
                }
            } else {
                if (owner.listener != null) {
                    owner.listener!!.onEmoticonSelected(emoticon)
                }
            }
        }
    }
}
