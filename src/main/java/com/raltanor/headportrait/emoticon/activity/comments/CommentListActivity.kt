/*
 * Shows a post's comments in a full-screen bottom sheet, loads them from the server a page at a
 * time, and lets a logged-in user add, reply to, copy and delete comments. onCreate reads the post
 * from the intent, and showComment builds the sheet; initView then wires the views, the adapter
 * callbacks and scroll paging, and starts the first load. Adapter callbacks save the reply target
 * in fields (isReplying, isTwoReplying, item, holder, commentId, position) before opening the
 * input dialog, and the dialog's send listener reads those fields to choose between a reply and a
 * new comment. The paging state in mMarker, hasMore and isLoading is shared between loadData and
 * its request callbacks, and hiding the sheet finishes the activity.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.comment.AddCommentBean
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentAuthor
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentResponse
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialFavUtil
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.util.Date

class CommentListActivity : BaseActivity() {

    /**
     * The post whose comments are listed, read from the "item" extra; the !! throws if the extra
     * is missing. Its id keys every request, and its commentCount is changed locally after a
     * comment is added or deleted.
     */
    private lateinit var socialItem: SocialItem
    /**
     * List handed to CommentAdapter; loadData clears it for a first page and appends each later
     * page.
     */
    val mList = ArrayList<CommentItem>()
    /**
     * When true, text sent from the input dialog goes to ReplyCommentPost instead of
     * AddCommentPost. It is reset only when a reply or a delete succeeds.
     */
    var isReplying = false
    /**
     * True when the target is a ReplyItem, whose id has already been put in commentId. False makes
     * ReplyCommentPost use item.id instead.
     */
    var isTwoReplying = false
    /**
     * Set by the reply callbacks before the input dialog opens; ReplyCommentPost reads it, so a
     * reply sent before any reply callback ran would throw UninitializedPropertyAccessException.
     */
    lateinit var item: CommentItem
    /**
     * View holder of the comment being replied to, passed to adapter.addReply once the reply
     * succeeds.
     */
    lateinit var holder: CommentAdapter.CommentHolder
    /**
     * Id sent as the reply target: a reply's id when isTwoReplying, otherwise overwritten with
     * item.id in ReplyCommentPost.
     */
    var commentId: Int = 0
    /**
     * Rebuilt on every showInputMsg call, because dismissInputDialog nulls it first, so the dialog
     * always gets the current hint.
     */
    private var inputTextMsgDialog: InputTextMsgDialog? = null

    var bottomSheetDialog: BottomSheetDialog? = null

    lateinit var iv_head: ImageView
    lateinit var btn_close: ImageView
    lateinit var ll_empty: LinearLayout
    lateinit var tv_content: TextView
    lateinit var recycler_view: RecyclerView
    lateinit var titleView: CustomToolbar
    lateinit var rl_comment: RelativeLayout
    lateinit var manager: GridLayoutManager
    lateinit var adapter: CommentAdapter
    /**
     * Only created in onCreate and destroyed in onDestroy.
     */
    private var mRecyclerViewUtil: RecyclerViewUtil? = null
    /**
     * True when the post's author id equals the logged-in user's id; it is given to the adapter
     * constructor.
     */
    var isUserProduction: Boolean = false
    /**
     * Index of the comment targeted by a top-level reply; the reply-to-reply callbacks leave it
     * unchanged.
     */
    var position: Int = 0
    /**
     * isUserProduction must be set before showComment, because initView passes it to the
     * CommentAdapter constructor. A null author on the post throws at the !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_comment_sheet)
        StatusBarUtil.setTransparentStatusBar(this)
        socialItem = intent.getParcelableExtra<SocialItem>("item")!!
        if (socialItem.author!!.userId == UserInfoManager.instance().userIntId) {
            isUserProduction = true
        }
        mRecyclerViewUtil = RecyclerViewUtil()
        showComment()
    }

    /**
     * Closes the input dialog and the sheet and releases the util before calling super, nulling
     * each reference so nothing outside this method reuses it.
     */
    override fun onDestroy() {
        dismissInputDialog()
        bottomSheetDialog?.let {
            if (it.isShowing) it.dismiss()
            bottomSheetDialog = null
        }
        mRecyclerViewUtil?.let {
            it.destroy()
            mRecyclerViewUtil = null
        }
        super.onDestroy()
    }

    /**
     * 显示评论框
     */
    fun showComment() {
        // The sheet is rebuilt on each call and replaces any earlier reference.
        bottomSheetDialog = BottomSheetDialog(this, R.style.main_radio_dialog)
        bottomSheetDialog!!.setContentView(R.layout.layout_comment)
        bottomSheetDialog!!.setDismissWithAnimation(true)
        // design_bottom_sheet is the Material sheet container; the !! throws if the layout lacks
        // it.
        val mDialogView = bottomSheetDialog!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val mBottomSheetBehavior = BottomSheetBehavior.from(mDialogView)
        // A peek height equal to the screen height lets the collapsed state show the whole sheet,
        // so it opens at full height.
        mBottomSheetBehavior.setPeekHeight(ScreenConstants.getScreenHeight())
        mBottomSheetBehavior.addBottomSheetCallback(createBottomSheetCallback())
        // The content is forced to the full screen size so the sheet covers the activity.
        val ll_content = mDialogView.findViewById<LinearLayout>(R.id.ll_content)
        val lp = ll_content.layoutParams
        lp.width = ScreenConstants.getScreenWidth()
        lp.height = ScreenConstants.getScreenHeight()
        ll_content.layoutParams = lp
        // initView runs before show(), so the adapter exists and the first load has started when
        // the sheet appears.
        initView(mDialogView)
        bottomSheetDialog!!.show()
    }

    /**
     * Only STATE_HIDDEN matters: when the sheet is dragged or cancelled away, the activity
     * finishes and does not stay behind as an empty screen.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    private fun initView(view: View) {
        btn_close = view.findViewById(R.id.btn_close)
        // Both this button and the toolbar's left action cancel the sheet instead of calling
        // finish directly.
        btn_close.setOnClickListener { bottomSheetDialog!!.cancel() }
        recycler_view = view.findViewById(R.id.recycler_view)
        ll_empty = view.findViewById(R.id.ll_empty)
        tv_content = view.findViewById(R.id.tv_content)
        iv_head = view.findViewById(R.id.iv_head)
        rl_comment = view.findViewById(R.id.rl_comment)
        titleView = view.findViewById(R.id.titleView)
        titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setRightViewShareListener() {
            }

            override fun setRightViewListener() {
            }

            override fun setLeftViewListener() {
                bottomSheetDialog!!.cancel()
            }

        }
        // A grid with one span behaves as a vertical list; the scroll listener needs its
        // findLastVisibleItemPosition.
        manager = GridLayoutManager(this, 1)
        recycler_view.layoutManager = manager
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // itemCount counts every adapter row. With 10 rows, the threshold is 6, so a load
                // is asked for once row 7, 8 or 9 is the last one visible.
                val visibleItemCount = manager.itemCount
                val position = manager.findLastVisibleItemPosition()
                // Asks for the next page when the last row shown is among the last four; this runs
                // on each scroll and after each layout (dx and dy 0), so a first page that fits the
                // sheet asks for the next one too. loadData's guards ignore extra calls.
                if (position > (visibleItemCount - 4)) {
                    // 加载更多
                    loadData(true)
                }
            }
        })
        // Each reply path stores its target before showInputMsg, because the send listener runs
        // later and reads only these fields.
        adapter = CommentAdapter(this, mList, isUserProduction, object : CommentAdapter.CommentClickListener {

            override fun onClickCopy(item: CommentItem, holder: CommentAdapter.CommentHolder, position: Int) {
                // Menu item 0 replies and any other item copies; the order of the array decides
                // which index does what.
                MaterialDialogUtils.createBuilder(this@CommentListActivity).setTitle(this@CommentListActivity.resources.getString(R.string.chat_do_operation_code))
                        .setItems(arrayOf(this@CommentListActivity.resources.getString(R.string.reply_comment),
                                this@CommentListActivity.resources.getString(R.string.copy)), DialogInterface.OnClickListener { dialog, which ->
                            if (which == 0) {
                                if (UserInfoManager.isLogin()) {
                                    // The hint comes from the resource with "%@" replaced by the
                                    // nickname. It must be set before showInputMsg, which copies
                                    // tv_content.hint into the new dialog. A null fromUser throws.
                                    tv_content.hint = getString(R.string.comment_replyUser_placeholder).replace("%@", "${item.fromUser!!.nickName}", false)
                                    isReplying = true
                                    isTwoReplying = false
                                    this@CommentListActivity.item = item
                                    this@CommentListActivity.holder = holder
                                    this@CommentListActivity.position = position
                                    showInputMsg()
                                }
                            } else {
                                // Puts the comment text on the clipboard as plain text under the
                                // label "text", then shows a confirmation toast.
                                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clipData = ClipData.newPlainText("text", item.content)
                                cmb.setPrimaryClip(clipData)
                                SystemBlackToast(this@CommentListActivity, this@CommentListActivity.getString(R.string.comment_copy_success))
                            }
                        }).show()
            }

            // Same menu for a reply inside a comment: replying targets the reply's id
            // (isTwoReplying), and the parent item and holder are kept so the new reply can be
            // added under the parent.
            override fun onClickCopy2(s: ReplyItem, item: CommentItem, holder: CommentAdapter.CommentHolder) {
                MaterialDialogUtils.createBuilder(this@CommentListActivity).setTitle(this@CommentListActivity.resources.getString(R.string.chat_do_operation_code))
                        .setItems(arrayOf(this@CommentListActivity.resources.getString(R.string.reply_comment),
                                this@CommentListActivity.resources.getString(R.string.copy)), DialogInterface.OnClickListener { dialog, which ->
                            if (which == 0) {
                                if (UserInfoManager.isLogin()) {
                                    tv_content.hint = getString(R.string.comment_replyUser_placeholder).replace("%@", "${s.fromUser!!.nickName}", false)
                                    isReplying = true
                                    isTwoReplying = true
                                    commentId = s.id
                                    this@CommentListActivity.item = item
                                    this@CommentListActivity.holder = holder
                                    showInputMsg()
                                }
                            } else {
                                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clipData = ClipData.newPlainText("text", s.content)
                                cmb.setPrimaryClip(clipData)
                                SystemBlackToast(this@CommentListActivity, this@CommentListActivity.getString(R.string.comment_copy_success))
                            }
                        }).show()
            }

            // Retry from the footer after a failed page; loadData's guards still apply.
            override fun onFooterClick() {
                // 重新加载更多
                loadData(true)
            }

            // Deletion only starts after the confirmation dialog; nothing happens when logged out.
            override fun onClickDelete(item: CommentItem, position: Int) {
                if (UserInfoManager.isLogin()) {
                    Deletedialog(item.id, position)
                }
            }

            // Direct reply button; it sets the same state as menu item 0 in onClickCopy.
            override fun onClickReply(item: CommentItem, holder: CommentAdapter.CommentHolder, position: Int) {
                if (UserInfoManager.isLogin()) {
                    tv_content.hint = getString(R.string.comment_replyUser_placeholder).replace("%@", "${item.fromUser!!.nickName}", false)
                    isReplying = true
                    isTwoReplying = false
                    this@CommentListActivity.item = item
                    this@CommentListActivity.holder = holder
                    this@CommentListActivity.position = position
                    showInputMsg()
                }
            }

            // Direct reply to a reply; it sets the same state as menu item 0 in onClickCopy2.
            override fun onClickReply2(s: ReplyItem, item: CommentItem, holder: CommentAdapter.CommentHolder) {
                if (UserInfoManager.isLogin()) {
                    tv_content.hint = getString(R.string.comment_replyUser_placeholder).replace("%@", "${s.fromUser!!.nickName}", false)
                    isReplying = true
                    isTwoReplying = true
                    commentId = s.id
                    this@CommentListActivity.item = item
                    this@CommentListActivity.holder = holder
                    showInputMsg()
                }
            }

            // The !! throws if the comment has no fromUser.
            override fun onClickUser(item: CommentItem) {
                JumpUtil.startOtherUserSpace(this@CommentListActivity, item.fromUser!!.userId)
            }
        })
        recycler_view.adapter = adapter
        // A first-page load: empty marker, and the list is replaced on success.
        loadData(false)
        // The avatar is loaded only for a logged-in user; otherwise iv_head keeps its layout
        // image.
        if (UserInfoManager.isLogin())
            loadHeadImg()
        iv_head.setOnClickListener {
            if (UserInfoManager.isLogin()) {

            }
        }
        // Opens the input without resetting isReplying. Sent text therefore goes to the last reply
        // target unless a reply or delete has succeeded since that target was set.
        rl_comment.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                showInputMsg()
            }
        }
    }

    /** 是否还有更多 */
    var hasMore = true
    /** 标记 */
    var mMarker = ""

    /**
     * Page size asked for on each request.
     */
    val fetchCount = 10

    /** 是否在加载中 */
    var isLoading = false

    /**
     * 加载数据
     */
    fun loadData(loadMore: Boolean) {
        // A load-more is dropped once the server said there is no more; any call is dropped while
        // a request is running. A first-page call ignores hasMore.
        if (loadMore && !hasMore)
            return
        if (isLoading) {
            return
        }
        // The empty view stays hidden during loading; only a success can show it again, so a
        // failed first load leaves it hidden.
        ll_empty.visibility = View.GONE
        isLoading = true
        // This local shadows the field: a first page always sends an empty marker, and a load-more
        // sends the marker saved from the last success.
        var mMarker = ""
        if (loadMore) {
            mMarker = this.mMarker
            adapter.setLoadingState(LoadingState.loading)
        }
        SSDataProvider.requestCompositionComments(this@CommentListActivity, socialItem.id, fetchCount, mMarker, object : BaseReqListener<CommentResponse>() {
            // Clearing isLoading allows a retry, either through the footer or through the next
            // scroll.
            override fun onFail(types: ServerErrorTypes?) {
                isLoading = false
                if (loadMore) {
                    adapter.setLoadingState(LoadingState.loadError)
                }
            }

            override fun onSuccess(result: CommentResponse) {
                // The server's nextMarker and truncated flag drive the next load-more. With
                // truncated false, the footer switches to its end state.
                this@CommentListActivity.mMarker = result.nextMarker
                hasMore = result.truncated
                if (!hasMore) {
                    adapter.setLoadingState(LoadingState.loadEnd)
                }
                // A first page replaces the list; a later page appends to it.
                if (!loadMore)
                    mList.clear()
                mList.addAll(result.data)
                adapter.notifyDataSetChanged()
                isLoading = false
                // After a first page, the list returns to the top, but only when it has rows.
                if (!loadMore && mList.size > 0) {
                    recycler_view.scrollToPosition(0)
                }
                // The argument is not used: showEmptyView checks adapter.list, so the view
                // reflects every row and not just this page.
                showEmptyView(result.data)
            }
        })
    }


    /**
     * 更新评论之后的空界面
     */
    fun showEmptyView(list: ArrayList<CommentItem>) {
        // This local shadows the parameter, so the check covers all rows in the adapter.
        val list = adapter.list
        if (list.size > 0) {
            ll_empty.visibility = View.GONE
        } else {
            ll_empty.visibility = View.VISIBLE
        }
    }

    /**
     * 加载用户头像
     */
    fun loadHeadImg() {
        (Glide.with(this@CommentListActivity)
                .load(UserInfoManager.instance().userInfo.UserIcon)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.face_default_icon) as RequestBuilder<*>).into(iv_head)
    }

    /**
     * 显示评论输入框
     */
    fun showInputMsg() {
        // Because the old dialog is always nulled here, the null check below always passes and a
        // new dialog is built with the current avatar and hint.
        dismissInputDialog()
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = InputTextMsgDialog(this@CommentListActivity, UserInfoManager.instance().userInfo.UserIcon, tv_content.hint.toString(), R.style.dialog_inputxt)
            inputTextMsgDialog!!.setmOnTextSendListener(object : InputTextMsgDialog.OnTextSendListener() {
                override fun onTextSend(msg: String) {
                    // Chooses the request from the reply state the callbacks left behind.
                    if (isReplying) {
                        ReplyCommentPost(msg)
                    } else {
                        AddCommentPost(socialItem.id, msg)
                    }
                }

                override fun dismiss() {}
            })
        }
        showInputTextMsgDialog()

    }

    /**
     * Hides the dialog if it is showing, cancels it, and drops the reference so showInputMsg
     * builds a new one.
     */
    private fun dismissInputDialog() {
        inputTextMsgDialog?.let {
            if (it.isShowing) it.dismiss()
            it.cancel()
            inputTextMsgDialog = null
        }
    }

    /**
     * Needs inputTextMsgDialog to be non-null; it is only called right after showInputMsg creates
     * it.
     */
    private fun showInputTextMsgDialog() {
        inputTextMsgDialog!!.show()
    }

    /**
     * 发布评论
     * 加载动画
     */
    private fun AddCommentPost(compositionId: Int, content: String) {
        // The loading dialog is dismissed in both callbacks.
        UIUtil.getInstance().showLoading(this@CommentListActivity) {}
        RequestManage.Inst(this@CommentListActivity).AddCommentPost(compositionId, UserInfoManager.instance().userToken, content, object : BaseReqListener<AddCommentBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
                SystemBlackToast(this@CommentListActivity, getString(R.string.add_failed))
            }

            // Builds the new row locally from the logged-in user's info instead of reloading,
            // using the server's response as the comment id. A null bean throws at the !!.
            override fun onSuccess(bean: AddCommentBean?) {
                UIUtil.getInstance().dismissLoadingDialog()
                tv_content.hint = getString(R.string.publish_comment)
                ll_empty.visibility = View.GONE
                recycler_view.visibility = View.VISIBLE
                val item = CommentItem()
                item.id = bean!!.response
                item.compositionId = compositionId
                val author = CommentAuthor()
                author.userId = UserInfoManager.instance().userIntId
                author.nickName = UserInfoManager.instance().userNicName
                author.avatarUrl = UserInfoManager.instance().userHeadIcon
                item.fromUser = author
                item.content = content
                // Stored as milliseconds since the epoch, taken from the device clock.
                item.createTimeUtc = Date().time
                item.commentCount = 0
                // The new comment goes to the top of the list.
                adapter.list.add(0, item)
                adapter.notifyDataSetChanged()
                // The comment count reported is the post's count, one more for this comment.
                SocialFavUtil.doSocialComment(this@CommentListActivity, "" + socialItem!!.id, ++socialItem.commentCount)
            }
        })
    }

    /**
     * 回复评论
     * 加载动画
     */
    private fun ReplyCommentPost(content: String) {
        // For a reply to a reply, commentId already holds the ReplyItem's id. Otherwise the parent
        // comment's id is used.
        if (isTwoReplying) {
        } else {
            commentId = item.id
        }
        UIUtil.getInstance().showLoading(this@CommentListActivity) {}
        // The request sends the target id, the user token, the text and the post id.
        RequestManage.Inst(this@CommentListActivity).ReplyCommentPost(commentId, UserInfoManager.instance().userToken, content, socialItem!!.id, object : BaseReqListener<ReplyCommentBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
                SystemBlackToast(this@CommentListActivity, getString(R.string.add_failed))
            }

            override fun onSuccess(bean: ReplyCommentBean?) {
                UIUtil.getInstance().dismissLoadingDialog()
                // The reply is added under the stored parent comment, using the server's response.
                // The reply state is then cleared, so the next send posts a new comment.
                adapter.addReply(holder, item, bean!!.response, content)
                tv_content.hint = getString(R.string.publish_comment)
                isReplying = false
                isTwoReplying = false
            }
        })
    }

    /**
     * 删除评论
     * 加载动画
     */
    private fun DeleteCommentPost(commentId: Int, position: Int) {
        // The loading dialog is dismissed in both callbacks.
        UIUtil.getInstance().showLoading(this@CommentListActivity) {}
        RequestManage.Inst(this@CommentListActivity).DeleteCommentPost(commentId, UserInfoManager.instance().userToken, object : BaseReqListener<ReplyCommentBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
                SystemBlackToast(this@CommentListActivity, getString(R.string.delete_failed))
            }

            override fun onSuccess(bean: ReplyCommentBean?) {
                UIUtil.getInstance().dismissLoadingDialog()
                // Removes the row at the index the adapter reported when delete was clicked.
                adapter.list.removeAt(position)
                adapter.notifyDataSetChanged()
                val size = adapter.list.size
                // Shows the empty view when the last comment is gone.
                if (adapter.list.size <= 0) {
                    ll_empty.visibility = View.VISIBLE
                } else {
                    ll_empty.visibility = View.GONE
                }
                // Resets the hint and reply state so the next send posts a new comment.
                tv_content.hint = getString(R.string.publish_comment)
                isReplying = false
                isTwoReplying = false
                // Prefix decrement: the reported value is the count after removal, for example 5
                // becomes 4 and 4 is sent.
                SocialFavUtil.doSocialComment(this@CommentListActivity, "" + socialItem!!.id, --socialItem.commentCount)
            }
        })
    }

    /**
     * Only ConfirmClick sends the delete; both buttons dismiss the dialog first.
     */
    private fun Deletedialog(commentId: Int, position: Int) {
        MaterialDialogUtils.showTwoButtonDialog(this, getString(R.string.dialog_title_tips), getString(R.string.do_you_want_delete_comment), getString(R.string.match_contact_cancel),
                object : MaterialDialogClickListener {
                    override fun CancelClick(di: DialogInterface?, w: Int) {
                        di!!.dismiss()
                    }

                    override fun ConfirmClick(di: DialogInterface?, w: Int) {
                        di!!.dismiss()
                        DeleteCommentPost(commentId, position)
                    }
                })
    }
}
