/*
 * Shows a vertical list of save and share targets for one emoticon whose paths and flags come in
 * through the launching intent. Tapping a list entry either saves the launch bitmap as a GIF or
 * MP4 through ComicSaveHelper, copies the JPG at sharePath into the save directory, or hands
 * sharePath to ShareManager for the tapped platform. SaveShareDialog calls back into onSave and
 * onShare, which reach the same save and share helpers. Each animation save shows a processing
 * dialog and later dismisses it on the UI thread before any toast or share. List taps raise
 * advshow, and onResume reads it to decide whether to show an ad.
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
import com.raltanor.common.loading.CommunityNotificationDialog
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.ShareallactivityBinding
import com.raltanor.headportrait.emoticon.adapter.ShareAdapter3
import com.raltanor.headportrait.emoticon.adapter.ShareAdapter3Listener
import com.raltanor.headportrait.emoticon.dialog.SSAdSaveDialog4Banner
import com.raltanor.headportrait.emoticon.dialog.SaveShareDialog
import com.raltanor.headportrait.share.bean.ShareObj
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.db.CommunityContentShareTable
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.share.util.SSSharePlatformsUtil
import com.raltanor.headportrait.share.util.ShareSupportType
import com.raltanor.headportrait.share.util.ShareType
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.headportrait.utils.Util

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Hosts the share list and acts as the listener for SaveShareDialog, whose onSave and onShare
 * choose a helper by a type string.
 */
class ShareDetailsActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    /**
     * Created on the first save tap and then reused; each tap resets it to video mode before
     * showing it.
     */
    var dialog: SaveShareDialog? = null
    /**
     * Starts as the intent extra; replaced by the path of each successful animation save in
     * onSaveGifMP4Share and the one-argument onSaveGifMP4.
     */
    var filePathGif: String? = null
    /**
     * When false, save() copies sharePath into a new timestamped file; when true, save() copies
     * nothing and only shows the success feedback.
     */
    private var save: Boolean = true


    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Returns a bottom-sheet callback whose state and slide handlers both do nothing.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    var isShowZazzle: Boolean = false
    private var zazzle_path: String? = null
    var isHaveEmotion: Boolean = false
    /**
     * Only when true does onSaveGifMP4(isGif, info) go on to share the saved file; it starts
     * false.
     */
    var isShareEmotion: Boolean = false
    /**
     * Source image for JPG saving and sharing; the platform-share branch of the list listener uses
     * !!, so it must be non-null there.
     */
    private var sharePath: String? = null

    private lateinit var binding: ShareallactivityBinding

    private var adapter: ShareAdapter3? = null

    // number of share/save actions since the last resume; an ad is shown on resume when positive
    private var advshow = 0


    override fun finish() {
        super.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ShareallactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtil.setTransparentStatusBar(this)
        // Missing extras fall back to save = true and isHaveEmotion = false; the string extras
        // stay null.
        save = intent.getBooleanExtra("save", true)
        sharePath = intent.getStringExtra("sharePath")
        filePathGif = intent.getStringExtra("filePathGif")
        zazzle_path = intent.getStringExtra("zazzle_path")
        isHaveEmotion = intent.getBooleanExtra("isHaveEmotion", false)


        binding.toolbar.setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }

            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {
            }


        })

        // The adapter gets the share platform list for the emoticon type, and its listener turns
        // each tap into a save or share.
        adapter = ShareAdapter3(this, SSSharePlatformsUtil.getShareList(CommunityContentShareTable.shareTYPE.emoticon.toString(), true, this), object : ShareAdapter3Listener {
            override fun onClickSave() {
                if (dialog == null) {
                    dialog = SaveShareDialog(this@ShareDetailsActivity, "video", false)
                }
                // Called on every tap, not only after creation, so a reused dialog is put back
                // into video mode.
                dialog?.updateState("video", false)
                dialog?.setListener(this@ShareDetailsActivity)
                dialog?.showDialog()
            }

            override fun onClickViewInfo(viewInfo: ViewInfo) {
                // Chooses the action by eventName: "GIF" and "MP4" start an animation save, "JPG"
                // runs save(), and any other name shares sharePath to that platform.
                if (viewInfo.platform.eventName == "GIF") {
                    onSaveGifMP4(true, viewInfo)
                } else if (viewInfo.platform.eventName == "MP4") {
                    onSaveGifMP4(false, viewInfo)
                } else if (viewInfo.platform.eventName == "JPG") {
                    save()
                } else {
                    shareViewInfo(sharePath!!, viewInfo)
                }
                // The record is written and advshow is raised as soon as the action starts, before
                // an async animation save has finished.
                SSSharePlatformsUtil.saveShareRecord(viewInfo)
                advshow++
            }

            fun onClickSaveGif() {
            }

            fun onClickSaveMp4() {
            }
        });

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        binding.recyclerView.adapter = adapter
    }


    /**
     * Receives message 1 and message 2 from shareViewInfo; handleMessage only reads msg.what. The
     * no-argument Handler is tied to the looper of the thread that constructs the activity.
     */
    var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: two list taps, then the user returns to the screen, gives advshow = 2, so one
        // ad is shown and the count goes back to 0.
        if (advshow > 0) {
            showAd()
        }
        // The reset sits outside the if, so every resume starts counting from zero.
        advshow = 0
    }

    override fun onSave(type: String?, extra: String?) {

        // "gif" and "video" use the overload without a ViewInfo, so nothing is shared after
        // saving; any other type string does nothing.
        when (type) {
            "jpg" -> save()
            "gif" -> onSaveGifMP4(true)
            "video" -> onSaveGifMP4(false)
        }
    }


    /**
     * Saves CrashApplicationLike.launchBitmap as a GIF (isGif) or MP4 and shares the result to
     * info's platform only when isShareEmotion is set.
     */
    fun onSaveGifMP4(isGif: Boolean, info: ViewInfo) {
        val context = this
        // The first lambda cancels the save when the dialog is dismissed; the second gets the
        // processing dialog and starts saveAnimation with it.
        UIUtil.getInstance().showProcessingDialog(context, resources.getString(R.string.processingdialog_caption_saving),
                { _: DialogInterface -> ComicSaveHelper.cancelSave() }, { dialog: CommunityNotificationDialog ->
            ComicSaveHelper.saveAnimation(CrashApplicationLike.launchBitmap, isGif, dialog, object : ComicSaveHelper.ComicSaveHelperListerner {
                override fun onSaveSuc(filePath: String) {
                    Log.d("sqc", "filepath $filePath")
                    // UI work is posted to the main thread, because the save listener may be
                    // called from another thread.
                    runOnUiThread {
                        UIUtil.getInstance().dismissLoadingDialog()
                        ComicSaveHelper.scanMediaFile(filePath, this@ShareDetailsActivity)
                        SystemBlackToast(context, getString(R.string.emoticon_detail_success))
                        // The delay passed here is 4 * 200 = 800.
                        PhUtils.showHappyMoment(context, 4 * 200)
                        if (isShareEmotion) {
                            shareViewInfo(filePath, info)
                        }
                    }
                }

                override fun onSaveErr(errMsg: String) {
                    runOnUiThread {
                        UIUtil.getInstance().dismissLoadingDialog()
                        // An empty error message closes the dialog without a toast.
                        if (TextUtils.isEmpty(errMsg)) {
                            return@runOnUiThread
                        } else {
                            SystemBlackToast(context, errMsg)
                        }
                    }
                    // This log runs on the callback's own thread right away, not inside the posted
                    // block.
                    Log.d("sqc", errMsg)
                }
            })
        })
    }

    /**
     * Saves the animation, then shares it as an image (GIF) or video (MP4) when isShare is true,
     * or shows the success toast and happy moment when isShare is false.
     */
    fun onSaveGifMP4Share(isGif: Boolean, isShare: Boolean) {
        val context = this
        UIUtil.getInstance().showProcessingDialog(context, resources.getString(R.string.processingdialog_caption_saving),
                { _: DialogInterface -> ComicSaveHelper.cancelSave() }, { dialog: CommunityNotificationDialog ->
            ComicSaveHelper.saveAnimation(CrashApplicationLike.launchBitmap, isGif, dialog, object : ComicSaveHelper.ComicSaveHelperListerner {
                override fun onSaveSuc(filePath: String) {
                    Log.d("sqc", "filepath $filePath")
                    runOnUiThread {
                        UIUtil.getInstance().dismissLoadingDialog()
                        // The new path is kept in the field before the media scan and share read
                        // it.
                        filePathGif = filePath
                        ComicSaveHelper.scanMediaFile(filePathGif, this@ShareDetailsActivity)
                        if (isShare) {
                            if (isGif)
                                ShareManager.shareImage(context, filePathGif)
                            else
                                ShareManager.shareVideo(context, filePathGif)
                        } else {
                            SystemBlackToast(context, getString(R.string.emoticon_detail_success))
                            PhUtils.showHappyMoment(context, 4 * 200)
                        }
                    }
                }

                override fun onSaveErr(errMsg: String) {
                    runOnUiThread {
                        UIUtil.getInstance().dismissLoadingDialog()
                        if (TextUtils.isEmpty(errMsg)) {
                            return@runOnUiThread
                        } else {
                            SystemBlackToast(context, errMsg)
                        }
                    }
                    Log.d("sqc", errMsg)
                }
            })
        })
    }

    /**
     * "jpg" shares the existing file at sharePath without saving a copy; "gif" and "video" save
     * first and then share.
     */
    override fun onShare(type: String?, extra: String?) {
        when (type) {
            "jpg" -> {
                // The scan and media refresh run even when sharePath is empty; only building the
                // intent is skipped.
                Util.scanFile(sharePath, this)
                Util.refreshMedia(Util.mediaUri, this)
                if (!TextUtils.isEmpty(sharePath)) {
                    val shareImg = File(sharePath)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    // The file URI comes from Util.getFileUriForIntent and is attached as
                    // EXTRA_STREAM.
                    val uri = Util.getFileUriForIntent(this, shareIntent, shareImg)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    PhUtils.updatePremium()
                    // The chooser lets the user pick the receiving app, with R.string.postemoticon
                    // as its title.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.postemoticon)))
                }
            }
            "gif" -> onSaveGifMP4Share(true, true)
            "video" -> onSaveGifMP4Share(false, true)
        }
    }


    /**
     * If save is false and sharePath is empty, it returns early with no toast; otherwise it always
     * ends with the success toast.
     */
    internal fun save() {
        if (!save) {
            if (TextUtils.isEmpty(sharePath)) return
            // Second-level timestamp, so the name is "TelreVan_" plus 14 digits plus ".jpg"; two
            // saves in the same second get the same name.
            val ft = SimpleDateFormat("yyyyMMddHHmmss")
            val save_file_name = "TelreVan_" + ft.format(Date()) + ".jpg"
            val save_dir_name = Util.saveDir
            // The file name is appended directly to Util.saveDir; no separator is added here.
            val save_file_str = save_dir_name + save_file_name
            val path = File(save_dir_name)
            if (!path.exists()) {
                // The directory is created before the copy, so the copy target's parent exists.
                path.mkdirs()
            }
            Util.copyFile(sharePath, save_file_str)
            Util.scanFile(save_file_str, this@ShareDetailsActivity)
            Util.refreshMedia(Util.mediaUri, this@ShareDetailsActivity)
        }
        // Reached both after a copy and when save is true and nothing was copied.
        SystemBlackToast(this, getString(R.string.emoticon_detail_success))
        PhUtils.showHappyMoment(this, 4 * 200)
    }

    /**
     * Shares the file at sharePath as an image in jpg format to info's platform; success then
     * schedules the handler messages.
     */
    internal fun shareViewInfo(sharePath: String, info: ViewInfo) {
        ShareManager.share(true, ShareObj(ShareType.SHARE_IMAGE, sharePath, null, object : ShareManager.OnShareManagerListener() {
            override fun success(platform: SharePlatforms) {
                super.success(platform)

                // Unsubscribed users get message 1 at 2000 ms and message 2 at 4000 ms; subscribed
                // users get only message 2, at 2000 ms.
                if (!GoogleSubscriptionUtil.isSubscribed()) {
                    zazzleHandler.sendEmptyMessageDelayed(1, 2000L)
                    zazzleHandler.sendEmptyMessageDelayed(2, 2000L * 2)
                } else {
                    zazzleHandler.sendEmptyMessageDelayed(2, 2000L)
                }

            }
        }), this, ShareSupportType.FormatType.jpg, info.platform)
    }

    fun showAd() {
        // The banner ad dialog is shown only to users without a subscription.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            SSAdSaveDialog4Banner(this).showDialogWithText(getString(R.string.nopixelate))
        }
    }

    /**
     * Same save flow as the ViewInfo overload, but it stores the path in filePathGif and never
     * shares; onSave uses it.
     */
    fun onSaveGifMP4(isGif: Boolean) {
        val context = this
        UIUtil.getInstance().showProcessingDialog(context, resources.getString(R.string.processingdialog_caption_saving),
                { _: DialogInterface -> ComicSaveHelper.cancelSave() }, { dialog: CommunityNotificationDialog ->
            ComicSaveHelper.saveAnimation(CrashApplicationLike.launchBitmap, isGif, dialog, object : ComicSaveHelper.ComicSaveHelperListerner {
                override fun onSaveSuc(filePath: String) {
                    Log.d("sqc", "filepath $filePath")
                    runOnUiThread {
                        UIUtil.getInstance().dismissLoadingDialog()
                        filePathGif = filePath
                        ComicSaveHelper.scanMediaFile(filePathGif, this@ShareDetailsActivity)
                        SystemBlackToast(context, getString(R.string.emoticon_detail_success))
                        PhUtils.showHappyMoment(context, 4 * 200)
                    }
                }

                override fun onSaveErr(errMsg: String) {
                    runOnUiThread {
                        UIUtil.getInstance().dismissLoadingDialog()
                        if (TextUtils.isEmpty(errMsg)) {
                            return@runOnUiThread
                        } else {
                            SystemBlackToast(context, errMsg)
                        }
                    }
                    Log.d("sqc", errMsg)
                }
            })
        })
    }
}
