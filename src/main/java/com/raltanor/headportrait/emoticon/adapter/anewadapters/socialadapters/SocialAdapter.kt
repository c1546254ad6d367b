/*
 * Turns a list of SocialItem posts into RecyclerView rows and sends row taps to a
 * SocialClickListener. getItemCount and getItemViewType decide which slot is a post, an empty slot
 * or the footer; onCreateViewHolder inflates the matching holder; onBindViewHolder maps the slot
 * back to a list index and fills the row. Avatars and previews load through Glide, with
 * ImageCacher as a second cache, and likes go through SocialFavUtil. Callers set layoutType and
 * favType before rows bind, and they set loadingState as paging moves on. All bound rows share
 * footerView and animation.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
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
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.LoadingState
import com.raltanor.headportrait.emoticon.view.FooterView
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.custom.DoubleClickListener
import com.raltanor.headportrait.utils.custom.MyFrameAnimation

/**
 * Feed adapter for SocialItem rows followed by one footer. layoutType picks the row layout. When
 * the user is not subscribed and layoutType is not 12, getItemCount adds extra positions, one in
 * every ten, which show an empty row, and onBindViewHolder maps positions back to list indexes.
 */
class SocialAdapter(val mContext: Activity, var list: ArrayList<SocialItem>, val listener: SocialClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the footer from the latest footer inflation, so loadingState and the footer click both
     * reach that view rather than the holder that is being bound.
     */
    private var footerView: FooterView? = null
    /**
     * Grows in onBindViewHolder to cover the slots reached so far. Its entries are only ever the
     * literal shown there.
     */
    private var placeholders: ArrayList<String> = arrayListOf()

    /**
     * The setter pushes the new state to the footer if it already exists. A footer created later
     * reads loadingState in onCreateViewHolder instead.
     */
    // as the lists and screens call it
    fun setLoadingState(state: LoadingState) {
        // Assigning the property instead of its backing field runs the custom setter, so a footer
        // that already exists shows the new state at once.
        loadingState = state
    }

    /**
     * A Kotlin property named loadingState compiles to a JVM setter called setLoadingState, which
     * would clash with the explicit function above. Renaming the generated setter lets both exist.
     */
    @set:JvmName("assignLoadingState")
    var loadingState: LoadingState = LoadingState.loading
        set(value) {
            field = value
            footerView?.setLoadingState(value)
        }

    var footerVisible: Boolean = false

    /**
     * The last adapter position is always the footer, and the extra positions (4, 14, 24, ...) are
     * empty rows. Every other position returns layoutType, so all content rows in one adapter share
     * one view type.
     */
    override fun getItemViewType(position: Int): Int {
        // The footer takes the last slot whatever the list holds. An empty list gives a count of
        // 0, so this is never reached then.
        if (position == itemCount - 1) {
            return ItemViewType.footerType
        }
        // Example for 13 items: slots 4 and 14 are empty and slot 15 is the footer. This matches
        // getItemCount's 16.
        if (!GoogleSubscriptionUtil.isSubscribed() && layoutType != 12 && position % 10 == 4) {
            return ItemViewType.VIEW_TYPE_ADVIEW
        }
        // Content slots take whatever layoutType holds (11 unless changed). onCreateViewHolder
        // then picks the holder from that value.
        return layoutType
    }

    var layoutType = 11
    var favType: Int = -1


    override fun getItemCount(): Int {
        if (list.size > 0) {
            return if (GoogleSubscriptionUtil.isSubscribed() || layoutType == 12) {
                list.size + 1
            } else {
                // This counts one extra slot once four items exist and one more for every nine
                // items after those, as the mapping below leaves one of every ten positions, plus
                // the footer. For 25 items: 25 + 2 + 1 + 1 = 29. For 13 items: 13 + 1 + 1 + 1 = 16.
                if (list.size >= 4) list.size + (list.size - 4) / 9 + 1 + 1 else list.size + 1
            }
        } else {
            // An empty list shows nothing, not even the loading footer.
            return 0
        }
    }

    // 保存最后一次绑定的item位置
    private var lastBoundPosition = 0

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the position and the current subscription state, not
        // read from the holder. The cast below relies on both of them still agreeing with the
        // moment the holder was created.
        val itemType = getItemViewType(position)
        lastBoundPosition = position
        when (itemType) {
            ItemViewType.socialType -> {
                val mHolder = holder as SocialHolder
                val newPosition: Int
                // Map the adapter position back to a list index, skipping the extra slots added when not subscribed
                if (GoogleSubscriptionUtil.isSubscribed()) {
                    newPosition = position
                } else {
                    // Worked example: slot 15 has remainder 5, so the index is 15 - (1 + 1) = 13.
                    // Slot 13 has remainder 3, so the index is 13 - 1 = 12. Slot 9 gives 9 - 0 =
                    // 9.
                    var remainder = position % 10
                    newPosition = if (remainder > 3) position - ((position - remainder) / 10 + 1) else position - (position - remainder) / 10
                }
                val itemData = list[newPosition]
                //带动图标识
                if (itemData.hasGif) {
                    mHolder.videoLayout.visibility = View.VISIBLE
                } else {
                    mHolder.videoLayout.visibility = View.GONE
                }
                // The !! makes binding throw NullPointerException for a post with no author.
                val author = itemData.author!!
                val avatarUrl = HttpsUtil.toHttpsUrl(author.avatarUrl)
                // The HTTPS form is written back into the item, so later binds and listener
                // callbacks see the converted URL.
                author.avatarUrl = avatarUrl
                // Crops the avatar to a circle. If the load fails, the default head icon shows
                // instead.
                Glide.with(mContext).load(avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.usercenter_defaultheadpoint_icon).into(mHolder.headImage)
                mHolder.nameText.text = author.nickName
                mHolder.tv_time.text = DailyUtil.formatRelativeTime(mContext, itemData.createTimeUtc)
                // A null intro makes the equals check false, so the null test decides. Both null
                // and empty hide the text view.
                if (!itemData.intro.equals("") && itemData.intro != null) {
                    mHolder.tv_content.text = itemData.intro
                    mHolder.tv_content.visibility = View.VISIBLE
                } else {
                    mHolder.tv_content.visibility = View.GONE
                }
                // Copies the trimmed intro to the clipboard and shows a toast. Returning false
                // leaves the long press unconsumed.
                mHolder.tv_content.setOnLongClickListener {
                    val cmb = mContext.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.text = mHolder.tv_content.text.toString().trim()
                    SystemBlackToast(mContext, mContext.getString(R.string.toast_copy))
                    false
                }
                // The converted preview URL is stored back on the item. The size parsing in the
                // posted block below reads this stored string.
                itemData.previewImg = HttpsUtil.toHttpsUrl(itemData.previewImg)
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
                // When ImageCacher has no bitmap for the URL, a separate download fills that
                // cache, and its listener does nothing. Glide loads the same URL on its own below.
                if (cacher.getBitmap(itemData.previewImg) == null) {
                    ImageDownloader(itemData.previewImg, ImageDownloader.OnImageDownloadListener { _, _ -> }, cacher).startDownload()
                }
                // A custom target shows the spinner when the load starts and hides it only when a
                // drawable arrives.
                Glide.with(mContext).load(itemData.previewImg).into(object : ImageViewTarget<Drawable>(mHolder.contentImage) {
                    override fun onLoadStarted(drawable: Drawable?) {
                        super.onLoadStarted(drawable)
                        mHolder.progressIndicator.visibility = View.VISIBLE
                    }

                    override fun setResource(resource: Drawable?) {
                        mHolder.progressIndicator.visibility = View.GONE
                        mHolder.contentImage.setImageDrawable(resource)
                    }
                })
                if (itemData.canRemix) {
                    mHolder.remixText.visibility = View.VISIBLE
                } else {
                    mHolder.remixText.visibility = View.GONE
                }
                mHolder.likeNumText.text = itemData.likeCount.toString()
                mHolder.likeNumText.setOnClickListener {
                    JumpUtil.startLikeUsers(mContext, itemData.id)
                }
                // The like icon shows its liked look through the view's selected state.
                mHolder.likeImage.isSelected = itemData.isLiked
                if (itemData.isLiked) {
                    mHolder.likeNumText.setTextColor(Color.parseColor("#C62828"))
                } else {
                    mHolder.likeNumText.setTextColor(Color.parseColor("#616161"))
                }
                // Size the preview from the "WxH" encoded in the image name after "_"
                mHolder.contentLayout.post {
                    var width = mHolder.contentLayout.width

                    // The parsing works on the whole URL: it takes the text after the first "_",
                    // keeps what follows the first "x" after that, and cuts at the next ".".
                    // Example: for "a_300x600.jpg", height is "600" and width2 is "300". A
                    // non-number in either place makes toInt throw.
                    var ss = itemData.previewImg.substring(itemData.previewImg.indexOf("_") + 1)
                    ss = ss.substring(ss.indexOf("x") + 1)
                    var height = ss.substring(0, ss.indexOf("."))
                    var s1 = itemData.previewImg.substring(itemData.previewImg.indexOf("_") + 1)
                    var width2 = s1.substring(0, s1.indexOf("x"))
                    var params = mHolder.contentImage.layoutParams as RelativeLayout.LayoutParams
                    // Multiplying before dividing keeps the aspect ratio in integer math. With a
                    // width of 540 this gives 600 * 540 / 300 = 1080. A width2 of 0 throws
                    // ArithmeticException.
                    params.height = (height.toInt() * width / width2.toInt())
                    params.width = width
                    mHolder.contentImage.layoutParams = params
                }
                // One listener tells a single tap from a double tap. A single tap opens the item
                // through the listener, and a double tap plays the like animation.
                mHolder.contentLayout.setOnClickListener(object : DoubleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (v != null) {
                            listener.onItemClick(itemData, v)
                        }
                    }

                    override fun onDoubleClcik(v: View?) {
                        // Each double tap builds a new animation and stores it in the adapter-wide
                        // field. startAnimation then plays whichever animation was stored last.
                        animation = MyFrameAnimation()
                        animation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                            override fun onEnd() {
                                mHolder.gifImage.visibility = View.GONE
                            }

                            override fun onStart() {
                                mHolder.gifImage.visibility = View.VISIBLE
                            }
                        })
                        // Loads four frame drawables by resource name. Each frame gets a duration
                        // argument of 100, and the animation plays once.
                        for (i in 1..4) {
                            val res = mContext.resources.getIdentifier("comiclist_collection_icon$i", "drawable", mContext.packageName)
                            val drawable = mContext.resources.getDrawable(res)
                            animation?.addFrame(drawable, 100)
                        }
                        animation?.setOneShot(true)
                        mHolder.gifImage.setImageDrawable(animation)
                        // A post that is already liked only plays the animation. An unliked post
                        // plays it and sends a like, but only while logged in. When logged out,
                        // the frames are set but never started.
                        if (itemData.isLiked) {
                            startAnimation()
                        } else {
                            if (UserInfoManager.isLogin()) {
                                startAnimation()
                                doFavorite(itemData, mHolder.likeImage, position, favType)
                            }
                        }
                    }
                })
                // The two menu icons lead to the same preview callback.
                mHolder.menuImage.setOnClickListener {
                    listener.onPreviewClick(itemData, it)
                }
                mHolder.moreMenuImage.setOnClickListener {
                    listener.onPreviewClick(itemData, it)
                }

                mHolder.headImage.setOnClickListener {
                    listener.onContentClick(itemData)
                }
                mHolder.nameText.setOnClickListener {
                    listener.onContentClick(itemData)
                }

                mHolder.shareImage.setOnClickListener {
                    listener.onRepostClick(itemData)
                }

                // The like icon toggles. A liked post sends an unlike. An unliked post sends a
                // like only while logged in, and when logged out nothing happens.
                mHolder.likeImage.setOnClickListener {
                    if (itemData.isLiked) {
                        SocialFavUtil.doSocialFave(mContext, "" + itemData.id, false)
                    } else if (UserInfoManager.isLogin()) {
                        doFavorite(itemData, mHolder.likeImage, position, favType)
                    }
                }
                // A comment count of zero or less leaves the text blank instead of showing "0".
                mHolder.commentNumText.text = if (itemData.commentCount > 0) "${itemData.commentCount}" else ""
                mHolder.commentImage.setOnClickListener {
                    listener.onCommentClick(itemData)
                }

                mHolder.commentNumText.setOnClickListener {
                    listener.onCommentClick(itemData)
                }

                mHolder.remixText.setOnClickListener {
                    listener.onRemixClick(itemData)
                }
                // Without a creator, the row shows the menu icon. With one, the row shows the
                // repost info instead and links it to the creator's user space.
                val creator = itemData.creator
                if (creator == null) {
                    mHolder.reproducedInfoLayout.visibility = View.GONE
                    mHolder.menuImage.visibility = View.VISIBLE
                } else {
                    mHolder.menuImage.visibility = View.GONE
                    mHolder.reproducedInfoLayout.visibility = View.VISIBLE
                    mHolder.reproducedUsername.text = creator.nickName
                    mHolder.reproducedInfoLayout.setOnClickListener {
                        JumpUtil.startOtherUserSpace(mContext, creator.userId)
                    }
                }
            }
            ItemViewType.socialThreeType -> {
                val mHolder = holder as SocialThreeHolder
                // This branch uses the adapter position itself as the list index, with no mapping
                // for empty slots.
                val itemData = list[position]
                if (itemData.hasGif) {
                    mHolder.videoLayout.visibility = View.VISIBLE
                } else {
                    mHolder.videoLayout.visibility = View.GONE
                }

                // favType 0 and 2 hide the author header. 1 and every other value, including the
                // default -1, show it.
                when (favType) {
                    0 -> {
                        mHolder.headLayout.visibility = View.GONE
                    }
                    1 -> {
                        mHolder.headLayout.visibility = View.VISIBLE
                    }
                    2 -> {
                        mHolder.headLayout.visibility = View.GONE
                    }
                    else -> {
                        mHolder.headLayout.visibility = View.VISIBLE
                    }
                }

                // The author binding here matches the first row type, without the time or the like
                // count.
                val author = itemData.author!!
                val avatarUrl = HttpsUtil.toHttpsUrl(author.avatarUrl)
                author.avatarUrl = avatarUrl
                Glide.with(mContext).load(avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.usercenter_defaultheadpoint_icon).into(mHolder.headImage)
                mHolder.nameText.text = author.nickName
                itemData.previewImg = HttpsUtil.toHttpsUrl(itemData.previewImg)
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
                if (cacher.getBitmap(itemData.previewImg) == null) {
                    ImageDownloader(itemData.previewImg, ImageDownloader.OnImageDownloadListener { _, _ -> }, cacher).startDownload()
                }
                Glide.with(mContext).load(itemData.previewImg).into(object : ImageViewTarget<Drawable>(mHolder.contentImage) {
                    override fun onLoadStarted(drawable: Drawable?) {
                        super.onLoadStarted(drawable)
                        mHolder.progressBar.visibility = View.VISIBLE
                    }

                    override fun setResource(resource: Drawable?) {
                        mHolder.progressBar.visibility = View.GONE
                        mHolder.contentImage.setImageDrawable(resource)
                    }
                })
                mHolder.likeImage.isSelected = itemData.isLiked
                mHolder.contentLayout.setOnClickListener(object : DoubleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (v != null) {
                            listener.onItemClick(itemData, v)
                        }
                    }

                    override fun onDoubleClcik(v: View?) {
                        animation = MyFrameAnimation()
                        animation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                            override fun onEnd() {
                                mHolder.gifImage.visibility = View.GONE
                            }

                            override fun onStart() {
                                mHolder.gifImage.visibility = View.VISIBLE
                            }
                        })
                        for (i in 1..4) {
                            val res = mContext.resources.getIdentifier("comiclist_collection_icon$i", "drawable", mContext.packageName)
                            val drawable = mContext.resources.getDrawable(res)
                            animation?.addFrame(drawable, 100)
                        }
                        animation?.setOneShot(true)
                        mHolder.gifImage.setImageDrawable(animation)
                        if (itemData.isLiked) {
                            startAnimation()
                        } else {
                            if (UserInfoManager.isLogin()) {
                                startAnimation()
                                doFavorite(itemData, mHolder.likeImage, position, favType)
                            }
                        }
                    }
                })


                mHolder.headImage.setOnClickListener {
                    listener.onContentClick(itemData)
                }
                mHolder.nameText.setOnClickListener {
                    listener.onContentClick(itemData)
                }
                mHolder.likeImage.setOnClickListener {
                    if (itemData.isLiked) {
                        SocialFavUtil.doSocialFave(mContext, "" + itemData.id, false)
                    } else if (UserInfoManager.isLogin()) {
                        doFavorite(itemData, mHolder.likeImage, position, favType)
                    }
                }

                val creator = itemData.creator
                if (creator == null) {
                    mHolder.reproducedInfo.visibility = View.GONE
                } else {
                    mHolder.reproducedInfo.visibility = View.VISIBLE
                    mHolder.reproducedUsername.text = creator.nickName
                    mHolder.reproducedInfo.setOnClickListener {
                        JumpUtil.startOtherUserSpace(mContext, creator.userId)
                    }
                }
            }
            ItemViewType.socialTwoType -> {
                val mHolder = holder as SocialTwoHolder
                val newPosition: Int
                // Map the adapter position back to a list index, skipping the extra slots added when not subscribed
                if (GoogleSubscriptionUtil.isSubscribed()) {
                    newPosition = position
                } else {
                    var remainder = position % 10
                    // Uses the same slot-to-index mapping as the first row type: slot 15 gives 13,
                    // and slot 3 gives 3.
                    newPosition = if (remainder > 3) position - ((position - remainder) / 10 + 1) else position - (position - remainder) / 10
                }
                val itemData = list[newPosition]
                if (itemData.hasGif) {
                    mHolder.videoLayout.visibility = View.VISIBLE
                } else {
                    mHolder.videoLayout.visibility = View.GONE
                }

                when (favType) {
                    0 -> {
                        mHolder.headLayout.visibility = View.GONE
                    }
                    1 -> {
                        mHolder.headLayout.visibility = View.VISIBLE
                    }
                    2 -> {
                        mHolder.headLayout.visibility = View.GONE
                    }
                    else -> {
                        mHolder.headLayout.visibility = View.VISIBLE
                    }
                }
                // Shows the intro only when it is neither null nor empty, as in the first row
                // type.
                if (!itemData.intro.equals("") && itemData.intro != null) {
                    mHolder.tv_content.text = itemData.intro
                    mHolder.tv_content.visibility = View.VISIBLE
                } else {
                    mHolder.tv_content.visibility = View.GONE
                }
                mHolder.tv_content.setOnLongClickListener {
                    val cmb = mContext.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.text = mHolder.tv_content.text.toString().trim()
                    SystemBlackToast(mContext, mContext.getString(R.string.toast_copy))
                    false
                }
                val author = itemData.author!!
                val avatarUrl = HttpsUtil.toHttpsUrl(author.avatarUrl)
                author.avatarUrl = avatarUrl
                Glide.with(mContext).load(avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).error(R.drawable.usercenter_defaultheadpoint_icon).into(mHolder.headImage)
                mHolder.nameText.text = author.nickName
                itemData.previewImg = HttpsUtil.toHttpsUrl(itemData.previewImg)
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
                if (cacher.getBitmap(itemData.previewImg) == null) {
                    ImageDownloader(itemData.previewImg, ImageDownloader.OnImageDownloadListener { _, _ -> }, cacher).startDownload()
                }
                Glide.with(mContext).load(itemData.previewImg).into(object : ImageViewTarget<Drawable>(mHolder.contentImage) {
                    override fun onLoadStarted(drawable: Drawable?) {
                        super.onLoadStarted(drawable)
                        mHolder.progressBar.visibility = View.VISIBLE
                    }

                    override fun setResource(resource: Drawable?) {
                        mHolder.progressBar.visibility = View.GONE
                        mHolder.contentImage.setImageDrawable(resource)
                    }
                })
                // This row type shows the like count but keeps its default text color either way.
                mHolder.likeNumberText.text = "${itemData.likeCount}"
                mHolder.likeNumberText.setOnClickListener {
                    JumpUtil.startLikeUsers(mContext, itemData.id)
                }
                mHolder.likeImage.isSelected = itemData.isLiked

                mHolder.contentLayout.setOnClickListener(object : DoubleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (v != null) {
                            listener.onItemClick(itemData, v)
                        }
                    }

                    override fun onDoubleClcik(v: View?) {
                        animation = MyFrameAnimation()
                        animation?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
                            override fun onEnd() {
                                mHolder.gifImage.visibility = View.GONE
                            }

                            override fun onStart() {
                                mHolder.gifImage.visibility = View.VISIBLE
                            }
                        })
                        for (i in 1..4) {
                            val res = mContext.resources.getIdentifier("comiclist_collection_icon$i", "drawable", mContext.packageName)
                            val drawable = mContext.resources.getDrawable(res)
                            animation?.addFrame(drawable, 100)
                        }
                        animation?.setOneShot(true)
                        mHolder.gifImage.setImageDrawable(animation)
                        if (itemData.isLiked) {
                            startAnimation()
                        } else {
                            if (UserInfoManager.isLogin()) {
                                startAnimation()
                                doFavorite(itemData, mHolder.likeImage, position, favType)
                            }
                        }
                    }
                })
                mHolder.menuImage.setOnClickListener {
                    listener.onPreviewClick(itemData, it)
                }
                // Both menu views lead to the same preview callback.
                mHolder.menuIcon.setOnClickListener {
                    listener.onPreviewClick(itemData, it)
                }

                mHolder.headImage.setOnClickListener {
                    listener.onContentClick(itemData)
                }
                mHolder.nameText.setOnClickListener {
                    listener.onContentClick(itemData)
                }

                mHolder.shareImage.setOnClickListener {
                    listener.onRepostClick(itemData)
                }

                mHolder.likeImage.setOnClickListener {
                    if (itemData.isLiked) {
                        SocialFavUtil.doSocialFave(mContext, "" + itemData.id, false)
                    } else if (UserInfoManager.isLogin()) {
                        doFavorite(itemData, mHolder.likeImage, position, favType)
                    }
                }


                mHolder.commentNumText.text = if (itemData.commentCount > 0) "${itemData.commentCount}" else ""
                mHolder.commentImage.setOnClickListener {
                    listener.onCommentClick(itemData)
                }

                mHolder.commentNumText.setOnClickListener {
                    listener.onCommentClick(itemData)
                }
                // A creator hides menuImage and shows the repost info instead, the same swap as in
                // the first row type.
                val creator = itemData.creator
                if (creator == null) {
                    mHolder.reproducedInfo.visibility = View.GONE
                    mHolder.menuImage.visibility = View.VISIBLE
                } else {
                    mHolder.menuImage.visibility = View.GONE
                    mHolder.reproducedInfo.visibility = View.VISIBLE
                    mHolder.reproducedUsername.text = creator.nickName
                    mHolder.reproducedInfo.setOnClickListener {
                        JumpUtil.startOtherUserSpace(mContext, creator.userId)
                    }
                }
            }
            ItemViewType.footerType -> {
                // Binding the footer acts on the stored footerView, not on the holder passed in.
                // It refreshes the state and points the footer's taps at onFooterClick.
                footerView?.setLoadingState(loadingState)
                footerView?.setOnClickListener { listener.onFooterClick() }
            }
        }
        // Runs on slot 0 and on slots ending in 3, when not subscribed and layoutType is not 12.
        // Integer division truncates toward zero, so slot 3 gives (3 - 4) / 10 + 1 = 1 and the
        // list grows to size 2. Slot 0 gives size 1, and slot 23 gives (23 - 4) / 10 + 1 = 2, so
        // size 3.
        if (!GoogleSubscriptionUtil.isSubscribed() && (position % 10 == 3 || position == 0) && layoutType != 12) {
            var remainder = (position + 1) % 10
            if (remainder > 3) {
                var place = (position - remainder) / 10 + 1
                while (placeholders.size <= place) {
                    placeholders.add("toutiao")
                }
            } else {
                var place = (position - remainder) / 10
                while (placeholders.size <= place) {
                    placeholders.add("toutiao")
                }
            }
        }
    }

    /**
     * 选择初始UI
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with the parent and attachToRoot false gives each row the parent's layout
        // params without attaching it yet.
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.footerType) {
            val view = inflater.inflate(R.layout.layout_footerloading, parent, false)
            // Stores the new footer so the loadingState setter and footer binds can reach it. The
            // state is applied right away, because a setter call made earlier had no view to
            // update.
            footerView = view.findViewById(R.id.footer_view)
            footerView?.setLoadingState(loadingState)
            return OnlyShowViewHolder(view)
        }
        if (viewType == ItemViewType.VIEW_TYPE_ADVIEW) {
            // Empty slots get a bare View with no layout file and nothing to bind.
            return OnlyShowViewHolder(View(parent.context))
        }
        if (viewType == ItemViewType.socialTwoType) {
            val view = inflater.inflate(R.layout.item_social_type_two, parent, false)
            return SocialTwoHolder(view)
        }
        if (viewType == ItemViewType.socialThreeType) {
            val view = inflater.inflate(R.layout.item_social_type_three, parent, false)
            return SocialThreeHolder(view)
        }
        // Any other view type, such as layoutType's default of 11, gets the standard social row.
        val view = inflater.inflate(R.layout.item_social_content, parent, false)
        return SocialHolder(view)
    }

    /**
     * 去底层库调动点赞方法
     */
    private fun doFavorite(itemData: SocialItem, it: View, position: Int, favType: Int) {
        // favType values 0 through 4 use the call that also takes the adapter position and
        // favType. Any other value, such as the default -1, uses the plain like call.
        when (favType) {
            0, 1, 2, 3, 4 -> SocialFavUtil.doSocialFaveTwo(mContext, "" + itemData.id, true, position, favType)
            else -> SocialFavUtil.doSocialFave(mContext, "" + itemData.id, true)
        }
    }

    /**
     * Shared by every row. A double tap on one row replaces the animation another row may still be
     * playing.
     */
    var animation: MyFrameAnimation? = null
    private fun startAnimation() {
        animation?.start()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Reads the type from the holder's layout position. In a staggered grid, rows of view type
        // 1 span every column.
        if (getItemViewType(holder.layoutPosition) == 1) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                layoutParams.isFullSpan = true
            }
        }
    }

    /**
     * 接口
     */
    interface SocialClickListener {
        /**
         * Each row's contentLayout single tap calls onItemClick with the tapped view. The author
         * avatar and name call onContentClick. The share, comment and remix views call their own
         * methods. onFooterClick fires from the footer, and onPreviewClick from the menu icons.
         */
        fun onItemClick(item: SocialItem, view: View)
        fun onRepostClick(item: SocialItem)
        fun onCommentClick(item: SocialItem)
        fun onPreviewClick(item: SocialItem, view: View)
        fun onContentClick(item: SocialItem)
        fun onFooterClick()
        fun onRemixClick(item: SocialItem)
    }
}
