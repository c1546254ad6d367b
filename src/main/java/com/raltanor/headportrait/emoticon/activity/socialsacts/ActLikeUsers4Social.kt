/*
 * Shows the users who liked one social post, as a paged list inside a full-screen bottom sheet
 * dialog that sits over this activity. onCreate reads the post id and calls showComment, which
 * builds the sheet, the RecyclerView, the adapter and the empty-view manager, and then requests
 * the first page. Later pages come through loadData(true), either from scrolling near the end or
 * from the adapter's footer click. Each page is appended to userList and moves marker and hasMore
 * forward, while isLoading keeps requests from overlapping. When the sheet reaches the hidden
 * state, the activity finishes.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.socials.users.LikeUsersResult
import com.raltanor.headportrait.anewrequests.serverbeans.socials.users.SimpleUserInfo
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineEmptyManage
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.LikedUsersAdapter
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

/**
 *喜欢了该社交Post的用户列表
 */
class ActLikeUsers4Social:BaseActivity(),LikedUsersAdapter.LikedUserAdapterListener {
    lateinit var btn_close:ImageView
    lateinit var titleView:CustomToolbar
    var bottomSheetDialog: BottomSheetDialog? = null
    lateinit var rlv_users:RecyclerView
    /**
     * Rows are appended here and then notifyDataSetChanged is called; this list is the one handed
     * to the adapter when it is built.
     */
    var userList: ArrayList<SimpleUserInfo> = ArrayList<SimpleUserInfo>()
    /**
     * Page size sent as the count of every request.
     */
    var fetchCount = 20
    /**
     * Paging cursor taken from the last response's nextMarker; a first-page request sends an empty
     * marker instead.
     */
    var marker = ""
    /**
     * Copied from the response's truncated flag; once it is false, every loadData(true) returns at
     * once.
     */
    var hasMore = true
    /**
     * Set before each request and cleared in both callbacks, so scroll events fired during a
     * request are ignored.
     */
    var isLoading = false

    lateinit var adapter: LikedUsersAdapter
    /**
     * Post id from the "id" extra, 0 when absent.
     */
    var socialId = 0

    lateinit var mineEmptyManage: MineEmptyManage
    lateinit var emoticon_empty_view: View

    /**
     * 加载喜欢的用户列表
     */
    fun loadData(loadMore:Boolean){
        if (isLoading) return
        // A non-loadMore call does not clear userList or reset marker and hasMore, so a reload
        // from the empty view appends to any rows already shown.
        var lastMarker = ""
        if (loadMore) {
            if (!hasMore) return
            lastMarker = marker
        }
        if (!loadMore){
            // Only the first-page load shows the blocking loading dialog; paging relies on the
            // adapter footer.
            UIUtil.getInstance().showLoading(this,null)
        }
        isLoading = true
        RequestManage.Inst(this).requestGetLikedUsers(socialId, fetchCount,lastMarker,object : BaseReqListener<LikeUsersResult?>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance().dismissLoadingDialog()
                    showEmptyView()
                    isLoading = false
                    // On a failed page the footer shows an error, and tapping it calls
                    // onFooterClick to retry with the same marker.
                    if (loadMore)adapter.setLoadingState(LoadingState.loadError)
                }

                override fun onSuccess(result: LikeUsersResult?) {
                    isLoading = false
                    UIUtil.getInstance().dismissLoadingDialog()
                    // A non-zero status code is treated like the end of the list for the footer,
                    // but hasMore stays unchanged.
                    if (result == null || result.StatusCode != 0) {
                        showEmptyView()
                        if (loadMore)adapter.setLoadingState(LoadingState.loadEnd)
                        return
                    }
                    if (result.response == null || result.response!!.data == null) {
                        showEmptyView()
                        if (loadMore)adapter.setLoadingState(LoadingState.loadEnd)
                        return
                    }
                    userList.addAll(result.response.data)
                    adapter.notifyDataSetChanged()
                    // Runs after addAll so the empty check sees the new rows; with one or more
                    // rows the empty view is dismissed.
                    showEmptyView()
                    marker = result.response.nextMarker
                    hasMore = result.response.truncated
                    if (!hasMore) {
                        adapter.setLoadingState(LoadingState.loadEnd)
                    }
                }
            })
    }

    /**
     * 显示空页面
     */
    private fun showEmptyView() {
        // Decides from the adapter's list: if it has rows the empty view is hidden, otherwise it
        // shows no-network or no-content depending on connectivity.
        val list = if (adapter != null) {
            adapter!!.list
        } else {
            null
        }
        if (list != null && list.size > 0) {
            mineEmptyManage?.dismiss()
        } else {
            emoticon_empty_view?.visibility = View.VISIBLE
            if(!GetPhoneInfo.isNetworkAvailable()){
                mineEmptyManage?.showNoNet()
            }else {
                mineEmptyManage?.showNoContentHere()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_liked_users_4social)
        StatusBarUtil.setWhiteStatusBar(this)
        socialId = this.intent.getIntExtra("id", 0)
        showComment()
    }

    /**
     * 设置 Behavior Callback 用来监听 slide state 的过渡
     *
     * @return BottomSheetBehavior.BottomSheetCallback
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet ends the activity, so the activity never stays open without its
                // sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        }
    }

    /**
     * 加载更多
     */
    override fun onFooterClick() {
       loadData(true)
    }

    /**
     *item点击
     */
    override fun onItemClick(view: View, userInfo: SimpleUserInfo, position: Int) {
        JumpUtil.startOtherUserSpace(this,userInfo.userId)
    }

    /**
     * 初始化列表
     */
    fun showComment() {
        bottomSheetDialog  = BottomSheetDialog(this,R.style.CommentTransparentDialog)
        bottomSheetDialog!!.setContentView(R.layout.activity_liked_users_4social_content)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        val bottomSheetInternal = bottomSheetDialog!!
            .findViewById<View>(R.id.design_bottom_sheet)!!

        //设置高度
        val behavior = BottomSheetBehavior.from(bottomSheetInternal)
        // A peek height equal to the screen height makes the collapsed state already show the
        // sheet at full height.
        behavior.setPeekHeight(ScreenConstants.getScreenHeight())
        behavior.addBottomSheetCallback(createBottomSheetCallback())

        //设置布局
        val frameLayout = bottomSheetInternal.findViewById<RelativeLayout>(R.id.fl_container)
        val lp = frameLayout.layoutParams
        // The container is sized to the full screen so the list fills the sheet.
        lp.width = ScreenConstants.getScreenWidth()
        lp.height = ScreenConstants.getScreenHeight()
        frameLayout.layoutParams = lp

        //关闭按钮
        btn_close = bottomSheetInternal.findViewById(R.id.btn_close)
        // Cancelling the dialog is how both the close button and the toolbar's left button close
        // the sheet.
        btn_close.setOnClickListener {  bottomSheetDialog!!.cancel() }

        titleView = bottomSheetInternal.findViewById(R.id.titleView)
        titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
                override fun setRightViewShareListener() {
                }

                override fun setLeftViewListener() {
                    //返回
                    bottomSheetDialog!!.cancel()
                }

                override fun setRightViewListener() {
                }
         }

        //列表
        rlv_users = bottomSheetInternal.findViewById(R.id.rlv_users)
        emoticon_empty_view = bottomSheetInternal.findViewById(R.id.emoticon_empty_view)

        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        rlv_users.layoutManager= manager
        adapter = LikedUsersAdapter(this,userList,this)
        rlv_users.adapter = adapter

        rlv_users.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val itemCount = manager.itemCount
                // Fires on every scroll state change. For example, with 20 items, a last visible
                // position of 17 or more (greater than 20 - 4) asks for the next page, and the
                // isLoading and hasMore guards stop repeats.
                if (manager.findLastVisibleItemPosition() > itemCount - 4) {
                    loadData(true)
                }
            }
        })
        //空界面处理
        mineEmptyManage = MineEmptyManage(this, emoticon_empty_view as ViewGroup, View.OnClickListener {
            loadData(false)
        })
        // The first request starts before the sheet is shown, so its loading dialog appears while
        // the sheet opens.
        loadData(false)

        bottomSheetDialog!!.show()
    }
}
