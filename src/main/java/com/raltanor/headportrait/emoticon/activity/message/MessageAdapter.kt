/*
 * Binds NewMessageItem notifications into RecyclerView rows showing a source heading, a round
 * avatar, a relative time and a line of text chosen by actionId. Items whose data holds more than
 * one entry get a nested list driven by MessageNewAdapter, which the arrow or a row tap shows or
 * hides. The shown or hidden state is written back to the item's isArrow field, so a recycled row
 * rebinds to the same state. Row and avatar taps go to the MessageClickListener passed in, while
 * taps inside the nested list start SocialDetailAct or JumpUtil directly.
 */
package com.raltanor.headportrait.emoticon.activity.message

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.util.CircleImageView
import com.raltanor.headportrait.utils.HttpsUtil

import org.jcodec.common.StringUtils

/**
 * list is read by position on every bind and is never copied here, so callers that change it must
 * notify the adapter themselves.
 */
class MessageAdapter(val mContext: Activity, var list: ArrayList<NewMessageItem>, val listener: MessageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // A size is never negative, so this returns list.size, and an empty list gives 0 rows.
        return if (list.size > 0) list.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same type, so the check in onBindViewHolder always passes.
        // The cast to MessageHolder there depends on onCreateViewHolder building a MessageHolder
        // for this type.
        return ItemViewType.Companion.messageType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemViewType.Companion.messageType()) {
            val h = holder as MessageHolder
            val item = list[position]
            // Values 1 and 2 pick a heading string. Any other value hides the heading, so a
            // recycled row does not keep an earlier heading.
            when (item.fromNum) {
                1 -> {
                    h.tv_title.visibility = View.VISIBLE
                    h.tv_title.text = mContext.getString(R.string.friends_yufengnews)
                }
                2 -> {
                    h.tv_title.visibility = View.VISIBLE
                    h.tv_title.text = mContext.getString(R.string.friends_friend)
                }
                else -> {
                    //不显示
                    h.tv_title.visibility = View.GONE
                }
            }
            // The HTTPS form of the URL is stored back on the item, so later binds of the same
            // item load the converted URL. Glide crops the image to a circle and shows the default
            // head drawable if loading fails.
            item.senderAvatarUrl = HttpsUtil.toHttpsUrl(item.senderAvatarUrl)
            Glide.with(mContext)
                    .load(item.senderAvatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.drawable.set_head_default)
                    .into(h.iv_imghead)
            h.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)
            // Ids 1 to 3 set the name line, content and badge here. Id 4 is handled below,
            // depending on how many entries data holds, and any other id leaves these views as
            // they are.
            when (item.actionId) {
                1 -> {
                    //喜欢了你的文章
                    h.tv_nickname.text = Html.fromHtml("<b>" + item.senderName + "</b>" + "&nbsp;" + mContext.getString(R.string.feed_like))
                    //如果内容是空的
                    if (StringUtils.isEmpty(item.message)) {
                        // Visibility is set in both branches because rows are recycled, so a row
                        // that showed text earlier must be hidden again when the message is empty.
                        h.tv_content.visibility = View.GONE
                    } else {
                        h.tv_content.visibility = View.VISIBLE
                        h.tv_content.text = item.message
                    }
                    h.iv_head_bottom.setImageResource(R.drawable.icon_social_content)
                    // Ids 1 and 2 share this badge icon and border colour, while id 3 uses a
                    // different icon and colour.
                    h.img_circle.setBorderColor(Color.parseColor("#00B4F4"))
                    h.iv_head_bottom.visibility = View.VISIBLE
                    h.img_circle.visibility = View.VISIBLE
                }
                2 -> {
                    //评论了你的文章
                    h.tv_nickname.text = Html.fromHtml("<b>" + item.senderName + "</b>" + "&nbsp;" + mContext.getString(R.string.feed_comment))
                    //如果内容是空的
                    if (StringUtils.isEmpty(item.message)) {
                        h.tv_content.visibility = View.GONE
                    } else {
                        h.tv_content.visibility = View.VISIBLE
                        h.tv_content.text = item.message
                    }
                    h.iv_head_bottom.setImageResource(R.drawable.icon_social_content)
                    h.img_circle.setBorderColor(Color.parseColor("#00B4F4"))
                    h.iv_head_bottom.visibility = View.VISIBLE
                    h.img_circle.visibility = View.VISIBLE
                }
                3 -> {
                    //在文章中@了你
                    h.tv_nickname.text = Html.fromHtml("<b>" + item.senderName + "</b>")
                    h.tv_content.visibility = View.VISIBLE
                    // For a mention the content line always shows the fixed feed_at string, not
                    // item.message.
                    h.tv_content.text = mContext.getString(R.string.feed_at)
                    h.iv_head_bottom.setImageResource(R.drawable.icon_detail)
                    h.img_circle.setBorderColor(Color.parseColor("#F58080"))
                    h.iv_head_bottom.visibility = View.VISIBLE
                    h.img_circle.visibility = View.VISIBLE
                }
            }
            // isArrow carries the expanded state across rebinds: true shows the nested list with
            // the down icon, false hides it.
            if (item.isArrow) {
                //箭头向上，显示列表
                h.recyclerView.visibility = View.VISIBLE
                h.iv_arrow.setImageResource(R.drawable.social_chart_down)
            } else {
                //箭头向下，隐藏列表
                h.recyclerView.visibility = View.GONE
                h.iv_arrow.setImageResource(R.drawable.social_chart)
            }
            //是否有多条数据
            if (item.data == null || item.data!!.size <= 1) {
                when (item.actionId) {
                    // With one entry, a liked-picture message shows the feed_yeahed text and hides
                    // both badge views.
                    4 -> {
                        //喜欢了你的图片
                        h.tv_nickname.text = Html.fromHtml("<b>" + item.senderName + "</b>" + "&nbsp;" + mContext.getString(R.string.feed_yeahed))
                        //如果内容是空的
                        if (StringUtils.isEmpty(item.message)) {
                            h.tv_content.visibility = View.GONE
                        } else {
                            h.tv_content.visibility = View.VISIBLE
                            h.tv_content.text = item.message
                        }
                        h.iv_head_bottom.visibility = View.GONE
                        h.img_circle.visibility = View.GONE
                    }

                }
                h.iv_arrow.visibility = View.GONE
            } else {
                //有多条数据，显示列表

                when (item.actionId) {
                    4 -> {
                        //喜欢了你的图片
                        h.tv_nickname.text = Html.fromHtml("<b>" + item.senderName + "</b>" + "&nbsp;" + mContext.getString(R.string.message_num_post).replace("X", "${item.data!!.size}"))
                        //如果内容是空的
                        if (StringUtils.isEmpty(item.message)) {
                            h.tv_content.visibility = View.GONE
                        } else {
                            h.tv_content.visibility = View.GONE
                        }
                        h.iv_head_bottom.visibility = View.GONE
                        h.img_circle.visibility = View.GONE
                    }

                }
                h.iv_arrow.visibility = View.VISIBLE

                // A new MessageNewAdapter is built on every bind for this item's data. Its clicks
                // bypass listener: a reply starts SocialDetailAct with the entry's objectId and
                // actionId as extras, and a user tap opens that sender's space.
                val adapter = MessageNewAdapter(mContext, item.data!!, object : MessageNewAdapter.NewMessageClickListener {
                    override fun onClickReply(item: MessageItem) {
                        //回复
                        val intent = Intent(mContext, SocialDetailAct::class.java)
                        intent.putExtra("id", item.objectId)
                        intent.putExtra("actionId", item.actionId)
                        mContext.startActivity(intent)
                    }

                    override fun onClickUser(item: MessageItem) {
                        //点击用户头像跳转到用户信息界面
                        JumpUtil.startOtherUserSpace(mContext, item.senderId)
                    }

                })
                // h.adapter is lateinit and is only assigned in this branch, so reading it on a
                // holder that has only bound single-entry items would throw.
                h.adapter = adapter
                h.recyclerView.adapter = h.adapter //绑定适配器
            }

            //点击小箭头
            h.iv_arrow.setOnClickListener {
                //打开或隐藏列表
                if (item.isArrow) {
                    //箭头向上，隐藏列表
                    h.recyclerView.visibility = View.GONE
                    h.iv_arrow.setImageResource(R.drawable.social_chart)
                    // Writing the flag back to the item, and not only to the views, lets the next
                    // bind of this item restore the same state.
                    item.isArrow = false
                } else {
                    //箭头向下，显示列表
                    h.recyclerView.visibility = View.VISIBLE
                    h.iv_arrow.setImageResource(R.drawable.social_chart_down)
                    item.isArrow = true
                }
            }
            //点击整条item
            h.ll_item.setOnClickListener {
                //根据点击的不同item执行不同的切换
                when (item.actionId) {
                    // A mention sends a row tap to the sender's profile through listener, not to
                    // the detail page.
                    3 -> {
                        //在文章中@了你,跳转到用户详情页面
                        listener.onClickUser(item)
                    }
                    // For liked pictures, a single entry opens the detail page, while several
                    // entries toggle the nested list exactly as the arrow does.
                    4 -> {
                        //喜欢了你的图片
                        if (item.data == null || item.data!!.size <= 1) {
                            //只有一条数据，直接跳转到详情页
                            listener.onClickReply(item)
                        } else {
                            //有多条数据，打开或隐藏列表
                            if (item.isArrow) {
                                //箭头向上，隐藏列表
                                h.recyclerView.visibility = View.GONE
                                // This duplicates the arrow toggle, so the views and isArrow must
                                // be kept in step in both places.
                                h.iv_arrow.setImageResource(R.drawable.social_chart)
                                item.isArrow = false
                            } else {
                                //箭头向下，显示列表
                                h.recyclerView.visibility = View.VISIBLE
                                h.iv_arrow.setImageResource(R.drawable.social_chart_down)
                                item.isArrow = true
                            }
                        }
                    }
                    else -> {
                        //剩下的直接跳转到详情页
                        listener.onClickReply(item)
                    }
                }

            }
            //点击用户头像跳转到用户信息界面
            h.iv_imghead.setOnClickListener {
                // The avatar always goes to onClickUser whatever the actionId. All three click
                // listeners are replaced on each bind and capture this bind's item and holder.
                listener.onClickUser(item)
            }
        }
    }

    /**
     * onlyShowType gets the no-data layout in an OnlyShowViewHolder, and every other type gets a
     * MessageHolder for item_message_layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ItemViewType.Companion.onlyShowType() -> OnlyShowViewHolder(
                    inflater.inflate(R.layout.item_social_topic_no_data, parent, false)
            )
            else -> {
                MessageHolder(inflater.inflate(R.layout.item_message_layout, parent, false))
            }
        }
    }

    /**
     * Looks up every child view once when the holder is created, so each bind only sets values on
     * views it already holds.
     */
    inner class MessageHolder : RecyclerView.ViewHolder {

        var ll_item: LinearLayout
        var tv_title: TextView
        var iv_imghead: ImageView
        var tv_nickname: TextView
        var tv_content: TextView
        var tv_time: TextView
        var tv_line: TextView
        var recyclerView: RecyclerView
        /**
         * Assigned only when a multi-entry item is bound.
         */
        lateinit var adapter: MessageNewAdapter
        var manager: GridLayoutManager
        var iv_arrow: ImageView
        var iv_head_bottom: ImageView
        var img_circle: CircleImageView

        constructor(itemView: View) : super(itemView) {
            ll_item = itemView.findViewById(R.id.ll_item)
            tv_title = itemView.findViewById(R.id.tv_title)
            iv_imghead = itemView.findViewById(R.id.iv_imghead)
            tv_nickname = itemView.findViewById(R.id.tv_nickname)
            tv_content = itemView.findViewById(R.id.tv_content)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_line = itemView.findViewById(R.id.tv_line)
            recyclerView = itemView.findViewById(R.id.recycler_view)
            // A one-column GridLayoutManager is attached once per holder, so the nested list
            // stacks its rows vertically. Only its adapter changes between binds.
            manager = GridLayoutManager(mContext, 1)
            recyclerView.layoutManager = manager
            iv_arrow = itemView.findViewById(R.id.iv_arrow)
            iv_head_bottom = itemView.findViewById(R.id.iv_head_bottom)
            img_circle = itemView.findViewById(R.id.img_circle)
        }
    }

    /**
     * Receives row and avatar taps for top-level items: onClickReply opens the item's detail or
     * reply page and onClickUser opens the sender's profile.
     */
    interface MessageClickListener {
        /**
         * 回复消息
         * */
        fun onClickReply(item: NewMessageItem)

        /**
         * 点击头像
         * */
        fun onClickUser(item: NewMessageItem)
    }
}
