/*
 * A row view that shows the currently used head icon with an arrow, plus a horizontal list of
 * candidate heads that can be shown or hidden. Clicking the icon area or the arrow only reports
 * this row's index through listerner; the owner decides visibility and calls back into
 * updateHeadVisibility or collapseHeadList. Picking a candidate from the list updates the icon and
 * the highlighted entry, then forwards the bean to listerner. headList must be set before
 * bindHeadList, because the initial selection is read from it.
 */
package com.raltanor.headportrait.emoticon.dialog.headchangeviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.set.util.CircleImageViewNew
import com.raltanor.renders.local.HeadInfoBean

class TmpHeadChangeViewNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {


    lateinit var headlistview: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adater4Cartoon: HeadChooseAdater4CartoonNew
    var listerner: HeadChangedListerner? = null
    lateinit var headimg: CircleImageViewNew
    lateinit var rl_head: RelativeLayout
    lateinit var ll_head: LinearLayout
    lateinit var imgdraw: ImageView
    var mHeadCountUsed: Int = 0
    var listShowed = false
    var headList: ArrayList<HeadInfoBean> = ArrayList()
    var first3HeadUID = ArrayList<String>()

    init {
        initView()
    }


    var mClickPosition = -1
    /**
     * Both click handlers use listerner!!, so a listener must be attached before the user can tap.
     * The adapter does this on every bind.
     */
    private fun onImgdrawClicked(thcv: TmpHeadChangeViewNew, v: View) {
        listerner!!.onHeadClicked(mHeadCountUsed)
    }

    private fun onLlHeadClicked(thcv: TmpHeadChangeViewNew, v: View) {
        listerner!!.onHeadClicked(mHeadCountUsed)
    }

    /**
     * The layout is inflated into this view itself, so the found children belong to it.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.tmp_head_changeview2, this)

        ll_head = this.findViewById<LinearLayout>(R.id.ll_head)
        headimg = this.findViewById<CircleImageViewNew>(R.id.headimg)
        rl_head = this.findViewById<RelativeLayout>(R.id.rl_head)
        headlistview = this.findViewById(R.id.headlistview) as RecyclerView

        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        headlistview.layoutManager = layoutManager

        imgdraw = this.findViewById(R.id.imgdraw) as ImageView
        imgdraw.setOnClickListener { onImgdrawClicked(this, it) }
        ll_head.setOnClickListener { onLlHeadClicked(this, it) }
    }

    /**
     * headCountUsed is this row's index. It picks the current head from headList, while the
     * candidates shown come from headinfos.
     */
    fun bindHeadList(headinfos: ArrayList<HeadInfoBean>, headCountUsed: Int) {
        mHeadCountUsed = headCountUsed
        // A fresh candidate adapter is built on each bind, so a recycled row does not keep the
        // previous row's adapter.
        adater4Cartoon = HeadChooseAdater4CartoonNew(context, headinfos, object : HeadChooseAdater4CartoonNew.HeadChooseAdater4CartoonNewListener {
            override fun onHeadClicked(bean: HeadInfoBean?) {
                // A tap first updates the row's own icon and highlight, and only then reports the
                // selection, so the row already looks correct when the owner rebinds.
                headimg.setImageBitmap(HeadManager.getInstance().GetHeadIcon(bean!!.headUID))
                adater4Cartoon.selectedUid = bean!!.headUID
                adater4Cartoon.notifyDataSetChanged()
                listerner?.onHeadSelected(bean!!)
            }
        })
        headlistview.adapter = adater4Cartoon
        adater4Cartoon.selectedUid = headList[headCountUsed].headUID

        // Every bind starts with the list hidden. updateHeadVisibility then opens it only when
        // this row is the clicked one.
        rl_head.visibility = View.GONE
        headimg.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headList[headCountUsed].headUID))
    }

    fun collapseHeadList() {
        rl_head.visibility = View.GONE
        imgdraw.setImageResource(R.drawable.change_head_down)
    }

    /**
     * The list opens only when pos equals this row's position and showed is true. Any other row is
     * forced closed with the down arrow.
     */
    fun updateHeadVisibility(pos: Int, position: Int, showed: Boolean) {
        if (pos == position) {
            if (showed) {
                rl_head.visibility = View.VISIBLE
                imgdraw.setImageResource(R.drawable.change_head_up)
            } else {
                rl_head.visibility = View.GONE
                imgdraw.setImageResource(R.drawable.change_head_down)
            }
        } else {
            rl_head.visibility = View.GONE
            imgdraw.setImageResource(R.drawable.change_head_down)
        }
    }


    interface HeadChangedListerner {

        fun onHeadSelected(headInfoBean: HeadInfoBean);
        fun onHeadClicked(position: Int)


    }
}
