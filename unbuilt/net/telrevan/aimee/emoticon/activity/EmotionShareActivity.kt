/*
 * Shows one emoticon passed in the intent, renders it with the user's heads, and lets the user
 * save it as image, GIF or video or send it to a share platform. onCreate reads the extras, may
 * clear cached renders, starts a render and builds the head list, the share grid and the
 * similar-works row. onResume rebuilds the head list and re-renders when heads changed elsewhere.
 * A share tap runs processClickEvent, then saveJpg, saveGif or saveMov, then
 * SSEmoticonSaveFormatUtil, then a saveSuccess listener, then preformShare and ShareManager.
 * isLoaded, isSaving and btnClickable are the shared flags that block repeated taps. After a save
 * or share, zazzleHandler posts delayed messages that can open the store bottom sheet.
 */
package net.telrevan.aimee.emoticon.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.datas.utils.DataUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import com.raltanor.headportrait.R

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import net.telrevan.aimee.aa_stores.StoreAdapter
import net.telrevan.aimee.aa_stores.zazzles.ZazzleObject
import net.telrevan.aimee.aa_stores.zazzles.ZazzleUtil
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aadbs.DBManage
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialItem
import net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist.SocialSearchResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.camera.activity.CustomCameraActivity
import net.telrevan.aimee.changebody.operators.HeadManager
import com.raltanor.headportrait.crash.CrashApplicationLike
import net.telrevan.aimee.data.MCClientProvider
import net.telrevan.aimee.emoticon.activity.socialsacts.SocialSearchIntentData
import net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters.SocialAdapterSimple
import net.telrevan.aimee.emoticon.dialog.SaveShareDialog
import net.telrevan.aimee.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import net.telrevan.aimee.emoticon.util.GlideLoadUtils
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveBean
import net.telrevan.aimee.emoticon.util.SSEmoticonSaveFormatUtil
import net.telrevan.aimee.pay.billing.BillingUtil
import net.telrevan.aimee.share.bean.ShareObj
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.aimee.share.db.CommunityContentShareTable
import net.telrevan.aimee.share.manager.ShareManager
import net.telrevan.aimee.share.util.ShareSupportType
import net.telrevan.aimee.share.util.ShareType
import net.telrevan.aimee.share.view.ViewInfo
import com.raltanor.headportrait.statistics.GetPhoneInfo
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.CustomToolbar
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.config.UrlConfigs
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager
import net.telrevan.renderutils.HeadGenderFixUtil
import net.telrevan.renderutils.SSRenderCachPathUtil
import net.telrevan.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

import kotlinx.android.synthetic.main.emotionshare_act.*

class EmotionShareActivity : BaseActivity(), SaveShareDialog.SaveShareDialogListerner {
    // Save settings shared by every save path. Each path installs its own listener on it with
    // setListener just before starting a save. processClickEvent, onSave and onShare set its
    // compression flag and source path first.
    private lateinit var ssRenderUtilBean: SSEmoticonSaveBean
    lateinit var emoticonItemBean: UIEmoticonBean
    // Blocks tophoto from starting a second camera render while one is running. Both render
    // callbacks clear it.
    private var loading: Boolean = false

    // Relative path from the intent. When it is non-empty, it is appended to a resource base URL
    // and loaded into iv_mohu.
    private var keyFramePath: String? = ""
    // Product id that toStoreDetail keeps, together with clickState 2, when zazzleUtil.toDetail
    // returns false.
    private var temProductId: String? = null
    // Products shown in the store sheet's grid. initProductIds replaces the list each time
    // showZazzle builds the sheet, before the adapter receives it.
    private var productIds: ArrayList<ZazzleProductBean> = ArrayList()
    // processClickEvent sets this before a save starts, and the per-platform save listeners clear
    // it on success and on failure. A second share tap during a save is therefore ignored.
    internal var isSaving: Boolean = false
    private var saveFormatUtil: SSEmoticonSaveFormatUtil? = null

    // Already rendered file from the showpath extra. onCreate uses it only when fromDetail is
    // empty, and then shows the file without rendering.
    private var mPath: String? = null
    // Heads applied to the render, one per slot. It is null until initHeadChanges runs, and a head
    // change replaces the whole list rather than editing it.
    private var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    // Path of the latest successful render, or the showpath file. Every save copies it into
    // ssRenderUtilBean, and it stays an empty string until something loads.
    private var cachedFilePathgifFilePath: String? = ""
    // Intent value whose strings "1", "2" and "3" select which caches are deleted and which
    // broadcast is sent. A null or empty value skips all of that.
    private var fromDetail: String? = ""
    private var dialog: SaveShareDialog? = null// 保存分享对话框
    // When true, the first preview that finishes loading is shared at once through the MORE
    // platform. It is then set to false so later re-renders do not share again.
    private var isShare: Boolean = false
    // Falls back to "homepage" in onCreate when the intent carries no value.
    private var openorigin: String? = "homepage"
    private var adView: AdView? = null
    private var isShowZazzle: Boolean = false


    private var removeed: Boolean = false
    private var bottomSheetDialog: BottomSheetDialog? = null
    // Store navigation state. toStroe sets it to 1 and toStoreDetail sets it to 2 when their
    // navigation call returns false, and prepareZazzle resets it to 0.
    private var clickState: Int = 0
    private var storeAdapter: StoreAdapter? = null
    // Head count seen at the last build. onResume compares it with HeadManager to decide whether
    // to rebuild the list and re-render.
    private var headNum: Int = 0
    // Debounce for preformShare. preformShare clears this flag on entry and runnable sets it back
    // 500 ms later, so a second share inside that window returns false without sharing.
    private var btnClickable = true
    private val runnable = Runnable { btnClickable = true }
    private var zazzleUtil: ZazzleUtil? = null
    // Handler bound to the looper of the thread that constructs the activity. It posts and removes
    // the debounce runnable.
    private var handler = Handler()
    private var mHasShowDownloadActive = false
    // A render that starts into the preview clears this flag, and a successful render or a
    // showpath file sets it. processClickEvent does nothing while it is false.
    private var isLoaded: Boolean = false
    private var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null

    // Delayed follow-ups after a save or share. What 1 calls loadInterstitialAd, and what 2 opens
    // the store sheet. Non-subscribers get 1 after 2 s and 2 after 4 s; subscribers get only 2
    // after 2 s. onDestroy removes all pending messages.
    private var zazzleHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    loadInterstitialAd()
                }
                2 -> {
                    // The flag is set before showZazzle, so when several saves each post message
                    // 2, only the first message to arrive opens the sheet.
                    if (!isShowZazzle) {
                        isShowZazzle = true
                        showZazzle()
                    }
                }
            }
        }
    }

    private fun loadBanner() {
    }

    private fun loadInterstitialAd() {
    }

    /**
     * 初始化换头列表
     */
    private fun initHeadChanges(headGenderLength: Int) {
        // The list is rebuilt from scratch on every call; onResume calls this again when heads
        // change. emoticonItemBean.headGender must be non-null, or the !! throws.
        rlv_headlistview.visibility = View.VISIBLE
        headInfoBeanList = ArrayList()
        val headStepsTemp = HeadManager.getInstance().headInfos.size
        headInfoBeanList!!.addAll(HeadGenderFixUtil.getHeadInfosByGender(emoticonItemBean.headGender!!, headStepsTemp, headStepsTemp))

        val layoutManager = LinearLayoutManager(this)
        // Vertical list with the layout manager's second setting enabled; the head slots are shown
        // here.
        layoutManager.O2(LinearLayoutManager.VERTICAL)
        layoutManager.Q2(true)
        rlv_headlistview.layoutManager = layoutManager
        rlv_headlistview.setHasFixedSize(true)
        rlv_headlistview.isNestedScrollingEnabled = true

        // The adapter receives HeadManager's full head list to choose from, while headInfoBeanList
        // holds the heads currently applied to each slot.
        val headInfos = HeadManager.getInstance().getHeadInfos()
        detailChangeHeadAdapter = DetailChangeHeadAdapter(this, headGenderLength, headInfos, object : DetailChangeHeadAdapter.DetailChangeHeadListener {
            // Copies the old list, swapping in the chosen head at position. For example, [A,B,C]
            // with position 1 and head D gives [A,D,C]. A position outside 0..size-1 copies the
            // list unchanged.
            override fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int) {
                val headInfoBeans = ArrayList<HeadInfoBean>()
                for (index in 0 until headInfoBeanList!!.size) {
                    if (index == position) {
                        headInfoBeans.add(headInfoBean)
                    } else {
                        headInfoBeans.add(headInfoBeanList!![index])
                    }
                }
                headInfoBeanList = headInfoBeans
                detailChangeHeadAdapter!!.setHeadInfoBeans(headInfoBeanList!!)
                // For fromDetail "1" or "2", the cached PNG and GIF stored under this emoticon's
                // render key are deleted before the re-render below.
                if (fromDetail.equals("1") || fromDetail.equals("2")) {//删除缓存
                    val subPathGif = emoticonItemBean.toSSRenderBean().getRenderKey()!!
                    var pathGif = SSRenderCachPathUtil.getGifPath(subPathGif, false, true, false, false, true)
                    var pathPng = SSRenderCachPathUtil.getPngPath(subPathGif)
                    FileCacher.getInstance(EmoticonGifCache::class.java, this@EmotionShareActivity, MCClientProvider.instance)?.let {
                        it.getFilePathFromCache(pathPng)?.let {
                            Util.deleteFile(it)
                        }
                        it.getFilePathFromCache(pathGif)?.let {
                            Util.deleteFile(it)
                        }
                    }
                }
                // Re-renders the preview as a GIF with the updated heads, then hides the tip
                // overlay.
                loadSaveDialogEmoticon(true, false, this@EmotionShareActivity)

                rlt_tip.visibility = View.GONE
            }
        })
        detailChangeHeadAdapter!!.setHeadInfoBeans(headInfoBeanList!!)
        rlv_headlistview.adapter = detailChangeHeadAdapter
        // Any touch on the list, or a tap on the preview, clears the adapter's selection with -2.
        // Returning false leaves the touch unconsumed, so the list still scrolls.
        rlv_headlistview.setOnTouchListener { _, _ ->
            detailChangeHeadAdapter!!.setSelectPosition(-2)
            detailChangeHeadAdapter!!.notifyDataSetChanged()
            false
        }
        emoticon_theme_content_item_palygif.setOnClickListener {
            detailChangeHeadAdapter!!.setSelectPosition(-2)
            detailChangeHeadAdapter!!.notifyDataSetChanged()

        }
    }

    /**
     * 加载保存dialog
     */
    private fun loadSaveDialogEmoticon(isGif: Boolean, isShareClick: Boolean, activity: Activity) {
        if (emoticonItemBean == null) {
            return
        }
        // Shows progress and clears isLoaded, so share taps are ignored until onRenderSuc runs.
        // The isShareClick argument is not read here.
        emoticon_theme_content_item_progressbar.visibility = View.VISIBLE
        isLoaded = false
        // The holder hands SSRenderUtil the fail, progress and preview views. The rendered file
        // path comes back in onRenderSuc, and the last three arguments are the GIF flag, false and
        // the current heads.
        SSRenderUtil.render(activity, object : SSRenderUtil.SSRenderHolder {
            override fun getFailView(): View? {
                return emoticon_theme_content_item_palygif_fail
            }

            override fun getProgressView(): View? {
                return emoticon_theme_content_item_progressbar
            }

            override fun getSsgifView(): SimpleDraweeView? {
                return emoticon_theme_content_item_palygif
            }
        }, emoticonItemBean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
            override fun onRenderSuc(path: String) {
                JumpUtil.setFromType("111")
                emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                // Keeps the rendered path; processClickEvent, onSave and onShare copy it into
                // ssRenderUtilBean as the save source.
                cachedFilePathgifFilePath = path
                isLoaded = true

                // Every successful render sends the broadcast for its origin, including re-renders
                // after a head change: "1" sends EmoticonsStickers and "2" sends FavoriteStickers.
                if (fromDetail.equals("1")) {
                    sendBroadcast(Intent("EmoticonsStickers"))
                }

                if (fromDetail.equals("2")) {
                    sendBroadcast(Intent("FavoriteStickers"))
                }

                // A share asked for by the intent runs once, after the first successful render. It
                // uses the MORE platform with index 8, the same as onCreate's showpath branch.
                if (isShare) {
                    val httpShareBean = ViewInfo()
                    httpShareBean.setIndex(8)
                    httpShareBean.setSelected(true)
                    httpShareBean.setPlatform(SharePlatforms.MORE)
                    httpShareBean.setContentType("emoticon")
                    httpShareBean.setTitle("其他")
                    processClickEvent(httpShareBean, true)
                    isShare = false
                }
            }

            override fun onRenderFail() {
            }
        }, isGif, false, headInfoBeanList)
    }

    /**
     * 分享
     */
    internal fun preformShare(shareBean: ViewInfo, cachedFilePathpngFilePath: String?, cachedFilePathgifFilePath: String, binaryType: ShareSupportType.FormatType): Boolean {
        // Returns false without sharing when the image path is null or the output path is empty.
        // The gif parameter here is the saver's output path and hides the field of the same name.
        if (cachedFilePathpngFilePath == null || cachedFilePathgifFilePath.length == 0) {
            return false
        }
        try {
            // Every path past this point posts runnable again, so btnClickable comes back after
            // 500 ms even when sharing throws.
            if (btnClickable) {
                btnClickable = false
            } else {
                return false
            }
            try {
                val platforms = shareBean.getPlatform()
                //builde datas
                val resCode = emoticonItemBean.getResourceCode()
                // Analytics has its own try block, so a failure there does not stop the share. It
                // is skipped when the resource code is null.
                try {
                    if (resCode != null) {//注意资源不存在的情况
                        val m = HashMap<String, String>()
                        m["sharePicture"] = "click"
                        m["share_picture_value"] = "pictureID=" + resCode
                        m["share_picture_type"] = platforms.dbName
                        Util.onEvent(this, "event_emoticon", "sharePicture", m)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Offline, only the MORE platform goes on. Every other platform shows a toast,
                // schedules the debounce reset and returns false.
                if (!GetPhoneInfo.isNetworkAvailable() && platforms != SharePlatforms.MORE) {
                    UIUtil.showNoNetworkToast()
                    handler.apply {
                        removeCallbacks(runnable)
                        postDelayed(runnable, 500)
                    }
                    return false
                }
                // The share type follows the saved format: mov gives SHARE_MOV, gif gives
                // SHARE_GIF, and every other format keeps SHARE_IMAGE.
                var shareType = ShareType.SHARE_IMAGE
                when (binaryType) {
                    ShareSupportType.FormatType.mov ->
                        shareType = ShareType.SHARE_MOV
                    ShareSupportType.FormatType.gif ->
                        shareType = ShareType.SHARE_GIF
                    else -> {
                    }
                }
                val isColor = DataUtil.isColor(resCode)
                ShareManager.share(isColor, ShareObj(shareType, cachedFilePathpngFilePath!!, cachedFilePathgifFilePath, object : ShareManager.OnShareManagerListener {
                    // On success the stored share counter goes up by one, for example from 3 to 4.
                    // The store follow-ups are then posted through runOnUiThread, whatever thread
                    // calls success.
                    override fun success(platform: SharePlatforms) {
                        Print.i(TAG, TAG, "shareEmoticon success")
                        var shareCount = SharedPreferencesManager.getInstance().getInt("sharetimessss", 0)
                        SharedPreferencesManager.getInstance().putInt("sharetimessss", shareCount + 1)

                        runOnUiThread {
                            if (!GoogleSubscriptionUtil.isSubscribed()) {
                                zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                                zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                            } else {
                                zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                            }
                        }
                    }
                }), this, binaryType, platforms)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handler.apply {
                removeCallbacks(runnable)
                postDelayed(runnable, 500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    internal fun dismiss() {
    }

    // Resets clickState and creates a ZazzleUtil for the current render bean and heads. It
    // refreshes the store grid now and again when product images arrive. storeAdapter must already
    // be assigned, or both refreshes are skipped by the safe call.
    private fun prepareZazzle() {
        clickState = 0
        zazzleUtil = ZazzleUtil(this, ZazzleObject(emoticonItemBean.toSSRenderBean()), headInfoBeanList, false, true)
        storeAdapter?.notifyDataSetChanged()

        zazzleUtil?.loadProductImages {
            storeAdapter?.notifyDataSetChanged()
        }
    }

    private fun initProductIds() {
        // Reloads the product list from SSDataProvider. showZazzle calls this before creating
        // StoreAdapter, which receives the list at construction.
        productIds = SSDataProvider.getZazzleProducts(this, 0)
    }

    /**
     * 创建bottom sheet回调
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return EmotionShareBottomSheetCallback()
    }

    // Entry point for share-grid taps and intent shares. It does nothing until a render has loaded
    // or while a save is running. Otherwise it records the emoticon as recent, prepares the save
    // bean and picks a saver by the platform's format.
    internal fun processClickEvent(shareBean: ViewInfo, isShare: Boolean) {
        if (isLoaded) {
            if (isSaving) {
                return
            }
        } else {
            return
        }
        if (shareBean.getPlatform() == SharePlatforms.JPG || shareBean.getPlatform() == SharePlatforms.MP4 || shareBean.getPlatform() == SharePlatforms.WEIXIN_TIMELINE) {
        } else {
        }

        // Set before any save starts; the listener installed by saveGif, saveMov or saveJpg clears
        // it when the save finishes or fails.
        isSaving = true
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())

        val platforms = shareBean.getPlatform()
        // The isShare argument becomes the compression flag, and the latest render path becomes
        // the file the saver reads.
        ssRenderUtilBean.apply {
            setCompressed(isShare)
            setFilePathOrNull(cachedFilePathgifFilePath)
        }
        // A new saver is created on every tap; finish releases only the most recent one.
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")
        // A gif format goes to saveGif and mov goes to saveMov; every other format, including a
        // plain image, goes to saveJpg.
        val formateType = ShareSupportType.getFormatType(platforms)
        if (formateType == ShareSupportType.FormatType.gif) {
            saveGif(shareBean, platforms, formateType, isShare)
        } else if (formateType == ShareSupportType.FormatType.mov) {
            saveMov(shareBean, platforms, formateType, isShare)
        } else {
            saveJpg(shareBean, platforms, formateType, isShare)
        }
    }

    fun showZazzle() {
        // A finishing activity gets no sheet.
        if (isFinishing) return
        bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheetDialog!!.apply {
            setContentView(R.layout.zazzle_show)
            i(true)
            findViewById<View>(R.id.design_bottom_sheet)!!.run {
                val behaviour = BottomSheetBehavior.from(this)
                behaviour.x0(ScreenConstants.getScreenHeight())

                // A new EmotionShareBottomSheetCallback is registered each time the sheet is
                // built.
                BottomSheetBehavior.from(this).S(createBottomSheetCallback())

                // The drawer is sized to the full screen width and height from ScreenConstants.
                val bottom2 = findViewById<LinearLayout>(R.id.bottom_drawer_2)
                val lp = bottom2.layoutParams
                lp.width = ScreenConstants.getScreenWidth()
                lp.height = ScreenConstants.getScreenHeight()
                bottom2.layoutParams = lp
                // The close button cancels the sheet; onDestroy also dismisses it if it is still
                // showing.
                findViewById<ImageView>(R.id.btn_close).setOnClickListener {
                    bottomSheetDialog!!.cancel()
                }

                val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.run {
                    val layoutManager = GridLayoutManager(this@EmotionShareActivity, 2)
                    layoutManager.O2(GridLayoutManager.VERTICAL)
                    this.layoutManager = layoutManager
                    // productIds must be loaded here, because the StoreAdapter constructor below
                    // receives the list.
                    initProductIds()
                    StoreAdapter(this@EmotionShareActivity, object : StoreAdapter.StoreAdapterListener {
                        // Returns null until prepareZazzle has created zazzleUtil; after that, the
                        // URL comes from zazzleUtil.getImageUrl.
                        override fun getImageUrl4ProductId(id: String): String? {
                            return zazzleUtil?.let {
                                return@getImageUrl4ProductId it.getImageUrl(id)
                            }
                            return null
                        }

                        // Product and "more" taps are passed to zazzleUtil and do nothing while it
                        // is null.
                        override fun onClickProduct(id: String) {
                            zazzleUtil?.toDetail(id)

                        }

                        override fun onClickMore() {
                            zazzleUtil?.toStore()

                        }
                    }, productIds).run {
                        // storeAdapter is assigned before prepareZazzle, so the image-loaded
                        // refresh reaches this adapter.
                        storeAdapter = this
                        adapter = this
                        prepareZazzle()
                    }
                }
            }
            bottomSheetDialog!!.show()
        }
    }

    //    0是没有
    //    1是跳转更多
    //    2是跳转单个
    private fun toStroe() {//跳转更多
        if (zazzleUtil == null) {
            return
        }
        // A false return from toStore leaves clickState at 1, marking a store-list jump that did
        // not happen.
        if (!zazzleUtil!!.toStore()) {
            clickState = 1
        }
    }

    private fun toStoreDetail(product: String) {
        if (zazzleUtil == null) {
            return
        }
        // A false return from toDetail keeps the product id in temProductId and sets clickState to
        // 2.
        if (!zazzleUtil!!.toDetail(product)) {//跳转单个
            temProductId = product
            clickState = 2
        }
    }

    internal fun tophoto() {
        // loading blocks a second tap until one of the render callbacks clears it.
        if (loading) {
            return
        }
        loading = true
        UIUtil.getInstance().showLoading(this, null)

        // Renders the current emoticon for the camera screen without a holder view, then opens
        // CustomCameraActivity with the result.
        val pickUtil = emoticonItemBean.toSSRenderBean()
        SSRenderUtil.renderForCamera(this, null, pickUtil, object : SSRenderUtil.SSRenderUtilListener {

            override fun onRenderSuc(gifpath: String) {
                loading = false
                UIUtil.getInstance().hideLoading()
                // An empty path still clears loading and hides the indicator, but opens nothing.
                if (TextUtils.isEmpty(gifpath)) {
                    return
                }
                val mooncakeIntent = Intent(this@EmotionShareActivity, CustomCameraActivity::class.java)
                mooncakeIntent.putExtra("comicmakepath", gifpath)
                // The extras carry the rendered path, hasGif false, the render bean with its
                // resource code and type, and the current head list under headInfoBeanListString.
                mooncakeIntent.putExtra("resCode", pickUtil!!.getResCode())
                mooncakeIntent.putExtra("hasGif", false)
                mooncakeIntent.putExtra("resourceTypeId", pickUtil.getResourceTypeId())
                mooncakeIntent.putExtra("renderBean", pickUtil)
                mooncakeIntent.putExtra("headInfoBeanListString", Gson().r(headInfoBeanList))
                startActivity(mooncakeIntent)
            }

            override fun onRenderFail() {
                // On failure, loading is cleared, a save-failed toast is shown and the loading
                // indicator is hidden.
                loading = false
                SystemBlackToast(this@EmotionShareActivity, getString(R.string.camera_texture_save_failed))
                UIUtil.getInstance().hideLoading()
            }
        }, false, headInfoBeanList)
    }

    // Runs on every finish, including the early finish in onCreate when the bean extra is missing.
    // It logs the hide event and releases the most recent saver if one exists.
    override fun finish() {
        super.finish()
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Hide)
        saveFormatUtil?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to BillingUtil.
        BillingUtil.onActivityResult(requestCode, resultCode, data)
    }

    private fun setRedLineGridView() {
        // Fills the share grid with emoticon platforms. WHATSAPP and WHATSAPP_PROFILE re-render
        // first, SAVE opens the save dialog, and every other platform goes straight to
        // processClickEvent, compressed.
        hlv_share_emoticon.initShareList(CommunityContentShareTable.shareTYPE.emoticon.toString(), 1)
        hlv_share_emoticon.setOnClickHListViewListener { parent, view, position, id, httpShareBean, adapter ->
            if (SharePlatforms.WHATSAPP == httpShareBean.getPlatform() || SharePlatforms.WHATSAPP_PROFILE == httpShareBean.getPlatform()) {
                // The WhatsApp targets get a fresh render with the GIF flag false, and are shared
                // only after it succeeds. Until then, isLoaded stays false, so other taps are
                // ignored.
                isLoaded = false
                SSRenderUtil.render(this, object : SSRenderUtil.SSRenderHolder {
                    override fun getFailView(): View? {
                        return emoticon_theme_content_item_palygif_fail
                    }

                    override fun getProgressView(): View? {
                        return emoticon_theme_content_item_progressbar
                    }

                    override fun getSsgifView(): SimpleDraweeView? {
                        return emoticon_theme_content_item_palygif
                    }
                }, emoticonItemBean.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(path: String) {
                        cachedFilePathgifFilePath = path
                        isLoaded = true
                        // Passes false as isShare, so this save is uncompressed, unlike the
                        // default branch below.
                        processClickEvent(httpShareBean, false)
                    }

                    override fun onRenderFail() {
                    }
                }, false, false, headInfoBeanList)
            } else if (SharePlatforms.SAVE == httpShareBean.getPlatform()) {
                // The save dialog is created once and reused. Each tap resets its type to gif and
                // sets this activity as its listener again, so onSave or onShare handle the
                // choice.
                if (dialog == null) {
                    dialog = SaveShareDialog(this, "gif", false)
                }
                dialog?.setSaveType("gif", false)
                dialog?.setSaveShareDialogListener(this)
                dialog?.showDialog()
            } else {
                processClickEvent(httpShareBean, true)
            }
        }

    }

    private fun showSimilars(result: SocialSearchResult?) {
        // Shows the horizontal row of related works only when the result has at least one item; a
        // null or empty result hides the row.
        if (result != null && result.getResponse().size > 0) {
            rlt_similar_list.visibility = View.VISIBLE
            var layoutManager = LinearLayoutManager(this)
            layoutManager.O2(LinearLayoutManager.HORIZONTAL)
            lv_similar.isNestedScrollingEnabled = false
            lv_similar.layoutManager = layoutManager
            var socialAdapter = SocialAdapterSimple(this, result.getResponse(), object : SocialAdapterSimple.Social4SearchClickListener {
                override fun onItemClick(item: SocialItem, v: View) {
                    JumpUtil.toSocialDetail(this@EmotionShareActivity, item, v)
                }
            })
            lv_similar.adapter = socialAdapter
            // The count label opens a full search by this emoticon's resource code.
            tv_similar_numbers.setOnClickListener {
                JumpUtil.toSocialSearch(this, SocialSearchIntentData(emoticonItemBean.getResourceCode()))
            }
        } else {
            rlt_similar_list.visibility = View.GONE
        }
    }

    private fun initSimilars() {
        // Asks for works with this resource code. A failure is passed on as null, which hides the
        // row the same way an empty result does.
        RequestManage.Inst(this).requestGetCompositionsByResourceCode(emoticonItemBean.getResourceCode(), 9, object : BaseReqListener<SocialSearchResult>() {
            override fun onSuccess(data: SocialSearchResult) {
                showSimilars(data)
            }

            override fun onFail(errorType: ServerErrorTypes?) {
                showSimilars(null)
            }

        })
    }

    private fun review() {
        // Counts calls in shared preferences and starts the review request only when the count
        // reaches exactly 5. For example, a stored 4 becomes 5 and triggers it, while 5 becomes 6
        // and never matches again.
        var num = SharedPreferencesManager.getInstance().getInt("show_review_five", 0)
        num += 1
        SharedPreferencesManager.getInstance().putInt("show_review_five", num)

        if (num == 5) {

            val manager = ReviewManagerFactory.create(this)

            val request = manager.requestReviewFlow()
            // Launches the review flow with the returned ReviewInfo only when the completed
            // request passes the check. Nothing acts on the launch flow's completion.
            request.addOnCompleteListener { result ->
                if (result.i()) {
                    val reviewInfo = result.result as ReviewInfo
                    val flow = manager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener { _ ->
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emotionshare_act)
        // A non-empty keyFramePath is loaded into iv_mohu through GlideLoadUtils.
        keyFramePath = intent.getStringExtra("keyFramePath")

        if (!StringUtils.isEmpty(keyFramePath)) {
            GlideLoadUtils.getInstance().loadImage(this, "https://resource.example/" + keyFramePath, iv_mohu)
        }
        StatusBarUtil.setStatusBar(this)


        // Initialises Mobile Ads with an empty callback and a request configuration listing one
        // test device id.
        MobileAds.initialize(this) {

        }
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("ABCDEF012345")).build())


        // Clearing the global flag and taking the head count here means the first onResume
        // normally finds nothing changed and does not rebuild.
        CrashApplicationLike.getInstance().headChanged = false

        headNum = HeadManager.getInstance().getHeadInfos().size

        var item = intent.getParcelableExtra<UIEmoticonBean?>("bean")
        // Without the bean extra the activity finishes at once. Everything below needs
        // emoticonItemBean, so nothing else runs.
        if (item == null) {
            finish()
            return
        }
        emoticonItemBean = item
        mPath = intent.getStringExtra("showpath")
        isShare = intent.getBooleanExtra("isShare", false)
        openorigin = intent.getStringExtra("openorigin")
        fromDetail = intent.getStringExtra("fromDetail")

        JumpUtil.setFromType("111")
        // For fromDetail "2" or "3", the cached PNG and GIF under this render key are deleted
        // before the first render. The render key must be non-null, or the !! throws.
        if (fromDetail.equals("2") || fromDetail.equals("3")) {//删除缓存
            val subPathGif = emoticonItemBean.toSSRenderBean().getRenderKey()!!
            val pathGif = SSRenderCachPathUtil.getGifPath(subPathGif, false, true, false, false, true)
            val pathPng = SSRenderCachPathUtil.getPngPath(subPathGif)
            val cacher = FileCacher.getInstance(EmoticonGifCache::class.java, this, MCClientProvider.instance)
            if (cacher != null) {
                val pngIsFind = cacher.getFilePathFromCache(pathPng)
                if (pngIsFind != null) {
                    Util.deleteFile(pngIsFind)
                }
                val gifIsFind = cacher.getFilePathFromCache(pathGif)
                if (gifIsFind != null) {
                    Util.deleteFile(gifIsFind)
                }
            }
        }

        if (openorigin == null)
            openorigin = "homepage"
        titleView.setRightIconShare(R.drawable.cartoon_share_link)
        titleView.setRightViewShareVisiable(true)
        titleView.titleOnClickListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {
            }

            override fun setRightViewShareListener() {
                // The toolbar's share icon opens a link built from UrlConfigs.shareUrl and the
                // resource code.
                JumpUtil.openShareLink(this@EmotionShareActivity, UrlConfigs.shareUrl + "templateId=" + emoticonItemBean.getResourceCode())
            }
        }


        // Square preview.
        emoticon_theme_content_item_palygif.aspectRatio = 1F
        emoticon_theme_content_item_palygif.setBackgroundColor(-0x1)
        // Tapping the failure view hides it and retries the GIF render.
        emoticon_theme_content_item_palygif_fail.setOnClickListener {
            emoticon_theme_content_item_palygif_fail.visibility = View.INVISIBLE
            loadSaveDialogEmoticon(true, true, this)
        }

        hlv_share_emoticon.setGridColumnNums(6)
        // Starts from a fresh bean that is unsaved and uncompressed, with the emoticon's file name
        // as the thumbnail. processClickEvent, onSave and onShare adjust it before each save.
        ssRenderUtilBean = SSEmoticonSaveBean()
        ssRenderUtilBean.setSaved(false)
        ssRenderUtilBean.setCompressed(false)
        ssRenderUtilBean.setThumbnailPath(emoticonItemBean.getFileName())

        setRedLineGridView()

        // Non-subscribers see the banner frame; subscribers have the banner frame, its container
        // and the divider hidden.
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            banner_container.visibility = View.GONE
            fl_banner_ad.visibility = View.VISIBLE
            loadBanner()
        } else {
            fl_banner_ad.visibility = View.GONE
            banner_container.visibility = View.GONE
            v_ad_line.visibility = View.GONE
        }

        // Picks the preview source. A non-empty fromDetail always renders. Otherwise a non-empty
        // showpath file is shown directly, and if both are empty the emoticon is rendered.
        if (!StringUtils.isEmpty(fromDetail)) {
            loadSaveDialogEmoticon(true, false, this)
        } else if (!StringUtils.isEmpty(mPath)) {
            // The file URI is evicted from Fresco's cache first, so the image is read from disk
            // again rather than taken from an earlier image cached under the same path.
            Fresco.getImagePipeline().evictFromCache(Uri.parse("file://$mPath"))
            var controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setOldController(emoticon_theme_content_item_palygif.controller).setUri("file://$mPath").build()
            emoticon_theme_content_item_palygif.controller = controller
            emoticon_theme_content_item_palygif.visibility = View.VISIBLE
            emoticon_theme_content_item_progressbar.visibility = View.GONE
            // The given file stands as the render result, so isLoaded is set without rendering,
            // and an intent share can run straight away.
            cachedFilePathgifFilePath = mPath
            isLoaded = true
            if (isShare) {
                val httpShareBean = ViewInfo()
                httpShareBean.setIndex(8)
                httpShareBean.setSelected(true)
                httpShareBean.setPlatform(SharePlatforms.MORE)
                httpShareBean.setContentType("emoticon")
                httpShareBean.setTitle("其他")
                processClickEvent(httpShareBean, true)
                isShare = false
            }
        } else {
            loadSaveDialogEmoticon(true, false, this)
        }

        // headGender must be non-null; its length is passed on to the head adapter.
        var headGenderLength = emoticonItemBean.getHeadGender()!!.length
        initHeadChanges(headGenderLength)

        initSimilars()

        review()
        img_photo.setOnClickListener {
            tophoto()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending zazzleHandler messages, so neither the store sheet nor the ad call runs
        // after destruction.
        zazzleHandler.removeCallbacksAndMessages(null)
        bottomSheetDialog?.dismiss()

        adView?.destroy()
    }

    override fun onResume() {
        super.onResume()
        val newStep = HeadManager.getInstance().headInfos.size

        // Rebuilds when the number of heads changed or another screen set headChanged. For
        // example, headNum 2 with HeadManager now at 3 rebuilds the list, sets headNum to 3 and
        // re-renders.
        if (headNum != newStep || CrashApplicationLike.getInstance().headChanged) {
            headNum = newStep
            CrashApplicationLike.getInstance().headChanged = false
            var headGenderLength = emoticonItemBean.getHeadGender()!!.length
            initHeadChanges(headGenderLength)
            loadSaveDialogEmoticon(true, false, this)
        }
    }

    // Image save. For the JPG platform the save is the result, followed by a toast and the delayed
    // store messages. Any other platform hands the saved file to preformShare.
    private fun saveJpg(shareBean: ViewInfo, platforms: SharePlatforms, binaryType: ShareSupportType.FormatType, isShare: Boolean) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean.getResourceCode(), platforms.getEventName(), "jpg")
        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
                dismiss()
            }

            override fun saveSuccess() {
                if (platforms == SharePlatforms.JPG) {
                    runOnUiThread {
                        dismiss()

                        SystemBlackToast(this@EmotionShareActivity, getString(R.string.content_saved_confirm))

                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                } else {
                    // The bean's file path and output path become preformShare's image and output
                    // arguments. getOutputPath must be non-null, or the !! throws.
                    val cachedFilePathpngFilePath = ssRenderUtilBean.getFilePath()
                    if (!preformShare(shareBean, cachedFilePathpngFilePath, ssRenderUtilBean.getOutputPath()!!, binaryType)) {
                        dismiss()
                    }
                }
                // isSaving is cleared after either branch is started.
                isSaving = false
            }
        })
        // The listener is installed above, before the save starts.
        saveFormatUtil!!.saveImage()

    }

    // Video save, following the same flow as the image save: the MP4 platform counts as a plain
    // save, and every other platform shares the saved video through preformShare.
    private fun saveMov(shareBean: ViewInfo, platforms: SharePlatforms, binaryType: ShareSupportType.FormatType, isShare: Boolean) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean.getResourceCode(), platforms.getEventName(), "movie")
        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
                dismiss()
            }

            override fun saveSuccess() {
                if (platforms == SharePlatforms.MP4) {
                    runOnUiThread {
                        dismiss()

                        SystemBlackToast(this@EmotionShareActivity, getString(R.string.content_saved_confirm))

                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                } else {
                    val cachedFilePathpngFilePath = ssRenderUtilBean.getFilePath()
                    if (!preformShare(shareBean, cachedFilePathpngFilePath, ssRenderUtilBean.getOutputPath()!!, binaryType)) {
                        dismiss()
                    }
                }
                isSaving = false
            }
        })
        saveFormatUtil!!.saveVideo(true)
    }

    // GIF save, following the same flow: the GIF platform counts as a plain save, and every other
    // platform shares the saved GIF through preformShare.
    private fun saveGif(shareBean: ViewInfo, platforms: SharePlatforms, binaryType: ShareSupportType.FormatType, isShare: Boolean) {
        EventManager.instance.logEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonItemBean.getResourceCode(), platforms.getEventName(), "gif")
        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
                dismiss()
            }

            override fun saveSuccess() {
                if (platforms == SharePlatforms.GIF) {
                    runOnUiThread {
                        dismiss()

                        SystemBlackToast(this@EmotionShareActivity, getString(R.string.content_saved_confirm))

                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                } else {
                    val cachedFilePathpngFilePath = ssRenderUtilBean.getFilePath()
                    if (!preformShare(shareBean, cachedFilePathpngFilePath, ssRenderUtilBean.getOutputPath()!!, binaryType)) {
                        dismiss()
                    }
                }
                isSaving = false
            }
        })
        saveFormatUtil!!.saveGif()
    }

    /**
     * 保存对话框中的gif，分享时调起分享，否则提示保存成功
     */
    private fun saveGif(isShare: Boolean) {
        // The save dialog's GIF path. On success it shares the saved file through
        // ShareManager.shareGif, or shows the saved toast and posts the store messages. On failure
        // it only clears isSaving.
        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
            }

            override fun saveSuccess() {
                runOnUiThread {
                    if (isShare) {
                        ShareManager.shareGif(this@EmotionShareActivity, ssRenderUtilBean.getFilePath())
                    } else {
                        SystemBlackToast(this@EmotionShareActivity, getString(R.string.content_saved_confirm))
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                }
            }
        })
        saveFormatUtil!!.saveGif()
    }

    private fun saveJpg(isShare: Boolean) {
        // The save dialog's image path. A share opens the system chooser, and a plain save shows
        // the toast and posts the store messages.
        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
            }

            override fun saveSuccess() {
                runOnUiThread {
                    if (isShare) {
                        // An empty saved path skips the share without any message.
                        if (!TextUtils.isEmpty(ssRenderUtilBean.getFilePath())) {
                            val file = File(ssRenderUtilBean.getFilePath())
                            // A standard ACTION_SEND for any image type, with the file URI from
                            // Util.getFileUri and FLAG_ACTIVITY_NEW_TASK set, wrapped in a
                            // chooser.
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/*"
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Util.getFileUri(this@EmotionShareActivity, shareIntent, file))
                            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.select_app_to_share)))
                        }
                    } else {
                        SystemBlackToast(this@EmotionShareActivity, getString(R.string.content_saved_confirm))
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                }
            }
        })
        saveFormatUtil!!.saveImage()
    }

    private fun saveMov(isShare: Boolean) {
        // The save dialog's video path. A share goes through ShareManager.shareVideo, and a plain
        // save shows the toast and posts the store messages.
        ssRenderUtilBean.setListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveFail() {
                isSaving = false
            }

            override fun saveSuccess() {
                runOnUiThread {
                    if (isShare) {
                        ShareManager.shareVideo(this@EmotionShareActivity, ssRenderUtilBean.getFilePath())
                    } else {
                        SystemBlackToast(this@EmotionShareActivity, getString(R.string.content_saved_confirm))
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                }
            }
        })
        saveFormatUtil!!.saveVideo(true)
    }

    // SaveShareDialog callback. It records the emoticon as recent and prepares a compressed save
    // of the current render. It then runs the jpg, gif or video variant without sharing; any other
    // type, including null, stops after the preparation.
    override fun onSave(type: String?, binValue: String?) {
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())

        ssRenderUtilBean.apply {
            setCompressed(true)
            setFilePathOrNull(cachedFilePathgifFilePath)
        }
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")

        when (type) {
            "jpg" -> saveJpg(false)
            "gif" -> saveGif(false)
            "video" -> saveMov(false)

        }
    }

    // Same preparation as onSave, but the chosen variant shares the saved file instead of showing
    // the saved toast.
    override fun onShare(type: String?, binValue: String?) {
        DBManage.saveRecentEmoticon(emoticonItemBean.toRecentEmoticon())

        ssRenderUtilBean.apply {
            setCompressed(true)
            setFilePathOrNull(cachedFilePathgifFilePath)
        }
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean, "share")

        when (type) {
            "jpg" -> saveJpg(true)
            "gif" -> saveGif(true)
            "video" -> saveMov(true)

        }
    }


    // Direct accessors over the fields above, with no checks. processClickEvent reads isLoaded and
    // isSaving, so setting them here changes which taps are acted on.
    fun getBottomSheetDialog(): BottomSheetDialog? = bottomSheetDialog

    fun setBottomSheetDialog(value: BottomSheetDialog?) {
        this.bottomSheetDialog = value
    }

    fun getCachedFilePathgifFilePath(): String? = cachedFilePathgifFilePath

    fun setCachedFilePathgifFilePath(value: String?) {
        this.cachedFilePathgifFilePath = value
    }

    fun getClickState(): Int = clickState

    fun setClickState(value: Int) {
        this.clickState = value
    }

    fun getDetailChangeHeadAdapter(): DetailChangeHeadAdapter? = detailChangeHeadAdapter

    fun setDetailChangeHeadAdapter(value: DetailChangeHeadAdapter?) {
        this.detailChangeHeadAdapter = value
    }

    fun getDialog(): SaveShareDialog? = dialog

    fun setDialog(value: SaveShareDialog?) {
        this.dialog = value
    }

    fun getFromDetail(): String? = fromDetail

    fun setFromDetail(value: String?) {
        this.fromDetail = value
    }

    fun getHandler(): Handler = handler

    fun setHandler(value: Handler) {
        this.handler = value
    }

    fun getHeadInfoBeanList(): ArrayList<HeadInfoBean>? = headInfoBeanList

    fun setHeadInfoBeanList(value: ArrayList<HeadInfoBean>?) {
        this.headInfoBeanList = value
    }

    fun isLoaded(): Boolean = isLoaded

    fun setLoaded(value: Boolean) {
        this.isLoaded = value
    }

    fun getHeadNum(): Int = headNum

    fun setHeadNum(value: Int) {
        this.headNum = value
    }

    fun getKeyFramePath(): String? = keyFramePath

    fun setKeyFramePath(value: String?) {
        this.keyFramePath = value
    }

    internal fun getLoading(): Boolean = loading

    internal fun setLoading(value: Boolean) {
        this.loading = value
    }

    fun getMHasShowDownloadActive(): Boolean = mHasShowDownloadActive

    fun setMHasShowDownloadActive(value: Boolean) {
        this.mHasShowDownloadActive = value
    }

    fun getMPath(): String? = mPath

    fun setMPath(value: String?) {
        this.mPath = value
    }

    fun getOpenorigin(): String? = openorigin

    fun setOpenorigin(value: String?) {
        this.openorigin = value
    }

    fun getProductIds(): ArrayList<ZazzleProductBean> = productIds

    fun setProductIds(value: ArrayList<ZazzleProductBean>) {
        this.productIds = value
    }

    fun getRemoveed(): Boolean = removeed

    fun setRemoveed(value: Boolean) {
        this.removeed = value
    }

    internal fun getSaveFormatUtil(): SSEmoticonSaveFormatUtil? = saveFormatUtil

    internal fun setSaveFormatUtil(value: SSEmoticonSaveFormatUtil?) {
        this.saveFormatUtil = value
    }

    fun getSsRenderUtilBean(): SSEmoticonSaveBean = ssRenderUtilBean

    fun setSsRenderUtilBean(value: SSEmoticonSaveBean) {
        this.ssRenderUtilBean = value
    }

    fun getStoreAdapter(): StoreAdapter? = storeAdapter

    fun setStoreAdapter(value: StoreAdapter?) {
        this.storeAdapter = value
    }

    fun getZazzleHandler(): Handler = zazzleHandler

    // onDestroy clears messages only on whichever handler this field holds at that moment.
    fun setZazzleHandler(value: Handler) {
        this.zazzleHandler = value
    }

    fun getZazzleUtil(): ZazzleUtil? = zazzleUtil

    fun setZazzleUtil(value: ZazzleUtil?) {
        this.zazzleUtil = value
    }

    fun isShare(): Boolean = isShare

    fun setShare(value: Boolean) {
        this.isShare = value
    }

    fun isShowZazzle(): Boolean = isShowZazzle

    fun setShowZazzle(value: Boolean) {
        this.isShowZazzle = value
    }
}
