package com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.emoticon.adapter.anewadapters.ItemViewType
import com.raltanor.headportrait.emoticon.holder.OnlyShowViewHolder
import com.raltanor.headportrait.emoticon.holder.socials.SocialHolder4Search
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.utils.HttpsUtil

/**
 * Search results grid. The row count reserves extra slots beyond the item count, which show an
 * empty row, and positions are mapped back to list indexes.
 */
class SocialAdapter4Search(private val activity: Activity, private var items: ArrayList<SocialItem>,
                           private val clickListener: Social4SearchClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return if (items.size > 0) {
            // Adds one slot once there are 6 items and one more per 9 items after those, as the
            // mapping below leaves one of every ten positions. For example, 16 items give
            // 16 + 1 + 1 = 18, 25 items give 25 + 2 + 1 = 28, and 0 items give 0.
            if (items.size >= 6) items.size + (items.size - 6) / 9 + 1
            else items.size
        } else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The extra slots (positions 6, 16, 26, ...) are empty rows; every other position is an item.
        if (position % 10 == 6) return ItemViewType.VIEW_TYPE_ADVIEW
        return ItemViewType.TYPE_NORMAL
    }

    private var itemWidth = 0

    val list: ArrayList<SocialItem> get() = items

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ItemViewType.TYPE_NORMAL -> {
                val h = holder as SocialHolder4Search
                // The width is known only after layout, so it is read in a posted runnable rather
                // than during bind.
                h.cardView.post { itemWidth = h.cardView.width }

                // 用户头像，用户昵称，模板预览
                // Map the adapter position to a list index, leaving out the extra slot of every ten positions
                val remainer = position % 10
                val index = position - if (remainer >= 6) (position - remainer) / 10 + 1 else (position - remainer) / 10
                val item = items[index]

                // Binding throws if the item has no author.
                item.author!!.avatarUrl = HttpsUtil.toHttpsUrl(item.author!!.avatarUrl)
                h.headImage.setUrl(item.author!!.avatarUrl, R.drawable.me_unlogin)

                h.nameText.text = item.author!!.nickName

                // Put the preview image into the cache if it is not there yet
                item.previewImg = HttpsUtil.toHttpsUrl(item.previewImg)
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity)
                // The download runs only on a cache miss. Its callback does nothing, so its only
                // effect is to fill the cache.
                if (cacher.getBitmap(item.previewImg)==null) {
                    val downloader = ImageDownloader(item.previewImg, { url, bitmap ->
                        onPreviewDownloaded(url, bitmap)
                    }, cacher)
                    downloader.startDownload()
                }
                // The aspect ratio is taken from the preview URL, after the https rewrite.
                h.contentImage.whRate = SocialUtil.parseAspectRatio(item.previewImg)
                h.contentImage.setBackgroundResource(R.drawable.public_bg)
                h.progressBar.visibility = View.VISIBLE
                h.contentImage.loadImage(item.previewImg, 0) {
                    hideProgress(h, it)
                }

                h.userLayout.setOnClickListener {
                    JumpUtil.startOtherUserSpace(activity, item.author!!.userId)
                }
                h.pLayout.setOnClickListener {
                    clickListener.onItemClick(item, it)
                }
            }
        }
    }

    private fun onPreviewDownloaded(url: String, bitmap: Bitmap?) {
        // Nothing to do here; the download only fills the cache
    }

    /**
     * The progress bar is hidden whatever the load result passed in `it`.
     */
    private fun hideProgress(h: SocialHolder4Search, it: Boolean) {
        h.progressBar.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ItemViewType.VIEW_TYPE_ADVIEW) return OnlyShowViewHolder(View(parent.context))
        // create a new view
        val v = inflater.inflate(R.layout.li_socail_item4search, parent, false)
        return SocialHolder4Search(v)
    }

    interface Social4SearchClickListener {
        fun onItemClick(socialItem: SocialItem, view: View)
    }
}
