/*
 * Shows a pull-to-refresh grid of emoticons from one of two sources, normal-category packages or
 * favorites, with an empty state when nothing loads. Each constructor inflates the layout and
 * wires the views, so all views exist before bind is called. bind stores the sub-tab and the click
 * listener and picks the source, and subTab -2 means favorites. loadData then asks SSDataProvider
 * for the chosen source, and both callbacks stop the spinners and call updateEmptyState. Clicks on
 * grid items go to the bound listener, while the empty-state button either reloads or switches the
 * AllEmoticonView tab.
 */
package com.raltanor.headportrait.acreategifs.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

class KCollectListView : FrameLayout, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Inflating with this view as root and attachToRoot true returns the root, so this holds the
     * view itself, and the lookups in init search its inflated children.
     */
    private var rootView: View? = null
    protected lateinit var mContext: Context
    /**
     * Set by bind and setCurrentSelectSubTab. onClick only switches tabs when the value is -5.
     */
    private var currentSubTab = 0
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Built in init. The span lookup and updateEmptyState read it, so neither may run before init
     * has run.
     */
    private lateinit var adapter: SSKRecommendAdapter4Keyboard
    private var layoutManager: GridLayoutManager? = null
    private var emptyView: View? = null
    private var emptyImageView: ImageView? = null
    private var emptyContent1: TextView? = null
    private var emptyContent2: TextView? = null
    private var emptyButton: TextView? = null
    private var progressBar: ProgressBar? = null
    private var allEmoticonView: AllEmoticonView? = null
    /**
     * True only when bind received subTab -2. Before bind, loadData always loads normal-category
     * emoticons.
     */
    private var isFavoriteMode = false

    /**
     * Held per instance, so each view's clicks go to the listener given to its own bind.
     */
    private var sViewListener: SetViewListener? = null

    constructor(context: Context) : super(context) {
        createView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context, attrs
    ) {
        createView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        createView()
    }

    companion object {
        private val TAG = KCollectListView::class.java.simpleName
        private val GET_NEW = "getnew"
        private val GET_MORE = "getmore"
    }

    /**
     * The checks run in a fixed order. For example, with GetPhoneInfo.h() false and the user
     * logged in, the retry screen wins, because the login check is never reached.
     */
    private fun updateEmptyState() {
        val data = adapter.list
        if (data != null && data.size > 0) {
            // hide empty view
            emptyView!!.visibility = GONE
        } else {
            // show empty view
            emptyView!!.visibility = VISIBLE
            // All four views are made visible first, so each branch only hides what it does not
            // use. Without this, a view hidden by an earlier call would stay hidden.
            emptyImageView!!.setVisibility(VISIBLE)
            emptyContent1!!.setVisibility(VISIBLE)
            emptyContent2!!.setVisibility(VISIBLE)
            emptyButton!!.setVisibility(VISIBLE)
            if (!GetPhoneInfo.h()) {
                // show no networking
                emptyImageView!!.setImageResource(R.drawable.k_not_wifi)
                emptyContent1!!.setText(resources.getString(R.string.error_html_tips))
                // The retry screen is also recognised in onClick by the button's text, so this
                // text must stay equal to R.string.error_html_retry.
                emptyContent2!!.setVisibility(GONE)
                emptyButton!!.setText(resources.getString(R.string.error_html_retry))
            } else if (!UserInfoManager.isLogin()) {
                // show no login
                emptyImageView!!.setImageResource(R.drawable.k_collection)
                emptyContent1!!.setText(resources.getString(R.string.emoticons_fav_loginnotice))
                emptyContent2!!.setVisibility(GONE)
                emptyButton!!.setText(resources.getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn))
            } else {
                // show no favorite
                emptyImageView!!.setImageResource(R.drawable.k_not_collected)
                emptyContent1!!.setText(resources.getString(R.string.emoticons_fav_nofavyet))
                emptyContent2!!.setText(resources.getString(R.string.emoticons_fav_addfavnotice))
                emptyButton!!.setVisibility(GONE)
            }
        }
    }

    //swipeLayout Listener
    override fun onRefresh() {
        Print.i(TAG, TAG, "onRefresh")
        // The swipe gesture already shows the spinner, so showRefreshLayout is false. fromSwip is
        // true and is passed on to the provider.
        loadData(false, true)
    }

    protected fun init() {
        emptyView = rootView!!.findViewById(R.id.emoticon_empty_view)
        emptyView!!.visibility = GONE
        progressBar = rootView!!.findViewById<View>(R.id.progress_bar) as ProgressBar
        emptyImageView = rootView!!.findViewById<View>(R.id.empty_imageView) as ImageView
        emptyContent1 = rootView!!.findViewById<View>(R.id.empty_content1) as TextView
        emptyContent2 = rootView!!.findViewById<View>(R.id.empty_content2) as TextView
        emptyButton = rootView!!.findViewById<View>(R.id.empty_button) as TextView
        emptyButton!!.setOnClickListener(this)
        recyclerView = rootView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeRefreshLayout = rootView!!.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        swipeRefreshLayout!!.setOnRefreshListener(this)
        // The spinner scales in and moves from 20 px above the top to 100 px below it.
        swipeRefreshLayout!!.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.swiperefresh_color1)
        val columnCount: Int = LocalEmotionUtil.getSpanCount(true)
        layoutManager = GridLayoutManager(recyclerView!!.context, columnCount)
        // Item view types 0, 1 and any unknown type fill a whole row, and type 2 takes one cell.
        // For example, with 4 columns, type-2 items sit four to a row, while a type-0 item has a
        // row to itself.
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    0, 1 -> columnCount
                    2 -> 1
                    else -> columnCount
                }
            }
        })
        recyclerView!!.setLayoutManager(layoutManager)
        // The span lookup only reads adapter when the grid lays out, which happens after
        // setAdapter, so creating it after the lookup is fine.
        adapter = SSKRecommendAdapter4Keyboard(mContext)
        adapter.setListener(object : SSKRecommendListerner4Keyboard {
            override fun onEmoticonClick(emoticon: UIEmoticonBean) {
                EventManager.instance.logEvent(
                    EventTypes.Emoticon_Click_Emotion,
                    emoticon.resourceCode
                )
                FBEvent.logEvent(
                    FBEventTypes.Keyboad_EmoticonName,
                    emoticon.resourceCode
                )
                // Emoticons flagged needShowPay go to onPayEmoticonClick, and all others go to
                // onFreeEmoticonClick, after both events are logged.
                if (emoticon.needShowPay) {
                    if (sViewListener != null) sViewListener!!.onPayEmoticonClick(emoticon)
                } else {
                    if (sViewListener != null) sViewListener!!.onFreeEmoticonClick(emoticon)
                }
            }
        })
        recyclerView!!.setAdapter(adapter)
        // These two parents are kept only so that setGifCreate can recolor them.
        flt_parent = rootView!!.findViewById(R.id.flt_parent)
        llt_empty_parent = rootView!!.findViewById(R.id.llt_empty_parent)
    }


    /**
     * showRefreshLayout turns on the swipe spinner before the request. fromSwip is handed to
     * SSDataProvider unchanged.
     */
    fun loadData(showRefreshLayout: Boolean, fromSwip: Boolean) {
        if (isFavoriteMode) loadFavorites(showRefreshLayout, fromSwip) else loadEmoticons(
            showRefreshLayout,
            fromSwip
        )
    }

    fun loadEmoticons(showRefreshLayout: Boolean, fromSwip: Boolean) {
        if (showRefreshLayout) swipeRefreshLayout!!.setRefreshing(true)
        SSDataProvider.getNormalCateEmoticons(
            mContext,
            fromSwip,
            object : SSDataProvider.UIEmoticons4NorCateListener {
                // A failure leaves the adapter's current data in place, so the empty view appears
                // only if that data was already empty.
                override fun onFail(types: ServerErrorTypes?) {
                    swipeRefreshLayout!!.setRefreshing(false)
                    progressBar!!.visibility = GONE
                    updateEmptyState()
                }

                override fun onSuccess(list: ArrayList<UIEmoticonPackageWithEmoticon>) {
                    swipeRefreshLayout!!.setRefreshing(false)
                    // The packages replace the adapter's contents as a whole, and
                    // notifyDataSetChanged redraws the full grid.
                    adapter.setEmoticonPackages(list)
                    adapter.notifyDataSetChanged()
                    // The progress bar is hidden once the load finishes, on success or failure.
                    progressBar!!.visibility = GONE
                    updateEmptyState()
                }
            })
    }

    fun loadFavorites(showRefreshLayout: Boolean, fromSwip: Boolean) {
        if (showRefreshLayout) swipeRefreshLayout!!.setRefreshing(true)
        SSDataProvider.getFavorites(mContext, fromSwip, object :
            SSDataProvider.OnGetFavoriteListerner {
            override fun onSuccess(mlist: ArrayList<UIEmoticonBean>) {
                swipeRefreshLayout!!.setRefreshing(false)
                // Favorites replace the adapter's list as a whole, and updateEmptyState then
                // checks that same list.
                adapter.setList(mlist)
                adapter.notifyDataSetChanged()
                progressBar!!.visibility = GONE
                updateEmptyState()
            }

            override fun onFail(types: ServerErrorTypes?) {
                swipeRefreshLayout!!.setRefreshing(false)
                progressBar!!.visibility = GONE
                updateEmptyState()
            }
        })
    }

    /**
     * bind does not load anything, so the caller must call loadData afterwards for the chosen mode
     * to take effect.
     */
    fun bind(allEmoticonView: AllEmoticonView, subTab: Int, setViewListener: SetViewListener) {
        Print.i(TAG, TAG, "newInstance")
        currentSubTab = subTab
        sViewListener = setViewListener
        this.allEmoticonView = allEmoticonView
        isFavoriteMode = subTab == -2
    }

    fun createView() {
        Print.i(TAG, TAG, "onCreateView")
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.k_collect_list_fragment, this)
        // mContext must be set before init, because init builds the adapter with it.
        mContext = context
        init()
    }

    /**
     * Only the empty-state button is handled, and any exception thrown while handling it is caught
     * and printed.
     */
    override fun onClick(v: View) {
        try {
            if (v.id == R.id.empty_button) {
                when {
                    // The retry branch runs when GetPhoneInfo.h() is false or the button shows the
                    // retry text. It hides the empty view and reloads with the spinner shown.
                    !GetPhoneInfo.h() || emptyButton!!.text.toString() == resources.getString(R.string.error_html_retry) -> {
                        emptyView!!.visibility = GONE
                        loadData(true, true)
                    }
                    // On the login screen the button does nothing unless the user is logged in and
                    // the sub-tab is -5. In that case it logs the event and reselects the
                    // AllEmoticonView's current mode tab.
                    UserInfoManager.isLogin() && currentSubTab == -5 -> {
                        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_BuySee)
                        allEmoticonView!!.selectTab(allEmoticonView!!.mode)
                    }
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal var isGifCreate = false
    fun setCurrentSelectSubTab(tab: Int) {
        currentSubTab = tab
    }

    /**
     * Only a true state recolors anything. Passing false leaves the colors as they are and does
     * not restore the originals.
     */
    fun setGifCreate(state: Boolean) {
        isGifCreate = state
        if (isGifCreate) {
            if (flt_parent != null) {
                flt_parent?.setBackgroundColor(Color.TRANSPARENT)
            }
            if (llt_empty_parent != null) {
                llt_empty_parent?.setBackgroundColor(Color.TRANSPARENT)
            }
            if (emptyContent1 != null) {
                // Dark text keeps the empty-state message readable once its background turns
                // transparent.
                emptyContent1?.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    /**
     * Both fields are assigned in init and stay null if the layout lacks these ids, which
     * setGifCreate checks before using them.
     */
    internal var flt_parent: FrameLayout? = null
    internal var llt_empty_parent: LinearLayout? = null
}
