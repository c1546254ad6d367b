/*
 * Previews one emoticon in a sheet-style dialog, renders it, and lets the user save it as GIF, JPG
 * or MP4 or share it to a platform picked from a grid. Construction runs init(), which inflates
 * the layout, wires close, gesture and retry handlers, and fills the share grid; show3() then
 * starts the render and animates the sheet in. A grid tap goes through handleShareSelection(),
 * which stores the emoticon as recent and picks one of the save*AndShare methods by format; their
 * save callbacks either finish a local save or call shareToPlatform(). The flags renderReady,
 * sharing and canShare gate these steps so nothing runs before the render finishes or twice at
 * once, and dismiss() animates out before closing the real dialog.
 */
package com.raltanor.headportrait.emoticon.dialog

import android.app.Activity
import android.os.Handler
import android.view.GestureDetector
import android.view.View
import android.widget.AdapterView
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.common.dialog.BaseDialog
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.datas.utils.DataUtil
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil
import com.raltanor.headportrait.share.bean.ShareObj
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.db.CommunityContentShareTable
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.share.util.ShareSupportType
import com.raltanor.headportrait.share.util.ShareType
import com.raltanor.headportrait.share.adapter.CommunityListViewAdapter
import com.raltanor.headportrait.share.view.HShareListview
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.Util
import com.raltanor.mshare.messenger.MShareMessenger
import com.raltanor.renderutils.SSRenderUtil
import com.raltanor.utils.Print

/**
 * The suppression covers deprecated calls such as the no-argument Handler constructor used below.
 */
@Suppress("DEPRECATION")
class SSEmoticonShareDialog(
    val activity: Activity,
    val emoticonBean: UIEmoticonBean
) {
    companion object {
        /**
         * Passed to gifView.setBackgroundColor in init() as the preview backdrop.
         */
        private val backgroundColor: Int = -1
    }

    /**
     * Callbacks to the owner: onShare fires from ShareManager's success callback in
     * shareToPlatform, onCancel from the dialog's cancel listener and onDismiss from its dismiss
     * listener, and each of the last two is followed by onHide().
     */
    interface CustomDialogClickListener {
        /**分享平台*/
        fun onShare(platform: SharePlatforms)

        fun onCancel()

        fun onDismiss()
    }

    /**
     * Sent as a logging parameter with the Content_popup event in handleShareSelection; the
     * three-argument constructor replaces it only after init() has run, which works because init()
     * never reads it.
     */
    private var openOrigin: String = "homepage"
    /**
     * Used as both tag arguments of the share success log.
     */
    private val tag: String = SSEmoticonShareDialog::class.java.simpleName
    /**
     * The lateinit views below are all assigned in init(), which the init block at the end of the
     * class runs during construction, so they are set before any public method can be called.
     */
    lateinit var dialog: BaseDialog
    lateinit var bgView: View
    lateinit var gifView: SimpleDraweeView
    lateinit var progressView: View
    lateinit var failView: View
    /**
     * Cleared at the start of each share attempt in shareToPlatform and restored by resetRunnable
     * 500 ms later, so a second tap inside that window is ignored.
     */
    private var canShare: Boolean = true
    /**
     * Integer arithmetic: on a 1920-pixel-tall screen this is 13 * 1920 / 100 = 249 pixels, with
     * the fraction dropped.
     */
    private val maxHeight = 13 * ScreenConstants.getScreenHeight() / 100
    /**
     * Cleared whenever a render starts and set by the render success callbacks; the save button
     * and handleShareSelection do nothing while it is false, so after a failed render saving stays
     * blocked until the user taps failView to retry.
     */
    var renderReady = false

    /**
     * Null until setDialogClickListener is called; every use goes through ?., so no callbacks fire
     * without one.
     */
    private var listener: CustomDialogClickListener? = null

    /**
     * Delegates to the primary constructor first, so the whole dialog is built before openOrigin
     * is replaced.
     */
    constructor(activity: Activity, emoticonItemBean: UIEmoticonBean, openOrigin: String) :
            this(activity, emoticonItemBean) {
        this.openOrigin = openOrigin
    }

    /**
     * Grid of share targets; it is hidden in favour of messengerSendLayout when
     * MShareMessenger.isPickMode is true, see updateShareVisibility().
     */
    lateinit var shareListView: HShareListview
    /**
     * 生成保存格式类
     */
    private var saveFormatUtil: SSEmoticonSaveFormatUtil? = null
    /**
     * 生成保存格式参数
     */
    lateinit var saveBean: SSEmoticonSaveBean
    lateinit var rootLayout: RelativeLayout
    lateinit var contentLayout: LinearLayout

    /**
     * Builds the view tree once; the order matters because updateShareVisibility() and
     * setupShareList() read dialog and shareListView, which are assigned earlier in this method.
     * Returns this for chaining.
     */
    private fun init(): SSEmoticonShareDialog {
        dialog = BaseDialog(activity, R.style.myDialogThemeEX)
        dialog.setContentView(R.layout.ss_emoticon_save_dialog)
        rootLayout = dialog.findViewById(R.id.root_layout)
        contentLayout = dialog.findViewById(R.id.llt_content)
        bottomLayout = dialog.findViewById(R.id.llShareBottom)
        // Tapping the root area closes through dismiss(), so the exit animation plays instead of
        // an instant close.
        rootLayout.setOnClickListener {
            dismiss()
        }
        dialog.findViewById<View>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        bgView = dialog.findViewById(R.id.bg)
        progressView = dialog.findViewById(R.id.emoticon_theme_content_item_progressbar)//前面转圈的
        failView = dialog.findViewById(R.id.emoticon_theme_content_item_palygif_fail)//失败view
        gifView = dialog.findViewById(R.id.gifView)

        gifView.setBackgroundColor(backgroundColor)

        //手势动作监听
        val detector = GestureDetector(FlingDownGestureDetector {
            dismiss()
        })
        // The listener returns whatever the detector reports, and the FlingDownGestureDetector
        // callback above closes the dialog through dismiss().
        gifView.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
        }

        // Ratio 1 keeps the preview square whatever its width.
        gifView.setAspectRatio(1f)

        // Retry path after a failed render: hides the failure view and forces a fresh render.
        failView.setOnClickListener {
            failView.visibility = View.INVISIBLE
            renderEmoticon(true, true, activity)
        }

        // An outside touch cancels the dialog; on Android cancelling also dismisses, so both
        // listeners below run and onHide() is called once for each.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {
            listener?.onDismiss()
            onHide()
        }
        dialog.setOnCancelListener {
            listener?.onCancel()
            onHide()
        }

        shareListView = dialog.findViewById(R.id.shareListView)
        // Five targets per row.
        shareListView.setGridColumnNums(5)
        // Must come after the shareListView assignment above, since it toggles that view's
        // visibility.
        updateShareVisibility()

        val llSaveEmoticon = dialog.findViewById<View>(R.id.ll_save_emoticon)//保存按钮
        // The same saveBean serves every save path; each path overwrites isAnimated and
        // saveListener before starting a conversion, so the listener from an earlier attempt is
        // replaced rather than kept.
        saveBean = SSEmoticonSaveBean()
        saveBean.keepOriginal = false
        saveBean.isAnimated = false
        saveBean.name = emoticonBean.fileName

        // Save button: needs a finished render and no save in progress, always produces an
        // animated GIF, and once written hands it to ShareManager.shareFrom for
        // SharePlatforms.FB_MESSENGER before closing.
        llSaveEmoticon.setOnClickListener {
            if (renderReady && !sharing) {
                sharing = true
                saveBean.isAnimated = true
                saveBean.saveListener = object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
                    override fun saveFail() {
                        sharing = false
                        dismiss()
                    }

                    override fun saveSuccess() {
                        sharing = false
                        ShareManager.shareFrom(
                            ShareObj(
                                ShareType.SHARE_GIF,
                                saveBean.imagePath,
                                "",
                                "",
                                object : ShareManager.OnShareManagerListener() {
                                    override fun success(platform: SharePlatforms) {
                                    }
                                }
                            ),
                            activity,
                            ShareManager.ShareFrom.EMOTICON,
                            SharePlatforms.FB_MESSENGER
                        )
                        dismiss()
                    }
                }

                // A new converter is made per attempt so it picks up the saveBean fields just set;
                // onHide() cancels whichever one is current.
                saveFormatUtil = SSEmoticonSaveFormatUtil(activity, saveBean)
                saveFormatUtil!!.saveGif()
            }
        }

        setupShareList()

        return this
    }

    /**
     * 绘制SSGIFView背景图
     */
    private fun renderEmoticon(
        forceRender: Boolean,
        resetState: Boolean,
        activity: Activity
    ) {
        if (emoticonBean == null) {
            return
        }
        // Shows the spinner and clears renderReady before rendering, so taps during the render are
        // ignored until onRenderSuc sets it back.
        progressView.visibility = View.VISIBLE
        renderReady = false

        // SSRenderUtil gets the three views through the holder, the emoticon's render bean, the
        // forceRender flag, and a last argument that is true when GoogleSubscriptionUtil reports
        // no subscription; onRenderFail leaves renderReady false.
        SSRenderUtil.render(
            activity,
            object : SSRenderUtil.SSRenderHolder {
                override val progressView: View? get() {
                    return this@SSEmoticonShareDialog.progressView
                }

                override val ssgifView: SimpleDraweeView? get() {
                    return gifView
                }

                override val failView: View? get() {
                    return this@SSEmoticonShareDialog.failView
                }
            }, emoticonBean.toSSRenderBean(),
            object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(path: String) {
                    renderReady = true
                }

                override fun onRenderFail() {

                }
            }, forceRender,
            !GoogleSubscriptionUtil.isSubscribed()
        )
    }

    /** 延时恢复可分享状态，防止重复点击 */
    private val resetRunnable = Runnable { canShare = true }
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the dialog.
     */
    private val handler = Handler()

    /**
     * 分享功能
     */
    private fun shareToPlatform(
        viewInfo: ViewInfo,
        imagePath: String?,
        videoPath: String,
        formatType: ShareSupportType.FormatType?
    ): Boolean {
        // Returns false on every path, including after a share has been started, so each caller's
        // dismiss() runs after every call.
        imagePath ?: return false
        // An empty video path aborts before canShare is touched, so no cooldown is scheduled.
        if (videoPath.isEmpty()) {
            return false
        }
        try {
            // canShare blocks repeats: taps at 0 ms and 300 ms send only the first, while a tap
            // after the 500 ms reset goes through.
            if (!canShare) {
                return false
            }
            canShare = false

            try {
                val platform = viewInfo.platform
                //分享事件统计
                emoticonBean.resourceCode?.let {
                    try {
                        val m = HashMap<String, String>()
                        m["sharePicture"] = "click" // 事件编码
                        m["share_picture_value"] = "pictureID=$it" // 表情模版
                        m["share_picture_type"] = platform.getDBName()  // 分享目标
                        Util.logEvent(
                            activity,
                            "event_emoticon",
                            "sharePicture",
                            m
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Without a network every target except SharePlatforms.MORE is refused with a
                // toast; the cooldown is still rescheduled so the user can retry after 500 ms.
                if (!GetPhoneInfo.isNetworkAvailable() && platform !== SharePlatforms.MORE) {
                    UIUtil.showNoNetworkToast()
                    //防止重复点击的延时
                    handler.removeCallbacks(resetRunnable)
                    handler.postDelayed(resetRunnable, 500)
                    return false
                }

                // Maps the format to a share type: mov gives SHARE_MOV, gif gives SHARE_GIF, and
                // any other value, including null, stays SHARE_IMAGE.
                var shareType = ShareType.SHARE_IMAGE
                if (formatType === ShareSupportType.FormatType.mov) {
                    shareType = ShareType.SHARE_MOV
                } else if (formatType === ShareSupportType.FormatType.gif) {
                    shareType = ShareType.SHARE_GIF
                }


                //分享
                ShareManager.share(
                    DataUtil.isColor(emoticonBean.resourceCode),
                    ShareObj(
                        shareType,
                        imagePath,
                        videoPath,
                        object : ShareManager.OnShareManagerListener() {
                            // On success the owner's onShare runs and the stored "sharetimessss"
                            // counter goes up by one, for example from 4 to 5.
                            override fun success(platform: SharePlatforms) {
                                Print.i(tag, tag, "shareEmoticon success")
                                listener?.onShare(platform)
                                SharedPreferencesManager.getInstance().putInt(
                                    "sharetimessss",
                                    SharedPreferencesManager.getInstance().getInt("sharetimessss", 0) + 1
                                )
                            }
                        }), activity, formatType, platform
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Removing before posting keeps a single pending reset, so the 500 ms window restarts
            // from the latest attempt.
            handler.removeCallbacks(resetRunnable)
            handler.postDelayed(resetRunnable, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false


    }

    /**
     * Assigned in init() from llShareBottom; it is declared before the init block, so its null
     * initializer runs first and does not overwrite that value.
     */
    private var bottomLayout: LinearLayout? = null

    /**
     * Set while a save or share started here is in progress and cleared by the save callbacks, so
     * a second grid or save-button tap during a conversion does nothing.
     */
    private var sharing: Boolean = false

    /** 保存并分享到所选平台 */
    private fun handleShareSelection(viewInfo: ViewInfo, isAnimated: Boolean) {
        // Nothing happens until the preview has rendered and no other save is running.
        if (!renderReady) {
            return
        }
        if (sharing) {
            return
        }

        //Facebook GA统计：点击了某个分享的APP图标
        FBEvent.logEvent(
            FBEventTypes.Shared_content,
            "Sticker",
            viewInfo.platform.getEventName(),
            "share_app"
        )
        FBEvent.logEvent(
            FBEventTypes.Content_popup,
            "Sticker",
            openOrigin,
            emoticonBean.resourceCode
        )

        // Only the save-to-device targets JPG, MP4 and GIF give a non-null value, which decides
        // whether Save_content is logged; the string itself is not used further.
        val formatType: String? = when (viewInfo.platform) {
            SharePlatforms.JPG -> "JPG"//jpg
            SharePlatforms.MP4 -> "MOV"//mov
            SharePlatforms.GIF -> "GIF"//gif
            else -> null
        }
        if (formatType != null) {
            FBEvent.logEvent(
                FBEventTypes.Save_content,
                "Sticker",
                "Normal",
                emoticonBean.resourceCode
            )
        }

        sharing = true

        // Stored as recent before the save starts, so it is recorded even if the save later fails.
        DBManage.getInstance().saveRecentEmoticon(emoticonBean.toRecentEmoticon())

        val platform = viewInfo.platform
        saveBean.isAnimated = isAnimated
        saveFormatUtil = SSEmoticonSaveFormatUtil(activity, saveBean)
        // getFormatType picks the branch: gif and mov have their own paths, and every other result
        // goes to the JPG path.
        val formatType1 = ShareSupportType.getFormatType(platform)
        if (formatType1 == ShareSupportType.FormatType.gif) {
            saveGifAndShare(viewInfo, platform, formatType1, isAnimated)
        } else if (formatType1 == ShareSupportType.FormatType.mov) {
            saveMovAndShare(viewInfo, platform, formatType1, isAnimated)
        } else {
            saveJpgAndShare(viewInfo, platform, formatType1, isAnimated)
        }
    }

    //保存GIF后分享或提示已保存
    private fun saveGifAndShare(
        viewInfo: ViewInfo,
        sharePlatform: SharePlatforms,
        formatType: ShareSupportType.FormatType,
        isAnimated: Boolean
    ) {
        // Records which platform was chosen, tagged "gif", before conversion starts.
        EventManager.getInstance().recordEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonBean.resourceCode,
            sharePlatform.getEventName(), "gif"
        )
        saveBean.saveListener = object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                // Stops here when the dialog no longer has a context.
                if (dialog == null || dialog.context == null) {
                    return
                }
                // Choosing the GIF target means save only: on the UI thread it logs, closes the
                // sheet and shows SSAdSaveDialog, falling back to a saved-path toast when
                // showDialog() returns false; any other platform shares the converted file through
                // shareToPlatform.
                if (sharePlatform == SharePlatforms.GIF) {
                    activity.runOnUiThread {
                        FBEvent.logEvent(
                            FBEventTypes.Home_Emoticon_Save,
                            emoticonBean.resourceCode,
                            "gif"
                        )
                        dismiss()
                        if (!SSAdSaveDialog(activity).showDialog()) {
                            SystemBlackToast(activity, activity.getString(R.string.saved_to_path2))
                        }
                    }
                } else {
                    FBEvent.logEvent(
                        FBEventTypes.Home_Emoticon_Share,
                        sharePlatform.getEventName(),
                        emoticonBean.resourceCode
                    )
                    // Since shareToPlatform returns false, dismiss() runs after each share
                    // attempt.
                    if (!shareToPlatform(viewInfo, saveBean.imagePath, saveBean.videoPath!!, formatType)) {
                        dismiss()
                    }
                }
                // Cleared on both branches, letting the next selection through.
                sharing = false
            }

            // A failed conversion releases the sharing lock and closes the sheet.
            override fun saveFail() {
                sharing = false
                dismiss()
            }
        }
        saveFormatUtil!!.saveGif()
    }

    private fun saveJpgAndShare(
        viewInfo: ViewInfo,
        sharePlatform: SharePlatforms,
        formatType: ShareSupportType.FormatType,
        isAnimated: Boolean
    ) {
        // Same flow as saveGifAndShare, tagged "jpg" and ending in saveJpg(); here the JPG target
        // is the save-only case.
        EventManager.getInstance().recordEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonBean.resourceCode, sharePlatform.getEventName(), "jpg"

        )
        saveBean.saveListener = object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                if (dialog == null || dialog.context == null) {
                    return
                }
                if (sharePlatform == SharePlatforms.JPG) {
                    activity.runOnUiThread {
                        FBEvent.logEvent(
                            FBEventTypes.Home_Emoticon_Save,
                            emoticonBean.resourceCode,
                            "gif"
                        )
                        dismiss()
                        if (!SSAdSaveDialog(activity).showDialog()) {
                            SystemBlackToast(activity, activity.getString(R.string.saved_to_path2))
                        }
                    }
                } else {
                    FBEvent.logEvent(
                        FBEventTypes.Home_Emoticon_Share,
                        sharePlatform.getEventName(),
                        emoticonBean.resourceCode
                    )
                    if (!shareToPlatform(viewInfo, saveBean.imagePath, saveBean.videoPath!!, formatType)) {
                        dismiss()
                    }
                }
                sharing = false
            }

            override fun saveFail() {
                sharing = false
                dismiss()
            }
        }
        saveFormatUtil!!.saveJpg()
    }

    private fun saveMovAndShare(
        viewInfo: ViewInfo,
        sharePlatform: SharePlatforms,
        formatType: ShareSupportType.FormatType,
        isAnimated: Boolean
    ) {
        // Same flow again, tagged "movie"; the MP4 target is the save-only case and the conversion
        // is saveMp4(true).
        EventManager.getInstance().recordEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonBean.resourceCode, sharePlatform.getEventName(), "movie"
        )
        saveBean.saveListener = object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                if (dialog == null || dialog.context == null) {
                    return
                }
                if (sharePlatform == SharePlatforms.MP4) {
                    activity.runOnUiThread {
                        FBEvent.logEvent(
                            FBEventTypes.Home_Emoticon_Save,
                            emoticonBean.resourceCode,
                            "gif"
                        )
                        dismiss()
                        if (!SSAdSaveDialog(activity).showDialog()) {
                            SystemBlackToast(activity, activity.getString(R.string.saved_to_path2))
                        }
                    }
                } else {
                    FBEvent.logEvent(
                        FBEventTypes.Home_Emoticon_Share,
                        sharePlatform.getEventName(),
                        emoticonBean.resourceCode
                    )
                    if (!shareToPlatform(viewInfo, saveBean.imagePath, saveBean.videoPath!!, formatType)) {
                        dismiss()
                    }
                }
                sharing = false
            }

            override fun saveFail() {
                sharing = false
                dismiss()
            }
        }
        saveFormatUtil!!.saveMp4(true)
    }

    /**
     * Called from init() after shareListView has been assigned; registers the grid's click
     * handler.
     */
    private fun setupShareList() {
        // Tags the list with the emoticon share type from CommunityContentShareTable.
        shareListView.setTypeForList(
            CommunityContentShareTable.shareTYPE.emoticon.toString()
        )
        shareListView.setOnClickHListViewListener(object : HShareListview.onClickEvent {
            override fun onViewInfoClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long,
                                         viewInfo: ViewInfo, adapter: CommunityListViewAdapter?) {
            if (viewInfo.platform == SharePlatforms.WHATSAPP) {
                // Clearing renderReady here blocks other taps until this render reports success; a
                // failed render leaves it false, so no save starts.
                renderReady = false
                SSRenderUtil.render(
                    activity,
                    object : SSRenderUtil.SSRenderHolder {
                        override val progressView: View? get() {
                            return this@SSEmoticonShareDialog.progressView
                        }

                        override val ssgifView: SimpleDraweeView? get() {
                            return gifView
                        }

                        override val failView: View? get() {
                            return this@SSEmoticonShareDialog.failView
                        }
                    },
                    emoticonBean.toSSRenderBean(),
                    object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderSuc(path: String) {
                            renderReady = true
                            handleShareSelection(viewInfo, false)
                        }

                        override fun onRenderFail() {}
                    }, false,
                    !GoogleSubscriptionUtil.isSubscribed()
                )
                return
            }
            handleShareSelection(viewInfo, true)
        }})
    }

    /**
     * 监听事件
     */
    fun setDialogClickListener(customDialogClickListener: CustomDialogClickListener): SSEmoticonShareDialog {
        // Replaces any earlier listener; returns this so it can be chained after construction.
        this.listener = customDialogClickListener
        return this
    }

    /**
     * 开始显示哇
     */
    fun show3() {
        // Skipped when the dialog is already showing or the activity is finishing, so a second
        // call does not restart rendering.
        if (dialog != null && !dialog.isShowing) {
            if (activity != null && !activity.isFinishing) {
                // Rendering starts before show(), so the spinner is already visible when the sheet
                // appears.
                renderEmoticon(true, false, activity)
                dialog.show()

                rootLayout.visibility = View.VISIBLE
                // Entry runs in two stages: the root fades in over 200 ms, then the content slides
                // up from one full own height below into place over 300 ms.
                val alphaAnimation = AlphaAnimation(0.0f, 1f)
                alphaAnimation.duration = 200L
                rootLayout.startAnimation(alphaAnimation)
                alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        // contentLayout becomes visible only once the fade has ended.
                        contentLayout.visibility = View.VISIBLE
                        val ta = TranslateAnimation(
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            1f,
                            Animation.RELATIVE_TO_SELF,
                            0f
                        )
                        ta.duration = 300
                        contentLayout.startAnimation(ta)
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })
            }
        }
    }

    /**
     * 刷新分享界面
     */
    fun updateShareVisibility() {
        if (dialog == null)
            return
        // Looked up on each call, so the owner can call this again after MShareMessenger.isPickMode
        // changes to swap the messenger row and the share grid.
        val messengerLayout = dialog.findViewById<View>(R.id.messengerSendLayout)
        if (MShareMessenger.isPickMode) {
            messengerLayout.visibility = View.VISIBLE
            shareListView.visibility = View.GONE
        } else {
            messengerLayout.visibility = View.GONE
            shareListView.visibility = View.VISIBLE
        }
    }

    /**
     * 当隐藏时触发
     */
    fun onHide() {
        // Runs for both cancel and dismiss; it cancels any conversion still in progress so save
        // work stops when the sheet goes away.
        EventManager.getInstance().recordEvent(EventTypes.Emotion_SaveDialog_Hide)
        if (saveFormatUtil != null)
            saveFormatUtil!!.cancelConvert()
    }

    /**
     * 消失界面
     */
    fun dismiss() {
        // Exit mirrors show3(): the content slides down by its own height over 300 ms, then the
        // root fades out over 200 ms, and only then is the real dialog dismissed, which fires the
        // dismiss listener and onHide().
        if (dialog != null)
            try {
                contentLayout.visibility = View.GONE
                val ta = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    1f
                )
                ta.duration = 300
                contentLayout.startAnimation(ta)

                ta.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        rootLayout.visibility = View.GONE
                        val alphaAnimation = AlphaAnimation(1.0f, 0f)
                        alphaAnimation.duration = 200L
                        rootLayout.startAnimation(alphaAnimation)
                        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(aani: Animation) {
                            }

                            override fun onAnimationEnd(aani: Animation) {
                                dialog.dismiss()
                            }

                            override fun onAnimationStart(aani: Animation) {
                            }
                        })
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Placed after all property declarations, so their initializers, such as handler,
     * resetRunnable, bottomLayout and sharing, have run before init() uses or assigns them.
     */
    init {
        init()
    }
}
