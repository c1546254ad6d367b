/*
 * A FrameLayout that shows one channel theme's emoticon packages in a grid with pull-to-refresh,
 * and a placeholder panel when the list is empty. The constructor inflates the layout and wires
 * the views. `setup` must run before `loadData` so that `channelThemeId` and the click listener
 * are set. `loadData` asks `SSDataProvider` for data, and both callbacks post the list swap and
 * the `updateEmptyView` refresh back through `swipeRefreshLayout`. Swipe refresh and the
 * empty-panel button both call `loadData` again with `reload` true, and `isLoading` keeps requests
 * from overlapping.
 */
package com.raltanor.headportrait.acreategifs.views.aanewviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.acreategifs.views.SetViewListener
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

class SSAllEmoListView (context: Context): FrameLayout(context), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Selects the data set to fetch; -4 also switches the empty panel to its "collected" variant,
     * and any negative value is logged in `loadData`.
     */
    private var channelThemeId: Int = 0
    /**
     * Only stored and logged; the init log always prints 0 because `setup` has not run yet.
     */
    private var mode: Int = 0

    private lateinit var layoutManager: GridLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SSKRecommendAdapter4Keyboard
    private lateinit var emoticonEmptyView: View
    private lateinit var emptyImageView: ImageView
    private lateinit var emptyContent1: TextView
    private lateinit var emptyContent2: TextView
    private lateinit var emptyButton: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * These three defaults are read from the inflated layout so the last branch of
     * `updateEmptyView` can restore them after the no-network or -4 branch has overwritten the
     * views.
     */
    private var defaultEmptyImage: Drawable? = null
    private var defaultEmptyContent1: CharSequence = ""
    private var defaultEmptyButtonText: CharSequence = ""

    private var setViewListener: SetViewListener? = null

    /**
     * Set before a request starts and cleared in both callbacks; while it is true, `loadData` only
     * shows the spinner and sends nothing.
     */
    private var isLoading: Boolean = false
    private val tag = SSAllEmoListView::class.java.simpleName

    private var emoticonPackages: ArrayList<UIEmoticonPackageWithEmoticon> = arrayListOf()

    /**
     * The swipe gesture already shows its spinner, so `showRefreshing` is false here.
     */
    override fun onRefresh() {
        loadData(false, true)
    }

    /**
     * Picks content by priority: no network first, then channel -4, then the layout defaults.
     * `emptyContent2` is hidden in every case.
     */
    private fun updateEmptyView() {
        if (emoticonPackages.size > 0) {
            emoticonEmptyView.visibility = View.GONE
            return
        }
        emoticonEmptyView.visibility = View.VISIBLE
        emptyImageView.visibility = View.VISIBLE
        emptyContent1.visibility = View.VISIBLE
        emptyButton.visibility = View.VISIBLE
        emptyContent2.visibility = View.GONE
        if (!GetPhoneInfo.isNetworkAvailable()) {
            emptyImageView.setImageResource(R.drawable.k_not_wifi)
            emptyContent1.text = resources.getString(R.string.error_html_tips)
            emptyButton.text = resources.getString(R.string.error_html_retry)
        } else if (channelThemeId == -4) {
            emptyImageView.setImageResource(R.drawable.k_not_collected1)
            emptyContent1.text = resources.getString(R.string.prompt_goshare)
            // The button is set back to VISIBLE at the top of each call, so this hiding lasts only
            // until the next call for another state.
            emptyButton.visibility = GONE
        } else {
            emptyImageView.setImageDrawable(defaultEmptyImage)
            emptyContent1.text = defaultEmptyContent1
            emptyButton.text = defaultEmptyButtonText
        }
    }

    init {
        Print.i(tag, tag, "onCreateView" + mode)
        // Because `this` is passed as root, the layout is attached to this FrameLayout and
        // `inflate` returns that root, so `rootView` is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.gif_list_fragment, this)
        initView()
    }

    fun initView() {
        emoticonEmptyView = rootView.findViewById(R.id.emoticon_empty_view)
        emoticonEmptyView.visibility = View.GONE

        emptyImageView = rootView.findViewById(R.id.empty_imageView)
        emptyContent1 = rootView.findViewById(R.id.empty_content1)
        emptyContent2 = rootView.findViewById(R.id.empty_content2)
        emptyButton = rootView.findViewById(R.id.empty_button)
        // Must be read before anything changes these views, or the defaults would capture an error
        // state.
        defaultEmptyImage = emptyImageView.drawable
        defaultEmptyContent1 = emptyContent1.text
        defaultEmptyButtonText = emptyButton.text
        emptyButton.setOnClickListener(this)
        progressBar = rootView.findViewById(R.id.progress_bar)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_layout)

        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1)
        // Used both as the grid width and as the span for full-row items.
        val columnCount = LocalEmotionUtil.getSpanCount(true)

        layoutManager = GridLayoutManager(recyclerView.context, columnCount)
        // only view type 2 takes a single column, every other type spans the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // `adapter` is assigned only further down, which works because the lookup runs
                // during layout, after `initView` finishes. For example, with 4 columns, type 0
                // and 1 rows take all 4 spans and type 2 items sit four to a row.
                when (adapter.getItemViewType(position)) {
                    0, 1 -> return columnCount
                    2 -> return 1
                    else -> return columnCount
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.isFocusable = false

        adapter = SSKRecommendAdapter4Keyboard(context)
        adapter.setListener(object : SSKRecommendListerner4Keyboard {
            override fun onEmoticonClick(emoticon: UIEmoticonBean) {
                // `needShowPay` decides between the pay and free callbacks; with no listener set,
                // a click does nothing.
                val type = emoticon.needShowPay
                if (type) {
                    setViewListener?.onPayEmoticonClick(emoticon)
                } else {
                    setViewListener?.onFreeEmoticonClick(emoticon)
                }
            }
        })
        recyclerView.adapter = adapter
    }

    fun loadData(showRefreshing: Boolean, reload: Boolean) {
        if (channelThemeId < 0) {
            Print.d("sqc", "  loadData: ")
        }

        if (showRefreshing) {
            // The spinner is turned on even when a request is already running; that running
            // request's callback turns it off.
            swipeRefreshLayout.isRefreshing = true
        }
        if (!isLoading) {
            isLoading = true
            SSDataProvider.getUIEmoticons4NorCate(context, channelThemeId, reload, object : SSDataProvider.UIEmoticons4NorCateListener {
                override fun onSuccess(mlist: ArrayList<UIEmoticonPackageWithEmoticon>) {
                    isLoading = false
                    // `isLoading` is cleared before this queued block runs, so a new request can
                    // start while the UI still shows the old list.
                    swipeRefreshLayout.post(Runnable {
                        // Empties the old list object the adapter still holds before the field is
                        // pointed at the provider's new list.
                        emoticonPackages.clear()
                        emoticonPackages = mlist
                        adapter.setEmoticonPackages(emoticonPackages);
                        adapter.notifyDataSetChanged()
                        swipeRefreshLayout.isRefreshing = false
                        updateEmptyView()
                        // Closes whatever shared loading dialog `UIUtil` is showing, including one
                        // opened outside this view.
                        UIUtil.getInstance().dismissDialog()
                    })

                }

                override fun onFail(types: ServerErrorTypes?) {
                    Print.i(tag, tag, "RecommendListFragment pagerAdapter fail chanelThemeID =$channelThemeId")
                    isLoading = false
                    swipeRefreshLayout.post(Runnable {
                        // On failure, cached items are dropped so the error panel appears; when
                        // the list is already empty, the adapter is not notified.
                        if (emoticonPackages.size > 0) {
                            emoticonPackages.clear()
                            adapter.setEmoticonPackages(emoticonPackages);
                            adapter.notifyDataSetChanged()
                        }
                        swipeRefreshLayout.isRefreshing = false
                        updateEmptyView()
                        UIUtil.getInstance().dismissDialog()
                    })
                }
            })
        }
    }

    /**
     * Only stores settings and starts no load, so the caller must call `loadData` afterwards.
     */
    fun setup(channelThemeId: Int, mode: Int, setViewListener: SetViewListener) {
        Print.i(tag, tag, "newInstance")
        this.mode = mode
        this.channelThemeId = channelThemeId
        this.setViewListener = setViewListener
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.empty_button -> {
                // Hides the panel at once, so the user sees the spinner from `loadData(true,
                // true)` rather than the old message.
                emoticonEmptyView.visibility = View.GONE
                loadData(true, true)
            }
        }
    }
}
