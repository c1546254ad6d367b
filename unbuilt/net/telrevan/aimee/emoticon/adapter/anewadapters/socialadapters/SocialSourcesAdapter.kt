/*
 * Shows a social post's resources in a RecyclerView, with an optional header row for the post
 * itself. When socialItem is non-null, getItemCount adds one row and onBindViewHolder treats
 * position 0 as the header, shifting the other positions down by one into resourceItems. Every row
 * uses the same layout and holder, and each bind shows either the header views or the item views.
 * Resource rows render an emoticon or a cartoon through SSRenderUtil, pass clicks to the listener,
 * and get a favorite toggle from bindFavoriteState. Adding a favorite requires a login, then goes
 * through addFavorite and isFavorite.
 */
package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.raltanor.headportrait.R

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import net.telrevan.aimee.cache.image.ImageCacher
import net.telrevan.aimee.cache.view.ImageDownloader
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.holder.socials.SocialSourcesHolder
import net.telrevan.aimee.emoticon.util.GlideLoadUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.HttpsUtil
import net.telrevan.aimee.utils.VersionUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.SSRenderUtil

/**
 * resourceItems is read by position, or by position minus one when socialItem supplies a header
 * row. Its elements need a non-null resource, because binding unwraps it with !!.
 */
class SocialSourcesAdapter(private val activity: Activity, private var socialItem: SocialItem?, private var resourceItems: ArrayList<SocialResrouceItem>,
                           private val clickListener: SocialSourcesClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SocialSourcesHolder for
        // every view type.
        val baseHolder = holder as SocialSourcesHolder
        if (socialItem != null) {
            when (position) {
                0 -> {
                    baseHolder.headerView.visibility = View.VISIBLE
                    baseHolder.item.visibility = View.GONE
                    baseHolder.line.visibility = View.GONE
                    // Writes the https form back into the shared socialItem, so later binds and
                    // the detail jump use the same URL.
                    socialItem!!.previewImg = HttpsUtil.toHttpsUrl(socialItem!!.previewImg)
                    val cacher = ImageCacher.getCacher(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity)
                    val imageView = cacher.get(socialItem!!.previewImg)
                    // On a cache miss, a download is started with an empty listener, so it only
                    // fills the cacher. The visible image is loaded through GlideLoadUtils whether
                    // or not the cache held it.
                    if (imageView == null) {

                        var th = ImageDownloader(socialItem!!.previewImg, ImageDownloader.OnImageDownloadListener { imageUrl, bitmap ->
                        }, cacher)
                        th.download()
                    }

                    // public_bg is passed along with the URL and the target view.
                    GlideLoadUtils.getInstance().display(activity, socialItem!!.previewImg, baseHolder.imageView, R.drawable.public_bg)
                    baseHolder.headerView.setOnClickListener {
                        JumpUtil.jumpToSocialDetail(activity, socialItem,baseHolder.imageView)
                    }
                    // author is unwrapped with !!, so a post without an author throws here.
                    baseHolder.nickName.text = socialItem!!.author!!.nickName
                    val httpsAvatarUrl = HttpsUtil.toHttpsUrl(socialItem!!.author!!.avatarUrl)
                    // The avatar URL is stored back in https form, like the preview image above.
                    socialItem!!.author!!.avatarUrl = httpsAvatarUrl
                    // The avatar is cropped to a circle before it goes into headImg.
                    var googleBuilder = Glide.with(activity).load(socialItem!!.author!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).h(R.drawable.me_unlogin)
                    googleBuilder.into(baseHolder.headImg)
                    baseHolder.headImg.setOnClickListener {
                        JumpUtil.jumpToUserPage(activity, socialItem!!.author!!.userId)
                    }
                    baseHolder.nickName.setOnClickListener {
                        JumpUtil.jumpToUserPage(activity, socialItem!!.author!!.userId)
                    }
                }
                else -> {
                    baseHolder.headerView.visibility = View.GONE
                    baseHolder.item.visibility = View.VISIBLE
                    // The header takes position 0, so position 1 reads resourceItems[0].
                    val sourcesItem = resourceItems[position - 1]

                    baseHolder.line.visibility = View.GONE

                    if (socialItem != null) {
                        // The divider goes under the last row only. With a header and 3 resources,
                        // the rows are positions 1 to 3, and the divider shows at position 3,
                        // which equals resourceItems.size.
                        if (position == resourceItems.size)
                            baseHolder.line.visibility = View.VISIBLE
                    } else {
                        if (position == resourceItems.size - 1)
                            baseHolder.line.visibility = View.VISIBLE
                    }
                    // True when the user is not subscribed. It is passed only to the cartoon
                    // render call.
                    val ifDebounce = !GoogleSubscriptionUtil.isSubscribed()

                    val renderBean = sourcesItem.resource!!.toSSRenderBean()
                    // resourceType 2 is rendered as an emoticon with render type 2 and no
                    // listener. Every other type is rendered as a cartoon.
                    if (sourcesItem.resource!!.resourceType == 2) {
                        renderBean.setRenderType(2)
                        SSRenderUtil.renderEmoticon(activity, baseHolder, renderBean, null)
                    } else {
                        SSRenderUtil.renderCartoon(activity, baseHolder, renderBean, object : SSRenderUtil.SSRenderUtilListener {
                            override fun onRenderSuc(imgPath: String) {
                                // Keeps the rendered small image path on the resource object, so
                                // it stays with the item in resourceItems.
                                sourcesItem.resource!!.setMRenderSmallPath(imgPath)
                            }

                            override fun onRenderFail() {
                            }
                        }, ifDebounce)
                    }


                    // The listener receives the resource and the clicked image view.
                    baseHolder.itemImage.setOnClickListener {
                        clickListener.onItemClick(sourcesItem.resource, it)
                    }

                    baseHolder.emoticon_theme_content_item_favorise.visibility = View.VISIBLE
                    VersionUtil.setRippleBackground(baseHolder.emoticon_theme_content_item_favorise)
                    bindFavoriteState(baseHolder.emoticon_theme_content_item_favorise, sourcesItem.resource!!)
                }
            }
        } else {
            baseHolder.headerView.visibility = View.GONE
            baseHolder.item.visibility = View.VISIBLE
            // Without a header, the position is the list index directly.
            val sourcesItem = resourceItems[position]

            baseHolder.line.visibility = View.GONE

            // With 3 resources and no header, the divider shows at position 2.
            if (position == resourceItems.size - 1)
                baseHolder.line.visibility = View.VISIBLE

            val ifDebounce = !GoogleSubscriptionUtil.isSubscribed()

            val renderBean = sourcesItem.resource!!.toSSRenderBean()
            if (sourcesItem.resource!!.resourceType == 2) {
                renderBean.setRenderType(2)
                SSRenderUtil.renderEmoticon(activity, baseHolder, renderBean, null)
            } else {
                SSRenderUtil.renderCartoon(activity, baseHolder, renderBean, object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(imgPath: String) {
                        sourcesItem.resource!!.setMRenderSmallPath(imgPath)
                    }

                    override fun onRenderFail() {
                    }
                }, ifDebounce)
            }


            baseHolder.itemImage.setOnClickListener {
                clickListener.onItemClick(sourcesItem.resource, it)
            }

            baseHolder.emoticon_theme_content_item_favorise.visibility = View.VISIBLE
            VersionUtil.setRippleBackground(baseHolder.emoticon_theme_content_item_favorise)
            bindFavoriteState(baseHolder.emoticon_theme_content_item_favorise, sourcesItem.resource!!)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.li_socail_sources_item, parent, false)
        return SocialSourcesHolder(view)
    }

    /**
     * A post with 3 resources gives 4 rows. A post with an empty list still gives 1 row, the
     * header.
     */
    override fun getItemCount(): Int {
        if (socialItem != null) {
            return resourceItems.size + 1
        } else {
            return resourceItems.size
        }
    }

    /**
     * Copies the resource's fields into a UIRandomCaricatureBean for the favorite calls. The
     * button's starting selected state comes from the database check.
     */
    private fun bindFavoriteState(favoriteButton: View, itemBean: SocialResrouce) {
        val bean = UIRandomCaricatureBean()
        bean.resourceCode = itemBean.resourceCode
        bean.setFileName(itemBean.fileName)
        bean.setFilePathBig(itemBean.filePathBig)
        bean.setFilePathSmall(itemBean.filePathSmall)
        bean.setHeadGender(itemBean.headGender)
        bean.setNeedPayView(itemBean.needPayView)
        bean.setNeedPayHD(itemBean.needPayView)
        bean.setResourceTypeId(itemBean.resourceType)
        // resourceCode is unwrapped with !!, so a resource without a code throws while binding.
        bean.hasFavorate = DBManage.isFavorateCartoon(bean.resourceCode!!)
        var resourceCode = bean.resourceCode
        favoriteButton.isEnabled = true
        favoriteButton.isSelected = bean.hasFavorate
        // The button's selected state decides on each click whether that click removes or adds.
        favoriteButton.setOnClickListener {
            if (favoriteButton.isSelected) {
                EventManager.instance.logEvent(EventTypes.Emoticon_Like_Cancel, resourceCode)
                // The removal result is not checked: the button and bean are always cleared and
                // the toast is always shown.
                SSDataProvider.removeFavorite(activity, bean.resourceCode!!)
                favoriteButton.isSelected = false
                bean.hasFavorate = false
                SystemBlackToast(activity, activity.getString(R.string.prompt_removed_favourite))
            } else {
                // The stored isLogin flag is unwrapped with !!, so a null result throws inside the
                // click.
                if (SharedPreferencesManager.getInstance().getBoolean("isLogin")!!) {
                    EventManager.instance.logEvent(EventTypes.Emoticon_Like, resourceCode)
                    addFavorite(bean, favoriteButton)
                } else {
                    // If the login fails, nothing happens and the button stays unselected. If it
                    // succeeds, the add continues through the same addFavorite path.
                    SSLoginActUtil.startLogin(activity, object : SSLoginUtil.SSLoginListerner {
                        override fun onFail(errorCode: Int) {
                        }

                        override fun onSuccess() {
                            addFavorite(bean, favoriteButton)
                        }
                    })
                }
            }
        }
    }

    /**
     * The boolean from isFavorite is the outcome of the add attempt. A false result is treated as
     * the favorites limit being reached: a toast is shown and SubscriptionActivity opens, while
     * the button stays unselected.
     */
    private fun addFavorite(bean: UIRandomCaricatureBean, favoriteButton: View) {
        if (isFavorite(bean)) {
            favoriteButton.isSelected = true
            bean.hasFavorate = true
            SystemBlackToast(activity, activity.getString(R.string.emoticons_addfavorite))
        } else {
            SystemBlackToast(activity, activity.resources.getString(R.string.favorite_caricatures_reach_limit))
            SubscriptionActivity.start(activity)
        }
    }

    /**
     * Performs the add rather than only checking. resourceTypeId 1 is added as a cartoon, and
     * every other value, including 2, is added as an emoticon. The add call's boolean is returned
     * unchanged.
     */
    fun isFavorite(itemBean: UIRandomCaricatureBean): Boolean {
        if (itemBean.resourceTypeId == 1)
            return SSDataProvider.addFavoriteCartoon(activity, itemBean.toUICartoonBean().toFavBean())
        else
            return SSDataProvider.addFavoriteEmoticon(activity, itemBean.toUIEmoticonBean().toFavBean())
    }

    /**
     * item is nullable because it is passed straight from the resource field, which is nullable.
     */
    interface SocialSourcesClickListener {
        fun onItemClick(item: SocialResrouce?, view: View)
    }
}
