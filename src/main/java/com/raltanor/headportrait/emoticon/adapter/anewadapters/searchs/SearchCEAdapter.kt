/*
 * Drives a RecyclerView of search results. Row 0 is a header with hot words, a head-count chooser
 * and an empty-search panel, and every later row shows itemList[position-1] as either a cartoon or
 * an emoticon cell. The type chosen in getItemViewType decides which holder onCreateViewHolder
 * builds and which branch of onBindViewHolder fills it. isFavorite and removeFavorite pick their
 * favorites store by the same resourceTypeId/hasGif test. Binding decides whether an item needs
 * payment, loads its preview through a local render or a network URL, and sends clicks out through
 * SearchCEListerner. Favorite taps go from bindFavoriteClick to onFavoriteClick, which calls
 * removeFavorite or addFavorite and keeps the button's selected state and the bean's hasFavorate
 * flag in step.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs

import com.raltanor.headportrait.emoticon.listenerinterface.OnHotWordsChangeListerner
import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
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
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aanewrequest.SSConstantsInfo
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.data.MCClientProvider
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.fragment.HomeCGHotwordsView
import com.raltanor.headportrait.emoticon.holder.GV_Cartoon_Holder
import com.raltanor.headportrait.emoticon.holder.GV_Emotion_Holder
import com.raltanor.headportrait.emoticon.view.HeadCountChooseViewAllSearch
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.KUtil
import com.raltanor.headportrait.utils.VersionUtil
import com.raltanor.renderutils.SSRenderCachPathUtil
import com.raltanor.renderutils.SSRenderUtil
import com.raltanor.renderutils.SSRenderUtil.SSRenderUtilListener
import org.jcodec.common.StringUtils

/**
 * mContext is kept as activity and used for resources, toasts, the favorites store and render
 * calls. list is held by reference, so the caller's later edits to it show up after a notify.
 */
class SearchCEAdapter(mContext: Activity, curPCount: String, list: ArrayList<UIRandomCaricatureBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val activity: Activity = mContext
    private var curPageCount: String = curPCount
    private var itemList: ArrayList<UIRandomCaricatureBean> = list
    /**
     * While null, keyword and item clicks are dropped, but the head-count callback in the header
     * needs it to be set.
     */
    private var listener: SearchCEListerner? = null
    /**
     * Read only when row 0 is bound, so a change shows only after that row is bound again.
     */
    private var headCountVisible: Boolean = false
    private var codes = ArrayList<String>()

    override fun getItemCount(): Int {
        // Row 0 is always the header, so the count is the item count plus one. An empty list still
        // gives the single header row, and 3 items give 4 rows.
        return if (itemList.size==0)1 else itemList.size+1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position==0 -> {
                ItemViewType.instance.keyWordsType()
            }
            // Rows after the header map to itemList[position-1]. A resourceTypeId of 1 or any GIF
            // gives the cartoon cell; everything else, for example type 2 without a GIF, gives the
            // emoticon cell.
            itemList.get(position-1).resourceTypeId==1 || itemList.get(position-1).hasGif ==true -> {
                ItemViewType.instance.cartoonType()
            }
            else -> {
                ItemViewType.instance.emotionType()
            }
        }
    }


    /**
     * 表情收藏部分代码
     */
    fun isFavorite(itemBean: UIRandomCaricatureBean): Boolean {
        // Adds the bean to the cartoon or emoticon favorites, picked by the same test as
        // getItemViewType, and returns the store's result rather than only checking it.
        // addFavorite treats false as the favorites limit being reached.
        return when {
            itemBean.resourceTypeId==1 || itemBean.hasGif ==true -> {
                return SSDataProvider.instance.addFavoriteCartoon(activity,itemBean.toUICartoonBean().toFavBean())
            }
            else -> {
                return SSDataProvider.instance.addFavoriteEmoticon(activity,itemBean.toUIEmoticonBean().toFavBean())
            }
        }
    }

    /**
     * 添加表情
     */
    private fun addFavorite(bean: UIRandomCaricatureBean, view: View, position: Int) {
        var needPay = !GoogleSubscriptionUtil.checkPhoneState() && bean.needPayView
        // A true result marks the button and the bean as favorited. False opens the premium page
        // with source "add_favorite" and shows the limit message that matches the item kind.
        if (isFavorite(bean)) {
            view.isSelected = true
            bean.hasFavorate = true

            SystemBlackToast(activity,activity.getString(R.string.emoticons_addfavorite))

        } else {
            // Non-cartoon, non-GIF items get the stickers limit text; all others get the
            // caricatures limit text.
            var msgStrId: Int = if (bean.resourceTypeId != 1 && bean.hasGif==false){
                R.string.favorite_stickers_reach_limit
            }else{
                R.string.favorite_caricatures_reach_limit
            }

            PhUtils.showPremiumPage(activity,"add_favorite")
            SystemBlackToast(activity, activity.resources.getString(msgStrId))
        }
    }


    /**
     * 改变UI显示，是否切换收藏按钮，判断表情是否收藏
     */
    private fun bindFavoriteClick(btnView: View, itemBean: UIRandomCaricatureBean, position: Int, needPay: Boolean) {

        // Runs on every bind, so a recycled button's selected state and click handler always match
        // the bean now in this cell.
        btnView.isEnabled = true
        btnView.isSelected = itemBean.hasFavorate
        // Captured at bind time and sent as the parameter of the like and unlike analytics events.
        val tagCode = itemBean.resourceCode
        btnView.setOnClickListener {
            onFavoriteClick(btnView,tagCode,this,itemBean,position,it)
        }
    }

    companion object {
        /**
         * 处理添加收藏按钮点击的回调
         */
        private fun onFavoriteClick(
            btnView: View,
            tagCode: String?,
            searchCEAdapter: SearchCEAdapter,
            itemBean : UIRandomCaricatureBean,
            position:Int,
            viewUnLock: View?
        ) {
            // The button's selected state decides the direction, not the database. That state was
            // set from hasFavorate during binding.
            if (btnView.isSelected) {
                // Both analytics pipelines receive the same event with the same resource code.
                FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, tagCode)
                EventManager.getInstance().logEvent(EventTypes.Emoticon_Like_Cancel, tagCode)
                //如果已经收藏的表情
                //取消表情收藏
                searchCEAdapter.removeFavorite(itemBean)
                btnView.isSelected = false
                itemBean.hasFavorate = false
                SystemBlackToast(searchCEAdapter.activity, searchCEAdapter.activity.getString(R.string.prompt_removed_favourite))
            } else {
                // Adding needs the "isLogin" preference to be true. Otherwise the tap does
                // nothing: no event, no toast and no state change.
                val login = SharedPreferencesManager.getInstance().getBoolean2("isLogin")
                if (login) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like, tagCode)
                    EventManager.getInstance().logEvent(EventTypes.Emoticon_Like, tagCode)
                    //如果未收藏的表情
                    //添加表情收藏
                    searchCEAdapter.addFavorite(itemBean, btnView, position)
                }
            }
        }

        private fun onKeywordClick(searchCEAdapter: SearchCEAdapter, hotword: String) {
            // Hot-word taps go straight to the listener and are dropped while none is set.
            if (searchCEAdapter.listener != null)
                searchCEAdapter!!.listener!!.onKeywordClicked(hotword)
        }

        private fun onCartoonItemClick(
            searchCEAdapter: SearchCEAdapter,
            needPay: Boolean,
            itemBean: UIRandomCaricatureBean,
            gridViewHolder : GV_Cartoon_Holder,
            view: View?
        ) {
            if (searchCEAdapter.listener != null) {
                // needPay was fixed when the cell was bound, so a purchase or ad view after
                // binding only changes the routing once the row is bound again.
                if (needPay)searchCEAdapter.listener!!.onLockedItemClick(itemBean,gridViewHolder.ssgifImage)
                else searchCEAdapter.listener!!.onItemClick(itemBean,gridViewHolder.ssgifImage)
            }
        }

        private fun onEmotionItemClick(
            searchCEAdapter: SearchCEAdapter,
            needPay: Boolean,
            itemBean: UIRandomCaricatureBean,
            gridViewHolder : GV_Emotion_Holder,
            view: View?
        ) {
            if (searchCEAdapter.listener != null) {
                // Same routing as the cartoon case, passing the emoticon cell's image view.
                if (needPay)searchCEAdapter.listener!!.onLockedItemClick(itemBean,gridViewHolder.ssgifImage)
                else searchCEAdapter.listener!!.onItemClick(itemBean,gridViewHolder.ssgifImage)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position, so the cast in each branch matches the holder
        // onCreateViewHolder made for that type.
        val viewType = getItemViewType(position)
        when(viewType){
            ItemViewType.instance.keyWordsType() ->{
                holder as KeyWordsHolder
                // The header's listeners are reassigned on every bind, replacing any set by an
                // earlier bind.
                holder.getHotWordsView().listerner = OnHotWordsChangeListerner {
                    onKeywordClick(this, it)
                }
                holder.getHotWordsView().attachActivity(activity)
                holder.getHeadCountChooseView().initView()
                holder.getHeadCountChooseView().setListerner(object : HeadCountChooseViewAllSearch.HeadChangedListerner{
                    override fun onHeadChanged(headCountType: String) {
                        // An empty head-count type sets appType to "6" and any other value sets
                        // "1", before the change is passed on.
                        if (StringUtils.isEmpty(headCountType)){
                            CrashApplicationLike.getInstance().appType = "6"
                        }else{
                            CrashApplicationLike.getInstance().appType = "1"
                        }
                        // getListener() is dereferenced with !!, so a listener must be set before
                        // the user can change the head count.
                        getListener()!!.onHeadChanged(headCountType)
                    }
                })
                // The empty-search panel follows headCountVisible as it was when this row was
                // bound.
                if (headCountVisible){
                    holder.getEmptySearchLayout().visibility= View.VISIBLE
                }else{
                    holder.getEmptySearchLayout().visibility= View.GONE
                }
            }

            ItemViewType.instance.cartoonType() ->{
                holder as GV_Cartoon_Holder
                // Skip the header row: adapter position 1 is itemList[0].
                val pos = position-1
                var mUIRandomCaricatureBean = itemList.get(pos)
                var favorite = false
                // Reset because a recycled holder may still show the progress or fail view from
                // its previous item.
                holder.progressView.visibility = View.INVISIBLE
                holder.failView.visibility = View.INVISIBLE
                if (mUIRandomCaricatureBean.resourceTypeId == 1) {

                }
                // Payment is needed only when subscriptions are available, checkPhoneState() is
                // false, the bean has needPayView set and no ad has been viewed for its
                // resourceCode. For example, a flagged item whose ad was viewed is free.
                var needPay = GoogleSubscriptionUtil.isSubscriptionAvailable(activity) &&
                        !GoogleSubscriptionUtil.checkPhoneState() && mUIRandomCaricatureBean.needPayView &&!DailyUtil.isAdViewed(mUIRandomCaricatureBean.resourceCode)
                //隐藏标题，显示内容区域
                holder.labelText.visibility = View.GONE
                holder.contentLayout.visibility = View.VISIBLE
                // Always true here, since the cartoon type is chosen by this same condition.
                if ( mUIRandomCaricatureBean.resourceTypeId==1 || mUIRandomCaricatureBean.hasGif==true){
                    holder.cartoonView.visibility = View.VISIBLE
                    holder.firstIcon.visibility = View.VISIBLE
                }
                // The bottom bar shows only for GIF items and is hidden otherwise, so a recycled
                // cell doesn't keep it.
                if (mUIRandomCaricatureBean.hasGif==true) holder.bottomLayout.visibility = View.VISIBLE
                else holder.bottomLayout.visibility=View.GONE

                if ( mUIRandomCaricatureBean.resourceTypeId==1 || mUIRandomCaricatureBean.hasGif==true){
                    VersionUtil.applyRippleBackground(holder.firstIcon)
                    holder.thirdIcon.visibility = View.INVISIBLE
                    holder.secondIcon.visibility = View.GONE
                    // secondIcon is hidden first and shown again only for paid items, so a
                    // recycled cell never carries it over.
                    if (needPay) {
                        holder.secondIcon.visibility = View.VISIBLE
                    }
                    // The bean and needPay are captured here and passed to onCartoonItemClick on
                    // each tap.
                    holder.ssgifImage.setOnClickListener {
                        onCartoonItemClick(this,needPay,mUIRandomCaricatureBean,holder, it)
                    }
                }

                val isFree = !GoogleSubscriptionUtil.checkPhoneState()
                val ssRenderBean = mUIRandomCaricatureBean.toSSRenderBean()
                // Same as renderType == 1 || isMirrored. For any other bean, favorite stays false
                // and no image is loaded in this bind.
                if (!(ssRenderBean.renderType != 1 && !ssRenderBean.isMirrored)) {
                    favorite = DBManage.getInstance().isFavorateCartoon(mUIRandomCaricatureBean.resourceCode!!)

                    // GIFs are cached under their source name and other items under the preview
                    // path. A null key throws at the !! below.
                    val key = if (mUIRandomCaricatureBean.hasGif) ssRenderBean.sourceName else ssRenderBean.previewPath
                    val cachePath = SSRenderCachPathUtil.buildCachePath(key!!, true, false, false, isFree,true)
                    val smallKey = SSRenderCachPathUtil.getThumbnailName(key)
                    // The full render path and its thumbnail name are both looked up in the same
                    // EmoticonGifCache.
                    val thumbCach = FileCacher.getInstance(EmoticonGifCache::class.java, activity, MCClientProvider.instance)
                    val kecnk = thumbCach?.getFilePathFromCache(smallKey)
                    val nekck = thumbCach?.getFilePathFromCache(cachePath)

                    // Only when neither the thumbnail nor the full render is cached does the item
                    // load from the network or render from scratch.
                    if (kecnk == null && nekck == null) {
                        //无缓存
                        if (StringUtils.isEmpty(mUIRandomCaricatureBean.previewPath)) {
                            // With no preview URL, a placeholder is shown and the GIF is rendered
                            // locally. A successful render stores its path on the bean as
                            // myRenderPath.
                            holder.ssgifImage.setImageDrawable(activity.resources.getDrawable(KUtil.getPublicBgRes(false, false)))
                            SSRenderUtil.instance.renderGifOnce(activity, holder, ssRenderBean, object : SSRenderUtilListener {
                                override fun onRenderSuc(path: String) {
                                    mUIRandomCaricatureBean.myRenderPath = path
                                }

                                // On failure the placeholder stays in place.
                                override fun onRenderFail() {

                                }
                            }, isFree)
                        } else {
                            // The low-res and the final request both use the base URL plus
                            // previewPath. Passing the old controller lets Fresco reuse it for the
                            // recycled view.
                            val imagelowRquest = ImageRequest.fromUri(Uri.parse(SSConstantsInfo.getBaseUrl() + mUIRandomCaricatureBean.previewPath))
                            val controller = Fresco.newDraweeControllerBuilder()
                                    .setLowResImageRequest(imagelowRquest)
                                    .setUri(Uri.parse(SSConstantsInfo.getBaseUrl() + mUIRandomCaricatureBean.previewPath))
                                    .setOldController(holder.ssgifImage.getController()).build()
                            holder.ssgifImage.setController(controller)
                        }
                    } else {
                        //有缓存
                        holder.ssgifImage.setImageDrawable(activity.resources.getDrawable(KUtil.getPublicBgRes(false, false)))
                        // With either file cached, the placeholder is shown and renderGifOnce is
                        // called, the same way as in the no-URL case.
                        SSRenderUtil.instance.renderGifOnce(activity, holder, ssRenderBean, object : SSRenderUtilListener {
                            override fun onRenderSuc(path: String) {
                                mUIRandomCaricatureBean.myRenderPath = path
                            }

                            override fun onRenderFail() {
                            }
                        }, isFree)
                    }
                }

                // Written back on every bind, so hasFavorate, which the favorite button reads,
                // matches the database. It is false when the render-type test failed.
                mUIRandomCaricatureBean.hasFavorate = favorite
                // The button is bound even when the image branch above was skipped.
                bindFavoriteClick(holder.firstIcon, mUIRandomCaricatureBean, pos, needPay)
            }

            ItemViewType.instance.emotionType() ->{
                holder as GV_Emotion_Holder
                // Same header offset as the cartoon branch.
                val pos = position - 1
                var mUIRandomCaricatureBean = itemList.get(pos)
                var favorite = false
                holder.progressView.visibility = View.INVISIBLE
                holder.failView.visibility = View.INVISIBLE
                if (mUIRandomCaricatureBean.resourceTypeId == 2) {

                }
                // Same payment rule as for cartoon cells.
                var needPay = GoogleSubscriptionUtil.isSubscriptionAvailable(activity) &&
                        !GoogleSubscriptionUtil.checkPhoneState() && mUIRandomCaricatureBean.needPayView &&!DailyUtil.isAdViewed(mUIRandomCaricatureBean.resourceCode)
                //隐藏标题，显示内容区域
                holder.labelText.visibility = View.GONE
                holder.contentLayout.visibility = View.VISIBLE
                // Only resourceTypeId 2 shows the square frame and the favorite icon, and only it
                // gets an image click handler.
                if (mUIRandomCaricatureBean.resourceTypeId==2) {
                    holder.squareView.visibility = View.VISIBLE
                    holder.firstIcon.visibility = View.VISIBLE
                }
                if (mUIRandomCaricatureBean.resourceTypeId==2){
                    VersionUtil.applyRippleBackground(holder.firstIcon)
                    holder.thirdIcon.visibility = View.INVISIBLE
                    holder.secondIcon.visibility = View.GONE
                    if (needPay) {
                        holder.secondIcon.visibility = View.VISIBLE
                    }
                    holder.ssgifImage.setOnClickListener {
                        onEmotionItemClick(this,needPay,mUIRandomCaricatureBean,holder, it)
                    }
                }

                val isFree = !GoogleSubscriptionUtil.checkPhoneState()
                val ssRenderBean = mUIRandomCaricatureBean.toSSRenderBean()
                // Same as renderType == 2. Only then is the favorite state read and a preview
                // loaded.
                if (!(ssRenderBean.renderType != 2 )) {
                    favorite = DBManage.getInstance().isFavorateEmoticon(mUIRandomCaricatureBean.resourceCode!!)

                    // Both the full cache path and its thumbnail name are derived from the preview
                    // path.
                    val key = ssRenderBean.previewPath
                    val cachePath = SSRenderCachPathUtil.buildCachePath(key!!, false, true, false, false,true)
                    val smallKey = SSRenderCachPathUtil.getThumbnailName(key)
                    val thumbCach = FileCacher.getInstance(EmoticonGifCache::class.java, activity, MCClientProvider.instance)
                    val kecnk = thumbCach?.getFilePathFromCache(smallKey)
                    val nekck = thumbCach?.getFilePathFromCache(cachePath)

                    if (kecnk == null && nekck == null) {
                        //无缓存
                        if (StringUtils.isEmpty(mUIRandomCaricatureBean.previewPath)) {
                            // secondaryText is shown only when the preview comes from the network;
                            // local previews hide it.
                            holder.secondaryText.visibility = View.GONE
                            holder.ssgifImage.setImageDrawable((activity.resources.getDrawable(KUtil.getPublicBgRes(true, false))))
                            // Rendered with no listener, so unlike cartoons no render path is
                            // stored on the bean.
                            SSRenderUtil.instance.renderStaticPreview(activity, holder, ssRenderBean, null)
                           } else {
                            holder.secondaryText.visibility = View.VISIBLE

                            // The low-res request loads the key frame first, then the full
                            // preview. Both paths are relative to the base URL.
                            val imagelowRquest = ImageRequest.fromUri(Uri.parse(SSConstantsInfo.getBaseUrl() + mUIRandomCaricatureBean.keyFramePath))
                            val controller = Fresco.newDraweeControllerBuilder()
                                    .setLowResImageRequest(imagelowRquest)
                                    .setUri(Uri.parse(SSConstantsInfo.getBaseUrl() + mUIRandomCaricatureBean.previewPath))
                                    .setOldController(holder.ssgifImage.getController()).build()
                            holder.ssgifImage.setController(controller)
                        }
                    } else {
                        //有缓存
                        holder.secondaryText.visibility = View.GONE
                        // A cached preview is still drawn through renderStaticPreview over the
                        // placeholder.
                        holder.ssgifImage.setImageDrawable(activity.resources.getDrawable(KUtil.getPublicBgRes(true, false)))
                        SSRenderUtil.instance.renderStaticPreview(activity, holder, ssRenderBean, null)
                    }
                }

                // Same write-back as in the cartoon branch.
                mUIRandomCaricatureBean.hasFavorate = favorite
                bindFavoriteClick(holder.firstIcon, mUIRandomCaricatureBean, pos, needPay)
            }
        }
    }

    /**
     * Nullable. The header's head-count callback dereferences it with !!.
     */
    fun getListener(): SearchCEListerner? {
        return listener
    }

    /**
     * Takes effect on the next click, because click handlers read the listener at tap time; no
     * rows are bound again.
     */
    fun setListener(listerner: SearchCEListerner?) {
        this.listener = listerner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than header or cartoon gets an emoticon holder, so these values must stay
        // in step with getItemViewType.
        when (viewType) {
            ItemViewType.instance.keyWordsType() ->{
                var view = LayoutInflater.from(parent.context).inflate(R.layout.li_ct_gif_keyworditem, parent, false)
                return KeyWordsHolder(view)
            }
            ItemViewType.instance.cartoonType() ->{
                var view = LayoutInflater.from(parent.context).inflate(R.layout.c_grid_item, parent, false)

                return GV_Cartoon_Holder(view)
            }
            else -> {
                var view = inflater.inflate(R.layout.e_grid_item, parent, false)
                return GV_Emotion_Holder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        // Under a StaggeredGridLayoutManager, the header at position 0 spans all columns and other
        // rows keep one column. Other layout managers are left unchanged.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val p = layoutParams
            if (holder.layoutPosition == 0) {
//如果是第一个
                p.setFullSpan(true)
            }
        }
    }
    /**
     * 去掉表情收藏
     */
    fun removeFavorite(itemBean: UIRandomCaricatureBean){
        // Removes the item from the store that matches getItemViewType's test, keyed by
        // resourceCode, which must be non-null. Unlike the add path, it reports no result, so the
        // caller updates the button itself.
        when {
            itemBean.resourceTypeId==1 || itemBean.hasGif==true -> {
                return SSDataProvider.instance.removeFavoriteCartoon(activity,itemBean.resourceCode!!)
            }
            else ->{
                return SSDataProvider.instance.removeFavoriteEmoticon(activity,itemBean.resourceCode!!)
            }
        }
    }
    fun setHeadCountVisible(headCountVisible:Boolean){
        // Only stores the flag. The header picks it up the next time it is bound.
        this.headCountVisible = headCountVisible
    }
    /**
     * Callbacks out of the adapter: hot-word taps, item taps split by whether payment is needed,
     * and head-count changes from the header.
     */
    interface SearchCEListerner {
        fun onKeywordClicked(hotword: String)
        fun onItemClick(itemBean: UIRandomCaricatureBean?, view: View?)
        fun onLockedItemClick(itemBean: UIRandomCaricatureBean?, view: View?)
        fun onHeadChanged(headCountType: String)

    }

    inner class HeadChooseHolder protected constructor() : RecyclerView.ViewHolder(null!!) {}
    inner class SocialAdvHolder protected constructor() : RecyclerView.ViewHolder(null!!) {}

    /**
     * Looks up its three child views once, when it is built. The header layout must contain all
     * three ids.
     */
    class KeyWordsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val hotWordsView:HomeCGHotwordsView = itemView.findViewById(R.id.hotwords_view)
        private val headCountChooseView:HeadCountChooseViewAllSearch = itemView.findViewById(R.id.headCountChooseView)
        private val emptySearchLayout:LinearLayout = itemView.findViewById(R.id.ll_empty_search)

        fun getHeadCountChooseView(): HeadCountChooseViewAllSearch {
            return headCountChooseView
        }



        fun getHotWordsView(): HomeCGHotwordsView {
            return hotWordsView
        }


        fun getEmptySearchLayout(): LinearLayout {
            return emptySearchLayout
        }
    }
}
