/*
 * Previews a generated comic image from a GifCreateShareBean, lets the user edit a caption and
 * tags, strip the watermark and choose whether to share, then opens ShareActivity3. onCreate reads
 * the bean and runs refreshWatermark, which compresses either the watermarked or the clean image
 * with Luban and shows it. mBean's two path fields are rewritten as files are regenerated or
 * compressed, and onDestroy deletes whatever they point to at that moment. Removing the watermark
 * goes through an interstitial ad or the subscription screen, after which ComicSaveHelper rebuilds
 * the clean image from TakeBackGroundActivity's static background and comic data.
 * SendToSocialListener and doSendAfterUpload turn uploaded file keys into a saved composition on
 * the server, with a retry dialog on failure.
 */
package net.telrevan.aimee.acreategifs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.raltanor.headportrait.R
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import net.telrevan.aimee.aa_awsutils.AWSUtil
import net.telrevan.aimee.aadbs.countWords
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.acreategifs.beans.GifCreateShareBean
import net.telrevan.aimee.acreategifs.views.adapters.SocialTagAdapter
import net.telrevan.aimee.advs.InterstitialAdUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSendBean
import net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem
import com.raltanor.headportrait.crash.CrashApplicationLike
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.activity.ShareActivity3
import net.telrevan.aimee.emoticon.dialog.ShareMojiWorldDialog
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.aimee.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.dialog.MaterialDialogClickListener
import net.telrevan.common.dialog.MaterialDialogUtils
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.view.SystemBlackToast

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class GifCreateShareAct : BaseActivity() {
    /**
     * Read from the "isHaveEmotion" extra in onCreate and only forwarded to ShareActivity3.
     */
    private var haveEmotion = false
    private var tagAdapter: SocialTagAdapter? = null
    private val tags = ArrayList<String>()
    /**
     * Set once the user has sat through the interstitial ad; together with an active subscription
     * it decides whether the clean or the watermarked path is shown and shared.
     */
    var removeed = false
    private var fromSource: String? = null
    /**
     * Assigned from the required "bean" extra at the start of onCreate; every other method reads
     * it, so none may run before that.
     */
    lateinit var mBean: GifCreateShareBean

    /**
     * 上传完成后发布到社区
     */
    private class SendToSocialListener internal constructor() : AWSUtil.AwsListener {
        /**
         * Must be assigned before the upload reports back, since every callback forwards to this
         * activity.
         */
        internal lateinit var act: GifCreateShareAct

        /**
         * Expects at least one key: the first is the preview image and the optional second is the
         * original background, which stays an empty string when only one was uploaded.
         */
        override fun onAllSuccess(awsPaths: ArrayList<String>, temPath4uses: ArrayList<String>) {
            var orgBg = ""
            val prewImage = awsPaths[0]
            if (awsPaths.size > 1) {
                orgBg = awsPaths[1]
            }
            act.doSendAfterUpload(prewImage, orgBg)
        }

        override fun onUploadPercent(percent: Float, awsOne: AWSUtil.AwsOne) {
        }

        override fun onError() {
            act.sendFail2Social()
        }

        override fun onSuccess(awsPath: String, temPath4use: String) {
        }

    }

    /**
     * Builds the save request from the uploaded keys, the current caption text, the tag list and
     * the bean's filter, remix id and resource items. A zero status code shows a toast, broadcasts
     * "RemixChanged" and opens the share screen; a null bean, any other code or a request failure
     * all end in sendFail2Social.
     */
    private fun doSendAfterUpload(prewImage: String, orgBg: String) {
        val bean = SocialSendBean()
        bean.token = UserInfoManager.instance().getUserToken()
        bean.previewImgFileKey = prewImage
        bean.originalBgImgFileKey = orgBg
        val et_content = findViewById<EditText>(R.id.et_content)
        bean.intro = et_content.text.toString()
        bean.tags = tags
        bean.filter = mBean.filter
        bean.remixById = mBean.remixById
        // The list is replaced with a fresh one and each resource item is copied field by field
        // into a SocialSend_ResourceItem, keeping the bean's order.
        bean.setItems(ArrayList<SocialSend_ResourceItem>())
        for (item in mBean.resourceItems) {
            val iteb = SocialSend_ResourceItem()
            iteb.resourceCode = (item.getResourceCode())
            iteb.resourceType = (item.getResourceType())
            iteb.layoutStructure = (item.getLayoutStructure())
            bean.getItems().add(iteb)
        }
        RequestManage.Inst(this).requestSaveComposition(bean,
                object : BaseReqListener<SSBaseBeans>() {

                    override fun onSuccess(beans: SSBaseBeans?) {
                        UIUtil.getInstance().hideLoading()
                        // The loading indicator is hidden before the check, so it is gone on both
                        // outcomes; onFail relies on sendFail2Social to hide it instead.
                        if (null == beans || beans.statusCode !== 0) {
                            sendFail2Social()
                            return
                        }
                        SystemBlackToast(this@GifCreateShareAct,
                                getString(R.string.camera_share_sharemojiworld_success))
                        sendBroadcast(Intent("RemixChanged"))
                        openShareActivity()
                    }

                    override fun onFail(types: ServerErrorTypes?) {
                        sendFail2Social()
                    }

                })
    }

    /**
     * New tags go to position 0, so the newest tag is shown first; the whole adapter is refreshed
     * rather than a single inserted row.
     */
    private fun insertTag(name: String) {
        tags.add(0, name)
        tagAdapter?.notifyDataSetChanged()
    }

    fun showAddLabel(view: View) {

    }

    private fun onAdsInitialized(it: InitializationStatus) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.creategif_share_act)
        StatusBarUtil.setTranslucent(this@GifCreateShareAct)
        // The double-bang throws if the launching intent carries no "bean" extra, so the screen
        // cannot open without one.
        mBean = intent.getParcelableExtra<GifCreateShareBean>("bean")!!
        fromSource = intent.getStringExtra("from")
        haveEmotion = intent.getBooleanExtra("isHaveEmotion",false)
        // The blurred backdrop comes from the static background held by TakeBackGroundActivity,
        // not from the bean, so that field must still be set when this screen opens.
        val bm = JumpUtil.blurBitmap(this,
                TakeBackGroundActivity.background, 5f)
        val imageView = findViewById<ImageView>(R.id.img_bg_mohu)
        imageView.setImageBitmap(bm)

        val show = findViewById<ImageView>(R.id.img_show)

        show.setOnClickListener(View.OnClickListener{view ->
            hideKeyboardOnClick(view)
        }
    )

        // Must follow the bean assignment, because it reads the bean's watermark paths to choose
        // and compress the image to display.
        refreshWatermark()
        val lp = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(10, ScreenConstants.getStatusBarHeight(), 0, 0)
        val iv_detail_back = findViewById<ImageView>(R.id.iv_detail_back)

        iv_detail_back.setLayoutParams(lp)

        iv_detail_back.setOnClickListener(View.OnClickListener{view ->
            finishOnClick(view)
        }
)

        // The initialization callback goes to onAdsInitialized, which does nothing; the ad shown
        // later comes from CrashApplicationLike.interstitialAd.
        MobileAds.initialize(this, OnInitializationCompleteListener {
            onAdsInitialized(it)
        })
        MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(listOf(
                        "ABCDEF012345"
                )).build()
        )
        // Tags carried in by the bean seed the local list that the adapter displays and that later
        // goes into the request and the share intent.
        if (mBean.tags != null) {
            tags.addAll(mBean.tags!!)
        }
        tagAdapter = SocialTagAdapter(tags)
        val llm = LinearLayoutManager(this)
        llm.setOrientation(LinearLayoutManager.HORIZONTAL)
        val lv_labels = findViewById<RecyclerView>(R.id.lv_labels)
        lv_labels.setLayoutManager(llm)
        lv_labels.setAdapter(tagAdapter)
        // The share box starts checked only when the bean asks for sharing by default and a user
        // is logged in; otherwise it keeps its layout state.
        if (isShareEnabled()) {
            val cb_share = findViewById<CheckBox>(R.id.cb_share)
            cb_share.isChecked = true
        }

        val et_content = findViewById<EditText>(R.id.et_content)

        // Limits the caption to 280 characters and to ten words as counted by countWords. Each
        // overflow drops the last character and sets the text again, and setText fires this
        // watcher again, so a paste that is 20 characters too long is trimmed one character per
        // callback until it fits.
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val block = s.toString()
                // For example a 283-character paste becomes 282, then 281, then 280, and at 280
                // the word check runs instead.
                if (block.length > 280) {
                    val newText = block.substring(0, block.length - 1)
                    et_content.setText(newText)
                    et_content.setSelection(et_content.text.length)
                } else {
                    // With 11 words, removing the last character repeats until the eleventh word
                    // is gone, leaving at most ten words.
                    val wordCount = block.countWords()
                    if (wordCount > 10) {
                        val newText = block.substring(0, block.length - 1)
                        et_content.setText(newText)
                        et_content.setSelection(et_content.text.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun hideKeyboardOnClick(v: View) {
        hideSoftInput()
    }

    /**
     * Removes the temporary image files the bean points to at teardown; empty paths are skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        var temp = mBean.watermarkPath
        if (!TextUtils.isEmpty(temp)) Util.deleteFile(temp)
        temp = mBean.noWatermarkPath
        if (!TextUtils.isEmpty(temp)) Util.deleteFile(temp)

    }

    /**
     * Sharing counts as enabled only when both the bean default and the login state allow it;
     * cbShareClick and onCreate rely on this.
     */
    private fun isShareEnabled(): Boolean {
        return mBean.isShareDefault && UserInfoManager.isLogin()
    }

    private fun jumpToHome() {
        val it = Intent(this,
                MainHomeActivity::class.java)
        it.putExtra("jumpType", 5)
        startActivity(it)
    }

    /**
     * Hides the loading indicator and offers a retry. The retry does not repeat the server
     * request: it makes sure a clean image exists and then opens the share screen.
     */
    private fun sendFail2Social() {
        UIUtil.getInstance().hideLoading()
        MaterialDialogUtils.showConfirmDialog(this,
                getString(R.string.camera_share_sharemojiworld_popupfail),
                getString(R.string.camera_share_sharemojiworld_cancel),
                getString(R.string.camera_share_sharemojiworld_popuptryagain),
                object : MaterialDialogClickListener {
                    override fun ConfirmClick(dialog: DialogInterface?, position: Int) {
                        dialog!!.dismiss()
                        // An empty clean path means no watermark-free file exists yet, so the
                        // comic is rebuilt and compressed first; getLuBanPath then opens the share
                        // screen itself.
                        if (TextUtils.isEmpty(mBean.noWatermarkPath)) {
                            ComicSaveHelper.saveComic(this@GifCreateShareAct,
                                    TakeBackGroundActivity.background, TakeBackGroundActivity.comicData,
                                    object : ComicSaveHelper.ComicSaveHelperListerner2 {

                                        override fun onSaveSuc(
                                                filePath: String,
                                                filePathNoWater: String,
                                                gifNameNoWater_WX: String
                                        ) {
                                            getLuBanPath(filePathNoWater);
                                        }

                                        override fun onSaveErr(errMsg: String) {
                                            UIUtil.getInstance().hideLoading()
                                            if (TextUtils.isEmpty(errMsg)) return;
                                            SystemBlackToast(this@GifCreateShareAct, errMsg)
                                            Log.d("sqc", errMsg)
                                        }

                                    })
                        } else {
                            openShareActivity()
                        }
                    }

                    override fun CancelClick(dialog: DialogInterface?, position: Int) {
                        dialog!!.dismiss()
                    }
                })
    }

    /**
     * Uses the interstitial preloaded in CrashApplicationLike. Whether or not one is ready, a new
     * one is requested so the next tap has an ad available.
     */
    fun removewatermark(v: View) {
        val ad = CrashApplicationLike.interstitialAd
        // Only dismissing the ad grants removal; a failure to show leaves the watermark in place.
        if (ad != null) {
            ad.show(this)
            CrashApplicationLike.interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                }

                override fun onAdShowedFullScreenContent() {
                }

                override fun onAdDismissedFullScreenContent() {
                    // Setting the flag before regenerating lets refreshWatermark, reached from
                    // onSaveNoWaterJPG, pick the clean path and hide the remove button.
                    removeed = true
                    onSaveNoWaterJPG();
                }

            })
            InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext())
        } else {
            // With no ad ready the user is told removal failed and is sent to the subscription
            // screen as the other way to drop the watermark.
            InterstitialAdUtil.loadInterstitial(CrashApplicationLike.getAppContext())
            SystemBlackToast(this, getString(R.string.remove_watermark_fail))
            SubscriptionActivity.start(this)
        }

    }

    /**
     * The same condition as openShareActivity decides which path is displayed, so the previewed
     * image is the one later shared.
     */
    private fun refreshWatermark() {
        if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
            val tv_remove_watermark = findViewById<TextView>(R.id.tv_remove_watermark)
            tv_remove_watermark.setVisibility(View.GONE)
            compressWatermarkImage(mBean.noWatermarkPath,true)
        } else {
            val tv_remove_watermark = findViewById<TextView>(R.id.tv_remove_watermark)
            tv_remove_watermark.setVisibility(View.VISIBLE)
            compressWatermarkImage(mBean.watermarkPath,false)
        }
    }
    /**
     * The flag tells the compress callback which bean field to overwrite: true for the clean path,
     * false for the watermarked path.
     */
    private fun compressWatermarkImage(path: String,b:Boolean ) {
        // Luban leaves files under 300 KB uncompressed and writes its output into Util.SAVE_DIR;
        // the filter only lets paths through that are non-empty and do not end in ".gif",
        // case-insensitively.
        Luban.with(context).load(path)
                .ignoreBy(300)
                .setTargetDir(Util.SAVE_DIR)
                .filter { isNotGifWatermarkPath(it) }
                .setCompressListener(object: OnCompressListener {
                    override fun onStart() {
                    }

                    // The compressed file replaces the bean path and is shown. The source is
                    // deleted only when the output path contains no underscore, so sources are
                    // kept whenever the resulting name has one.
                    override fun onSuccess(file: File?) {
                        if (null != file) {
                            if (b) {
                                mBean.noWatermarkPath = file.getAbsolutePath()
                                findViewById<ImageView>(R.id.img_show).setImageBitmap(BitmapFactory.decodeFile(mBean.noWatermarkPath))
                            }else{
                                mBean.watermarkPath = file.absolutePath
                                findViewById<ImageView>(R.id.img_show).setImageBitmap(BitmapFactory.decodeFile(mBean.watermarkPath))
                            }
                            if (!TextUtils.isEmpty(path)) {
                                if (!(file.absolutePath.contains("_"))) {
                                    Util.deleteFile(path)
                                }
                            }

                        }
                    }

                    // On failure the uncompressed source is shown and the bean path is left
                    // unchanged.
                    override fun onError(e: Throwable?) {
                        findViewById<ImageView>(R.id.img_show).setImageBitmap(BitmapFactory.decodeFile(path))
                    }
                })
                .launch()
    }
    /**
     * JumpUtil.isClickValid filters repeated taps. Every branch ends at the share screen; the
     * checkbox only decides whether a clean image is built first.
     */
    fun send(v:View){
        if (JumpUtil.isClickValid()) {
            val cb_share = findViewById<CheckBox>(R.id.cb_share)
            // An unchecked box skips any preparation and opens the share screen with the current
            // paths.
            if (cb_share.isChecked) {
                // When no clean file exists yet, the comic is rebuilt and its clean output
                // compressed before the share screen opens.
                if (TextUtils.isEmpty(mBean.noWatermarkPath)) {
                    ComicSaveHelper.saveComic(this,
                            TakeBackGroundActivity.background, TakeBackGroundActivity.comicData,
                            object : ComicSaveHelper.ComicSaveHelperListerner2 {

                                override fun onSaveSuc(
                                        filePath: String,
                                        filePathNoWater: String,
                                        gifNameNoWater_WX: String
                                ) {
                                    getLuBanPath(filePathNoWater);
                                }

                                override fun onSaveErr(errMsg: String) {
                                    UIUtil.getInstance().hideLoading()
                                    if (TextUtils.isEmpty(errMsg)) return;
                                    SystemBlackToast(this@GifCreateShareAct, errMsg)
                                    Log.d("sqc", errMsg)
                                }

                            })
                } else {
                    openShareActivity()
                }
            } else {
                openShareActivity()
            }
        }
    }

    private fun finishOnClick(v:View){
        finish()
    }

    /**
     * Compresses a freshly rebuilt clean image and always continues to the share screen, whether
     * compression succeeds or fails.
     */
    private fun getLuBanPath(path: String?) {
        Luban.with(context).load(path)
                .ignoreBy(300)
                .setTargetDir(Util.SAVE_DIR)
                .filter { isNotGifPath(it) }
                .setCompressListener(object: OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        if (null != file) {
                            mBean.noWatermarkPath = file.getAbsolutePath()
                            if (!TextUtils.isEmpty(path)) {
                                if (!(file.absolutePath.contains("_"))) {
                                    Util.deleteFile(path)
                                }
                            }

                        }
                        openShareActivity()
                    }

                    // On failure the uncompressed file is used as the clean path when one was
                    // given, so the share screen still has an image to work with.
                    override fun onError(e: Throwable?) {
                        if (!TextUtils.isEmpty(path)) {
                            mBean.noWatermarkPath = path!!
                        }
                        openShareActivity()
                    }
                })
                .launch()
    }

    private fun showShareDialog() {
        val shareMojiWorldDialog =
                ShareMojiWorldDialog(this,
                        object : ShareMojiWorldDialog.ShareMojiWorldListener {
                            override fun onResult(isOk: Boolean) {
                                onShareDialogResult(isOk)
                            }

                        })
        shareMojiWorldDialog.show()
    }

    private fun onShareDialogResult(isOk: Boolean){

    }
    /**
     * Only acts when the user has just checked the box while sharing is not enabled. A logged-out
     * user is unchecked and sent to log in; after a successful login the box is rechecked and this
     * method runs again.
     */
    fun cbShareClick(v:View){
        val cb_share = findViewById<CheckBox>(R.id.cb_share)
        if (cb_share.isChecked() && !isShareEnabled()) {
            // For example, after logging in with a bean whose share default is true, the second
            // run finds sharing enabled and leaves the box checked; with a false default it falls
            // through to the dialog branch.
            if (!UserInfoManager.isLogin()) {
                cb_share.isChecked = false
                SSLoginActUtil.startLogin(this,
                        object : SSLoginUtil.SSLoginListerner {

                            override fun onSuccess() {
                                val cb_share = findViewById<CheckBox>(R.id.cb_share)
                                cb_share.isChecked = true
                                cbShareClick(v)
                            }

                            override fun onFail(from: Int) {

                            }

                        })
            } else {
                // A logged-in user whose bean disables sharing by default sees the dialog, and the
                // box is unchecked again.
                showShareDialog()
                cb_share.isChecked = false
            }
        }

    }

    /**
     * Starts ShareActivity3 with the image that matches the watermark state, the clean path for
     * product use, the caption, the tags, the whole bean and the checkbox state. It then copies
     * that same image into Util.SAVE_DIR and asks the media scanner to index it.
     */
    private fun openShareActivity() {
        val sharePath: String
        val wx_shareImg: String
        val intent = Intent(this,
                ShareActivity3::class.java)
        // The WeChat image path is the same in both branches; only the main share path depends on
        // the subscription or ad-removal state.
        if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
            sharePath = mBean.noWatermarkPath
            wx_shareImg = mBean.wxSharePath
        } else {
            sharePath = mBean.watermarkPath
            wx_shareImg = mBean.wxSharePath
        }
        intent.putExtra("save", true)
        intent.putExtra("sharePath", sharePath)
        intent.putExtra("wx_sharePath", wx_shareImg)
        intent.putExtra("zazzle_path", mBean.noWatermarkPath)
        intent.putExtra("type", "1")
        intent.putExtra("isHaveEmotion", haveEmotion)
        intent.putExtra("fromPage", "2")
        intent.putExtra("GifCreateShareBean", mBean)
        intent.putExtra("tags", tags)
        val et_content = findViewById<EditText>(R.id.et_content)
        intent.putExtra("intro", et_content.text.toString())
        val cb_share = findViewById<CheckBox>(R.id.cb_share)
        intent.putExtra("isShared", cb_share.isChecked)

        // Request code 1; any result coming back triggers onActivityResult, which sends the user
        // home.
        startActivityForResult(intent, 1)
        // The name has one-second resolution, for example TelreVan_ followed by 14 digits. Two
        // shares in the same second write to the same file.
        val currentSimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        val curDataStr = currentSimpleDateFormat.format(Date())
        val shareImgPath = Util.SAVE_DIR + "TelreVan_" + curDataStr + ".jpg"
        // The target folder is created if it is missing, so the copy does not fail when nothing
        // has been saved yet.
        val file = File(Util.SAVE_DIR)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The copy happens after the share screen has been launched, so it runs while that screen
        // starts.
        Util.copyFile(sharePath, shareImgPath)
        Util.scanFile(shareImgPath, this)
        Util.scanDir(Util.GALLERY_DIR, this)

    }

    /**
     * Rebuilds the comic, drops the watermarked file, stores the new clean path and refreshes the
     * preview; refreshWatermark then compresses the clean file because the removal flag is already
     * set.
     */
    fun onSaveNoWaterJPG() {
        ComicSaveHelper.saveComic(this,
                TakeBackGroundActivity.background, TakeBackGroundActivity.comicData,
                object : ComicSaveHelper.ComicSaveHelperListerner2 {

                    override fun onSaveSuc(
                            filePath: String,
                            filePathNoWater: String,
                            gifNameNoWater_WX: String
                    ) {
                        // The watermarked file is deleted but the bean field keeps its old value,
                        // so onDestroy may try to delete it again.
                        if (!TextUtils.isEmpty(mBean.watermarkPath)) Util.deleteFile(mBean.watermarkPath)
                        mBean.noWatermarkPath = filePathNoWater;
                        // Runs after the clean path is stored, so the compressor receives the new
                        // file rather than an old or empty one.
                        refreshWatermark()
                    }

                    override fun onSaveErr(errMsg: String) {
                        UIUtil.getInstance().hideLoading()
                        if (TextUtils.isEmpty(errMsg)) return;
                        SystemBlackToast(this@GifCreateShareAct, errMsg)
                        Log.d("sqc", errMsg)
                    }

                })
    }

    /**
     * Uses the caption field's window token, which closes the keyboard whichever view currently
     * holds focus in this window.
     */
    fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            val et_content = findViewById<EditText>(R.id.et_content)
            imm.hideSoftInputFromWindow(et_content.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Every return from the share screen, whatever the result code, opens MainHomeActivity with
     * jumpType 5.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        jumpToHome()
    }

    companion object {
        /**
         * Filter for getLuBanPath: returns false for empty or null paths and for any path ending
         * in ".gif" in any letter case, so only such non-GIF paths are compressed.
         */
        private fun isNotGifPath(path: String?): Boolean {
            var raw = false;
            if (!TextUtils.isEmpty(path)) {
                val lower = path!!.toLowerCase()
                if (!lower.endsWith(".gif")) {
                    raw = true;
                }
            }
            return raw;
        }
        /**
         * The same rule as isNotGifPath, used as the filter for the preview compression in
         * compressWatermarkImage.
         */
        private fun isNotGifWatermarkPath(path: String?): Boolean {
            var raw = false;
            if (!TextUtils.isEmpty(path)) {
                val lower = path!!.toLowerCase()
                if (!lower.endsWith(".gif")) {
                    raw = true;
                }
            }
            return raw;
        }

    }
}
