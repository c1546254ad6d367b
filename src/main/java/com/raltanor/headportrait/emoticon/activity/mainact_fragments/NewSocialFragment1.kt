/*
 * Shows a paged, pull-to-refresh staggered grid of social compositions and lets the user act on
 * each one: open it, remix it, search with it, share it, comment, like, report or delete it.
 * initView picks one of two ad SDKs by app language, builds the grid and adapter, and starts the
 * first load. loadData pages through the server with a marker cursor; the isLoading and hasMore
 * flags stop overlapping or pointless requests. Broadcast actions and the login, remix and VIP
 * hooks patch the shared mList in place and redraw the adapter. permissonOpen gates detail, remix
 * and search jumps behind a media-read permission check.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.NativeAd
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.config.UrlConfigs
import com.raltanor.headline.config.TTAdManagerHolder
import com.raltanor.headline.utils.TTAdLoadingDialog
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_complaints.ComplaintsAct
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialLikedIdResult
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.crash.PermissionInterceptor
import com.raltanor.headportrait.emoticon.activity.ShareActivity3
import com.raltanor.headportrait.emoticon.activity.comments.CommentListActivity
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialFavUtil
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.NewSocialAdapter
import com.raltanor.headportrait.emoticon.dialog.SSAdLoadingDialog
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.language.control.InitAppLanguage
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Fragment behind one main-screen tab. It owns mList, which the adapter renders, and every load,
 * delete or broadcast handler changes that list and then calls adapter.notifyDataSetChanged().
 */
class NewSocialFragment1 : BaseMainFragment() {

    /**
     * Backing list for the adapter. A refresh clears it, load-more appends to it, and deletes and
     * broadcasts edit it in place, so the adapter must keep this same instance.
     */
    private val mList = ArrayList<SocialItem>()

    private lateinit var swipe_layout: SwipeRefreshLayout
    private lateinit var recycler_view: RecyclerView
    private lateinit var adapter: NewSocialAdapter
    private lateinit var manager: androidx.recyclerview.widget.StaggeredGridLayoutManager
    /**
     * Nullable container for the empty or no-network state. loadData hides it before every request
     * and showEmptyView shows it again when the adapter has no rows.
     */
    private var emoticon_empty_view: ViewGroup? = null
    lateinit var mineEmptyManage: MineEmptyManage
    lateinit var mActivity: FragmentActivity
    /**
     * Taken from the response's truncated flag. While false, load-more calls return at once, but a
     * refresh still goes ahead.
     */
    private var hasMore = true
    /**
     * Cursor the server returned for the next page. Load-more sends it, and a refresh sends an
     * empty marker so the list restarts from the first page.
     */
    private var mMarker = ""
    /**
     * Page size sent with every list request.
     */
    private var fetchCount = 30
    /**
     * Set before a request and cleared in both callbacks, so scroll events, footer taps and
     * pull-to-refresh cannot start a second request while one is in flight.
     */
    private var isLoading = false
    private var lastLoadDataItemPosition = 0

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_social4liked
    }

    override fun initData() {

    }

    override fun initView() {
        // Picks the ad SDK by app language, matched case-insensitively. With "CN" only the
        // native-express ad loader is created; with any other language only the Mobile Ads SDK is
        // initialised, with a test-device request configuration.
        if ("CN".equals(InitAppLanguage.getAppLanguage(), true)) {
            TTAdManagerHolder.init(mActivity)
            val ttAdNative: TTAdNative? = TTAdManagerHolder.getAdManager().createAdNative(mActivity)
            this.mTTAdNative = ttAdNative
        }else{
            Log.e("InterstitialAd","11111")
            MobileAds.initialize(mActivity){
            }
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("ABCDEF012345"))
                .build()
            MobileAds.setRequestConfiguration(configuration)
        }


        recycler_view = getThisView().findViewById(R.id.recycler_view)
        (recycler_view.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        swipe_layout = getThisView().findViewById(R.id.swipe_layout)
        emoticon_empty_view = getThisView().findViewById(R.id.emoticon_empty_view)
        // The empty view's retry button and pull-to-refresh both run a full reload, not a
        // next-page load.
        mineEmptyManage = MineEmptyManage(mActivity, emoticon_empty_view!!, object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadData(false)
            }
        })
        swipe_layout.setOnRefreshListener {
            loadData(false)
        }
        swipe_layout.setProgressViewOffset(true, -20, 100)
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1)

        // The column count is read from preferences under "COLUMN_TYPE_NEW", with 2 as the
        // default. The column-switch callbacks below write to the same key, so the choice survives
        // a restart.
        var currentType = SharedPreferencesManager.getInstance().getInt(
            "COLUMN_TYPE_NEW",
            2
        )
        manager = androidx.recyclerview.widget.StaggeredGridLayoutManager(
            currentType,
            StaggeredGridLayoutManager.VERTICAL
        )
        recycler_view.setLayoutManager(manager)
        // A gap strategy of 0 stops the staggered layout from moving items between columns to fill
        // gaps. onScrollStateChanged then asks it to recompute span assignments each time the
        // scroll state changes.
        manager.setGapStrategy(0)
        recycler_view.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                manager.invalidateSpanAssignments()
            }

            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The listener reads the manager field on each call, so it keeps working after a
                // column switch swaps in a new layout manager.
                val totalItemCount = manager.itemCount
                val lastPositions = manager.findLastVisibleItemPositions(IntArray(manager.spanCount))
                // Takes the largest last-visible position across the columns. With 30 items and
                // two columns showing positions 27 and 28, it gets 28, and 28 > 27 triggers
                // load-more. A span count other than 1, 2 or 3 leaves this at 0.
                var maxVisibleItem = 0
                if (manager.spanCount == 1) {
                    maxVisibleItem = lastPositions[0]
                } else if (manager.spanCount == 2) {
                    maxVisibleItem = lastPositions[0].coerceAtLeast(lastPositions[1])
                } else if (manager.spanCount == 3) {
                    maxVisibleItem = lastPositions[0].coerceAtLeast(lastPositions[1])
                        .coerceAtLeast(lastPositions[2])
                }
                // load the next page when the last visible item is close to the end
                if (maxVisibleItem > totalItemCount - 3) {
                    loadData(true)
                }
            }
        })
        // The adapter gets whatever ad references the fields hold at this point. The native ad and
        // express ad are still null here, and reassigning a field later does not change the
        // reference the adapter holds.
        adapter = NewSocialAdapter(mActivity,currentNativeAd,mTTAdNative,mTTAd,mList,object : NewSocialAdapter.SocialClickListener() {
                override fun onItemClick(item: SocialItem, v: View) {
                    permissonOpen(
                        1,
                        item,
                        v
                    )
                }

                fun onClickLike(item: SocialItem) {

                }

                override fun onClickMenu(item: SocialItem, v: View) {
                    val pop = PopupMenu(mActivity, v)
                    // The owner menu (with delete) appears only when a user is logged in and their
                    // int id equals the author's id; everyone else gets the menu with report and
                    // view-author. Author must not be null here.
                    val menuID = if (UserInfoManager.isLogin() && UserInfoManager.instance()
                            .getUserIntId() == item.author!!.userId
                    ) {
                        R.menu.social_item_mine
                    } else {
                        R.menu.social_item_other
                    }
                    pop.menuInflater.inflate(menuID, pop.menu)
                    // Both search menu ids go through the same permission-gated jump as a row tap,
                    // with jump type 3. Returning false reports the menu click as not consumed.
                    pop.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.sio_action_share -> JumpUtil.openUrl(
                                mActivity,
                                UrlConfigs.customMojiWorldUrl + "compositionid=" + item.id
                            )
                            R.id.sio_mine_action_delete -> {
                                showDeleteDialog(item)
                            }
                            R.id.sio_action_tousu -> {
                                var intent = Intent(mActivity, ComplaintsAct::class.java)
                                intent.putExtra("id", item.id)
                                intent.putExtra("fromPage", "1")
                                startActivity(intent)
                            }
                            R.id.sio_mine_action_search, R.id.sio_action_search -> {
                                permissonOpen(
                                    3,
                                    item,
                                    v
                                )
                            }
                            R.id.sio_action_view -> JumpUtil.startOtherUserSpace(
                                mActivity,
                                item.author!!.userId
                            )
                        }
                        false
                    }
                    pop.setGravity(Gravity.RIGHT)
                    pop.show()
                }

                override fun onCommentClick(item: SocialItem) {
                    startActivity(
                        Intent(mActivity, CommentListActivity::class.java).putExtra(
                            "item",
                            item
                        )
                    )
                }

                override fun onClickRemix(item: SocialItem) {
                    permissonOpen(
                        2,
                        item,
                        null
                    )
                }

                // Each column switch stores the count, installs a new staggered manager and sets
                // the matching adapter item type. The mapping is 1 column to type 2, 2 to 11 and 3
                // to 12, the same one used at startup.
                override fun onColumnTwoClick() {
                    SharedPreferencesManager.getInstance().putInt(
                        "COLUMN_TYPE_NEW",
                        2
                    )
                    manager = StaggeredGridLayoutManager(
                        2,
                        StaggeredGridLayoutManager.VERTICAL
                    )
                    recycler_view.setLayoutManager(manager)
                    adapter.setItemType(11)
                    adapter.notifyDataSetChanged()
                }

                override fun onColumnOneClick() {
                    SharedPreferencesManager.getInstance().putInt(
                        "COLUMN_TYPE_NEW",
                        1
                    )
                    manager = StaggeredGridLayoutManager(
                        1,
                        StaggeredGridLayoutManager.VERTICAL
                    )
                    recycler_view.setLayoutManager(manager)
                    adapter.setItemType(2)
                    adapter.notifyDataSetChanged()
                }

                override fun onColumnThreeClick() {
                    SharedPreferencesManager.getInstance().putInt(
                        "COLUMN_TYPE_NEW",
                        3
                    )
                    manager = StaggeredGridLayoutManager(
                        3,
                        StaggeredGridLayoutManager.VERTICAL
                    )
                    recycler_view.setLayoutManager(manager)
                    adapter.setItemType(12)
                    adapter.notifyDataSetChanged()
                }

                override fun onClickShare(item: SocialItem) {
                    val cache = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mActivity)
                    // The item's preview URL is rewritten in place to its https form before the
                    // cache lookup, so the cache is keyed by the https URL. If nothing is cached
                    // for it, the tap does nothing.
                    val previewUrl = HttpsUtil.toHttpsUrl(item.previewImg)
                    item.previewImg = previewUrl
                    val path = cache.getCachePath(item.previewImg)
                    if (!TextUtils.isEmpty(path)) {
                        val shareLocalPath = save(path, item)
                        val intent = Intent(mActivity, ShareActivity3::class.java)
                        intent.putExtra("save", false)
                        intent.putExtra("sharePath", shareLocalPath)
                        intent.putExtra("wx_sharePath", "")
                        intent.putExtra("zazzle_path", "")
                        intent.putExtra("type", "2")
                        intent.putExtra("isHaveEmotion", false)
                        mActivity.startActivity(intent)
                    }
                }

                override fun onClickUser(item: SocialItem) {
                    JumpUtil.startOtherUserSpace(
                        mActivity,
                        item.author!!.userId
                    )
                }

                override fun onFooterClick() {
                    loadData(true)
                }
            })
        adapter.setMode(3)
        // Sets the starting item type from the stored column count, using the same mapping as the
        // column-switch callbacks. A stored value outside 1 to 3 leaves the adapter's default
        // type.
        when(currentType){
            1 -> {
                adapter.setItemType(2)
            }
            2 -> {
                adapter.setItemType(11)
            }
            3 -> {
                adapter.setItemType(12)
            }
        }
        adapter.setShowColumnSwitch(true)
        recycler_view.setAdapter(adapter)

        loadData(false)
    }


    /**
     * Requests a page of social items. When loadMore is false it replaces the list; when true it
     * appends the next page using mMarker. Results are applied only in the callbacks, which also
     * clear isLoading.
     */
    fun loadData(loadMore: Boolean) {

        if (loadMore && !hasMore) {
            return
        }
        // If a refresh arrives while a request is running, only the refresh spinner is stopped.
        // The running request is left to finish and no new one is sent.
        if (isLoading) {
            if (!loadMore) {
                swipe_layout.setRefreshing(false)
            }
            return
        }
        if(emoticon_empty_view!=null)
        {
            emoticon_empty_view?.setVisibility(View.GONE)
        }
        isLoading = true
        if (!loadMore) {
            swipe_layout.setRefreshing(true)
        }
        // An empty marker asks for the first page. Only load-more sends the stored cursor and puts
        // the footer into its loading state.
        var markID = ""
        if (loadMore) {
            markID = mMarker
            adapter.setLoadingState(LoadingState.loading)
        }
        SSDataProvider.requestSocialList(mActivity, fetchCount, markID, object : BaseReqListener<SocialResponse>() {
                override fun onSuccess(response: SocialResponse) {
                    // The cursor and hasMore are updated before the list changes. When no more
                    // pages are left, the footer switches to its end state and scrolling stops
                    // asking for pages.
                    mMarker = response.nextMarker
                    hasMore = response.truncated
                    if (!hasMore) {
                        adapter.setLoadingState(LoadingState.loadEnd)
                    }
                    // A refresh clears the old rows only once new data has arrived, so a failed
                    // refresh keeps the old list on screen.
                    if (!loadMore) {
                        mList.clear()
                    }
                    mList.addAll(response.data)
                    adapter.notifyDataSetChanged()
                    isLoading = false
                    // After a refresh the grid jumps to the top, but only if there are rows to
                    // show.
                    if (!loadMore) {
                        swipe_layout.setRefreshing(false)
                        if (mList.size > 0) {
                            recycler_view.scrollToPosition(0)
                        }
                    }
                    showEmptyView()
                }

                // On failure the list is left as it was. A refresh just stops its spinner, and a
                // load-more sets the footer to its error state, which the footer click can retry.
                override fun onFail(error: ServerErrorTypes?) {
                    isLoading = false
                    if (!loadMore) {
                        swipe_layout.setRefreshing(false)
                    }
                    if (loadMore) {
                        adapter.setLoadingState(LoadingState.loadError)
                    }
                    showEmptyView()
                }
            })
    }

    /**
     * With more than one item it jumps straight to position 1 and then smooth-scrolls to 0, so the
     * animation covers only the last step however far down the list was. Otherwise it simply
     * smooth-scrolls to 0.
     */
    fun sNewToPosition() {
        if (adapter.itemCount > 1) {
            for (index in 0 until 10) {
                if (index == 0) {
                    recycler_view.scrollToPosition(1)
                }
                if (index == 9) {
                    recycler_view.smoothScrollToPosition(0)
                }
            }
        } else {
            recycler_view.smoothScrollToPosition(0)
        }
    }

    /**
     * Called after any removal. It reloads from the first page only when the list has become
     * empty, so a partly filled list is kept.
     */
    private fun checkNeedRequestAfterDelete() {
        if (mList.size > 0) {
            return
        }
        loadData(false)
    }

    /**
     * Checks the adapter's list, not mList. When it has no rows, the container is made visible and
     * the no-network state is shown, whether the load failed or just returned no items.
     */
    private fun showEmptyView() {
        if (adapter.list != null && adapter.list!!.size > 0) {
            mineEmptyManage.dismiss()
        } else {
            emoticon_empty_view!!.visibility = View.VISIBLE
            mineEmptyManage.showNoNet()
        }
    }

    /**
     * Deletes a composition on the server behind a loading overlay. The local list changes only on
     * success; a failure shows a toast and keeps the row.
     */
    private fun delete(item: SocialItem) {
        UIUtil.getInstance().showLoading(mActivity, null)
        RequestManage.Inst(mActivity).requestDeleteComposition(
            item.id!!,
            object : BaseReqListener<SSBaseBeans>() {
                override fun onFail(types: ServerErrorTypes?) {
                    SystemBlackToast(
                        mActivity,
                        getString(R.string.request_fail)
                    )
                    UIUtil.getInstance().dismissLoading()
                }

                override fun onSuccess(beans: SSBaseBeans?) {
                    UIUtil.getInstance().dismissLoading()
                    mList.remove(item)
                    adapter.notifyDataSetChanged()
                    checkNeedRequestAfterDelete()
                }
            })
    }


    /**
     * Asks for confirmation first; only the confirm button calls delete, and both buttons dismiss
     * the dialog.
     */
    private fun showDeleteDialog(item: SocialItem) {
        MaterialDialogUtils.showDialog(
            mActivity,
            getString(R.string.mojiworld_more_delete_ask),
            getString(R.string.mojiworld_more_delete_cancel),
            getString(R.string.mojiworld_more_delete_ok),
            object : MaterialDialogClickListener {
                override fun ConfirmClick(di: DialogInterface?, which: Int) {
                    di!!.dismiss()
                    delete(item)
                }

                override fun CancelClick(di: DialogInterface?, which: Int) {
                    di!!.dismiss()
                }
            })
    }

    /**
     * Broadcast actions this fragment wants to receive. dealOtherAcition handles each of these
     * four names.
     */
    override fun getOtherAcitonList(): java.util.ArrayList<String> {
        var actions = java.util.ArrayList<String>()
        actions.add("social_fav")
        actions.add("social_fav_new")
        actions.add("social_delete")
        actions.add("social_comment")
        return actions
    }

    /**
     * Syncs the visible list with changes made on other screens. Ids arrive as string extras and
     * are compared with each item's id as a string, so a missing id matches nothing.
     */
    override fun dealOtherAcition(intent: Intent) {
        if ("social_fav" == intent.action) {
            if (mList == null) {
                return
            }
            val fav = intent.getBooleanExtra("like", false)
            val compositionId = intent.getStringExtra("id")
            val fromType = intent.getIntExtra("fromType", -1)
            // For "social_fav", updates from sender type 3 are ignored. Otherwise the like count
            // moves by one and the liked flag is set to match.
            if (fromType != 3) {
                for (item in mList) {
                    if (compositionId.equals("${item.id}")) {
                        if (fav) {
                            item.likeCount = item.likeCount + 1
                            item.isLiked = true
                        } else {
                            item.likeCount = item.likeCount - 1
                            item.isLiked = false
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } else if ("social_fav_new" == intent.action) {
            if (mList == null) {
                return
            }
            val fav = intent.getBooleanExtra("like", false)
            val compositionId = intent.getStringExtra("id")
            val fromType = intent.getIntExtra("fromType", -1)
            for (item in mList) {
                if (compositionId.equals("${item.id}")) {
                    if (fav) {
                        item.likeCount = item.likeCount + 1
                        item.isLiked = true
                    } else {
                        item.likeCount = item.likeCount - 1
                        item.isLiked = false
                    }
                    // The sender's position may not match this list, so every row is redrawn.
                    adapter.notifyDataSetChanged()
                    // Only for sender type 3 is the change passed on to
                    // SocialFavUtil.doSocialFaveMine, after this list has been updated.
                    if (fromType == 3) {
                        SocialFavUtil.doSocialFaveMine(
                            mActivity,
                            compositionId,
                            fav,
                            fromType
                        )
                    }
                }
            }
        } else if ("social_delete" == intent.action) {
            doDealDeleteAciton(intent)
        } else if ("social_comment" == intent.action) {
            if (mList == null) {
                return
            }
            // The comment count is replaced with the sent value, not increased; a missing extra
            // sets it to 0.
            val count = intent.getIntExtra("comment", 0)
            val compositionId = intent.getStringExtra("id")
            for (item in mList) {
                if (compositionId.equals("${item.id}")) {
                    item.commentCount = count
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Unlike the other actions, the delete id is read as an int extra, with a default of 0.
     */
    private fun doDealDeleteAciton(intent: Intent) {
        val MOJI_DELETE_ID = "id"
        if (mList == null) {
            return
        }
        val compositionId = intent.getIntExtra(MOJI_DELETE_ID, 0)
        // The labelled run lets the forEach stop right after the single remove. No further step of
        // the iterator runs on the changed list, and only the first matching item is removed.
        run breaking@{
            mList.forEach {
                if (compositionId == it!!.id) {
                    mList.remove(it)
                    adapter.notifyDataSetChanged()
                    return@breaking
                }
            }
        }
        checkNeedRequestAfterDelete()
    }

    /**
     * Re-syncs liked flags with the login state. After logout all flags are cleared locally; after
     * login the server is asked which of the listed ids this user has liked.
     */
    override fun onLoginChanged() {
        super.onLoginChanged()
        val hasLogin = if (UserInfoManager.isLogin()) true else false
        if (!hasLogin) {
            mList.forEach { it ->
                if (it!!.isLiked) {
                    it.isLiked = false
                }
            }
            adapter.notifyDataSetChanged()
            return
        }
        // Builds a comma-joined id list, for example ids 5, 8 and 13 become "5,8,13", with no
        // comma after the last one.
        var searchIs = ""
        mList.forEachIndexed { index, socialItem ->
            searchIs += socialItem!!.id
            if (index != mList.size - 1) {
                searchIs += ","
            }
        }
        RequestManage.Inst(mActivity).requestExistInLikedCompositionIds(
            searchIs,
            object : BaseReqListener<SocialLikedIdResult>() {
                // Only marks matches as liked. Items missing from the response keep their current
                // flag, and a failed request changes nothing.
                override fun onSuccess(`object`: SocialLikedIdResult) {
                    mList.forEach { item ->
                        for (index in `object`.response!!.indices) {
                            if (item!!.id == `object`.response!![index]) {
                                item.isLiked = true
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                override fun onFail(error: ServerErrorTypes) {

                }
            })
    }

    override fun onRemixChanged() {
        super.onRemixChanged()
        loadData(false)
    }

    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs the chosen jump only if both media-read permissions are already granted: type 1 opens
     * the detail, 2 starts a remix and 3 opens search. Otherwise it asks for the permissions, and
     * since both callbacks do nothing, the jump runs only on a later call once they are granted.
     */
    fun permissonOpen(jumpType: Int, item: SocialItem, view: View?) {
        if (XXPermissions.isGranted(
                activity,
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO"
            )
        ) {
            when (jumpType) {
                //跳转到社交内容页面
                1 -> {
                    JumpUtil.startSocialDetail(
                        mActivity,
                        item,
                        view
                    )
                }
                2 -> {
                    toRemix(item)
                }
                3 -> {
                    JumpUtil.startSocialSearch(
                        mActivity,
                        SocialSearchIntentData(
                            item.id!!,
                            2
                        )
                    )
                }
            }
        } else {
            // Permission requests go through PermissionInterceptor, which receives the request
            // before and after the system prompt.
            XXPermissions.with(activity)
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {

                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                    }
                })
        }

    }

    /**
     * Fetches full composition details before remixing, behind a loading overlay that both
     * callbacks close. The fetched detail goes to JumpUtil.prepareGifCreate, whose lambda shows a
     * toast if the background download fails.
     */
    fun toRemix(item: SocialItem) {
        UIUtil.getInstance().showLoading(getActivity(), null)
        RequestManage.Inst(getActivity()).requestGetCompositionDetails(
            item.id!!,
            object : BaseReqListener<SocialItemDetail>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissLoading()
                    // When the server reports the composition as deleted,
                    // SocialFavUtil.tellDeleted is told, so other screens can drop it.
                    if (ServerErrorTypes.SoicalDeleted == types) {
                        SocialFavUtil.tellDeleted(getActivity(), item.id!!, true)
                    }
                }

                override fun onSuccess(detail: SocialItemDetail?) {
                    UIUtil.getInstance().dismissLoading()
                    JumpUtil.prepareGifCreate(getActivity(), detail) {
                        SystemBlackToast(
                            getActivity(),
                            getString(R.string.mojiworld_remixpage_bgdownloadfailed)
                        )
                    }
                }
            })
    }

    /**
     * Ad objects passed to the adapter. onDestroy releases the native ad and the express ad if
     * they are set.
     */
    var currentNativeAd: NativeAd? = null
    var mTTAdNative: TTAdNative? = null
    var mTTAd: TTNativeExpressAd? = null
    private var adLoadingDialog: SSAdLoadingDialog? = null
    private var ttAdLoadingDialog: TTAdLoadingDialog? = null
    /**
     * Copies a cached preview image into the app's shared folder and returns the new path, or null
     * for an empty source path.
     */
    internal fun save(oldPath: String, item: SocialItem): String? {
        if (TextUtils.isEmpty(oldPath)) {
            return null
        }
        // The folder sits under Util.APP_ROOT_PATH and is created on first use with mkdirs.
        val shareLocalDir = Util.APP_ROOT_PATH + "TelreVan_Emoticon"

        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        val date = Date()
        val time = formatter.format(date)
        // For id 42 the name is "TelreVan_<14-digit timestamp>_42.jpg". Two saves of one item
        // within the same second get the same name.
        val filename = "TelreVan_$time" + "_" + item.id + ".jpg"

        val shareLocalPath = shareLocalDir + File.separator + filename
        val dir = File(shareLocalDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // After copying, both the file and the app root folder are media-scanned so the gallery
        // can list the image.
        Util.copyFile(oldPath, shareLocalPath)
        Util.scanMediaFile(shareLocalPath, mActivity)
        Util.scanMediaDir(Util.APP_ROOT_PATH, mActivity)
        return shareLocalPath
    }

    /**
     * Creates the ad loading dialog once and reuses that instance on later calls.
     */
    fun showAdLoading() {
        if (adLoadingDialog == null) {
            adLoadingDialog = SSAdLoadingDialog(mActivity!!)

        }
        adLoadingDialog!!.show2()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * Ads are released here rather than in onDestroyView, so they last as long as the fragment and
     * not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()

        mTTAd?.destroy()
        currentNativeAd?.destroy()
    }

}
