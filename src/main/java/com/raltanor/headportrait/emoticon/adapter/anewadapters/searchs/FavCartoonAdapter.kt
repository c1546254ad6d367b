/*
 * Shows a grid of cartoon beans followed by a single footer row, where each body cell shows a
 * cartoon image and a favorite toggle. On each bind, onBindViewHolder re-reads the favorite state
 * from DBManage and then picks an image source: a server preview through Fresco when neither cache
 * key is in EmoticonGifCache and the bean has a previewPath, and otherwise an SSRenderUtil render.
 * bindFavButton and addFavorite keep three things in step on every toggle: SSDataProvider, the
 * button's selected state and the bean's hasFavorate. footView is set only when a footer holder is
 * created, so updateFooterState must not run before then.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aanewrequest.SSConstantsInfo
import com.raltanor.headportrait.data.MCClientProvider
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.FooterViewHolder
import com.raltanor.headportrait.emoticon.holder.GridViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.KUtil
import com.raltanor.headportrait.utils.VersionUtil
import com.raltanor.renderutils.SSRenderCachPathUtil
import com.raltanor.renderutils.SSRenderUtil
import org.jcodec.common.StringUtils

class FavCartoonAdapter(private val mContext: Activity) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Body items in display order; the footer is an extra row after them and is not stored here.
     */
    var list: ArrayList<UICartoonBean> = ArrayList()

    private var position: Int = 0
    /**
     * Receives taps on a cell's image; while null, those taps are ignored.
     */
    private var listener: SearchCartoonListerner? = null

    /**
     * The last adapter position is always the footer and all earlier ones are body cells; with 3
     * beans the count is 4, so position 3 is the footer and 0 to 2 are beans.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ItemViewType.getFooterView();
        } else {
            return ItemViewType.getBodyView();
        }
    }

    /**
     * Beans plus one footer row, so an empty list still yields exactly one row, the footer.
     */
    override fun getItemCount(): Int {
        if (list.size == 0) {
            return 1
        } else {
            return list.size + 1
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        this.position = position

        when (getItemViewType(position)) {
            ItemViewType.getFooterView() -> {
                val myholder = holder as FooterViewHolder
                // With no beans the footer is hidden, so an empty list shows nothing at all.
                if (list.size > 0) {
                    myholder.rootView.visibility = android.view.View.VISIBLE
                } else {
                    myholder.rootView.visibility = android.view.View.GONE
                }
            }
            ItemViewType.getBodyView() -> {
                val mholder = holder as GridViewHolder
                // Holders are recycled, so the progress and failure views from an earlier bind are
                // reset before this bean is drawn.
                mholder.progressView.visibility = android.view.View.INVISIBLE
                mholder.failView.visibility = android.view.View.INVISIBLE
                val bean = list[position]
                bean ?: return
                // The bottom layout is shown only for beans that have a GIF.
                if (bean.hasGif) {
                    mholder.bottomLayout.visibility = android.view.View.VISIBLE
                } else {
                    mholder.bottomLayout.visibility = android.view.View.GONE
                }
                // Tapping the image forwards the bean and its image view to the listener, if one
                // is set.
                mholder.ssgifImage.setOnClickListener {
                    listener?.onCartoonItemClick(bean, position, mholder.ssgifImage)
                }

                mholder.overlayView.visibility = android.view.View.VISIBLE
                mholder.leftIcon.visibility = android.view.View.VISIBLE

                VersionUtil.applyRippleBackground(mholder.leftIcon)
                // Favorite state is read again from the local database on every bind, so a change
                // made elsewhere appears when the cell rebinds; bindFavButton reads this value.
                bean.hasFavorate = DBManage.isFavorateCartoon(bean.caricatureCode)

                bindFavButton(mholder.leftIcon, bean)

                mholder.titleText.visibility = android.view.View.GONE
                mholder.badgeView.visibility = android.view.View.INVISIBLE
                mholder.rightIcon.visibility = android.view.View.GONE
                mholder.ssgifImage.scaleType = ImageView.ScaleType.FIT_XY

                // The paid flag is part of the render cache key, so paid and free users get
                // separate cached renders.
                val paid = !GoogleSubscriptionUtil.isFreeUser()
                // A cartoon with a GIF is cached under its GIF's name, others under their code; the
                // non-null assertion throws if the chosen name is null.
                val url = if (bean.toSSRenderBean().hasGif) bean.toSSRenderBean().gifName!! else bean.toSSRenderBean().cacheKey!!
                // There are two keys into the same cache: one for the finished render with its
                // flags, and one for the resource URL alone.
                val md5 = SSRenderCachPathUtil.getCachePath(url, true, false, false, paid,true)
                val md5Render = SSRenderCachPathUtil.getThumbCachePath(url)
                // If no cacher is returned, both lookups below are null and count as a miss.
                val cacher = FileCacher.getInstance(EmoticonGifCache::class.java, mContext, MCClientProvider.instance)
                val thumbMd5Pair = cacher?.getFilePathFromCache(md5Render)
                val pair = cacher?.getFilePathFromCache(md5)
                // The server preview is used only when both keys miss; with an empty previewPath,
                // this branch renders exactly as the cache-hit branch does.
                if (thumbMd5Pair == null && pair == null) {
                    if (StringUtils.isEmpty(bean.previewPath)){
                        // The default head drawable covers whatever the recycled view last showed
                        // until the render finishes; on failure it stays.
                        mholder.ssgifImage.setImageDrawable(mContext.resources.getDrawable(KUtil.getPublicBgRes(false, false)))
                        SSRenderUtil.renderInto(mContext, mholder, bean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                            override fun onRenderSuc(path: String) {
                                bean.mRenderSmallPath = path
                            }

                            override fun onRenderFail() {
                            }
                        })
                    }else{//显示后台数据
                        // The same preview URL, file base plus previewPath, is used as both the
                        // low-res and the main request; passing the old controller lets Fresco
                        // reuse the recycled view's controller.
                        val controller = Fresco.newDraweeControllerBuilder()
                                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(SSConstantsInfo.getFileUrlPrefix() + bean.previewPath)))
                                .setUri(Uri.parse(SSConstantsInfo.getFileUrlPrefix() + bean.previewPath))
                                .setOldController(mholder.ssgifImage.controller)
                                .build()
                        mholder.ssgifImage.controller = controller
                    }
                } else {
                    // A cache hit still goes through SSRenderUtil.renderInto, the same call used
                    // for a miss with no preview.
                    mholder.ssgifImage.setImageDrawable(mContext.resources.getDrawable(KUtil.getPublicBgRes(false, false)))
                    SSRenderUtil.renderInto(mContext, mholder, bean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderSuc(path: String) {
                            bean.mRenderSmallPath = path
                        }

                        override fun onRenderFail() {
                        }
                    })

                }
            }
        }

    }

    /**
     * Creating a footer stores its view in footView and sets it to the loadEnd look; if another
     * footer is created later, it replaces that reference.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ItemViewType.getFooterView() -> {
                footView = inflater.inflate(R.layout.list_footer, parent, false)
                updateFooterState(LoadingState.loadEnd, 0)
                return FooterViewHolder(footView)
            }
            else -> {
                val view = inflater.inflate(R.layout.cartoon_grid_item, parent, false)
                return GridViewHolder(view)
            }
        }

    }

    /**
     * The selected state mirrors bean.hasFavorate. A tap on a selected button always removes the
     * favorite, while a tap on an unselected one adds it only when the saved isLogin flag is true.
     * Both analytics events are recorded before the change is made.
     */
    private fun bindFavButton(button: android.view.View, bean: UICartoonBean) {
        button.isEnabled = true
        button.isSelected = bean.hasFavorate
        val cartoonID = bean.caricatureCode
        button.setOnClickListener {
            if (button.isSelected) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, cartoonID)
                EventManager.instance.recordEvent(EventTypes.Emoticon_Like_Cancel, cartoonID)

                SSDataProvider.removeFavoriteCartoon(mContext, bean.caricatureCode)
                button.isSelected = false
                bean.hasFavorate = false
                SystemBlackToast(mContext, mContext.getString(R.string.unfavorite_cartoon_successfully))
            } else {
                val isLogin = SharedPreferencesManager.getInstance().getBoolean("isLogin")
                // When not logged in, the tap does nothing: no event, no change and no toast.
                if (isLogin!!) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like, cartoonID)
                    EventManager.instance.recordEvent(EventTypes.Emoticon_Like, cartoonID)

                    addFavorite(bean, button)
                }
            }
        }
    }

    /**
     * A false result from SSDataProvider.addFavorite is reported as reaching the favorite limit
     * and tracked as a screen view; in that case the button and the bean stay unfavorited.
     */
    private fun addFavorite(bean: UICartoonBean, push: android.view.View) {
        if (SSDataProvider.addFavoriteCartoon(mContext, bean.toFavBean())) {
            push.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(R.string.favorite_cartoon_successfully))
        } else {
            SystemBlackToast(mContext, mContext.resources.getString(R.string.you_can_only_favorite_6_cartoons_or_less))
            PhUtils.trackScreenView(mContext, "add_favorite")
        }
    }

    /**
     * Replaces any earlier listener; passing null stops tap callbacks.
     */
    fun setListener(listener: SearchCartoonListerner?) {
        this.listener = listener
    }

    lateinit var footView: android.view.View
    /**
     * Every state gives the same result: the footer is visible with the progress bar and text
     * hidden, and the text is set to the end string. footView must already be set by
     * onCreateViewHolder.
     */
    fun updateFooterState(state: LoadingState, pos: Int) {
        if (footView != null) {
            val progress = footView.findViewById<View>(R.id.emoticon_pagination_loading) as ProgressBar
            val text = footView.findViewById<View>(R.id.footer_loading_text) as TextView
            when (state) {
                LoadingState.loading -> {
                    footView.visibility = android.view.View.VISIBLE
                    progress.visibility = android.view.View.GONE
                    text.text = mContext.getString(R.string.end)
                    text.visibility = android.view.View.GONE
                }
                LoadingState.loadEnd -> {
                    footView.visibility = android.view.View.VISIBLE
                    progress.visibility = android.view.View.GONE
                    text.text = mContext.getString(R.string.end)
                    text.visibility = android.view.View.GONE
                }
                LoadingState.loadError -> {
                    footView.visibility = android.view.View.VISIBLE
                    progress.visibility = android.view.View.GONE
                    text.text = mContext.getString(R.string.end)
                    text.visibility = android.view.View.GONE
                }
                LoadingState.hidLoading -> {
                    footView.visibility = android.view.View.VISIBLE
                    progress.visibility = android.view.View.GONE
                    text.text = mContext.getString(R.string.end)
                    text.visibility = android.view.View.GONE
                }
            }
        }
    }

}
