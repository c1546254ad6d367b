/*
 * Shows a row of emoticon themes as labeled chips and keeps one chip highlighted as selected.
 * onBindViewHolder picks the background, icon and text color by position. Index 0 and index 1
 * carry their own icons, while index 2 and later are text only, and each has a selected and an
 * unselected look. Tapping a chip's text stores its index, rebinds every row and passes the theme
 * and index to the listener. setList swaps the data without notifying, so callers must refresh the
 * adapter.
 */
package com.raltanor.headportrait.acreategifs.views.emotion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean

class HotwordsEmotionAdapter(private val context: Context,
                             mList: ArrayList<SSEmoticonThemeBean>
                             , private var listener: HotwordsEmotionAdapterListerner?) : RecyclerView.Adapter<HotwordsEmotionAdapter.MHolder>() {
    /**
     * Held by reference, and setList replaces it.
     */
    private var themes = mList
    /**
     * -1 leaves every chip unselected until a tap.
     */
    private var selectedPosition = -1

    override fun getItemCount(): Int {
        return themes.size

    }

    override fun onBindViewHolder(holder: MHolder, pos: Int) {
        holder.textView.text = themes[pos].name
        when (pos) {
            // Index 0 is the random chip. When selected, it hides image and shows randomImage
            // instead; image still receives the selected drawable even though it is hidden.
            0 -> {
                if (selectedPosition == pos) {
                    holder.image.visibility = View.GONE
                    holder.randomImage.visibility = View.VISIBLE
                    holder.layout.setBackgroundResource(R.drawable.emwtegrelbg3)
                    holder.image.setImageResource(R.drawable.emrandomed)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.image.visibility = View.VISIBLE
                    holder.randomImage.visibility = View.GONE
                    holder.layout.setBackgroundResource(R.drawable.emwtegbg)
                    holder.image.setImageResource(R.drawable.emrandom)
                    holder.textView.setTextColor(context.resources.getColor(R.color.black))
                }
            }
            // Index 1 always shows image and switches between its selected and normal drawables.
            1 -> {
                holder.image.visibility = View.VISIBLE
                holder.randomImage.visibility = View.GONE
                if (selectedPosition == pos) {
                    holder.layout.setBackgroundResource(R.drawable.emwtegrelbg2)
                    holder.image.setImageResource(R.drawable.panenglish_sel)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.layout.setBackgroundResource(R.drawable.emwtegbg)
                    holder.image.setImageResource(R.drawable.panenglish)
                    holder.textView.setTextColor(context.resources.getColor(R.color.emojikeyboard_light_color))
                }
            }
            // Index 2 differs from later indices only in its unselected text color: grey here,
            // darkgrey for the rest.
            2 -> {
                holder.image.visibility = View.GONE
                holder.randomImage.visibility = View.GONE
                if (selectedPosition == pos) {
                    holder.layout.setBackgroundResource(R.drawable.emwtegrelbg)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.layout.setBackgroundResource(R.drawable.emwtegbg)
                    holder.textView.setTextColor(context.resources.getColor(R.color.grey))
                }
            }
            else -> {
                holder.image.visibility = View.GONE
                holder.randomImage.visibility = View.GONE
                if (selectedPosition == pos) {
                    holder.layout.setBackgroundResource(R.drawable.emwtegrelbg)
                    holder.textView.setTextColor(context.resources.getColor(R.color.white))
                } else {
                    holder.layout.setBackgroundResource(R.drawable.emwtegbg)
                    holder.textView.setTextColor(context.resources.getColor(R.color.darkgrey))
                }
            }
        }
        //设置点击属性
        holder.textView.setOnClickListener { onItemClick(pos, it) }
    }

    /**
     * pos is the index captured when the row was bound. The full notify rebinds every row, so the
     * old selection loses its highlight and all click handlers are rebuilt with current indices.
     */
    private fun onItemClick(pos: Int, it: View) {
        selectedPosition = pos
        notifyDataSetChanged()
        // Copying the mutable property into a local lets the null check smart-cast it.
        val listener = listener
        if (listener != null) {
            val theme = themes[pos]
            listener.onItemSelected(theme, pos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_replys_grid_theme, parent, false)
        return MHolder(v)
    }

    fun setList(list: ArrayList<SSEmoticonThemeBean>) {
        // No notify happens here, so callers must refresh. selectedPosition is kept, so the same
        // index stays highlighted in the new list.
        themes = list
    }

    /**
     * Views are looked up once per inflated item_replys_grid_theme row.
     */
    class MHolder(view: View) : RecyclerView.ViewHolder(view) {
        var layout: LinearLayout = view.findViewById(R.id.ll)
        var image: ImageView = view.findViewById(R.id.img)
        var textView: TextView = view.findViewById(R.id.tv)
        var randomImage: ImageView = view.findViewById(R.id.img_random)
    }

    /**
     * Receives the tapped theme and its index after the selection has already been updated and the
     * rows refreshed.
     */
    interface HotwordsEmotionAdapterListerner {
        fun onItemSelected(theme: SSEmoticonThemeBean, pos: Int)
    }
}
