/*
 * Shows cartoon search results as a RecyclerView list: a hot-keywords row, a head-count chooser
 * row, one grid row for each UICartoonBean in list, and a footer. getItemViewType maps each
 * position to one of these four types, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the row and wires its clicks to the companion functions. Those functions
 * log events, add or remove favourites through SSDataProvider, or pass grid clicks and head-count
 * changes to listener. The adapter keeps two pieces of state: curPCount, which the chooser
 * callback replaces and each chooser bind reapplies, and footView, which is set when the footer
 * holder is created. Because footView is lateinit, reading it in updateFooterState before the
 * footer holder exists throws.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.ItemViewType
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.fragment.HomeCGHotwordsView
import net.telrevan.aimee.emoticon.holder.FooterViewHolder
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.HeadCountChooseView
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.KUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderUtil

/**
 * curPCount is the chosen head count as a string; every chooser bind passes it to setCount, and
 * onHeadCountChanged replaces it.
 */
class SearchCartoonAdapter(
    private val activity: Activity,
    private var curPCount: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The binds read list directly, so its size alone decides whether the chooser and grid rows
     * exist; grid row p shows list[p - 2].
     */
    var list: ArrayList<UICartoonBean> = ArrayList()
    /**
     * Holds the most recently inflated footer view; each new footer holder overwrites it.
     */
    lateinit var footView: View
    /**
     * When null, grid clicks and head-count changes are not reported, but curPCount is still
     * updated.
     */
    var listener: SearchHeadCartoonListerner? = null

    //底部提示：各状态均显示加载完成
    fun updateFooterState(loadingState: LoadingState, time: Int) {
        if (null != footView) {
            val progressBar = footView!!.findViewById<View>(R.id.progress_bar) as ProgressBar
            val loadText = footView!!.findViewById<View>(R.id.load_content) as TextView
            when (loadingState) {
                LoadingState.hidLoading, LoadingState.loading, LoadingState.loadError -> {
                    footView!!.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    loadText.text = activity.getString(R.string.loadingpacks_inothercats_over)
                }
                LoadingState.loadEnd -> {
                    footView!!.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    loadText.text = activity.getString(R.string.loadingpacks_inothercats_over)
                }
            }
        }
    }

    /**
     * Any view type other than footer, keywords or head chooser falls through to a grid holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        when (viewType) {
            ItemViewType.footerType() -> {
                footView =
                    inflater.inflate(R.layout.emoticon_footer_item, parent, false)
                // A fresh footer is put into the finished state right away, so it never shows a
                // spinner.
                updateFooterState(LoadingState.loadEnd, 0)
                return FooterViewHolder(footView!!)
            }
            ItemViewType.keyWordsType() -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.li_ct_gif_keyworditem, parent, false)
                return KeyWordsHolder(view)
            }
            ItemViewType.headChooseType() -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.li_ctsearch_headchooseitem, parent, false)
                return HeadChooseHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.cartoon_grid_item, parent, false)
                return GridViewHolder(view)
            }
        }
    }

    /**
     * Three fixed rows plus the list. An empty list still gives keywords and footer, so the header
     * always shows.
     */
    override fun getItemCount(): Int {
        if (list.size == 0) {
            return 2
        }
        return list.size + 3
    }

    /**
     * The footer test runs first, so with an empty list position 1 is the footer and the
     * head-count chooser is not shown. With n items: 0 is keywords, 1 is the head-count chooser,
     * 2..n + 1 are grid rows and n + 2 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.footerType()
        }
        if (position == 0) {
            return ItemViewType.keyWordsType()
        }
        if (position == 1) {
            return ItemViewType.headChooseType()
        }
        return ItemViewType.gridType()
    }

    /**
     * This switches on the position's view type, not on the holder class, so each cast relies on
     * RecyclerView passing a holder created for that same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ItemViewType.footerType() -> {
                val footViewHolder = (holder) as FooterViewHolder
                // With an empty list the footer row still exists, but its content is hidden, so an
                // empty search shows only the keywords row.
                if (list != null && list.size > 0) {
                    footViewHolder.footerContent.visibility = View.VISIBLE
                } else {
                    footViewHolder.footerContent.visibility = View.GONE
                }
            }
            ItemViewType.keyWordsType() -> {
                val keyWordsHolder = holder as KeyWordsHolder
                // The keywords view is asked to load its data again on every bind of this row.
                keyWordsHolder.hotwordsView.loadData(activity)
            }
            ItemViewType.headChooseType() -> {
                val headChooseHolder = holder as HeadChooseHolder
                // The listener is set again on each bind. When the user picks a count,
                // onHeadCountChanged stores it in curPCount, so a later rebind shows the same
                // choice.
                headChooseHolder.headCountChooseView.setListerner { oPCount ->
                    onHeadCountChanged(
                        this,
                        oPCount
                    )
                }
                headChooseHolder.headCountChooseView.setCount(curPCount, 2)
                headChooseHolder.headCountChooseView.refreshView()
            }

            ItemViewType.gridType() -> {
                val holder = holder as GridViewHolder
                // Holders are recycled, so every tag and view state is set on every bind and
                // nothing is left over from the previous item.
                holder.cornerTagView.visibility = View.INVISIBLE
                holder.extraTagView.visibility = View.INVISIBLE
                // Grid position p reads list[p - 2]. onGifClick reports the same p - 2 index, so
                // keep this offset and getItemViewType in step.
                val emoticon = list[position - 2]
                if (emoticon == null) {
                    return
                }
                // The click captures the bind-time position; onGifClick subtracts 2 before
                // reporting it. For example, adapter position 5 is reported as list index 3.
                holder.gifView.setOnClickListener { v ->
                    onGifClick(
                        emoticon,
                        this,
                        position,
                        holder,
                        v
                    )
                }
                //处理点赞和做表情
                holder.actionBar.visibility = View.VISIBLE
                holder.favoriteView.visibility = View.VISIBLE
                VersionUtil.setRippleBackground(holder.favoriteView)
                // The favourite flag is read again from DBManage on each bind, so a change made
                // elsewhere appears the next time the row is bound.
                emoticon.setHasFavorate(DBManage.isFavorateCartoon(emoticon.getCaricatureCode()))
                bindFavoriteButton(holder.favoriteView, emoticon)
                holder.loadingView.visibility = View.GONE
                holder.statusView.visibility = View.INVISIBLE
                holder.payTagView.visibility = View.GONE
                // The pay tag shows only for items that need payment while the user has no
                // subscription; in every other case it stays GONE from the line above.
                if (emoticon.getNeedPayView() && !GoogleSubscriptionUtil.isSubscribed()) {
                    holder.payTagView.visibility = View.VISIBLE
                }
                holder.gifView.scaleType = ImageView.ScaleType.FIT_XY
                // A default image is set before rendering starts, so a recycled row does not show
                // the previous item's picture while it waits.
                holder.gifView.setImageDrawable(activity!!.resources.getDrawable(KUtil.getDefaultImageRes(false, false)))
                // Unsubscribed users get the watermarked render.
                val isUseWM = !GoogleSubscriptionUtil.isSubscribed()
                SSRenderUtil.renderCartoon(activity, holder, emoticon.toSSRenderBean(),
                    object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderSuc(path: String) {
                            // The small render path is stored on the bean. onGifClick ignores
                            // clicks until this path is set, so a row stays unclickable until its
                            // render succeeds. A failed render leaves the path unchanged.
                            emoticon.setMRenderSmallPath(path)
                        }

                        override fun onRenderFail() {
                        }
                    }, isUseWM)
            }
        }
    }

    inner class HeadChooseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headCountChooseView: HeadCountChooseView = itemView.findViewById(R.id.headCountChooseView)
    }

    class KeyWordsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hotwordsView: HomeCGHotwordsView = itemView.findViewById(R.id.hotwords_view)
    }

    /**
     * The button's selected state is set from the bean's flag, and the click handler later treats
     * that selected state as the current favourite status.
     */
    private fun bindFavoriteButton(
        button: View,
        bean: UICartoonBean
    ) {
        button.isEnabled = true
        button.isSelected = bean.getHasFavorate()
        val code = bean.getCaricatureCode()
        button.setOnClickListener {
            onFavoriteClick(button, code, this, bean, it)
        }
    }

    /**
     * Only a successful add marks the button and bean as favourite. When
     * SSDataProvider.addFavorite returns false, the user sees the limit toast and the subscription
     * screen opens.
     */
    private fun addFavorite(
        bean: UICartoonBean,
        button: View
    ) {
        if (SSDataProvider.addFavorite(this.activity, bean.toFavBean())) {
            button.isSelected = true
            bean.setHasFavorate(true)
            SystemBlackToast(
                this.activity,
                this.activity!!.getString(R.string.emoticons_addfavorite)
            )
        } else {
            SystemBlackToast(
                this.activity,
                activity!!.resources.getString(R.string.favorite_caricatures_reach_limit)
            )
            SubscriptionActivity.start(activity)
        }
    }

    companion object {
        private fun onFavoriteClick(
            v: View,
            s: String,
            adapter: SearchCartoonAdapter,
            itemBean: UICartoonBean,
            mView: View
        ) {
            // The toggle follows the button's selected state rather than the bean's flag; both are
            // updated together on each path.
            if (v.isSelected) {
                //事件统计表情点赞
                EventManager.logEvent(EventTypes.Emoticon_Like_Cancel, s)
                SSDataProvider.removeFavorite(adapter.activity, itemBean.getCaricatureCode())
                v.isSelected = false
                itemBean.setHasFavorate(false)
                SystemBlackToast(
                    adapter.activity,
                    adapter.activity!!.getString(R.string.prompt_removed_favourite)
                )
            } else {
                // The login flag comes from shared preferences. A logged-in user adds the
                // favourite straight away, and only this path logs the like event.
                val isLogin =
                    SharedPreferencesManager.getInstance().getBoolean("isLogin")!!
                if (isLogin) {
                    EventManager.logEvent(EventTypes.Emoticon_Like, s)
                    adapter.addFavorite(itemBean, v)
                } else {
                    // A logged-out user is sent to log in first; the favourite is added only in
                    // onSuccess, and a failed login changes nothing.
                    SSLoginActUtil.goLogin(
                        adapter.activity,
                        object : SSLoginUtil.SSLoginListerner {
                            override fun onFail(Errorlevel: Int) {
                            }

                            override fun onSuccess() {
                                adapter.addFavorite(itemBean, v)
                            }
                        })
                }
            }

        }

        private fun onGifClick(
            emoticon: UICartoonBean,
            adapter: SearchCartoonAdapter,
            position: Int,
            holder: GridViewHolder,
            view: View
        ) {
            // This is the guard that makes a row ignore taps until its render has succeeded.
            if (null == emoticon.getMRenderSmallPath()) {
                return
            }
            if (null != adapter.listener) {
                adapter.listener!!.onItemClick(emoticon, position - 2, holder.gifView)
            }
        }

        /**
         * The listener is told about the new count first, and then the count is stored in
         * curPCount, which happens even when no listener is set.
         */
        private fun onHeadCountChanged(
            adapter: SearchCartoonAdapter,
            oPCount: String
        ) {
            if (null != adapter.listener) {
                adapter.listener!!.onPCountChange(oPCount)
            }
            adapter.curPCount = oPCount
        }
    }
}
