/*
 * Shows a list of social template posts, one row per item, each with a rounded preview image, the
 * author's circular avatar and the author's nickname. Binding a row rewrites the item's preview
 * and avatar URLs through HttpsUtil in place. If the preview is not in ImageCacher yet, it starts
 * a background download into that cache, then loads both images with Glide. Row taps go to the
 * Social4SearchClickListener passed to the constructor, while avatar and nickname taps open the
 * author's user space through JumpUtil.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.emoticon.holder.socials.HotTemplateHolder
import com.raltanor.headportrait.emoticon.util.GlideRoundTransform
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.utils.HttpsUtil

class HotTemplateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped item, the row view and the adapter position it was bound at.
     */
    interface Social4SearchClickListener {
        fun onItemClick(socialItem: SocialItem, view: View, position: Int)
    }


    /**
     * Stored by reference from the constructor, so any change a caller makes to the list shows up
     * here only after the adapter is notified.
     */
    private var items: ArrayList<SocialItem>
    private var activity: Activity
    private var clickListener: Social4SearchClickListener

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as HotTemplateHolder
        val socialItem = items[position];

        // Reset first because holders are recycled, so only the last row shows whiteText; with 5
        // items that is position 4 alone.
        holder.whiteText.visibility = View.GONE
        if (position == items.size - 1) {
            holder.whiteText.visibility = View.VISIBLE
        }
        // Center crop, a placeholder and an 8-unit rounded-corner transform for the preview image.
        val requestOptions = RequestOptions()
        requestOptions.centerCrop()
        requestOptions.placeholder(R.drawable.public_bg)
        requestOptions.transform(GlideRoundTransform(8));

        // Put the preview image into the cache if it is not there yet
        socialItem.previewImg = HttpsUtil.toHttpsUrl(socialItem.previewImg)
        // When the cache has no bitmap for this URL, a download is started only to fill the cache,
        // and its callback does nothing; Glide below loads the same URL either way.
        val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity)
        if (cacher.getBitmap(socialItem.previewImg)==null) {
            val downloader = ImageDownloader(socialItem.previewImg, { url, bitmap ->
                onPreviewDownloaded(url, bitmap)
            }, cacher)
            downloader.startDownload()
        }

        // The spinner is shown for each bind, and onResourceReady hides it once Glide has the
        // preview.
        holder.progressBar.visibility = View.VISIBLE
        Glide.with(activity)
                .load(socialItem.previewImg)
                .apply(requestOptions)
                .placeholder(R.drawable.public_bg)
                .listener(object : RequestListener<Drawable> {

                    // Returning false lets Glide go on to notify the target of the failure as
                    // usual.
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // Returning false after hiding the spinner lets Glide still put the drawable
                    // into contentImage.
                    override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>,
                                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        holder.progressBar.visibility = View.GONE
                        return false
                    }
                })
                .into(holder.contentImage)

        // author is asserted non-null, so an item without an author throws here; the avatar URL is
        // then rewritten in place on the item.
        holder.nameText.text = socialItem.author!!.nickName
        socialItem.author!!.avatarUrl = HttpsUtil.toHttpsUrl(socialItem.author!!.avatarUrl)
        // Circle-cropped avatar, with the logged-out drawable as placeholder.
        Glide.with(activity).load(socialItem.author!!.avatarUrl).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(R.drawable.me_unlogin).skipMemoryCache(false).into(holder.headImage)

        // The position passed on is the one captured at this bind.
        holder.rl_item.setOnClickListener { v ->
            clickListener.onItemClick(socialItem, v, position)
        }
        // Avatar and nickname taps both open the author's user space by userId.
        holder.headImage.setOnClickListener { v ->
            JumpUtil.startOtherUserSpace(activity, socialItem.author!!.userId)
        }

        holder.nameText.setOnClickListener { v ->
            JumpUtil.startOtherUserSpace(activity, socialItem.author!!.userId)
        }
    }

    /**
     * Callback for the cache-filling download started in onBindViewHolder; the bitmap is not used.
     */
    private fun onPreviewDownloaded(url: String, bitmap: Bitmap?) {
        // Nothing to do here; the download only fills the cache
    }

    /**
     * There is one view type, so every row inflates hot_template_item into a HotTemplateHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
        val view = v.inflate(R.layout.hot_template_item, parent, false)
        val holder = HotTemplateHolder(view)
        return holder
    }

    constructor(activity: Activity, items: ArrayList<SocialItem>, clickListener: Social4SearchClickListener) : super() {
        this.items = items
        this.activity = activity
        this.clickListener = clickListener
    }
}
