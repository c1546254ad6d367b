/*
 * Shows a bottom-sheet dialog that renders one emoticon, offers share targets, and saves it as
 * GIF, image or video before sharing or storing it. initDialog wires the views, share list and
 * optional banner, and show4 starts a render and animates the sheet in. A share tap goes through
 * handleShare, which picks a saveAndShare method by format; its save callback then either shows a
 * saved notice or calls shareToPlatform. The flags renderReady, saveSuc and shareEnabled gate this
 * flow, so taps before a render succeeds, or during a save or a short cooldown, are dropped.
 * dismiss animates out before the dialog is dismissed, and the dismiss listener then calls
 * release.
 */
package net.telrevan.aimee.emoticon.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.datas.utils.DataUtil
import com.raltanor.headportrait.R
import com.raltanor.utils.Print

import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveBean
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.share.bean.ShareObj
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.db.CommunityContentShareTable
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.share.util.ShareSupportType
import net.telrevan.aimee.share.util.ShareType
import net.telrevan.aimee.share.view.HShareListview
import net.telrevan.aimee.share.view.ViewInfo
import com.raltanor.headportrait.statistics.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import net.telrevan.aimee.utils.Util
import net.telrevan.common.dialog.BaseDialog
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.mshare.messenger.MShareMessenger
import net.telrevan.renderutils.SSRenderUtil

/**
 * Description: 表情详情及分享弹框
 */
class SSEmoticonShareDialog (activity: Activity, emoticonItemBean: UIEmoticonBean) {

    /**
     * Used as the log tag when a share reports success.
     */
    private val tag = SSEmoticonShareDialog::class.java.simpleName
    /**
     * Source of the render bean, the recent-list entry and the resource code used in analytics.
     */
    private val emoticonItemBean: UIEmoticonBean
    val activity: Activity
    /**
     * Assigned first in initDialog, so every view lookup below depends on it.
     */
    lateinit var dialog: BaseDialog
    lateinit var root_layout: RelativeLayout
    lateinit var llt_content: LinearLayout
    lateinit var bgView: View
    lateinit var emoticon_theme_content_item_progressbar: View
    lateinit var emoticon_theme_content_item_palygif_fail: View
    lateinit var gifView: SimpleDraweeView
    private var adContainer: LinearLayout? = null
    /**
     * The secondary constructor sets this only after the primary init has run initDialog, so
     * during initDialog it is still "homepage".
     */
    private var openOrigin = "homepage"
    /**
     * Cooldown flag for shareToPlatform: set to false when a share starts and set back to true by
     * resetShareRunnable after 500 ms.
     */
    private var shareEnabled = true
    /**
     * Integer math, multiplied before dividing to keep precision: a 2000 px screen gives 2000 * 13
     * / 100 = 260 px.
     */
    private val slideDistance: Int = ScreenConstants.getScreenHeight() * 13 / 100
    private val resetShareRunnable = Runnable { shareEnabled = true }
    /**
     * Created during construction, so it posts to the looper of the thread that builds the dialog.
     */
    private var handler: Handler = Handler()

    lateinit var btn_store: ImageView
    lateinit var hlv_share_emoticon: HShareListview
    private var saveFormatUtil: SSEmoticonSaveFormatUtil? = null
    /**
     * Shared save state: initDialog fills in its thumbnail path and flags, handleShare sets
     * compressed, and each saveAndShare method sets its listener and later reads its file and
     * output paths.
     */
    lateinit var ssRenderUtilBean: SSEmoticonSaveBean
    /**
     * render是否准备好
     */
    private var renderReady = false
    /**
     * Set to true while a save is running so repeated taps don't start a second save. It is
     * cleared by saveFail, or after saveSuccess has handled the result.
     */
    private var saveSuc = false

    private var clickListener: CustomDialogClickListener? = null

    /**
     * Delegates to the primary constructor, whose init block builds the dialog, then records where
     * the dialog was opened from.
     */
    constructor(activity: Activity, emoticonItemBean: UIEmoticonBean, open_origin: String) : this(activity,emoticonItemBean) {
        openOrigin = open_origin
    }

    /**
     * Property initializers declared above this block, such as handler and resetShareRunnable,
     * have already run when initDialog is called.
     */
    init {
        this.activity = activity
        this.emoticonItemBean = emoticonItemBean

        initDialog()
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initDialog(): SSEmoticonShareDialog {
        // setContentView must come before any findViewById call, or the lookups find nothing.
        dialog = BaseDialog(activity, R.style.EmoticonDialogTipsSlideBottom)
        dialog.setContentView(R.layout.emoticon_share_dialog)
        root_layout = dialog.findViewById<View>(R.id.root_layout) as RelativeLayout
        llt_content = dialog.findViewById<View>(R.id.llt_content) as LinearLayout
        adContainer = dialog.findViewById<View>(R.id.layout_ad) as LinearLayout
        (dialog.findViewById<View>(R.id.root_layout)).setOnClickListener({ v ->(dismiss())
        })
        (dialog.findViewById<View>(R.id.img_close)).setOnClickListener({ v ->(dismiss())
        })
        bgView = dialog.findViewById<View>(R.id.bg)
        emoticon_theme_content_item_progressbar = dialog.findViewById<View>(R.id.emoticon_theme_content_item_progressbar)
        emoticon_theme_content_item_palygif_fail = dialog.findViewById<View>(R.id.emoticon_theme_content_item_palygif_fail)
        gifView = dialog.findViewById<View>(R.id.ssgif_imageview) as SimpleDraweeView
        // backgroundColor comes from the companion object.
        gifView.setBackgroundColor(backgroundColor)
        // The detector reports to FlingDownGestureDetector, which is given a lambda that dismisses
        // the dialog. The touch listener returns the detector's result as the consumed flag.
        val gestureDetector = GestureDetector(FlingDownGestureDetector({ dismiss() }))
        gifView.setOnTouchListener { _, event-> gestureDetector.onTouchEvent(event)}
        gifView.setAspectRatio(1.0f)
        // Tapping the failure view hides it and starts the render again. This is the only retry,
        // because onRenderFail does nothing.
        emoticon_theme_content_item_palygif_fail.setOnClickListener(View.OnClickListener {
            emoticon_theme_content_item_palygif_fail.setVisibility(View.INVISIBLE)
            renderEmoticon(true, true)
        })
        dialog.setCanceledOnTouchOutside(true)
        // Android's Dialog.cancel also dismisses the dialog, so after a cancel both listeners fire
        // and release runs twice. release must therefore cope with being called again.
        dialog.setOnDismissListener {
            if(clickListener!=null)clickListener!!.onDismiss()
            release()
        }
        dialog.setOnCancelListener {
            if (clickListener!=null) clickListener!!.onCancel()
            release()
        }
        hlv_share_emoticon = dialog.findViewById<View>(R.id.share_listview) as HShareListview
        hlv_share_emoticon.setGridColumnNums(5)
        // Must run after hlv_share_emoticon is assigned on the line above, because it reads that
        // lateinit view.
        updateMessengerVisibility()
        ssRenderUtilBean = SSEmoticonSaveBean()
        ssRenderUtilBean.saved = false
        ssRenderUtilBean.compressed= false
        // The thumbnail path is taken from the emoticon's file name. The saved and compressed
        // flags start false; handleShare sets compressed for each share.
        ssRenderUtilBean.setThumbnailPath(emoticonItemBean.fileName)
        btn_store= dialog.findViewById<View>(R.id.btn_store) as ImageView
        // Builds a ZazzleObject from the same render bean the preview uses and hands it to
        // ZazzleUtil.
        btn_store.setOnClickListener{
            val mZazzleObject = ZazzleObject(emoticonItemBean.toSSRenderBean())
            val mZazzleUtil = ZazzleUtil(activity, mZazzleObject, null, false, false)
            mZazzleUtil.start()
        }
        setupShareList()
        // Subscribers get no banner. The same subscription check also sets the last argument of
        // every SSRenderUtil.render call.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            showAd()
        }
        return this
    }

    /**
     * Shows the progress view and clears renderReady before rendering, so share taps are ignored
     * until onRenderSuc sets it back. On failure renderReady stays false.
     */
    private fun renderEmoticon(autoRemoveAttach: Boolean, update: Boolean) {
        if (emoticonItemBean == null) {
            return
        }
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE)
        setRenderReady(false)
        SSRenderUtil.render(activity, object : SSRenderUtil.SSRenderHolder {
            override fun getProgressView(): View? {
                return emoticon_theme_content_item_progressbar
            }
            override fun getSsgifView(): SimpleDraweeView? {
                return gifView
            }
            override fun getFailView(): View? {
                return emoticon_theme_content_item_palygif_fail
            }

        }, emoticonItemBean!!.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
            override fun onRenderSuc(path: String) {
                setRenderReady(true)
            }
            override fun onRenderFail() {
            }
        }, autoRemoveAttach, !GoogleSubscriptionUtil.isSubscribed())
    }

    /**
     * Shares one saved file. It returns false on a null filePath, an empty outputPath, an active
     * cooldown or no network, and every other path also reaches return false, so each saveAndShare
     * caller dismisses the dialog after every call.
     */
    private fun shareToPlatform(info: ViewInfo, filePath: String?, outputPath: String, type: ShareSupportType.FormatType): Boolean {
        if (filePath == null || outputPath.length == 0) {
            return false
        }
        try {
            //如果屏蔽了分享操作，则不做任何处理
            if (!shareEnabled) {
                return false
            }
            //屏蔽分享操作
            shareEnabled = false
            try {
                val platform = info.getPlatform()
                val resourceCode: String? = emoticonItemBean.getResourceCode()
                // The analytics report is sent only when a resource code exists. A failure here is
                // caught so it can't stop the share.
                if (resourceCode != null) {
                    try {
                        val mapEvent: MutableMap<String, String> = HashMap()
                        mapEvent["sharePicture"] = "click"
                        mapEvent["share_picture_value"] = "pictureID=$resourceCode"
                        val share_picture_type = platform.dbName
                        mapEvent["share_picture_type"] = share_picture_type
                        Util.reportEvent(activity, "event_emoticon", "sharePicture", mapEvent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // SharePlatforms.MORE is let through without a network connection; every other
                // platform needs one.
                if (GetPhoneInfo.isNetworkAvailable() || platform === SharePlatforms.MORE) {
                    // Maps the format to a share type: mov gives SHARE_MOV, gif gives SHARE_GIF,
                    // and any other format gives SHARE_IMAGE.
                    var shareType = ShareType.SHARE_IMAGE
                    if (type === ShareSupportType.FormatType.mov) {
                        shareType = ShareType.SHARE_MOV
                    } else if (type === ShareSupportType.FormatType.gif) {
                        shareType = ShareType.SHARE_GIF
                    }
                    ShareManager.share(DataUtil.isColor(resourceCode), ShareObj(shareType, filePath, outputPath, object : ShareManager.OnShareManagerListener {
                        override fun success(platform: SharePlatforms) {
                            Print.i(tag, tag, "shareEmoticon success")
                            if (clickListener != null) {
                                clickListener!!.onShareSuccess(platform)
                            }
                            // Keeps a running count of successful shares in preferences; the first
                            // success stores 1.
                            val shareTimes: Int = SharedPreferencesManager.getInstance().getInt("sharetimessss", 0)
                            SharedPreferencesManager.getInstance().setInt("sharetimessss", shareTimes + 1)
                        }


                    }), activity, type, platform)
                } else {
                    UIUtil.showNoNetwork()
                    // removeCallbacks before postDelayed keeps at most one pending reset, so the
                    // 500 ms cooldown always counts from the latest attempt.
                    handler.removeCallbacks(resetShareRunnable)
                    handler.postDelayed(resetShareRunnable, 500)
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handler.removeCallbacks(resetShareRunnable)
            handler.postDelayed(resetShareRunnable, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Does nothing until a render has succeeded and while a save is running. Otherwise it records
     * the emoticon in the recent table and picks a saver from the platform's format: gif, mov, or
     * the image path for anything else. bSaveToAblum becomes the bean's compressed flag, which is
     * true for every platform except the two WhatsApp ones.
     */
    private fun handleShare(info: ViewInfo, bSaveToAblum: Boolean) {
        if(this.renderReady){
            if (!saveSuc) {
                if (info.getPlatform() !== SharePlatforms.JPG &&
                    info.getPlatform() !== SharePlatforms.MP4  && info.getPlatform() !== SharePlatforms.WEIXIN_TIMELINE) {
                }
                // Set before the save starts; the save listener clears it again.
                saveSuc = true
                //存储到recent表
                DBManage.saveRecentEmoticon(emoticonItemBean!!.toRecentEmoticon())
                val platform = info.getPlatform()
                ssRenderUtilBean.compressed = (bSaveToAblum)
                // A new saver is built for each share, and release cancels whichever one is
                // current.
                saveFormatUtil = SSEmoticonSaveFormatUtil(activity, ssRenderUtilBean)
                val type = ShareSupportType.getFormatType(platform)
                if (type === ShareSupportType.FormatType.gif) {
                    saveAndShareGif(info, platform, type, bSaveToAblum)
                } else if (type === ShareSupportType.FormatType.mov) {
                    saveAndShareMov(info, platform, type, bSaveToAblum)
                } else {
                    saveAndShareJpg(info, platform, type, bSaveToAblum)
                }
            }
        }
    }

    /**
     * 保存并进入GIF分享
     * @param info
     * @param platform
     * @param mType
     */
    private fun saveAndShareGif(info: ViewInfo, platform: SharePlatforms, mType: ShareSupportType.FormatType, bSaveToAblum: Boolean) {
        // Logs the tap with the platform's event name and the format label "gif".
        EventManager.instance.onEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean!!.getResourceCode(), platform.getEventName(),
            "gif")
        // The listener is set on the bean before saveGif starts, so the saver can report back
        // through it.
        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            // On a failed save the guard is cleared and the dialog closes.
            override fun saveFail() {
                saveSuc = false
                dismiss()
            }

            override fun saveSuccess() {
                if (dialog != null && dialog!!.getContext() != null) {
                    // The GIF platform only saves the file: the dialog closes and
                    // SSAdSaveDialog.show3 is tried, and the confirmation toast appears only if
                    // show3 returns false. Only this branch is posted to the UI thread.
                    if (platform === SharePlatforms.GIF) {
                        activity!!.runOnUiThread(Runnable {
                            dismiss()
                            val ssAdSaveDialog = SSAdSaveDialog(activity)
                            val show: Boolean = ssAdSaveDialog.show3()
                            if (!show) {
                                SystemBlackToast(activity, activity!!.getString(R.string.content_saved_confirm))
                            }
                        })
                    } else {
                        val filePath = ssRenderUtilBean.getFilePath()
                        val outputPath: String? = ssRenderUtilBean.getOutputPath()
                        // getOutputPath is asserted non-null here. shareToPlatform then returns
                        // false on an empty path.
                        if (!shareToPlatform(info, filePath, outputPath!!, mType)) {
                            dismiss()
                        }
                    }
                    saveSuc = false
                }
            }
        })

        saveFormatUtil!!.saveGif()
    }

    /**
     * Same flow as saveAndShareGif, but the JPG platform is the save-only one, the event label is
     * "jpg" and saveImage does the work.
     */
    private fun saveAndShareJpg(info: ViewInfo, platform: SharePlatforms, mType: ShareSupportType.FormatType, bSaveToAblum: Boolean) {
        EventManager.instance.onEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean!!.getResourceCode(), platform.getEventName(),
            "jpg")

        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                saveSuc = false
                dismiss()
            }

            override fun saveSuccess() {
                if (dialog != null && dialog!!.getContext() != null) {
                    if (platform === SharePlatforms.JPG) {
                        activity!!.runOnUiThread(Runnable {
                            dismiss()
                            val ssAdSaveDialog = SSAdSaveDialog(activity)
                            val show: Boolean = ssAdSaveDialog.show3()
                            if (!show) {
                                SystemBlackToast(activity, activity!!.getString(R.string.content_saved_confirm))
                            }
                        })
                    } else {
                        val filePath = ssRenderUtilBean.getFilePath()
                        val outputPath: String? = ssRenderUtilBean.getOutputPath()
                        if (!shareToPlatform(info, filePath, outputPath!!, mType)) {
                            dismiss()
                        }
                    }
                    saveSuc = false
                }
            }
        })

        saveFormatUtil!!.saveImage()
    }

    /**
     * Same flow as saveAndShareGif, but the MP4 platform is the save-only one, the event label is
     * "movie" and saveVideo(true) does the work.
     */
    private fun saveAndShareMov(info: ViewInfo, platform: SharePlatforms, mType: ShareSupportType.FormatType, bSaveToAblum: Boolean) {
        EventManager.instance.onEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean!!.getResourceCode(), platform.getEventName(),
            "movie")

        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                saveSuc = false
                dismiss()
            }

            override fun saveSuccess() {
                if (dialog != null && dialog!!.getContext() != null) {
                    if (platform === SharePlatforms.MP4) {
                        activity!!.runOnUiThread(Runnable {
                            dismiss()
                            val ssAdSaveDialog = SSAdSaveDialog(activity)
                            val show: Boolean = ssAdSaveDialog.show3()
                            if (!show) {
                                SystemBlackToast(activity, activity!!.getString(R.string.content_saved_confirm))
                            }
                        })
                    } else {
                        val filePath = ssRenderUtilBean.getFilePath()
                        val outputPath: String? = ssRenderUtilBean.getOutputPath()
                        if (!shareToPlatform(info, filePath, outputPath!!, mType)) {
                            dismiss()
                        }
                    }
                    saveSuc = false
                }
            }
        })

        saveFormatUtil!!.saveVideo(true)
    }

    private fun setupShareList() {
        /**
         * 设置share列表
         */
        hlv_share_emoticon.initData(CommunityContentShareTable.shareTYPE.emoticon.toString(), 1)
        // WhatsApp and WhatsApp profile render again first, with autoRemoveAttach false, and share
        // only from onRenderSuc with bSaveToAblum false. Every other platform shares straight away
        // with true, so it still needs a render that succeeded earlier.
        hlv_share_emoticon.setOnClickHListViewListener({ adapterView, view, position, id, info, adapter ->
            if ((info.getPlatform() === SharePlatforms.WHATSAPP)
                || (info.getPlatform() === SharePlatforms.WHATSAPP_PROFILE)) {
                //WhatsApp平台先重新渲染再分享
                this.renderReady = false
                SSRenderUtil.render(activity, object : SSRenderUtil.SSRenderHolder {
                    override fun getProgressView(): View? {
                        return emoticon_theme_content_item_progressbar
                    }
                    override fun getSsgifView(): SimpleDraweeView? {
                        return gifView
                    }
                    override fun getFailView(): View? {
                        return emoticon_theme_content_item_palygif_fail
                    }

                }, emoticonItemBean!!.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(path: String) {
                        setRenderReady(true)
                        handleShare(info, false)
                    }
                    override fun onRenderFail() {
                    }
                }, false, !GoogleSubscriptionUtil.isSubscribed())
            } else {
                handleShare(info, true)
            }
        })
    }

    /**
     * The banner is one shared view held by GoogleAdUtil. A view can have only one parent, so it
     * is detached from its old parent before addView, which would otherwise throw
     * IllegalStateException. With no banner, the container is shown empty.
     */
    private fun showAd() {
        adContainer!!.setVisibility(View.VISIBLE)
        adContainer!!.removeAllViews()
        if (GoogleAdUtil.customBannerView != null) {
            if (GoogleAdUtil.customBannerView.getParent() != null) {
                val parent: ViewParent = GoogleAdUtil.customBannerView.getParent()
                (parent as ViewGroup).removeView(GoogleAdUtil.customBannerView)
            }
            adContainer!!.addView(GoogleAdUtil.customBannerView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setCustomDialogClickListener(customDialogClickListener: CustomDialogClickListener): SSEmoticonShareDialog {
        clickListener = customDialogClickListener
        return this
    }

    /**
     * Does nothing if the dialog is already showing or the activity is finishing. Each successful
     * call starts a new render. The root fades in over 200 ms, then the content slides up from its
     * own height over 300 ms, about 500 ms in all.
     */
    fun show4() {
        if (dialog != null && !dialog.isShowing) {
            if (activity == null || activity!!.isFinishing) {
                return
            } else {
                renderEmoticon(true, false)
                dialog.show()
                root_layout.visibility = View.VISIBLE
                val animation = AlphaAnimation(0.0f, 1f)
                animation.duration = 200
                root_layout.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        llt_content.visibility = View.VISIBLE
                        val animation1 = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
                        animation1.duration = 300
                        llt_content.startAnimation(animation1)
                    }
                })
            }
        }
    }

    /**
     * Messenger mode shows the messenger layout in place of the share grid; otherwise the share
     * grid is shown and the messenger layout is gone. Exactly one of the two is visible.
     */
    fun updateMessengerVisibility() {
        if (dialog == null) {
            return
        }
        val messengerLayout = dialog.findViewById<View>(R.id.share_layout_messenger)
        if (MShareMessenger.isMessengerMode) {
            messengerLayout.visibility = View.VISIBLE
            hlv_share_emoticon.visibility = View.GONE
        } else {
            messengerLayout.visibility = View.GONE
            hlv_share_emoticon.visibility = View.VISIBLE
        }
    }

    /**
     * Logs the hide event and cancels any conversion still running in the current saver. It is
     * reached through the dialog's dismiss and cancel listeners.
     */
    fun release() {
        EventManager.instance.onEvent(EventTypes.Emotion_SaveDialog_Hide)
        if (saveFormatUtil !== null) {
            saveFormatUtil!!.cancelConvert()
        }
    }

    /**
     * Runs the show animation in reverse: the content slides down over 300 ms, then the root fades
     * out over 200 ms, and only then is the dialog dismissed, which fires the dismiss listener.
     * GoogleAdUtil.initCustomBanner is called first, whether or not the dialog is showing.
     */
    fun dismiss() {
        GoogleAdUtil.initCustomBanner(activity)
        if (dialog != null) {
            try {
                llt_content.setVisibility(View.GONE)
                val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
                animation.duration = 300
                llt_content.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }
                    override fun onAnimationRepeat(animation: Animation) {
                    }
                    override fun onAnimationEnd(animation: Animation) {
                        root_layout.visibility = View.GONE
                        val animation1 = AlphaAnimation(1f, 0.0f)
                        animation1.duration = 200
                        root_layout.startAnimation(animation1)
                        animation1.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(animation: Animation) {}
                            override fun onAnimationStart(animation: Animation) {}
                            override fun onAnimationEnd(animation: Animation) {
                                dialog.dismiss()
                            }
                        })
                    }
                })
            } catch (exe: Exception) {
                exe.printStackTrace()
            }
        }
    }

    /**
     * The only writer of renderReady besides the WhatsApp branch, which clears it directly before
     * rendering again.
     */
    fun setRenderReady(b: Boolean) {
        this.renderReady = b
    }

    /**
     * onShareSuccess comes from ShareManager's success callback. onCancel and onDismiss come from
     * the dialog's cancel and dismiss listeners.
     */
    interface CustomDialogClickListener {
        fun onShareSuccess(platform: SharePlatforms)

        fun onCancel()

        fun onDismiss()
    }

    companion object {
        /**
         * Applied to gifView as its background in initDialog.
         */
        private val backgroundColor = -0x1
    }


}
