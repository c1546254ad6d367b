/*
 * Shows a list of followed users with a loading footer at the end, and lets the user follow or
 * unfollow each one from its row. The adapter reads the shared FollowItem list by position and
 * adds one footer row after the content rows. Tapping a row's button sends a follow or unfollow
 * request, with a loading dialog shown while it runs. On success the returned relationship is
 * written back into that FollowItem and every row is redrawn, so the button restyles from the new
 * value. Footer state is kept in loadingState and pushed to the footer view once it exists.
 */
package com.raltanor.headportrait.emoticon.adapter.follow

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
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
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowItem
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.set.entity.local.RelationshipsBean
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class FollowingAdapter(
    private val mContext: Activity,
    private var list: ArrayList<FollowItem>,
    private val listener: FollowingClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The most recently inflated footer view, kept so setLoadingState can reach it; it stays null
     * until the footer row is first created.
     */
    private var mFooterView: FooterView? = null
    /**
     * Cached so a footer created after setLoadingState was called still starts in the latest
     * state.
     */
    private var loadingState = LoadingState.loading

    override fun getItemCount(): Int {
        // One extra row is added for the footer, so 3 items give 4 rows with the footer at
        // position 3. An empty list gives 0 rows, so no footer is shown either.
        return if (list.size > 0) list.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer; all earlier positions map one-to-one onto list
        // indices.
        return if (position == itemCount - 1) {
            ItemViewType.footerType()
        } else {
            ItemViewType.contentType()
        }
    }

    fun getList(): ArrayList<FollowItem> {
        return list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ItemViewType.contentType()) {
            val viewHolder = holder as FollowingHolder
            val item = list[position]
            // Rewrites avatarUrl on the shared item itself, so the converted URL stays in the list
            // after this bind.
            item.avatarUrl = HttpsUtil.toHttpsUrl(item.avatarUrl)
            Glide.with(mContext).load(item.avatarUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.mipmap.default_head).into(viewHolder.iv_imghead)
            viewHolder.tv_nickname.text = item.nickname
            viewHolder.userIdView.text = "ID:" + item.userId
            // Relationship 0 and 4 both get the red button and differ only in label; any other
            // value is drawn as already followed.
            if (item.relationship == 0) { // 加关注
                viewHolder.followLayout.setBackgroundResource(R.drawable.button_follow_icon_bg_red)
                viewHolder.followIcon.setImageResource(R.drawable.ic_follow)
                viewHolder.followText.setTextColor(Color.parseColor("#FFFFFF"))
                viewHolder.followText.text = mContext.getString(R.string.follow)
            } else if (item.relationship == 4) { // 回关
                viewHolder.followLayout.setBackgroundResource(R.drawable.button_follow_icon_bg_red)
                viewHolder.followIcon.setImageResource(R.drawable.ic_follow)
                viewHolder.followText.setTextColor(Color.parseColor("#FFFFFF"))
                viewHolder.followText.text = mContext.getString(R.string.follow_back)
            } else { // 已关注
                viewHolder.followLayout.setBackgroundResource(R.drawable.button_follow_bg_num)
                viewHolder.followIcon.setImageResource(R.drawable.ic_followed)
                viewHolder.followText.setTextColor(Color.parseColor("#616161"))
                viewHolder.followText.text = mContext.getString(R.string.followed)
            }

            // 查看用户信息
            viewHolder.iv_imghead.setOnClickListener {
                listener.onAvatarClick(item);
            }

            // 关注
            viewHolder.followLayout.setOnClickListener {
                // Mirrors the styling above: 0 or 4 sends a follow request, and any other value
                // sends an unfollow request.
                if (item.relationship == 4 || item.relationship == 0) {
                    follow(mContext, item)
                } else {
                    cancelFollow(mContext, item)
                }
            }

            // Hides the divider under the last content row, e.g. index 2 when the list holds 3
            // items.
            viewHolder.v_line.visibility = if (position == list.size - 1) View.GONE else View.VISIBLE
        } else if (itemViewType == ItemViewType.footerType()) {
            // This works on the stored mFooterView, not on the holder passed in. The state is
            // applied first, then the footer and its load_content child are hidden on every bind.
            mFooterView?.setLoadingState(loadingState)
            mFooterView!!.visibility = View.GONE
            mFooterView?.load_content!!.visibility = View.GONE
            mFooterView?.setOnClickListener {
                listener.onFooterClick()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.footerType()) { //尾部
            val footerView = mInflater.inflate(R.layout.recyclerview_footer, parent, false)
            //尾部LoadingView
            mFooterView = footerView.findViewById(R.id.footer)
            // Applies the cached state right away, so a footer inflated after a state change does
            // not show a stale state.
            mFooterView?.setLoadingState(loadingState)
            return OnlyShowViewHolder(footerView)
        } else { //内容
            val contentView = mInflater.inflate(R.layout.item_following, parent, false)
            return FollowingHolder(contentView)
        }
    }

    /**
     * 设置尾部LoadingMore的状态
     */
    fun setLoadingState(value: LoadingState) {
        // The value is stored even when no footer exists yet, and onCreateViewHolder applies it
        // when the footer is inflated.
        loadingState = value
        if (mFooterView != null) {
            mFooterView!!.setLoadingState(value)
        }
    }

    /**
     * Caches the row's child views once per holder, so onBindViewHolder does not repeat the
     * findViewById lookups on each bind.
     */
    inner class FollowingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_imghead: ImageView = itemView.findViewById(R.id.iv_imghead)
        val tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val userIdView: TextView = itemView.findViewById(R.id.tv_userid)
        val followLayout: LinearLayout = itemView.findViewById(R.id.ll_follow)
        val followIcon: ImageView = itemView.findViewById(R.id.iv_follow)
        val followText: TextView = itemView.findViewById(R.id.tv_follow)
        val v_line: View = itemView.findViewById(R.id.v_line)
    }

    /**
     * Lets the screen handle avatar taps, which open the user's info, and footer taps, while this
     * adapter handles the follow button itself.
     */
    interface FollowingClickListener {
        fun onAvatarClick(item: FollowItem)
        fun onFooterClick()
    }

    /**
     * Sends an unfollow request for item.userId with the current user token. On failure only the
     * dialog closes and the relationship stays as it was. On success the relationship returned by
     * the server replaces the local one.
     */
    private fun cancelFollow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance()
            .showLoading(activity, DialogInterface.OnCancelListener { })
        RequestManage.Inst(activity)
            .GetCancelFollow(
                item.userId, UserInfoManager.instance().getUserToken(),
                object : BaseReqListener<RelationshipsBean?>() {
                    override fun onFail(types: ServerErrorTypes?) {
                        UIUtil.getInstance()
                            .dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: RelationshipsBean?) {
                        UIUtil.getInstance()
                            .dismissLoadingDialog()
                        item.relationship = bean!!.relationship
                        // Redraws every row, including the footer, rather than only the changed
                        // item's position.
                        notifyDataSetChanged()
                    }
                })
    }

    /**
     * Follows the same sequence as cancelFollow: show a loading dialog, send the request, then
     * close the dialog on either outcome. A successful follow additionally shows a success toast
     * and sends a broadcast.
     */
    private fun follow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance()
            .showLoading(activity, DialogInterface.OnCancelListener { })
        RequestManage.Inst(activity).getFollow(
            activity,
            item.userId,
            UserInfoManager.instance().getUserToken(),
            object : BaseReqListener<RelationshipsBean?>() {
                override fun onFail(types: ServerErrorTypes?) {
                    UIUtil.getInstance()
                        .dismissLoadingDialog()
                }

                override fun onSuccess(bean: RelationshipsBean?) {
                    UIUtil.getInstance()
                        .dismissLoadingDialog()
                    SystemBlackToast(activity, activity.getString(R.string.follow_success))
                    item.relationship = bean!!.relationship
                    // Sends a broadcast with the action "loginchanged" so that receivers
                    // registered for it can react after a successful follow.
                    activity.sendBroadcast(Intent("loginchanged"))
                    notifyDataSetChanged()
                }
            })
    }
}
