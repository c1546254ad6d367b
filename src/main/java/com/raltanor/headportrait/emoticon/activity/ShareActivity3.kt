/*
 * Lists share platforms for a rendered image and routes each tap to a local save, a system share
 * sheet or a platform share. Paths and options arrive as intent extras in onCreate and are read
 * later by the adapter listener and by SaveShareDialog's onSave and onShare callbacks. Animated
 * output is rendered by ComicSaveHelper behind a processing dialog, with results posted back
 * through runOnUiThread. A count of platform shares, advshow, is turned into at most one ad when
 * the activity resumes. doSendAfterUpload posts the composition to the server; on failure it
 * offers to re-save the image and compress it with Luban into mBean.
 */
package com.raltanor.headportrait.emoticon.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity
import com.raltanor.headportrait.acreategifs.beans.GifCreateShareBean
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSendBean
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.ShareallactivityBinding
import com.raltanor.headportrait.emoticon.adapter.ShareAdapter3
import com.raltanor.headportrait.emoticon.adapter.ShareAdapter3Listener
import com.raltanor.headportrait.emoticon.dialog.SSAdSaveDialog4Banner
import com.raltanor.headportrait.emoticon.dialog.SaveShareDialog
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.share.bean.ShareObj
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.db.CommunityContentShareTable
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.share.util.SSSharePlatformsUtil
import com.raltanor.headportrait.share.util.ShareSupportType
import com.raltanor.headportrait.share.util.ShareType
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renderutils.SSRenderBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Implements SaveShareDialogListerner so the format dialog opened from the save button reports the
 * chosen format back through onSave and onShare.
 */
class ShareActivity3() : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    /**
     * Default image to share; when null, onClickViewInfo returns before sharing, and save()
     * returns early when save is false.
     */
    private var sharePath: String? = null
    private var zazzle_path: String? = null
    /**
     * A second image used only for the two platforms singled out in onClickViewInfo; it comes from
     * the intent or from onSaveWXJPG, and is deleted in onDestroy or before another platform is
     * shared if it differs from sharePath.
     */
    private var wx_sharePath:String? = null
    private var type: String? = null
    /**
     * Defaults to true; when true save() copies nothing and only shows the success toast, and when
     * false it copies sharePath into Util.saveDir.
     */
    private var save = true
    /**
     * Decides whether the save button opens the format dialog, and is sent to the server as
     * hasGif.
     */
    var isHaveEmotion: Boolean = false
    var mCartoonBean: SSRenderBean? = null
    var isShowZazzle = false

    var mBean: GifCreateShareBean? = null
    private var fromPage: String? = null
    var hasHD :Boolean = false

    var tags: ArrayList<String>? = null
    var intro: String? = null
    var isShared = false


    private var adapter: ShareAdapter3? = null
    private lateinit var binding: ShareallactivityBinding

    var bottomSheetDialog: BottomSheetDialog? = null


    /**
     * Counts platform taps since the last resume; three shares before returning still give one ad,
     * because onResume resets it to zero.
     */
    private var advshow = 0

    /**
     * Made with the no-argument Handler constructor, so it is tied to the looper of the thread
     * creating the activity; shareViewInfo posts delayed messages 1 and 2 here.
     */
    var zazzleHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {

            }
        }
    }

    /**
     * Builds a bottom sheet callback whose slide and state methods take no action.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        }
    }

    override fun finish() {
        super.finish()
    }


    /**
     * All extras are read before the adapter is built, because its listener reads these fields
     * when the user taps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareallactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras fall back to the defaults given here: save true, the flags false, the
        // strings and lists null.
        save = intent.getBooleanExtra("save", true)
        sharePath = intent.getStringExtra("sharePath")
        zazzle_path = intent.getStringExtra("zazzle_path")
        wx_sharePath = intent.getStringExtra("wx_sharePath")
        type = intent.getStringExtra("type")
        isHaveEmotion = intent.getBooleanExtra("isHaveEmotion", false)
        mCartoonBean = intent.getParcelableExtra("cartoonbean")
        fromPage = intent.getStringExtra("fromPage")
        hasHD = intent.getBooleanExtra("hasHD", false)
        mBean = intent.getParcelableExtra("GifCreateShareBean")
        tags = intent.getStringArrayListExtra("tags")
        intro = intent.getStringExtra("intro")
        isShared = intent.getBooleanExtra("isShared", false)
        binding.toolbar.setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() = finish()
            override fun setRightViewListener() {

            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }

        })
        // The platform list is fetched for the caricatures share type; the listener below handles
        // the save row and each platform row.
        adapter = ShareAdapter3(this, SSSharePlatformsUtil.getShareList(CommunityContentShareTable.shareTYPE.caricatures.toString(), true, this),
            object : ShareAdapter3Listener {
                override fun onClickSave() {
                    if (isHaveEmotion) {
                        // The dialog is created once and reused; updateState resets it to the
                        // video option each time it is shown.
                        if (dialog == null)
                            dialog = SaveShareDialog(this@ShareActivity3, "video", false)
                        dialog?.updateState("video", false)
                        dialog?.setListener(this@ShareActivity3)
                        dialog?.showDialog()
                    } else {
                        save()
                    }


                }

                fun onClickSaveGif(){
                    onSaveGifMP4(true)
                }

                fun onClickSaveMp4(){
                    onSaveGifMP4(false)
                }
                override fun onClickViewInfo(info: ViewInfo) {
                    // Returning here also skips the share record and the advshow count.
                    if (sharePath == null) return
                    // A null type compares unequal to "1", so it takes the else branch and shares
                    // sharePath.
                    if (type.equals("1")) {
                        // WeChat and Moments share a separate JPG without watermark
                        if(getString(info.platform.nameRid).equals("微信") || getString(info.platform.nameRid).equals("朋友圈")){
                            // With no separate image yet, onSaveWXJPG renders one asynchronously
                            // and shares it when done; otherwise the existing file is reused.
                            if(TextUtils.isEmpty(wx_sharePath)){
                                onSaveWXJPG(info)
                            }
                            else{
                                shareViewInfo(wx_sharePath!!,info)
                            }
                        }
                        else{
                            // The equality check keeps the main image from being deleted when both
                            // extras name the same file.
                            if (!TextUtils.isEmpty(wx_sharePath) && !wx_sharePath.equals(sharePath)) {
                                Util.deleteFile(wx_sharePath)
                            }
                            shareViewInfo(sharePath!!,info)
                        }
                    } else {
                        if (!TextUtils.isEmpty(wx_sharePath) && !wx_sharePath.equals(sharePath)) {
                            Util.deleteFile(wx_sharePath)
                        }
                        shareViewInfo(sharePath!!,info)

                    }
                    // Runs for every platform tap, including the asynchronous route above, before
                    // that share has actually started.
                    SSSharePlatformsUtil.saveShareRecord(info)
                    advshow++
                }
            })
        // Passes the isShared extra to the adapter as its uploading state.
        adapter!!.uploading = isShared
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }


    /**
     * Removes the separate image whenever a path is still held.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!TextUtils.isEmpty(wx_sharePath)) {
            Util.deleteFile(wx_sharePath)
        }

    }

    /**
     * Shows the ad only after at least one platform share since the last resume.
     */
    override fun onResume() {
        super.onResume()
        if (advshow > 0) {
            showAd()
        }
        advshow = 0
    }

    internal fun save() {
        if (!save) {
            if (TextUtils.isEmpty(sharePath)) return
            // The name carries a fourteen-digit timestamp down to seconds, so two saves within one
            // second target the same file.
            val filename = "TelreVan_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"
            val filepath = Util.saveDir + filename
            val f = File(Util.saveDir)
            // The directory must exist before copyFile writes into it.
            if (!f.exists()) f.mkdirs()
            Util.copyFile(sharePath!!, filepath)

            // Scanning the file and the gallery directory lets media apps list the copy.
            Util.scanFile(filepath, this)
            Util.scanDirectory(Util.galleryDir, this)
        }
        // Reached in both branches, so a save with save true shows success without writing
        // anything.
        SystemBlackToast(this, getString(R.string.save_sucessful))
        PhUtils.showHappyMoment(this, 800)
    }

    /**
     * The event label is "Camera" only when the "from" extra equals "camera"; any other or missing
     * value gives "Caricature".
     */
    internal fun shareViewInfo(sharePath : String,info: ViewInfo) {
        FBEvent.logEvent(FBEventTypes.Shared_content, if ("camera" == intent.getStringExtra("from"))
            "Camera"
        else
            "Caricature", info.platform.eventName, "share_app")
        ShareManager.share(true, ShareObj(ShareType.SHARE_IMAGE, sharePath, null, object : ShareManager.OnShareManagerListener() {
            override fun success(platform: SharePlatforms) {

                super.success(platform)
                // Non-subscribers get message 1 after 2000 ms and message 2 after 4000 ms;
                // subscribers get only message 2 after 2000 ms.
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    zazzleHandler!!.sendEmptyMessageDelayed(1, 2000)
                }
                zazzleHandler!!.sendEmptyMessageDelayed(2, if (!GoogleSubscriptionUtil.isSubscribed()) 4000 else 2000)
            }
        }), this, ShareSupportType.FormatType.jpg,info.platform)
    }

    /**
     * 显示广告
     */
    fun showAd() {
        // Subscribers never see the ad dialog.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            val handler = SSAdSaveDialog4Banner(this)
            handler.showDialogWithText(getString(R.string.advShow))
        }
    }

    /**
     * Shared with onClickSave, which creates it lazily and registers this activity as its
     * listener.
     */
    var dialog: SaveShareDialog? = null
    /**
     * Maps "jpg" to a file copy and "gif" or "video" to animation rendering; null or any other
     * value does nothing.
     */
    override fun onSave(t: String?, p: String?) {
        when (t) {
            "jpg" -> {
                save()
            }
            "gif" -> {
                onSaveGifMP4(true)
            }
            "video" -> {
                onSaveGifMP4(false)
            }
        }
    }

    /**
     * For "jpg" the existing image is sent through an ACTION_SEND chooser using a URI from
     * Util.getFileUriForIntent; animated formats are rendered first and then shared.
     */
    override fun onShare(t: String?, p: String?) {
        when (t) {
            "jpg" -> {
                Util.scanFile(sharePath, this)
                Util.scanDirectory(Util.galleryDir, this)
                if (!TextUtils.isEmpty(sharePath)) {
                    val f = File(sharePath)
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "image/*"

                    share.putExtra(Intent.EXTRA_STREAM, Util.getFileUriForIntent(this, share, f!!))
                    // NEW_TASK is set on the send intent before it is wrapped in the chooser.
                    share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    PhUtils.updatePremium()

                    startActivity(Intent.createChooser(share, getString(R.string.community_details_share)))
                }
            }
            "gif" -> {
                onSaveGifMP4Share(true, true)
            }
            "video" -> {
                onSaveGifMP4Share(false, true)
            }
        }
    }

    /**
     * The first lambda cancels the running render when the processing dialog is cancelled, and the
     * second starts rendering from TakeBackGroundActivity.currentBitmap into a GIF when isGif is
     * true, otherwise a video.
     */
    fun onSaveGifMP4(isGif: Boolean) {
        val activity = this
        UIUtil.getInstance().showProcessingDialog(this, resources.getString(R.string.Processing),
            { dialog ->
                ComicSaveHelper.cancelSave()
            },
            {dialog ->
                ComicSaveHelper.saveAnimation(TakeBackGroundActivity.currentBitmap, isGif,dialog, object: ComicSaveHelper.ComicSaveHelperListerner{
                    override fun onSaveErr(errMsg: String) {
                        // The callbacks are handled on the UI thread so the dialog and toast are
                        // touched only there.
                        runOnUiThread {
                            UIUtil.getInstance().dismissLoadingDialog()
                            // An empty message dismisses the dialog without a toast, but the
                            // message is still logged below.
                            if (TextUtils.isEmpty(errMsg)) return@runOnUiThread
                            SystemBlackToast(activity, errMsg)
                        }
                        Log.d("sqc", errMsg)
                    }
                    override fun onSaveSuc( filePath: String) {
                        Log.d("sqc", "filepath $filePath")
                        runOnUiThread {
                            UIUtil.getInstance().dismissLoadingDialog()
                            ComicSaveHelper.scanMediaFile(filePath,activity)
                            SystemBlackToast(activity, activity.getString(R.string.save_sucessful))
                            PhUtils.showHappyMoment(activity, 800)
                        }
                    }
                })
            })
    }

    /**
     * Same flow as onSaveGifMP4 but renders CrashApplicationLike.launchBitmap, and when isShare is
     * true a GIF goes to the image chooser and a video to shareVideo instead of the success toast.
     */
    fun onSaveGifMP4Share(isGif: Boolean,isShare : Boolean) {
        val activity = this
        UIUtil.getInstance().showProcessingDialog(this, resources.getString(R.string.Processing),
            { dialog ->
                ComicSaveHelper.cancelSave()
            },
            {dialog ->
                ComicSaveHelper.saveAnimation(CrashApplicationLike.launchBitmap, isGif,dialog, object: ComicSaveHelper.ComicSaveHelperListerner{
                    override fun onSaveErr(errMsg: String) {
                        runOnUiThread {
                            UIUtil.getInstance().dismissLoadingDialog()
                            if (TextUtils.isEmpty(errMsg)) return@runOnUiThread
                            SystemBlackToast(activity, errMsg)
                        }
                        Log.d("sqc", errMsg)
                    }
                    override fun onSaveSuc( filePath: String) {
                        Log.d("sqc", "filepath $filePath")
                        runOnUiThread {
                            UIUtil.getInstance().dismissLoadingDialog()
                            ComicSaveHelper.scanMediaFile(filePath,activity)
                            if(isShare){
                                if(isGif){
                                    ShareManager.shareImageViaChooser(activity, filePath)
                                }
                                else{
                                    ShareManager.shareVideo(activity, filePath)

                                }
                            }
                            else{
                                SystemBlackToast(activity, activity.getString(R.string.save_sucessful))
                                PhUtils.showHappyMoment(activity, 800)
                            }
                        }
                    }
                })
            })
    }

    /**
     * Renders currentBitmap at scale 1.0; the third path from the success callback becomes
     * wx_sharePath, so later taps on the same platforms reuse it instead of rendering again.
     */
    fun onSaveWXJPG(info: ViewInfo){
        ComicSaveHelper.saveWithQrCode(this,TakeBackGroundActivity.currentBitmap,1.0f, object:ComicSaveHelper.ComicSaveHelperListerner2{
            override fun onSaveErr(errMsg: String) {
                    UIUtil.getInstance().dismissLoadingDialog()
                    if (TextUtils.isEmpty(errMsg)) return
                    SystemBlackToast(this@ShareActivity3, errMsg)
                    Log.d("sqc", errMsg)
                }
            override fun onSaveSuc(filePath: String, filePathNoWater:String,gifNameNoWater_WX:String) {
                wx_sharePath = gifNameNoWater_WX
                // A null path from the helper ends the flow without sharing.
                if(wx_sharePath == null)return
                shareViewInfo(wx_sharePath!!,info)
            }
        })
    }

    /**
     * Compresses the given file into Util.saveDir, skipping empty paths and anything ending in
     * ".gif" regardless of case, and leaving files under the ignoreBy size of 300 uncompressed.
     */
    fun getLuBanPath(path: String) {
        Luban.with(context).load(path!!).ignoreBy(300).setTargetDir(Util.saveDir).filter { path -> (!TextUtils.isEmpty(path) && !path.lowercase().endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                override fun onSuccess(index: Int, file: File?) {
                    if (file != null) {
                        // The result is stored on mBean; the source is deleted only when the
                        // output path contains no underscore.
                        mBean!!.compressedPath = file!!.absolutePath
                        if (!TextUtils.isEmpty(path) && !file!!.absolutePath!!.contains("_")) {
                            Util.deleteFile(path);
                        }
                    }
                }

                // On error mBean.compressedPath keeps its previous value.
                override fun onError(index: Int, e: Throwable?) {

                }
            }).launch();
    }

    /**
     * Shows the failure dialog; confirming re-saves the comic image only when mBean has no
     * gifPath, then compresses the version without a watermark through getLuBanPath.
     */
    private fun sendFail2Social() {
        MaterialDialogUtils.showDialog(
            this,
            getString(R.string.share_notification_title),
            getString(R.string.share_notification_content),
            getString(R.string.Ok),
            object : MaterialDialogClickListener {
                override fun CancelClick(di: DialogInterface?, button: Int) {
                    di!!.dismiss()
                }

                override fun ConfirmClick(di: DialogInterface?, button: Int) {
                    di!!.dismiss()
                    if (TextUtils.isEmpty(mBean!!.gifPath)) {
                        ComicSaveHelper.saveComicImage(this@ShareActivity3,TakeBackGroundActivity.currentBitmap,TakeBackGroundActivity.comicData, object : ComicSaveHelper.ComicSaveHelperListerner2 {
                            override fun onSaveErr(errMsg: String) {
                                if (TextUtils.isEmpty(errMsg)) return
                                SystemBlackToast(this@ShareActivity3, errMsg)
                            }
                            override fun onSaveSuc(filePath1: String, filePathNoWater:String,gifNameNoWater_WX:String) {
                                getLuBanPath(filePathNoWater)
                            }
                        })
                    }
                }

            })
    }

    private var mHasShowDownload = false

    /**
     * Builds the request from the intent extras and mBean; a null preview or background key is
     * sent as an empty string.
     */
    private fun doSendAfterUpload(previewKey: String?, originalBgKey: String?) {
        val bean = SocialSendBean()
        val token = UserInfoManager.instance().getUserToken()
        bean.token = token

        bean.hasGif = isHaveEmotion
        bean.previewImgFileKey = previewKey ?: ""
        bean.originalBgImgFileKey = originalBgKey ?: ""
        // Kotlin's toString on a null String gives the text "null", so a missing intro is sent as
        // those four letters.
        bean.intro = intro.toString()
        // Throws if the tags extra was absent, so this must only run when the intent carried tags.
        bean.tags = tags!!
        bean.filter = mBean!!.filter
        bean.remixById = mBean!!.remixById
        bean.items = ArrayList()
        // Builds one new item per resource item, in the same order, copying code, type and layout
        // structure.
        for (item in mBean!!.resourceItems) {
            val newItem: SocialSend_ResourceItem = SocialSend_ResourceItem()
            newItem.resourceCode = item.resourceCode
            newItem.resourceType = item.resourceType
            newItem.layoutStructure = item.layoutStructure
            bean.items.add(newItem)
        }
        RequestManage.Inst(this)
            .requestSaveComposition(bean, object : BaseReqListener<SSBaseBeans?>() {
                override fun onSuccess(beans: SSBaseBeans?) {
                    // Only statusCode 0 counts as success; a null response or any other code shows
                    // the failure dialog.
                    if (beans != null && beans!!.statusCode == 0) {
                        sendBroadcast(Intent("RemixChanged"))
                        // The adapter is updated only while the activity is not finishing, though
                        // the broadcast is sent either way.
                        if (!isFinishing) {
                            adapter!!.success = true
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        sendFail2Social()
                    }
                }

                // A network or server failure opens the same dialog as a non-zero status.
                override fun onFail(types: ServerErrorTypes?) {
                    sendFail2Social()
                }
            })
    }
}
