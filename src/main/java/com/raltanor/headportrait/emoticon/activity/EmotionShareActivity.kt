/*
 * Shows one rendered emoticon, lets the user swap the heads drawn into it, and saves or shares it
 * as a GIF, JPG or video. onCreate reads the intent bean and may clear its cached renders. It then
 * either renders through SSRenderUtil or shows a ready file from the "showpath" extra, and each
 * successful render stores its output path in cachedFilePathgifFilePath and sets isLoaded. A tap
 * in the share grid goes through processClickEvent, which copies that path into ssRenderUtilBean,
 * builds an SSEmoticonSaveFormatUtil and starts a platform save whose listener either confirms the
 * save or hands the files to preformShare; the save dialog instead calls onSave or onShare, which
 * use the one-argument save methods. The flags isLoaded, isSaving, btnClickable and loading gate
 * taps until the current render, save, share or camera launch allows them.
 */
package com.raltanor.headportrait.emoticon.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.datas.utils.DataUtil
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aanewrequest.SSConstantsInfo
import com.raltanor.headportrait.camera.activity.CustomCameraActivity
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.data.MCClientProvider
import com.raltanor.headportrait.databinding.EmotionshareActBinding
import com.raltanor.headportrait.emoticon.dialog.SaveShareDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil
import com.raltanor.headportrait.share.bean.ShareObj
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.db.CommunityContentShareTable
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.share.util.ShareSupportType
import com.raltanor.headportrait.share.util.ShareSupportType.FormatType
import com.raltanor.headportrait.share.util.ShareType
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renderutils.HeadGenderFixUtil
import com.raltanor.renderutils.SSRenderCachPathUtil
import com.raltanor.renderutils.SSRenderUtil
import com.raltanor.utils.Print
import java.io.File
import org.jcodec.common.StringUtils

class EmotionShareActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {

    private lateinit var rlv_headlistview: RecyclerView
    private lateinit var emoticon_theme_content_item_palygif: SimpleDraweeView
    var dialog: SaveShareDialog? = null
    /**
     * Set to true when processClickEvent starts a conversion; while true, processClickEvent
     * ignores further taps. The platform save listeners clear it on failure and after success.
     */
    var isSaving: Boolean = false
    /**
     * Guards tophoto so a second tap cannot start another camera render while one is running; both
     * render callbacks reset it.
     */
    internal var loading = false
    var removeed = false
    lateinit var ssRenderUtilBean: SSEmoticonSaveBean

    lateinit var emoticonItemBean: UIEmoticonBean

    /**
     * Path of a ready-made file passed as the "showpath" extra; when set and fromDetail is empty,
     * it is displayed directly instead of being rendered.
     */
    var mPath: String? = null
    /**
     * When true, the first successful display immediately runs a share to the MORE platform; it is
     * then cleared so the share happens only once.
     */
    var isShare = false
    private var adView: AdView? = null
    internal var saveFormatUtil: SSEmoticonSaveFormatUtil? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Heads currently drawn into the emoticon, one entry per head slot; it is rebuilt by
     * initHeadChanges, has one slot replaced per pick, and is passed to every render and to the
     * camera screen as JSON.
     */
    var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    lateinit var binding: EmotionshareActBinding

    private lateinit var iv_mohu: ImageView
    /**
     * Analytics label for where the screen was opened from; onCreate restores "homepage" when the
     * intent does not carry it.
     */
    var openorigin: String? = "homepage"
    var clickState: Int = 0
    var isShowZazzle = false
    private var mHasShowDownload = false
    var mHasShowDownloadActive = false

    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null
    /**
     * Debounce flag for preformShare: cleared when a share starts and set again by runnable 500 ms
     * later through handler.
     */
    private var btnClickable = true
    private val runnable = Runnable { this@EmotionShareActivity.btnClickable = true }
    var handler = Handler()
    /**
     * Output path of the latest render or of the file from mPath; processClickEvent and the dialog
     * callbacks hand it to ssRenderUtilBean as the image to convert.
     */
    var cachedFilePathgifFilePath: String? = ""
    /**
     * False while a render is in progress; processClickEvent returns early until a render succeeds
     * and sets it again.
     */
    var isLoaded: Boolean = false
    /**
     * Origin marker from the intent: "1" and "2" also choose which broadcast follows a render, and
     * "1", "2" or "3" make onCreate delete this emoticon's cached renders first.
     */
    var fromDetail: String? = ""
    /**
     * Relative key-frame path; onCreate appends it to the base URL to load a blurred background.
     */
    var keyFramePath: String? = ""
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }


    /**
     * Builds the head picker list from the heads HeadManager holds, filtered by the emoticon's
     * head genders, and wires the picker so each choice re-renders the emoticon. If no heads
     * match, it shows a toast and finishes the activity, so callers must expect it to end the
     * screen. currentNum is handed straight to DetailChangeHeadAdapter.
     */
    private fun initHeadChanges(currentNum: Int) {
        rlv_headlistview.visibility = View.VISIBLE
        headInfoBeanList = java.util.ArrayList()
        // The total head count is passed as both count arguments of getHeadsByGenders.
        val size = HeadManager.getInstance().getHeadInfos().size
        headInfoBeanList!!.addAll(
            HeadGenderFixUtil.getHeadsByGenders(
                emoticonItemBean.headGender!!,
                size,
                size
            )
        )
        if (headInfoBeanList == null|| headInfoBeanList!!.isEmpty())
        {
            Toast.makeText(this@EmotionShareActivity, R.string.nf_defaultmessage,Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val layoutManager1 = LinearLayoutManager(context)
        // 1 is RecyclerView.VERTICAL; with stackFromEnd the rows fill from the bottom of the list
        // view.
        layoutManager1.orientation = 1
        layoutManager1.stackFromEnd = true
        rlv_headlistview.layoutManager = layoutManager1
        rlv_headlistview.setHasFixedSize(true)
        rlv_headlistview.isNestedScrollingEnabled = true
        // The adapter is given the full HeadManager list to choose from, while setHeadInfoBeanList
        // below gives it the heads currently in use.
        detailChangeHeadAdapter = DetailChangeHeadAdapter(this@EmotionShareActivity,currentNum,
            HeadManager.getInstance().getHeadInfos(), object : DetailChangeHeadAdapter.DetailChangeHeadListener {
                // Replaces only the slot at position with the picked head, building a new list
                // rather than mutating the old one; for example [A, B, C] with position 1 and pick
                // X becomes [A, X, C]. The adapter receives the new list, and the emoticon is
                // rendered again with reset head data.
                override fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int) {
                    val newList = java.util.ArrayList<HeadInfoBean>()
                    for (i in 0 until headInfoBeanList!!.size) {
                        if (i == position) newList.add(headInfoBean) else newList.add(headInfoBeanList!![i])
                    }
                    headInfoBeanList = newList
                    detailChangeHeadAdapter!!.setHeadInfoBeanList(headInfoBeanList!!)
                    // When opened with fromDetail "1" or "2", the preview and full cached render
                    // files for this emoticon's cache key are deleted before re-rendering, so the
                    // old files are not reused for the new heads.
                    if (fromDetail.equals("1") || fromDetail.equals("2")) {
                        val renderBean = emoticonItemBean.toSSRenderBean().getCacheKey()!!
                        val cachePath =
                            SSRenderCachPathUtil.getCachePath(
                                renderBean,
                                false,
                                true,
                                false,
                                false,
                                true
                            )
                        val previewCachePath =
                            SSRenderCachPathUtil.getPreviewCachePath(
                                renderBean
                            )

                        val fileCacher = FileCacher.getInstance(
                            EmoticonGifCache::class.java,
                            this@EmotionShareActivity,
                            MCClientProvider.instance
                        )
                        fileCacher?.getFilePathFromCache(previewCachePath)?.run {
                            Util.deleteFile(this)
                        }
                        fileCacher?.getFilePathFromCache(cachePath)?.run {
                            Util.deleteFile(this)
                        }
                    }

                    loadSaveDialogEmoticon(true, false, this@EmotionShareActivity)
                    binding.changeHeadTip.visibility = View.GONE
                }
            })

        detailChangeHeadAdapter!!.setHeadInfoBeanList(headInfoBeanList!!)
        rlv_headlistview.adapter = detailChangeHeadAdapter
        // Any touch on the list resets the adapter's clickPosition to -2 and redraws it. Returning
        // false leaves the touch unconsumed, so scrolling and item clicks still work.
        rlv_headlistview.setOnTouchListener { v:View, event:MotionEvent ->
            detailChangeHeadAdapter!!.clickPosition = -2
            detailChangeHeadAdapter!!.notifyDataSetChanged()
            return@setOnTouchListener false}
        // Tapping the emoticon preview also resets the adapter's clickPosition to -2.
        emoticon_theme_content_item_palygif.setOnClickListener{
            detailChangeHeadAdapter!!.clickPosition = -2
            detailChangeHeadAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Starts a render of the current emoticon with the current headInfoBeanList, showing the
     * progress view and clearing isLoaded until it succeeds. On success it records the output
     * path, sends the "EmoticonsStickers" or "FavoriteStickers" broadcast for fromDetail "1" or
     * "2", and runs the pending auto-share when isShare is set. resetHeadData is forwarded to the
     * renderer; isShowGif is not read here.
     */
    private fun loadSaveDialogEmoticon(
        resetHeadData: Boolean,
        isShowGif: Boolean,
        activity: Activity
    ) {
        if (emoticonItemBean == null) return
        binding.progressView.visibility = View.VISIBLE
        isLoaded = false
        SSRenderUtil.render(
            activity,
            object : SSRenderUtil.SSRenderHolder {
                override val ssgifView: SimpleDraweeView? get() = emoticon_theme_content_item_palygif
                override val failView: View get() = binding.failView
                override val progressView: View get() = binding.progressView
            },
            emoticonItemBean.toSSRenderBean(),
            object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderFail() {

                }

                override fun onRenderSuc(gifpath: String) {
                    emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                    cachedFilePathgifFilePath = gifpath
                    isLoaded = true
                    if (fromDetail.equals("1"))
                        sendBroadcast(Intent("EmoticonsStickers"))
                    if (fromDetail.equals("2"))
                        sendBroadcast(Intent("FavoriteStickers"))
                    // Auto-share to MORE uses processClickEvent with animation enabled, so it
                    // follows the normal save-then-share path.
                    if (isShare) {
                        val viewInfo = ViewInfo()
                        viewInfo.setPosition(8)
                        viewInfo.setSelected(true)
                        viewInfo.setPlatform(SharePlatforms.MORE)
                        viewInfo.setType("emoticon")
                        viewInfo.setName("\u5176\u4ed6")
                        processClickEvent(
                            viewInfo,
                            true
                        )
                        isShare = false
                    }
                }
            },
            resetHeadData, false,
            headInfoBeanList
        )
    }

    /**
     * 执行分享
     *
     * @param info
     * @param imagePath
     */
    internal fun preformShare(
        info: ViewInfo,
        imagePath: String?,
        videoPath: String,
        formatType: FormatType
    ): Boolean {
        // A null image path or an empty video path stops the share before the debounce flag is
        // touched.
        if (imagePath == null || videoPath.isEmpty()) return false
        try {
            // Debounce: a second call within 500 ms of the previous one returns here without
            // sharing.
            if (!btnClickable) return false
            btnClickable = false
            try {
                val platforms = info.getPlatform()
                val _pictureId = emoticonItemBean.resourceCode
                // The analytics map is sent only when the emoticon has a resource code; any
                // failure while logging is caught so the share still proceeds.
                try {
                    if (_pictureId != null) {
                        val map = HashMap<String, String>()
                        map["sharePicture"] = "click"
                        map["share_picture_value"] = "pictureID=" + _pictureId
                        map["share_picture_type"] = platforms.dbName
                        Util.onEvent(
                            this,
                            "event_emoticon",
                            "sharePicture",
                            map
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // MORE is the only platform allowed to share without a network. For every other
                // platform offline, a toast is shown and the debounce flag is re-armed after 500
                // ms.
                if (!GetPhoneInfo.isNetworkConnected() && platforms !== SharePlatforms.MORE) {
                    UIUtil.showNoNetworkToast()
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 500)
                    return false
                }
                // Maps the save format to a share type: mov gives SHARE_MOV, gif gives SHARE_GIF,
                // and any other format gives SHARE_IMAGE.
                var st = ShareType.SHARE_IMAGE
                if (formatType === FormatType.mov)
                    st = ShareType.SHARE_MOV
                else if (formatType === FormatType.gif)
                    st = ShareType.SHARE_GIF

                ShareManager.share(
                    DataUtil.isColor(_pictureId),
                    ShareObj(
                        st, imagePath, videoPath, object :
                            ShareManager.OnShareManagerListener() {
                            override fun success(sharePlatforms: SharePlatforms) {
                                Print.i(
                                    TAG, TAG,
                                    "shareEmoticon success"
                                )
                                // Counts successful shares in the "sharetimessss" preference,
                                // starting from 0 when absent.
                                val shareTime = SharedPreferencesManager.getInstance()
                                    .getInt("sharetimessss", 0)
                                val shaetTime = shareTime + 1;
                                SharedPreferencesManager.getInstance()
                                    .putInt("sharetimessss", shaetTime)
                                // Message scheduling is posted to the UI thread. Non-subscribers
                                // get message 1 after 2 s and message 2 after 4 s; subscribers get
                                // only message 2, after 2 s.
                                runOnUiThread(Runnable {
                                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                                        zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                                        zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                                    } else {
                                        zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                                    }
                                })
                            }
                        }),this,
                    formatType,
                    platforms
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Whether or not ShareManager.share threw, the debounce flag is restored 500 ms later.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Entry point for a share-grid tap or an auto-share. It ignores taps until a render has
     * finished and while a save is running, logs analytics, and records the emoticon as recent. It
     * then copies the rendered path and the animation choice into ssRenderUtilBean and dispatches
     * on the platform's format: gif to saveGif, mov to saveMov, and anything else to saveJpg.
     */
    internal fun processClickEvent(info: ViewInfo, isAnimated: Boolean) {
        if (!isLoaded || isSaving) return
        // Only the three save platforms map to a label (JPG, MP4 as "MOV", GIF); the label is used
        // only to decide whether Save_content is logged.
        val eventTypes = if (info.getPlatform() === SharePlatforms.JPG)
            "JPG"
        else if (info.getPlatform() === SharePlatforms.MP4)
            "MOV"
        else if (info.getPlatform() === SharePlatforms.GIF) "GIF" else null
        FBEvent.logEvent(
            FBEventTypes.Shared_content, "Sticker", info.getPlatform().eventName,
            "share_app"
        )
        FBEvent.logEvent(
            FBEventTypes.Content_popup,
            "Sticker",
            openorigin,
            emoticonItemBean.resourceCode
        )
        if (eventTypes != null)
            FBEvent.logEvent(
                FBEventTypes.Save_content,
                "Sticker",
                "Normal",
                emoticonItemBean.resourceCode
            )
        // Set before the conversion starts; the save listeners reset it.
        isSaving = true
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())
        val platforms = info.getPlatform()
        ssRenderUtilBean.setAnimated(isAnimated)
        ssRenderUtilBean.assignImagePath(cachedFilePathgifFilePath)
        // A fresh converter is built for each tap around the shared ssRenderUtilBean, which must
        // already hold the listener target path and flags set just above.
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)
        val formatType = ShareSupportType.getFormatType(platforms)
        if (formatType === FormatType.gif)
            saveGif(info, platforms, formatType, isAnimated)
        else if (formatType === FormatType.mov)
            saveMov(info, platforms, formatType, isAnimated)
        else
            saveJpg(info, platforms, formatType, isAnimated)

    }


    /**
     * Converts to GIF for a grid platform. The listener is registered on ssRenderUtilBean before
     * saveGif is called, so the converter reports back to it. On success, the GIF platform itself
     * means a plain save confirmed with a toast; any other platform shares the produced image and
     * video paths through preformShare.
     */
    private fun saveGif(
        info: ViewInfo,
        platforms: SharePlatforms,
        formatType: FormatType,
        isAnimated: Boolean
    ) {
        EventManager.instance.recordEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonItemBean.resourceCode, platforms.eventName, "gif"
        )
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
                dismiss()
            }


            override fun saveSuccess() {
                // The save branch runs on the UI thread, while the share branch calls preformShare
                // on whatever thread saveSuccess arrives on.
                if (platforms == SharePlatforms.GIF) {
                    runOnUiThread {
                        FBEvent.logEvent(
                            FBEventTypes.Home_Emoticon_Save,
                            emoticonItemBean.resourceCode,
                            "gif"
                        )
                        dismiss()
                        SystemBlackToast(
                            this@EmotionShareActivity,
                            getString(R.string.save_suc)
                        )
                        PhUtils.showHappyMoment(this@EmotionShareActivity, 800)
                    }
                } else {
                    FBEvent.logEvent(
                        FBEventTypes.Home_Emoticon_Share,
                        platforms.eventName,
                        emoticonItemBean.resourceCode
                    )
                    // 执行分享方法
                    if (!preformShare(
                            info, ssRenderUtilBean.getImagePath(),
                            ssRenderUtilBean.getVideoPath()!!, formatType
                        )
                    ) {
                        dismiss()
                    }
                }
                // Cleared after either branch so the next grid tap is accepted.
                isSaving = false
            }
        })
        saveFormatUtil!!.saveGif()
    }

    /**
     * Same flow as saveGif but converts to JPG: the JPG platform is a plain save, and every other
     * platform is shared through preformShare.
     */
    private fun saveJpg(
        info: ViewInfo,
        platforms: SharePlatforms,
        formatType: FormatType,
        isAnimated: Boolean
    ) {

        EventManager.instance.recordEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonItemBean.resourceCode, platforms.eventName, "jpg"
        )
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
                dismiss()
            }

            override fun saveSuccess() {
                if (platforms == SharePlatforms.JPG) {
                    runOnUiThread {
                        FBEvent.logEvent(
                            FBEventTypes.Home_Emoticon_Save,
                            emoticonItemBean.resourceCode,
                            "gif"
                        )
                        dismiss()
                        SystemBlackToast(
                            this@EmotionShareActivity,
                            getString(R.string.save_suc)
                        )
                        PhUtils.showHappyMoment(this@EmotionShareActivity, 800)
                    }
                } else {
                    FBEvent.logEvent(
                        FBEventTypes.Home_Emoticon_Share,
                        platforms.eventName,
                        emoticonItemBean.resourceCode
                    )
                    // 执行分享方法
                    if (!preformShare(
                            info, ssRenderUtilBean.getImagePath(),
                            ssRenderUtilBean.getVideoPath()!!, formatType
                        )
                    ) {
                        dismiss()
                    }
                }
                isSaving = false
            }
        })
        saveFormatUtil!!.saveJpg()
    }

    /**
     * Same flow as saveGif but converts to MP4 through saveMp4(true): the MP4 platform is a plain
     * save, and every other platform is shared.
     */
    private fun saveMov(
        info: ViewInfo,
        platforms: SharePlatforms,
        formatType: FormatType,
        isAnimated: Boolean
    ) {
        EventManager.instance.recordEvent(
            EventTypes.Emotion_SaveDialog_Btn_SharePlatform,
            emoticonItemBean.resourceCode, platforms.eventName, "movie"
        )
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
                dismiss()
            }

            override fun saveSuccess() {
                if (platforms == SharePlatforms.MP4) {
                    runOnUiThread {
                        FBEvent.logEvent(
                            FBEventTypes.Home_Emoticon_Save,
                            emoticonItemBean.resourceCode,
                            "gif"
                        )
                        dismiss()
                        SystemBlackToast(
                            this@EmotionShareActivity,
                            getString(R.string.save_suc)
                        )
                        PhUtils.showHappyMoment(this@EmotionShareActivity, 800)
                    }
                } else {
                    FBEvent.logEvent(
                        FBEventTypes.Home_Emoticon_Share,
                        platforms.eventName,
                        emoticonItemBean.resourceCode
                    )
                    // 执行分享方法
                    if (!preformShare(
                            info, ssRenderUtilBean.getImagePath(),
                            ssRenderUtilBean.getVideoPath()!!, formatType
                        )
                    ) {
                        dismiss()
                    }
                }
                isSaving = false
            }
        })
        saveFormatUtil!!.saveMp4(true)
    }


    internal fun dismiss() {
    }

    /**
     * Wires the share grid. WHATSAPP renders again without resetting head data and then shares a
     * non-animated result. SAVE opens the save dialog, which is created once and reused, with its
     * state reset to "gif" each time. Every other platform goes straight to processClickEvent with
     * animation on.
     */
    private fun setRedLineGridView() {

        binding.shareListView.setTypeForList(CommunityContentShareTable.shareTYPE.emoticon.toString())
        binding.shareListView.setOnClickHListViewListener { view, adapter, position, id, info, adapterInfo ->

            if (info.getPlatform() == SharePlatforms.WHATSAPP) {
                // isLoaded is cleared so no other grid tap can start a save until this fresh
                // render completes.
                isLoaded = false
                SSRenderUtil.render(
                    this,
                    object : SSRenderUtil.SSRenderHolder {
                        override val ssgifView: SimpleDraweeView? get() = emoticon_theme_content_item_palygif
                        override val failView: View get() = binding.failView
                        override val progressView: View get() = binding.progressView
                    },
                    emoticonItemBean.toSSRenderBean(),
                    object : SSRenderUtil.SSRenderUtilListener {
                        override fun onRenderFail() {

                        }

                        override fun onRenderSuc(gifpath: String) {
                            cachedFilePathgifFilePath = gifpath
                            isLoaded = true
                            processClickEvent(info, false)
                        }
                    },
                    false, false,headInfoBeanList
                )
                return@setOnClickHListViewListener
            }

            if (info.getPlatform() == SharePlatforms.SAVE) {
                if (dialog == null)
                    dialog = SaveShareDialog(this, "gif", false)
                dialog?.updateState("gif", false)
                dialog?.setListener(this)
                dialog?.showDialog()
            } else processClickEvent(info, true)
        }

    }


    /**
     * After the activity finishes it records the hide event and cancels any conversion still
     * running in the last converter built.
     */
    override fun finish() {
        super.finish()
        EventManager.instance.recordEvent(EventTypes.Emotion_SaveDialog_Hide)
        if (saveFormatUtil != null) saveFormatUtil!!.cancelConvert()
    }


    /**
     * Reads the intent, prepares views and the save bean, then either renders or shows a ready
     * file before building the head picker. The order matters: setRedLineGridView and the display
     * step need ssRenderUtilBean, and initHeadChanges may finish the activity when no heads fit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EmotionshareActBinding.inflate(layoutInflater)
        setContentView(binding.root)
        iv_mohu=binding.ivMohu
        emoticon_theme_content_item_palygif=binding.emoticonThemeContentItemPalygif
        rlv_headlistview=binding.rlvHeadlistview

        keyFramePath = intent.getStringExtra("keyFramePath")
        if (!StringUtils.isEmpty(keyFramePath)) {
            GlideLoadUtils.getInstance().loadBlurImage(
                    this,
                    SSConstantsInfo.getBaseUrl() + keyFramePath,
                    iv_mohu
            )
        }
        // The head count and exit flag are captured here so onResume can tell whether heads
        // changed while the screen was hidden.
        CrashApplicationLike.getInstance().isExiting = false
        headNum = HeadManager.getInstance().getHeadInfos().size
        val emotionItemBean =
            intent.getParcelableExtra<UIEmoticonBean>("bean") ?: return finish()
        emoticonItemBean = emotionItemBean
        mPath = intent.getStringExtra("showpath")
        isShare = intent.getBooleanExtra("isShare", false)
        openorigin = intent.getStringExtra("openorigin")
        fromDetail = intent.getStringExtra("fromDetail")
        if (fromDetail.equals("1") || fromDetail.equals("2") || fromDetail.equals("3")) {
            val renderBean = emoticonItemBean.toSSRenderBean().getCacheKey()!!
            val cachePath =
                    SSRenderCachPathUtil.getCachePath(
                            renderBean,
                            false,
                            true,
                            false,
                            false,
                            true
                    )
            val previewCachePath =
                    SSRenderCachPathUtil.getPreviewCachePath(
                            renderBean
                    )

            val fileCacher = FileCacher.getInstance(
                    EmoticonGifCache::class.java,
                    this@EmotionShareActivity,
                    MCClientProvider.instance
            )
            fileCacher?.getFilePathFromCache(previewCachePath)?.run {
                Util.deleteFile(this)
            }
            fileCacher?.getFilePathFromCache(cachePath)?.run {
                Util.deleteFile(this)
            }
        }

        if (openorigin == null)
            openorigin = "homepage"
        binding.toolbar.setRightViewShareVisiable(true)
        binding.toolbar.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {

            }

            override fun setRightViewShareListener() {

            }
        }
        // The preview is kept square on a white background.
        emoticon_theme_content_item_palygif.setAspectRatio(1.0f)
        emoticon_theme_content_item_palygif.setBackgroundColor(Color.WHITE)
        binding.failView.setOnClickListener {
            binding.failView.visibility = View.INVISIBLE
            // Retrying from the fail view renders again with reset head data.
            loadSaveDialogEmoticon(true, true, this@EmotionShareActivity)
        }

        val columns = 6
        binding.shareListView.setGridColumnNums(columns)
        // The save bean starts non-animated and named after the emoticon's file; processClickEvent
        // and the dialog callbacks later set animation and the image path per action.
        ssRenderUtilBean = SSEmoticonSaveBean()
        ssRenderUtilBean.setKeepOriginal(false)
        ssRenderUtilBean.setAnimated(false)
        ssRenderUtilBean.setName(emotionItemBean.fileName)
        Log.e("emoticonItemBean", "fileName=" + emotionItemBean.fileName)

        setRedLineGridView()


            // A non-empty fromDetail always renders fresh. Otherwise a non-empty mPath is
            // displayed as is, and only when both are empty is the emoticon rendered.
            if (!StringUtils.isEmpty(fromDetail)) {
                loadSaveDialogEmoticon(true, false, this@EmotionShareActivity)
            } else {

                if (!StringUtils.isEmpty(mPath)) {
                    // Evicting the file URI from Fresco's caches makes the view read the current
                    // file contents at that path rather than an earlier cached copy.
                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + mPath))
                    val contro = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                        .setOldController(emoticon_theme_content_item_palygif.controller)
                        .setUri("file://" + mPath).build()
                    emoticon_theme_content_item_palygif.controller = contro
                    emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                    binding.progressView.visibility = View.GONE
                    // The ready file counts as a finished render, so taps and auto-share can use
                    // it immediately.
                    cachedFilePathgifFilePath = mPath
                    isLoaded = true
                    if (isShare) {
                        val viewInfo = ViewInfo()
                        viewInfo.setPosition(8)
                        viewInfo.setSelected(true)
                        viewInfo.setPlatform(SharePlatforms.MORE)
                        viewInfo.setType("emoticon")
                        viewInfo.setName("\u5176\u4ed6")
                        processClickEvent(
                            viewInfo,
                            true
                        )
                        isShare = false
                    }
                } else{
                    loadSaveDialogEmoticon(true, false, this@EmotionShareActivity)
                }
            }
        // The length of the headGender string is passed as the picker's initial number.
        initHeadChanges(emoticonItemBean.headGender!!.length)
        binding.btnToPhoto.setOnClickListener(View.OnClickListener {
            tophoto()
        })

    }
    /**
     * Head count seen at the last check; onResume compares it to HeadManager's current count.
     */
    var headNum = 0


    /**
     * Created with the no-argument Handler constructor during construction, so it uses the main
     * thread's Looper.
     */
    var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages 1 and 2 are posted after a successful share; neither is acted on here
            when (msg.what) {
                1 -> {
                }
                2 -> {
                }
            }
        }
    }

    /**
     * Renders the emoticon for the camera screen and opens CustomCameraActivity with the result
     * path, resource code, resource type id, render bean and the current heads serialized with
     * Gson. The loading flag and loading dialog cover the render; failure shows an error toast,
     * and an empty result path opens nothing.
     */
    internal fun tophoto() {
        if (this.loading) {
            return
        }
        this.loading = true
        UIUtil.getInstance().showLoading(this@EmotionShareActivity, null)
        val ssRenderBean = emoticonItemBean.toSSRenderBean()
        SSRenderUtil.renderForCamera(this@EmotionShareActivity, null, ssRenderBean, object : SSRenderUtil.SSRenderUtilListener {
            override fun onRenderFail() {
                this@EmotionShareActivity.loading = false
                SystemBlackToast(
                        this@EmotionShareActivity,
                        this@EmotionShareActivity.getString(R.string.canvas_create_error)
                )
                UIUtil.getInstance().dismissLoadingDialog()
            }

            override fun onRenderSuc(gifpath: String) {
                this@EmotionShareActivity.loading = false
                UIUtil.getInstance().dismissLoadingDialog()
                if (TextUtils.isEmpty(gifpath)) return
                val intent =
                        Intent(this@EmotionShareActivity, CustomCameraActivity::class.java)
                intent.putExtra("comicmakepath", gifpath)
                intent.putExtra("resCode", ssRenderBean!!.getResCode())
                // hasGif is always false for this launch.
                intent.putExtra("hasGif", false)
                intent.putExtra("resourceTypeId", ssRenderBean.getResourceTypeId())
                intent.putExtra("renderBean", ssRenderBean)
                intent.putExtra("headInfoBeanListString", Gson().toJson(headInfoBeanList))
                startActivityNoInterstitial(intent)
            }
        },false,headInfoBeanList)
    }

    /**
     * Rebuilds the head picker and renders again only when the number of heads in HeadManager
     * changed since the last check or the app-wide exiting flag is set. For example, 3 heads in
     * onCreate and 4 on return triggers a rebuild and stores 4. The first resume after onCreate
     * normally skips this, because onCreate has just stored the count and cleared the flag.
     */
    override fun onResume() {
        super.onResume()
        val nowCurrentNum = HeadManager.getInstance().getHeadInfos().size
        if (headNum != nowCurrentNum || CrashApplicationLike.getInstance().isExiting) {
            headNum = nowCurrentNum
            CrashApplicationLike.getInstance().isExiting = false
            initHeadChanges(emoticonItemBean.headGender!!.length)
            loadSaveDialogEmoticon(true, false, this@EmotionShareActivity)
        }
    }

    /**
     * Save callback from SaveShareDialog. It always records the recent emoticon and prepares an
     * animated converter from the last rendered path, then saves as "gif", "jpg" or "video". Any
     * other or null format does nothing further.
     */
    override fun onSave(format: String?, quality: String?) {
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())
        ssRenderUtilBean.setAnimated(true)
        ssRenderUtilBean.assignImagePath(cachedFilePathgifFilePath)
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)
        if (format != null) {
            when (format) {
                "gif" -> {
                    saveGif(false)
                }
                "jpg" -> {
                    saveJpg(false)
                }
                "video" -> {
                    saveMov(false)
                }
                else -> {

                }
            }
        }

    }

    /**
     * Share callback from SaveShareDialog: the same preparation as onSave, preceded by
     * PhUtils.updatePremium, with each format shared instead of saved once the file is ready.
     */
    override fun onShare(format: String?, quality: String?) {
        PhUtils.updatePremium()
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())
        ssRenderUtilBean.setAnimated(true)
        ssRenderUtilBean.assignImagePath(cachedFilePathgifFilePath)
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)
        if (format != null) {
            when (format) {
                "gif" -> {
                    saveGif(true)
                }
                "jpg" -> {
                    saveJpg(true)
                }
                "video" -> {
                    saveMov(true)
                }
                else -> {

                }
            }
        }
    }
    /**
     * GIF save for the dialog. On success, on the UI thread, it either opens the chooser for the
     * produced image or shows the saved toast. Failure only clears isSaving.
     */
    private fun saveGif(isShare: Boolean) {
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
            }

            override fun saveSuccess() {
                runOnUiThread {
                    if (isShare) {
                        ShareManager.shareImageViaChooser(this@EmotionShareActivity, ssRenderUtilBean.getImagePath())
                    } else {
                        SystemBlackToast(
                            this@EmotionShareActivity,
                            getString(R.string.save_suc)
                        )
                        PhUtils.showHappyMoment(this@EmotionShareActivity, 800)
                    }
                }
            }
        })
        saveFormatUtil!!.saveGif()
    }
    private fun saveJpg(isShare: Boolean) {
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
            }

            override fun saveSuccess() {
                runOnUiThread {
                    if (isShare) {
                        if (!TextUtils.isEmpty(ssRenderUtilBean.getImagePath())) {
                            val file = File(ssRenderUtilBean.getImagePath())
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            intent.putExtra(
                                Intent.EXTRA_STREAM,
                                Util.getFileUriForIntent(this@EmotionShareActivity, intent, file)
                            )
                            // FLAG_ACTIVITY_NEW_TASK is set on the inner intent, which the chooser
                            // then carries.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            PhUtils.updatePremium()
                            startActivity(Intent.createChooser(intent, resources.getString(R.string.Share)))
                        }
                    } else {
                        SystemBlackToast(
                            this@EmotionShareActivity,
                            getString(R.string.save_suc)
                        )
                        PhUtils.showHappyMoment(this@EmotionShareActivity, 800)
                    }
                }
            }
        })
        saveFormatUtil!!.saveJpg()
    }
    /**
     * Video save for the dialog via saveMp4(true); sharing passes the bean's image path to
     * ShareManager.shareVideo.
     */
    private fun saveMov(isShare: Boolean) {
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
            }

            override fun saveSuccess() {
                runOnUiThread {
                    if (isShare) {
                        ShareManager.shareVideo(this@EmotionShareActivity, ssRenderUtilBean.getImagePath())
                    } else {
                        SystemBlackToast(
                            this@EmotionShareActivity,
                            getString(R.string.save_suc)
                        )
                        PhUtils.showHappyMoment(this@EmotionShareActivity, 800)
                    }
                }
            }
        })
        saveFormatUtil!!.saveMp4(true)
    }


}
