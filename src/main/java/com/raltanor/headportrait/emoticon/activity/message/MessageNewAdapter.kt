/*
 * Shows one row per MessageItem, each with a round sender avatar, a relative time, a bold sender
 * name with an action phrase and an optional content line; the wording depends on the item's
 * actionId. Every position reports the normal view type, so every row is a MessageHolder inflated
 * from message_new_item. onBindViewHolder fills that row from list[position] and wires taps to
 * NewMessageClickListener. The list is read live on each count and bind, so a caller that changes
 * it must notify the adapter.
 */
package com.raltanor.headportrait.emoticon.activity.message

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.utils.HttpsUtil
import org.jcodec.common.StringUtils

/**
 * list is held by reference, not copied. listener receives every row and avatar tap, together with
 * the tapped MessageItem.
 */
class MessageNewAdapter(val mContext: Activity, var list: ArrayList<MessageItem>, val listener: NewMessageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // Same result as list.size, because an empty list gives 0 either way.
        return if (list.size > 0) {
            list.size
        } else 0
    }

    /**
     * Each position returns the same type, so onCreateViewHolder takes its else branch and the
     * check in onBindViewHolder always passes.
     */
    override fun getItemViewType(position: Int): Int {
        return ItemViewType.normalType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // onlyShowType gets the follow layout and an OnlyShowViewHolder, which
            // onBindViewHolder does not fill. Any other type gets a MessageHolder.
            ItemViewType.onlyShowType() -> {
                view = inflater.inflate(R.layout.message_new_item_follow, parent, false)
                OnlyShowViewHolder(view)
            }
            else -> {
                view = inflater.inflate(R.layout.message_new_item, parent, false)
                MessageHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemViewType.normalType()) {
            val mHolder = holder as MessageHolder
            val item = list[position]
            /*
		* 显示圆形的头像
		* */
            item.senderAvatarUrl = HttpsUtil.toHttpsUrl(item.senderAvatarUrl)
            // The line above rewrites the URL on the item itself, so the list keeps the converted
            // value for later binds. CircleCrop makes the avatar round, and a failed load shows
            // message_avatar_default.
            Glide.with(mContext).load(item.senderAvatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.message_avatar_default)
                    .into(mHolder.iv_imghead)
            /*
            * 显示时间转换之后的时间
            * */
            mHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            // Holders are recycled, and action 4 with an empty message hides this view, so it is
            // made visible again before each fill.
            mHolder.tv_content.visibility = View.VISIBLE

            // Each case sets both texts. For an actionId outside 1 to 4, neither text is set here,
            // so both keep what the recycled holder last showed.
            when (item.actionId) {
                1 -> {
                    // senderName is placed inside HTML markup, where it is rendered bold; the
                    // non-breaking space separates it from the action phrase.
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_liked_your_post)}")
                    mHolder.tv_content.text = item.message
                }
                2 -> {
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_commented_on_post)}")
                    mHolder.tv_content.text = item.message
                }
                3 -> {
                    // A follow row puts only the name in the title and the fixed follow text in
                    // the content line; item.message is not shown.
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>")
                    mHolder.tv_content.text = mContext.getString(R.string.message_started_following)
                }
                4 -> {
                    mHolder.tv_nickname.text = Html.fromHtml("<b>${item.senderName}</b>&nbsp;${mContext.getString(R.string.message_remixed_your_post)}")
                    // Only a remix can hide the content line: an empty message gives GONE instead
                    // of a blank gap.
                    if (StringUtils.isEmpty(item.message)) {
                        mHolder.tv_content.visibility = View.GONE
                    } else {
                        mHolder.tv_content.visibility = View.VISIBLE
                        mHolder.tv_content.text = item.message
                    }
                }
            }

            /*
            * 进行监听
            * */
            mHolder.ll_item.setOnClickListener {
                // Follow rows open the user. Actions 1, 2 and 4, and any other id, all go to
                // onClickReply.
                if (item.actionId == 3) {
                    listener.onClickUser(item)
                } else if (item.actionId == 4) {
                    listener.onClickReply(item)
                } else {
                    listener.onClickReply(item)
                }
            }
            // The avatar always opens the sender, whatever the action. Both listeners are set
            // again on every bind, so a recycled holder reports its current item.
            mHolder.iv_imghead.setOnClickListener {
                listener.onClickUser(item)
            }
        }
    }

    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        var iv_imghead: ImageView = itemView.findViewById(R.id.iv_imghead)
        var tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }

    /**
     * onClickUser is called for avatar taps and follow rows, and onClickReply for all other row
     * taps.
     */
    interface NewMessageClickListener {
        fun onClickUser(item: MessageItem)
        fun onClickReply(item: MessageItem)
    }
}
