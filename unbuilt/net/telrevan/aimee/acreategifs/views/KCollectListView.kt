/*
 * Shows a pull-to-refresh grid of emoticons, either grouped packages from SSDataProvider or the
 * user's favorites, chosen by favorit_mode. Every constructor inflates the layout and wires the
 * views. newInstance then stores the listener and parent view and switches to favorites, and
 * loadData must be called before anything is fetched. Both load paths stop the spinner, hide the
 * progress bar and call updateEmptyState, which picks an offline, logged-out or no-favorites
 * message. Item taps go out through viewListener, and the empty-state button retries, opens login
 * or shows the parent's sub-view.
 */
package net.telrevan.aimee.acreategifs.views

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

import com.raltanor.headportrait.R
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendAdapter4Keyboard
import net.telrevan.aimee.acreategifs.views.aanewviews.adapters.SSKRecommendListerner4Keyboard
import net.telrevan.aimee.emoticon.util.LocalEmotionUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager

/**
 * Acts as its own refresh listener and as the click listener for the empty-state button, so pulls
 * and button taps both land in methods of this class.
 */
class KCollectListView : FrameLayout, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    /**
     * Created in initViews, which every constructor reaches through inflateView; the span lookup
     * and updateEmptyState read it, so neither may run before construction finishes.
     */
    private lateinit var adapter: SSKRecommendAdapter4Keyboard
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected lateinit var mContext: Context

    companion object{
        private  val TAG = KCollectListView::class.java.simpleName
        private  val TYPE_GET_NEW = "getnew"
        private  val TYPE_GET_MORE = "getmore"
    }
    /**
     * Kept per instance, so each view uses the listener given to its own newInstance() call.
     */
    private var viewListener: SetViewListener? = null
    private var rootView: View? = null
    /**
     * Set by newInstance or setCurrentSelectSubTab; onClick only compares it with -5 to decide
     * whether the empty button opens the parent's sub-view.
     */
    private var currentSelectSubTab: Int = 0
    // true: the list shows the favorites instead of all emoticons
    private var favorit_mode = false
    /**
     * Only recorded here; setGifCreate applies the visual change at the moment it is called, not
     * later.
     */
    internal var gifCreate = false
    internal var flt_parent: FrameLayout? = null
    internal var llt_empty_parent: LinearLayout? = null

    private var progressBar: ProgressBar? = null
    private var emptyView: View?=null
    private var emptyImageView: ImageView? = null
    private var emptyContent1: TextView? = null
    private var emptyContent2: TextView? = null
    private var emptyButton: TextView? = null

    private var allEmoticonView: AllEmoticonView? = null

    private var gridLayoutManager: GridLayoutManager? = null


    /**
     * A non-empty adapter list just hides the empty view. Otherwise all five parts are shown first
     * and each branch hides what it does not use, so nothing left over from an earlier call stays
     * visible. No network is checked before login, so an offline, logged-out user sees the retry
     * text. Example: online, logged in, zero favorites gives the not-collected image with both
     * texts and no button.
     */
    private fun updateEmptyState() {
        if (adapter.getList() == null || adapter.getList().size <= 0) {
            emptyView!!.visibility = View.VISIBLE
            emptyImageView!!.visibility = View.VISIBLE
            emptyContent1!!.visibility = View.VISIBLE
            emptyContent2!!.visibility = View.VISIBLE
            emptyButton!!.visibility = View.VISIBLE
            if(!GetPhoneInfo.isNetworkAvailable()){
                emptyImageView!!.setImageResource(R.drawable.k_not_wifi)
                emptyContent1!!.setText(resources.getString(R.string.error_html_tips))
                emptyContent2!!.setVisibility(View.GONE)
                emptyButton!!.setText(resources.getString(R.string.error_html_retry))
                return
            }

            if (!UserInfoManager.isLogin()) {
                emptyImageView!!.setImageResource(R.drawable.k_collection)
                emptyContent1!!.setText(resources.getString(R.string.emoticons_fav_loginnotice))
                emptyContent2!!.visibility=View.GONE
                emptyButton!!.setText(resources.getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn))
            } else {
                emptyImageView!!.setImageResource(R.drawable.k_not_collected)
                emptyContent1!!.setText(resources.getString(R.string.emoticons_fav_nofavyet))
                emptyContent2!!.setText(resources.getString(R.string.emoticons_fav_addfavnotice))
                emptyButton!!.visibility=View.GONE
            }
            return
        } else {
            emptyView!!.visibility = View.GONE
        }
    }
    override fun onRefresh() {
        Print.i(TAG, TAG, "onRefresh")
        // needLoading is false because SwipeRefreshLayout already shows its own spinner during a
        // pull; refresh asks the provider for fresh data.
        loadData(false, true)
    }
    constructor(context: Context) : super(context) {
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
    }

    /**
     * Inflating with this as the root attaches the layout straight to the FrameLayout, so
     * findViewById on rootView searches this view's children. mContext must be set before
     * initViews because the adapter is built with it.
     */
    fun inflateView(){
        Print.i(TAG, TAG, "onCreateView")
        rootView = LayoutInflater.from(context).inflate(
                R.layout.k_collect_list_fragment, this)
        mContext=context

        initViews()
    }
    protected fun initViews() {
        emptyView = rootView!!.findViewById(R.id.emoticon_empty_view)
        emptyView!!.visibility = View.GONE
        progressBar = rootView!!.findViewById<View>(R.id.progress_bar) as ProgressBar
        emptyImageView = rootView!!.findViewById<View>(R.id.empty_imageView) as ImageView
        emptyContent1 = rootView!!.findViewById<View>(R.id.empty_content1) as TextView
        emptyContent2 = rootView!!.findViewById<View>(R.id.empty_content2) as TextView
        emptyButton = rootView!!.findViewById<View>(R.id.empty_button) as TextView

        emptyButton!!.setOnClickListener(this)

        recyclerView = rootView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeRefreshLayout = rootView!!.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        swipeRefreshLayout!!.setOnRefreshListener(this)
        // Makes the spinner scale in as it appears and travel from 20px above the top to 100px
        // down.
        swipeRefreshLayout!!.setProgressViewOffset(true, -20, 100)
        swipeRefreshLayout!!.setColorSchemeResources(R.color.swiperefresh_color1)

        val spanCount = LocalEmotionUtil.getSpanCount(true)
        gridLayoutManager = GridLayoutManager(recyclerView!!.context, spanCount)
        gridLayoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                // view type 2 takes a single cell, every other type fills the whole row
                return when(adapter.getItemViewType(i)){
                    // Example: with a span count of 4, a type 0 or 1 row takes all 4 cells while
                    // type-2 items take 1 each, so four of them share a row.
                    0, 1 -> spanCount
                    2 -> 1
                    else -> spanCount
                }
            }
        })
        recyclerView!!.setLayoutManager(gridLayoutManager)
        adapter = SSKRecommendAdapter4Keyboard(mContext)

        adapter.setRecommendListener(object : SSKRecommendListerner4Keyboard {
            override fun onEmoticonClick(emoticon: UIEmoticonBean) {
                // The click event is sent before the paid check, so it is recorded for paid and
                // free emoticons alike; if viewListener is null only the event goes out.
                EventManager.dispatchEvent(EventTypes.Emoticon_Click_Emotion,emoticon.resourceCode)
                if (emoticon.needShowPay) {
                    viewListener?.onPayEmoticonSelect(emoticon)
                } else
                    viewListener?.onEmoticonSelect(emoticon)
            }
        })

        recyclerView!!.setAdapter(adapter)

        flt_parent = rootView!!.findViewById(R.id.flt_parent)
        llt_empty_parent = rootView!!.findViewById(R.id.llt_empty_parent)
    }

    /**
     * needLoading turns the spinner on before the request, and refresh is passed to the provider
     * unchanged. Views set up through newInstance load favorites; others load all emoticon
     * packages.
     */
    fun loadData(needLoading: Boolean, refresh: Boolean) {
        if (favorit_mode)
            loadFavorites(needLoading, refresh)
        else {
            loadAllEmoticons(needLoading, refresh)
        }
    }

    fun loadAllEmoticons(needLoading: Boolean, refresh: Boolean) {
        if (needLoading) {
            swipeRefreshLayout!!.setRefreshing(true)
        }
        SSDataProvider.getNormalCateEmoticons(mContext, refresh,object :SSDataProvider.UIEmoticons4NorCateListener{
            // A failure leaves the adapter's previous list in place, so the empty view appears
            // only if that list was already empty. The progress bar is hidden on success and failure.
            override fun onFail(types: ServerErrorTypes?) {
                swipeRefreshLayout!!.setRefreshing(false)
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }

            override fun onSuccess(list: java.util.ArrayList<UIEmoticonPackageWithEmoticon>) {
                swipeRefreshLayout!!.setRefreshing(false)
                // notifyDataSetChanged redraws every row before updateEmptyState reads the
                // adapter's list.
                adapter.setPackages(list)
                adapter.notifyDataSetChanged()
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }
        })
    }

    /**
     * Same flow as loadAllEmoticons, but the result is handed to setEmoticons instead of
     * setPackages.
     */
    fun loadFavorites(needLoading: Boolean, refresh: Boolean) {
        if (needLoading) {
            swipeRefreshLayout!!.setRefreshing(true)
        }
        SSDataProvider.getFavorites(mContext,refresh,object : SSDataProvider.OnGetFavoriteListerner{
            override fun onFail(types: ServerErrorTypes?) {
                swipeRefreshLayout!!.setRefreshing(false)
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }

            override fun onSuccess(mlist: java.util.ArrayList<UIEmoticonBean>) {
                swipeRefreshLayout!!.setRefreshing(false)
                adapter.setEmoticons(mlist)
                adapter.notifyDataSetChanged()
                progressBar!!.visibility = View.GONE
                updateEmptyState()
            }
        })
    }


    /**
     * Configures this existing view rather than building one: it stores its collaborators and
     * switches to favorites. Nothing in this class sets favorit_mode back to false, and no data is
     * loaded here, so loadData must follow.
     */
    fun newInstance(allEmoticonView: AllEmoticonView, currentSelectSubTab: Int, setViewListener: SetViewListener) {
        Print.i(TAG, TAG, "newInstance")
        this.currentSelectSubTab = currentSelectSubTab
        viewListener=setViewListener
        this.allEmoticonView =allEmoticonView
        favorit_mode=true
    }

    override fun onClick(v: View) {
        if (v.id == R.id.empty_button) {
            try {


                // The button's action is read from its current text. Offline, or when it shows the
                // retry label, the code falls through to a reload; otherwise the text came from
                // the login or no-favorites branch of updateEmptyState.
                if (GetPhoneInfo.isNetworkAvailable()) {
                    if (emptyButton!!.getText().toString() != resources.getString(R.string.error_html_retry)) {
                        if (!UserInfoManager.isLogin()) {
                            // After a successful login the list reloads without the spinner; a
                            // failed login leaves the empty view as it is.
                            SSLoginActUtil.startLogin(mContext, object :
                                SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    loadData(false, true)
                                }

                                override fun onFail(code: Int) {

                                }
                            })
                            return
                        } else {
                            // With a login and the sub-tab at -5 the button sends an event and
                            // asks the parent to show its sub-view; this needs allEmoticonView
                            // from newInstance. Any other sub-tab does nothing.
                            if(currentSelectSubTab==-5){
                                EventManager.dispatchEvent(EventTypes.Emoticon_Btn_BuySee)
                                allEmoticonView!!.showSubView(allEmoticonView!!.subView)
                            }

                            return
                        }
                    }
                }
                // Hiding the empty view first leaves only the spinner during the retry;
                // updateEmptyState shows it again if the list is still empty.
                emptyView!!.visibility = View.GONE
                loadData(true, true)

            } catch (e: Exception) {
                // Any exception in the handler is printed and the tap is otherwise dropped.
                e.printStackTrace()
            }

        }

    }

    fun setGifCreate(gifCreate: Boolean) {
        this.gifCreate = gifCreate
        // Only true changes anything: backgrounds turn transparent and the first empty text goes
        // dark gray. Passing false later does not restore the earlier colors.
        if (gifCreate) {
            flt_parent?.setBackgroundColor(Color.TRANSPARENT)
            llt_empty_parent?.setBackgroundColor(Color.TRANSPARENT)
            emptyContent1?.setTextColor(Color.parseColor("#333333"))
        }
    }

    fun setCurrentSelectSubTab(currentSelectSubTab: Int) {
        this.currentSelectSubTab = currentSelectSubTab
    }

    fun refreshAdapter() {
        // Redraws the adapter's current data without fetching and without calling
        // updateEmptyState; use loadData to get new data.
        adapter.notifyDataSetChanged()
    }

}
