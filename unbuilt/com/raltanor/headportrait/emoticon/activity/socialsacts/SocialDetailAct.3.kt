package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.SystemBlackToast
import com.raltanor.config.SharedPreferencesManager
import com.raltanor.config.UrlConfigs
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_complaints.ComplaintsAct
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.activity.comments.CommentListActivity
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.ButtonUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import org.jcodec.common.StringUtils

// Excerpt: part of the SocialDetailAct class. This part holds the view click handlers and the
// UI setup helpers for the social item detail screen, with the fields they work on.
// Members used here but declared in other parts of the class:
// private fun addFavorites(item: SocialItem)
// private fun gotoGifCreateByRemixAfterBmOKHD(s: String, z: Boolean, z1: Boolean)
// private fun handlerPost()
// private fun initRemixed1()
// private fun onClickPlatformAtIndex(i: Int)
// private fun refreshWhenBgIsOk(detail: SocialItemDetail)
// private fun removewatermark()
// private fun showDeleteDialog(item: SocialItem)
// fun gotoGifCreateByRemix(listener: JumpUtil.GotoGifCreateListener)
// internal fun save()
// internal fun share()
class SocialDetailAct : BaseActivity(), SaveHDAnimationDialog.SaveHDAnimationDialogListerner, SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner,
    ShareHDAnimationDialog.ShareHDAnimationDialogListerner {
    private var strHeadGender: String? = ""
    private lateinit var socialItem: SocialItem
    var socialItemDetail: SocialItemDetail?=null //社群item详情的json
    var socialItemDetailNew: SocialItemDetail?=null //重塑生成的新的item详情数据
    private var isVideo= true
    private var dialog: SaveHDAnimationDialog?=null
    private var dialogHD: SaveHDDialog?=null
    private var isHaveEmotion = false
    private var isHaveHD = false
    private var filePaht: String? = null
    private var isShowType = false
    lateinit var binding: ActSocialdetailBinding
    private var isRenderFail = false //是否是代码硬核的渲染失败版
    private var isDownLoadFail = -1 //原始服务端渲染数据的下载状态 :-1,还没开始下载,0,下载失败,1,下载成功
    private var detailChangeHeadAdapter: DetailChangeHeadAdapter?=null

    private lateinit var tv_video: TextView
    private lateinit var tv_jpg: TextView
    lateinit var rl_video: LinearLayout
    lateinit var ll_cartoon_type: LinearLayout
    lateinit var llt_hd_renderfail: LinearLayout
    lateinit var community_loading: ImageView
    lateinit var rlv_headlistview: RecyclerView

    /**
     * Dismisses the shared loading dialog together with showing the failure panel, so the dialog
     * is not left on screen.
     */
    private fun showRenderFailAndDismissLoading(act:SocialDetailAct){
        act.llt_hd_renderfail.visibility = View.VISIBLE
        UIUtil.getInstance().dismissLoadingDialog()
    }


    private fun set欢乐(act:SocialDetailAct, view: View){
        rl_video.visibility = View.GONE
        if(isShowType){
            ll_cartoon_type.visibility = View.VISIBLE
        }else {
            ll_cartoon_type.visibility = View.GONE
        }
        rlv_headlistview.visibility = View.VISIBLE
        binding.btnRemix.visibility = View.GONE
        // With no remix result yet, the loading image is shown until the download or render path
        // below finishes.
        if(act.socialItemDetailNew==null){
            community_loading.visibility = View.VISIBLE
            // A value of 1 is stored before the new attempt reports back. Only the state left at 0
            // by an earlier failed download takes the render-fail retry path; -1 and 1 go through
            // handlerPost().
            if (isDownLoadFail==0){ //之前就已经下载失败了
                isDownLoadFail=1
                llt_hd_renderfail.visibility = View.GONE
                community_loading.visibility = View.VISIBLE
                strHeadGender=""
                isRenderFail=true
                initRemixed1()
            }else{
                isDownLoadFail=1
                handlerPost()
            }
        }else {
            // The listener shows the render-fail panel and hides both the progress indicator and
            // the loading image.
            gotoGifCreateByRemix(JumpUtil.GotoGifCreateListener {
                llt_hd_renderfail.visibility = View.VISIBLE
                binding.progressIndicator.visibility = View.GONE
                community_loading.visibility = View.GONE
            })
        }
        // Adds the favorite only for logged-in users and only when the item is not already liked,
        // so opening this view never adds it twice.
        if (UserInfoManager.isLogin()&&!act.socialItem.isLiked) {
            addFavorites(act.socialItem)
        }
    }
    private fun removeWater(act:SocialDetailAct, view: View){
        act.removewatermark()
    }

    private fun resetHeadSelection(act:SocialDetailAct, view: View){
        // notifyDataSetChanged redraws every row so the new clickPosition applies to all of them.
        // This throws if the adapter has not been created yet.
        detailChangeHeadAdapter!!.clickPosition=-2
        detailChangeHeadAdapter!!.notifyDataSetChanged()
    }


    private fun check头像点(act:SocialDetailAct, view: View){
        // Throws when the item has no author.
        JumpUtil.startOtherUserSpace(act, socialItem.author!!.userId)
    }

    private fun check名字(act:SocialDetailAct, view: View){
        JumpUtil.startOtherUserSpace(act, socialItem.author!!.userId)
    }

    /**长按复制描述*/
    private fun copyDescription(act:SocialDetailAct, view: View): Boolean {
        val cm = act.applicationContext
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.text = binding.textView2.text.toString().trim()
        SystemBlackToast(act, act.getString(R.string.copy_success))
        // Returning false leaves the long press unconsumed, so the view's normal click can still
        // fire after the copy.
        return false
    }

    private fun check大名(act:SocialDetailAct, view: View){
        // Opens the creator's space, not the author's; the !! throws when creator is null.
        JumpUtil.startOtherUserSpace(act, socialItem.creator!!.userId)
    }

    private fun doShare(act:SocialDetailAct, view: View){
        act.share()
    }

    private fun doSave(act:SocialDetailAct, view: View) {
        // Debounces repeated taps, keyed on the save_image id.
        if (ButtonUtils.isFastClick(R.id.save_image)) return
        // isHaveEmotion is set only by the video/jpg toggles, so the animation dialog is offered
        // only in video mode. Either dialog also needs StringUtils.isEmpty(filePaht) to be false;
        // otherwise the plain save() runs.
        if (act.isHaveEmotion && !StringUtils.isEmpty(act.filePaht)) { //表情保存
            val type = if (act.isVideo) "video" else "jpg"
            val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            // The dialog is built once and reused. updateState refreshes type, quality and
            // isHaveHD on every tap because the mode or subscription may have changed since it was
            // created.
            if (act.dialog == null) act.dialog = SaveHDAnimationDialog(act, type, quality,isHaveHD)
            act.dialog?.updateState(type, quality,isHaveHD)
            act.dialog?.setListener(act)
            act.dialog?.showDialog()
        } else if (act.isHaveHD && !StringUtils.isEmpty(act.filePaht)) { //不是表情但是有HD图
            val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            // Reused like the animation dialog; the quality is reapplied on each tap.
            if (act.dialogHD == null) act.dialogHD = SaveHDDialog(act, quality)
            act.dialogHD?.setQuality(quality)
            act.dialogHD?.setListener(act)
            act.dialogHD?.showDialog()
        } else {
            act.save()
        }
    }

    /**重试*/
    private fun check(act:SocialDetailAct, view: View) {
        // Same reset as the earlier failed-download path: clear the gender, flag the render-fail
        // version, then rebuild with initRemixed1().
        llt_hd_renderfail.visibility = View.GONE
        community_loading.visibility = View.VISIBLE
        strHeadGender=""
        isRenderFail=true
        initRemixed1()
    }

    /**vedio*/
    private fun doClickV(act:SocialDetailAct, view: View) {
        isVideo = true
        isHaveEmotion = true
        // Persists the mode so it can be read back later. socialItemDetail must already be loaded,
        // or the !! below throws.
        SharedPreferencesManager.getInstance().putBoolean("SOCIAL_DETAIL_IS_VIDEO", isVideo)
        tv_video.setBackgroundResource(R.drawable.bg_curr_type)
        tv_jpg.background = null
        act.refreshWhenBgIsOk(act.socialItemDetail!!)
    }

    private fun doClickJ(act:SocialDetailAct, view: View) {
        isVideo = false
        isHaveEmotion = false
        SharedPreferencesManager.getInstance().putBoolean("SOCIAL_DETAIL_IS_VIDEO", isVideo)
        tv_video.background = null
        tv_jpg.setBackgroundResource(R.drawable.bg_curr_type)
        act.refreshWhenBgIsOk(act.socialItemDetail!!)
    }

    private fun doClickHD(act:SocialDetailAct, view: View) {
        // If checkSubscription returns true but the user is not subscribed, only a "save_hd"
        // screen view is tracked and nothing is rendered. If it returns false, the HD render
        // starts directly.
        if (GoogleSubscriptionUtil.checkSubscription(act)) {
            if (GoogleSubscriptionUtil.isSubscribed()) { //跳转
                // The HD type follows isHaveEmotion: "video" when true, "jpg" otherwise.
                if (act.isHaveEmotion) {
                    act.gotoGifCreateByRemixAfterBmOKHD("video", false,false)
                } else {
                    act.gotoGifCreateByRemixAfterBmOKHD("jpg", false,false)
                }
            } else {
                PhUtils.trackScreenView(act.context, "save_hd")
            }
        } else {
            if (act.isHaveEmotion) {
                act.gotoGifCreateByRemixAfterBmOKHD("video", false,false)
            } else {
                act.gotoGifCreateByRemixAfterBmOKHD("jpg", false,false)
            }
        }
    }

    private fun doClick1(act:SocialDetailAct, view: View) {
        act.onClickPlatformAtIndex(0)
    }
    private fun doClick2(act:SocialDetailAct, view: View) {
        act.onClickPlatformAtIndex(1)
    }
    private fun doClick3(act:SocialDetailAct, view: View) {
        act.onClickPlatformAtIndex(2)
    }

    private fun finish(act:SocialDetailAct, view: View) {
        act.finish()
    }

    private fun showMoreMenu(act:SocialDetailAct, view: View) {
        val popup = PopupMenu(act, view)
        val menu = if (UserInfoManager.isLogin()) {
            val id = UserInfoManager.instance().userIntId //当前用户id
            // Only the item's author gets the "mine" menu; other users and guests get the "other"
            // menu.
            if (id == socialItem.author!!.userId) {
                R.menu.social_detail_mine
            } else {
                R.menu.social_detail_other
            }
        } else {
            //未登陆
            R.menu.social_detail_other
        }
        popup.menuInflater.inflate(menu, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.remix, R.id.remix2 -> {
                    val intent =
                        SocialSearchIntentData(socialItem.id, 2)
                    JumpUtil.startSocialSearch(act, intent)
                }
                R.id.search_remix -> {//查看此图重塑表情
                    val networkDomain = UrlConfigs.baseUrl
                    // The id is appended to the base URL, e.g. id 42 adds "compositionid=42".
                    val url = networkDomain + "compositionid=" + socialItem.id
                    JumpUtil.openUrl(act, url)
                }
                R.id.report -> {
                    val intent = Intent(act, ComplaintsAct::class.java)
                    intent.putExtra("id", socialItem.id)
                    intent.putExtra("fromPage", "1")
                    act.startActivity(intent)
                }
                R.id.view_author -> {
                    JumpUtil.startOtherUserSpace(act, socialItem.author!!.userId)
                }
                R.id.delete -> showDeleteDialog(socialItem)
                else -> {
                }
            }
            false
        }
        popup.gravity = Gravity.RIGHT
        popup.show()
    }

    private fun doClickLiked(act:SocialDetailAct, view: View) {
        JumpUtil.startLikeUsers(act, socialItem.id)
    }

    private fun ctrl1(act:SocialDetailAct, view: View) {
        act.startActivity(Intent(act, CommentListActivity::class.java).putExtra("item", socialItem))
    }

    private fun ctrl2(act:SocialDetailAct, view: View) {
        act.startActivity(Intent(act, CommentListActivity::class.java).putExtra("item", socialItem))
    }

    private fun checkL(act:SocialDetailAct, view: View) {
        if (socialItem.isLiked) {
            // A liked item is always unliked. An unliked item is liked only when logged in, so a
            // guest's tap does nothing.
            SocialFavUtil.doSocialFave(act, socialItem.id.toString() + "", false)
        } else if (UserInfoManager.isLogin()) {
            addFavorites(socialItem)
        }
    }

}
