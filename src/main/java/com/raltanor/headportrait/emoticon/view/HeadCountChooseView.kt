/*
 * Shows a row of up to five round head avatars, plus buttons that open the camera to add a head or
 * open head management, and lets the user toggle avatars to choose who takes part. setupPeople is
 * the entry point: it stores the incoming count string and then calls initViews, which inflates
 * the layout once, binds the clicks and shows an animated hint until a preference records that it
 * was dismissed. Each toggle rebuilds selectPeopleCount, redraws the avatars through
 * refreshHeadImages, passes the string to the listener and hides the hint. refreshHeadImages takes
 * its icons from HeadManager and can restore checked avatars once from CrashApplicationLike's
 * stored count string.
 */
package com.raltanor.headportrait.emoticon.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aaheadmanage.HMUtil
import com.raltanor.headportrait.aaheadmanage.HeadManageAct
import com.raltanor.headportrait.camera.activity.CameraActivity
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.listenerinterface.OnPeopleCountChangeListerner
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity
import com.raltanor.headportrait.set.util.CircleImageView
import com.raltanor.headportrait.utils.Util
import com.raltanor.renders.local.HeadInfoBean

/**
 * 头像人数选择视图
 */
class HeadCountChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * 当前被选中的人数
     */
    var selectPeopleCount = "0"

    var from = 1

    /**
     * Guards initViews so the layout is inflated and added only once; it is set back to false when
     * Util.reloadHeadCountView is raised.
     */
    var loaded = false

    /**
     * 根视图
     */
    private lateinit var thisView: View
    /**
     * 一排头像的最外层父容器
     */
    lateinit var ll_head_all: LinearLayout
    /**
     * 第五个头像的容器，用于显示或者隐藏第五个头像
     */
    lateinit var rlt_head5: RelativeLayout

    /**
     * Shown together with rlt_head5 when more than four heads exist, and hidden when there are
     * exactly four.
     */
    lateinit var v_line: View

    /**
     * Scrolled back to its start each time the layout is inflated.
     */
    lateinit var hs_view: HorizontalScrollView

    /**
     * The preference defaults to false, so on first display the hint is shown; once hideTip has
     * stored true, it stays hidden.
     */
    private fun showTipIfNeeded() {
        val clicked = SharedPreferencesManager.getInstance().getBoolean("HEADCOUNT_TIP_CLICKED4Search3", false)
        if (!clicked) {
            showTip()
        } else {
            hideTip()
        }
    }

    /**
     * Besides hiding the hint, this stores the dismissal and re-enables ll_head_all, which the
     * selectHead methods disable; imgtip1's drawable must be an AnimationDrawable for the cast to
     * hold.
     */
    private fun hideTip() {
        imgtip1.visibility = View.GONE
        (imgtip1.drawable as AnimationDrawable).stop()
        SharedPreferencesManager.getInstance().putBoolean("HEADCOUNT_TIP_CLICKED4Search3", true)
        ll_head_all.isEnabled = true
    }

    /**
     * 选择人数的监听接口
     */
    var listerner: OnPeopleCountChangeListerner? = null

    /**
     * 跳转到头像管理界面的imageview
     */
    lateinit var iv_jump_head: ImageView
    /**
     * 更换头像的imageview
     */
    lateinit var iv_add_avatar: ImageView
    /**
     * 头像1   img_head1-img_head5
     */
    lateinit var img_head1: CircleImageView
    lateinit var img_head2: CircleImageView
    lateinit var img_head3: CircleImageView
    lateinit var img_head4: CircleImageView
    lateinit var img_head5: CircleImageView
    /**
     * 提示用户点击头像选人的提示图片
     */
    lateinit var imgtip1: ImageView

    private fun initViews() {

        // The global reload flag is consumed here: it clears loaded and is reset, so this call
        // inflates again and later calls do not.
        if (Util.reloadHeadCountView) {
            loaded = false
            Util.reloadHeadCountView = false
        }

        if (loaded) {
            return
        }
        loaded = true


        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a root and then attached with addView, so the layout becomes a child of
        // this RelativeLayout.
        thisView = layoutInflater.inflate(R.layout.head_count_choose_view, null)
        addView(thisView)


        hs_view = thisView.findViewById(R.id.hs_view)
        hs_view.scrollTo(0, 0)

        // 第一排头像的容器

        ll_head_all = thisView.findViewById(R.id.ll_head_all)
        rlt_head5 = thisView.findViewById(R.id.rlt_head5)
        v_line = thisView.findViewById(R.id.v_line)
        iv_add_avatar = thisView.findViewById(R.id.iv_add_avatar)
        iv_jump_head = thisView.findViewById(R.id.iv_jump_head)
        img_head1 = thisView.findViewById(R.id.img_head1)
        img_head2 = thisView.findViewById(R.id.img_head2)
        img_head3 = thisView.findViewById(R.id.img_head3)
        img_head4 = thisView.findViewById(R.id.img_head4)
        img_head5 = thisView.findViewById(R.id.img_head5)

        // Each avatar gets its own handler; all five run the same toggle, rebuild, redraw and
        // notify sequence.
        iv_add_avatar.setOnClickListener { v -> openCamera(v) }
        iv_jump_head.setOnClickListener { v -> openHeadManage(v) }
        img_head1.setOnClickListener { v -> selectHead1(v) }
        img_head2.setOnClickListener { v -> selectHead2(v) }
        img_head3.setOnClickListener { v -> selectHead3(v) }
        img_head4.setOnClickListener { v -> selectHead4(v) }
        img_head5.setOnClickListener { v -> selectHead5(v) }

        // Bound last because showTipIfNeeded, and hideTip through it, use imgtip1 and ll_head_all,
        // so both must already be assigned.
        imgtip1 = thisView.findViewById(R.id.imgtip1)
        imgtip1.setOnClickListener { v -> selectHeadFromTip(v) }
        showTipIfNeeded()
    }

    /**
     * 点击添加头像按钮后打开拍照界面
     */
    private fun openCamera(v: View) {

        // After starting CameraActivity, three static flags on other classes are set:
        // isActivityRunning to false, dressingOpened and headChanged to true.
        val intent = Intent(context, CameraActivity::class.java)
        context.startActivity(intent)
        CameraActivity.isActivityRunning = false
        HMUtil.dressingOpened = true
        NewDressingActivity.headChanged = true
    }

    /**
     * 点击"更多"，打开头像管理界面
     */
    private fun openHeadManage(v: View) {
        val intent = Intent(context, HeadManageAct::class.java)
        context.startActivity(intent)
    }

    /**
     * 选择头像1
     */
    private fun selectHead1(v: View) {
        // Disables the head row until hideTip at the end re-enables it. Order matters: the toggle
        // must come before the string is rebuilt, and the string must be rebuilt before the
        // listener reads it. For example, with heads 1 and 3 checked the listener gets "0,1,3".
        ll_head_all.isEnabled = false
        img_head1.isChecked = !img_head1.isChecked
        updateSelectPeopleCount()
        refreshHeadImages()

        if (listerner != null) {
            listerner!!.onPeopleCountChanged(selectPeopleCount)
        }
        hideTip()
    }

    /**
     * 选择头像2
     */
    private fun selectHead2(v: View) {
        // Same sequence as selectHead1, applied to the second avatar.
        ll_head_all.isEnabled = false
        img_head2.isChecked = !img_head2.isChecked
        updateSelectPeopleCount()
        refreshHeadImages()

        if (listerner != null) {
            listerner!!.onPeopleCountChanged(selectPeopleCount)
        }
        hideTip()
    }

    /**
     * 选择头像3
     */
    private fun selectHead3(v: View) {
        ll_head_all.isEnabled = false
        img_head3.isChecked = !img_head3.isChecked
        updateSelectPeopleCount()
        refreshHeadImages()
        if (listerner != null) {
            listerner!!.onPeopleCountChanged(selectPeopleCount)
        }
        hideTip()
    }

    /**
     * 选择头像4
     */
    private fun selectHead4(v: View) {
        ll_head_all.isEnabled = false
        img_head4.isChecked = !img_head4.isChecked
        updateSelectPeopleCount()
        refreshHeadImages()
        if (listerner != null) {
            listerner!!.onPeopleCountChanged(selectPeopleCount)
        }
        hideTip()
    }

    /**
     * 选择头像5
     */
    private fun selectHead5(v: View) {
        ll_head_all.isEnabled = false
        img_head5.isChecked = !img_head5.isChecked
        updateSelectPeopleCount()
        refreshHeadImages()
        if (listerner != null) {
            listerner!!.onPeopleCountChanged(selectPeopleCount)
        }
        hideTip()
    }

    /**
     * 用户点击提示“点击icon选人”
     */
    private fun selectHeadFromTip(v: View) {

        // Toggles the first avatar like selectHead1 but leaves ll_head_all enabled, so the row is
        // not disabled before hideTip runs.
        img_head1.isChecked = !img_head1.isChecked
        updateSelectPeopleCount()
        refreshHeadImages()

        if (listerner != null) {
            listerner!!.onPeopleCountChanged(selectPeopleCount)
        }
        Log.e("HeadCountChooseView", "444")
        hideTip()
    }

    /**
     * 显示用户点击提示“点击icon选人”
     */
    private fun showTip() {
        // Starts the frame animation each time the hint is shown; hideTip stops it.
        imgtip1.visibility = View.VISIBLE
        (imgtip1.drawable as AnimationDrawable).start()
    }

    /**
     * 刷新头像显示
     */
    fun refreshHeadImages() {
        //判断是否加载第五个头像
        if (HeadManager.getInstance().headInfos.size > 4) {
            // More than four heads: five avatars are filled from getHeadInfoList(5) and the add
            // button is hidden. Exactly four: the fifth slot is hidden and the add button is
            // shown. Fewer than four: the method returns at once, changing no view and restoring
            // no selection.
            rlt_head5.visibility = View.VISIBLE
            v_line.visibility = View.VISIBLE
            iv_add_avatar.visibility = View.GONE
            // List index 0 to 4 maps to img_head1 to img_head5. Each icon is looked up by the
            // headUID of the element cast to HeadInfoBean.
            img_head1.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(5)[0] as HeadInfoBean).headUID))
            img_head2.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(5)[1] as HeadInfoBean).headUID))
            img_head3.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(5)[2] as HeadInfoBean).headUID))
            img_head4.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(5)[3] as HeadInfoBean).headUID))
            img_head5.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(5)[4] as HeadInfoBean).headUID))
        } else if (HeadManager.getInstance().headInfos.size == 4) {
            rlt_head5.visibility = View.GONE
            v_line.visibility = View.GONE
            iv_add_avatar.visibility = View.VISIBLE
            img_head1.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(4)[0] as HeadInfoBean).headUID))
            img_head2.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(4)[1] as HeadInfoBean).headUID))
            img_head3.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(4)[2] as HeadInfoBean).headUID))
            img_head4.setImageBitmap(HeadManager.getInstance().GetHeadIcon((HeadManagerUtil.getHeadInfoList(4)[3] as HeadInfoBean).headUID))
        } else {
            return
        }

        // Restoring the selection runs only while the global flag is set; the flag is cleared at
        // the end, so it happens once per request.
        if (!Util.restoreHeadCountSelection) {
            return
        }

        // A stored "0,2,4" splits into "0", "2" and "4"; "0" matches no avatar, so heads 2 and 4
        // are checked. The loop only sets avatars to checked and never clears them, and it does
        // not rebuild selectPeopleCount.
        val currectPeopleCount = CrashApplicationLike.getInstance().currectPeopleCount
        val splitPeopleCount
                = currectPeopleCount
                .split(",")
        val length = splitPeopleCount.size
        var i: Int
        i = 0
        while (i < length) {
            run {
                if (splitPeopleCount[i] == "1") {
                    img_head1.isChecked = true
                }
                if (splitPeopleCount[i] == "2") {
                    img_head2.isChecked = true
                }
                if (splitPeopleCount[i] == "3") {
                    img_head3.isChecked = true
                }
                if (splitPeopleCount[i] == "4") {
                    img_head4.isChecked = true
                }
                if (splitPeopleCount[i] == "5") {
                    img_head5.isChecked = true
                }
            }
            i++
        }
        // Cleared only after a restore; the early returns for fewer than four heads leave it set.
        Util.restoreHeadCountSelection = false
    }

    /**
     * 更新当前人物数量
     */
    fun updateSelectPeopleCount() {
        // Starts from "0" and appends ",n" for each checked avatar in order 1 to 5; an unchecked
        // avatar adds nothing. No avatar checked gives "0"; heads 2 and 5 give "0,2,5". The
        // leading "0" is always present.
        var head1 = ""
        var head2 = ""
        var head3 = ""
        var head4 = ""
        var head5 = ""
        selectPeopleCount = "0"
        if (img_head1.isChecked) {
            head1 = head1 + ",1"
            selectPeopleCount = selectPeopleCount + head1
        } else {
            selectPeopleCount = selectPeopleCount + head1
        }
        if (img_head2.isChecked) {
            head2 = head2 + ",2"
            selectPeopleCount = selectPeopleCount + head2
        } else {
            selectPeopleCount = selectPeopleCount + head2
        }
        if (img_head3.isChecked) {
            head3 = head3 + ",3"
            selectPeopleCount = selectPeopleCount + head3
        } else {
            selectPeopleCount = selectPeopleCount + head3
        }
        if (img_head4.isChecked) {
            head4 = head4 + ",4"
            selectPeopleCount = selectPeopleCount + head4
        } else {
            selectPeopleCount = selectPeopleCount + head4
        }
        if (img_head5.isChecked) {
            head5 = head5 + ",5"
            selectPeopleCount = selectPeopleCount + head5
        } else {
            selectPeopleCount = selectPeopleCount + head5
        }
        Log.e("selectPeopleCount=", "" + selectPeopleCount)
    }


    /**
     * 初始化
     */
    fun setupPeople(peopleCount: String, from: Int) {
        // The string is stored as given and is not applied to the avatars' checked states.
        // initViews returns early if the view is already loaded, unless a reload was requested.
        selectPeopleCount = peopleCount
        this.from = from
        initViews()
    }

}
