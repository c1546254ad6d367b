/*
 * Lists users with an avatar, nickname and ID, followed by one footer row whenever the list is not
 * empty. The footer view is kept in a field when onCreateViewHolder builds it, so setLoadingState
 * can push later state changes to it. The stored state is also reapplied when the footer is
 * created or bound. Taps on user rows and on the footer go to the LikedUserAdapterListener given
 * in the constructor.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.users.SimpleUserInfo
import com.raltanor.headportrait.community.customview.CachedImageCircleView
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.utils.HttpsUtil

class LikedUsersAdapter(private val context: Context, private var users: ArrayList<SimpleUserInfo>,
                        private val listener: LikedUserAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The most recently created footer view; it stays null until a footer row has been created.
     */
    private var footerView: FooterView? = null

    /**
     * Kept separately so that a state set before the footer exists is applied once it is created.
     */
    private var loadingState: LoadingState = LoadingState.loading

    /**
     * Stores the state and, if a footer already exists, updates it right away.
     */
    fun setLoadingState(value: LoadingState) {
        loadingState = value
        footerView?.loadingState = value
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it need a notify call
     * before they show.
     */
    val list: ArrayList<SimpleUserInfo>
        get() = users

    interface LikedUserAdapterListener {
        fun onItemClick(v: View, user: SimpleUserInfo, position: Int)
        fun onFooterClick()
    }

    class LikedUserHolder(v: View) : RecyclerView.ViewHolder(v) {
        val container: RelativeLayout = v.findViewById(R.id.rlt_pp)
        val avatarView: CachedImageCircleView = v.findViewById(R.id.li_user_imghead)
        val nicknameView: TextView = v.findViewById(R.id.li_user_nickname)
        val idView: TextView = v.findViewById(R.id.li_user_id)
        val v_line: View = v.findViewById(R.id.v_line)
    }

    /**
     * The extra slot is the footer, so 3 users give 4 rows; an empty list gives 0 rows and no
     * footer.
     */
    override fun getItemCount(): Int {
        return if (users.size > 0) users.size + 1 else 0
    }

    /**
     * Positions 0 to size-1 are users and position size is the footer; with 3 users, position 3 is
     * the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < users.size) ItemViewType.TYPE_NORMAL else ItemViewType.TYPE_FOOTER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ItemViewType.TYPE_NORMAL -> {
                val h = holder as LikedUserHolder
                val item: SimpleUserInfo = users[position]

                // Rewrites the URL on the item in place, then loads it into the avatar view over
                // the logged-out background.
                item.avatarUrl = HttpsUtil.toHttpsUrl(item.avatarUrl)
                h.avatarView.setBackgroundResource(R.drawable.me_unlogin)
                h.avatarView.setUrl(item.avatarUrl, 0)
                // The listener gets the clicked view, the item and the position captured at bind
                // time.
                h.container.setOnClickListener {
                    listener.onItemClick(it, item, position)
                }

                h.idView.text = "ID:" + item.userId
                h.nicknameView.text = item.nickName


                // Hides the divider under the last user row only.
                h.v_line.visibility = if (position == users.size - 1) View.GONE else View.VISIBLE
            }
            ItemViewType.TYPE_FOOTER -> {
                // A footer is always created before it is bound, which sets footerView, so the !!
                // holds here; binding applies the state, then hides the footer and its
                // load_content.
                footerView?.loadingState = this.loadingState
                footerView!!.visibility = View.GONE
                footerView?.load_content!!.visibility = View.GONE
                // Footer taps reach the listener through onFooterClick.
                footerView?.setOnClickListener {
                    listener.onFooterClick()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        val mI = LayoutInflater.from(parent.context)
        // Footer rows also record their FooterView in the field and give it the current state; all
        // other rows inflate li_likeusers.
        if (viewType == ItemViewType.TYPE_FOOTER) {
            val item = mI.inflate(R.layout.normal_footer_item, parent, false)
            footerView = item.findViewById(R.id.footview)
            footerView?.loadingState = loadingState
            holder = OnlyShowViewHolder(item)
        } else {
            // create a new view
            val v = mI.inflate(R.layout.li_likeusers, parent, false)
            holder = LikedUserHolder(v)
        }
        return holder
    }
}
