/*
 * Adapter that shows a list of SocialItem entries as SocialHolderSimple rows, each with a rounded,
 * center-cropped preview image loaded by Glide. Each bind rewrites the item's preview URL to its
 * HTTPS form, asks ImageCacher for a cached bitmap and starts an ImageDownloader when none is
 * found, then shows a progress bar until Glide reports the image ready. Clicks on the image go to
 * the Social4SearchClickListener together with the bound item. getList hands out the same list the
 * adapter reads, so any change to it needs a RecyclerView notify call.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.emoticon.holder.socials.SocialHolderSimple
import com.raltanor.headportrait.emoticon.util.GlideRoundTransform
import com.raltanor.headportrait.utils.HttpsUtil

class SocialAdapterSimple(
    private val context: Context,
    private var items: ArrayList<SocialItem>,
    private val clickListener: Social4SearchClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return this.items.size
    }

    fun getList(): ArrayList<SocialItem> {
        return this.items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds SocialHolderSimple, so this cast holds for holders this
        // adapter creates.
        val holderSocial = holder as SocialHolderSimple
        val item = items[position]
        // Holders are recycled, so whiteText is reset before the check; with 5 items, only
        // position 4 shows it.
        holderSocial.whiteText.visibility = View.GONE
        if (position == items.size - 1) {
            holderSocial.whiteText.visibility = View.VISIBLE
        }

        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.public_bg)
            .transform(GlideRoundTransform(8))

        // The HTTPS URL is written back into the item, so the list keeps the converted value for
        // later binds and for the click listener.
        item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)

        // Download the preview into the cache when it is not cached yet; the callback does nothing
        val imagecacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context)
        val temp = imagecacher.getBitmap(item.previewImg)
        if (temp == null)
            ImageDownloader(
                item.previewImg,
                { _: String, _: Bitmap? -> },
                imagecacher
            ).startDownload()

        // Shown again on every bind because a recycled holder may have had it hidden by an earlier
        // load.
        holderSocial.progressBar.visibility = View.VISIBLE
        Glide.with(context)
            .load(item.previewImg).apply(options).placeholder(R.drawable.public_bg)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure itself; nothing here hides the
                    // progress bar, so it stays visible after a failed load.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Hidden on success; each bind shows it again before the load starts.
                    holderSocial.progressBar.visibility = View.GONE
                    // Returning false lets Glide go on to set the drawable into contentImage.
                    return false
                }
            })
            .into(holderSocial.contentImage)

        // Set again on each bind so the lambda captures the item at the current position, not one
        // from an earlier use of this holder.
        holderSocial.contentImage.setOnClickListener { clickListener.onItemClick(item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SocialHolderSimple(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.li_socail_item_simple, parent, false)
        )
    }

    /**
     * Receives the tapped SocialItem and the clicked view.
     */
    interface Social4SearchClickListener {
        fun onItemClick(item: SocialItem, view: View)
    }
}
