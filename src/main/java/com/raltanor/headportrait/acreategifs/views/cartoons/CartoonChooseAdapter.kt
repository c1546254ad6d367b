/*
 * Shows cartoon items in a grid RecyclerView with an optional trailing "more" row, and keeps one
 * item highlighted. Each bind decides whether to show the paywall icon, rereads the favourite
 * state from the database, and loads the picture from the file cache, from the server preview, or
 * by rendering it locally. Taps go out through the listener: item taps after selectedIndex is
 * updated, and the more row through onMoreClick. The setters for the list, the selection and the
 * more-row flag do not notify the adapter, so callers must refresh it after using them.
 */
package com.raltanor.headportrait.acreategifs.views.cartoons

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
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aanewrequest.SSConstantsInfo
import com.raltanor.headportrait.data.MCClientProvider
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.GridViewHolder
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.VersionUtil
import com.raltanor.renderutils.SSRenderCachPathUtil
import com.raltanor.renderutils.SSRenderUtil

import java.util.ArrayList

import org.jcodec.common.StringUtils

class CartoonChooseAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives item taps and more-row taps. While it is null, taps still update the selection but
     * nothing is told about them.
     */
    private var listener: CartoonChooseAdapterListerner? = null
    @JvmField
    var list: ArrayList<UICartoonBean> = arrayListOf()

    fun setList(list: ArrayList<UICartoonBean>) {
        this.list = list
    }
    /**
     * Index of the highlighted item. The value -1 matches no position, so no item is highlighted.
     */
    @JvmField
    var selectedIndex = -1
    private var showBottomMore = false

    /**
     * Saves the favourite first and sets the icon and the bean flag only if the save succeeds. A
     * failed save leaves the button unselected and just shows the failure toast.
     */
    private fun onFavoriteSaved(bean: UICartoonBean, icon: View, count: Int) {
        if (saveFavorite(bean)) {
            icon.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(context, context.getString(R.string.action_favorite_save_success))
        } else {
            SystemBlackToast(context, context.resources.getString(R.string.action_favorite_save_failure))
        }
    }

    /**
     * The button toggles. A selected button removes the favourite at once. An unselected one saves
     * only when the stored isLogin flag is true; otherwise the tap does nothing.
     */
    private fun bindFavoriteButton(favoriteView: View, item: UICartoonBean, count: Int, needLimitBuy: Boolean) {
        favoriteView.isEnabled = true
        favoriteView.isSelected = item.hasFavorate
        val emoticonCode = item.caricatureCode
        favoriteView.setOnClickListener {

            if (favoriteView.isSelected) {
                EventManager.instance.recordEvent(EventTypes.Emoticon_Like_Cancel, emoticonCode)
                removeFavorite(item)
                favoriteView.isSelected = false
                item.hasFavorate = false
                SystemBlackToast(context, context.getString(R.string.action_favorite_collection_cancel))
            } else {
                val isLogin: Boolean = SharedPreferencesManager.getInstance().getBoolean("isLogin")
                if (isLogin) {
                    EventManager.instance.recordEvent(EventTypes.Emoticon_Like, emoticonCode)
                    onFavoriteSaved(item, favoriteView, count)
                }
            }
        }
    }


    /**
     * 收藏表情
     */
    fun saveFavorite(itemBean: UICartoonBean): Boolean {
        return SSDataProvider.addFavoriteCartoon(context, itemBean.toFavBean())
    }

    /**
     * 移除收藏表情
     */
    fun removeFavorite(itemBean: UICartoonBean) {
        // caricatureCode is asserted non-null, so an item without a code throws here.
        SSDataProvider.removeFavoriteCartoon(context, itemBean.caricatureCode!!)
    }

    /**
     * With the more row on, a list of 5 gives 6 rows. An empty list gives 0, so the more row never
     * appears on its own.
     */
    override fun getItemCount(): Int {
        return if (!showBottomMore) {
            list.size
        } else {
            if (list.size > 0) {
                list.size + 1
            } else
                0
        }
    }

    /**
     * Type 1 is the more row, found only at position list.size and only when that row is enabled.
     * Every other position is type 0, which matches the holders built in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!showBottomMore) {
            0
        } else {
            if (position == list.size) {
                1
            } else
                0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position list.size exists only when the more row is on, because otherwise the item count
        // equals list.size.
        if (position == list.size) {
            holder as BottomMoreHolder
            holder.moreLayout.visibility = View.VISIBLE
            holder.moreLayout.setOnClickListener {
                listener?.onMoreClick()
            }
        } else {
            holder as GridViewHolder
            holder.progressView.visibility = View.INVISIBLE
            holder.failView.visibility = View.INVISIBLE
            val item = list[position]
            if (item == null) {
                return
            }

            if (item.hasGif) {
                holder.bottomLayout.visibility = View.VISIBLE
            } else {
                holder.bottomLayout.visibility = View.GONE
            }
            // The highlight follows selectedIndex, which is why a tap calls notifyDataSetChanged:
            // the previously highlighted row must be rebound to lose its frame.
            if (selectedIndex == position) {
                holder.footerLayout.setBackgroundResource(R.drawable.square_bg)
            } else {
                holder.footerLayout.setBackgroundResource(R.drawable.square_tran_bg)
            }
            holder.ssgifImage.setOnClickListener {
                selectedIndex = position
                notifyDataSetChanged()
                listener?.onItemClick(item)
            }
            holder.overlayView.visibility = View.VISIBLE
            holder.titleText.visibility = View.GONE
            holder.badgeView.visibility = View.INVISIBLE

            // The lock icon shows only when billing is available, the user is not subscribed, the
            // item is marked as paid and DailyUtil does not report it as advertised. In that case
            // the favourite icon is hidden.
            val needPay = GoogleSubscriptionUtil.isAvailable(context) && !GoogleSubscriptionUtil.isSubscribed() && item.needPayView && !DailyUtil.isAdvertised(item.caricatureCode)
            if (needPay) {
                holder.rightIcon.visibility = View.VISIBLE
                holder.leftIcon.visibility = View.INVISIBLE
            } else {
                holder.rightIcon.visibility = View.GONE
                holder.leftIcon.visibility = View.VISIBLE
                VersionUtil.applyRippleBackground(holder.leftIcon)
            }
            // The favourite flag is reread from the database on every bind, so favourites changed
            // elsewhere display correctly.
            item.hasFavorate = DBManage.isFavorateCartoon(item.caricatureCode)
            bindFavoriteButton(holder.leftIcon, item, position, needPay)

            // Animated items are looked up by their gif name and still items by their cache key.
            // Both are asserted non-null.
            val renderPath = if (item.hasGif) {
                item.toSSRenderBean().gifName!!
            } else {
                item.toSSRenderBean().cacheKey!!
            }
            val localResult = SSRenderCachPathUtil.getCachePath(renderPath, true, true, true, false, false)

            // 查SD卡
            val cacher = FileCacher.getInstance(EmoticonGifCache::class.java, context, MCClientProvider.instance)
            var fileSDPath: String? = null
            if (StringUtils.isEmpty(fileSDPath) && cacher != null) {
                fileSDPath = cacher.getFilePathFromCache(localResult)
            }

            // If no cached file was found, items without a preview path are rendered locally and
            // keep the rendered path; all other items load their preview from the server.
            if (StringUtils.isEmpty(fileSDPath)) {
                // 在线上取

                if (StringUtils.isEmpty(item.previewPath)) {
                    // 静态图先用素材渲染图
                    SSRenderUtil.renderCartoonItem(context, holder, item.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderSuc(path: String) {
                            item.mRenderSmallPath = path
                        }

                        override fun onRenderFail() {

                        }

                    })
                } else {
                    // gif图先用低清图
                    val gifImageRequestLow = ImageRequest.fromUri(Uri.parse(SSConstantsInfo.getBaseUrl() + item.previewPath))
                    val controller = Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(gifImageRequestLow)
                            .setUri(Uri.parse(SSConstantsInfo.getBaseUrl() + item.previewPath))
                            .setOldController(holder.ssgifImage.controller)
                            .build()
                    holder.ssgifImage.controller = controller
                }
            } else {
                // 从SD卡取
                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fileSDPath))//清楚单个gif缓存
                val controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)//设置加载图片完成后是否直接进行播放(gif和动画图片)
                        .setOldController(holder.ssgifImage.controller)//盖上原来旧的Controller以节省内存
                        .setUri("file://" + fileSDPath)
                        .build()
                holder.ssgifImage.controller = controller
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 builds a grid cell, and any other type builds the more row.
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.app_cartoon_griditem, null, false)
            return GridViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.app_cartoon_bottom_item, parent, false)
            return BottomMoreHolder(view)
        }
    }

    fun setListener(listener: CartoonChooseAdapterListerner?) {
        this.listener = listener
    }

    inner class BottomMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moreLayout: LinearLayout = itemView.findViewById(R.id.llt_more)
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun setShowBottomMore(showBottomMore: Boolean) {
        this.showBottomMore = showBottomMore
    }

}
