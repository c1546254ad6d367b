/*
 * Shows emoticon packages as one flat scrolling list in a RecyclerView: each package contributes a
 * header row followed by one grid cell per emoticon, and a single footer closes the list.
 * getItemCount and findGroupPosition walk `list` in the same order, so every adapter position maps
 * back to a (package index, emoticon index) pair. getItemViewType and onBindViewHolder use that
 * mapping to pick and fill title, banner, grid or footer rows. Grid cells decide paid state,
 * favorite state and how to render the image. Clicks go to the two listener fields, to login or
 * subscription screens, or to a background render of a whole package.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters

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
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.headportrait.R

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.ResPathUtil
import net.telrevan.aimee.cache.view.CachedImageView
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.emoticon.adapter.anewadapters.dailynews.DailyUtil
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.holder.FooterViewHolder
import net.telrevan.aimee.emoticon.holder.GridViewHolder
import net.telrevan.aimee.emoticon.holder.ListViewHolder
import net.telrevan.aimee.emoticon.holder.TilteViewHolder
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.LoadingState
import net.telrevan.aimee.emoticon.view.countdownview.CountDownUtil
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.threads.ThreadManager
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

/**
 * mContext is used both for resources and as the host for dialogs, toasts, login and subscription
 * screens, so it must be a live Activity.
 */
class SSRecommendAdapter(private val mContext: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data for the flattened positions; the setter is private so outside code can only
     * replace the contents through setList.
     */
    var list: ArrayList<UIEmoticonPackageWithEmoticon> = ArrayList()
        private set

    private var currentPosition = 0

    /**
     * Assigned only when a footer holder is created, so updateFootView must not run before the
     * first footer row has been inflated.
     */
    lateinit var footView: View

    var recommendListener: SSRecommendListerner? = null

    var whatsAppListener: SSAdd2WhatsAppListerner? = null

    /**
     * Replaces the contents in place without notifying the RecyclerView, so the caller has to
     * trigger a refresh afterwards.
     */
    fun setList(tList: List<UIEmoticonPackageWithEmoticon>) {
        list.clear()
        list.addAll(tList)
    }

    /**
     * Counts one row per package plus one per emoticon. For example, packages with 3 and 2
     * emoticons give 2 + 5 = 7 rows, plus one footer, for 8.
     */
    override fun getItemCount(): Int {
        var listCount = 0
        list.forEachIndexed { index, o ->
            listCount++
            if (o.uiEmoticonBeans != null && o.uiEmoticonBeans!!.isNotEmpty()) {
                o.uiEmoticonBeans!!.forEach {
                    listCount++
                }
            }
        }
       // The footer slot is added only when there is at least one row, so an empty list reports 0
       // items and shows no footer.
       return if(listCount>0){
            listCount+1
        }else{
            return listCount
        }
    }

    /**
     *  Title, List, Grid or FooterView
     */
    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer, so findGroupPosition is never asked about it.
        if (position == itemCount - 1) return ItemViewType.FOOTER
        val groupE = findGroupPosition(position)
        // A non-negative element index means the position falls on an emoticon rather than on a
        // package header.
        if (groupE.element >= 0) return ItemViewType.GRID //Grid
        val listData = list[groupE.group]
        // A header whose package id is positive is drawn as a banner row with an add button; any
        // other header is drawn as a plain title row.
        if (listData.uiEmoticonPackage!!.id > 0) return ItemViewType.LIST //List
        return ItemViewType.TITLE //Title
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        currentPosition = position
        when (getItemViewType(position)) {

            ItemViewType.TITLE -> {
                val titleHolder = holder as TilteViewHolder
                val groupE = findGroupPosition(position)
                val listData = list[groupE.group]
                var title = listData.uiEmoticonPackage?.packName
                // The recently-used pseudo package is recognised by its display name, compared
                // without case against the localized string, and gets its own banner with no
                // countdown.
                if (title.equals(mContext.resources.getString(R.string.emoticons_recentlyused), true)) {
                    titleHolder.packTitle.visibility = View.GONE
                    titleHolder.latestTitle.visibility = View.GONE
                    titleHolder.recentTitle.visibility = View.VISIBLE
                    titleHolder.recentTitle.text = title
                    titleHolder.bannerImage.setImageResource(R.drawable.recent_banne)
                    titleHolder.countDownLayout.visibility = View.GONE
                } else {
                    titleHolder.packTitle.visibility = View.VISIBLE
                    titleHolder.latestTitle.visibility = View.VISIBLE
                    titleHolder.recentTitle.visibility = View.GONE
                    titleHolder.bannerImage.setImageResource(R.drawable.new_banner)
                    titleHolder.latestTitle.text = mContext.getString(R.string.emoticons_categories_latest1)
                    titleHolder.packTitle.text = title
                    titleHolder.countDownLayout.visibility = View.VISIBLE
                    // Registers a listener on the shared CountDownUtil instance that pushes each
                    // tick into this holder's countdown view, then starts the countdown.
                    CountDownUtil.getInstance().setListener {
                        setCountDownTime(titleHolder, it)
                    }.start()
                }
            }

            ItemViewType.LIST -> {
                val headHolder = holder as ListViewHolder
                val bannerImg = headHolder.bannerImage
                val groupE = findGroupPosition(position)
                val headList = list[groupE.group]

                // Resets the banner to the default picture first, because holders are recycled and
                // could otherwise keep the previous package's banner while the new one loads.
                headHolder.bannerImage.setImageDrawable(mContext.resources.getDrawable(R.drawable.emoticos_home_default_diagram))
                // A bannerPath of "favorite" marks the favorites package: it uses a bundled banner
                // instead of a downloaded one, and its name is blanked below.
                if ("favorite".equals(headList.uiEmoticonPackage!!.bannerPath)) {
                    bannerImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.whatsapp_banner))
                } else {
                    val cachePath = ResPathUtil.getDownloadPath(headList.uiEmoticonPackage!!.bannerPath)
                    if (!TextUtils.isEmpty(cachePath)) {
                        headHolder.bannerImage.load(cachePath!!, R.drawable.emoticos_home_default_diagram) { load ->
                            setBannerImage(bannerImg, cachePath, load)
                        }
                    }
                }

                // 判断此表情包是否可以插入whatsApp里面
                var canAddedToWhatsApp = false
                // Subscribers can always add the package. Otherwise a single emoticon that needs
                // payment and is not free today blocks it. A null emoticon list makes `any` yield
                // null, so it falls through to true.
                canAddedToWhatsApp = when {
                    GoogleSubscriptionUtil.isSubscribed() -> true
                    headList.uiEmoticonBeans?.any { it.needPayView && !DailyUtil.isDailyFree(it.resourceCode) } == true -> false
                    else -> true
                }

                headHolder.nameText.text = headList.uiEmoticonPackage!!.packName
                if ("favorite".equals(headList.uiEmoticonPackage!!.bannerPath)) {
                    headHolder.nameText.text = ""
                }
                // The flag is computed at bind time and captured by the listener, so it stays as
                // it was at the last bind until the row is bound again.
                headHolder.addButton.setOnClickListener {
                    onWhatsAppClick(canAddedToWhatsApp, headList, it)
                }
            }

            ItemViewType.GRID -> {
                val gridHolder = holder as GridViewHolder
                // Both icons are hidden on every bind so a recycled cell does not carry them over
                // from another emoticon.
                gridHolder.cornerIcon.visibility = View.INVISIBLE
                gridHolder.bottomIcon.visibility = View.INVISIBLE
                val groupE = findGroupPosition(position)
                val gridList = list[groupE.group]
                val gridData = gridList.uiEmoticonBeans!![groupE.element]
                if (gridData == null) {
                    return
                }
                JumpUtil.printLog("1111")
                // Worked case: needPayView true, not bought, no subscription and not free today
                // gives true. Any one of those checks passing gives false. The result is stored on
                // the bean and read again by onEmoticonClick.
                gridData.needShowPay = if (!gridData.needPayView ||
                        DBManage.isPayedEmoticon(gridData.resourceCode) ||
                        GoogleSubscriptionUtil.isSubscribed() ||
                        DailyUtil.isDailyFree(gridData.resourceCode)) false else {
                    true
                }

                // 表情点击事件 可跳转支付界面
                gridHolder.gifView.setOnClickListener {
                    onEmoticonClick(gridData, gridHolder, it)
                }

                gridHolder.contentLayout.visibility = View.VISIBLE
                if (gridData.needShowPay) {
                    gridHolder.payIcon.visibility = View.VISIBLE
                    gridHolder.favoriteView.visibility = View.INVISIBLE
                } else {
                    gridHolder.payIcon.visibility = View.GONE
                    gridHolder.favoriteView.visibility = View.VISIBLE
                    VersionUtil.adaptView(gridHolder.favoriteView)
                }
                // Favorite state is reloaded from the database on each bind, so the button
                // reflects changes made elsewhere.
                gridData.hasFavorate = DBManage.isFavorateEmoticon(gridData.resourceCode)
                setupFavoriteButton(gridHolder.favoriteView, gridData)
                gridHolder.hintText.visibility = View.GONE
                gridHolder.maskView.visibility = View.INVISIBLE

                // 动态加载
                val ssRenderBean = gridData.toSSRenderBean()
                val uniqueKey = ssRenderBean.uniqueKey!!

                // Looks up two cached files for the emoticon: the render-cache path and the
                // original static image. Either one being present allows a direct local render.
                val staticPath = SSRenderCachPathUtil.getRenderCachePath(uniqueKey, false, true, false, false, true)

                val origialStaticImagePath = SSRenderCachPathUtil.getStaticImagePath(uniqueKey)

                val gifCacher = FileCacher.getInstance(EmoticonGifCache::class.java, mContext, MCClientProvider.instance)
                val cachePath2 = gifCacher?.getFilePathFromCache(origialStaticImagePath)
                val cachePath = gifCacher?.getFilePathFromCache(staticPath)
                val bean = gridData
                // 缓存中有封面或静态图时直接渲染，否则用fresco加载预览
                if (cachePath != null || cachePath2 != null) {
                    gridHolder.previewMark.visibility = View.GONE
                    SSRenderUtil.render(mContext, gridHolder, gridData.toSSRenderBean(), null)
                } else {
                    if (StringUtils.isEmpty(bean.previewPath)) {
                        gridHolder.previewMark.visibility = View.GONE
                        SSRenderUtil.render(mContext, gridHolder, gridData.toSSRenderBean(), null)
                    } else {
                        gridHolder.previewMark.visibility = View.VISIBLE
                        // Builds a Fresco controller that shows the key frame as the
                        // low-resolution image until the preview loads. Passing the old controller
                        // lets Fresco reuse it for the recycled view.
                        val controller = Fresco.newDraweeControllerBuilder()
                                .setLowResImageRequest(ImageRequest.fromUri(Uri.parse("https://resource.emoticon.example/" + bean.keyFramePath)))
                                .setUri(Uri.parse("https://resource.emoticon.example/" + bean.previewPath))
                                .setOldController(gridHolder.gifView.getController())
                                .build()

                        gridHolder.gifView.controller = controller
                    }
                }
            }

            ItemViewType.FOOTER -> {
                val footholder = holder as FooterViewHolder
                // The footer is hidden when there is no package, even if a footer holder was
                // created earlier.
                if (list.isNotEmpty()) {
                    footholder.footerLayout.visibility = View.VISIBLE
                } else {
                    footholder.footerLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Bind FooterView
     */
    fun updateFootView(state: LoadingState, price: Int) {
        val pbLoading = footView.findViewById<View>(com.facebook.R.id.progress_bar) as ProgressBar
        val tvLoadText = footView.findViewById<View>(R.id.load_content) as TextView
        when (state) {
            LoadingState.loading -> {
                footView.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                tvLoadText.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                tvLoadText.visibility = View.GONE
            }
            LoadingState.loadEnd -> {
                footView.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                tvLoadText.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                tvLoadText.visibility = View.GONE
            }
            LoadingState.loadError -> {
                footView.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                tvLoadText.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                tvLoadText.visibility = View.GONE
            }
            LoadingState.hidLoading -> {
                footView.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                tvLoadText.text = mContext.getString(R.string.loadingpacks_inothercats_over)
                tvLoadText.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        when {
            type == ItemViewType.FOOTER -> {
                // Every footer inflation overwrites footView, so updateFootView always acts on the
                // most recently created footer view.
                footView = layoutInflater.inflate(R.layout.emoticon_footer_item, parent, false)
                updateFootView(LoadingState.loadEnd, 0)
                return FooterViewHolder(footView)
            }
            type == ItemViewType.TITLE -> {
                val view = layoutInflater.inflate(R.layout.emoticon_title_item, parent, false)
                return TilteViewHolder(view)
            }
            type == ItemViewType.LIST -> {
                val view = layoutInflater.inflate(R.layout.emoticon_list_item, parent, false)
                return ListViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.emoticon_grid_item, parent, false)
                return GridViewHolder(view)
            }
        }
    }

    /**
     * Walks packages and their emoticons in the same order as getItemCount. With packages of 3 and
     * 2 emoticons, position 0 gives (0, -1), position 2 gives (0, 1), position 4 gives (1, -1) and
     * position 5 gives (1, 0). A position past the end gives (-1, -1).
     */
    private fun findGroupPosition(position: Int): GroupE {
        var realPosition = position
        val groupE = GroupE()
        var listCount = -1

        list.forEachIndexed { index, o ->
            listCount++
            //Here is not hava uiEmoticonBeans
            if (listCount == realPosition) {
                groupE.group = index
                groupE.element = -1
                // This return leaves findGroupPosition itself, not only the lambda, because
                // forEachIndexed is inline.
                return groupE
            } else {
                if (o.uiEmoticonBeans != null && o.uiEmoticonBeans!!.isNotEmpty()) {
                    o.uiEmoticonBeans!!.forEachIndexed { i, one ->
                        listCount++
                        if (listCount == realPosition) {
                            groupE.group = index
                            groupE.element = i
                            return groupE
                        }
                    }
                }
            }
        }
        return groupE
    }

    /**
     * Result of findGroupPosition; element -1 marks the package header row rather than an
     * emoticon.
     */
    class GroupE {
        var group = -1  //uiEmoticonPackage 数据下标
        var element = -1 //uiEmoticonBeans 数据下标
    }


    /**
     * 1.设置FavoriteButton状态
     */
    private fun setupFavoriteButton(favoriteButton: View, item: UIEmoticonBean) {
        // The button's selected flag doubles as the current favorite state that onFavoriteClick
        // reads to choose between removing and adding.
        favoriteButton.isEnabled = true
        favoriteButton.isSelected = item.hasFavorate
        val resId = item.resourceCode
        favoriteButton.setOnClickListener {
            onFavoriteClick(favoriteButton, resId, item, it)
        }
    }

    /**
     * Removing a favorite needs no login. Adding one requires the stored isLogin flag, or else
     * opens login and adds the favorite only after a successful login. A failed login leaves the
     * button unchanged.
     */
    private fun onFavoriteClick(favoriteButton: View, resId: String, item: UIEmoticonBean, respView: View) {
        if (favoriteButton.isSelected) {
            EventManager.logEvent(EventTypes.Emoticon_Like_Cancel, resId)
            SSDataProvider.removeFavorite(mContext, resId)
            favoriteButton.isSelected = false
            item.hasFavorate = false
            SystemBlackToast(mContext, mContext.getString(com.raltanor.headportrait.R.string.prompt_removed_favourite))
        } else {
            val isLogined = SharedPreferencesManager.getInstance().getBoolean("isLogin")
            if (isLogined!!) {
                EventManager.logEvent(EventTypes.Emoticon_Like, resId)
                addFavorite(item, favoriteButton)
            } else {
                SSLoginActUtil.goLogin(mContext, object : SSLoginUtil.SSLoginListerner {
                    override fun onSuccess() {
                        addFavorite(item, favoriteButton)
                    }

                    override fun onFail(resultCode: Int) {
                    }
                })
            }
        }
    }

    /**
     * 2.收藏表情 刷新界面状态
     */
    private fun addFavorite(item: UIEmoticonBean, favoriteButton: View) {
        // A false result is treated as the favorites limit being reached, so the user is sent to
        // the subscription screen instead of the button being selected.
        val result = SSDataProvider.addFavorite(mContext, item.toFavBean())
        if (result) {
            favoriteButton.isSelected = true
            item.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(com.raltanor.headportrait.R.string.emoticons_addfavorite))
        } else {
            SystemBlackToast(mContext, "${mContext.resources.getString(com.raltanor.headportrait.R.string.favorite_stickers_reach_limit)}")
            SubscriptionActivity.launch(mContext)
        }
    }

    private fun setCountDownTime(holder: TilteViewHolder, time: CountDownUtil.CountDownTime) {
        holder.countDownView.setTime(time)
    }

    /**
     * Called with the banner load result: a failed load falls back to the default picture, and a
     * successful one tags the view with the path that was loaded.
     */
    private fun setBannerImage(bannerImg: CachedImageView, cachePath: String?, load: Boolean) {
        if (!load) {
            bannerImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.emoticos_home_default_diagram))
        } else {
            bannerImg.tag = cachePath
        }
    }

    /**
     * The package is rendered off the main thread. A one-element array serves as a mutable success
     * counter shared by all render callbacks of this click.
     */
    private fun onWhatsAppClick(canAddedToWhatsApp: Boolean, listData: UIEmoticonPackageWithEmoticon?, it: View) {
        if (canAddedToWhatsApp) {
            val sucNumber = intArrayOf(0)
            // 异步 渲染
            Thread {
                renderAllEmoticons(listData, this, sucNumber)
            }.start()
        } else {
            SubscriptionActivity.launch(mContext)
        }
    }

    /**
     * Shows the loading dialog on the main thread, renders every emoticon of the package and
     * counts successes. Only when all of them succeed is whatsAppListener called and the list
     * refreshed. One failure hides the loading dialog, and the count then never reaches the total,
     * so with 4 emoticons and 1 failure the listener is never called.
     */
    private fun renderAllEmoticons(listData: UIEmoticonPackageWithEmoticon?, adapter: SSRecommendAdapter, sucNumber: IntArray) {
        ThreadManager.getMainHandler().post {
            adapter.showLoadingDialog()
        }
        // A package with no emoticons just closes the loading dialog; this is the only path here
        // that hides it without a render having failed.
        if (listData!!.uiEmoticonBeans.isNullOrEmpty()) {
            ThreadManager.getMainHandler().post {
                UIUtil.getInstance().hideLoading()
            }
            return
        }
        for (index in listData.uiEmoticonBeans!!.indices) {
            val emot = listData.uiEmoticonBeans!![index]
            SSRenderUtil.render(adapter.mContext, null, emot.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(path: String) {
                    sucNumber[0]++
                    // 分享去 whatapp
                    if (sucNumber[0] == listData.uiEmoticonBeans!!.size) {
                        adapter.whatsAppListener?.onAdd2WhatsApp(listData)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onRenderFail() {
                    ThreadManager.getMainHandler().post {
                        UIUtil.getInstance().hideLoading()
                    }
                }
            })
        }
    }

    private fun showLoadingDialog() {
        UIUtil.getInstance().showLoading(mContext, null)
    }

    /**
     * Relies on needShowPay having been set during the last bind of this cell: paid items go to
     * onPayClick and the rest to onItemClick together with the image view.
     */
    private fun onEmoticonClick(gridData: UIEmoticonBean, gridHolder: GridViewHolder, it: View) {
        if (gridData.needShowPay) {
            this.recommendListener?.onPayClick(gridData)
        } else {
            this.recommendListener?.onItemClick(gridData, gridHolder.gifView)
        }
    }

}
