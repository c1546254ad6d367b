/*
 * Drives an empty-state panel by binding an image, a message text and a retry button found inside
 * the given parent view. Each show method makes the parent visible, sets the retry button's
 * visibility, and then picks an image and message. Only the no-network state shows the retry
 * button; every other state hides it. dismiss hides the whole parent. The click listener passed in
 * is attached to the retry button once, at construction.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.raltanor.headportrait.R

class MineEmptyManage(val context: Context, val parent: ViewGroup, val onClickListener: View.OnClickListener ) {
    lateinit var empty_imageView : ImageView
    lateinit var empty_content1 : TextView
    lateinit var btn_retry : Button


    /**
     * Views are looked up once here, so the parent must already contain all three ids. Otherwise a
     * null result fails its cast at construction.
     */
    init {
        empty_imageView = parent.findViewById(R.id.empty_imageView) as ImageView
        empty_content1 = parent.findViewById(R.id.empty_content1) as TextView
        btn_retry = parent.findViewById(R.id.btn_retry) as Button
        btn_retry.setOnClickListener(onClickListener)
    }

    /**
     * This is the shared first step of every public show method. GONE is used rather than
     * INVISIBLE so the hidden button takes no layout space.
     */
    private fun show(retry: Boolean){
        parent.visibility = View.VISIBLE
        btn_retry.visibility = if (retry) View.VISIBLE else View.GONE
    }

    fun dismiss(){
        parent.visibility = View.GONE
    }

    fun showNoLogin(){
        show(false)
        empty_imageView.setImageResource(R.mipmap.empty_general_navi)
        empty_content1.text = context.getString(R.string.empty_message_1)
    }

    fun showNoContentHere(){
        show(false)
        empty_imageView.setImageResource(R.mipmap.empty_general)
        empty_content1.text = context.getString(R.string.empty_message_2)
    }

    /**没有喜欢的内容*/
    fun showNoFavC(){
        show(false)
        empty_imageView.setImageResource(R.mipmap.empty_header_change)
        empty_content1.text = context.getString(R.string.empty_header_change_f)
    }

    /**没有喜欢的表情*/
    fun showNoFavE(){
        show(false)
        empty_imageView.setImageResource(R.mipmap.empty_header_change)
        empty_content1.text = context.getString(R.string.empty_header_change_f)
    }

    /**没有我喜欢的*/
    fun showNoMyLike(){
        show(false)
        empty_imageView.setImageResource(R.mipmap.empty_header_change)
        empty_content1.text = context.getString(R.string.text_mine_like_empty)
    }

    /**没有我的换头*/
    fun showNoMyContent(){
        show(false)
        empty_imageView.setImageResource(R.mipmap.empty_general)
        empty_content1.text = context.getString(R.string.viewHolder_mineEmpty_noMyTopic)
    }

    fun showNoOtherContent(){
        show(false)
        empty_imageView.setImageResource(R.mipmap.empty_general)
        empty_content1.text = context.getString(R.string.viewHolder_otherEmpty_noTopic)
    }

    /**没有网络*/
    fun showNoNet(){
        // This is the only state passing true, so the retry button is visible only when there is
        // no network.
        show(true)
        empty_imageView.setImageResource(R.mipmap.empty_no_network)
        empty_content1.text = context.getString(R.string.empty_no_netwrok)
    }

}
