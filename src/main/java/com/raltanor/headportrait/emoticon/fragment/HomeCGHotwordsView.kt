/*
 * Custom RelativeLayout that shows hot search keywords in one horizontally scrolling row and
 * reports a tapped keyword to its listener. Calling attachActivity stores the Activity and then
 * builds the view. The build runs only once: it inflates the layout, sets up the list with an
 * empty adapter and requests the keywords. A non-empty result is then shown in the list.
 */
package com.raltanor.headportrait.emoticon.fragment

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.HotwordsAdapter
import com.raltanor.headportrait.emoticon.listenerinterface.OnHotWordsChangeListerner
import com.raltanor.networks.ServerErrorTypes

class HomeCGHotwordsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var thisView: View

    var loaded: Boolean = false
    var listerner: OnHotWordsChangeListerner? = null
    var activity: Activity? = null

    private lateinit var hotwords_view: RecyclerView
    private lateinit var hotAdapter: HotwordsAdapter

    /**
     * The Activity must be stored before initView runs, because both the adapter and the keyword
     * request read it with !!.
     */
    fun attachActivity(activity1: Activity) {
        this.activity = activity1
        initView()
    }

    private fun initView() {
        // Later calls to attachActivity replace the stored Activity but do not inflate the layout
        // or request keywords again.
        if (loaded) return
        loaded = true
        val inflater = LayoutInflater.from(context)
        // With a null parent, the layout_* attributes on the inflated root are dropped, and
        // addView gives it default RelativeLayout params instead.
        thisView = inflater.inflate(R.layout.homecg_hotwordsview, null)
        this.addView(thisView)
        hotwords_view = thisView.findViewById(R.id.hotwords_view)
        // Span count 1 with HORIZONTAL orientation gives one row that scrolls sideways.
        hotwords_view.setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL))
        // Each tapped word goes to the current listerner, and nothing happens if none is set.
        hotAdapter = HotwordsAdapter(activity!!, ArrayList(), object : HotwordsAdapter.HotwordsAdapterListerner {
            override fun onHotwordClick(text: String) {
                listerner?.onHotWordsChanged(text)
            }
        })
        hotwords_view.setAdapter(hotAdapter)
        loadHotwords(false)
    }

    private fun loadHotwords(flag: Boolean) {
        SSDataProvider.requestHotKeywords(activity!!, flag, object : SSDataProvider.OnGetHotKeywordListerner {
            // Failures are ignored, so the list keeps whatever it showed before.
            override fun onFail(serverErrorTypes: ServerErrorTypes?) {
            }

            override fun onSuccess(list: List<String>) {
                // An empty result leaves the visibility and contents as they were.
                if (list.size > 0) {
                    // post queues the update on the view's message queue, so the adapter changes
                    // run on the UI thread.
                    hotwords_view.post {
                        hotwords_view.visibility = View.VISIBLE
                        hotAdapter.setHotwords(list)
                        hotAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }
}
