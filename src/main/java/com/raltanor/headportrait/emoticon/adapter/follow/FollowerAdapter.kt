/*
 * Shows a list of followers with one footer row after the last item, in a RecyclerView. Each item
 * row shows an avatar, nickname, ID and a follow button styled by the item's relationship code.
 * Tapping the button runs a follow or unfollow request through RequestManage behind a loading
 * dialog. On success the adapter writes the returned relationship into the item and redraws every
 * row. The footer view is kept in a field so that the loadingState setter can update it, and
 * avatar and footer taps are passed to the FollowingClickListener.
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

/**
 * The adapter changes items in the list it is given: bind rewrites avatarUrl and request callbacks
 * overwrite relationship, so the caller sees these changes in its own list.
 */
class FollowerAdapter(private val activity: Activity, val list: ArrayList<FollowItem>, private val listener: FollowingClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class FollowingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_imghead: ImageView
        val tv_nickname: TextView
        val tvUserId: TextView
        val llFollow: LinearLayout
        val ivFollow: ImageView
        val tvFollow: TextView
        val v_line: View

        init {
            iv_imghead = itemView.findViewById(R.id.iv_imghead)
            tv_nickname = itemView.findViewById(R.id.tv_nickname)
            tvUserId = itemView.findViewById(R.id.tv_userid)
            llFollow = itemView.findViewById(R.id.ll_follow)
            ivFollow = itemView.findViewById(R.id.iv_follow)
            tvFollow = itemView.findViewById(R.id.tv_follow)
            v_line = itemView.findViewById(R.id.v_line)
        }
    }

    interface FollowingClickListener {
        fun onFollowItemClick(item: FollowItem)
        fun onFooterClick()
    }

    /**
     * Holds the most recently inflated footer, or null until a footer row has been created; the
     * loadingState setter and footer binding both go through it.
     */
    private var footerView: FooterView? = null

    /**
     * For a footer row, the new view is stored in footerView and given the current loadingState,
     * so a state set before the footer existed still reaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == ItemViewType.footer())
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_twoline_vertical_footer, parent, false)
                        .let {
                            footerView = it.findViewById(R.id.footerView)
                            footerView?.loadingState = loadingState
                            OnlyShowViewHolder(it)
                        }
            else
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_following_list, parent, false)
                        .let {
                            FollowingHolder(it)
                        }

    /**
     * itemCount is list.size + 1, so only the final position is the footer; with 3 items,
     * positions 0–2 are items and 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        //超出算作是footerView
        if (position == itemCount - 1) return ItemViewType.footer()
        return ItemViewType.item()
    }

    /**
     * The loading dialog's cancel callback does nothing. On failure the dialog is only dismissed
     * and the item is left as it was. On success the server's relationship replaces the local one
     * and every row is redrawn.
     */
    private fun cancelFollow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance().showLoading(activity) { dialogInterface ->
            ignoreCancelFollowDialog(dialogInterface)
        }
        RequestManage.Inst(activity).GetCancelFollow(item.userId, UserInfoManager.instance().userToken, object : BaseReqListener<RelationshipsBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
            }

            override fun onSuccess(t: RelationshipsBean?) {
                UIUtil.getInstance().dismissLoadingDialog()
                item.relationship = t!!.relationship
                notifyDataSetChanged()
            }
        })
    }

    private fun ignoreCancelFollowDialog(dialogInterface: DialogInterface) {

    }

    /**
     * Works like cancelFollow, but on success it also shows a toast and sends a broadcast before
     * redrawing.
     */
    private fun follow(activity: Activity, item: FollowItem) {
        UIUtil.getInstance().showLoading(activity) { dialogInterface ->
            ignoreFollowDialog(dialogInterface)
        }
        RequestManage.Inst(activity).getFollow(activity, item.userId, UserInfoManager.instance().userToken, object : BaseReqListener<RelationshipsBean>() {
            override fun onFail(types: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
            }

            override fun onSuccess(t: RelationshipsBean?) {
                UIUtil.getInstance().dismissLoadingDialog()
                SystemBlackToast(activity, activity.getString(R.string.follow_repeat))
                item.relationship = t!!.relationship
                // Broadcasts the "loginchanged" action so that any receiver registered for it can
                // react to the new follow.
                activity.sendBroadcast(Intent("loginchanged"))
                notifyDataSetChanged()
            }
        })
    }

    private fun ignoreFollowDialog(dialogInterface: DialogInterface) {

    }

    private fun onAvatarClick(item: FollowItem, v: View) {
        listener.onFollowItemClick(item)
    }

    /**
     * Codes 0 and 4 are the two codes bound with the follow-style button, so they start a follow;
     * any other value, including unknown codes, starts an unfollow.
     */
    private fun onFollowButtonClick(item: FollowItem, v: View) {
        if (item.relationship == 0 || item.relationship == 4) {
            follow(activity, item)
        } else {
            cancelFollow(activity, item)
        }
    }

    private fun onFooterViewClick(v: View) {
        listener.onFooterClick()
    }

    /**
     * The view type is found again from the position, so a position below list.size is cast to
     * FollowingHolder and read from the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewType = getItemViewType(position)
        if (viewType == ItemViewType.item()) {
            val billingHolder = holder as FollowingHolder
            val item: FollowItem = list[position]
            // The converted URL is written back into the item, so the stored item holds it after
            // the first bind and later binds convert it again.
            item.avatarUrl = HttpsUtil.toHttpsUrl(item.avatarUrl)
            Glide.with(activity).load(item.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.mipmap.default_avatar)
                    .into(billingHolder.iv_imghead)
            billingHolder.tv_nickname.text = item.nickname
            billingHolder.tvUserId.text = "ID:" + item.userId
            billingHolder.iv_imghead.setOnClickListener { view -> onAvatarClick(item, view) }
            // Codes 0 and 4 share the dark button and differ only in their label; every other code
            // gets the light "followed" style, which matches the branches in onFollowButtonClick.
            if (item.relationship == 0) {
                billingHolder.llFollow.setBackgroundResource(R.drawable.btn_black_round_select)
                billingHolder.ivFollow.setImageResource(R.mipmap.follow_add_icon_white)
                billingHolder.tvFollow.setTextColor(Color.parseColor("#FFFFFF"))
                billingHolder.tvFollow.text = activity.getString(R.string.fellow)
            } else if (item.relationship == 4) {
                billingHolder.llFollow.setBackgroundResource(R.drawable.btn_black_round_select)
                billingHolder.ivFollow.setImageResource(R.mipmap.follow_add_icon_white)
                billingHolder.tvFollow.setTextColor(Color.parseColor("#FFFFFF"))
                billingHolder.tvFollow.text = activity.getString(R.string.follow2fellow)
            } else {
                billingHolder.llFollow.setBackgroundResource(R.drawable.btn_bgf7f7f7_round_select)
                billingHolder.ivFollow.setImageResource(R.mipmap.follow_pressed_icon_black)
                billingHolder.tvFollow.setTextColor(Color.parseColor("#616161"))
                billingHolder.tvFollow.text = activity.getString(R.string.followed)
            }
            // Click listeners are set again on each bind so that a recycled holder acts on the
            // item now shown in it, not on an earlier one.
            billingHolder.llFollow.setOnClickListener({ view -> onFollowButtonClick(item, view) })
            //最后一条时去除线
            billingHolder.v_line.visibility = if (position == list.size - 1) View.GONE else View.VISIBLE
        } else if (viewType == ItemViewType.footer()) {
            // The state is applied first, then the footer and its load_content are hidden, so
            // after any bind the footer stays invisible until other code shows it.
            footerView?.loadingState = loadingState
            footerView!!.visibility = View.GONE
            footerView?.load_content!!.visibility = View.GONE
            footerView?.setOnClickListener { view ->
                onFooterViewClick(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives 0 rows, with no footer at all; otherwise one extra row is added for
        // the footer, for example 5 items give 6 rows.
        return if (list.size > 0) list.size + 1 else 0
    }

    /**
     * Setting the state always stores it. If a footer exists it is pushed there at once; otherwise
     * onCreateViewHolder applies it when the footer is created.
     */
    var loadingState: LoadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.loadingState = value
        }

}
