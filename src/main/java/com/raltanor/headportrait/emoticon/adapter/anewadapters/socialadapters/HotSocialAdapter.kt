/*
 * Drives a RecyclerView feed of social posts: row 0 is a horizontally scrolling strip of hot posts
 * paged from SSDataProvider, row 1 is a three-tab style switcher, the last row is a loading
 * footer, and the rows between are posts from list, laid out according to columnStyle. When ads
 * are on, the user is not subscribed and the style is neither 11 nor 12, post-area rows at
 * positions 4, 14, 24 and so on are ad rows, so getItemCount, getItemViewType and the post-index
 * arithmetic in onBindViewHolder must all follow that pattern. An ad row loads an express ad
 * through TTAdNative when the app language is CN and a Google Mobile Ads banner otherwise. adSlots
 * is grown at the end of each bind and decides which ad rows may load. Taps on users, comments,
 * menus and shares go to SocialClickListener, favouriting goes through SocialFavUtil after a login
 * check, and changes to columnStyle or the ad flag need a later refresh so counts and types are
 * recomputed.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headline.utils.TToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aalogin.SSLoginActUtil
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialFavUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.holder.socials.SocialHolder
import com.raltanor.headportrait.emoticon.holder.socials.SocialThreeHolder
import com.raltanor.headportrait.emoticon.holder.socials.SocialTwoHolder
import com.raltanor.headportrait.emoticon.util.CommonUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.language.control.InitAppLanguage
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.custom.DoubleClickListener
import com.raltanor.headportrait.utils.custom.MyFrameAnimation

/**
 * Takes the hosting Activity, which every Glide load, toast, ad view and login launch uses. It
 * also takes ttAdNative, which the CN ad path dereferences with !! and so must be non-null there,
 * and the post list, which is read by index at bind time. list is held by reference, so changes to
 * it need a notify call. expressAd is overwritten with each newly loaded express ad.
 */
open class HotSocialAdapter(val mContext: Activity,
                       private var nativeAd: NativeAd?,
                       //穿山甲
                       private var ttAdNative: TTAdNative?,
                       var expressAd: TTNativeExpressAd?,
                       var list: ArrayList<SocialItem>, val listener: SocialClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared by every post row. Each double tap replaces it with a newly built four-frame
     * animation, and startCollectionAnimation starts whichever one is current, including when a
     * login callback fires later.
     */
    var frameAnimation: MyFrameAnimation? = null
    /**
     * Receives the rows' user actions: single taps on posts through onItemClick, strip taps
     * through onItemClickTemplate, the three style tabs through the three column callbacks, and
     * footer taps through onFooterClick. The adapter only repaints the tabs itself; it never
     * changes columnStyle in response.
     */
    interface SocialClickListener {
        fun onItemClick(socialItem: SocialItem, view: View)
        fun onClickUser(socialItem: SocialItem)
        fun onCommentClick(socialItem: SocialItem)
        fun onClickShare(socialItem: SocialItem)
        fun onClickRemix(socialItem: SocialItem)
        fun onClickMenu(socialItem: SocialItem,view: View)
        fun onFooterClick()
        fun onItemClickTemplate(title: SocialItem, v: View)
        fun onColumnOneClick()
        fun onColumnTwoClick()
        fun onColumnThreeClick()
    }

    /**
     * Created on the first bind of row 0 around templateItems. loadData's success path calls
     * notifyDataSetChanged on it, so a loadData reply must not arrive before that first bind, or
     * the lateinit access throws.
     */
    lateinit var templateAdapter: HotTemplateAdapter
    /**
     * Makes the strip setup (layout manager, scroll listener, retry button, adapter) run only on
     * the first bind of row 0 for this adapter instance.
     */
    private var isTemplateInitialized = false
    var hasCache = false
    /**
     * Set to true or false by the Google banner listener when a load succeeds or fails.
     */
    var isAdLoaded = false
    /**
     * Overwritten with every position passed to onBindViewHolder, so it holds the most recent
     * bind, not the highest position.
     */
    var lastBindPosition = 0
    /**
     * 目前显示的最后一项position
     */
    var lastVisibleItem = 0
    private var footerView: FooterView? = null
    private var adView: AdView? = null
    /**
     * Whether the strip has another page. loadData skips scroll-triggered requests while it is
     * false, and each successful page sets it from the server's more flag.
     */
    var hasMore = true
    /**
     * 热门数据加载
     */
    private var templateItems = ArrayList<SocialItem>()
    /**
     * Makes the bind of row 0 request the strip's first page once. refreshData(true) sets it back,
     * so the next bind of row 0 reloads from the start.
     */
    var isFirstLoad = true


    /**
     * Returned as-is as the view type of post rows, so it must equal one of the ItemViewType
     * constants handled in the bind and create methods. Values 2, 11 and 12 decide which tab is
     * highlighted; 11 and 12 also turn ads off, and 2 selects the full-width ad sizes.
     */
    var columnStyle = 11
    /**
     * Passed as the type argument to doFavorite. The default -1 sends favourites to the plain
     * SocialFavUtil.doSocialFave call, and a value from 0 to 5 sends them to doSocialFaveTwo
     * together with the row position.
     */
    var clickedPosition = -1

    /**
     * Only stores the style. The row count, ad placement and row types all read columnStyle, so a
     * notifyDataSetChanged, for example through refreshData, must follow.
     */
    fun setColumnType(style: Int) {
        columnStyle = style
    }

    /** The fromType the favourites go out with, so the receiving list knows they are its own (5: the hot feed). */
    fun setAdType(type: Int) {
        clickedPosition = type
    }

    /** The fragment turns the ad rows on; a subscriber still gets none. */
    private var adShown = true

    /**
     * Does not notify, like setColumnType. getItemCount and getItemViewType change with this flag,
     * so the adapter must be refreshed before RecyclerView lays out again. Ads stay off for
     * subscribers and for styles 11 and 12 whatever this flag says.
     */
    fun setShowAd(show: Boolean) {
        adShown = show
    }

    /** Pull-to-refresh: the ad rows load anew and, with reload, the template strip from its first page. */
    fun refreshData(reload: Boolean) {
        // Without reload, the strip keeps its items, marker and hasMore, and only the ad gate is
        // reset.
        if (reload) {
            isFirstLoad = true
            mMarker = ""
            hasMore = true
        }
        // Emptying adSlots makes every ad row wait until earlier binds grow it again, so each ad
        // row requests a new ad the next time it is bound.
        adSlots.clear()
        notifyDataSetChanged()
    }

    /** The posts in the feed. */
    fun getDataCount(): Int = list.size

    /**
     * Chooses the favourite call by type: 0 to 5 use doSocialFaveTwo, which also gets the adapter
     * position and the type, and any other value, including the default -1, uses doSocialFave.
     * Both calls pass true, so this only adds a favourite; the like-button handlers do removal
     * directly.
     */
    private fun doFavorite(socialItem: SocialItem, view: View, position: Int, type: Int) {
        when (type) {
            0, 1, 2, 3, 4, 5 -> SocialFavUtil.doSocialFaveTwo(mContext,socialItem.id.toString(),true,position,type)
            else -> {
                SocialFavUtil.doSocialFave(mContext, socialItem.id.toString(), true)

            }
        }
    }
    /**
     * All entries hold the same string, and only the size is read. An ad row with ad index k (0
     * for position 4, 1 for position 14) loads only if the size is greater than k, and the end of
     * onBindViewHolder grows the size as rows 0, 4, 14 and so on are bound.
     */
    private var adSlots = ArrayList<String>()
    //穿山甲视图
    private fun bindExpressAd(ad: TTNativeExpressAd, holder: AdvHolder) {

        // Attaches show, click and render callbacks to one express ad and its holder. The rendered
        // view enters the row only in onRenderSuccess, which swaps it into expressContainer and
        // hides the banner container. onRenderFail collapses the whole ad area, so a failed ad
        // leaves no gap.
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                TToast.show(mContext, "广告被点击")
            }

            override fun onAdShow(p0: View, p1: Int) {
                TToast.show(mContext, "广告展示")
            }

            override fun onRenderFail(p0: View, msg: String, code: Int) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis()))
                TToast.show(mContext, msg + " code:" + code)
                holder.rlAdHeight.visibility = View.GONE
                holder.bannerContainer.visibility = View.GONE
                holder.expressContainer.visibility = View.GONE
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis()))
                TToast.show(mContext, "渲染成功")
                holder.rlAdHeight.visibility = View.VISIBLE
                holder.bannerContainer.visibility = View.GONE
                holder.expressContainer.visibility = View.VISIBLE
                holder.expressContainer.removeAllViews()
                holder.expressContainer.addView(view)
            }

        })
        //dislike设置
        ad.setDislikeCallback(mContext, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {

            }

            // Choosing a dislike reason hides the row's ad area. The banner container is not
            // touched here because the express path already hid it on render success.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                TToast.show(mContext, "点击 " + value)
                Log.e("ExpressView", "2点击 " + value)
                holder.rlAdHeight.visibility = View.GONE
                holder.expressContainer.visibility = View.GONE
            }

            override fun onCancel() {

            }

        })

    }


    /**
     * Loads one ad into an ad row, or nothing for subscribers or when ads are switched off. An app
     * language of CN, compared without case, uses the express-ad path; any other language builds a
     * new Google AdView for this row.
     */
    private fun loadBannerAd(activity: Activity, holder: AdvHolder) {
        if (GoogleSubscriptionUtil.isSubscribed() || !adShown) {
            //订阅模版不展示广告
            return
        }

        if("CN".equals(InitAppLanguage.getAppLanguage(),true)&& !GoogleSubscriptionUtil.isSubscribed()){
            //广告平台穿山甲
            loadExpressAd(holder)
        }else {
            //google广告

        adView = AdView(activity)
        adView!!.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
        // Shows the banner side and hides the express side before the request, so the row displays
        // the banner area while it loads.
        holder.rlAdHeight!!.visibility = View.VISIBLE
        holder.bannerContainer!!.visibility = View.VISIBLE
        holder.expressContainer!!.visibility = View.GONE
        (holder.bannerContainer.getChildAt(0) as? AdView)?.destroy()
        // The previous AdView in this container was destroyed just above, so the container now
        // holds only the new one. The adView field points to the most recently created banner
        // across all rows.
        holder.bannerContainer!!.removeAllViews()
        holder.bannerContainer!!.addView(adView)
        // Style 2 asks for the fixed medium rectangle. Other styles size the banner to half the
        // screen width in dp minus 10, at a width-to-height ratio of 6:5. For example, if px2dip
        // returns 360, the size is 170 by 141, because 170*5/6 is 141 in integer division.
        if (columnStyle == 2) {
            adView!!.setAdSize(AdSize.MEDIUM_RECTANGLE)
        } else {
            val adwidth=CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth())/2-10
            adView!!.setAdSize(AdSize(adwidth,adwidth*5/6))
        }

        // The listener only records the result in isAdLoaded; a failed banner keeps its container
        // visible.
        adView!!.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                isAdLoaded = false
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                isAdLoaded = true
            }
        })
        // Start loading the ad in the background.
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)

        }

    }

    /**
     * Requests one express ad sized for the current style and renders it into the holder. The
     * language check repeats the one in loadBannerAd, so a direct call in any other language does
     * nothing. Sizes are in dp: on a 360 dp screen, style 2 asks for 360 by 300 (width*5/6), and
     * other styles ask for 170 by 150, where the height is 5/12 of the full width rather than of
     * the half.
     */
    private fun loadExpressAd(holder: AdvHolder) {

        if("CN".equals(InitAppLanguage.getAppLanguage(),true)&& !GoogleSubscriptionUtil.isSubscribed()){
            val width=CommonUtils.px2dip(mContext, ScreenConstants.getScreenWidth())
            var height=0
            var adwidth=0
            if (columnStyle == 2) {
                adwidth=width
                height=width*5/6
            } else {
                adwidth=width/2-10
                height=width*5/12
            }
            val adSlot = AdSlot.Builder()
                    .setCodeId("000000000") //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(adwidth.toFloat(), height.toFloat()) //期望模板广告view的size,单位dp
                    .build()
            // ttAdNative must be non-null on this path, or the !! throws.
            ttAdNative!!.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                // A load error hides the row's wrapper and both containers.
                override fun onError(code: Int, message: String) {
                    TToast.show(mContext,  "load error : $code, $message")
                    holder.rlAdHeight!!.visibility = View.GONE
                    holder.expressContainer!!.visibility = View.GONE
                    holder.bannerContainer!!.visibility = View.GONE

                }
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    // An empty result leaves the row as it was, without hiding it.
                    if (ads.size == 0) {
                        return
                    }
                    (holder.expressContainer.tag as? TTNativeExpressAd)?.destroy()
                    // The express ad is kept in the container's tag so that the next load for this
                    // recycled row can destroy it first. The expressAd field only tracks the most
                    // recent ad across all rows.
                    holder.expressContainer.tag = ads[0]
                    expressAd = ads[0]
                    bindExpressAd(expressAd!!,holder)
                    // Nothing is shown until render succeeds, because the view is added only in
                    // onRenderSuccess.
                    expressAd!!.render() //调用render开始渲染广告
                }
            })
        }

    }

    /**
     * Fetches a page of the hot strip into templateItems. A non-scroll call starts from an empty
     * marker and replaces the strip's items on success. A scroll call continues from mMarker and
     * is skipped while hasMore is false. On failure the retry layout appears only if the strip has
     * nothing to show, so a failed next page keeps the loaded items visible.
     */
    fun loadData(isScrolled: Boolean, mHolder: TemplateHolder) {
        if (isScrolled && !hasMore) {
            return
        }
        var marker = ""
        if (isScrolled) {
            marker = this.mMarker
        }
        // Asks for pageSize items, which is 10. The reply writes to the views of the mHolder
        // passed in here.
        SSDataProvider.instance.getHotSocialList(mContext, pageSize, marker, object : SSDataProvider.HotSocialListener {
            override fun onSuccess(items: List<SocialItem>, nextMarker: String, more: Boolean) {
                mHolder.loadFailLayout.visibility = View.GONE
                // Clearing happens only inside the success callback, so the old strip stays on
                // screen while a first-page reload is pending or if it fails.
                if (!isScrolled) {
                    templateItems.clear()
                }
                templateItems.addAll(items)
                mMarker = nextMarker
                hasMore = more
                templateAdapter.notifyDataSetChanged()
            }

            override fun onFail() {
                if (templateItems.isEmpty()) {
                    mHolder.loadFailLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Stores the state for the footer and pushes it to the current footer view if one exists. The
     * footer's bind and creation also apply the stored value, so a state set before the footer
     * exists is kept.
     */
    fun setLoadingState(value: LoadingState) {
        loadingState = value
        footerView?.setLoadingState(value)
    }

    private var loadingState: LoadingState = LoadingState.loading
    /**
     * Paging cursor for the strip, replaced by nextMarker after each successful page; an empty
     * marker means the first page.
     */
    var mMarker = ""
    private var pageSize = 10
    /**
     * An empty list gives 0 rows, which hides the template strip and tabs as well. Otherwise there
     * are 3 fixed rows (strip, tabs, footer) plus posts, plus, when ads are shown, one ad for the
     * first 3 posts and one more per 9 posts after that. Examples: 10 posts give 14 rows, 14 posts
     * give 19, 3 posts give 7.
     */
    override fun getItemCount(): Int {
        // With ads, count = size - 3 is the number of posts after the first three. For 12 posts,
        // count is 9, so there are 9/9+1 = 2 ads and 12+2+3 = 17 rows: rows 4 and 14 are ads, and
        // row 16 is the footer.
        if(list.size>0){
            //广告条位
            return if(!adShown || GoogleSubscriptionUtil.isSubscribed()|| columnStyle==11 || columnStyle==12){
                //订阅模版 or 无广告条位的样式
                list.size+3
            }else {
                //非订阅模版
                val count=list.size-3
                var itemcount=0
                // Fewer than 3 posts give no ad row. For 2 posts the total is 5 and row 4 is the
                // footer, which getItemViewType checks before the ad test.
                itemcount = if (count>=0){
                    list.size + count/9+1+3
                }else{
                    list.size+3
                }
                itemcount

            }

        }else{
            return 0
        }
    }

    /**
     * Rows 0 and 1 are the strip and the tabs, and the last row is the footer. Any other row is an
     * ad when ads apply and position % 10 == 4, and every remaining row's type is columnStyle
     * itself. The footer test comes first, so a last row at position 4 or 14 is still the footer.
     * These rules must stay in step with getItemCount and the post-index arithmetic in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ItemViewType.VIEW_TYPE_TEMPLATE
        } else if (position == 1) {
            ItemViewType.VIEW_TYPE_COLUMN
        } else if (position == itemCount - 1) {
            ItemViewType.VIEW_TYPE_FOOTER
        }else{
            //第4条 是广告  (订阅模版没有广告)
            if (!adShown || GoogleSubscriptionUtil.isSubscribed() || position==0||position % 10!= 4||columnStyle==11||columnStyle==12){
                /** 订阅模版没有广告
                 * 样式11和12没有广告
                 */
                columnStyle

            }else{
                ItemViewType.VIEW_TYPE_ADVIEW
            }

        }

    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position instead of being read from the holder. Each
        // branch then casts holder to the class that onCreateViewHolder makes for that type.
        val type = getItemViewType(position)
        lastBindPosition = position
        when (type) {

            ItemViewType.VIEW_TYPE_TEMPLATE//热门模板
            -> {
                val mHolder = holder as TemplateHolder
                if (!isTemplateInitialized) {
                    isTemplateInitialized = true
                    // The strip scrolls horizontally with change animations off, so
                    // notifyDataSetChanged on the strip redraws items without a crossfade.
                    val manager = LinearLayoutManager(mContext)
                    manager.setOrientation(RecyclerView.HORIZONTAL)
                    manager.setReverseLayout(false)
                    (mHolder.hotSocialList.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
                    mHolder.hotSocialList.layoutManager = manager
                    mHolder.hotSocialList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // lastVisibleItem is the last visible index plus one, so the next page
                            // loads when scrolling stops with the final item in view. With 10
                            // items and index 9 visible, 10 equals itemCount and loadData(true)
                            // runs.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == templateAdapter.itemCount) {
                                loadData(true, mHolder)
                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            val first = manager.findFirstVisibleItemPosition()
                            val end = manager.findLastVisibleItemPosition()
                            // first + (end - first) + 1 reduces to end + 1. When nothing is
                            // visible, findLastVisibleItemPosition returns -1, so the value
                            // becomes 0.
                            lastVisibleItem = first + (end - first) + 1
                        }

                    })
                    // Retry requests the first page again.
                    mHolder.retryView.setOnClickListener {
                        loadData(false, mHolder)
                    }
                    // Strip taps go to onItemClickTemplate; the position the strip passes in is
                    // dropped.
                    templateAdapter = HotTemplateAdapter(mContext, templateItems, object : HotTemplateAdapter.Social4SearchClickListener {
                        override fun onItemClick(socialItem: SocialItem, view: View, position: Int) {
                            listener.onItemClickTemplate(socialItem,view)
                        }

                    })
                    mHolder.hotSocialList.adapter = templateAdapter
                }
                if (isFirstLoad) {
                    isFirstLoad = false
                    loadData(false, mHolder)
                }
            }
            ItemViewType.VIEW_TYPE_COLUMN//标签
            -> {
                // The tab for columnStyle gets the gray background: column 1 for style 2, column 2
                // for 11 and column 3 for 12. Any other style leaves the backgrounds as the
                // recycled view had them.
                val columnHolder = holder as ColumnHolder
                when(columnStyle){
                    2-> {
                        columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_gray)
                        columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                        columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                    }
                    11-> {
                        columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                        columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_gray)
                        columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                    }
                    12-> {
                        columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                        columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                        columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_gray)
                    }
                }
                // Each tab click repaints all three backgrounds at once and notifies the listener.
                // It leaves columnStyle alone, since that changes only through setColumnType.
                columnHolder.column1.setOnClickListener{
                    columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_gray)
                    columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                    columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                    listener.onColumnOneClick()
                }
                columnHolder.column2.setOnClickListener{
                    columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                    columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_gray)
                    columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_white)
                    listener.onColumnTwoClick()
                }
                columnHolder.column3.setOnClickListener{
                    columnHolder.column1.setBackgroundResource(R.drawable.column_one_bg_white)
                    columnHolder.column2.setBackgroundResource(R.drawable.column_two_bg_white)
                    columnHolder.column3.setBackgroundResource(R.drawable.column_three_bg_gray)
                    listener.onColumnThreeClick()
                }

            }
            ItemViewType.VIEW_TYPE_SINGLE_ITEM//单列
            -> {
                // This layout and the two-column one below read list[position - 2] with no ad
                // offset, which is the mapping that holds when no ad rows are interleaved.
                val threeHolder = holder as SocialThreeHolder
                val item = list[position - 2]
                if (item.hasGif) {
                    threeHolder.gifImage.visibility = View.VISIBLE
                } else {
                    threeHolder.gifImage.visibility = View.GONE
                }
                // The https form of the avatar URL is written back into the item, so the list
                // keeps the converted value after this bind.
                item.author!!.avatarUrl = HttpsUtil.toHttpsUrl(item.author!!.avatarUrl)
                Glide.with(mContext).load(item.author!!.avatarUrl)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .placeholder(R.drawable.me_unlogin).into(threeHolder.headImage)
                threeHolder.nameText.text = item.author!!.nickName
                item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
                // A preview missing from ImageCacher starts a background download with an empty
                // callback to fill the cache. Glide still loads the same URL into the view on its
                // own.
                if (cacher.getBitmap(item.previewImg) == null) {
                    ImageDownloader(item.previewImg, { _, _ -> }, cacher).startDownload()
                }
                Glide.with(mContext).load(item.previewImg)
                        .into(object : DrawableImageViewTarget(threeHolder.contentImage) {
                            override fun setResource(resource: Drawable?) {
                                threeHolder.contentImage.setImageDrawable(resource)
                            }
                        })
                // The heart shows item.isLiked as it was at bind time. Nothing here changes
                // isLiked, so the heart updates only when the row is bound again with new data.
                threeHolder.likeImage.isSelected = item.isLiked

                // DoubleClickListener separates single and double taps: a single tap opens the
                // post, and a double tap plays the like animation and favourites the post.
                threeHolder.contentLayout.setOnClickListener(object : DoubleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (v != null) {
                            listener.onItemClick(item, v)
                        }
                    }

                    override fun onDoubleClcik(v: View?) {
                        frameAnimation = MyFrameAnimation()
                        frameAnimation?.setAnimationListener {
                            threeHolder.likeAnimImage.setImageDrawable(null)
                        }
                        // Builds four frames, comiclist_collection_icon1 to 4 (until excludes 5),
                        // at 100 ms each, played once; the end listener clears the overlay image.
                        for (i in 1 until 5) {
                            val resId = mContext.resources.getIdentifier("comiclist_collection_icon" + i, "drawable", mContext.packageName)
                            val drawable = mContext.resources.getDrawable(resId)
                            frameAnimation?.addFrame(drawable, 100)
                        }
                        frameAnimation?.setOneShot(true)

                        threeHolder.likeAnimImage.setImageDrawable(frameAnimation)
                        // An already liked post only plays the animation, so a double tap never
                        // unlikes. A logged-out user is sent to login first, and both the
                        // animation and the favourite wait for login success; a failed login does
                        // nothing.
                        if (item.isLiked) {
                            startCollectionAnimation()
                        } else if (!UserInfoManager.isLogin()) {
                            //未登录
                            SSLoginActUtil.instance.launchLoginDefault(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    startCollectionAnimation()
                                    doFavorite(item, threeHolder.likeImage, position, clickedPosition)
                                }

                                override fun onFail(code: Int) {

                                }
                            })
                        } else {
                            startCollectionAnimation()
                            doFavorite(item, threeHolder.likeImage, position, clickedPosition)
                        }
                    }
                })

                threeHolder.headImage.setOnClickListener {
                    listener.onClickUser(item)
                }
                threeHolder.nameText.setOnClickListener {
                    listener.onClickUser(item)
                }
                // The heart toggles. A liked post is unfavourited directly through doSocialFave
                // with false, which skips doFavorite and its type. An unliked post needs a login
                // and then goes through doFavorite.
                threeHolder.likeImage.setOnClickListener {
                    if (item.isLiked) {
                        SocialFavUtil.doSocialFave(mContext, item.id.toString(), false)
                    } else if (!UserInfoManager.isLogin()) {
                        //未登录
                        SSLoginActUtil.instance.launchLoginDefault(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                doFavorite(item, threeHolder.likeImage, position, clickedPosition)
                            }

                            override fun onFail(code: Int) {

                            }
                        })
                    } else {
                        doFavorite(item, threeHolder.likeImage, position, clickedPosition)
                    }
                }

                // A post with a creator shows the repost line, which opens that creator's user
                // space when tapped.
                if (item.creator == null) {
                    threeHolder.reproducedInfo.visibility = View.GONE
                } else {
                    threeHolder.reproducedInfo.visibility = View.VISIBLE
                    threeHolder.reproducedUsername.text = item.creator!!.nickName
                    threeHolder.reproducedInfo.setOnClickListener {
                        JumpUtil.startOtherUserSpace(mContext, item.creator!!.userId)
                    }
                }
            }
            ItemViewType.VIEW_TYPE_DOUBLE_ITEM//双列
            -> {
                val twoHolder = holder as SocialTwoHolder
                val item = list[position - 2]
                //动态点位显示
                if (item.hasGif) {
                    twoHolder.gifImage.visibility = View.VISIBLE
                } else {
                    twoHolder.gifImage.visibility = View.GONE
                }
                // The intro is shown only when it is neither null nor empty; otherwise the text
                // view is hidden.
                if (!item.intro.equals("") && item.intro != null) {
                    twoHolder.tv_content.text = item.intro
                    twoHolder.tv_content.visibility = View.VISIBLE
                } else {
                    twoHolder.tv_content.visibility = View.GONE
                }
                // A long press copies the trimmed intro to the clipboard and shows a toast.
                // Returning false leaves the long press unconsumed.
                twoHolder.tv_content.setOnLongClickListener {
                    var cmb = mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setText(twoHolder.tv_content.text.toString().trim())
                    SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
                    false
                }
                //头像处理
                item.author!!.avatarUrl = HttpsUtil.toHttpsUrl(item.author!!.avatarUrl)
                Glide.with(mContext).load(item.author!!.avatarUrl)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .placeholder(R.drawable.me_unlogin).into(twoHolder.headImage)
                twoHolder.nameText.text = item.author!!.nickName
                //封面处理
                item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
                if (cacher.getBitmap(item.previewImg) == null) {
                    ImageDownloader(item.previewImg, { _, _ -> }, cacher).startDownload()
                }
                Glide.with(mContext).load(item.previewImg)
                        .into(object : DrawableImageViewTarget(twoHolder.contentImage) {
                            override fun setResource(resource: Drawable?) {
                                twoHolder.contentImage.setImageDrawable(resource)
                            }
                        })
                // The like count is shown as the plain number, including 0, while the comment
                // count below is left blank at 0.
                twoHolder.likeNumberText.text = "" + item.likeCount
                twoHolder.likeNumberText.setOnClickListener {
                    JumpUtil.startLikeUsers(mContext, item.id)
                }
                twoHolder.likeImage.isSelected = item.isLiked

                twoHolder.contentLayout.setOnClickListener(object : DoubleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (v != null) {
                            listener.onItemClick(item, v)
                        }
                    }

                    override fun onDoubleClcik(v: View?) {
                        frameAnimation = MyFrameAnimation()
                        frameAnimation?.setAnimationListener {
                            twoHolder.likeAnimImage.setImageDrawable(null)
                        }
                        for (i in 1 until 5) {
                            val resId = mContext.resources.getIdentifier("comiclist_collection_icon" + i, "drawable", mContext.packageName)
                            val drawable = mContext.resources.getDrawable(resId)
                            frameAnimation?.addFrame(drawable, 100)
                        }
                        frameAnimation?.setOneShot(true)

                        twoHolder.likeAnimImage.setImageDrawable(frameAnimation)
                        if (item.isLiked) {
                            startCollectionAnimation()
                        } else if (!UserInfoManager.isLogin()) {
                            //未登录
                            SSLoginActUtil.instance.launchLoginDefault(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    startCollectionAnimation()
                                    doFavorite(item, twoHolder.likeImage, position, clickedPosition)
                                }

                                override fun onFail(code: Int) {

                                }
                            })
                        } else {
                            startCollectionAnimation()
                            doFavorite(item, twoHolder.likeImage, position, clickedPosition)

                        }
                    }
                })
                // The menu image and the menu icon open the same menu, each passing the tapped
                // view as the anchor.
                twoHolder.menuImage.setOnClickListener {
                    listener.onClickMenu(item,it)
                }
                twoHolder.menuIcon.setOnClickListener {
                    listener.onClickMenu(item,it)
                }
                twoHolder.headImage.setOnClickListener {
                    listener.onClickUser(item)
                }
                twoHolder.nameText.setOnClickListener {
                    listener.onClickUser(item)
                }
                twoHolder.shareImage.setOnClickListener {
                    listener.onClickShare(item)
                }
                twoHolder.likeImage.setOnClickListener {
                    if (item.isLiked) {
                        SocialFavUtil.doSocialFave(mContext, item.id.toString(), false)
                    } else if (!UserInfoManager.isLogin()) {
                        //未登录
                        SSLoginActUtil.instance.launchLoginDefault(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                doFavorite(item, twoHolder.likeImage, position, clickedPosition)
                            }

                            override fun onFail(code: Int) {

                            }
                        })
                    } else {
                        doFavorite(item, twoHolder.likeImage, position, clickedPosition)
                    }
                }
                twoHolder.commentNumText.text = if (item.commentCount > 0) item.commentCount.toString() else ""
                twoHolder.commentImage.setOnClickListener {
                    listener.onCommentClick(item)
                }
                twoHolder.commentNumText.setOnClickListener {
                    listener.onCommentClick(item)
                }
                // A repost hides the menu image and shows the repost line; the menuIcon listener
                // is set in both cases.
                if (item.creator == null) {
                    twoHolder.reproducedInfo.visibility = View.GONE
                    twoHolder.menuImage.visibility = View.VISIBLE
                } else {
                    twoHolder.menuImage.visibility = View.GONE

                    twoHolder.reproducedInfo.visibility = View.VISIBLE

                    twoHolder.reproducedUsername.text = item.creator!!.nickName
                    twoHolder.reproducedInfo.setOnClickListener {
                        JumpUtil.startOtherUserSpace(mContext, item.creator!!.userId)
                    }
                }
            }
            ItemViewType.VIEW_TYPE_SINGLECOLUMNS /**单列样式*/ ->{
                val mHolder = holder as SocialHolder
                //去掉广告条位计算处理
                var skipPosition = position - 2

                // Converts the row position to a post index by subtracting the two top rows and
                // the ad rows above it. Ad rows sit at 4, 14, 24 and so on, so a row whose last
                // digit is above 4 has one more ad above it than its tens digit counts. Position 5
                // has 0+1 = 1 ad, so its index is 5-1-2 = 2. Position 13 has 1 ad, giving index
                // 10, and position 15 has 2 ads, giving index 11.
                if (adShown && !GoogleSubscriptionUtil.isSubscribed()) {
                    val count = position % 10
                    if (count > 4) {
                        //括号里为广告条数
                        skipPosition = (position - count) / 10 + 1
                    } else {
                        skipPosition = (position - count) / 10
                    }
                    skipPosition = position - skipPosition - 2
                }
                val item = list[skipPosition]
                //动态点位显示
                if (item.hasGif) {
                    mHolder.gifImage.visibility = View.VISIBLE
                } else {
                    mHolder.gifImage.visibility = View.GONE
                }
                //头像处理
                item.author!!.avatarUrl = HttpsUtil.toHttpsUrl(item.author!!.avatarUrl)
                Glide.with(mContext).load(item.author!!.avatarUrl)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .placeholder(R.drawable.me_unlogin).into(mHolder.headImage)
                mHolder.nameText.text = item.author!!.nickName
                mHolder.tv_time.text= DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)

                if (!item.intro.equals("") && item.intro != null) {
                    mHolder.tv_content.text = item.intro
                    mHolder.tv_content.visibility = View.VISIBLE
                } else {
                    mHolder.tv_content.visibility = View.GONE
                }
                mHolder.tv_content.setOnLongClickListener {
                    var cmb = mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setText(mHolder.tv_content.text.toString().trim())
                    SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
                    false
                }
                //封面处理

                item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
                if (cacher.getBitmap(item.previewImg) == null) {
                    ImageDownloader(item.previewImg, { _, _ -> }, cacher).startDownload()
                }
                Glide.with(mContext).load(item.previewImg)
                        .into(object : DrawableImageViewTarget(mHolder.contentImage) {
                            override fun setResource(resource: Drawable?) {
                                mHolder.contentImage.setImageDrawable(resource)
                            }
                        })
                // The remix button is shown only for posts that allow remixing; its click goes to
                // onClickRemix.
                mHolder.remixText.visibility=if(item.canRemix) View.VISIBLE else View.GONE
                mHolder.likeNumText.text = "" + item.likeCount
                mHolder.likeNumText.setOnClickListener {
                    JumpUtil.startLikeUsers(mContext, item.id)
                }
                mHolder.likeImage.isSelected = item.isLiked
                // The count text gets one color for a liked post and another for an unliked one.
                // It is set on every bind, so a recycled row does not keep the old color.
                if(item.isLiked){
                    mHolder.likeNumText.setTextColor(Color.parseColor("#C62828"))
                }else{
                    mHolder.likeNumText.setTextColor(Color.parseColor("#616161"))
                }
                // Runs after layout so that the container width is known. The preview size is read
                // from the URL: after the first underscore come the width, an x and the height,
                // ended by a dot. For a URL ending in _720x1280.jpg in a 1000 px wide container,
                // the image gets height 1280*1000/720 = 1777 and width 1000. The first underscore
                // in the whole URL must be the one before the size; if the pattern is missing,
                // substring or toInt throws on the UI thread.
                mHolder.contentLayout.post { //获取到宽度之后再按封面宽高比设置尺寸
                    val showhigh = mHolder.contentLayout.width
                    val count = item.previewImg.substring(item.previewImg.indexOf("_") + 1)
                    val com=count.substring(count.indexOf("x") + 1)
                    val comwidth=count.substring(0,count.indexOf("x"))
                    val comheight=com.substring(0,com.indexOf("."))
                    var layoutParams = mHolder.contentImage.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.height=comheight.toInt()*showhigh/comwidth.toInt()
                    layoutParams.width=showhigh
                    mHolder.contentImage.layoutParams=layoutParams
                }

                mHolder.contentLayout.setOnClickListener(object : DoubleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (v != null) {
                            listener.onItemClick(item, v)
                        }
                    }

                    override fun onDoubleClcik(v: View?) {
                        frameAnimation = MyFrameAnimation()
                        frameAnimation?.setAnimationListener {
                            mHolder.likeAnimImage.setImageDrawable(null)
                        }
                        for (i in 1 until 5) {
                            val resId = mContext.resources.getIdentifier("comiclist_collection_icon" + i, "drawable", mContext.packageName)
                            val drawable = mContext.resources.getDrawable(resId)
                            frameAnimation?.addFrame(drawable, 100)
                        }
                        frameAnimation?.setOneShot(true)

                        mHolder.likeAnimImage.setImageDrawable(frameAnimation)
                        if (item.isLiked) {
                            startCollectionAnimation()
                        } else if (!UserInfoManager.isLogin()) {
                            //未登录
                            SSLoginActUtil.instance.launchLoginDefault(mContext, object : SSLoginUtil.SSLoginListerner {
                                override fun onSuccess() {
                                    startCollectionAnimation()
                                    doFavorite(item, mHolder.likeImage, position, clickedPosition)
                                }

                                override fun onFail(code: Int) {

                                }
                            })
                        } else {
                            startCollectionAnimation()
                            doFavorite(item, mHolder.likeImage, position, clickedPosition)
                        }
                    }
                })
                mHolder.menuImage.setOnClickListener {
                    listener.onClickMenu(item,it)
                }
                // moreMenuImage opens the same menu as menuImage.
                mHolder.moreMenuImage.setOnClickListener {
                    listener.onClickMenu(item,it)
                }
                mHolder.headImage.setOnClickListener {
                    listener.onClickUser(item)
                }
                mHolder.nameText.setOnClickListener {
                    listener.onClickUser(item)
                }
                mHolder.shareImage.setOnClickListener {
                    listener.onClickShare(item)
                }
                mHolder.likeImage.setOnClickListener {
                    if (item.isLiked) {
                        SocialFavUtil.doSocialFave(mContext, item.id.toString(), false)
                    } else if (!UserInfoManager.isLogin()) {
                        //未登录
                        SSLoginActUtil.instance.launchLoginDefault(mContext, object : SSLoginUtil.SSLoginListerner {
                            override fun onSuccess() {
                                doFavorite(item, mHolder.likeImage, position, clickedPosition)
                            }

                            override fun onFail(code: Int) {

                            }
                        })
                    } else {
                        doFavorite(item, mHolder.likeImage, position, clickedPosition)
                    }
                }
                mHolder.commentNumText.text = if (item.commentCount > 0) item.commentCount.toString() else ""
                mHolder.commentImage.setOnClickListener {
                    listener.onCommentClick(item)
                }
                mHolder.commentNumText.setOnClickListener {
                    listener.onCommentClick(item)
                }
                mHolder.remixText.setOnClickListener {
                    listener.onClickRemix(item)
                }
                if (item.creator == null) {
                    mHolder.reproducedInfoLayout.visibility = View.GONE
                    mHolder.menuImage.visibility = View.VISIBLE
                } else {
                    mHolder.menuImage.visibility = View.GONE

                    mHolder.reproducedInfoLayout.visibility = View.VISIBLE

                    mHolder.reproducedUsername.text = item.creator!!.nickName
                    mHolder.reproducedInfoLayout.setOnClickListener {
                        JumpUtil.startOtherUserSpace(mContext, item.creator!!.userId)
                    }
                }
            }
            ItemViewType.VIEW_TYPE_FOOTER//脚部加载
            -> {
                // footerView is the most recently created footer, which is this row's footer when
                // there is one footer row. Its click goes to onFooterClick in every loading state.
                footerView?.setLoadingState(loadingState)
                footerView?.setOnClickListener {
                    listener.onFooterClick()
                }
            }
            ItemViewType.VIEW_TYPE_ADVIEW//广告条位
            -> {
                // Ad rows are at 4, 14 and so on, so the ad index here is the tens digit: position
                // 4 is index 0 and needs adSlots.size of at least 1, and position 14 is index 1
                // and needs at least 2. A row whose index is not yet covered binds with no request
                // and leaves the holder's views unchanged.
                val mHolder = holder as AdvHolder
                val count = position % 10
                if (count >4 ) {
                        // 前边括号里只是广告条数
                    if( (position - count)/10+1<adSlots.size){
                        loadBannerAd(mContext, mHolder)
                    }
                }else{
                    if( (position - count)/10<adSlots.size){
                        loadBannerAd(mContext, mHolder)
                    }
                }


            } else -> {

        }
        }


        // Runs after the branch above, so binding a row only unlocks later ad rows: row 0 unlocks
        // the ad at 4, the ad at 4 unlocks the one at 14, and so on. Subscribers never grow
        // adSlots. adShown is not checked here, but loadBannerAd still refuses to load while it is
        // false.
        if(!GoogleSubscriptionUtil.isSubscribed()) {
            if (position % 10 == 4 || position == 0) {
                //有广告条位的
                if (columnStyle != 11 && columnStyle != 12) {
                    // Kotlin integer division truncates toward zero. Position 0 gives (0-1)/10 =
                    // 0, so size is at least 1; this lets the first ad row load. Position 4 gives
                    // (5-5)/10+1 = 1, position 14 gives 2, and position 24 gives 3.
                    val count = position + 1
                    val partcount = count % 10
                    if (partcount > 4) {
                        // 前边括号里只是广告条数
                        val imgnum = (count - partcount) / 10 + 1

                        // imgnum is the ad index plus one here. The while loop only adds up to
                        // that size, so binding a row again adds no extra entries.
                        while (adSlots.size <= imgnum) {
                            adSlots.add("toutiao")
                        }

                    } else {
                        // 前边括号里只是广告条数
                        val imgnum = (position - partcount) / 10
                        // Reached only for position 0, because position % 10 == 4 always makes
                        // partcount 5. It guarantees one entry.
                        while (adSlots.size <= imgnum) {
                            adSlots.add("toutiao")
                        }
                    }
                }
            }
        }

    }

    /**
     * Each listed view type gets its own layout. Any unlisted type, including a style value that
     * matches none of these constants, is inflated from li_socail_item into a SocialHolder, the
     * holder the VIEW_TYPE_SINGLECOLUMNS branch expects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ItemViewType.VIEW_TYPE_FOOTER -> {
                val foot = inflater.inflate(R.layout.normal_footer_item, parent, false)
                // The adapter keeps only this latest footer view for setLoadingState, and it gets
                // the current state right away.
                footerView = foot.findViewById(R.id.footview) as FooterView?
                footerView?.setLoadingState(loadingState)
                return OnlyShowViewHolder(foot)
            }
            ItemViewType.VIEW_TYPE_ADVIEW -> {
                val foot = inflater.inflate(R.layout.li_social_advitem, parent, false)

                return AdvHolder(foot)
            }
            // The strip's row is at least 1 px high, not 0 while its own request is pending: the
            // grid's layout manager drops a row of no height at the top, so the page would open on
            // the next row, scrolled past the strip.
            ItemViewType.VIEW_TYPE_TEMPLATE ->{
                val item = inflater.inflate(R.layout.hot_social_top, parent, false).apply { minimumHeight = 1 }
                return TemplateHolder(item)
            }
            ItemViewType.VIEW_TYPE_COLUMN -> {
                val item = inflater.inflate(R.layout.public_column_type, parent, false)
                return ColumnHolder(item)
            }
            ItemViewType.VIEW_TYPE_DOUBLE_ITEM -> {
                val item = inflater.inflate(R.layout.li_socail_item_two, parent, false)
                return SocialTwoHolder(item)
            }
            ItemViewType.VIEW_TYPE_SINGLE_ITEM -> {
                val item = inflater.inflate(R.layout.li_socail_item_three, parent, false)
                return SocialThreeHolder(item)
            }
            else -> {
                val item = inflater.inflate(R.layout.li_socail_item, parent, false)
                return SocialHolder(item)
            }
        }
    }

    /**
     * Views of an ad row. rlAdHeight wraps the whole ad area and is hidden when an ad fails or is
     * disliked. expressContainer holds the rendered express view and keeps the current express ad
     * in its tag. bannerContainer holds at most one Google AdView as child 0, which is destroyed
     * when replaced.
     */
    inner class AdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var rlAdHeight= itemView.findViewById(R.id.rl_ad_height) as RelativeLayout

        var expressContainer=itemView.findViewById(R.id.express_container) as FrameLayout
        var bannerContainer=itemView.findViewById(R.id.banner_container) as FrameLayout

    }

    /**
     * Views of row 0: the horizontal strip, the failure layout shown when loading fails with
     * nothing to display, and its retry button.
     */
    inner class TemplateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hotSocialList: RecyclerView = itemView.findViewById(R.id.lv_hot_social) as RecyclerView
        var loadFailLayout = itemView.findViewById(R.id.ll_loadfail) as LinearLayout
        var retryView: TextView = itemView.findViewById(R.id.tv_retry) as TextView
    }
    /**
     * The three style tabs of row 1, matched in order to styles 2, 11 and 12.
     */
    inner class ColumnHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var column1 = itemView.findViewById(R.id.rl_column_1) as RelativeLayout
        var column2 = itemView.findViewById(R.id.rl_column_2) as RelativeLayout
        var column3 = itemView.findViewById(R.id.rl_column_3) as RelativeLayout
    }

    /**
     * Under a StaggeredGridLayoutManager, rows whose type is 6, 10 or 1 are made to span all
     * columns, and other rows take a single column. With any other layout manager the layout
     * params are left as they are. The type is recomputed from layoutPosition, so it follows the
     * current columnStyle and ad flags.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.layoutPosition
        val type = getItemViewType(position)
        if (type == 6  ||  type == 10 || type == 1 ) {
            val lp = holder.itemView.layoutParams
            if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.setFullSpan(true)
            }
        }

    }

    /**
     * Starts whichever frameAnimation was built last; it does nothing if no double tap has built
     * one yet.
     */
    private fun startCollectionAnimation() {
        frameAnimation?.start()
    }



}
