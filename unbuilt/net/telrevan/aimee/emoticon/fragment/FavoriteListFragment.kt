/*
 * Shows the signed-in user's favorite emoticons in a pull-to-refresh grid inside MainHomeActivity.
 * onCreate reads the page argument, initActivity stores the host activity, and initView binds the
 * views and starts the first load. loadFavorites asks SSDataProvider for the favorites and splits
 * them into numbered packages of up to twelve for SSRecommendAdapter. On success or failure it
 * ends in showEmptyView, which picks which empty-state panel to show. Emoticon taps open
 * EmotionShareActivity, with repeat taps ignored for one second.
 */
package net.telrevan.aimee.emoticon.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.headportrait.R
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.emoticon.activity.EmotionShareActivity
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.mainact_fragments.BaseMainFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSAdd2WhatsAppListerner
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendAdapter
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendListerner
import net.telrevan.aimee.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager

@SuppressLint("UseRequireInsteadOfGet")
class FavoriteListFragment : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var recyclerView: RecyclerView? = null
    private var swipeLayout: SwipeRefreshLayout? = null
    private var adapter: SSRecommendAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var emptyView: ViewGroup? = null
    private var pending = false
    /**
     * Set only by setMainActivity from initActivity; being lateinit, any getMainActivity call made
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var context: MainHomeActivity
    /**
     * Filled from the ARG_PAGE argument in onCreate.
     */
    private var page: Int = 0
    /**
     * Assigned in bindViews, so showEmptyView and getMineEmptyManager must not run before the
     * views are bound.
     */
    private lateinit var mineEmptyManager: MineEmptyManage
    /**
     * Debounce flag for emoticon taps; set on a tap and cleared one second later by
     * restoreClickableState.
     */
    private var clickLocked = false

    companion object {
        private val tag = FavoriteListFragment::class.java.simpleName

        /**
         * Stores page in the fragment arguments so onCreate can read it back; onCreate assumes
         * arguments exist, so create instances only through here.
         */
        fun newInstance(page: Int): FavoriteListFragment {
            Print.i(
                tag,
                tag,
                "newInstance"
            )
            val args = Bundle()
            args.putInt("ARG_PAGE", page)
            val fragment = FavoriteListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun showEmptyView() {
        // The elvis applies before the comparison, so a null adapter or a null list counts as
        // empty.
        if (adapter?.getList()?.size ?: 0 > 0) {
            mineEmptyManager.dismiss()
        } else {
            // Order sets priority: an offline user who is also logged out sees the no-network
            // panel, not the login panel.
            when {
                !GetPhoneInfo.isNetworkAvailable() -> mineEmptyManager.showNoNet()
                !UserInfoManager.isLogin() -> mineEmptyManager.showNoLogin()
                else -> mineEmptyManager.showNoFavE()
            }
        }
    }

    override fun initActivity() {
        // The cast throws ClassCastException if the host is any other activity.
        val activity = getActivity()
        setMainActivity(activity as MainHomeActivity)
    }

    override fun initView() {
        // Views must be bound first, because loadFavorites returns without doing anything while
        // swipeLayout is null.
        bindViews()
        loadFavorites(showRefresh = true, forceReload = false)
    }


    fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean, view: View) {
        // A second tap within the lock window is dropped before any event is logged or activity
        // started.
        if (clickLocked) return
        clickLocked = true

        // The unlock is scheduled straight away, so the lock lasts about a second whether or not
        // the activity opens.
        restoreClickableState()
        EventManager.logEvent(
            EventTypes.Emoticon_Click_Emotion,
            uiEmoticonBean.getResourceCode()
        )
        val intent = Intent(getMainActivity(), EmotionShareActivity::class.java)
        intent.putExtra("bean", uiEmoticonBean)
        intent.putExtra("isShare", false)
        intent.putExtra("fromDetail", "2")
        intent.putExtra("keyFramePath", uiEmoticonBean.getKeyFramePath())
        getMainActivity().startActivity(intent)
    }


    protected fun bindViews() {
        // Assumes thisView is already inflated; the double-bang throws otherwise.
        recyclerView = thisView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        swipeLayout = thisView!!.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout
        // Three spans per row, which the span lookup below uses.
        layoutManager = GridLayoutManager(getMainActivity(), 3)
        emptyView = thisView!!.findViewById(R.id.emoticon_empty_view)
        adapter = SSRecommendAdapter(getMainActivity())
        adapter!!.setRecommendListener(object : SSRecommendListerner {

            override fun onEmoticonClick(
                uiEmoticonBean: UIEmoticonBean,
                view: View
            ) {
                this@FavoriteListFragment.onEmoticonClick(
                    uiEmoticonBean,
                    view
                )
            }

            // Selection is ignored on this screen; only clicks act.
            override fun onEmoticonSelected(uiEmoticonBean: UIEmoticonBean) {
            }
        })
        adapter!!.setWhatsAppListener(object : SSAdd2WhatsAppListerner {
            override fun onAddToWhatsApp(
                uiEmoticonPackageWithEmoticon: UIEmoticonPackageWithEmoticon
            ) {
                getMainActivity().add2WA(uiEmoticonPackageWithEmoticon)
            }
        })
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: items of view type 2 get span 1, so three fit in a row; types 0, 1 and
                // any other type get span 3 and fill the whole row.
                var res = 3
                val type = adapter!!.getItemViewType(position)
                // view type 2 takes a single column, all others the full row
                res = when (type) {
                    0 -> res
                    1 -> res
                    2 -> 1
                    else -> res
                }
                return res
            }
        })
        swipeLayout!!.setOnRefreshListener(this)
        swipeLayout!!.setProgressViewOffset(true, -20, 100)
        swipeLayout!!.setColorSchemeResources(R.color.swiperefresh_color1)
        recyclerView!!.setLayoutManager(layoutManager)
        // Kept hidden until a load finishes and showEmptyView decides what to show.
        emptyView!!.visibility = View.GONE
        recyclerView!!.setAdapter(adapter)
        setMineEmptyManager(
            MineEmptyManage(
                getMainActivity(),
                emptyView!!,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The retry button on the empty panel shows the spinner and forces a fresh
                        // fetch.
                        loadFavorites(showRefresh = true, forceReload = true)
                    }
                }
            )
        )
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without arguments rather than through newInstance.
        page = arguments!!.getInt("ARG_PAGE")
    }

    override fun onRefresh() {
        // The swipe gesture already shows its own spinner, so showRefresh is false here.
        loadFavorites(showRefresh = false, forceReload = true)
    }

    override fun getLayoutID(): Int {
        return R.layout.collect_list_fragment
    }

    private val NO_POSITION = -1

    override fun onDestroy() {
        super.onDestroy()
        pending = false
    }

    protected fun getMainActivity() = context

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only redraws the current items; nothing is fetched again.
     */
    override fun onFavoriteStickers() {
        super.onFavoriteStickers()
        refreshAdapter()
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        refreshAdapter()
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        // Unlike the redraw-only hooks, a login change fetches the list again with forceReload
        // set.
        loadFavorites(showRefresh = true, forceReload = true)
    }

    fun getMineEmptyManager() = mineEmptyManager

    override fun onResume() {
        super.onResume()
    }

    fun loadFavorites(showRefresh: Boolean, forceReload: Boolean) {
        // Returns quietly if called before bindViews, so an early call loads nothing.
        val swipe = swipeLayout ?: return

        if (showRefresh) {
            swipe.setRefreshing(true)
        }


        SSDataProvider.getFavorites(
            getMainActivity(),
            forceReload,
            object : SSDataProvider.OnGetFavoriteListerner {
                // These view updates run directly, while onFail defers its own through
                // recyclerView.post.
                override fun onSuccess(uiEmoticonBeans: ArrayList<UIEmoticonBean>) {
                    val packs =
                        groupIntoPackages(uiEmoticonBeans)
                    adapter!!.setList(packs)
                    adapter!!.notifyDataSetChanged()
                    showEmptyView()
                    swipeLayout!!.setRefreshing(false)
                }

                override fun onFail(errorTypes: ServerErrorTypes?) {
                    recyclerView!!.post {
                        // On failure the grid is cleared, so showEmptyView then picks among the
                        // no-network, no-login and no-favorites panels.
                        adapter!!.setList(ArrayList())
                        adapter!!.notifyDataSetChanged()
                        showEmptyView()
                        swipeLayout!!.setRefreshing(false)
                    }
                }
            }
        )
    }

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    protected fun setMainActivity(mainActivity: MainHomeActivity) {
        this.context = mainActivity
    }

    fun setMineEmptyManager(mineEmptyManager: MineEmptyManage) {
        this.mineEmptyManager = mineEmptyManager
    }



    /**
     * Takes items from the front of the input until it is empty, so the caller's list ends up
     * empty. Example: 30 beans give "Favorite 1" and "Favorite 2" with 12 each and "Favorite 3"
     * with 6, and their package and item ids are 1, 2 and 3. An empty input gives an empty result.
     */
    fun groupIntoPackages(
        uiEmoticonBeans: ArrayList<UIEmoticonBean>
    ): ArrayList<UIEmoticonPackageWithEmoticon> {
        val packageResult =
            ArrayList<UIEmoticonPackageWithEmoticon>()
        var count = 0
        while (uiEmoticonBeans.size > 0) {

            // Counting starts at 1, so the ids and the names are 1-based.
            count++

            val collectPackage =
                UIEmoticonPackageWithEmoticon()
            val uiep = UIEmoticonPackage()
            uiep.setBannerPath("favorite")
            uiep.setCategoryId(1)
            uiep.setPackageID((count))
            uiep.setId((count))
            val packageName = "Favorite $count"
            uiep.setPackName(packageName)
            collectPackage.setUiEmoticonPackage(uiep)
            val uiEmoticonBeanList = ArrayList<UIEmoticonBean>()
            // The list is attached before it is filled; the loop below adds to the same instance.
            collectPackage.setUiEmoticonBeans(uiEmoticonBeanList)
            // The range is inclusive, so this makes at most twelve passes and each package holds
            // up to twelve items.
            for (i in 0..11) {
                if (uiEmoticonBeans.size > 0) {
                    val uiEmoticonBean = uiEmoticonBeans.removeAt(0)
                    uiEmoticonBeanList.add(uiEmoticonBean)
                }
            }
            packageResult.add(collectPackage)
        }
        return packageResult
    }


    private fun restoreClickableState() {
        // Clears the lock 1000 ms later through the RecyclerView's message queue.
        recyclerView?.postDelayed({ clickLocked = false }, 1000)
    }

    fun scrollToTop() {
        // Needs bindViews to have run; otherwise the double-bang throws.
        recyclerView!!.scrollToPosition(0)
    }
}
