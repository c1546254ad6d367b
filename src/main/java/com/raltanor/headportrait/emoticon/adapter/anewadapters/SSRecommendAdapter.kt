/*
 * Flattens a list of emoticon packages into one RecyclerView list: each package gives a header row
 * followed by one grid row per emoticon, and a single footer row ends the list whenever anything
 * is present. Positions are never cached; getItemCount, getItemViewType and every bind walk items
 * again, and locateGroupE turns a position into a package index and an emoticon index. Binding
 * picks a title, banner, sticker or footer layout, reads purchase, favorite and render-cache state
 * at bind time, and reports taps through the two optional listeners. The footer view is captured
 * when its holder is created, so updateFootState depends on that having happened first.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.raltanor.common.utils.PhUtils
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.headportrait.data.MCClientProvider
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.FooterViewHolder
import com.raltanor.headportrait.emoticon.holder.GridViewHolder
import com.raltanor.headportrait.emoticon.holder.ListViewHolder
import com.raltanor.headportrait.emoticon.holder.TilteViewHolder
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.countdownview.CountDownUtil
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.KUtil
import com.raltanor.renderutils.SSRenderCachPathUtil
import com.raltanor.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

class SSRecommendAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned only through setFootView, which onCreateViewHolder calls for the footer type;
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit private var footView: View
    /**
     * Both listeners are optional; a null listener makes the matching tap do nothing, because
     * every call site uses a safe call.
     */
    private var recommendListener: SSRecommendListerner? = null
    private var whatsAppListener: SSAdd2WhatsAppListerner? = null
    /**
     * Overwritten with each position passed to onBindViewHolder.
     */
    private var currentPosition: Int = 0
    /**
     * 保存所有数据
     */
    private var items: ArrayList<UIEmoticonPackageWithEmoticon> = ArrayList<UIEmoticonPackageWithEmoticon>()

    /**
     * Maps an adapter position to a package index and, for emoticon rows, the emoticon index (-1 for the package row).
     */
    private fun locateGroupE(position: Int): GroupE {
        // The counter starts at -1 so the first package header lands on position 0. Example:
        // packages with 3 and 2 emoticons map position 0 to (0,-1), 3 to (0,2), 4 to (1,-1) and 5
        // to (1,0).
        var gp = -1
        items.forEachIndexed { groupIndex, packageWithEmoticon ->
            gp += 1
            if (gp == position) {
                return GroupE(groupIndex, -1)
            }
            // A package whose emoticon list is null still takes its header position but adds no
            // child rows.
            packageWithEmoticon.uiEmoticonBeans?.forEachIndexed { childIndex, _ ->
                gp += 1
                if (gp == position) {
                    return GroupE(groupIndex, childIndex)
                }
            }
        }
        // Reached for any position past the last emoticon, including the footer position, and
        // yields group and child both -1.
        return GroupE()
    }

    override fun getItemCount(): Int {
        // Counts one header per package plus its emoticons. For packages of 3 and 2 emoticons that
        // is 1+3+1+2 = 6, and the footer makes 8... rather 7 rows, with the footer at position 6.
        var gp = 0
        items.forEachIndexed { index, packageWithEmoticon ->
            gp += 1
            packageWithEmoticon.uiEmoticonBeans?.let { gp += it.size }
        }
        // An empty adapter reports 0 rows, so no footer is shown until at least one package
        // exists.
        return if (gp > 0) gp + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is checked first because locateGroupE cannot place the last position and
        // would return group -1.
        if (position == itemCount - 1) {
            return ItemViewType.footerType()
        }
        val groupE = locateGroupE(position)
        if (groupE.child >= 0) {
            return ItemViewType.gridType()
        }
        // The package id alone decides the header style: an id of 0 or below gives a text title
        // row, and any positive id gives a banner list row.
        return if (items[groupE.group].uiEmoticonPackage!!.id <= 0) ItemViewType.titleType() else ItemViewType.listType()
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it alter what the adapter
     * shows.
     */
    fun getList(): ArrayList<UIEmoticonPackageWithEmoticon> {
        return items
    }

    fun getFootView(): View {
        return footView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        currentPosition = position
        when (getItemViewType(position)) {
            ItemViewType.titleType() -> {
                val vh = holder as TilteViewHolder
                val groupE = locateGroupE(position)
                val name = items[groupE.group].uiEmoticonPackage?.packName
                // Compared case-insensitively against the localized string; a null name never
                // matches and falls into the countdown branch.
                if (name.equals(activity.resources.getString(R.string.high_quality), true)) {
                    vh.moreText.visibility = View.GONE
                    vh.subtitleText.visibility = View.GONE
                    vh.titleText.visibility = View.VISIBLE
                    vh.titleText.text = name
                    vh.arrowImage.setImageResource(R.drawable.emoticon_back_right_icon)
                    vh.countDownLayout.visibility = View.GONE
                } else {
                    vh.moreText.visibility = View.VISIBLE
                    vh.subtitleText.visibility = View.VISIBLE
                    vh.titleText.visibility = View.GONE
                    vh.arrowImage.setImageResource(R.drawable.recommend_arrow_right_icon)
                    vh.subtitleText.text = activity.getString(R.string.anewcontentviewfragment_text1)
                    vh.moreText.text = name
                    vh.countDownLayout.visibility=View.VISIBLE
                    // Registers a listener that pushes each time value into this holder's
                    // countdown view, then starts the countdown.
                    CountDownUtil.getInstance().setListener {
                        vh.countDownView.setTime(it)
                    }.start()
                }
            }
            ItemViewType.footerType() -> {
                if (items.size > 0) {
                    (holder as FooterViewHolder).rootView.visibility = View.VISIBLE
                } else {
                    (holder as FooterViewHolder).rootView.visibility = View.GONE
                }
            }
            ItemViewType.listType() -> {
                val viewHolder = holder as ListViewHolder
                val cachedImageView = viewHolder.cachedImage
                val airoSticker: GroupE = locateGroupE(position)
                val airoPackageWithEmoticon = items[airoSticker.group]
                // The placeholder is set before any load because a recycled holder may still show
                // another package's banner.
                viewHolder.cachedImage.setImageDrawable(activity.resources.getDrawable(R.drawable.anewcontentviewfragment_emoticon_loading))
                val uri = airoPackageWithEmoticon.uiEmoticonPackage!!.bannerPath
                // The literal "favorite" as banner path selects a bundled drawable instead of a
                // download.
                if (uri.equals("favorite")) {
                    cachedImageView.setImageDrawable(activity.resources.getDrawable(R.drawable.m_newa_favorite))
                } else {
                    val downloadPath = ResPathUtil.getDownloadPath(uri)
                    // Loading is attempted only when the banner path resolves to a non-empty
                    // download path; otherwise the placeholder stays.
                    if (!TextUtils.isEmpty(downloadPath)) {
                        viewHolder.cachedImage.loadImage(downloadPath!!, R.drawable.anewcontentviewfragment_emoticon_loading) { isSuccess ->
                            if (!isSuccess) {
                                cachedImageView.setImageDrawable(activity.resources.getDrawable(R.drawable.anewcontentviewfragment_emoticon_loading))
                            } else {
                                // On success the view is tagged with the path it loaded; on
                                // failure the placeholder is restored.
                                cachedImageView.setTag(downloadPath)
                            }
                        }
                    }
                }
                var hasShowP = false
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    for (emoticon in airoPackageWithEmoticon.uiEmoticonBeans.orEmpty()) {
                        if (emoticon.needPayView && !DBManage.isPayedEmoticon(emoticon.resourceCode)) {
                            hasShowP = true
                            break
                        }
                    }
                }
                // The add button is hidden on every bind, so its click listener below only fires
                // if other code shows the button.
                viewHolder.actionButton.visibility = View.GONE
                // For this one exact package name, and for the favorite package, the title is left
                // blank.
                if (airoPackageWithEmoticon.uiEmoticonPackage!!.packName ==  "比特币") {
                    viewHolder.titleText.text = ""
                } else {
                    viewHolder.titleText.text = airoPackageWithEmoticon.uiEmoticonPackage!!.packName
                }
                if (uri.equals("favorite")) viewHolder.titleText.text = ""
                viewHolder.actionButton.setOnClickListener {
                    whatsAppListener?.onAddToWhatsApp(airoPackageWithEmoticon)
                }
            }
            ItemViewType.gridType() -> {
                val routineOrPornViewHolder = holder as GridViewHolder
                // Progress, failure and left-icon views are reset each bind so state from a
                // recycled row does not carry over.
                routineOrPornViewHolder.progressView.visibility = View.INVISIBLE
                routineOrPornViewHolder.failView.visibility = View.INVISIBLE
                routineOrPornViewHolder.leftIcon.visibility = View.GONE

                val airoSticker: GroupE = locateGroupE(position)
                val airoPackageWithEmoticon = items[airoSticker.group]
                val airoStickerBean = airoPackageWithEmoticon.uiEmoticonBeans!![airoSticker.child]
                // Recomputed on every bind: a sticker needs payment only when the user is not
                // premium and the resource code is not marked as advertised, so a change in either
                // shows at the next bind.
                airoStickerBean.needShowPay = !PhUtils.isPremium() && !DailyUtil.isAdvertised(airoStickerBean.resourceCode)
                //当前表情点击
                routineOrPornViewHolder.ssgifImage.setOnClickListener {
                    // The choice between pay and open is read when the tap happens, from the flag
                    // set on this bind.
                    if (airoStickerBean.needShowPay) {
                        recommendListener?.onPayClick(airoStickerBean)
                    } else {
                        recommendListener?.onEmoticonClick(airoStickerBean, routineOrPornViewHolder.ssgifImage)
                    }
                }

                routineOrPornViewHolder.overlayView.visibility = View.VISIBLE
                if (airoStickerBean.needShowPay) {
                    routineOrPornViewHolder.rightIcon.visibility = View.VISIBLE
                } else {
                    routineOrPornViewHolder.rightIcon.visibility = View.GONE
                }
                // The favorite flag on the bean is refreshed from the database on every bind.
                airoStickerBean.hasFavorate = DBManage.isFavorateEmoticon(airoStickerBean.resourceCode)
                routineOrPornViewHolder.titleText.visibility = View.GONE
                routineOrPornViewHolder.badgeView.visibility = View.INVISIBLE

                // The sticker's render cache key must be non-null; both cache lookups below derive
                // from it.
                val result = airoStickerBean.toSSRenderBean().cacheKey!!

                val jsonPath = SSRenderCachPathUtil.getCachePath(result, false, true, false, false, true)
                val frameMd5 = SSRenderCachPathUtil.getThumbCachePath(result)

                val manager = FileCacher.getInstance(EmoticonGifCache::class.java, activity, MCClientProvider.instance)

                // Both the frame key and the render path are looked up in the emoticon GIF file
                // cache; a null manager makes both results null.
                val cachedFrame = manager?.getFilePathFromCache(frameMd5)
                val cachedRender = manager?.getFilePathFromCache(jsonPath)

                // If either cached artifact exists the sticker is rendered locally and the label
                // is hidden, skipping any network preview.
                if (cachedFrame != null || cachedRender != null) {
                    routineOrPornViewHolder.labelText.visibility = View.GONE
                    routineOrPornViewHolder.ssgifImage.setImageResource(KUtil.getPublicBgRes(true, false))
                    SSRenderUtil.render(activity, routineOrPornViewHolder, airoStickerBean.toSSRenderBean(), null)
                } else if (StringUtils.isEmpty(airoStickerBean.previewPath)) {
                    routineOrPornViewHolder.labelText.visibility = View.GONE
                    routineOrPornViewHolder.ssgifImage.setImageResource(KUtil.getPublicBgRes(true, false))

                    SSRenderUtil.render(activity, routineOrPornViewHolder, airoStickerBean.toSSRenderBean(), null)
                } else {
                    // Only the preview branch shows the label; Fresco loads the key frame as a
                    // low-res image first and then the preview, reusing the old controller to
                    // avoid a new one per bind.
                    routineOrPornViewHolder.labelText.visibility = View.VISIBLE

                    val controller = Fresco.newDraweeControllerBuilder()
                            .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(airoStickerBean.keyFramePath)))
                            .setUri(Uri.parse(airoStickerBean.previewPath))
                            .setOldController(routineOrPornViewHolder.ssgifImage.controller)
                            .build()
                    routineOrPornViewHolder.ssgifImage.controller = controller
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        val itemView: View
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ItemViewType.footerType() -> {
                itemView = inflater.inflate(R.layout.recommend_footer_item, parent, false)
                // The footer view is stored before updateFootState runs, because that method reads
                // it through getFootView.
                setFootView(itemView)
                updateFootState(LoadingState.loadEnd, 0)
                viewHolder = FooterViewHolder(itemView)
            }
            ItemViewType.listType() -> {
                itemView = inflater.inflate(R.layout.recommend_list_item, parent, false)
                viewHolder = ListViewHolder(itemView)
            }
            ItemViewType.gridType() -> {
                itemView = inflater.inflate(R.layout.recommend_grid_item, parent, false)
                viewHolder = GridViewHolder(itemView)
            }
            ItemViewType.titleType() -> {
                itemView = inflater.inflate(R.layout.recommend_title_item, parent, false)
                viewHolder = TilteViewHolder(itemView)
            }
            else -> {
                // Unknown view types fall back to the grid layout and holder.
                itemView = inflater.inflate(R.layout.recommend_grid_item, parent, false)
                viewHolder = GridViewHolder(itemView)
            }
        }
        return viewHolder
    }

    fun setFootView(view: View) {
        this.footView = view
    }

    /**
     * 更新加载更多布局
     * @param loadingState 类型
     */
    fun updateFootState(loadingState: LoadingState, loadingTime: Int) {

        //刷新状态
        val progress = getFootView().findViewById<ProgressBar>(R.id.progress)
        //显示文字
        val text = getFootView().findViewById<TextView>(R.id.text)

        when (loadingState) {
            // The four listed states all give the same result: footer visible, progress bar and
            // text hidden. Any other state leaves the footer unchanged.
            LoadingState.hidLoading, LoadingState.loading, LoadingState.loadError, LoadingState.loadEnd -> {
                getFootView().visibility = View.VISIBLE
                progress.visibility = View.GONE
                text.text = activity.getString(R.string.default_tv_illustrate)
                text.visibility = View.GONE
            }
            else -> {}
        }
    }

    fun setRecommendListener(recommendListerner: SSRecommendListerner?) {
        this.recommendListener = recommendListerner
    }

    /**
     * Holds the package index and emoticon index; a child of -1 marks a package header, and -1 in
     * both marks a position that was not found.
     */
    class GroupE(var group: Int = -1, var child: Int = -1)

    fun setWhatsAppListener(whatsAppListerner: SSAdd2WhatsAppListerner?) {
        this.whatsAppListener = whatsAppListerner
    }

    /**
     * Replaces the contents in place, keeping the same list object returned by getList; since
     * positions are derived from items on each lookup, every mapping follows the new list as soon
     * as it is bound.
     */
    fun replaceItems(tList: List<UIEmoticonPackageWithEmoticon>) {
        items.clear()
        items.addAll(tList)
    }
}
