/*
 * Shows the users who liked one social item in a full-screen bottom sheet dialog, paging through
 * them from the server. onCreate reads the item id from the "id" extra and calls showComment,
 * which wires the RecyclerView, the adapter and the empty-state view, then requests the first
 * page. loadData appends each page into userList, which the adapter shares, and keeps the marker
 * cursor and hasMore for the next call; scrolling to the bottom or tapping the footer asks for the
 * next page. isLoading keeps requests from overlapping, and hiding the sheet finishes the
 * activity.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.headportrait.R
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.users.LikeUsersResult
import net.telrevan.aimee.anewrequests.serverbeans.socials.users.SimpleUserInfo
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineEmptyManage
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.LikedUsersAdapter
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import com.raltanor.headportrait.statistics.GetPhoneInfo
import net.telrevan.aimee.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar

class ActLikeUsers4Social : BaseActivity(), LikedUsersAdapter.LikedUserAdapterListener {

    lateinit var titleView: CustomToolbar
    /**
     * Taken from the "id" extra (0 when absent) and sent with every page request.
     */
    var socialId = 0
    lateinit var adapter: LikedUsersAdapter
    var fetchCount = 20
    /**
     * Cursor for the next page, taken from the last successful page's nextMarker; only load-more
     * requests send it.
     */
    var marker = ""
    /**
     * The adapter is built on this same list, so appending here and notifying the adapter is
     * enough to show new rows.
     */
    var userList = java.util.ArrayList<SimpleUserInfo>()
    var bottomSheetDialog: BottomSheetDialog? = null
    lateinit var emoticon_empty_view: View
    lateinit var mineEmptyManage: MineEmptyManage
    lateinit var lv_users:RecyclerView
    lateinit var btn_close:ImageView
    var isLoading = false
    var hasMore = true


    /**
     * With loadMore false it sends an empty marker and shows the blocking loading indicator; with
     * true it stops unless hasMore and sends the saved marker. Example: the first page returns 20
     * users, nextMarker M and truncated true, so the next scroll-to-bottom sends M; once truncated
     * comes back false, the footer shows loadEnd and later load-more calls return at the hasMore
     * check.
     */
    fun loadData(loadMore:Boolean){
        // Drops calls while a request is outstanding, so the same marker is not fetched twice.
        if(isLoading)return
        var marker1 = ""
        if(loadMore){
            if(!hasMore)return
            marker1 = marker
        }
        if(!loadMore){
            UIUtil.getInstance().showLoading(this,null)
        }
        isLoading = true
        RequestManage.Inst(this).requestGetLikedUsers(socialId,fetchCount,marker1,object : BaseReqListener<LikeUsersResult>(){
            // Clears the flag so a later scroll or footer tap can retry; the footer error state
            // applies only to load-more.
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoading()
                showEmptyView()
                isLoading = false
                if(loadMore){
                    adapter.loadingState = LoadingState.loadError
                }
            }

            override fun onSuccess(result: LikeUsersResult?) {
                isLoading = false
                UIUtil.getInstance().dismissLoading()
                // A null result or a non-zero StatusCode leaves marker and hasMore unchanged; for
                // load-more the footer shows loadEnd.
                if (result==null||result.StatusCode!=0){
                    showEmptyView()
                    if(loadMore){
                        adapter.loadingState = LoadingState.loadEnd
                    }
                    return
                }
               if(result.response==null||result.response.data==null){
                   showEmptyView()
                   if(loadMore){
                       adapter.loadingState = LoadingState.loadEnd
                   }
                   return
               }
                userList.addAll(result.response.data)
                adapter.notifyDataSetChanged()
                showEmptyView()
                // The cursor and hasMore advance only after a page with data has been appended.
                marker = result.response.nextMarker
                hasMore = result.response.truncated
                if(!hasMore){
                    adapter.loadingState = LoadingState.loadEnd
                }
            }
        })
    }


    /**
     * Decides from the adapter's list: any rows hide the placeholder; otherwise it shows
     * no-network or no-content, based on connectivity when it is called.
     */
    private fun showEmptyView() {
        if (adapter.list!= null && adapter.list!!.size > 0) {
            mineEmptyManage.dismiss()
        } else {
            emoticon_empty_view.visibility = View.VISIBLE
            if (!GetPhoneInfo.isNetworkAvailable()) {
                mineEmptyManage.showNoNet()
            } else {
                mineEmptyManage.showNoContentHere()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_likeusers4social)
        StatusBarUtil.setWhiteStatusBar(this)
        socialId =intent.getIntExtra("id", 0)
        showComment()
    }

    override fun onItemClick(v: View, userInfo: SimpleUserInfo, position: Int) {
        JumpUtil.jumpToOtherUserSpace(this,userInfo.userId)
    }


    /**
     * 显示点赞用户列表
     */
    fun showComment() {
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog!!.setContentView(R.layout.act_likeusers4social_show)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        // The Material container view inside BottomSheetDialog, from which the sheet behavior is
        // obtained.
        val bottomSheet: View = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
        behavior.x0(ScreenConstants.getScreenHeight())
        behavior.S(createBottomSheetCallback()!!)
        var bottom_drawer_2 = bottomSheet.findViewById<View>(R.id.bottom_drawer_2) as RelativeLayout
        val parms: ViewGroup.LayoutParams = bottom_drawer_2.getLayoutParams()
        // Stretches the drawer to the full screen size.
        parms.width = ScreenConstants.getScreenWidth()
        parms.height = ScreenConstants.getScreenHeight()
        bottom_drawer_2.setLayoutParams(parms)

        btn_close = bottomSheet.findViewById(R.id.btn_close)
        btn_close.setOnClickListener {
            bottomSheetDialog!!.cancel()
        }

        titleView = bottomSheet.findViewById<CustomToolbar>(R.id.titleView)
        titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                bottomSheetDialog!!.cancel()
            }

            override fun setRightViewListener() {

            }

            override fun setRightViewShareListener() {

            }
        }


        lv_users = bottomSheet.findViewById<RecyclerView>(R.id.lv_users)
        emoticon_empty_view = bottomSheet.findViewById<View>(R.id.emoticon_empty_view)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL;
        lv_users?.layoutManager = layoutManager
        adapter = LikedUsersAdapter(this,userList, this)
        lv_users?.adapter = adapter
        // The first page is requested before the scroll listener and mineEmptyManage are set up.
        loadData(false)
        // 滑到底部时加载更多
        lv_users.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads more only once scrolling stops with the last adapter item visible, e.g.
                // itemCount 21 and last visible position 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                    loadData(true)
                }
            }
        })
        // Its retry action reloads with loadMore false.
        mineEmptyManage = MineEmptyManage(this, emoticon_empty_view as ViewGroup, View.OnClickListener { loadData(false) })
        bottomSheetDialog!!.show()

    }



    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback? {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Once the sheet is hidden the activity is closed, so no blank screen is left
                // behind.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    /**
     * Lets the footer retry a load-more, for example after loadError.
     */
    override fun onFooterClick() {
        loadData(true)
    }


}
