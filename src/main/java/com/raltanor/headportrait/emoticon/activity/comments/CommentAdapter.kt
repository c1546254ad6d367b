/*
 * Shows comments in a RecyclerView, each row holding its own nested reply list driven by a
 * ReplyAdapter, with one footer row after the last comment. Binding a comment wires its taps to
 * the CommentClickListener and, while the comment's hideReply flag is true, shows the reply panel
 * and fetches replies through SSDataProvider into the holder's mList. Deleting a reply passes
 * through a confirmation dialog and a RequestManage call, while addReply inserts a locally built
 * reply. Both adjust commentCount and hideReply on the CommentItem and then refresh the inner and
 * outer adapters. The footer's FooterView is captured when its holder is created, and every later
 * loadingState change is forwarded to it.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentAuthor
import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentItem
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyCommentBean
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyResponse
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.util.CommonUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.util.Date

/**
 * The list is kept by reference and read on every bind, so changes made to it outside the adapter
 * show only after a notify call. isUserProduction makes the delete button visible on every
 * comment.
 */
class CommentAdapter(
        val mContext: Activity,
        var list: ArrayList<CommentItem>, var isUserProduction: Boolean,
        val listener: CommentClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The CommentHolder is handed to the screen so that it can later pass the same holder back
     * into addReply.
     */
    interface CommentClickListener {
        fun onClickUser(item: CommentItem)
        fun onClickCopy(item: CommentItem, holder: CommentHolder, position: Int)
        fun onClickReply(item: CommentItem, holder: CommentHolder, position: Int)
        fun onClickReply2(reply: ReplyItem, comment: CommentItem, holder: CommentHolder)
        fun onClickCopy2(reply: ReplyItem, comment: CommentItem, holder: CommentHolder)
        fun onClickDelete(item: CommentItem, position: Int)
        fun onFooterClick()
    }

    /**
     * hasMore and mMarker are overwritten by every loadData response, whichever comment it belongs
     * to, so they reflect the last reply fetch to finish. fetchCount is the number of replies
     * requested per load.
     */
    var hasMore = true
    var mMarker = ""
    val fetchCount = 100
    /**
     * Null until the footer holder is created in onCreateViewHolder.
     */
    private var footerView: FooterView? = null
    // as the lists and screens call it
    fun setLoadingState(state: LoadingState) {
        loadingState = state
    }

    /**
     * The JVM setter is renamed to assignLoadingState so it does not clash with the explicit
     * setLoadingState function above.
     */
    @set:JvmName("assignLoadingState")
    var loadingState = LoadingState.loading
        set(value) {
            field = value
            // Pushes the new state to the footer at once if it already exists; otherwise
            // onCreateViewHolder applies it later.
            footerView?.setLoadingState(value)
        }


    /**
     * Cancel only dismisses the dialog. Confirm dismisses it first and then starts the delete
     * request. commentId here is the reply's id, passed from the reply adapter's delete callback.
     */
    private fun Deletedialog(commentId: Int, holder: CommentHolder, item: CommentItem, position: Int) {
        MaterialDialogUtils.showTwoButtonDialog(mContext, CommonUtils.getString(R.string.delete_name),
                CommonUtils.getString(R.string.delete_title),
                CommonUtils.getString(R.string.delete_cancel), object : MaterialDialogClickListener {
            override fun CancelClick(di: DialogInterface?, index: Int) {
                di!!.dismiss()
            }

            override fun ConfirmClick(di: DialogInterface?, index: Int) {
                di!!.dismiss()
                DeleteCommentPost(commentId, holder, item, position)

            }
        })
    }

    private fun DeleteCommentPost(commentId: Int, holder: CommentHolder, item: CommentItem, position: Int) {
        // The loading dialog is dismissed on both success and failure. On failure nothing else
        // changes, so the reply stays in the list.
        UIUtil.getInstance().showLoading(mContext) { }
        RequestManage.Inst(mContext).DeleteCommentPost(commentId, UserInfoManager.instance().userToken, object : BaseReqListener<ReplyCommentBean>() {
            override fun onSuccess(bean: ReplyCommentBean?) {
                UIUtil.getInstance().dismissLoadingDialog()
                item.commentCount = item.commentCount - 1
                // The panel stays open only while replies remain. For example, with 1 reply the
                // count drops to 0, hideReply becomes false, and the rebind hides the reply label.
                item.hideReply = item.commentCount > 0
                // position is the reply's index inside the nested ReplyAdapter, not the comment's
                // row position.
                holder.adapter.list.removeAt(position)
                holder.adapter.notifyDataSetChanged()
                notifyDataSetChanged()
            }

            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
            }
        })
    }

    /**
     * Builds a reply from the current user to the comment's author and puts it at index 0, so it
     * shows first. i becomes the reply id. The !! calls throw if the comment has no fromUser.
     */
    fun addReply(holder: CommentHolder, item: CommentItem, i: Int, content: String) {
        val newReply = ReplyItem()
        newReply.id = i
        newReply.commentId = item.id
        val fromUser = CommentAuthor()
        fromUser.userId = UserInfoManager.instance().userIntId
        fromUser.nickName = UserInfoManager.instance().getUserNicName()
        fromUser.avatarUrl = UserInfoManager.instance().userHeadIcon
        newReply.fromUser = fromUser
        val toUser = CommentAuthor()
        toUser.userId = item.fromUser!!.userId
        toUser.nickName = item.fromUser!!.nickName
        toUser.avatarUrl = item.fromUser!!.avatarUrl
        newReply.toUser = toUser
        newReply.content = content
        newReply.createTimeUtc = Date().time
        holder.adapter.list.add(0, newReply)

        item.commentCount = item.commentCount + 1
        // With hideReply set to true, the outer rebind below shows the panel and runs loadData for
        // this comment again.
        item.hideReply = true
        holder.adapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The footer exists only when there is at least one comment. For example, 5 comments give
        // 6 items, with the footer at position 5. An empty list gives 0 items.
        return if (list.size > 0) list.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer, so every earlier position maps straight to
        // list[position].
        return if (position == itemCount - 1) {
            ItemViewType.instance.footer()
        } else {
            ItemViewType.instance.item()
        }
    }

    /**
     * 加载数据
     */
    fun loadData(holder: CommentHolder, item: CommentItem) {
        // Every call requests up to fetchCount replies with an empty marker string. The mMarker
        // value saved from the response is never passed back in here.
        SSDataProvider.requestReplyComments(mContext, item.id, fetchCount, "", object : BaseReqListener<ReplyResponse>() {
            override fun onSuccess(result: ReplyResponse) {
                mMarker = result.nextMarker
                hasMore = result.truncated
                // The comment's count and panel flag are updated from the returned data before the
                // holder check below, so the item stays correct even if its row has scrolled away.
                item.hideReply = result.data != null && result.data.size > 0
                item.commentCount = result.data.size
                val pos = holder.adapterPosition
                // Holders are recycled. If this holder has been detached, or has been rebound to a
                // different comment while the request was pending, its views and mList are left
                // untouched.
                if (pos == RecyclerView.NO_POSITION || pos >= list.size || list[pos] !== item) {
                    return
                }
                if (!hasMore) {
                    holder.adapter.setLoadingState(LoadingState.loadEnd)
                }
                // The reply list is replaced entirely, which drops any locally added reply that
                // the server did not return.
                holder.mList.clear()
                holder.mList.addAll(result.data)
                holder.tv_reply_search.setText(mContext.getString(R.string.reply_hide_text))
                holder.swipe_layout.visibility = View.VISIBLE
                holder.adapter.notifyDataSetChanged()
            }

            override fun onFail(types: ServerErrorTypes?) {

            }
        })

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemViewType.instance.item()) {
            val mHolder = holder as CommentHolder
            val item = list.get(position)
            val author = item.fromUser
            // Rewrites the author's avatar URL in place on the item using HttpsUtil before loading
            // it as a circular image.
            author!!.avatarUrl = HttpsUtil.toHttpsUrl(author.avatarUrl)
            Glide.with(mContext)
                    .load(author.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(R.drawable.circle_grayue)
                    .into(mHolder.iv_imghead)
            mHolder.tv_nickname.text = author.nickName
            mHolder.tv_content.text = item.content
            // The callbacks capture the position at bind time.
            mHolder.rl_item.setOnClickListener { listener.onClickCopy(item, mHolder, position) }
            mHolder.iv_imghead.setOnClickListener { listener.onClickUser(item) }
            mHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)

            // While hideReply is true, the panel is shown and replies are fetched again on every
            // bind. Otherwise the label's "%ld" placeholder is replaced by the count. For example,
            // a count of 4 puts "4" into the text.
            if (item.hideReply) {
                mHolder.tv_reply_search.text = mContext.getString(R.string.reply_hide_text)
                mHolder.swipe_layout.visibility = View.VISIBLE
                loadData(mHolder, item)
            } else {
                mHolder.tv_reply_search.text = mContext.getString(R.string.reply_show_text).replace("%ld", "" + item.commentCount)
                mHolder.swipe_layout.visibility = View.GONE
            }

            // A zero count hides both the label and the panel, whatever hideReply says.
            if (item.commentCount > 0) {
                mHolder.tv_reply_search.visibility = View.VISIBLE
            } else {
                mHolder.tv_reply_search.visibility = View.GONE
                mHolder.swipe_layout.visibility = View.GONE
            }

            // Toggles the panel. Collapsing only hides it, while expanding fetches the replies
            // again each time.
            mHolder.tv_reply_search.setOnClickListener {
                if (item.hideReply) {
                    item.hideReply = false
                    mHolder.tv_reply_search.text = mContext.getString(R.string.reply_show_text).replace("%ld", "" + item.commentCount)
                    mHolder.swipe_layout.visibility = View.GONE
                } else {
                    item.hideReply = true
                    mHolder.tv_reply_search.text = mContext.getString(R.string.reply_hide_text)
                    mHolder.swipe_layout.visibility = View.VISIBLE
                    loadData(mHolder, item)
                }
            }

            // A new ReplyAdapter is built on every bind over this holder's mList. Deleting a reply
            // is offered only to a logged-in user.
            mHolder.adapter = ReplyAdapter(mContext, mHolder.mList, isUserProduction, object : ReplyAdapter.ReplyClickListener {
                override fun onFooterClick() {
                }

                override fun onClickReply(reply: ReplyItem) {
                    listener.onClickReply2(reply, item, mHolder)
                }

                override fun onClickUser(item: ReplyItem) {
                    JumpUtil.startOtherUserSpace(mContext, item.fromUser!!.userId)
                }

                override fun onClickCopy(reply: ReplyItem) {
                    listener.onClickCopy2(reply, item, mHolder)
                }

                override fun onClickDelete(reply: ReplyItem, position: Int) {
                    if (UserInfoManager.isLogin()) {
                        Deletedialog(reply.id, mHolder, item, position)
                    }
                }
            })
            mHolder.recycler_view.adapter = mHolder.adapter
            mHolder.tv_reply.setOnClickListener { listener.onClickReply(item, mHolder, position) }

            // Delete shows for the current user's own comments, or for all comments when
            // isUserProduction is set.
            if (item.fromUser!!.userId == UserInfoManager.instance().userIntId || isUserProduction) {
                mHolder.tv_delete.visibility = View.VISIBLE
            } else {
                mHolder.tv_delete.visibility = View.GONE
            }

            mHolder.tv_delete.setOnClickListener { listener.onClickDelete(item, position) }
        } else if (getItemViewType(position) == ItemViewType.instance.footer()) {
            // The footer gets the current state but is then hidden along with its load_content, so
            // it does not appear on screen from this bind.
            footerView?.setLoadingState(loadingState)
            footerView!!.setVisibility(View.GONE)
            footerView?.load_content!!.setVisibility(View.GONE)
            footerView?.setOnClickListener {
                listener.onFooterClick()
            }

        }
    }

    /**
     * View lookups run once per holder. mList belongs to the holder and carries over between the
     * comments the holder is rebound to, which is why loadData checks item identity. adapter is
     * set only in onBindViewHolder, so using it before the first bind throws.
     */
    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl_item: RelativeLayout
        var iv_imghead: ImageView
        var tv_nickname: TextView
        var tv_content: TextView
        var tv_time: TextView
        var tv_reply: TextView
        var tv_delete: TextView
        var tv_reply_search: TextView
        var recycler_view: RecyclerView
        var swipe_layout: LinearLayout
        lateinit var adapter: ReplyAdapter
        var manager: GridLayoutManager
        val mList = ArrayList<ReplyItem>()

        init {
            rl_item = itemView.findViewById(R.id.rl_item)
            iv_imghead = itemView.findViewById(R.id.iv_imghead)
            tv_nickname = itemView.findViewById(R.id.tv_nickname)
            tv_content = itemView.findViewById(R.id.tv_content)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_reply = itemView.findViewById(R.id.tv_reply)
            tv_delete = itemView.findViewById(R.id.tv_delete)
            tv_reply_search = itemView.findViewById(R.id.tv_reply_search)
            recycler_view = itemView.findViewById(R.id.recycler_view)
            swipe_layout = itemView.findViewById(R.id.swipe_layout)

            // A one-column GridLayoutManager lays out the replies as a single vertical list.
            manager = GridLayoutManager(mContext, 1)
            recycler_view.layoutManager = manager
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ItemViewType.instance.footer()) {
            val v = inflater.inflate(R.layout.footer_common, parent, false)
            // Only the most recently created footer is kept, and it is the one that later
            // loadingState changes reach.
            footerView = v.findViewById(R.id.footerView)
            footerView?.setLoadingState(loadingState)
            return OnlyShowViewHolder(v)
        } else {
            val v = inflater.inflate(R.layout.item_comment, parent, false)
            CommentHolder(v)
        }
    }

    fun makeBar() {

    }

}
