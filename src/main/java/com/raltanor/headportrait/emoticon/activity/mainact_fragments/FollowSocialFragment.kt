package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.raltanor.config.UrlConfigs
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_complaints.ComplaintsAct
import com.raltanor.headportrait.aa_ui_datas_provider.FollowingCompositionsListener
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.emoticon.activity.comments.CommentListActivity
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.FollowSocialAdapter
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

/**
 * The "following" page of the social tab (NewSocialFragment): posts of the users one follows, a
 * page at a time from the server's following-compositions list, shown by FollowSocialAdapter.
 * Detail, remix, search and the menu go where the hot page sends them.
 */
class FollowSocialFragment : BaseMainFragment() {
    lateinit var mActivity: FragmentActivity

    private lateinit var recycler_view: RecyclerView
    private lateinit var swipe_layout: SwipeRefreshLayout
    private var emoticon_empty_view: ViewGroup? = null
    lateinit var mineEmptyManage: MineEmptyManage
    private lateinit var adapter: FollowSocialAdapter
    private lateinit var manager: LinearLayoutManager

    private var isLoading = false
    private val mList: ArrayList<SocialItem> = ArrayList()
    private var hasMore = true
    private var mMarker = ""
    private val fetchCount = 30

    override fun getLayoutID(): Int {
        return R.layout.fragment_follow_social
    }

    override fun initActivity() {
        mActivity = requireActivity()
    }

    override fun initData() {
    }

    override fun initView() {
        recycler_view = getThisView().findViewById(R.id.recycler_view)
        swipe_layout = getThisView().findViewById(R.id.swipe_layout)
        emoticon_empty_view = getThisView().findViewById(R.id.emoticon_empty_view)
        mineEmptyManage = MineEmptyManage(mActivity, emoticon_empty_view!!, View.OnClickListener { loadData(false) })
        swipe_layout.setOnRefreshListener { loadData(false) }
        manager = LinearLayoutManager(mActivity)
        recycler_view.layoutManager = manager
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (manager.findLastVisibleItemPosition() > manager.itemCount - 3) loadData(true)
            }
        })
        adapter = FollowSocialAdapter(mActivity, mList, object : FollowSocialAdapter.SocialClickListener {
            override fun onItemClick(item: SocialItem, container: View) {
                JumpUtil.startSocialDetail(mActivity, item, container)
            }

            override fun onClickUser(item: SocialItem) {
                JumpUtil.startOtherUserSpace(mActivity, item.author!!.userId)
            }

            // Posts here are other users': the menu is the one the hot page shows for them.
            override fun onClickMenu(item: SocialItem, container: View) {
                val popupMenu = PopupMenu(mActivity, container)
                popupMenu.menuInflater.inflate(R.menu.social_item_other, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.sio_action_tousu -> startActivity(
                            Intent(mActivity, ComplaintsAct::class.java).putExtra("id", item.id).putExtra("fromPage", "1")
                        )
                        R.id.sio_action_share -> JumpUtil.openUrl(mActivity, UrlConfigs.customMojiWorldUrl + "compositionid=" + item.id)
                        R.id.sio_action_view -> onClickUser(item)
                        R.id.sio_action_search -> JumpUtil.startSocialSearch(mActivity, SocialSearchIntentData(item.id, 2))
                    }
                    false
                }
                popupMenu.show()
            }

            // As on the hot page: the cached preview, copied to the gallery, goes to the share screen.
            override fun onClickShare(item: SocialItem) {
                (parentFragment as NewSocialFragment).fragmentHotSocial.share(item)
            }

            override fun onFooterClick() {
                loadData(true)
            }

            // The hot page beside this one holds the remix step.
            override fun onClickRemix(item: SocialItem) {
                (parentFragment as NewSocialFragment).fragmentHotSocial.toRemix(item)
            }

            override fun onCommentClick(item: SocialItem) {
                startActivity(Intent(mActivity, CommentListActivity::class.java).putExtra("item", item))
            }
        })
        recycler_view.adapter = adapter
        loadData(false)
    }

    override fun onLoginChanged() {
        super.onLoginChanged()
        loadData(false)
    }

    // The adapter's like and unlike send "social_fav" (SocialFavUtil.doSocialFave); the row shows
    // them from here, as the hot page does.
    override fun getOtherAcitonList() = arrayListOf("social_fav")

    override fun dealOtherAcition(intent: Intent) {
        val like = intent.getBooleanExtra("like", false)
        val id = intent.getStringExtra("id")
        for (social in mList) {
            if (id == "" + social.id) {
                social.likeCount = social.likeCount + if (like) 1 else -1
                social.isLiked = like
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Refresh sends an empty marker, load-more the one the last page returned; a call while a
     * request runs, or a load-more after the last page, is dropped.
     */
    fun loadData(loadMore: Boolean) {
        if (loadMore && !hasMore) return
        if (isLoading) return
        // Whom one follows is known only after login.
        if (!UserInfoManager.isLogin()) {
            mList.clear()
            adapter.notifyDataSetChanged()
            swipe_layout.isRefreshing = false
            mineEmptyManage.showNoLogin()
            return
        }
        isLoading = true
        if (!loadMore) swipe_layout.isRefreshing = true else adapter.loadingState = LoadingState.loading
        val listener = FollowingCompositionsListener()
        listener.listener = object : BaseReqListener<SocialResponse>() {
            override fun onSuccess(result: SocialResponse) {
                mMarker = result.nextMarker
                hasMore = result.truncated
                if (!loadMore) mList.clear()
                mList.addAll(result.data)
                adapter.loadingState = if (hasMore) LoadingState.loading else LoadingState.loadEnd
                adapter.notifyDataSetChanged()
                isLoading = false
                swipe_layout.isRefreshing = false
                if (mList.isEmpty()) mineEmptyManage.showNoContentHere() else mineEmptyManage.dismiss()
            }

            override fun onFail(types: ServerErrorTypes?) {
                isLoading = false
                swipe_layout.isRefreshing = false
                if (loadMore) adapter.loadingState = LoadingState.loadError
                if (mList.isEmpty()) mineEmptyManage.showNoNet()
            }
        }
        RequestManage.Inst(mActivity).requestGetFollowingCompositions(fetchCount, if (loadMore) mMarker else "", listener)
    }
}
