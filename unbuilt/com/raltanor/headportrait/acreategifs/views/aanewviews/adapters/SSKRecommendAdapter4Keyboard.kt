/*
 * Feeds a keyboard's recommended-emoticon grid with a flat list of emoticons followed by one
 * footer row. Binding marks paid items with a lock icon and forwards taps to the listener. The
 * footer view is stored in footView when it is created and then shows a fixed no-more message.
 * Data arrives either as a ready list through setData or flattened from packages through
 * fillFromPackages, and neither call notifies the RecyclerView.
 */
package com.raltanor.headportrait.acreategifs.views.aanewviews.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.FooterViewHolder
import com.raltanor.headportrait.emoticon.holder.GridViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.renderutils.SSRenderUtil

import java.util.ArrayList

class SSKRecommendAdapter4Keyboard(private val context: Context) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private var listener: SSKRecommendListerner4Keyboard? = null
    lateinit var footView: View
    var list: ArrayList<UIEmoticonBean> = arrayListOf()
        private set

    /**
     * One extra row holds the footer: 3 emoticons give 4 rows, with the footer at position 3.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.footerType()
        }
        return ItemViewType.gridType()
    }

    /**
     * Each of the four listed states shows the footer with the spinner hidden and the no-more
     * text; count is never read. footView must already be set by onCreateViewHolder when this
     * runs.
     */
    fun updateFooterState(loadState: LoadingState, count: Int) {
        if (footView != null) {
            val progressBar = footView.findViewById<ProgressBar>(R.id.catalogPbLoadMore)
            val messageTextView = footView.findViewById<TextView>(R.id.catalogMessage)
            when (loadState) {
                LoadingState.hidLoading,
                LoadingState.loading,
                LoadingState.loadError,
                LoadingState.loadEnd -> {
                    footView.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    messageTextView.text = context.getString(R.string.no_more_can_be_loaded)
                }

                else -> {
                }
            }
        }
    }

    fun setListener(listener: SSKRecommendListerner4Keyboard?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == ItemViewType.footerType()) {
            holder as FooterViewHolder
            // The footer is hidden while the list is empty, so an empty grid shows nothing at all.
            if (list.size > 0) {
                holder.rootView.visibility = View.VISIBLE
            } else {
                holder.rootView.visibility = View.GONE
            }
        } else if (type == ItemViewType.gridType()) {
            holder as GridViewHolder
            holder.progressView.visibility = View.INVISIBLE
            holder.failView.visibility = View.INVISIBLE
            val item = list[position]

            // An item needs payment only if it is marked as paid, has not been bought and the user
            // has no subscription. The result is stored on the bean so that later readers of
            // needShowPay see it.
            val needPay = item.needPayView && !DBManage.isPurchased(item.resourceCode) && !GoogleSubscriptionUtil.isSubscribed()
            item.needShowPay = needPay
            holder.ssgifImage.setOnClickListener {
                listener?.onEmoticonClick(item)
            }
            holder.overlayView.visibility = View.VISIBLE
            if (item.needShowPay) {
                holder.rightIcon.visibility = View.VISIBLE
            } else {
                holder.rightIcon.visibility = View.GONE
            }
            holder.leftIcon.visibility = View.INVISIBLE
            holder.titleText.visibility = View.GONE
            holder.badgeView.visibility = View.INVISIBLE

            // Rendering runs without a callback, so its result is not reported back to this
            // adapter.
            SSRenderUtil.renderKeyboardItem(context, holder, item.toSSRenderBean(), null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.footerType()) {
            val view = inflater.inflate(R.layout.message_list_view_load_more_default, parent, false)
            // The footer view is kept so updateFooterState can change it later, and it starts in
            // the end-of-list look.
            footView = view
            updateFooterState(LoadingState.loadEnd, 0)
            return FooterViewHolder(view, true)
        } else {
            val view = inflater.inflate(R.layout.griditem_emoji, parent, false)
            return GridViewHolder(view, true)
        }
    }

    fun setData(tList: ArrayList<UIEmoticonBean>) {
        list = tList
    }

    /**
     * Clears the current list and appends each package's emoticons in package order. A package
     * whose uiEmoticonBeans is null throws at the non-null assertion.
     */
    fun fillFromPackages(tList: List<UIEmoticonPackageWithEmoticon>) {
        list.clear()
        for (pack in tList) {
            val beans = pack.uiEmoticonBeans!!
            for (bean in beans) {
                list.add(bean)
            }
        }
    }

}
