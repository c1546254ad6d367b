/*
 * Shows a feed of social posts with a load-state footer as the last row, and, for users without a
 * subscription, a banner ad row at every position that ends in 3. getItemCount and getItemViewType
 * decide the row layout, and onBindViewHolder maps each post row back to its index in items by
 * removing the ad rows before it. Ad rows share one adView field, which loadBanner replaces each
 * time it adds an entry to bannerSlots, so bindAdvHolder always shows the banner created most
 * recently. Likes can come from a double tap on the image, which also plays a frame animation, or
 * from the like icon; either path first sends the user to login when needed and then calls
 * SocialFavUtil.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.raltanor.headportrait.R
import com.raltanor.utils.Print

import java.util.ArrayList

import com.raltanor.headportrait.aalogin.SSLoginActUtil
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialFavUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.holder.socials.SocialHolder
import com.raltanor.headportrait.emoticon.util.CommonUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.custom.DoubleClickListener
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import com.raltanor.headportrait.utils.SystemBlackToast

class FollowSocialAdapter(
    val mContext: Activity,
    private val items: ArrayList<SocialItem>,
    val clickListener: SocialClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every row: each double tap replaces it, and startAnimation plays whichever
     * animation was built last.
     */
    var frameAnimation: MyFrameAnimation? = null
    /*最后一页显示的footView*/
    private var footerView: FooterView? = null

    /**
     * The adapter calls these from the views it binds: onItemClick on a single tap on the content,
     * onClickUser from the avatar or name, onClickMenu, onClickShare, onClickRemix and
     * onCommentClick from their icons or counts, and onFooterClick from the footer row.
     */
    interface SocialClickListener {
        fun onItemClick(item: SocialItem, container: View)

        fun onClickUser(item: SocialItem)

        fun onClickMenu(item: SocialItem, container: View)

        fun onClickShare(item: SocialItem)

        fun onFooterClick()

        fun onClickRemix(item: SocialItem)

        fun onCommentClick(item: SocialItem)
    }

    private var currentPosition = 0
    /**
     * One entry per banner created so far; the entries are markers only, and the list size is the
     * number of loadBanner calls made.
     */
    private val bannerSlots: ArrayList<String> = ArrayList()
    /**
     * Holds only the latest AdView built by loadBanner; earlier instances are no longer referenced
     * here.
     */
    private var adView: AdView? = null
    // Shown by the footer row; the list's fragment sets it as pages load.
    var loadingState: LoadingState = LoadingState.loading
        set(value) {
            field = value
            // footerView stays null until the footer row is created, so onCreateViewHolder and the
            // footer bind both copy this value in again.
            footerView?.loadingState = value
        }

    /**
     * An empty list gives zero rows, so no footer is shown until the first page arrives.
     */
    override fun getItemCount(): Int =
        if (items.size > 0)
            if (!GoogleSubscriptionUtil.isSubscribed())
                /**
                 * Without a subscription, one ad row is added once three items exist and one more
                 * for every nine items after those, then the footer. With 13 items that
                 * is 13 + 1 + 1 + 1 = 16 rows: ads at 3 and 13, footer at 15. With 10 items it is
                 * 12 rows, and with 2 items it is 3.
                 */
                if (items.size >= 3) items.size + (items.size - 3) / 9 + 1 + 1
                else items.size + 1
            else
                items.size + 1
        else
            0

    override fun getItemViewType(position: Int): Int {
        // The footer check comes first, so the last row is always the footer even when its
        // position ends in 3.
        if (position == itemCount - 1) {
            return ItemViewType.TYPE_FOOTER
        } else if (!GoogleSubscriptionUtil.isSubscribed() && position % 10 == 3 && position != 0) {
            return ItemViewType.VIEW_TYPE_ADVIEW
        } else {
            return ItemViewType.TYPE_NORMAL
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        currentPosition = position
        if (viewType == ItemViewType.TYPE_NORMAL) {

            val holder = holder as SocialHolder
            var index = position

            // Removes the ad rows above this position: each full ten rows holds one ad, plus one
            // more when the row is past the 3 in its own ten. Position 12 gives 12 - 1 = item 11,
            // and position 14 gives 14 - 1 - 1 = item 12.
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                if (position % 10 > 3) {
                    index = position - (position - position % 10) / 10 - 1
                } else {
                    index = position - (position - position % 10) / 10
                }
            }
            val item = items[index]
            if (item.hasGif) {
                holder.gifImage.visibility = View.VISIBLE
            } else {
                holder.gifImage.visibility = View.GONE
            }
            // The avatar URL and, below, previewImg are rewritten on the item itself, so later
            // binds and callbacks see the https form.
            item.author!!.avatarUrl = HttpsUtil.toHttpsUrl(item.author!!.avatarUrl)
            Glide.with(mContext).load(item.author!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(R.drawable.me_unlogin).into(holder.headImage)
            holder.nameText.text = item.author!!.nickName

            holder.tv_time.text = DailyUtil.formatRelativeTime(mContext, item.createTimeUtc)

            // A null or empty intro hides the text view instead of leaving the previous row's text
            // in a recycled holder.
            if (item.intro != "" && item.intro != null) {
                holder.tv_content.text = item.intro
                holder.tv_content.visibility = View.VISIBLE
            } else {
                holder.tv_content.visibility = View.GONE
            }

            holder.tv_content.setOnLongClickListener(View.OnLongClickListener {
                val clip = mContext.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.text = holder.tv_content.text.toString().trim()
                SystemBlackToast(mContext, mContext.getString(R.string.mojiworld_copy_success))
                // Returning false leaves the long press unconsumed after the trimmed text is
                // copied and the toast is shown.
                false
            })

            // http转https处理
            item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)

            // adjustImageHeight later reads the size from this same rewritten previewImg string.
            holder.contentImage.setImageURI(Uri.parse(item.previewImg))
            holder.remixText.visibility = if (item.canRemix) View.VISIBLE else View.GONE
            holder.likeNumText.text = "" + item.likeCount
            holder.likeNumText.setOnClickListener(View.OnClickListener { v -> JumpUtil.startLikeUsers(mContext, item.id) })

            holder.likeImage.isSelected = item.isLiked

            if (item.isLiked) {
                holder.likeNumText.setTextColor(Color.parseColor("#C62828"))
            } else {
                holder.likeNumText.setTextColor(Color.parseColor("#616161"))
            }

            // Posted so it runs after layout, when contentLayout has a measured width; at bind
            // time a fresh view can still report 0.
            holder.contentLayout.post(Runnable { adjustImageHeight(holder, item) })


            holder.contentLayout.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (v != null) {
                        clickListener.onItemClick(item, v)
                    }

                }

                override fun onDoubleClcik(v: View?) {

                    // A new animation is built on every double tap and stored in the shared field
                    // before any branch starts it.
                    frameAnimation = MyFrameAnimation()
                    frameAnimation?.setOnFrameAnimationListener(FrameAnimationListener(holder))
                    (1 until 5).forEach {
                        val id = mContext.resources.getIdentifier("comiclist_collection_icon" + it, "drawable", mContext.packageName)
                        val drawable = mContext.resources.getDrawable(id)
                        frameAnimation?.addFrame(drawable, 100)
                    }
                    frameAnimation?.setOneShot(true)
                    holder.likeAnimImage.setImageDrawable(frameAnimation)
                    holder.likeAnimImage.visibility = View.VISIBLE

                    // An already liked post only plays the animation; the double tap never sends
                    // an unlike.
                    if (item.isLiked) {
                        startAnimation()

                    } else {
                        // If the user is not logged in, LoginListener plays the animation and
                        // submits the like only after login succeeds; a failed login leaves the
                        // animation image shown but not started.
                        if (!UserInfoManager.isLogin()) {
                            //喜欢一个项目如果没有登录则进行登录
                            SSLoginActUtil.instance
                                    .launchLoginDefault(mContext, LoginListener(this@FollowSocialAdapter, item, holder))

                        } else {
                            //喜欢一个项目如果已经登录了就运行动画
                            startAnimation()
                            doFavor(item, holder.likeImage)

                        }
                    }

                }

            })

            holder.menuImage.setOnClickListener(View.OnClickListener { v -> clickListener.onClickMenu(item, v) })
            /*图集头像*/
            holder.headImage.setOnClickListener(View.OnClickListener { v -> clickListener.onClickUser(item) })
            holder.nameText.setOnClickListener(View.OnClickListener { v -> clickListener.onClickUser(item) })
            /*转发*/
            holder.shareImage.setOnClickListener(View.OnClickListener { v -> clickListener.onClickShare(item) })
            /*喜欢*/
            holder.likeImage.setOnClickListener(View.OnClickListener { v ->
                if (item.isLiked) {
                    // On the like icon a liked post is toggled off with false, while the double
                    // tap above never removes a like.
                    SocialFavUtil.doSocialFave(mContext, "" + item.id, false)
                } else {
                    // Same login-first flow as the double tap, but with no animation; onFail does
                    // nothing.
                    if (!UserInfoManager.isLogin()) {
                        SSLoginActUtil.instance
                                .launchLoginDefault(mContext, object : SSLoginUtil.SSLoginListerner {
                                    override fun onSuccess() {
                                        doFavor(item, holder.likeImage)
                                    }

                                    override fun onFail(i: Int) {

                                    }
                                })

                    } else {
                        doFavor(item, holder.likeImage)
                    }
                }
            })

            // A zero count shows blank text rather than 0.
            holder.commentNumText.text = if (item.commentCount > 0) "" + item.commentCount else ""
            /*评论*/
            holder.commentImage.setOnClickListener(View.OnClickListener { v -> clickListener.onCommentClick(item) })
            holder.commentNumText.setOnClickListener(View.OnClickListener { v -> clickListener.onCommentClick(item) })
            holder.remixText.setOnClickListener(View.OnClickListener { v -> clickListener.onClickRemix(item) })


            // The reproduced-from bar is shown only when the post has a creator, and tapping it
            // opens that creator's space.
            if(null == item.creator){
                holder.reproducedInfoLayout.visibility = View.GONE
            }else {
                holder.reproducedInfoLayout.visibility = View.VISIBLE
                holder.reproducedUsername.text = item.creator!!.nickName
                holder.reproducedInfoLayout.setOnClickListener(View.OnClickListener {

                    JumpUtil.startOtherUserSpace(mContext, item.creator!!.userId)
                })
            }


        } else if (viewType == ItemViewType.TYPE_FOOTER) {
            // The footer bind copies the current state again and reattaches the click that calls
            // onFooterClick.
            if (footerView != null) {
                footerView!!.loadingState = loadingState
            }
            if (footerView != null)
                footerView!!.setOnClickListener { clickListener.onFooterClick() }
        } else {
            val holder = holder as AdvHolder
            var i = position % 10
            if (i > 3) {
                i = (position - i) / 10 + 1
                if (i < bannerSlots.size) {
                    if (i == bannerSlots.size - 1) {
                        bindAdvHolder(holder)
                    }
                }
            } else {
                // For an ad row at position 3 + 10k this gives ad index k: row 3 gives 0 and row
                // 13 gives 1. Missing banners are created up to that index first.
                i = (position - i) / 10
                while (bannerSlots.size <= i) {
                    loadBanner(mContext)
                    bannerSlots.add("banner")
                }
                // The banner is attached only when this row's index is the newest slot, because
                // adView holds only the last created banner; older ad rows keep whatever is
                // already in their container.
                if (i == bannerSlots.size - 1) {
                    bindAdvHolder(holder)
                }
            }


        }


        /**
         * 避免无谓创建广告实例对象，创建需要的个数已经够用了。这里进行缓存。
         */

        if (!GoogleSubscriptionUtil.isSubscribed() && (position % 10 == 3 || position == 0)) {
            // Preloads the next banner ahead of its row: row 0 gives (0 + 1) % 10 = 1, then (0 -
            // 1) / 10 = 0 because of truncation, so slot 0 exists once the first post is bound.
            var index = (position + 1) % 10

            // Row 3 gives index 4, then (3 - 4) / 10 + 1 = 1, so binding the first ad creates the
            // banner for row 13, replacing adView after the current row has already been bound.
            if (index > 3) {
                index = (position - index) / 10 + 1
                while (bannerSlots.size <= index) {
                    loadBanner(mContext)
                    bannerSlots.add("banner")
                    Print.d("sqc", "add a adv  : ")
                }
            } else {
                index = (position - index) / 10
                while (bannerSlots.size <= index) {
                    loadBanner(mContext)
                    bannerSlots.add("banner")
                    Print.d("sqc", "add a adv  : ")
                }
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.TYPE_FOOTER) {
            val footView = inflater.inflate(R.layout.normal_footer_item, parent, false)
            // Only the most recently created footer view is kept, and it gets the current
            // loadingState straight away.
            footerView = footView.findViewById<View>(R.id.footview) as FooterView?
            if (footerView != null) {
                footerView!!.loadingState = loadingState
            }
            return OnlyShowViewHolder(footView)
        } else if (viewType == ItemViewType.VIEW_TYPE_ADVIEW) {
            val contentView = inflater.inflate(R.layout.li_social_advitem, parent, false)
            return AdvHolder(contentView)
        }
        val contentView = inflater.inflate(R.layout.li_socail_item, parent, false)
        return SocialHolder(contentView)
    }


    /**
     * 广告加载
     */
    fun bindAdvHolder(adHolder: AdvHolder) {
            // Shows the banner container and hides the express container; the adView is moved out
            // of any earlier content in this container.
            if (adView != null) {

                adHolder.getAdHeight().setVisibility(View.VISIBLE)
                adHolder.getBannerContainer().setVisibility(View.VISIBLE)
                adHolder.getExpressContainer().setVisibility(View.GONE)
                adHolder.getBannerContainer().removeAllViews()
                adHolder.getBannerContainer().addView(adView)

            } else {
                // With no banner loaded yet, the whole ad area is hidden, so the ad row takes no
                // visible space.
                adHolder.getAdHeight().setVisibility(View.GONE)
            }

    }


    /**
     * Does nothing for subscribers; otherwise it builds a medium-rectangle AdView, stores it in
     * adView and starts loading it at once, with listener callbacks that are left empty.
     */
    private fun loadBanner(activity: Activity) {
        if (GoogleSubscriptionUtil.isSubscribed()) return
        adView = AdView(activity)
        adView!!.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        val adWidth = CommonUtils.px2dip(activity, ScreenConstants.getScreenWidth())
        val adSize = AdSize(adWidth, adWidth * 5 / 6)
        adView!!.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Code to be executed when an ad request fails.
            }
        })
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
    }

    /**
     * Holds the three views of an ad row; bindAdvHolder switches their visibility.
     */
    inner class AdvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        private val adHeight: RelativeLayout
        private val expressContainer: FrameLayout
        private val bannerContainer: FrameLayout


        init {

            adHeight = itemView.findViewById(R.id.rl_ad_height) as RelativeLayout
            expressContainer = itemView.findViewById(R.id.express_container) as FrameLayout
            bannerContainer = itemView.findViewById(R.id.banner_container) as FrameLayout
        }


        fun getBannerContainer(): FrameLayout {
            return bannerContainer
        }

        fun getExpressContainer(): FrameLayout {
            return expressContainer
        }


        fun getAdHeight(): RelativeLayout {
            return adHeight
        }


    }


    /**
     * Used when a double-tap like needs a login first: on success it plays the shared animation
     * and submits the like for the captured item.
     */
    private class LoginListener(
            private val followSocialAdapter: FollowSocialAdapter,
            private val item: SocialItem,
            private val holder: SocialHolder
    ) : SSLoginUtil.SSLoginListerner {

        override fun onFail(state: Int) {

        }

        override fun onSuccess() {
            //登录成功播放并提交数据
            followSocialAdapter.startAnimation()
            followSocialAdapter.doFavor(item, holder.likeImage)
        }


    }

    private class FrameAnimationListener(
            private val holder: SocialHolder?
    ) : MyFrameAnimation.OnFrameAnimationListener {
        override fun onStart() {

        }

        /**
         * 300 ms after the last frame it clears the drawable and hides the overlay, so the next
         * double tap starts with an empty view.
         */
        override fun onEnd() {

            if (null != holder) {
                holder.likeAnimImage.postDelayed({
                    holder.likeAnimImage.setImageDrawable(null)
                    holder.likeAnimImage.visibility = View.GONE
                }, 300)
            }

        }
    }

    /**
     * Plays the animation built by the latest double tap; if no double tap has happened yet, it
     * does nothing.
     */
    private fun startAnimation() {
        frameAnimation?.start()

    }


    /**
     * Always sends true (like); the view argument is not read.
     */
    private fun doFavor(item: SocialItem, view: View) {
        SocialFavUtil.doSocialFave(mContext, "" + item.id, true)
    }

    companion object {
        /**
         * Scales the image height to the measured layout width using a width x height pair read
         * from previewImg.
         */
        private fun adjustImageHeight(holder: SocialHolder, socialItem: SocialItem) {
            // 重写高度
            val width = holder.contentLayout.width
            // Reads the text after the first underscore in the whole URL; the text must start with
            // width, x, height and a dot, otherwise substring or toInt throws. For example
            // "..._600x800.jpg" gives width 600 and height 800.
            val showas = socialItem.previewImg.substring(socialItem.previewImg.indexOf("_") + 1)
            val showHeight = showas.substring(showas.indexOf("x") + 1)
            val showWidth = showas.substring(0, showas.indexOf("x"))
            val height = showHeight.substring(0, showHeight.indexOf("."))
            val aeLayoutLp = holder.contentImage
                    .layoutParams as RelativeLayout.LayoutParams
            // With a layout width of 1080 and the example 600x800, the height is 800 * 1080 / 600
            // = 1440; a layout width of 0 gives height 0.
            aeLayoutLp.height = height.toInt() * width / showWidth.toInt()
            aeLayoutLp.width = width
            holder.contentImage
                    .layoutParams = aeLayoutLp
        }
    }

}
