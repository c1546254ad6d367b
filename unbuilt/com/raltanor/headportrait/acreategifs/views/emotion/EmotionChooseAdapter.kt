/*
 * Shows a grid of emoticon beans in a RecyclerView, optionally followed by one extra "more" footer
 * row, and keeps one highlighted cell. Binding a cell recomputes whether the pay icon or the
 * favorite toggle is visible and rereads the favorite flag from DBManage. It then loads the
 * animation from a local cache file, a remote preview or SSRenderUtil. Favorite clicks go through
 * onFavoriteClick to SSDataProvider, and cell clicks update the highlight and reach the listener.
 * The list and flag setters do not notify the adapter, so callers must refresh it themselves.
 */
package com.raltanor.headportrait.acreategifs.views.emotion

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.event.EventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aanewrequest.SSConstantsInfo
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.EmotionChooseAdapterListerner
import com.raltanor.headportrait.data.MCClientProvider
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.GridViewHolder
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.VersionUtil
import com.raltanor.renderutils.SSRenderCachPathUtil
import com.raltanor.renderutils.SSRenderUtil
import org.jcodec.common.StringUtils

class EmotionChooseAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing data. replaceList swaps it by reference, and updateFromPackages clears and refills
     * it in place.
     */
    var list: ArrayList<UIEmoticonBean> = arrayListOf()
    private var listener: EmotionChooseAdapterListerner? = null
    private var showMore = false
    /**
     * Index of the highlighted cell. -1 matches no position, so no cell is highlighted.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int {
        // With showMore on, a non-empty list gets one footer row after the last item. For example,
        // 5 beans give 6 rows with the footer at index 5. An empty list shows nothing, not even
        // the footer.
        return if (!showMore)
            list.size
        else {
            if (list.size > 0)
                list.size + 1
            else
                0
        }
    }

    /**
     * Type 1 (the footer) occurs only at index list.size while showMore is on, and every other row
     * is type 0, matching the two layouts inflated in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!showMore)
            0
        else if (position == list.size) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_emotion_grid_item, parent, false)
            return GridViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_emotion_bottommore, parent, false)
            return BottomMoreHolder(v)
        }
    }

    /**
     * Syncs the toggle's selected state with the bean's favorite flag and binds a click handler
     * that captures this bean and position.
     */
    private fun bindFavoriteButton(favoriteView: View, itemBean: UIEmoticonBean, position: Int, showPay: Boolean) {
        favoriteView.isEnabled = true

        favoriteView.isSelected = itemBean.hasFavorate

        val resId = itemBean.resourceCode

        favoriteView.setOnClickListener {
            onFavoriteClick(favoriteView, resId, this, itemBean, position, it)
        }
    }

    /**
     * A selected toggle means the bean is already a favorite, so the click removes it. Otherwise
     * it adds the bean only when the stored isLogin flag is true. For a logged-out user the click
     * does nothing, with no event and no toast.
     */
    private fun onFavoriteClick(
        btnView: View,
        resId: String,
        adapter: EmotionChooseAdapter,
        itemBean: UIEmoticonBean,
        position: Int,
        it: View
    ) {
        if (btnView.isSelected) {//取消收藏
            EventManager.recordEvent(EventTypes.Emoticon_Like_Cancel, resId)
            adapter.removeFavorite(itemBean)
            btnView.isSelected = false
            itemBean.hasFavorate = false
            SystemBlackToast(adapter.mContext, adapter.mContext.getString(R.string.unfavor))
        }
        // 收藏 - 检查登录状态
        else {
            if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                EventManager.recordEvent(EventTypes.Emoticon_Like, resId)
                adapter.addFavorite(itemBean, btnView, position)
            }
        }
    }

    /**
     * isFavorite performs the add here. The toggle and the bean flag are set only when it reports
     * success; a failure leaves them unchanged and shows the failure toast.
     */
    private fun addFavorite(itemBean: UIEmoticonBean, favoriteView: View, position: Int) {
        if (isFavorite(itemBean)) {
            favoriteView.isSelected = true
            itemBean.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(R.string.favor_success))
        } else {
            SystemBlackToast(mContext, mContext.resources.getString(R.string.favor_failed))
        }
    }

    // Adds the item to the favorites and returns whether that succeeded
    fun isFavorite(itemBean: UIEmoticonBean): Boolean {
        return SSDataProvider.addFavorite(mContext, itemBean.toFavBean())
    }

    fun removeFavorite(itemBean: UIEmoticonBean) {
        // Throws if the bean has no resourceCode.
        SSDataProvider.removeFavorite(mContext, itemBean.resourceCode!!)
    }

    inner class BottomMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var moreLayout: LinearLayout = itemView.findViewById(R.id.llt_more)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, ipos: Int) {
        // Reached only for the footer, because index list.size exists only when showMore adds the
        // extra row.
        if (ipos == list.size) {
            holder as BottomMoreHolder
            holder.moreLayout.visibility = View.VISIBLE
            holder.moreLayout.setOnClickListener {
                listener?.onMoreClick()
            }
            return
        }
        val viewHolder = holder as GridViewHolder
        // Progress and failure indicators are reset because holders are recycled and may carry
        // state from another bean.
        viewHolder.progressView.visibility = View.INVISIBLE
        viewHolder.failView.visibility = View.INVISIBLE
        val bean = list[ipos]
        // The highlight comes from selectedPosition, so it follows the index, not the bean.
        // Changing the list without resetting it leaves the highlight on whatever bean now sits at
        // that index.
        if (selectedPosition == ipos) {
            viewHolder.footerLayout.setBackgroundResource(R.drawable.emotionbg)
        } else {
            viewHolder.footerLayout.setBackgroundResource(R.drawable.commonbg)
        }
        val showPay: Boolean
        //判断册是否为谷歌需要购买的册
        showPay = GoogleSubscriptionUtil.isSubscriptionEnabled(mContext) && bean.needPayView &&
                !(DBManage.isPurchased(bean.resourceCode)) &&
                !GoogleSubscriptionUtil.isSubscribed() && !DailyUtil.isAdvertised(bean.resourceCode)
        // The pay state is written back to the bean, so code reading needShowPay later sees the
        // value computed at this bind.
        bean.needShowPay = showPay
        viewHolder.ssgifImage.setOnClickListener {
            onItemClick(ipos, bean, it)
        }
        viewHolder.overlayView.visibility = View.VISIBLE
        // Paid cells show the pay icon and hide leftIcon. Because leftIcon is also the favorite
        // toggle bound below, the toggle cannot be tapped on those cells.
        if (bean.needShowPay) {
            viewHolder.rightIcon.visibility = View.VISIBLE
            viewHolder.leftIcon.visibility = View.INVISIBLE
        } else {
            viewHolder.rightIcon.visibility = View.GONE
            viewHolder.leftIcon.visibility = View.VISIBLE
            VersionUtil.updateForVersion(viewHolder.leftIcon)
        }

        viewHolder.titleText.visibility = View.GONE
        viewHolder.badgeView.visibility = View.INVISIBLE
        // The favorite flag is reread from the database on every bind, overriding any value set
        // earlier by a click.
        bean.hasFavorate = DBManage.isFavorited(bean.resourceCode)
        val favoriteView = viewHolder.leftIcon
        bindFavoriteButton(favoriteView, bean, ipos, showPay)

        // Throws if the render key is null. Lookup order is the primary cache path, then the
        // fallback path, then a preview URL or a fresh render.
        val s = bean.toSSRenderBean().renderKey()!!
        val folderName = SSRenderCachPathUtil.getCachePath(s, false, true, true, false, true)
        val folderName2 = SSRenderCachPathUtil.getFallbackCachePath(s)
        val fileCacher = FileCacher.getInstance(EmoticonGifCache::class.java, mContext, MCClientProvider.instance)
        var filePath = fileCacher?.getFilePathFromCache(folderName)
        if (StringUtils.isEmpty(filePath)) {
            filePath = fileCacher?.getFilePathFromCache(folderName2)
        }
        if (StringUtils.isEmpty(filePath)) {
            // With no cached file, a bean without a preview path is rendered by SSRenderUtil. A
            // bean with one loads resource base URL plus previewPath, used for both the low-res
            // and the final request.
            if (StringUtils.isEmpty(bean.previewPath)) {
                viewHolder.labelText.visibility = View.GONE
                SSRenderUtil.renderInto(mContext, viewHolder, bean.toSSRenderBean(), null, true, false)
            } else {
                viewHolder.labelText.visibility = View.VISIBLE
                val controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(SSConstantsInfo.getResourceBaseUrl() + bean.previewPath)))
                        .setUri(Uri.parse(SSConstantsInfo.getResourceBaseUrl() + bean.previewPath))
                        .setOldController(viewHolder.ssgifImage.controller)
                        .build();
                viewHolder.ssgifImage.controller = controller;
            }
        } else {
            viewHolder.labelText.visibility = View.GONE
            // Evicting the file URI first makes Fresco decode the file again instead of serving an
            // earlier cached image for the same path.
            Fresco.getImagePipeline().evictFromCache(Uri.parse("file://$filePath"))
            val controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setOldController(viewHolder.ssgifImage.controller)
                    .setUri("file://$filePath")
                    .build()
            viewHolder.ssgifImage.setController(controller)
        }
    }

    private fun onItemClick(ipos: Int, bean: UIEmoticonBean, it: View) {
        selectedPosition = ipos
        // A full refresh rebinds both the previously highlighted cell and the new one.
        notifyDataSetChanged()
        listener?.onItemClick(bean)
    }

    fun setListener(listener: EmotionChooseAdapterListerner?) {
        this.listener = listener
    }

    fun setSelectedPosition(selectedPosition: Int) {
        // No refresh happens here, so callers must notify the adapter for the highlight to change
        // on screen.
        this.selectedPosition = selectedPosition
    }

    fun setShowMore(showMore: Boolean) {
        // Changes what getItemCount and getItemViewType return, so the adapter must be notified
        // afterwards.
        this.showMore = showMore
    }

    fun replaceList(tList: ArrayList<UIEmoticonBean>) {
        // Keeps the caller's list object itself, so a later updateFromPackages clears and refills
        // that same object.
        this.list = tList
    }

    fun updateFromPackages(tList: List<UIEmoticonPackageWithEmoticon>) {
        // Flattens the packages, in order, into one list and issues no notify. Throws if any
        // package has null uiEmoticonBeans.
        list.clear()
        for (p in tList) {
            for (emoticon in p.uiEmoticonBeans!!) {
                list.add(emoticon)
            }
        }
    }
}
