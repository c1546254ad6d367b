/*
 * Feeds a RecyclerView of emoticon search results followed by one footer row, so an emoticon's
 * adapter position equals its list index. The caller installs data with setList and a receiver
 * with setListener. Each bind decides whether the emoticon is locked: it must be paid, the user
 * must have no subscription, and the database must not list it as unlocked. A tap on the cell then
 * goes to the pay callback or the normal callback accordingly. The left icon toggles the favorite
 * in storage, logs events and shows a toast. With an empty list the adapter has no rows at all.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.FooterViewHolder
import com.raltanor.headportrait.emoticon.holder.GridViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.KUtil
import com.raltanor.headportrait.utils.VersionUtil
import com.raltanor.renderutils.SSRenderUtil

class SearchEmoticonAdapter(private val mContext: Activity) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives taps on emoticons; while it is null, taps are dropped.
     */
    private var listener: SearchEmoticonListerner? = null
    /**
     * setList replaces this by reference, so the adapter and the caller share the same list
     * object.
     */
    private var emoticonList = ArrayList<UIEmoticonBean>()
    /**
     * Only the last row is the footer. For example, 4 emoticons give 5 rows: positions 0 to 3 are
     * emoticons and position 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.foot
        }
        return ItemViewType.emoticon
    }

    /**
     * Assigned only when the footer holder is created; showLoadingState needs it to be set first.
     */
    lateinit var footView: View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.foot) {
            // footer item layout
            val foot = inflater.inflate(R.layout.list_footer, parent, false)
            // The footer view is kept for later showLoadingState calls and put into its end state
            // right away.
            footView = foot
            showLoadingState(LoadingState.loadEnd, 0)
            return FooterViewHolder(foot)
        } else {
            // grid item layout
            val view = inflater.inflate(R.layout.emoticon_grid_item, parent, false)
            return GridViewHolder(view)
        }
    }

    /**
     * An empty list gives no rows, so the footer disappears as well; otherwise one footer row is
     * added after the emoticons.
     */
    override fun getItemCount(): Int {
        if (emoticonList.size == 0) return 0
        else return emoticonList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            ItemViewType.foot -> {
                val hodler = holder as FooterViewHolder
                if (emoticonList.size > 0) {
                    hodler.rootView.visibility = View.VISIBLE
                } else {
                    hodler.rootView.visibility = View.GONE
                }
            }
            ItemViewType.emoticon -> {
                val cellViewHolder = holder as GridViewHolder
                // Cells are recycled, so their view state is reset before each bind.
                cellViewHolder.progressView.visibility = View.INVISIBLE
                cellViewHolder.failView.visibility = View.INVISIBLE
                // There is no header row here, so the position is used directly as the list index.
                val emoticon = emoticonList[position] as UIEmoticonBean?
                if (emoticon == null) {
                    return
                }
                // showPay is computed once per bind and captured by the click lambda, so a later
                // subscription or unlock takes effect only after the cell is rebound.
                val showPay = emoticon.needPayView && !GoogleSubscriptionUtil.isSubscribed() &&
                        !DBManage.isPayedEmoticon(emoticon.resourceCode)
                cellViewHolder.ssgifImage.setOnClickListener {
                    onItemClick(showPay, emoticon, position, cellViewHolder, it)
                }
                cellViewHolder.overlayView.visibility = View.VISIBLE
                // Locked items show the pay icon and hide the favorite icon; INVISIBLE keeps the
                // icon's space in the layout.
                if (showPay) {
                    cellViewHolder.rightIcon.visibility = View.VISIBLE
                    cellViewHolder.leftIcon.visibility = View.INVISIBLE
                } else {
                    cellViewHolder.rightIcon.visibility = View.GONE
                    cellViewHolder.leftIcon.visibility = View.VISIBLE
                    VersionUtil.applyRippleBackground(cellViewHolder.leftIcon)
                }
                // The favorite state is refreshed and the button is bound even when the icon is
                // hidden for a locked item.
                emoticon.hasFavorate = DBManage.isFavorateEmoticon(emoticon.resourceCode)
                bindFavoriteButton(cellViewHolder.leftIcon, emoticon)
                cellViewHolder.titleText.visibility = View.GONE
                cellViewHolder.badgeView.visibility = View.INVISIBLE
                // The placeholder is always requested with needPayView true, whatever showPay is.
                cellViewHolder.ssgifImage.setImageDrawable(
                        mContext.resources.getDrawable(KUtil.getPublicBgRes(
                                noInfo = true, outside = false)))
                // No render listener is passed, so nothing about the rendered result is stored and
                // taps do not wait for rendering.
                SSRenderUtil.renderEmoticon(mContext, cellViewHolder, emoticon.toSSRenderBean(), null)
            }
        }
    }

    /**
     * Every listed state gives the same footer: visible, progress bar hidden, fixed tip text. Any
     * other value leaves the footer unchanged.
     */
    fun showLoadingState(loadingState: LoadingState, width: Int) {
        if (footView != null) {
            val progressBar = footView.findViewById<View>(R.id.free_foot_progress) as ProgressBar
            val text = footView.findViewById<View>(R.id.free_foot_text) as TextView
            when (loadingState) {
                LoadingState.hidLoading,
                LoadingState.loading,
                LoadingState.loadError,
                LoadingState.loadEnd -> {
                    footView.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    text.text = mContext.getString(R.string.about_footer_tip)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Locked items go to onPayItemClick without a view; others go to onItemClick with the image
     * view. Both receive the adapter position, which here is also the list index.
     */
    private fun onItemClick(showPay: Boolean, emoticon: UIEmoticonBean, position: Int, cellViewHolder: GridViewHolder, it: View) {
        if (showPay) {
            listener?.onPayItemClick(
                    emoticon,
                    position
            )
        } else {
            listener?.onItemClick(
                    emoticon,
                    position,
                    cellViewHolder.ssgifImage
            )
        }
    }

    //region fav功能
    private fun bindFavoriteButton(
            btn: View,
            emoticonBean: UIEmoticonBean
    ) {
        btn.isEnabled = true
        // The selected state mirrors hasFavorate and is what onLikeClick checks to choose between
        // removing and adding.
        btn.isSelected = emoticonBean.hasFavorate
        val resId = emoticonBean.resourceCode
        btn.setOnClickListener {
            onLikeClick(btn, resId, emoticonBean, it)
        }

    }

    private fun onLikeClick(
            btn: View,
            resId: String,
            emoticonBean: UIEmoticonBean,
            it: View
    ) {
        // Selected means the emoticon is already a favorite. Removal needs no login, and the
        // button and bean are cleared right after the provider call.
        if (btn.isSelected) {
            FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resId)
            EventManager.instance.recordEvent(EventTypes.Emoticon_Like_Cancel, resId)
            SSDataProvider.removeFavoriteEmoticon(
                    mContext,
                    emoticonBean.resourceCode
            )
            btn.isSelected = false
            emoticonBean.hasFavorate = false
            SystemBlackToast(mContext, mContext.getString(R.string.toast_remove))
        } else {
            // Adding requires the stored login flag; when the flag is false the tap has no effect.
            val isLogin = SharedPreferencesManager.getInstance().getBoolean("isLogin")
            if (isLogin!!) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like, resId)
                EventManager.instance.recordEvent(EventTypes.Emoticon_Like, resId)
                addFavorite(emoticonBean, btn)
            }
        }
    }

    private fun addFavorite(emoticonBean: UIEmoticonBean, btn: View) {
        // The button and bean are marked favorite only if the provider reports success. On failure
        // a toast is shown and a screen view named add_favorite is tracked.
        if (SSDataProvider.addFavoriteEmoticon(mContext, emoticonBean.toFavBean())) {
            btn.isSelected = true
            emoticonBean.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(R.string.emoticons_addfavorite))
        } else {
            SystemBlackToast(mContext, mContext.resources.getString(R.string.EmoticonStoreFragment_Fail_Add))
            PhUtils.trackScreenView(mContext, "add_favorite")
        }
    }
    //endregion

    fun setListener(listener: SearchEmoticonListerner?) {
        // Passing null detaches the receiver, so later taps are not reported.
        this.listener = listener
    }

    fun setList(t: ArrayList<UIEmoticonBean>) {
        // No notify call happens here, so the caller must notify the RecyclerView for the new list
        // to appear.
        emoticonList = t
    }

}
