package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.custom.DoubleClickListener
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import org.jcodec.common.StringUtils

/**
 * Detail screen for one social item. It also listens for the four HD save and share dialogs.
 */
class SocialDetailAct : BaseActivity(SocialDetailPresenter::class.java),
        SaveHDAnimationDialog.SaveHDAnimationDialogListerner, SaveHDDialog.SaveHDDialogListerner,
        ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner {

    lateinit var binding: ActSocialdetailBinding
    private var broadcastReceiver: BroadcastReceiver? = null
    private lateinit var btn_save: ImageView
    private lateinit var btn_share: ImageView
    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null
        private set
    private var filePaht: String? = null
    private var gifAnimationDrawable: MyFrameAnimation? = null
    lateinit var img_bg: ImageView
    private lateinit var img_platform_1: ImageView
    private lateinit var img_platform_2: ImageView
    private lateinit var img_platform_3: ImageView
    private lateinit var iv_hd: ImageView
    lateinit var llt_hd_renderfail: LinearLayout
    private lateinit var rl_mojiworld: RelativeLayout
    private lateinit var socialItem: SocialItem
    var socialItemDetail: SocialItemDetail? = null
    private lateinit var tv_jpg: TextView
    private lateinit var tv_likenumbers: TextView
    private lateinit var tv_remove_watermark: TextView
    private lateinit var tv_video: TextView
    private var isMine = true

    /**
     * Binds socialItem to every view and registers the broadcast receiver. socialItem must be set
     * first, and its author must be non-null. This runs again from the prepareGifCreate callback
     * on the remix button, which builds a new receiver, new listeners and a new frame animation.
     */
    private fun fitUIWithSocialItem(): Unit {

        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The intent is asserted non-null. Unknown actions are ignored.
                when (intent!!.action) {
                    "social_fav" -> freshFav(intent)
                    "social_delete" -> dealDeleteIntent(intent)
                    "social_comment" -> freshComment(intent)
                }
            }
        }

        val tmpFilter = IntentFilter("social_fav")
        tmpFilter.addAction("social_delete")
        tmpFilter.addAction("social_comment")
        // RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach the receiver.
        // ContextCompat applies the flag only where the platform supports it.
        ContextCompat.registerReceiver(this,broadcastReceiver!!,tmpFilter, ContextCompat.RECEIVER_NOT_EXPORTED)


        var userId1 = 0;
        // Logged-out users never count as the author. Comparing ids throws if author is null.
        isMine = if (UserInfoManager.isLogin()) {
            userId1 = UserInfoManager.instance().userIntId
            userId1 == socialItem.author!!.userId
        } else {
            false
        }
        binding!!.imageView14.setOnClickListener {
            finish()
        }

        binding!!.imageView10.setOnClickListener {
            SocialShareHelper.share(this, socialItem, Act = null)
        }

        // The preview URL is rewritten to https before anything loads it.
        socialItem.previewImg = HttpsUtil.toHttpsUrl(socialItem.previewImg)
        binding!!.imageView1.isSelected = socialItem.isLiked
        if(socialItem.isLiked){
            tv_likenumbers.setTextColor(Color.parseColor("#FF8282"))
        }else{
            tv_likenumbers.setTextColor(Color.parseColor("#8A9197"))
        }
        // A count of zero or less shows "0". The comment count below shows an empty label instead.
        tv_likenumbers.text = if (socialItem.likeCount > 0) "" + socialItem.likeCount else "0"
        tv_likenumbers.setOnClickListener {
            //点赞
            doFav(false)
        }
        //评论数
        binding!!.textView1.text = if (socialItem.commentCount > 0) "" + socialItem.commentCount else ""
        binding!!.imageView7.setOnClickListener {
            //评论列表
            CommentListActivity.go(this)
        }
        binding!!.textView1.setOnClickListener {
            CommentListActivity.go(this)
        }
        // The icon and the count both like with false. A double tap on the image passes true.
        binding!!.imageView1.setOnClickListener {
                //点赞
                doFav(false)
        }

        // The remix button is shown only when canRemix is true.
        binding!!.imageView17.visibility = if(socialItem.canRemix) View.VISIBLE else View.GONE;
        binding!!.imageView17.setOnClickListener {
            // A local file path wins. Next, a background ending in ".cach" opens the editor
            // directly. Otherwise the gif is prepared and this screen is rebuilt. socialItemDetail
            // must be loaded before the tap.
            if(!StringUtils.isEmpty(filePaht)) {
                socialItemDetail!!.originalBgImg = filePaht!!
                val intent = Intent(this, TakeBackGroundActivity::class.java)
                intent.putExtra("isWatermark", true);
                intent.putExtra("bean", socialItemDetail);
                startActivity(intent)
            }else{
                if(socialItemDetail!!.originalBgImg.endsWith(".cach")){
                    val intent = Intent(this, TakeBackGroundActivity::class.java)
                    intent.putExtra("isWatermark", true);
                    intent.putExtra("bean", socialItemDetail);
                    startActivity(intent)
                }else{
                    JumpUtil.prepareGifCreate(this, socialItemDetail) {
                        fitUIWithSocialItem()
                    }
                }
            }
        }

        binding!!.btnReport.setOnClickListener {

                ReportActivity.go(this)
        }

        tv_remove_watermark.setOnClickListener {
            JumpUtil.gotoBuyEmotionPager(this,1,featureId = "socialItemDetailFree")
        }
        // imageView8 is visible only while the one-shot animation plays: 4 frames of 100 ms, so
        // 400 ms in total.
        gifAnimationDrawable = MyFrameAnimation()
        gifAnimationDrawable?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
            override fun onStart() {
                binding!!.imageView8.visibility = View.VISIBLE
            }

            override fun onEnd() {
                binding!!.imageView8.visibility = View.GONE
            }
        })
        for (position in 1..4) {
            // getIdentifier gives 0 for a missing name, and getDrawable then throws. Drawables
            // comiclist_collection_icon1 to 4 must exist.
            gifAnimationDrawable?.addFrame(resources.getDrawable(resources.getIdentifier("comiclist_collection_icon$position", "drawable", packageName)), 100)
        }
        gifAnimationDrawable?.setOneShot(true);
        binding!!.imageView8.setImageDrawable(gifAnimationDrawable)


        img_bg.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(view: View?) {
                // A single tap sets the adapter's click position to -2 and redraws it. The adapter
                // must already be set.
                detailChangeHeadAdapter!!.setClickPosition(-2)
                detailChangeHeadAdapter!!.notifyDataSetChanged()
            }

            override fun onDoubleClcik(view: View?) {
                    //点赞
                    doFav(true)
            }
        })

        rl_mojiworld.setOnClickListener {
            AUriMgr.instance().openUrl(Moji3Configs.rulerUrl)
        }

        val user = socialItem.author!!
        // The avatar URL is forced to https before Glide loads it.
        user.avatarUrl = HttpsUtil.toHttpsUrl(user.avatarUrl)
        GlideLoadUtils.getInstance().loadCircleImage(this, user.avatarUrl, binding!!.imageView9, R.drawable.user_center_icon)
        binding!!.imageView9.setOnClickListener {
            UserCenterActivity.go(this, user.userId)
        }
        binding!!.textView6.setOnClickListener {
            UserCenterActivity.go(this, user.userId)
        }
        binding!!.textView6.text = user.nickName
        binding!!.textView11.text = DailyUtil.formatRelativeTime(this, socialItem.createTimeUtc)
        binding!!.textView2.text = socialItem.intro
        binding!!.textView2.setOnLongClickListener {
            // Returning false for an empty intro leaves the long press unconsumed.
            if (StringUtils.isEmpty(socialItem.intro))
                return@setOnLongClickListener false
            EmoticonMainFragmentActivity.copyText2Clip(this, socialItem.intro)
            return@setOnLongClickListener true
        }
        //原创作者
        if (socialItem.creator == null) {
            // With no creator, the creator row stays hidden and its click is never wired.
            binding!!.textView10.visibility = View.GONE
        } else {
            binding!!.textView10.visibility = View.VISIBLE
            binding!!.textView10.text = socialItem.creator!!.nickName
            binding!!.linearLayout5.setOnClickListener {
                // A creator id of 0 opens no profile.
                if (socialItem.creator!!.userId != 0)
                    UserCenterActivity.go(this, socialItem.creator!!.userId)
            }
        }

        btn_share.setOnClickListener {
            GoogleAnalyticHelper.logEvent(EmoticonMainFragmentActivity.current, "button_click", EmoticonMainFragmentActivity.currentFragment?.getGaType() + " SocialDetailAct", "println-show")
            // When socialItem is not an ABaseSocialItem, only the first analytics event is logged.
            val socialBean = socialItem as? ABaseSocialItem
            socialBean?.let {
                GoogleAnalyticHelper.logEvent(
                    EmoticonMainFragmentActivity.current,
                    "button_click",
                    EmoticonMainFragmentActivity.currentFragment?.gaType + " SocialDetailAct",
                    "separate-show"
                )
                // The privilege check applies only to a remixable item whose preview and template
                // are both gif. Any other item shares directly. When getPrivilegeData returns
                // null, nothing happens.
                if((socialBean.canRemix&&"gif".equals(socialItemDetail!!.previewImgType,true))&&"gif".equals(socialItemDetail!!.templateType,true)){
                    var data = PrivilegeCfgUtils.getInstance(this).getPrivilegeData(false,socialItem!!.featureId)
                    data?.let{
                        if(it.actionType==ExclusiveAuthorityModel.TYPE_FEATURES){
                            val userId =UserInfoManager.instance().userIntId
                            // featursdata is read as a JSON array of strings. The non-null
                            // assertions throw if any privilege field is missing.
                            var featureArray=Gson().fromJson(data.featursdata!!,Array<String>::class.java)
                            val isNeedVerifyServer = FeatureUtils.isNeedFeatureVerify(data.needpay!!, data.isfree!!)
                            // The server check runs only when one is needed and SHARE is not
                            // already granted. If the callback gets true, the gif is rebuilt; if
                            // it gets false, the item is shared.
                            if(isNeedVerifyServer&&!featureArray!!.contains(ExclusiveAuthorityModel.SHARE)){
                                PurchasedUtils.getInstance().verifyOneFeature(
                                    userId!!, data.tabId!!, data.featuretype!!, data.featuresName!!,true,this
                                ) { isHandleClick ->
                                    if(isHandleClick){
                                        // "from" is set before prepareGifCreate, so the creation
                                        // flow knows it started here.
                                        CreateGifCheckImageMgr.getInstance().createGifCheckImageEndRun.from = "detail"
                                        JumpUtil.prepareGifCreate(this,socialItemDetail,true)
                                    }else{
                                        socialBean.toShare(this)
                                    }
                                }
                            }else{
                                socialBean.toShare(this)
                            }
                        }else{
                            socialBean.toShare(this)
                        }
                    }
                }else{
                    socialBean.toShare(this)
                }

            }
        }
        btn_save.setOnClickListener {
            GoogleAnalyticHelper.logEvent(EmoticonMainFragmentActivity.current, "button_click", EmoticonMainFragmentActivity.currentFragment?.getGaType() + " SocialDetailAct", "separate-save")
            val socialBean = socialItem as? ABaseSocialItem
            socialBean?.let {
                GoogleAnalyticHelper.logEvent(
                        EmoticonMainFragmentActivity.current,
                        "button_click",
                        EmoticonMainFragmentActivity.currentFragment?.gaType + " SocialDetailAct",
                        "separate-save"
                )
                // Same gate as share, except it checks SAVE and ends in toSave.
                if((socialBean.canRemix&&"gif".equals(socialItemDetail!!.previewImgType,true))&&"gif".equals(socialItemDetail!!.templateType,true)){

                    var data = PrivilegeCfgUtils.getInstance(this).getPrivilegeData(false,socialItem!!.featureId)
                    data?.let{
                        if(it.actionType==ExclusiveAuthorityModel.TYPE_FEATURES){
                            val userId =UserInfoManager.instance().userIntId
                            var featureArray=Gson().fromJson(data.featursdata!!,Array<String>::class.java)
                            val isNeedVerifyServer = FeatureUtils.isNeedFeatureVerify(data.needpay!!, data.isfree!!)
                            if(isNeedVerifyServer&&!featureArray!!.contains(ExclusiveAuthorityModel.SAVE)){
                                PurchasedUtils.getInstance().verifyOneFeature(
                                    userId!!, data.tabId!!, data.featuretype!!, data.featuresName!!,true,this
                                ) { isHandleClick ->
                                    if(isHandleClick){
                                        CreateGifCheckImageMgr.getInstance().createGifCheckImageEndRun.from = "detail"
                                        JumpUtil.prepareGifCreate(this,socialItemDetail,true)
                                    }else{
                                        socialBean.toSave(this)
                                    }
                                }
                            }else{
                                socialBean.toSave(this)
                            }
                        }else{
                            socialBean.toSave(this)
                        }
                    }
                }else {
                    socialBean.toSave(this)
                }
            }
        }
        llt_hd_renderfail.setOnClickListener {
            dealIvHdRenderFail()
        }

        tv_video.setOnClickListener {
            GoogleAnalyticHelper.logEvent(EmoticonMainFragmentActivity.current, "button_click", EmoticonMainFragmentActivity.currentFragment?.getGaType() + " SocialDetailAct", "HD-video")
            // The folder check returns true when the user must be stopped.
            if (EmoticonMainFragmentActivity.checkMFolderFileIsEmpty_WithSDTip()) {
                return@setOnClickListener;
            }
            GoogleAnalyticHelper.logEvent(EmoticonMainFragmentActivity.current, "button_click", EmoticonMainFragmentActivity.currentFragment?.getGaType() + " SocialDetailAct", "HD-save")
            if ((socialItemDetail as? ABaseSocialItem)?.checkRenderFail() == true) {
                dealIvHdRenderFail(true)
                return@setOnClickListener
            }
            // Only a selected button continues.
            if (!tv_video.isSelected) return@setOnClickListener
            // On this platform path, the image permission check takes over and the selection is
            // cleared.
            if(AndroidCVersionUtils.isAndroidC()){
                checkImageAuthIsOpen(SaveOrShare.SOCIALITEMSHARE_CLICK_TYPE);
                tv_video.isSelected = false
                return@setOnClickListener
            }

            // When this returns true, permissions are requested and the click ends with the button
            // left selected.
            if (PermissionGroupUtil.isHavePermission(this)) {
                tv_video.isSelected = true
                PermissionGroupUtil.requestPermissions(this)
                return@setOnClickListener
            }

            SocialShareHelper.recordVideo(this, null, socialItem, tv_video)
        }
        tv_jpg.setOnClickListener {
            EmoticonMainFragmentActivity.checkMFolderFileIsEmpty_WithSDTip()
            val present = EmoticonMainFragmentActivity.current.supportFragmentManager.findFragmentByTag("ShareHDDialog")
            // Stops when the folder check fails, when the shop feature is free, or when a dialog
            // tagged "ShareHDDialog" already exists, so a second one never stacks.
            if (EmoticonMainFragmentActivity.checkMFolderFileIsEmpty_WithSDTip()||presenter.checkShopFeatureFree(socialItemDetail?.sharedFeatures) || present!=null){
                return@setOnClickListener
            }
            GoogleAnalyticHelper.logEvent(EmoticonMainFragmentActivity.current, "button_click", EmoticonMainFragmentActivity.currentFragment?.getGaType() + " SocialDetailAct", "HD-jpg")
            if ((socialItemDetail as? ABaseSocialItem)?.checkRenderFail() == true) {
                dealIvHdRenderFail()
                return@setOnClickListener
            }
            if (!tv_jpg.isSelected) return@setOnClickListener

            if(AndroidCVersionUtils.isAndroidC()){
                checkImageAuthIsOpen(SaveOrShare.SOCIALITEMSHARE_CLICK_TYPE);
                tv_jpg.isSelected = false
                return@setOnClickListener
            }

            // While the purchase dialog is shown, the button stays selected and saving waits.
            if(PrivilegeCfgUtils.getInstance(this).showOpenPurchasedFormSaveDialog(socialItem!!.featureId)) {
                tv_jpg.isSelected = true
                return@setOnClickListener
            }
            if (PermissionGroupUtil.isHavePermission(this)) {
                tv_jpg.isSelected = true
                PermissionGroupUtil.requestPermissions(this)
                return@setOnClickListener
            }

            val socialBean = socialItem as? ABaseSocialItem
            if (socialBean != null) {
                SocialShareHelper.checkPermissionThenSave(this, socialItem, Act = tv_jpg)
            }
        }
        // Marks the HD button selected before any early return.
        iv_hd.setOnClickListener {
            iv_hd.isSelected = true
            val socialBean = socialItem as? ABaseSocialItem
            // This block runs only when the cast above gave null. Then, if a render is due, it
            // clears all three selections and calls doCreateIf. The check below returns
            // afterwards.
            socialBean?:let {
                if(socialItem.shouldRender){
                    tv_video.isSelected = false
                    tv_jpg.isSelected = false
                    iv_hd.isSelected = false
                    doCreateIf()

                }
            }


            if (socialBean == null) {
                return@setOnClickListener
            }
            if (socialBean.checkRenderFail()) {
                dealIvHdRenderFail()
                return@setOnClickListener
            }
            // A needed render shows loading and copies title and icon onto the changed item before
            // pullData. Otherwise render-fail handling runs with true.
            if (socialBean.checkShouldRender()) {
                showLoadingDialog()

                socialBean.doChange {
                    it.title = socialItem.title
                    it.icon = socialItem.icon
                    presenter.pullData(it)
                }
            } else {
                dealIvHdRenderFail(true)
            }
        }
        // Platform slots map to indices 0, 1 and 2.
        img_platform_1.setOnClickListener {
            sharePlatform(0)
        }
        img_platform_2.setOnClickListener {
            sharePlatform(1)
        }
        img_platform_3.setOnClickListener {
            sharePlatform(2)
        }
        freshPre3PlatformsNew()
        initRemixed1()
    }
}
