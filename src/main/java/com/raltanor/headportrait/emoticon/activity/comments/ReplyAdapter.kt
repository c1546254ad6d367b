/*
 * Binds a list of reply items into RecyclerView rows. Each row shows the sender's circular avatar,
 * the nickname, an "@"-prefixed recipient, the content, a relative time, and reply and delete
 * actions. Every tap goes to the ReplyClickListener given at construction, so the owning screen
 * decides what copy, reply, delete, user and footer clicks do. A loading state is stored in the
 * adapter and pushed to a footer view whenever one has been inflated. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyItem
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil

/**
 * When isUserProduction is true, the delete action is shown on every row, whoever wrote the reply.
 */
class ReplyAdapter(
    val mContext: Activity,
    var list: ArrayList<ReplyItem>,
    var isUserProduction: Boolean,
    val listener: ReplyClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until onCreateViewHolder inflates a footer, and then points at the most recently
     * inflated one.
     */
    private var footerView: FooterView? = null
    /**
     * The setter forwards the new state to the footer only if one has been inflated.
     * onCreateViewHolder applies the stored state to a footer created later.
     */
    // as the lists and screens call it
    fun setLoadingState(state: LoadingState) {
        loadingState = state
    }

    /**
     * The JvmName gives the property setter a different JVM name, because its default name would
     * clash with the explicit setLoadingState function above.
     */
    @set:JvmName("assignLoadingState")
    var loadingState = LoadingState.loading
        set(loadingState) {
            field = loadingState
            if (null != footerView) footerView!!.setLoadingState(loadingState)
        }

    override fun getItemCount(): Int {
        // Only the reply items are counted; no extra slot is added for a footer.
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the item type, so binding takes the reply branch and creation
        // inflates reply rows.
        return ItemViewType.Companion.item()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ItemViewType.Companion.item()) {
            val viewHolder = holder as ReplyHolder
            val item = list[position]
            // The converted URL is written back into the list's own item, not into a copy. The !!
            // throws if an item has no fromUser.
            item.fromUser!!.avatarUrl = HttpsUtil.toHttpsUrl(item.fromUser!!.avatarUrl)
            // Glide is scoped to the activity, crops the avatar to a circle and shows the
            // user_icon_ak placeholder while loading.
            Glide.with(mContext).load(
                item.fromUser!!.avatarUrl
            ).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(R.drawable.user_icon_ak)
                .into(
                    viewHolder.iv_imghead
                )
            viewHolder.tv_nickname.text = item.fromUser!!.nickName
            viewHolder.tv_to_user.text = "@" + item.toUser!!.nickName
            viewHolder.tv_content.text = item.content
            // Listeners are set again on every bind, replacing those left on a recycled holder, so
            // each tap reaches the item bound now.
            viewHolder.rl_item.setOnClickListener {
                listener.onClickCopy(
                    item
                )
            }
            viewHolder.iv_imghead.setOnClickListener {
                listener.onClickUser(
                    item
                )
            }
            viewHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            viewHolder.tv_reply.setOnClickListener {
                listener.onClickReply(
                    item
                )
            }
            // For example, a reply by another user with isUserProduction false hides delete, while
            // the user's own reply shows it. Both branches set the visibility because holders are
            // recycled.
            if (item.fromUser!!.userId != UserInfoManager.instance().userIntId && !isUserProduction) {
                viewHolder.tv_delete.visibility = View.GONE
            } else {
                viewHolder.tv_delete.visibility = View.VISIBLE
            }
            // Passes the position captured at this bind along with the item.
            viewHolder.tv_delete.setOnClickListener {
                listener.onClickDelete(
                    item,
                    position
                )
            }
        } else if (itemViewType == ItemViewType.Companion.footer()) {
            //Loading
            if (null != footerView) footerView!!.setLoadingState(loadingState)
            footerView!!.visibility = View.GONE
            footerView?.load_content!!.visibility = View.GONE
            footerView?.setOnClickListener { listener.onFooterClick() }
        }
    }

    /**
     * Callbacks for each tappable part of a row and for the footer, all supplied by the owning
     * screen.
     */
    interface ReplyClickListener {
        fun onClickReply(item: ReplyItem)
        fun onClickDelete(item: ReplyItem, position: Int)
        fun onClickUser(item: ReplyItem)
        fun onClickCopy(item: ReplyItem)
        fun onFooterClick()
    }

    //onCreateViewHolder,创建view后加载holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.Companion.footer()) {
            val view = inflate.inflate(R.layout.item_bottom_swipe_loading, parent, false)
            // Storing the footer lets later loadingState changes reach it; the line below applies
            // the state already held.
            footerView = view.findViewById(R.id.fv_loadmore)
            footerView?.setLoadingState(loadingState)
            return OnlyShowViewHolder(view)
        }
        val view = inflate.inflate(R.layout.item_reply_comments, parent, false)
        return ReplyHolder(view)
    }

    //创建新view的内部类
    inner class ReplyHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl_item: RelativeLayout
        var iv_imghead: ImageView
        var tv_nickname: TextView
        var tv_to_user: TextView
        var tv_content: TextView
        var tv_time: TextView
        var tv_reply: TextView
        var tv_delete: TextView

        // Each view is looked up once per holder, not on every bind; all of these ids must exist
        // in item_reply_comments.
        init {
            rl_item = itemView.findViewById(R.id.rl_item)
            iv_imghead = itemView.findViewById(R.id.iv_imghead)
            tv_nickname = itemView.findViewById(R.id.tv_nickname)
            tv_to_user = itemView.findViewById(R.id.tv_to_user)
            tv_content = itemView.findViewById(R.id.tv_content)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_reply = itemView.findViewById(R.id.tv_reply)
            tv_delete = itemView.findViewById(R.id.tv_delete)
        }
    }
}
