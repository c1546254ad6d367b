/*
 * Shows the user's favorite cartoons in a three-column grid with pull-to-refresh and an
 * empty-state panel. onCreateView inflates the layout, captures the host activity, wires the views
 * in setupViews and then calls loadFavorites. The load callbacks fill the adapter and let
 * showEmptyView choose between the list and a no-network, no-login or no-favorites message. Login
 * changes, the empty panel's retry click and pulls force a reload from SSDataProvider, while
 * resume and head changes only rebind existing items. Item taps open CartoonShareActivity, guarded
 * by a one-second click lock.
 */
package net.telrevan.aimee.emoticon.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.headportrait.R
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.emoticon.activity.CartoonShareActivity
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.FavCartoonAdapter
import net.telrevan.aimee.emoticon.adapter.anewadapters.searchs.SearchCartoonListerner
import net.telrevan.aimee.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager

@SuppressLint("UseRequireInsteadOfGet")
class FavoriteListFragmentC : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host activity, assigned in initActivity and onCreateView; reading mainActivity before either
     * runs throws because it is lateinit.
     */
    private lateinit var context: MainHomeActivity
    private var emptyView: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var swipeLayout: SwipeRefreshLayout? = null
    private var adapter: FavCartoonAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var loaded: Boolean = false
    private var page: Int = 0
    lateinit var mineEmptyManage: MineEmptyManage
    private var clickLocked = false


    private val noValue = -1


    override fun getLayoutID(): Int {
        return R.layout.collect_list_fragment
    }

    fun onEmoticonClick(uiEmoticonBean: UICartoonBean, v: View) {
        // Taps during the lock are dropped, so a quick double tap opens only one share screen.
        if (clickLocked) return
        clickLocked = true
        restoreClickableState()
        EventManager.instance.logEvent(EventTypes.Emoticon_Click_Emotion, uiEmoticonBean.caricatureCode)
        val intent = Intent(mainActivity, CartoonShareActivity::class.java)
        // The bean is converted with toSSRenderBean before going into the intent; the remaining
        // extras are the same fixed values for every tap from this list.
        intent.putExtra("cartoonbean", uiEmoticonBean.toSSRenderBean())
        intent.putExtra("showpath", "")
        intent.putExtra("hashd", true)
        intent.putExtra("hasUnlock", false)
        intent.putExtra("fromDetail", "3")
        intent.putExtra("previewPath", uiEmoticonBean.previewPath)
        mainActivity.startActivity(intent)
    }

    protected fun setupViews() {
        // Requires thisView to be inflated already, as onCreateView does before calling here.
        recyclerView = thisView!!.findViewById(R.id.recycler_view) as RecyclerView
        swipeLayout = thisView!!.findViewById(R.id.swipe_layout) as SwipeRefreshLayout
        layoutManager = GridLayoutManager(mainActivity, 3)
        emptyView = thisView!!.findViewById(R.id.emoticon_empty_view) as ViewGroup?
        adapter = FavCartoonAdapter(mainActivity)
        adapter!!.setOnCartoonClickListener(object : SearchCartoonListerner {
            override fun onCartoonClick(emoticon: UICartoonBean, position: Int, v: View) {
                onEmoticonClick(emoticon, v)
            }
        })
        // Items of view type 2 take one column, everything else spans the whole row
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With three columns, three type-2 items share a row, while a span of 3 gives any
                // other item a row to itself.
                return if (adapter!!.getItemViewType(position) == 2)
                    1
                else
                    3
            }
        })

        swipeLayout!!.setOnRefreshListener(this)
        swipeLayout!!.setProgressViewOffset(true, -20, 100)
        swipeLayout!!.setColorSchemeResources(R.color.swiperefresh_color1)
        recyclerView!!.setLayoutManager(layoutManager)
        emptyView!!.setVisibility(View.GONE)
        recyclerView!!.setAdapter(adapter)
        // The empty panel's click handler forces a reload with the spinner shown; showEmptyView
        // needs this object, so it must exist before the first load result arrives.
        mineEmptyManage =
            MineEmptyManage(
                mainActivity,
                emptyView!!,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        loadFavorites(true, true)
                    }
                })
    }


    fun loadFavorites(showRefresh: Boolean, forceReload: Boolean) {
        // Returns quietly until setupViews has run, since the callbacks below dereference the
        // views.
        if (swipeLayout == null) return
        // Pull-to-refresh passes false because the layout already shows its own spinner when the
        // user pulls.
        if (showRefresh)
            swipeLayout!!.setRefreshing(true)
        SSDataProvider.getFavoriteCartoons(mainActivity, forceReload, object : SSDataProvider.OnGetFavoriteCListerner {
            override fun onSuccess(list: java.util.ArrayList<UICartoonBean>) {
                adapter!!.setList(list)
                adapter!!.notifyDataSetChanged()
                showEmptyView()
                swipeLayout!!.setRefreshing(false)
            }

            override fun onFail(types: ServerErrorTypes?) {
                // The failure work is posted to the RecyclerView's queue, so it runs on the thread
                // that owns the view; the list is cleared so showEmptyView picks an empty-state
                // message.
                recyclerView!!.post(Runnable
                {
                    adapter!!.setList(ArrayList<UICartoonBean>())
                    adapter!!.notifyDataSetChanged()
                    showEmptyView()
                    swipeLayout!!.setRefreshing(false)
                })
            }
        })
    }

    private fun showEmptyView() {
        // Elvis binds tighter than the comparison, so a null adapter or list counts as size 0 and
        // leads to the empty state.
        if (adapter?.getList()?.size ?: 0 > 0) {
            mineEmptyManage.dismiss()
        } else {
            emptyView!!.setVisibility(View.VISIBLE)
            // Checks run in order: no network wins over not logged in, which wins over having no
            // favorites.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
            } else {
                if (!UserInfoManager.isLogin()) {
                    mineEmptyManage.showNoLogin()
                } else {
                    mineEmptyManage.showNoFavC()
                }
            }
        }
    }

    companion object {
        private val TAG = FavoriteListFragmentC::class.java.simpleName

        /**
         * The page number goes into the arguments bundle, which onCreate reads back.
         */
        fun newInstance(page: Int): FavoriteListFragmentC {
            Print.i(TAG, TAG, "newInstance")
            val args = Bundle()
            args.putInt("ARG_PAGE", page)
            val fragment = FavoriteListFragmentC()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun initActivity() {
        context = getActivity() as MainHomeActivity
    }

    override fun initData() {

    }

    override fun initView() {
        setupViews()
        loadFavorites(true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        page = arguments!!.getInt("ARG_PAGE")
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout parameters on the XML root are not applied.
        thisView = inflater.inflate(R.layout.collect_list_fragment, null)
        // Must be set before setupViews and loadFavorites, which both read mainActivity.
        context = getActivity() as MainHomeActivity
        setupViews()
        loadFavorites(true, false)
        return thisView
    }

    protected val mainActivity: MainHomeActivity
        get() = context

    override fun onDestroy() {
        super.onDestroy()
        loaded = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        // Rebinds the items already loaded without fetching again.
        refreshAdapter()
    }

    /**
     * Reloads the list right away after the login state changed
     */
    override fun onLoginChanged() {
        super.onLoginChanged()
        loadFavorites(true, true)
    }

    override fun onRefresh() {
        // Forces a reload but leaves the spinner to the layout, which turned it on when the pull
        // began.
        loadFavorites(false, true)
    }

    fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds visible items when returning to the screen, with no new fetch.
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    fun scrollToTop() {
        // Requires setupViews to have run, otherwise the non-null assertion throws.
        recyclerView!!.scrollToPosition(0)
    }

    // Allows item clicks again one second after a click
    private fun restoreClickableState() {
        recyclerView?.postDelayed({ clickLocked = false }, 1000)
    }

}
