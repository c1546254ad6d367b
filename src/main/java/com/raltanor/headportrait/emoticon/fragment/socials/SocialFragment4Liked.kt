/*
 * Shows a paged, staggered-grid feed of social posts in one of three modes chosen by type: 0 for
 * the signed-in user's own posts, 1 for posts that user liked, and 2 for another user's posts.
 * Taps on cards route to detail, remix, comment, share and popup menus. loadData is the single
 * entry for both refresh and paging: it picks the request by type and sends nextMarker as the
 * cursor only when loading more. onLoadSuccess or onLoadError then update items, the footer state,
 * the swipe spinner and the empty view. The loading flag allows one request in flight, and
 * truncated stops paging once the server reports no further pages. Broadcasts listed in
 * getOtherAcitonList arrive in dealOtherAcition, which patches like counts, comment counts and
 * deletions in place. mActivity must be set before initView runs, because the adapter, empty view
 * and requests all use it.
 */
package com.raltanor.headportrait.emoticon.fragment.socials

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.config.UrlConfigs
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_complaints.ComplaintsAct
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.crash.PermissionInterceptor
import com.raltanor.headportrait.emoticon.activity.ShareActivity3
import com.raltanor.headportrait.emoticon.activity.comments.CommentListActivity
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.BaseMainFragment
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineEmptyManage
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialFavUtil
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapter
import com.raltanor.headportrait.emoticon.dialog.SSAdLoadingDialog
import com.raltanor.headportrait.emoticon.util.ClearEmoticonData
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.PermissionHelper
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.RenderThread
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Fragment whose behaviour is driven by type and userId, both fixed at construction and readable
 * but not settable from outside.
 */
class SocialFragment4Liked : BaseMainFragment {

    /**
     * Set in initActivity; used as the context for the adapter, intents, dialogs and every
     * request.
     */
    lateinit var mActivity: FragmentActivity
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var adapter: SocialAdapter
    private lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * True while a request is outstanding. loadData refuses to start another, and both
     * onLoadSuccess and onLoadError clear it.
     */
    private var loading = false
    /**
     * Set only by pull-to-refresh and consumed by loadData, so the ad loading dialog appears at
     * most once per refresh and never while paging.
     */
    private var adPending = false
    var type = 0
        private set
    /**
     * Whose posts are requested in modes 0 and 2. In modes 0 and 1, onLoginChanged replaces it
     * with the signed-in user's id, and 0 means no user, which blocks loading in every mode except
     * 1.
     */
    var userId = 0
        private set
    lateinit var mineEmptyManage: MineEmptyManage
    private var emptyView: ViewGroup? = null
    //loading对话框
    private var loadingDialog: SSAdLoadingDialog? = null
    /**
     * The same list instance is handed to the adapter and mutated in place, so every change is
     * followed by an adapter notify call.
     */
    private val items: ArrayList<SocialItem> = ArrayList()
    /**
     * Starts true so the first load-more is allowed; afterwards it mirrors the last response, and
     * a refresh resets it.
     */
    private var truncated = true
    /**
     * Cursor returned by the last successful response. A refresh ignores it and sends an empty
     * marker so the first page is fetched again.
     */
    private var nextMarker = ""
    private var pageSize = 30
    private var nativeAd: NativeAd? = null
    constructor() : super()
    /**
     * The no-argument constructor leaves type and userId at 0, i.e. own-posts mode with no user
     * until onLoginChanged fills userId.
     */
    constructor(type: Int, userId: Int) : super() {
        this.type = type
        this.userId = userId
    }

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun initView() {
        recyclerView = thisView.findViewById(R.id.recycler_view)
        val itemAnimator = recyclerView.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        swipeLayout = thisView.findViewById(R.id.swipe_layout)
        // A pull-to-refresh marks the ad dialog as pending and reloads the first page.
        swipeLayout.setOnRefreshListener {
            adPending = true
            loadData(false)
        }
        swipeLayout.setProgressViewOffset(true, -20, 100)
        swipeLayout.setColorSchemeResources(R.color.skin_color_main)
        // Column count is stored under separate preference keys for another user's feed and for
        // the user's own feeds, defaulting to 2 in both.
        val columnType = if (type == 2)
            SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_OTHER", 2)
        else
            SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_MINE", 2)

        layoutManager = StaggeredGridLayoutManager(columnType, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        layoutManager.gapStrategy = 0
        // Infinite scroll: every scroll movement checks whether the bottom is near and asks for
        // the next page.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                layoutManager.invalidateSpanAssignments()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = layoutManager.itemCount
                // one position per span column
                val lastItemPositions: IntArray = layoutManager.findLastVisibleItemPositions(
                    IntArray(layoutManager.spanCount)
                )
                // Takes the largest of the per-column positions; only 1 to 3 columns are handled,
                // and any other count leaves it at 0.
                var lastVisibleItemPosition = 0
                if (layoutManager.spanCount == 1) {
                    lastVisibleItemPosition = lastItemPositions[0]
                } else if (layoutManager.spanCount == 2) {
                    lastVisibleItemPosition = lastItemPositions[0].coerceAtLeast(lastItemPositions[1])
                } else if (layoutManager.spanCount == 3) {
                    lastVisibleItemPosition =
                        lastItemPositions[0].coerceAtLeast(lastItemPositions[1]).coerceAtLeast(lastItemPositions[2])
                }
                // Example: totalItemCount 31 with columns reporting 28 and 29 gives 29 > 28, so
                // the next page is requested. Repeated triggers while scrolling are absorbed by
                // the loading flag and the truncated check in loadData.
                if (lastVisibleItemPosition > totalItemCount - 3) {
                    loadData(true)
                }
            }
        })
        // The adapter reads items directly and reports card taps back through this listener.
        adapter = SocialAdapter(mActivity, items, object : SocialAdapter.SocialClickListener {

            override fun onRemixClick(item: SocialItem) {
                permissonOpen(2, item, null)
            }

            override fun onCommentClick(item: SocialItem) {
                startActivity(
                    Intent(mActivity, CommentListActivity::class.java)
                        .putExtra("item", item)
                )
            }

            // Own items get the owner menu (remix or delete): always in mode 0, and in mode 2 only
            // when the signed-in user authored the item. Every other case in modes 1 and 2 gets
            // the menu for other people's items.
            override fun onPreviewClick(item: SocialItem, view: View) {
                if (type == 1 || type == 2) {
                    if (type == 2 && UserInfoManager.isLogin() &&
                        UserInfoManager.instance().userIntId == item.author!!.userId
                    ) {
                        showOwnItemMenu(item, view)
                        return
                    }
                    showOtherItemMenu(item, view)
                } else if (type == 0) {
                    showOwnItemMenu(item, view)
                }
            }

            // Opens the author's space only when the author differs from userId, so tapping inside
            // that user's own feed does nothing.
            override fun onContentClick(item: SocialItem) {
                if (userId != item.author!!.userId) {
                    JumpUtil.startOtherUserSpace(mActivity, item.author!!.userId)
                }
            }

            // previewImg is rewritten to its https form on the item itself before the cache
            // lookup. Sharing happens only when the image is already cached; the cached file is
            // copied out and its new path is handed to the share screen.
            override fun onRepostClick(item: SocialItem) {
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mActivity)
                item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)
                val cacherPath = cacher.getCachePath(item.previewImg)
                if (!TextUtils.isEmpty(cacherPath)) {
                    val sharePath: String? = copyToMomentFolder(cacherPath, item)

                    val intent = Intent(mActivity, ShareActivity3::class.java)
                    intent.putExtra("save", false)
                    intent.putExtra("sharePath", sharePath)
                    intent.putExtra("wx_sharePath", "")
                    intent.putExtra("zazzle_path", "")
                    intent.putExtra("type", "2")
                    intent.putExtra("isHaveEmotion", false)
                    mActivity.startActivity(intent)
                }
            }

            override fun onFooterClick() {
                loadData(true)
            }

            override fun onItemClick(item: SocialItem, view: View) {
                permissonOpen(1, item, view)
            }
        })
        adapter.footerVisible = true
        // Column count maps to adapter layout types 1→2, 2→11, 3→12; updateColumnType uses the
        // same mapping.
        when (columnType) {
            2 -> adapter.layoutType = 11
            1 -> adapter.layoutType = 2
            3 -> adapter.layoutType = 12
        }
        recyclerView.adapter = adapter

        emptyView = thisView!!.findViewById(R.id.ll_empty)
        // The empty view's retry action reloads the first page.
        mineEmptyManage = MineEmptyManage(mActivity, emptyView!!, View.OnClickListener {
            loadData(false)
        })
        loadData(false)
    }

    /**
     * Swaps in a new layout manager at runtime. The scroll listener reads the layoutManager field,
     * so it follows the new one. Counts outside 1 to 3 get layout type 11 while the grid still
     * uses the given count.
     */
    fun setColumnType(columnCount: Int) = updateColumnType(columnCount)

    fun updateColumnType(columnCount: Int) {
        val layoutType = when (columnCount) {
            1 -> 2
            2 -> 11
            3 -> 12
            else -> 11
        }
        layoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        adapter.layoutType = layoutType
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
    }

    /**
     * In modes 0 and 1, userId follows the signed-in account. A result of 0 means signed out, so
     * the list is cleared and the empty state is shown instead of sending a request.
     */
    override fun onLoginChanged() {
        super.onLoginChanged()

        if (type < 2) {
            userId = UserInfoManager.instance().userIntId
        }
        if (userId == 0) {
            items.clear()
            adapter.notifyDataSetChanged()
            showEmptyState()
        } else {
            loadData(false)
        }
    }

    override fun onRemixChanged() {
        super.onRemixChanged()
        loadData(false)
    }

    /**
     * Refetches only when deletions have left the list empty.
     */
    private fun loadIfEmpty() {
        if (items.size > 0) return
        loadData(false)
    }

    /**
     * isLoadMore true appends the next page using nextMarker, and false replaces the list from the
     * first page.
     */
    fun loadData(isLoadMore: Boolean) {
        // Paging stops once a response reported no more pages; a refresh always passes this check.
        if (isLoadMore && !truncated) {
            if (!isLoadMore) {
                swipeLayout.isRefreshing = false
            }
            return
        }
        // Mode 1 needs no userId because requestLikedSocials takes none; the other modes need a
        // known user.
        if (!loading && (type == 1 || userId != 0)) {
            emptyView?.visibility = View.GONE
            loading = true
            var marker = ""
            if (isLoadMore) {
                marker = nextMarker
                // The footer shows its spinner only for paging; a refresh relies on the swipe
                // layout's own indicator.
                adapter.setLoadingState(LoadingState.loading)
            }
            // If a request is already running, adPending stays set and the dialog shows on the
            // next load that actually starts.
            if (!GoogleSubscriptionUtil.isSubscribed() && adPending) {
                adPending = false
                showAdLoading()
            }
            when (type) {
                0, 2 -> {
                    SSDataProvider.requestCompositionsByUser(mActivity, userId, pageSize, marker, object : BaseReqListener<SocialResponse>() {
                        override fun onSuccess(result: SocialResponse) {
                            onLoadSuccess(result, isLoadMore)
                        }

                        override fun onFail(types: ServerErrorTypes?) {
                            onLoadError(isLoadMore)
                        }
                    })
                }
                1 -> {
                    SSDataProvider.requestLikedCompositions(mActivity, pageSize, marker, object : BaseReqListener<SocialResponse>() {
                        override fun onSuccess(result: SocialResponse) {
                            onLoadSuccess(result, isLoadMore)
                        }

                        override fun onFail(types: ServerErrorTypes?) {
                            onLoadError(isLoadMore)
                        }
                    })
                }
            }
        } else {
            // Reached when busy or when no user is known; without a user the empty state is shown
            // so the screen isn't blank.
            if (type != 1 && userId == 0) {
                showEmptyState()
            }
            if (!isLoadMore) {
                swipeLayout.isRefreshing = false
            }
        }
    }

    /**
     * Cursor and truncated are stored before anything else, so the next load-more uses this
     * response's marker.
     */
    private fun onLoadSuccess(response: SocialResponse, isLoadMore: Boolean) {
        nextMarker = response.nextMarker
        truncated = response.truncated
        // No more pages, so the footer's loading indicator is hidden.
        if (!truncated) {
            adapter.setLoadingState(LoadingState.hidLoading)
        }
        // A refresh replaces the whole list, and paging appends to it.
        if (!isLoadMore) {
            items.clear()
        }
        items.addAll(response.data)

        adapter.notifyDataSetChanged()
        loading = false
        if (!isLoadMore) {
            swipeLayout.isRefreshing = false
        }
        showEmptyState()
    }

    /**
     * Existing items are kept and nextMarker is unchanged, so tapping the footer after a loadError
     * retries the same page.
     */
    private fun onLoadError(isLoadMore: Boolean) {
        loading = false
        if (!isLoadMore) {
            swipeLayout.isRefreshing = false
        }
        if (isLoadMore) {
            adapter.setLoadingState(LoadingState.loadError)
        }
        showEmptyState()
    }

    /**
     * show empty state
     */
    private fun showEmptyState() {
        // Checks adapter.list rather than items. An empty list then resolves in order: no network,
        // other-user mode, signed out, then own or liked content.
        val list = adapter.list
        if (list != null && list.size > 0) {
            mineEmptyManage.dismiss()
        } else {
            emptyView!!.visibility = View.VISIBLE
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
                return
            }
            if (type != 0 && type != 1) {
                mineEmptyManage.showNoOtherContent()
            } else {
                if (!UserInfoManager.isLogin()) {
                    mineEmptyManage.showNoLogin()
                } else {
                    if (type == 0) {
                        mineEmptyManage.showNoMyContent()
                    } else if (type == 1) {
                        mineEmptyManage.showNoMyLike()
                    }
                }
            }
        }
    }

    /**
     * Remix goes through the permission gate as action 3, and delete asks for confirmation first.
     */
    private fun showOwnItemMenu(item: SocialItem, view: View) {
        val menu = PopupMenu(mActivity, view)
        menu.menuInflater.inflate(R.menu.menu_social_3, menu.menu)
        menu.setOnMenuItemClickListener { item2: MenuItem ->
            when (item2.itemId) {
                R.id.remix_mine -> permissonOpen(3, item, view)
                R.id.delete -> showDeleteConfirm(item)
            }
            false
        }
        menu.gravity = Gravity.RIGHT
        menu.show()
    }

    private fun showOtherItemMenu(item: SocialItem, view: View) {
        val menu = PopupMenu(mActivity, view)
        // Mode 2 and mode 1 inflate different menu resources; each branch below acts only if its
        // entry exists in the inflated menu.
        val menuRes = if (type == 2) R.menu.menu_social_2 else R.menu.menu_social_1
        menu.menuInflater.inflate(menuRes, menu.menu)
        menu.setOnMenuItemClickListener { item2: MenuItem ->
            when (item2.itemId) {
                R.id.remix -> JumpUtil.startSocialSearch(activity,
                    SocialSearchIntentData(item.id, 2))
                R.id.report -> {
                    val intent = Intent(mActivity, ComplaintsAct::class.java)
                    intent.putExtra("id", item.id)
                    intent.putExtra("fromPage", "1")
                    startActivity(intent)
                }
                R.id.other_profile ->
                    if (userId != item.author!!.userId) {
                        JumpUtil.startOtherUserSpace(mActivity, item.author!!.userId)
                    }
                // The page URL is compositionWebUrl followed by compositionid= and the item id,
                // e.g. id 57 appends compositionid=57.
                R.id.website -> JumpUtil.openUrl(mActivity, UrlConfigs.customMojiWorldUrl + "compositionid=" + item.id)
            }
            false
        }
        menu.gravity = Gravity.RIGHT
        menu.show()
    }

    /**
     * Deletion is requested only after the user confirms; cancelling just closes the dialog.
     */
    private fun showDeleteConfirm(item: SocialItem) {
        MaterialDialogUtils.showTwoButtonDialog(
            activity,
            getString(R.string.dialog_title_delete),
            getString(R.string.dialog_msg_delete),
            getString(R.string.dialog_ok_delete),
            object : MaterialDialogClickListener {
                override fun CancelClick(di: DialogInterface?, which: Int) {
                    di!!.dismiss()
                }

                override fun ConfirmClick(di: DialogInterface?, which: Int) {
                    di!!.dismiss()
                    deleteSocial(item)
                }
            })
    }

    /**
     * Does not touch items; entries leave the list only through removeDeletedItem when a
     * social_delete broadcast arrives.
     */
    private fun deleteSocial(item: SocialItem) {
        SocialFavUtil.doDeleteSocial(activity, item.id)
    }

    /**
     * Removes the first item whose int id matches the id extra (default 0), then stops iterating
     * right after the removal.
     */
    private fun removeDeletedItem(intent: Intent) {
        if (items == null) return
        val id = intent.getIntExtra("id", 0)
        for (test in items) {
            if (id == test.id) {
                items.remove(test)
                adapter.notifyDataSetChanged()
                break
            }
        }
        loadIfEmpty()
    }

    /**
     * Handles the broadcast actions registered in getOtherAcitonList, updating matching items in
     * place.
     */
    override fun dealOtherAcition(intent: Intent) {
        if ("social_fav" == intent.action) {
            if (items == null) {
                return
            }
            val like = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            val fromType = intent.getIntExtra("fromType", -1)
            // Like changes are applied only when fromType is neither this fragment's own type nor
            // 2.
            if (fromType != type && fromType != 2) {
                for (item in items) {
                    // An item matches when its id, as text, appears anywhere within the id extra
                    // string.
                    if (id!!.contains(item.id.toString() + "")) {
                        if (like) {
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
        } else if ("social_fav_mine" == intent.action) {
            if (items == null) {
                return
            }
            val like = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            val fromType = intent.getIntExtra("fromType", -1)
            for (item in items) {
                if (id!!.contains(item.id.toString() + "")) {
                    if (like) {
                        item.likeCount = item.likeCount + 1
                        item.isLiked = true
                    } else {
                        item.likeCount = item.likeCount - 1
                        item.isLiked = false
                    }
                    adapter.notifyDataSetChanged()
                    if (fromType == type) {
                        SocialFavUtil.doSocialFaveMine(mActivity, id, like, fromType)
                    }
                }
            }
        } else if ("social_delete" == intent.action) {
            removeDeletedItem(intent)
        } else if ("social_comment" == intent.action) {
            if (items == null) {
                return
            }
            // Sets an absolute comment count, not an increment; a missing extra gives 0.
            val comment = intent.getIntExtra("comment", 0)
            val id = intent.getStringExtra("id")
            for (item in items) {
                if (id!!.contains(item.id.toString() + "")) {
                    item.commentCount = comment
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
    override fun getLayoutID(): Int {
        return R.layout.fragment_social_2
    }

    override fun initData() {
    }

    /**
     * Action codes: 1 opens the detail page, 2 starts remix via openGifCreate, and 3 opens social
     * search. The action runs only if both media permissions are already held. Otherwise a request
     * is made, and because its callbacks are empty the user must tap again after granting.
     */
    fun permissonOpen(actionType: Int, item: SocialItem, view: View?) {
        val hasStorageWritePermission = XXPermissions.isGranted(activity, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        if (!hasStorageWritePermission) {
            XXPermissions.with(activity).permission(Manifest.permission.READ_MEDIA_IMAGES).permission(Manifest.permission.READ_MEDIA_VIDEO)
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                    }
                })
        } else {
            when (actionType) {
                3 -> JumpUtil.startSocialSearch(mActivity, SocialSearchIntentData(item.id, 2))
                2 -> openGifCreate(item)
                1 -> JumpUtil.startSocialDetail(mActivity, item, view)
            }
        }
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    /**
     * The file name combines a yyyyMMddHHmmss timestamp, an underscore and the item id, so sharing
     * the same item twice within one second targets the same path. The folder is created if
     * missing, and both the file and the app root are scanned afterwards. Returns null only for an
     * empty source path.
     */
    fun copyToMomentFolder(oldPath: String, item: SocialItem): String? {
        if (TextUtils.isEmpty(oldPath)) return null
        val date = Date()
        val format = SimpleDateFormat("yyyyMMddHHmmss")

        val timeStamp = format.format(date) + "_" + item.id
        val fileName = "TelreVan_" + timeStamp + ".jpg"
        val path = Util.appRootPath + "TelreVan_Emoticon" + File.separator + fileName

        val dirFile = File(Util.appRootPath + "TelreVan_Emoticon")
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }

        Util.copyFile(oldPath, path)
        Util.scanFile(path, mActivity)
        Util.scanDirectory(Util.appRootPath, mActivity)
        return path

    }

    /**
     * On denial, the settings dialog is shown only when
     * ActivityCompat.shouldShowRequestPermissionRationale returns false for write storage. On grant,
     * emoticon data is cleared on the render thread, then the UI thread closes the loading dialog
     * and broadcasts ActionHeadChanged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults, object : PermissionHelper.PermissionCallback {

            override fun onDenied() {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog()
                }
            }

            override fun onGranted() {
                Log.e("WRITE_EXTERNAL", "3333")
                UIUtil.getInstance().showLoading(activity, null)
                RenderThread.CreateInstance().onRT {
                    ClearEmoticonData.clearEmoticonCache(activity)
                    activity?.runOnUiThread {
                        Log.e("WRITE_EXTERNAL", "4444")
                        UIUtil.getInstance().dismissLoadingDialog()
                        activity!!.sendBroadcast(Intent("ActionHeadChanged"))
                    }
                }
            }
        }
        )
    }

    /**
     * Confirming opens this app's details page in system settings, where the permission can be
     * granted by hand.
     */
    private fun showPermissionDialog() {
        MaterialDialogUtils.showDialog(
            activity,
            resources.getString(R.string.ss_please_grant_storage_permission_in_system_setting),
            resources.getString(R.string.url_dialog_cancle),
            resources.getString(R.string.ss_go_to_settings),
            object : MaterialDialogClickListener {
                override fun CancelClick(dialog: DialogInterface, which: Int) {}

                override fun ConfirmClick(dialog: DialogInterface, which: Int) {
                    PhUtils.updatePremium()
                    val uri: Uri = Uri.parse("package:" + Util.getPackageName(activity))
                    val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    startActivity(intent)
                }
            })
    }

    /**
     * These action strings must match the branches in dealOtherAcition; an action missing here is
     * never delivered.
     */
    override fun getOtherAcitonList(): java.util.ArrayList<String> {
        val list = ArrayList<String>()
        list.add("social_fav")
        list.add("social_fav_mine")
        list.add("social_delete")
        list.add("social_comment")
        return list
    }

    /**
     * 显示Loading
     */
    fun showAdLoading() {
        // The dialog is created once and reused for later refreshes.
        if (loadingDialog == null) {
            loadingDialog = SSAdLoadingDialog(mActivity)
        }
        loadingDialog!!.show2()
    }

    /**
     * 准备数据
     */
    fun openGifCreate(item: SocialItem) {
        // A loading overlay covers the detail request and is dismissed in both callbacks. A
        // SoicalDeleted failure is reported through tellDeleted. On success the detail goes to
        // prepareGifCreate, along with a lambda that builds a toast from emotion_not_found_common.
        UIUtil.getInstance().showLoading(mActivity, null)
        RequestManage.Inst(mActivity).requestGetCompositionDetails(
            item.id,
            object : BaseReqListener<SocialItemDetail>(){
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
                if (types == ServerErrorTypes.SoicalDeleted) {
                    SocialFavUtil.tellDeleted(activity, item.id, true)
                }
            }

            override fun onSuccess(result: SocialItemDetail?) {
                UIUtil.getInstance().dismissLoadingDialog()
                JumpUtil.prepareGifCreate(
                    mActivity,
                    result
                ) { SystemBlackToast(mActivity, getString(R.string.emotion_not_found_common)) }
            }
        })
    }
}
