/*
 * Shows a user's blacklist as rows, plus one trailing footer row that exists only when the list is
 * non-empty. onCreateViewHolder picks a row layout from getItemViewType and keeps the footer's
 * view in footerView. onBindViewHolder then fills each row with a circle-cropped avatar, the
 * nickname and a divider. Avatar taps, remove taps and footer taps are passed to the
 * BlackListClickListener. Setting loadingState pushes the new state to the stored footer view if
 * one exists.
 */
package com.raltanor.headportrait.set.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListItem
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil

/**
 * Rows are laid out as list[0..size-1] followed by the footer at position list.size.
 */
class BlackListAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
    /**
     * 数据集
     */
    var list:ArrayList<BlackListItem>

    /**
     * Used as the Glide request scope when avatars are loaded.
     */
    val mContext:Activity
    val listener : BlackListClickListener
    /**
     * Stays null until a footer holder is created; each footer inflation replaces it.
     */
    private var footerView: FooterView? = null

    /**
     * footer状态
     */
    var loadingState:LoadingState = LoadingState.loading
        set(value) {
            field = value
            // The safe call means a state set before any footer exists is only stored, and
            // onCreateViewHolder applies it later.
            footerView?.loadingState = loadingState
        }

    constructor(mContext: Activity,list: ArrayList<BlackListItem>,listener:BlackListClickListener){
        this.mContext = mContext
        this.list = list
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // For example, 3 items give 4 rows with the footer at position 3, while an empty list
        // gives 0 rows, so no footer is shown.
        return if (list.size > 0) list.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is always the last position; with 0 rows this method is never asked.
        if(position == itemCount - 1){
            return ItemViewType.footer()
        }else{
            return ItemViewType.normal()
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        Log.e("onBindViewHolder",""+position)
        if(type == ItemViewType.normal()){
            val myholder = holder as BlackListHolder
            // Normal rows are always below list.size, so the index stays in range.
            val item = list[position]
            val json = Gson().toJson(item)
            Log.e("onBindViewHolder",""+json)
            // The converted URL is written back into the stored item, so later binds convert the
            // already-converted value again.
            item.avatarUrl = HttpsUtil.toHttpsUrl(item.avatarUrl)
            Glide.with(mContext).load(item.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(R.drawable.me_unlogin).into(myholder.iv_imghead)
            myholder.tv_nickname.text = item.nickname
            // Listeners are reattached on every bind so a recycled holder reports its current
            // item, not an earlier one.
            myholder.iv_imghead.setOnClickListener {
                listener.onClickUser(item)
            }
            myholder.tv_blacklist.setOnClickListener {
                //仅登录时可移除
                if(UserInfoManager.isLogin()) {
                    listener.onClickDeleteBlackList(item)
                }
            }
            //如果是最后一条 隐藏线
            if(position == list.size - 1){
                myholder.v_line.visibility = View.GONE
            }else{
                myholder.v_line.visibility = View.VISIBLE
            }
        }else if(type == ItemViewType.footer()){
            //底部加载更多
            footerView?.loadingState = loadingState
            footerView!!.visibility = View.GONE
            footerView?.load_content!!.visibility = View.GONE

            footerView?.setOnClickListener {
                listener.onFooterClick()
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The footer holder uses the footerView field rather than holder fields for its later
        // updates.
        if(viewType == ItemViewType.footer()){
            val contentView = inflater.inflate(R.layout.normal_footer_item,parent,false)
            footerView = contentView.findViewById(R.id.footview) as FooterView?
            footerView?.loadingState = loadingState
            return OnlyShowViewHolder(contentView)
        }else {
            val contentView = inflater.inflate(R.layout.activity_blacklist_item, parent, false)
            return BlackListHolder(contentView)
        }
    }


    /**
     * 适配器中所需要回掉的事件
     */
    interface BlackListClickListener {
        /**
         * 底部点击
         */
        fun onFooterClick()

        /**
         * 点击头像，获取用户详情
         */
        fun onClickUser(user:BlackListItem)

        /**
         * 移除黑名单
         */
        fun onClickDeleteBlackList(friend:BlackListItem)
    }

    /**
     * 我的黑名单ViewHolder
     */
    inner class BlackListHolder : androidx.recyclerview.widget.RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder, and the ids must exist in activity_blacklist_item.
         */
        var iv_imghead:ImageView = itemView.findViewById(R.id.iv_imghead) as ImageView
        //昵称
        var tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname) as TextView
        //移除黑名单
        var tv_blacklist:TextView = itemView.findViewById(R.id.tv_blacklist) as TextView
        var v_line:View = itemView.findViewById(R.id.v_line)

        constructor(itemView: View):super(itemView)

    }
}
