/*
 * Shows a preview of a created image over a blurred copy of TakeBackGroundActivity.currentBitmap
 * and lets the user remove its watermark, add tags and pass it on to ShareActivity3. The
 * parcelable bean from the launching intent is the shared state: gifPath holds the watermarked
 * file and gifName the watermark-free one. triggerFreshWatermark uses the subscription check and
 * the removeed flag to pick which of the two to compress with Luban and show. Watching an
 * interstitial ad sets removeed, regenerates the watermark-free file through ComicSaveHelper and
 * refreshes the preview. shareGif forwards paths and tags, copies the chosen file into the app
 * directory for the media scanner, and any activity result then sends the user to
 * MainHomeActivity.
 */
package com.raltanor.headportrait.acreategifs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.beans.GifCreateShareBean
import com.raltanor.headportrait.acreategifs.views.adapters.SocialTagAdapter
import com.raltanor.headportrait.advs.InterstitialAdUtil
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.CreategifShareActBinding
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.activity.ShareActivity3
import com.raltanor.headportrait.emoticon.dialog.AddLabelDialog
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class GifCreateShareAct : BaseActivity() {

    private lateinit var binding: CreategifShareActBinding
    private var socialTagAdapter: SocialTagAdapter? = null
    /**
     * Tag list shown by socialTagAdapter and sent to the share screen under "tags". It is seeded
     * from mBean.imagePaths in onCreate and grows at the front through showAddLabel.
     */
    private val tags = ArrayList<String>()
    /**
     * Set only when the interstitial ad is dismissed. Together with the subscription check it
     * decides whether the watermark-free file is previewed and shared.
     */
    var removeed = false
    private var from: String? = null

    lateinit  var mBean: GifCreateShareBean

    /**
     * Read from the "isHaveEmotion" extra, false when absent, and passed unchanged to
     * ShareActivity3.
     */
    var haveEmotion: Boolean = false

    companion object {

        /**
         * True only for a non-empty path without a .gif suffix, compared case-insensitively, so
         * "a.GIF" gives false. Used as the Luban filter so gif files are left uncompressed.
         */
        private fun isNotGifPath(path: String): Boolean {
            return !TextUtils.isEmpty(path) && !path.lowercase().endsWith(".gif")
        }

        /**
         * Same rule as isNotGifPath but accepts null, returning false for null or empty.
         */
        private fun isNotGifPathForLuBan(path: String?) = if (TextUtils.isEmpty(path)) false else !path!!.lowercase().endsWith(".gif")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CreategifShareActBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarUtil.setTransparentStatusBar(this)
        // The "bean" extra is required: if it is missing, the non-null assertion throws and the
        // activity fails to start.
        mBean=intent.getParcelableExtra<Parcelable>("bean")!! as GifCreateShareBean
        from=intent.getStringExtra("from")
        haveEmotion=intent.getBooleanExtra("isHaveEmotion",false)
        // Blurs the static bitmap held by TakeBackGroundActivity with radius 5 for the background,
        // so that bitmap must already be set when this screen opens.
        val blurBitmap: Bitmap = JumpUtil.blurBitmap(this, TakeBackGroundActivity.currentBitmap, 5f)
        binding.imgBgMohu.setImageBitmap(blurBitmap)

        binding.imgShow.setOnClickListener {
            hideInputMethod()
        }

        // Runs before the tag list is built; it needs only mBean and binding, both assigned above.
        triggerFreshWatermark()

        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The status bar was made transparent above, so the back button gets a top margin equal to
        // the status bar height to sit below it.
        layoutParams.setMargins(10, ScreenConstants.getStatusBarHeight(), 0, 0)
        binding.ivDetailBack.layoutParams = layoutParams
        binding.ivDetailBack.setOnClickListener { finish() }

        mBean.imagePaths?.let { tags.addAll(it) }
        socialTagAdapter = SocialTagAdapter(tags)
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.HORIZONTAL)




    }

    override fun onDestroy() {
        super.onDestroy()

        // Both bean files are removed with the screen, and empty paths are skipped. By now
        // shareGif has already copied the shared file to its own timestamped name.
        if (!TextUtils.isEmpty(mBean.gifPath)) {
            Util.deleteFileIfExists(mBean.gifPath)
        }

        if (!TextUtils.isEmpty(mBean.gifName)) {
            Util.deleteFileIfExists(mBean.gifName)
        }
    }

    fun hideInputMethod() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.isActive
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result leads to the home screen, whatever its request or result code, including
        // the share screen that shareGif starts with request 1.
        openMainHome()
    }

    private fun compressForWatermark(path: String, noWatermark: Boolean) {
        // Compresses path into the app directory, skipping files under 150 KB and gif files, then
        // previews the result. noWatermark picks the bean field that receives the compressed path:
        // true writes gifName and false writes gifPath, so later shares and deletes use the
        // compressed file.
        Luban.with(context).load(path).ignoreBy(150).setTargetDir(Util.telreVanDirPath).filter { isNotGifPathForLuBan(it) }.setCompressListener(object : OnCompressListener {
            override fun onStart() {
            }

            override fun onSuccess(index: Int, file: File?) {
                if (file != null) {
                    if(noWatermark){
                        mBean.gifName = file.absolutePath
                        binding.imgShow.setImageBitmap(BitmapFactory.decodeFile(mBean.gifName))

                    }else{
                        mBean.gifPath = file.absolutePath
                        binding.imgShow.setImageBitmap(BitmapFactory.decodeFile(mBean.gifPath))

                    }
                    // The source file is deleted only when the output path has no underscore; an
                    // output path containing "_" keeps the source.
                    if (!TextUtils.isEmpty(path) && !file.absolutePath.contains("_")) {
                        Util.deleteFileIfExists(path)
                    }
                }
            }

            override fun onError(index: Int, e: Throwable?) {
                // Compression failed: show the uncompressed source image instead.
                if (!TextUtils.isEmpty(path)) {
                    binding.imgShow.setImageBitmap(BitmapFactory.decodeFile(path))
                }
            }
        }).launch()
    }

    private fun openMainHome() {
        PhUtils.showInterstitialAdOnNextActivity2(this)

        val intent = Intent(this, MainHomeActivity::class.java)
        intent.putExtra("jumpType", 5)
        startActivity(intent)
    }


    /**
     * Callback for an upload request. activity is lateinit and must be assigned before any result
     * arrives, or accessing it throws.
     */
    class DoSendAfterUploadListener : BaseReqListener<SSBaseBeans> {
        lateinit var activity: GifCreateShareAct

        constructor() {

        }

        override fun onFail(types: ServerErrorTypes?) {
            activity.handleSendFail()
        }

        override fun onSuccess(beans: SSBaseBeans?) {
            UIUtil.getInstance().dismissDialog()
            // A null response or any statusCode other than 0 counts as failure and opens the retry
            // dialog.
            if (beans != null && beans.statusCode == 0) {
                SystemBlackToast(activity, activity.getString(R.string.camera_share_sharemojiworld_success))
                // Announces the change with an implicit "RemixChanged" broadcast before the share
                // screen opens.
                activity.sendBroadcast(Intent("RemixChanged") )
                //直接打开界面
                activity.shareGif()
            } else {
                activity.handleSendFail()
            }
        }

    }

    private fun shareGif() {
        val shareIntent = Intent(this, ShareActivity3::class.java)
        var sharePath: String? = mBean!!.gifPath
        var zazzle_path: String? = mBean!!.gifName ?: ""

        var wx_sharePath: String? = mBean!!.thumbPath ?: ""

        // Subscribers and users who dismissed the ad share gifName, the watermark-free file;
        // everyone else shares the watermarked gifPath.
        if (GoogleSubscriptionUtil.checkPhoneState() || removeed) {
            //当是付费用户或者是看广告关闭的时候分享默认给无水印的地址
            sharePath = mBean!!.gifName ?: ""
            zazzle_path = mBean!!.gifPath ?: ""
            wx_sharePath = mBean!!.thumbPath ?: ""
        }
        shareIntent.putExtra("save", true)
        shareIntent.putExtra("sharePath", sharePath)
        shareIntent.putExtra("wx_sharePath", wx_sharePath)
        // The "zazzle_path" extra always carries gifName, whichever branch ran above.
        shareIntent.putExtra("zazzle_path", mBean.gifName)
        shareIntent.putExtra("type", "1")
        shareIntent.putExtra("isHaveEmotion", haveEmotion)
        shareIntent.putExtra("fromPage", "2")
        shareIntent.putExtra("GifCreateShareBean", mBean  as Parcelable)



        shareIntent.putExtra("tags", tags)

        // The premium helper is called with request code 800 just before the share screen is
        // started for request 1.
        PhUtils.showPremiumWithRequestCode(this, 800)
        startActivityForResult(shareIntent, 1)

        // Builds a name from "TelreVan_", a 14-digit yyyyMMddHHmmss timestamp and ".jpg", and
        // creates the directory if needed. It then copies the shared file there and asks the media
        // scanner to index the copy and the root directory.
        val gifName =  "TelreVan_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"
        var telreVanDirPath = Util.telreVanDirPath
        var path = telreVanDirPath + gifName
        val imgDir = File(telreVanDirPath)
        if (!imgDir.exists()) imgDir.mkdirs()
        Util.copyFile(sharePath, path)
        Util.scanFileForMedia(path, this)
        Util.scanDirectoryForMedia(Util.rootDirPath,this)

    }



    fun onSaveNoWaterJPG() {
        // Regenerates the image from TakeBackGroundActivity's bitmap and comic data. On success it
        // deletes the watermarked gifPath file and stores the watermark-free path in gifName. The
        // refresh then runs with removeed already true, so it hides the button and previews
        // gifName.
        ComicSaveHelper.saveComicImage(this@GifCreateShareAct, TakeBackGroundActivity.currentBitmap, TakeBackGroundActivity.comicData, object : ComicSaveHelper.ComicSaveHelperListerner2 {
            override fun onSaveSuc(filePath: String, filePathNoWater: String, gifNameNoWater_WX: String) {
                if (!TextUtils.isEmpty(mBean.gifPath))
                    Util.deleteFileIfExists(mBean.gifPath)
                mBean.gifName = filePathNoWater
                triggerFreshWatermark()
            }

            override fun onSaveErr(errMsg: String) {
                UIUtil.getInstance().dismissDialog()
                // With an empty error message the loading dialog is only dismissed, with no toast.
                if (TextUtils.isEmpty(errMsg)) return
                SystemBlackToast(this@GifCreateShareAct, errMsg)
            }
        })
    }

    /**
     * 刷新水印显示
     */
    private fun triggerFreshWatermark() {
        val phonePayed = GoogleSubscriptionUtil.checkPhoneState()
        // Only non-subscribers who have not watched the ad see the remove button and the
        // watermarked gifPath; everyone else sees the watermark-free gifName.
        if (!phonePayed && !removeed) {
            // 当用户没有付费的时候显示去水印按钮
            binding.tvRemoveWatermark.visibility = View.VISIBLE
            compressForWatermark(mBean.gifPath, false)
        } else {
            binding.tvRemoveWatermark.visibility = View.GONE
            compressForWatermark(mBean.gifName, true)
        }
    }


    /**
     * 压缩无水印图片后分享
     */
    private fun runLuBanPath(path: String) {
        // Compresses the watermark-free file with a 300 KB threshold, skipping gifs, and shares
        // afterwards in every outcome. A success with a file stores its path in gifName, a null
        // file keeps the current gifName, and an error falls back to the uncompressed path.
        Luban.with(context).load(path).ignoreBy(300).setTargetDir(Util.telreVanDirPath).filter { isNotGifPath(it) }.setCompressListener(object : OnCompressListener {
            override fun onStart() {

            }

            override fun onSuccess(index: Int, file: File?) {
                if (file != null) {
                    mBean.gifName = file.absolutePath
                    if (!TextUtils.isEmpty(path) && !file.absolutePath.contains("_"))
                        Util.deleteFileIfExists(path)
                }
                shareGif()
            }

            override fun onError(index: Int, e: Throwable?) {
                // Compression failed: share the uncompressed watermark-free image.
                mBean.gifName = path
                shareGif()
            }
        }).launch()
    }


    fun removewatermark(v:View){
        // Uses the interstitial cached on the application object. Only its dismissal sets removeed
        // and regenerates the watermark-free file, while a failed show leaves the watermark in
        // place.
        val interstitialAd = CrashApplicationLike.interstitialAd
        if (interstitialAd != null) {
            interstitialAd.show(this )
            CrashApplicationLike.interstitialAd.setFullScreenContentCallback( object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                }

                override fun onAdShowedFullScreenContent() {
                }

                override fun onAdDismissedFullScreenContent() {
                    removeed=true
                    onSaveNoWaterJPG()
                }
            })
            // The next ad is requested right after showing this one, so a later tap can find one
            // cached.
            InterstitialAdUtil.loadAd(CrashApplicationLike.getAppContext())

        } else {//无论是否有广告
            // Without a cached ad a load still starts, and the user is told the removal failed.
            InterstitialAdUtil.loadAd(CrashApplicationLike.getAppContext())
            SystemBlackToast(this, getString(R.string.remove_watermark_fail))

        }

    }

    fun send(v:View){
        shareGif()
    }

    /**
     * Retry dialog after a failed send. Confirm shares at once if gifName is set. With an empty
     * gifName it first regenerates the image and compresses the watermark-free file through
     * runLuBanPath, which then shares.
     */
    private fun handleSendFail() {
        UIUtil.getInstance().dismissDialog()
        MaterialDialogUtils.showDialog(this, getString(R.string.camera_share_sharemojiworld_popupfail)
                , getString(R.string.camera_share_sharemojiworld_cancel)
                , getString(R.string.camera_share_sharemojiworld_popuptryagain), object : MaterialDialogClickListener {
            override fun CancelClick(di: DialogInterface?, i: Int) {
                di!!.dismiss()
            }

            override fun ConfirmClick(di: DialogInterface?, i: Int) {
                di!!.dismiss()
                if (TextUtils.isEmpty(mBean.gifName)) {
                    ComicSaveHelper.saveComicImage(this@GifCreateShareAct, TakeBackGroundActivity.currentBitmap, TakeBackGroundActivity.comicData,
                        object : ComicSaveHelper.ComicSaveHelperListerner2 {
                            override fun onSaveSuc(filePath: String, filePathNoWater: String, gifNameNoWater_WX: String) {
                                this@GifCreateShareAct.runLuBanPath(filePathNoWater)
                            }

                            override fun onSaveErr(errMsg: String) {
                                UIUtil.getInstance().dismissDialog()
                                if (TextUtils.isEmpty(errMsg)) return
                                SystemBlackToast(this@GifCreateShareAct, errMsg)
                            }
                        })
                } else {
                    shareGif()
                }
            }
        })
    }

    fun  showAddLabel(v:View){
        // New tags go to the front of the same list that is passed to the share screen, and then
        // the whole adapter is redrawn.
        val dialog = AddLabelDialog(this) { tag: String ->
            tags.add(0, tag)
            socialTagAdapter?.notifyDataSetChanged()
        }
        dialog.showDialog()
    }



}
