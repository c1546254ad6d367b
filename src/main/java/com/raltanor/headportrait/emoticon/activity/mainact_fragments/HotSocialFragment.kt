/*
 * Shows a paged, pull-to-refresh staggered grid of hot social posts, with ads enabled in the
 * adapter and a popup menu of actions for each post. initView picks the ad backend by app
 * language, restores the saved column count, builds the adapter around mList and then calls
 * loadData. loadData fetches pages of fetchCount items, keyed by the server's marker, into mList;
 * the adapter is handed mList, so each change here is followed by a notify call. Intents whose
 * actions appear in getOtherAcitonList go through dealOtherAcition, which patches like counts,
 * comment counts or deletions in place; an emptied list triggers a fresh first-page load. Opening,
 * remixing and searching go through permissonOpen, which needs both media read permissions.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.Manifest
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
import com.alibaba.fastjson.JSON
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
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.HotSocialAdapter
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

class HotSocialFragment : BaseMainFragment() {
    /**
     * Set in initActivity and used by nearly every method below; being lateinit, any read before
     * that assignment throws.
     */
    lateinit var mActivity: FragmentActivity

    private lateinit var recycler_view: RecyclerView
    private lateinit var swipe_layout: SwipeRefreshLayout
    private var emoticon_empty_view: ViewGroup? = null
    lateinit var mineEmptyManage: MineEmptyManage
    private lateinit var adapter: HotSocialAdapter
    private lateinit var manager: StaggeredGridLayoutManager
    var currentNativeAd: NativeAd? = null
    var mTTAdNative: TTAdNative? = null
    private var ttAdLoadingDialog: TTAdLoadingDialog? = null
    var mTTAd: TTNativeExpressAd? = null
    private var adLoadingDialog: SSAdLoadingDialog? = null

    /**
     * Guards against overlapping requests: loadData sets it before the request, and both callbacks
     * clear it, so a failed request never leaves loading stuck.
     */
    private var isLoading = false
    private var mList: ArrayList<SocialItem> = ArrayList()
    /**
     * Mirrors the last response's truncated flag; once false, load-more calls return at once until
     * a refresh loads page one again.
     */
    private var hasMore = true
    /**
     * Continuation marker from the last page; only load-more sends it, and a refresh always sends
     * an empty marker.
     */
    private var mMarker = ""
    /**
     * Page size sent with every request.
     */
    private var fetchCount = 30
    private var lastLoadDataItemPosition: Int = 0

    override fun getLayoutID(): Int {
        return R.layout.fragment_hotsocial
    }

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun initData() {

    }

    /**
     * Releases both ad objects; either may still be null, hence the safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTTAd?.destroy()
        currentNativeAd?.destroy()
    }

    override fun initView() {
        // The comparison ignores case, so "cn" also selects the first ad backend.
        if ("CN".equals(InitAppLanguage.getAppLanguage(), true)) {
            TTAdManagerHolder.init(mActivity)
            mTTAdNative = TTAdManagerHolder.getAdManager().createAdNative(mActivity)
        } else {
            Log.e("InterstitialAd", "11111")
            MobileAds.initialize(mActivity) {}
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("ABCDEF012345")).build()
            MobileAds.setRequestConfiguration(configuration)

        }

        recycler_view = getThisView().findViewById(R.id.recycler_view)
        (recycler_view.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        swipe_layout = getThisView().findViewById(R.id.swipe_layout)
        emoticon_empty_view = getThisView().findViewById(R.id.emoticon_empty_view)
        // The empty view's retry click reloads from the first page, not the next one.
        mineEmptyManage = MineEmptyManage(mActivity, emoticon_empty_view!!,
            View.OnClickListener {
                loadData(false)
            })
        // A pull-to-refresh resets adapter state first, then reloads page one; loadData also
        // clears mList on success.
        swipe_layout.setOnRefreshListener {
            adapter.refreshData(true)
            loadData(false)
        }
        swipe_layout.setProgressViewOffset(true, -20, 100)
        swipe_layout.setColorSchemeResources(R.color.swiperefresh_color1)

        // Saved column count, default 2; the when block further down maps it to the adapter's
        // column type.
        var columnType = SharedPreferencesManager.instance().getInt("COLUMN_TYPE_HOT", 2)
        manager = StaggeredGridLayoutManager(columnType, StaggeredGridLayoutManager.VERTICAL)

        recycler_view.layoutManager = manager
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Makes the staggered layout recompute span assignments when scrolling starts or
                // stops, since gap handling is turned off.
                manager.invalidateSpanAssignments()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Takes the furthest visible position across all spans and loads more once it is
                // within the last two items. For example, with 30 items and last positions 25 and
                // 28, lastPos is 28, 28 > 27, so loadData(true) runs.
                val itemCount = manager.itemCount
                val lastPositions = manager.findLastVisibleItemPositions(IntArray(manager.spanCount))
                var lastPos = 0
                if (manager.spanCount == 1) {
                    lastPos = lastPositions[0]
                } else if (manager.spanCount == 2) {
                    lastPos = maxOf(lastPositions[0], lastPositions[1])
                } else if (manager.spanCount == 3) {
                    lastPos = maxOf(
                        maxOf(lastPositions[0], lastPositions[1]),
                        lastPositions[2]
                    )
                }
                // This fires on every scroll event near the end; the isLoading and hasMore guards
                // in loadData stop duplicate or useless requests. A span count other than 1–3
                // leaves lastPos at 0.
                if (lastPos > itemCount - 3)
                    loadData(true)

            }
        })

        adapter = HotSocialAdapter(mActivity, currentNativeAd,
            mTTAdNative,
            mTTAd,
            mList, object : HotSocialAdapter.SocialClickListener {
                override fun onItemClickTemplate(item: SocialItem, view: View) {
                    permissonOpen(1, item, view)
                }

                override fun onItemClick(item: SocialItem, view: View) {
                    permissonOpen(1, item, view)
                }

                override fun onFooterClick() {
                    loadData(true)
                }

                override fun onCommentClick(item: SocialItem) {
                    startActivity(Intent(mActivity, CommentListActivity::class.java).putExtra("item", item))
                }

                override fun onClickUser(item: SocialItem) {
                    // The !! throws if the item has no author.
                    JumpUtil.startOtherUserSpace(mActivity, item.author!!.userId)
                }

                override fun onClickMenu(item: SocialItem, view: View) {
                    val popupMenu = PopupMenu(mActivity, view)
                    val menuId: Int
                    // Owners get the mine menu, which offers delete; everyone else gets the other
                    // menu.
                    if (UserInfoManager.isLogin() && (UserInfoManager.instance().userIntId == item.author!!.userId)) {
                        menuId = (R.menu.social_item_mine)
                    } else {
                        menuId = (R.menu.social_item_other)
                    }
                    popupMenu.menuInflater
                        .inflate(menuId, popupMenu.menu)
                    popupMenu.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId) {
                            R.id.sio_action_tousu -> {
                                val intent = Intent(mActivity, ComplaintsAct::class.java)
                                intent.putExtra("id", item.id)
                                intent.putExtra("fromPage", "1")
                                startActivity(intent)
                            }
                            R.id.sio_action_share -> {
                                JumpUtil.openUrl(mActivity, UrlConfigs.customMojiWorldUrl + "compositionid=" + item.id)

                            }
                            R.id.sio_action_view -> {
                                JumpUtil.startOtherUserSpace(mActivity, item.author!!.userId)
                            }
                            // Both search entries go through the permission check with type 3.
                            R.id.sio_action_search, R.id.sio_mine_action_search -> {
                                //搜索
                                permissonOpen(3, item, view)
                            }
                            R.id.sio_mine_action_delete -> {
                                showDeleteDialog(item)
                            }
                        }
                        // Returning false reports the click as not consumed.
                        false
                    }
                    popupMenu.setGravity(Gravity.RIGHT)
                    popupMenu.show()
                }

                override fun onClickShare(item: SocialItem) {
                    share(item)
                }

                override fun onClickRemix(item: SocialItem) {
                    permissonOpen(2, item, null)
                }

                // Each column option saves the count, replaces the layout manager and sets the
                // adapter type. The scroll listener reads the manager field, so it follows the new
                // instance. The mapping is 1→2, 2→11, 3→12, the same as at startup.
                override fun onColumnOneClick() {
                    SharedPreferencesManager.instance().putInt("COLUMN_TYPE_HOT", 1)
                    manager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                    recycler_view.layoutManager = manager
                    adapter.setColumnType(2)
                    adapter.notifyDataSetChanged()
                }

                override fun onColumnTwoClick() {
                    SharedPreferencesManager.instance().putInt("COLUMN_TYPE_HOT", 2)
                    manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    recycler_view.layoutManager = manager
                    adapter.setColumnType(11)
                    adapter.notifyDataSetChanged()
                }

                override fun onColumnThreeClick() {
                    SharedPreferencesManager.instance().putInt("COLUMN_TYPE_HOT", 3)
                    manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                    recycler_view.layoutManager = manager
                    adapter.setColumnType(12)
                    adapter.notifyDataSetChanged()
                }
            })
        adapter.setAdType(5)
        // A saved value outside 1–3 leaves the adapter's column type at its default.
        when (columnType) {
            1 -> adapter.setColumnType(2)
            2 -> adapter.setColumnType(11)
            3 -> adapter.setColumnType(12)
        }
        adapter.setShowAd(true)
        recycler_view.adapter = adapter

        loadData(false)
    }

    /**
     * Hot-list change: same reset-and-reload path as pull-to-refresh.
     */
    override fun onHotChanged() {
        super.onHotChanged()
        adapter.refreshData(true)
        loadData(false)
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        // On logout, like flags are cleared locally with no request.
        if (!UserInfoManager.isLogin()) {
            for (i in 0 until mList.size) {
                val item = mList[i]
                if (item.isLiked) {
                    item.isLiked = false
                }
            }
            adapter.notifyDataSetChanged()
        } else {
            // On login, joins all loaded ids with commas, e.g. ids 5, 9, 12 give "5,9,12"; an
            // empty list gives "".
            var ids = ""
            for (i in 0 until mList.size) {
                ids += mList[i].id
                if (i != mList.size - 1) {
                    ids += ","
                }
            }
            RequestManage.Inst(mActivity)
                .requestExistInLikedCompositionIds(ids, object : BaseReqListener<SocialLikedIdResult>() {
                    override fun onSuccess(t: SocialLikedIdResult) {
                        for (i in 0 until mList.size) {
                            val item = mList[i]
                            // Each returned id string is parsed with toInt and matched against
                            // every item, so the cost is items times returned ids. A null response
                            // throws here.
                            for (j in 0 until t.response!!.size) {
                                if (item.id == t.response!![j].toInt()) {
                                    item.isLiked = true
                                }
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }

                    // On failure, like flags stay as they are.
                    override fun onFail(types: ServerErrorTypes) {
                    }
                })
        }
    }

    override fun onVipChanged() {
        super.onVipChanged()
        adapter.notifyDataSetChanged()
    }

    fun loadData(loadMore: Boolean) {
        // The order matters: load-more is dropped when no pages remain, and any call is dropped
        // while a request is in flight.
        if (loadMore && !hasMore) return
        if (isLoading) return
        emoticon_empty_view?.visibility = View.GONE
        isLoading = true
        // Only a first-page load shows the refresh spinner; load-more shows the adapter's footer
        // state instead.
        if (!loadMore) swipe_layout.isRefreshing = true
        var marker = ""
        if (loadMore) {
            marker = mMarker
            adapter.setLoadingState(LoadingState.loading)
        }
        SSDataProvider.loadHotSocial(mActivity, fetchCount, marker, object : BaseReqListener<SocialResponse>() {
            override fun onSuccess(result: SocialResponse) {
                // The next marker and hasMore are stored before the list changes, so a
                // scroll-triggered call after this sees the new page state.
                mMarker = result.nextMarker
                hasMore = result.truncated
                // The footer switches to end-of-list as soon as the server reports no more pages.
                if (!hasMore) adapter.setLoadingState(LoadingState.loadEnd)
                // A first-page load replaces the list; load-more appends.
                if (!loadMore) {
                    mList.clear()
                }
                mList.addAll(result.data)
                adapter.notifyDataSetChanged()
                isLoading = false
                swipe_layout.isRefreshing = false
                if (!loadMore) {
                    // After a refresh, the list jumps back to the top, but only when something was
                    // loaded.
                    if (mList.size > 0) recycler_view.scrollToPosition(0)
                }
                showEmptyView()
            }

            override fun onFail(types: ServerErrorTypes?) {
                isLoading = false
                swipe_layout.isRefreshing = false
                // Only load-more shows the footer error; a failed refresh falls through to the
                // empty-view check.
                if (loadMore) adapter.setLoadingState(LoadingState.loadError)
                showEmptyView()
            }
        })
    }

    private fun delete(item: SocialItem) {
        // A blocking loading UI is shown until either callback dismisses it.
        UIUtil.instance().showLoading(mActivity, null)
        RequestManage.Inst(mActivity).requestDeleteComposition(item.id, object : BaseReqListener<SSBaseBeans>() {
            override fun onFail(types: ServerErrorTypes?) {
                SystemBlackToast(mActivity, getString(R.string.request_fail))
                UIUtil.instance().dismissLoading()
            }

            override fun onSuccess(beans: SSBaseBeans?) {
                UIUtil.instance().dismissLoading()
                // Removes the item only after the server confirms, then reloads if that left the
                // list empty.
                mList.remove(item)
                adapter.notifyDataSetChanged()
                checkNeedRequestAfterDelete()
            }

        })
    }

    override fun dealOtherAcition(intent: Intent) {
        if ("social_fav" == intent.action) {
            val like = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            val fromType = intent.getIntExtra("fromType", -1)
            // Updates from source type 5 are ignored on this action.
            if (fromType == 5) return
            for (social in mList) {
                // Intent ids are strings, so each item id is turned into a string before the
                // comparison.
                if (id.equals("" + social.id)) {
                    if (like) {
                        // Like counts move by exactly one per event, in step with the flag.
                        social.likeCount = social.likeCount + 1
                        social.isLiked = true
                    } else {
                        social.likeCount = social.likeCount - 1
                        social.isLiked = false
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        } else if ("social_fav_hot" == intent.action) {
            if (mList == null) return
            val like = intent.getBooleanExtra("like", false)
            val id = intent.getStringExtra("id")
            // The adapter position comes from the intent, not from the loop, so only that row is
            // redrawn.
            val position = intent.getIntExtra("position", 0)
            val fromType = intent.getIntExtra("fromType", -1)
            for (social in mList) {
                if (id.equals("" + social.id)) {
                    if (like) {
                        social.likeCount = social.likeCount + 1
                        social.isLiked = true
                    } else {
                        social.likeCount = social.likeCount - 1
                        social.isLiked = false
                    }
                    adapter.notifyItemChanged(position)
                    // For source type 5, the change is also passed on to
                    // SocialFavUtil.doSocialFaveMine.
                    if (fromType == 5) {
                        SocialFavUtil.doSocialFaveMine(mActivity, id, like, fromType)
                    }
                }
            }
        } else if ("social_delete" == intent.action) {
            doDealDeleteAciton(intent)
        } else if ("social_comment" == intent.action) {
            if (mList == null) return
            // The comment count is replaced with the sent value, not incremented; a missing extra
            // gives 0.
            val count = intent.getIntExtra("comment", 0)
            val id = intent.getStringExtra("id")
            for (social in mList) {
                if (id.equals("" + social.id)) {
                    social.commentCount = count
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun doDealDeleteAciton(intent: Intent) {
        if (mList == null) return
        // A missing id extra gives 0, which then matches only an item whose id is 0.
        val id = intent.getIntExtra("id", 0)
        for (social in mList) {
            if (id == social.id) {
                mList.remove(social)
                adapter.notifyDataSetChanged()
                // The break is required: removing from mList inside its own for-each would throw
                // on the next iteration.
                break
            }
        }
        // Runs even when no item matched, so an already empty list is reloaded too.
        checkNeedRequestAfterDelete()
    }

    private fun checkNeedRequestAfterDelete() {
        // Reloads page one only when no items remain.
        if (mList.size > 0) {
            return
        }
        loadData(false)
    }

    private fun showEmptyView() {
        val list = adapter.list
        // Shows the no-network state for any empty result, whether the list is simply empty or the
        // request failed.
        if (list == null || list.size <= 0) {
            emoticon_empty_view!!.visibility = View.VISIBLE
            mineEmptyManage.showNoNet()
        } else {
            mineEmptyManage.dismiss()
        }
    }

    override fun getOtherAcitonList(): java.util.ArrayList<String> {
        val list = ArrayList<String>()
        list.add("social_fav")
        list.add("social_fav_hot")
        list.add("social_delete")
        list.add("social_comment")
        return list
    }

    fun permissonOpen(type: Int, item: SocialItem, view: View?) {
        // The action runs only if both media read permissions are already granted; otherwise this
        // call only starts the permission request. Type 1 opens details, 2 starts a remix, 3 opens
        // search.
        if (XXPermissions.isGranted(activity, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
            when (type) {
                1 -> {
                    //item
                    JumpUtil.startSocialDetail(mActivity, item, view)
                }
                2 -> {
                    //附加参数Remix
                    toRemix(item)
                }
                3 -> {
                    //搜索
                    JumpUtil.startSocialSearch(mActivity, SocialSearchIntentData(item.id, 2))
                }
            }
        } else {
            // The interceptor handles the request's UI; both callbacks are empty.
            XXPermissions.with(activity)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                    }
                })
        }
    }

    fun sHotToPosition() {

        // With more than two items, it jumps to position 2 and then smooth-scrolls to 0, so the
        // animation covers only a short distance. Only the first and last loop passes do anything.
        if (adapter.getDataCount() > 2) {
            for (i in 0..9) {
                if (i == 0) recycler_view.scrollToPosition(2)
                if (i == 9) recycler_view.smoothScrollToPosition(0)
            }
        } else {
            recycler_view.smoothScrollToPosition(0)
        }

    }

    internal fun share(item: SocialItem) {
        //分享
        val imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mActivity)
        // Rewrites the item's preview URL in place, so the item keeps the https form afterwards.
        item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)
        val imgPath = imageCacher.getCachePath(item.previewImg)
        // Sharing needs an image already in the cache; with no cached path, nothing happens.
        if (!TextUtils.isEmpty(imgPath)) {
            val savePath = save(imgPath, item)
            val intent = Intent(mActivity, ShareActivity3::class.java)
            // ShareActivity3 gets the copied file path plus fixed extras; the other paths are sent
            // empty.
            intent.putExtra("save", false)
            intent.putExtra("sharePath", savePath)
            intent.putExtra("wx_sharePath", "")
            intent.putExtra("zazzle_path", "")
            intent.putExtra("type", "2")
            intent.putExtra("isHaveEmotion", false)
            mActivity.startActivity(intent)
        }
    }

    /**
     * Returns null for an empty source path. File name is a yyyyMMddHHmmss timestamp plus the item
     * id, so item 42 gives TelreVan_<timestamp>_42.jpg. Two saves of one item within the same
     * second get the same name.
     */
    internal fun save(oldPath: String, item: SocialItem): String? {
        if (TextUtils.isEmpty(oldPath)) return null
        var newPath: String? = null
        val saveFileName = SimpleDateFormat("yyyyMMddHHmmss")
            .format(Date()) + "_" + item.id
        val saveFile = "TelreVan_$saveFileName.jpg"
        newPath = Util.savePath + "TelreVan_Emoticon" + File.separator + saveFile
        val savePathFile = File(Util.savePath + "TelreVan_Emoticon")
        // Creates the save folder on first use, since the file copy needs it to exist.
        if (!savePathFile.exists()) {
            savePathFile.mkdirs()
        }
        // The cache file is copied, not moved, so the cached copy stays in place.
        Util.copyFile(oldPath, newPath)
        Util.scanFile(newPath, mActivity)
        Util.scanDir(Util.savePath, mActivity)
        return newPath
    }

    fun showAdLoading() {
        // Created lazily once and reused on later calls.
        if (adLoadingDialog == null) {
            adLoadingDialog = SSAdLoadingDialog(mActivity)
        }
        adLoadingDialog!!.show2()
    }

    fun toRemix(item: SocialItem) {
        // Loading stays visible until either callback dismisses it.
        UIUtil.instance().showLoading(activity, null)
        RequestManage.Inst(activity)
            .requestGetCompositionDetails(item.id, object : BaseReqListener<SocialItemDetail>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.instance().dismissLoading()
                    // Only the deleted-post error gets handling beyond dismissing the loading UI;
                    // other failures are silent.
                    if (types == ServerErrorTypes.SoicalDeleted) {
                        SocialFavUtil.tellDeleted(activity, item.id, true)
                    }
                }

                override fun onSuccess(detail: SocialItemDetail?) {
                    Log.e("HotSocialFragment", "SocialItemDetail=" + JSON.toJSONString(detail))
                    UIUtil.instance().dismissLoading()
                    // The detail response is handed to prepareGifCreate; its lambda shows a toast
                    // with the remix page's download-failure string.
                    JumpUtil.prepareGifCreate(activity, detail) {
                        SystemBlackToast(
                            activity,
                            getString(R.string.mojiworld_remixpage_bgdownloadfailed)
                        )
                    }
                }
            })
    }

    private fun showDeleteDialog(item: SocialItem) {
        MaterialDialogUtils.showDialog(mActivity,
            getString(R.string.mojiworld_more_delete_ask),
            getString(R.string.mojiworld_more_delete_cancel),
            getString(R.string.mojiworld_more_delete_ok),
            object : MaterialDialogClickListener {
                // Confirm dismisses first, then starts the server delete; di!! throws if the
                // dialog is null.
                override fun ConfirmClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                    delete(item)
                }

                override fun CancelClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                }
            })
    }
}
