/*
 * Feeds a RecyclerView with social resource rows, optionally preceded by a single header row for
 * the item's creator. Every row uses the same holder layout, and onBindViewHolder switches between
 * containerLayout for the header and cardView for resource rows, so a recycled row of either kind
 * is reset on each bind. Resource rows are drawn through SSRenderUtil and get a favorite button.
 * The button's selected state is read from DBManage, and a click either removes the favorite or,
 * for logged-in users, goes through addFavorite and saveFavorite.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.emoticon.holder.socials.SocialSourcesHolder
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.VersionUtil
import com.raltanor.renderutils.SSRenderUtil

/**
 * A non-null socialItemCreator decides the position layout: position 0 becomes the header and list
 * entries shift down by one. Taps on resource artwork go to listener, while header taps navigate
 * through JumpUtil instead.
 */
class SocialSourcesAdapter(private val mContext: Activity, private var socialItemCreator: SocialItem?, private var list: ArrayList<SocialResrouceItem>, private val listener: SocialSourcesClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SocialSourcesClickListener {
        fun onItemClick(resource: SocialResrouce?, view: View)
    }

    /**
     * For example, three resources with a creator give four rows, and without one give three.
     */
    override fun getItemCount(): Int {
        return if (socialItemCreator != null)
            list.size + 1
        else
            list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds SocialSourcesHolder.
        val socialHolder = holder as SocialSourcesHolder
        if (socialItemCreator != null) {
            if (position == 0) {
                // first row shows the creator of the social item
                socialHolder.containerLayout.visibility = View.VISIBLE
                socialHolder.cardView.visibility = View.GONE
                socialHolder.labelText.visibility = View.GONE
                // This rewrites previewImg on the shared SocialItem itself, so later binds pass
                // the already converted URL back through HttpsUtil.
                socialItemCreator!!.previewImg = HttpsUtil.toHttpsUrl(socialItemCreator!!.previewImg)
                val imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext)
                val imageBitmap = imageCacher.getBitmap(socialItemCreator!!.previewImg)
                // On a cache miss, a download into the same ImageCacher is started with a listener
                // that ignores the result; the visible image comes from the Glide call below
                // either way.
                if (imageBitmap == null) {
                    ImageDownloader(socialItemCreator!!.previewImg, ImageDownloader.OnImageDownloadListener { _, _ -> }, imageCacher).startDownload()
                }
                GlideLoadUtils.getInstance().loadRoundImage(mContext, socialItemCreator!!.previewImg, socialHolder.coverImage, R.drawable.public_bg)
                socialHolder.containerLayout.setOnClickListener {
                    JumpUtil.startSocialDetail(mContext, socialItemCreator, socialHolder.coverImage)
                }
                // author is asserted non-null here and in both click handlers, so a creator
                // without an author throws on bind or on tap.
                socialHolder.titleText.text = socialItemCreator!!.author!!.nickName
                socialItemCreator!!.author!!.avatarUrl = HttpsUtil.toHttpsUrl(socialItemCreator!!.author!!.avatarUrl)
                // The avatar URL is converted the same way as the preview, then loaded
                // circle-cropped with a placeholder shown until it arrives.
                Glide.with(mContext).load(socialItemCreator!!.author!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(R.drawable.me_unlogin).into(socialHolder.logoImage)
                socialHolder.logoImage.setOnClickListener {
                    JumpUtil.startOtherUserSpace(mContext, socialItemCreator!!.author!!.userId)
                }
                socialHolder.titleText.setOnClickListener {
                    JumpUtil.startOtherUserSpace(mContext, socialItemCreator!!.author!!.userId)
                }
            } else {
                socialHolder.containerLayout.visibility = View.GONE
                socialHolder.cardView.visibility = View.VISIBLE
                // Positions are shifted by the header, so position 1 binds list[0].
                val sourceItem = list[position - 1]
                socialHolder.labelText.visibility = View.GONE
                // The label is shown only on the final row; with three resources and a header,
                // rows run from 1 to 3, and position 3 equals list.size.
                if (socialItemCreator != null) {
                    if (position == list.size) {
                        socialHolder.labelText.visibility = View.VISIBLE
                    }
                } else {
                    if (position == list.size - 1)
                        socialHolder.labelText.visibility = View.VISIBLE
                }
                // isPay is the negation of checkPhoneState() and is passed unchanged to both
                // render calls.
                val isPay: Boolean = !GoogleSubscriptionUtil.checkPhoneState()
                val renderBean = sourceItem.resource!!.toSSRenderBean()
                // resourceType 2 goes through renderGif with renderType forced to 2 and an extra
                // true argument, while any other type uses renderGifOnce. On success the rendered
                // path is stored on the resource object held in list; failures are ignored.
                if (sourceItem.resource!!.resourceType == 2) {
                    renderBean.renderType = 2
                    SSRenderUtil.instance.renderGif(mContext, socialHolder, renderBean, object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderFail() {
                        }

                        override fun onRenderSuc(path: String) {
                            sourceItem.resource!!.mRenderSmallPath = path
                        }
                    }, true, isPay)
                } else {
                    SSRenderUtil.instance.renderGifOnce(mContext, socialHolder, renderBean, object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderFail() {
                        }

                        override fun onRenderSuc(path: String) {
                            sourceItem.resource!!.mRenderSmallPath = path
                        }
                    }, isPay)
                }
                // Only the artwork view forwards clicks, passing the resource and the clicked view
                // to the listener.
                socialHolder.ssgifImage.setOnClickListener { listener.onItemClick(sourceItem.resource, it) }
                socialHolder.rightIcon.visibility = View.VISIBLE
                // rightIcon is always made visible and given a ripple before its favorite state is
                // bound.
                VersionUtil.applyRippleBackground(socialHolder.rightIcon)
                setupFavoriteButton(socialHolder.rightIcon, sourceItem.resource!!)
            }
        } else {
            socialHolder.containerLayout.visibility = View.GONE
            socialHolder.cardView.visibility = View.VISIBLE
            // Without a header, positions map directly to list indices, and the last row sits at
            // list.size - 1.
            val sourceItem = list[position]
            socialHolder.labelText.visibility = View.GONE
            if (position == list.size - 1) {
                socialHolder.labelText.visibility = View.VISIBLE
            }
            val isPay: Boolean = !GoogleSubscriptionUtil.checkPhoneState()
            val renderBean = sourceItem.resource!!.toSSRenderBean()
            if (sourceItem.resource!!.resourceType == 2) {
                renderBean.renderType = 2
                SSRenderUtil.instance.renderGif(mContext, socialHolder, renderBean, object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderFail() {
                    }

                    override fun onRenderSuc(path: String) {
                        sourceItem.resource!!.mRenderSmallPath = path
                    }
                }, true, isPay)
            } else {
                SSRenderUtil.instance.renderGifOnce(mContext, socialHolder, renderBean, object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderFail() {
                    }

                    override fun onRenderSuc(path: String) {
                        sourceItem.resource!!.mRenderSmallPath = path
                    }
                }, isPay)
            }
            socialHolder.ssgifImage.setOnClickListener { listener.onItemClick(sourceItem.resource, it) }
            socialHolder.rightIcon.visibility = View.VISIBLE
            VersionUtil.applyRippleBackground(socialHolder.rightIcon)
            setupFavoriteButton(socialHolder.rightIcon, sourceItem.resource!!)
        }
    }

    /**
     * Copies the resource into a UIRandomCaricatureBean, the type that saveFavorite converts for
     * SSDataProvider. resourceCode must be non-null, because it is asserted when querying
     * DBManage.
     */
    private fun setupFavoriteButton(favoriseButton: View, resrouce: SocialResrouce) {
        val randomBean = UIRandomCaricatureBean()
        randomBean.resourceCode = resrouce.resourceCode
        randomBean.fileName = resrouce.fileName
        randomBean.filePathBig = resrouce.filePathBig
        randomBean.filePathSmall = resrouce.filePathSmall
        randomBean.headGender = resrouce.headGender
        randomBean.needPayView = resrouce.needPayView
        randomBean.needPayHD = resrouce.needPayView
        randomBean.resourceTypeId = resrouce.resourceType
        randomBean.hasFavorate = DBManage.instance.isFavorateCartoon(randomBean.resourceCode!!)
        favoriseButton.isEnabled = true
        // The button's selected state mirrors the stored favorite and is what the click handler
        // reads to choose between removing and adding.
        favoriseButton.isSelected = randomBean.hasFavorate
        val resourceId = randomBean.resourceCode
        favoriseButton.setOnClickListener {
            // On removal, events are logged to both FBEvent and EventManager. A resourceTypeId of
            // 1 removes a cartoon favorite and any other value removes an emoticon favorite, with
            // no check of the result.
            if (favoriseButton.isSelected) {
                FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resourceId)
                EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resourceId)
                if (randomBean.resourceTypeId == 1) SSDataProvider.instance.removeFavoriteCartoon(mContext, randomBean.resourceCode!!) else SSDataProvider.instance.removeFavoriteEmoticon(mContext, randomBean.resourceCode!!)
                favoriseButton.isSelected = false
                randomBean.hasFavorate = false
                SystemBlackToast(mContext, mContext.getString(R.string.prompt_removed_favourite))
            } else {
                // 只有登录后才能收藏
                val isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin")!!
                // When the login flag is false, the click does nothing and the button stays
                // unselected.
                if (isLogin) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like, resourceId)
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like, resourceId)
                    addFavorite(randomBean, favoriseButton)
                }
            }
        }
    }

    /**
     * A false return from saveFavorite is treated as the favorites limit being reached: the button
     * stays unselected, a limit toast is shown, and the premium page opens with the source
     * "add_favorite".
     */
    private fun addFavorite(itemBean: UIRandomCaricatureBean, favoriseButton: View) {
        val hasSave = saveFavorite(itemBean)
        if (hasSave) {
            favoriseButton.isSelected = true
            itemBean.hasFavorate = true
            SystemBlackToast(mContext, mContext.getString(R.string.emoticons_addfavorite))
        } else {
            SystemBlackToast(mContext, mContext.resources.getString(R.string.favorite_caricatures_reach_limit))
            PhUtils.showPremiumPage(mContext, "add_favorite")
        }
    }

    /**
     * viewType is ignored, so the header and resource rows share li_socail_sources_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.li_socail_sources_item, parent, false)
        return SocialSourcesHolder(view)
    }

    /**
     * Routes by resourceTypeId the same way as removal, with 1 going to cartoon and anything else
     * to emoticon. It converts the bean to the provider's favorite type and returns the provider's
     * boolean.
     */
    fun saveFavorite(itemBean: UIRandomCaricatureBean): Boolean {
        return if (itemBean.resourceTypeId == 1) {
            val cartoonBean = itemBean.toUICartoonBean()
            SSDataProvider.instance.addFavoriteCartoon(mContext, cartoonBean.toFavBean())
        } else {
            val emoticonBean = itemBean.toUIEmoticonBean()
            SSDataProvider.instance.addFavoriteEmoticon(mContext, emoticonBean.toFavBean())
        }
    }

}
