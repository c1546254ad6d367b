/*
 * Feeds a RecyclerView of cartoon search results. The results sit between a head-count chooser row
 * at position 0 and a footer row at the end, so a cartoon's list index is always its adapter
 * position minus one. The caller installs data with setList and a receiver with setListerner2, and
 * onBindViewHolder then wires each grid cell to click and favorite handlers that report back
 * through that receiver. A newly chosen head count is passed to the receiver and kept in
 * curPCount, so later rebinds of the chooser show it. Favorite state is re-read from the database
 * on every bind and toggled by the cell's left icon, which logs events, updates storage and shows
 * a toast.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.FooterViewHolder
import com.raltanor.headportrait.emoticon.holder.GridViewHolder
import com.raltanor.headportrait.emoticon.listenerinterface.OnPeopleCountChangeListerner
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.HeadCountChooseView
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.KUtil
import com.raltanor.headportrait.utils.VersionUtil
import com.raltanor.renderutils.SSRenderUtil

/**
 * curPCount holds the head count currently shown in the chooser row; it starts from the
 * constructor value and is replaced each time the user picks another one.
 */
class SearchCartoonAdapter(
    private val mContext: Activity,
    private var curPCount: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives head-count changes and cartoon taps; while it is null, both are silently dropped.
     */
    private var listerner: SearchHeadCartoonListerner? = null

    /**
     * setList replaces this by reference, so the adapter and the caller share the same list
     * object.
     */
    private var cartoonList = ArrayList<UICartoonBean>()

    /**
     * Assigned only when the footer holder is created; showLoadingState reads it, so that call
     * needs the footer row to have been created first.
     */
    lateinit var footView: View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.foot) {
            // footer item layout
            val foot = inflater.inflate(R.layout.list_footer, parent, false)
            // The footer view is kept so later showLoadingState calls can change it, and it is put
            // into its end state at once.
            footView = foot
            showLoadingState(LoadingState.loadEnd, 0)
            return FooterViewHolder(foot)
        } else if (viewType == ItemViewType.hand) {
            // head count chooser item layout
            val hand = LayoutInflater.from(parent.context)
                .inflate(R.layout.search_head_choose_item, parent, false)
            return HeadChooseHolder(hand)
        } else {
            // grid item layout
            val view = inflater.inflate(R.layout.cartoon_grid_item, parent, false)
            return GridViewHolder(view)
        }
    }

    /**
     * The last position is checked first. With no cartoons the count is 2, so position 1 is the
     * footer and position 0 the chooser. With 3 cartoons the count is 5: position 0 is the
     * chooser, 1 to 3 are cartoons and 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.foot
        } else if (position == 0) {
            return ItemViewType.hand
        } else {
            return ItemViewType.emoticon
        }
    }

    /**
     * Both branches add the chooser and footer rows, so the chooser stays visible even when the
     * search returned nothing.
     */
    override fun getItemCount(): Int {
        return if (cartoonList.size == 0) 2
        else cartoonList.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            ItemViewType.foot -> {
                val hodler = holder as FooterViewHolder
                // While there are no results the footer is hidden, leaving only the chooser on
                // screen.
                if (cartoonList.size > 0) {
                    hodler.rootView.visibility = View.VISIBLE
                } else {
                    hodler.rootView.visibility = View.GONE
                }
            }
            ItemViewType.hand -> {
                val headHolder = holder as HeadChooseHolder
                // The callback is set again on every bind so changes always go through
                // onPCountChanged, which also updates curPCount.
                headHolder.headCountChooseView.listerner = OnPeopleCountChangeListerner {
                    onPCountChanged(it)
                }
                // Passing curPCount restores the last choice when the row is rebound.
                headHolder.headCountChooseView.setupPeople(curPCount, 2)
                headHolder.headCountChooseView.refreshHeadImages()
            }
            ItemViewType.emoticon -> {
                val cellViewHolder = holder as GridViewHolder
                // Cells are recycled, so each view state is reset here before the new cartoon is
                // drawn.
                cellViewHolder.progressView.visibility = View.INVISIBLE
                cellViewHolder.failView.visibility = View.INVISIBLE
                // the first position is taken by the head count chooser
                val cartoon = cartoonList[position - 1] as UICartoonBean?
                if (cartoon == null) {
                    return
                }
                // The lambda captures this bind's cartoon and adapter position; onItemClick turns
                // that position back into a list index.
                cellViewHolder.ssgifImage.setOnClickListener {
                    onItemClick(cartoon, position, cellViewHolder, it)
                }
                cellViewHolder.overlayView.visibility = View.VISIBLE
                cellViewHolder.leftIcon.visibility = View.VISIBLE
                VersionUtil.applyRippleBackground(cellViewHolder.leftIcon)
                // Favorite state is read from the database on every bind, so a change made
                // elsewhere shows up once the cell is rebound.
                cartoon.hasFavorate = DBManage.isFavorateCartoon(cartoon.caricatureCode)
                bindFavoriteButton(cellViewHolder.leftIcon, cartoon)
                cellViewHolder.titleText.visibility = View.GONE
                cellViewHolder.badgeView.visibility = View.INVISIBLE
                cellViewHolder.rightIcon.visibility = View.GONE
                // The pay icon appears only for paid cartoons while the user has no subscription.
                if (cartoon.needPayView && !GoogleSubscriptionUtil.isSubscribed()) {
                    cellViewHolder.rightIcon.visibility = View.VISIBLE
                }
                cellViewHolder.ssgifImage.scaleType = ImageView.ScaleType.FIT_XY
                // The placeholder covers the cell until rendering finishes, so a recycled cell
                // does not keep showing the previous cartoon.
                cellViewHolder.ssgifImage.setImageDrawable(
                    mContext.resources.getDrawable(
                        KUtil.getPublicBgRes(
                            noInfo = false,
                            outside = false
                        )
                    )
                )
                // On success the rendered path is stored on the cartoon, and onItemClick ignores
                // taps until that path exists. A cartoon whose render failed or is still running
                // therefore cannot be opened. Render failures are not handled here.
                SSRenderUtil.renderCartoon(mContext, cellViewHolder, cartoon.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderFail() {
                    }
                    override fun onRenderSuc(path: String) {
                        cartoon.mRenderSmallPath = path
                    }
                })
            }
        }
    }

    /**
     * No notify call happens here, so the caller must notify the RecyclerView for the new list to
     * appear.
     */
    fun setList(k: ArrayList<UICartoonBean>) {
        cartoonList = k
    }

    /**
     * Every listed state gives the same footer: visible, progress bar hidden, fixed tip text. Any
     * other LoadingState value leaves the footer as it was.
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
     * Holds the chooser row at position 0; it is an inner class, so each holder is tied to this
     * adapter instance.
     */
    inner class HeadChooseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headCountChooseView: HeadCountChooseView = itemView.findViewById(R.id.headCountChooseView)
    }

    /**
     * The receiver is told first and curPCount is updated afterwards, so during the callback
     * curPCount still holds the previous count.
     */
    private fun onPCountChanged(k: String) {
        listerner?.onHeadCountChanged(k)
        curPCount = k
    }

    /**
     * Taps on cartoons without a rendered small image are ignored. Otherwise the receiver gets the
     * list index (position minus the chooser row) and the image view.
     */
    private fun onItemClick(cartoon: UICartoonBean, position: Int, cellViewHolder: GridViewHolder, it: View) {
        if (cartoon.mRenderSmallPath == null) {
            return
        }
        listerner?.onItemClick(
            cartoon,
            position - 1,
            cellViewHolder.ssgifImage
        )
    }

    //region fav功能
    private fun bindFavoriteButton(
        btn: View,
        cartoonBean: UICartoonBean
    ) {
        btn.isEnabled = true
        // The button's selected state mirrors hasFavorate, and onLikeClick checks it to decide
        // between removing and adding.
        btn.isSelected = cartoonBean.hasFavorate
        // The code is captured at bind time, so the click handler logs events for the cartoon that
        // was bound when the listener was set.
        val resId = cartoonBean.caricatureCode
        btn.setOnClickListener {
            onLikeClick(btn, resId, cartoonBean, it)
        }

    }

    private fun onLikeClick(
        btn: View,
        resId: String,
        cartoonBean: UICartoonBean,
        it: View
    ) {
        // Selected means the cartoon is already a favorite. Removal runs without a login check,
        // and the button and bean are switched to not-favorite right after the provider call.
        if (btn.isSelected) {
            FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resId)
            EventManager.instance.recordEvent(EventTypes.Emoticon_Like_Cancel, resId)
            SSDataProvider.removeFavoriteCartoon(
                mContext,
                cartoonBean.caricatureCode
            )
            btn.isSelected = false
            cartoonBean.hasFavorate = false
            SystemBlackToast(mContext, mContext.getString(R.string.toast_remove))
        } else {
            // Adding requires the stored login flag; when the flag is false the tap does nothing,
            // with no event and no toast.
            val isLogin = SharedPreferencesManager.getInstance().getBoolean("isLogin")
            if (isLogin!!) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like, resId)
                EventManager.instance.recordEvent(EventTypes.Emoticon_Like, resId)
                addFavorite(cartoonBean, btn)
            }
        }
    }

    private fun addFavorite(cartoonBean: UICartoonBean, btn: View) {
        // The button and bean are marked favorite only if the provider reports success. On failure
        // a toast is shown and a screen view named add_favorite is tracked.
        if (SSDataProvider.addFavoriteCartoon(mContext, cartoonBean.toFavBean())) {
            btn.isSelected = true
            cartoonBean.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(R.string.add_to_favorite))
        } else {
            SystemBlackToast(mContext, mContext.resources.getString(R.string.FaceHeadActivity_TIP_SENT_FAILD))
            PhUtils.trackScreenView(mContext, "add_favorite")
        }
    }
    //endregion

    fun setListerner2(listerner: SearchHeadCartoonListerner?) {
        // Passing null detaches the receiver, after which head-count changes and taps are no
        // longer reported.
        this.listerner = listerner
    }

}
