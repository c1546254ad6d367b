/*
 * Shows a list of text tags in a RecyclerView, one row per string, each with a delete icon. The
 * adapter edits the caller's ArrayList directly, so removing a tag also changes the list the
 * caller passed in.
 */
package com.raltanor.headportrait.acreategifs.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R

import java.util.ArrayList

class SocialTagAdapter(private val tags: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //设置数量
    override fun getItemCount(): Int {
        return tags.size
    }

    //绑定数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TagHolder
        holder.tv_label.text = tags[position]
        // A click removes the string at the position bound here and redraws every row, so the
        // remaining rows are rebound with their shifted positions.
        holder.img_delete.setOnClickListener {
            tags.removeAt(position)
            this.notifyDataSetChanged()
        }
    }

    //创建view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_social_label, parent, false)
        return TagHolder(view)
    }

    //定义holder
    class TagHolder(v: View) : RecyclerView.ViewHolder(v) {
        lateinit var tv_label: TextView
        lateinit var img_delete: ImageView

        init {
            tv_label = v.findViewById(R.id.tv_label) as TextView
            img_delete = v.findViewById(R.id.img_delete) as ImageView
        }
    }

}
