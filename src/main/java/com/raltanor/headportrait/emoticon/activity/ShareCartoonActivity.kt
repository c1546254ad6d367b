/*
 * Lets the user save or share a rendered cartoon whose file paths and flags arrive as extras on
 * the launching Intent. onCreate reads those extras, fills a vertical list of share platforms
 * through ShareAdapter3, and prepares an SSEmoticonSaveBean named after the cartoon. The save
 * entry opens a SaveShareDialog that calls back into onSave or onShare, which route to GIF saving
 * through SSEmoticonSaveFormatUtil, video export through ComicSaveHelper, or a system chooser.
 * Platform shares raise advshow, and onResume turns a positive count into one ad dialog for
 * non-subscribers and then resets it. videoCartoonPath holds an exported video so a later video
 * share can skip exporting again.
 */
package com.raltanor.headportrait.emoticon.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.databinding.ShareallactivityBinding
import com.raltanor.headportrait.emoticon.adapter.ShareAdapter3
import com.raltanor.headportrait.emoticon.adapter.ShareAdapter3Listener
import com.raltanor.headportrait.emoticon.dialog.SSAdSaveDialog4Banner
import com.raltanor.headportrait.emoticon.dialog.SaveShareDialog
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil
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
import com.raltanor.renderutils.SSRenderBean
import org.jcodec.common.StringUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements SaveShareDialog.SaveShareDialogListerner so the dialog opened from the save entry
 * reports the chosen action back through onSave and onShare.
 */
class ShareCartoonActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {

    private lateinit var binding: ShareallactivityBinding
    private var adapter: ShareAdapter3? = null
    var mCartoonBean: SSRenderBean? = null
    /**
     * From the "save" extra, default true; when false, save() copies sharePath into the gallery,
     * and when true it only shows the success message.
     */
    private var save = true
    /**
     * The rendered file: it is shared to platforms, used as the image path for GIF saving, and
     * used as the source for video export.
     */
    private var sharePath: String? = null
    private var zazzle_path: String? = null
    private var jpgCartoonPath: String? = null
    private var type: String? = null
    /**
     * Counts platform shares since the last onResume; onResume reads it and sets it back to zero.
     */
    private var advshow: Int = 0
    /**
     * Picks the dialog type in onClickSave, "video" when true and "jpg" when false; it stays true
     * if the Intent leaves it out.
     */
    private var isVideo = true
    var dialog: SaveShareDialog? = null
    var isHaveEmotion = false
    var hasHD = false
    var isShowZazzle = false

    /**
     * Created in onCreate, so onSave and saveGif1 rely on onCreate having run first.
     */
    lateinit var ssRenderUtilBean: SSEmoticonSaveBean
    /**
     * Replaced by a new instance on each "gif" save in onSave before saveGif1 runs; saveGif1
     * dereferences it with !!, so that assignment has to come first.
     */
    internal var saveFormatUtil: SSEmoticonSaveFormatUtil? = null
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * An empty value means no video has been exported yet; onShare uses that to decide between
     * sharing this file and exporting first.
     */
    var videoCartoonPath: String? = ""
    /**
     * Built with the no-argument Handler constructor inside an activity, so it is tied to the main
     * thread's Looper; it receives the delayed messages posted after a successful platform share.
     */
    var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                }
            }
        }
    }

    /**
     * Both overrides ignore their arguments, so attaching this callback reacts to no sheet state
     * change or slide.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback? {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    /**
     * Registers the result listener on the bean before starting the save; each callback goes
     * through runOnUiThread before showing a toast, so it works whatever thread saveGif reports
     * on.
     */
    private fun saveGif1() {
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                runOnUiThread {
                    SystemBlackToast(this@ShareCartoonActivity, getString(R.string.ss_save_cartoon_suc))
                    PhUtils.showHappyMoment(this@ShareCartoonActivity, 800)
                }
            }

            override fun saveFail() {
                runOnUiThread {
                    SystemBlackToast(this@ShareCartoonActivity, getString(R.string.camera_texture_save_failed))
                }
            }
        })
        saveFormatUtil!!.saveGif()

    }

    override fun finish() {
        super.finish()
    }

    /**
     * Copies the shared file into the gallery only when the save flag is false; the new name is
     * "TelreVan_" plus a fourteen-digit year-to-second stamp plus ".jpg", appended straight onto
     * Util.SAVE_PATH, so that path needs a trailing separator.
     */
    internal fun save() {
        if (!save) {
            // An empty path returns before the toast, so the user sees no success message in that
            // case.
            if (TextUtils.isEmpty(sharePath)) return
            var saveDirString = Util.SAVE_PATH
            val fName = "TelreVan_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()).toString() + ".jpg"
            saveDirString += fName
            // The directory is created before the copy so the target file has a parent to be
            // written into.
            val saveDir = File(Util.SAVE_PATH)
            if (!saveDir.exists()) {
                saveDir.mkdirs()
            }
            Util.copyFile(sharePath!!, saveDirString)
            // Scanning the new file and then the gallery directory lets the media store list the
            // copy.
            Util.scanFile(saveDirString, this)
            Util.scanDirectory(Util.galleryDir, this)
        }
        SystemBlackToast(this, getString(R.string.ss_save_cartoon_suc))
        PhUtils.showHappyMoment(this, 800)
    }
    private fun initView() {
        binding.toolbar.setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }


            override fun setRightViewListener() {
            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }
        })


        // The platform list is built for the caricatures share type; the listener below connects
        // taps on save and on platform rows to this activity.
        adapter = ShareAdapter3(this@ShareCartoonActivity, SSSharePlatformsUtil.getShareList(CommunityContentShareTable.shareTYPE.caricatures.toString(), true, this@ShareCartoonActivity),
                object : ShareAdapter3Listener {
                    fun onClickSaveMp4() {
                    }

                    fun onClickSaveGif() {
                    }

                    // A non-empty path opens the dialog, which is created once and then reused:
                    // updateState refreshes its type on every tap and setListener re-registers
                    // this activity. An empty path falls through to save().
                    override fun onClickSave() {
                        if (!StringUtils.isEmpty(sharePath!!)) {
                            val type = if (isVideo) "video" else "jpg"
                            if (dialog == null) {
                                dialog = SaveShareDialog(this@ShareCartoonActivity, type, false)
                            }
                            dialog?.updateState(type, false)
                            dialog?.setListener(this@ShareCartoonActivity)
                            dialog?.showDialog()
                        } else {
                            save()
                        }
                    }

                    // A null path is ignored. Otherwise the path is passed as both the shared file
                    // and the icon, the share is recorded, and advshow is raised so the next
                    // onResume can show an ad.
                    override fun onClickViewInfo(viewInfo: ViewInfo) {
                        if (sharePath == null) return
                        shareViewInfoEmotion(sharePath!!, sharePath!!, viewInfo)
                        SSSharePlatformsUtil.saveShareRecord(viewInfo)
                        advshow++
                    }
                })
        binding.recyclerView.layoutManager = LinearLayoutManager(this@ShareCartoonActivity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initView, which attaches the toolbar listener and adapter
        // to its views.
        binding=ShareallactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtil.setTransparentStatusBar(this)
        // The Intent must carry a "cartoonbean" parcelable, because the naming code below
        // dereferences it with !!.
        mCartoonBean = intent.getParcelableExtra("cartoonbean")
        save = intent.getBooleanExtra("save", true)
        sharePath = intent.getStringExtra("sharePath")
        zazzle_path = intent.getStringExtra("zazzle_path")
        jpgCartoonPath = intent.getStringExtra("jpgCartoonPath")
        type = intent.getStringExtra("type")
        isHaveEmotion = intent.getBooleanExtra("isHaveEmotion", false)
        isVideo = intent.getBooleanExtra("isVideo", true)
        hasHD = intent.getBooleanExtra("hasHD", false)


        initView()

        // The bean starts as a non-animated image that does not keep the original; a "gif" save in
        // onSave later switches animated on.
        ssRenderUtilBean = SSEmoticonSaveBean()
        ssRenderUtilBean.setKeepOriginal(false)
        ssRenderUtilBean.setAnimated(false)

        // An empty cartoon name falls back to the bean's default name.
        if (!StringUtils.isEmpty(mCartoonBean!!.getCartoonName()))
            ssRenderUtilBean.setName(mCartoonBean!!.getCartoonName())
        else
            ssRenderUtilBean.setName(mCartoonBean!!.getDefaultName())
    }

    override fun onResume() {
        super.onResume()
        // Show an ad when returning after at least one share
        if (advshow > 0) {
            showAd()
        }
        // The reset means one ad per return no matter how many shares happened: two shares make
        // advshow 2, onResume shows one ad, and the count goes back to 0.
        advshow = 0
    }

    /**
     * Shares the file as SHARE_GIF in gif format to the platform carried by info. On success,
     * non-subscribers get message 1 after 2 s and message 2 after 4 s, while subscribers get only
     * message 2 after 2 s.
     */
    internal fun shareViewInfoEmotion(sharePath: String, iconPath: String, info: ViewInfo) {
        ShareManager.share(true, ShareObj(ShareType.SHARE_GIF, sharePath, iconPath,
                object : ShareManager.OnShareManagerListener() {
                    override fun success(platform: SharePlatforms) {
                        super.success(platform)
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            this@ShareCartoonActivity.zazzleHandler.sendEmptyMessageDelayed(1, 2000L)
                            this@ShareCartoonActivity.zazzleHandler.sendEmptyMessageDelayed(2, 4000L)
                        } else {
                            this@ShareCartoonActivity.zazzleHandler.sendEmptyMessageDelayed(2, 2000L)
                        }
                    }
                }
        ), this@ShareCartoonActivity, ShareSupportType.FormatType.gif, info.getPlatform());
    }

    /**
     * Dispatches on the dialog's type: "video" exports through onSaveGifMP4(false), "gif" saves
     * the path as an animated image, and "jpg" only reports success; null or any other type does
     * nothing.
     */
    override fun onSave(type: String?, packageName: String?) {
        when (type) {
            "video" -> {
                onSaveGifMP4(false)
            }
            "gif" -> {
                // Animated has to be set and the path assigned before the format util is built
                // from the bean, since saveGif1 starts the save right away.
                ssRenderUtilBean.setAnimated(true)
                ssRenderUtilBean.assignImagePath(sharePath)
                saveFormatUtil = SSEmoticonSaveFormatUtil(this@ShareCartoonActivity, ssRenderUtilBean)
                saveGif1()
            }
            "jpg" -> {

                SystemBlackToast(this, getString(R.string.ss_save_cartoon_suc))
                PhUtils.showHappyMoment(this, 800)
            }
        }
    }


    fun onSaveGifMP4(isSave: Boolean) {
        // Both branches show the same processing dialog and export sharePath through
        // ComicSaveHelper; isSave only decides, in onSaveSuc, whether the result is shared or
        // reported as saved. The dialog's cancel action calls ComicSaveHelper.cancelSave.
        if (isSave) {
            UIUtil.getInstance().showProcessingDialog(this@ShareCartoonActivity,
                    resources.getString(R.string.ss_dialog_migrate_content),
                    { ComicSaveHelper.cancelSave() },
                    { dialog ->
                        ComicSaveHelper.saveVideo(sharePath, false, false, dialog, object : ComicSaveHelper.ComicSaveHelperListerner {
                            override fun onSaveSuc(filePath: String) {
                                runOnUiThread {
                                    UIUtil.getInstance().dismissLoadingDialog()
                                    ComicSaveHelper.scanMediaFile(filePath, this@ShareCartoonActivity)
                                    // Keeping the exported path lets onShare("video") share it
                                    // directly the next time instead of exporting again.
                                    videoCartoonPath = filePath
                                    if (isSave)
                                        ShareManager.shareVideo(this@ShareCartoonActivity, filePath)
                                    else {
                                        SystemBlackToast(this@ShareCartoonActivity, getString(R.string.ss_save_cartoon_suc))
                                        PhUtils.showHappyMoment(this@ShareCartoonActivity, 800)
                                    }
                                }
                            }

                            // The loading dialog is always dismissed, but an empty error message
                            // ends the callback without a toast.
                            override fun onSaveErr(errMsg: String) {
                                runOnUiThread {
                                    UIUtil.getInstance().dismissLoadingDialog()
                                    if (TextUtils.isEmpty(errMsg))
                                        return@runOnUiThread
                                    SystemBlackToast(this@ShareCartoonActivity, errMsg)
                                }
                            }
                        })
                    })
        } else {
            UIUtil.getInstance().showProcessingDialog(this@ShareCartoonActivity,
                    resources.getString(R.string.ss_dialog_migrate_content),
                    { ComicSaveHelper.cancelSave() },
                    { dialog ->
                        ComicSaveHelper.saveVideo(sharePath, false, false, dialog, object : ComicSaveHelper.ComicSaveHelperListerner {
                            override fun onSaveSuc(filePath: String) {
                                runOnUiThread {
                                    UIUtil.getInstance().dismissLoadingDialog()
                                    ComicSaveHelper.scanMediaFile(filePath, this@ShareCartoonActivity)
                                    videoCartoonPath = filePath
                                    if (isSave)
                                        ShareManager.shareVideo(this@ShareCartoonActivity, filePath)
                                    else {
                                        SystemBlackToast(this@ShareCartoonActivity, getString(R.string.ss_save_cartoon_suc))
                                        PhUtils.showHappyMoment(this@ShareCartoonActivity, 800)
                                    }
                                }
                            }

                            override fun onSaveErr(errMsg: String) {
                                runOnUiThread {
                                    UIUtil.getInstance().dismissLoadingDialog()
                                    if (TextUtils.isEmpty(errMsg))
                                        return@runOnUiThread
                                    SystemBlackToast(this@ShareCartoonActivity, errMsg)
                                }
                            }
                        })
                    })
        }

    }

    /**
     * Dispatches on the dialog's type. "jpg" sends jpgCartoonPath through an ACTION_SEND chooser
     * with a URI from Util.getFileUriForIntent. "video" reuses a finished export or exports with
     * isSave true, which shares once the export succeeds. "gif" hands sharePath to ShareManager's
     * chooser. An empty path in any case does nothing.
     */
    override fun onShare(type: String?, packageName: String?) {
        when (type) {
            "jpg" -> {
                if (!TextUtils.isEmpty(jpgCartoonPath)) {
                    val file = File(jpgCartoonPath)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.setType("image/*")
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUriForIntent(this@ShareCartoonActivity, shareIntent, file))
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    PhUtils.updatePremium()
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with)))
                }
            }
            "video" -> {
                if (!StringUtils.isEmpty(videoCartoonPath)) {
                    ShareManager.shareVideo(this@ShareCartoonActivity, videoCartoonPath)
                } else
                    onSaveGifMP4(true)
            }
            "gif" -> {
                if (!StringUtils.isEmpty(sharePath)) {
                    ShareManager.shareImageViaChooser(this, sharePath)
                }
            }
        }
    }


    /**
     * Subscribers see nothing; everyone else gets the banner dialog with its text.
     */
    fun showAd() {
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            val dialog = SSAdSaveDialog4Banner(this@ShareCartoonActivity)
            dialog.showDialogWithText(getString(R.string.vip_experience_dismiss_banner_text_2))
        }
    }

}
