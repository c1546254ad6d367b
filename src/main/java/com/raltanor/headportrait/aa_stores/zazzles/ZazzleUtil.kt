/*
 * Turns the current render into images, uploads them and opens a store URL that carries the
 * uploaded image keys. openStore and openStoreDetails show a loading dialog. If an earlier upload
 * left uploadedPaths set, they reuse it; otherwise they call requestRender, which produces the
 * image files (static picture, cartoon, one GIF frame, or the object's own picture path) and
 * passes them to uploadToAws. On success the keys are cached in uploadedPaths, requesting is
 * cleared and the caller's callback builds the URL. The cancelled flag and the identity of
 * currentRender let a dialog cancel or a newer request stop older work at the upload and callback
 * steps.
 */
package com.raltanor.headportrait.aa_stores.zazzles

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.TextUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_awsutils.AWSUtil
import com.raltanor.headportrait.aa_countryutils.MCCountryType
import com.raltanor.headportrait.aa_countryutils.MCCountryUtil
import com.raltanor.headportrait.aadbs.appendParam
import com.raltanor.headportrait.aadbs.urlCoder
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.mcc.GIF
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderUtil
import com.raltanor.utils.Print
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Doing the logic workflow of generating pictures and opening zazzle
 * step1: generating pictures
 * step2: uploading to aws
 * step3: open zazzle
 */
class ZazzleUtil(context: Activity, zazzleObject: ZazzleObject,
                 headInfos: ArrayList<HeadInfoBean>?,
                 cartoon: Boolean,
                 deleteTemp: Boolean) {
    // mark if the request is in loading state
    private var requesting = false

    private var activity: Activity = context
    private var zazzleObject: ZazzleObject = zazzleObject
    private var headInfos: ArrayList<HeadInfoBean>? = headInfos
    /**
     * Chooses between renderCartoon and renderPicture in the static branch; the GIF and
     * default-path branches ignore it.
     */
    private var cartoon: Boolean = cartoon
    /**
     * When true, the local files just uploaded are deleted after a successful upload.
     */
    private var deleteTemp: Boolean = deleteTemp
    /**
     * Written only by compressAndUpload, with the most recent compressed file.
     */
    private var compressedPath: String = ""
    /**
     * When null, requestRender uploads defaultPath as is instead of rendering.
     */
    private var renderBean: SSRenderBean? = zazzleObject.renderBean
    private var defaultPath: String? = zazzleObject.picPath
    /**
     * Null means no finished upload. requestRender clears it, onAllSuccess fills it with the
     * temPath4uses list, and the open methods reuse it to skip a new render.
     */
    private var uploadedPaths: ArrayList<String>? = null//stores the generated aws paths


    //get the compress image path
    private fun getCompressPath(): String {
        // The directory sits under the app's external files directory. The result of mkdirs is
        // ignored, so calling this when the directory already exists is fine.
        val compressPath = "${activity.getExternalFilesDir(null)}/Compress/image/"
        val compressFile = File(compressPath)
        compressFile.mkdirs()
        return compressPath
    }

    //open the zazzle web view
    private fun doStore(paths: ArrayList<String>) {
        // A cancel from the loading dialog that arrives between the upload and this callback stops
        // the page from opening.
        if (cancelled) {
            return
        }
        val baseUrl = getBaseUrl()
        // The cg value is chosen by renderType. After doGetRenderPath forces a static render
        // (renderType set to 1), the first URL is used; with no renderBean the last one is used.
        var storeUrl = if (renderBean != null) {
            if (renderBean!!.renderType == 1) {
                "$baseUrl/api/create/at-ASSOCIATE_ID?rf=ASSOCIATE_ID&ax=DesignBlast&sr=STORE_ID&cg=196991718806302297&continueUrl=https%3A%2F%2Fwww.zazzle.com%2Fstore%2Fsamplestore"
            } else {
                "$baseUrl/api/create/at-ASSOCIATE_ID?rf=ASSOCIATE_ID&ax=DesignBlast&sr=STORE_ID&cg=196996099739387007&continueUrl=https%3A%2F%2Fwww.zazzle.com%2Fstore%2Fsamplestore"
            }
        } else {
            "$baseUrl/api/create/at-ASSOCIATE_ID?rf=ASSOCIATE_ID&ax=DesignBlast&sr=STORE_ID&cg=196886626035023253&continueUrl=https%3A%2F%2Fwww.zazzle.com%2Fstore%2Fsamplestore"
        }
        Util.getAppVersion()
        // The token and currency parameters are concatenated directly after the fixed query.
        storeUrl += buildUrlParams()

        // Each key is URL-encoded and numbered from one, so keys [a, b] add t_image1_iid=a and
        // t_image2_iid=b.
        paths.forEachIndexed { i, objectKey ->
            storeUrl = storeUrl.appendParam("&t_image${(i + 1)}_iid=${objectKey.urlCoder()}")
        }
        Print.d("ZazzleUtil", "zazzle store url  : $storeUrl ")
        JumpUtil.openUrl(activity, storeUrl)
    }

    private fun doStoreDetails(productId: String, paths: ArrayList<String>) {
        // Builds a product-specific link from productId instead of the store-category query used
        // by doStore.
        var storeUrl = getBaseUrl() +
                "/api/create/at-ASSOCIATE_ID?rf=ASSOCIATE_ID" +
                "&ax=linkover" +
                "&pd=$productId"
        //add token and currency params
        storeUrl = storeUrl.appendParam(buildUrlParams())


        paths.forEachIndexed { i, objectKey ->
            storeUrl = storeUrl.appendParam("&t_image${(i + 1)}_iid=${objectKey.urlCoder()}")
        }

        Print.d("ZazzleUtil", "zazzle detail store url  : $storeUrl ")
        JumpUtil.openUrl(activity, storeUrl)
        // The dialog is hidden here because the cached-path branch of openStoreDetails does not
        // hide it itself.
        UIUtil.getInstance().hideLoading()
    }

    /**
     * The result always starts with the tc token, built from the app version; for version 3.1 the
     * text before encoding is android:3.1:photoapp. A currency parameter follows only for the
     * countries listed below.
     */
    private fun buildUrlParams(): String {
        var storeUrl = ""

        //add token params
        storeUrl += "&tc=${"android:${Util.getAppVersion()}:photoapp".urlCoder()}"

        //add currency
        val currencyStr = when (MCCountryUtil.detectCountryType()) {
            // These countries get euro pricing, and getBaseUrl sends them to the GB domain.
            MCCountryType.MC_IL, MCCountryType.MC_IT, MCCountryType.MC_SM, MCCountryType.MC_VA
                , MCCountryType.MC_LU, MCCountryType.MC_FI, MCCountryType.MC_GR, MCCountryType.MC_SI, MCCountryType.MC_CY,
                MCCountryType.MC_MT, MCCountryType.MC_SK, MCCountryType.MC_EE, MCCountryType.MC_LV, MCCountryType.MC_LT -> "&zcur=eur"
            MCCountryType.MC_GB -> "&zcur=gbp"
            else -> ""
        }

        storeUrl = storeUrl.appendParam(currencyStr)

        return storeUrl
    }

    //get the cartoon path, and path for uploading(compressed)
    private fun doGetCartoonPath(method: (ArrayList<String>) -> Unit) {
        val paths = ArrayList<String>()

        // The cartoon result is uploaded exactly as rendered. The picture result is first copied
        // into the compress directory and then compressed.
        if (cartoon) {
            SSRenderUtil.renderCartoon(activity, null, renderBean!!, object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(path: String) {
                    //add to paths
                    paths.add(path)
                    uploadToAws(paths, method)
                }

                override fun onRenderFail() {
                    // Any render failure clears requesting, so a later open call can start a new
                    // request.
                    resetAndHideLoading()
                }
            }, headInfos)
        } else {
            SSRenderUtil.renderPicture(activity, null, renderBean!!, object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(path: String) {
                    //the render cartoon path
                    val renderPath = saveToAlbum(path)!!
                    compressAndUpload(paths, renderPath, method)
                }

                override fun onRenderFail() {
                    resetAndHideLoading()
                }
            }, false, headInfos)
        }
    }

    //get all gif frames, and path for uploading
    private fun doGetGifPath(method: (ArrayList<String>) -> Unit) {
        val paths = ArrayList<String>()

        // The rendered GIF is read back as bytes; a null read ends the request through
        // resetAndHideLoading.
        SSRenderUtil.renderGif(activity, null, renderBean!!, false, true, false, false, false, object : SSRenderUtil.SSRenderUtilListener {
            override fun onRenderSuc(path: String) {
                val gifData = com.raltanor.utils.Util.readInSFromFile(path) ?: return resetAndHideLoading()

                //decode gif
                val frames = GIF.decodeGIF(gifData)

                // Each frame is written as a WebP file with a UUID name under the app's zazzle
                // folder.
                frames.forEach {
                    //add to paths
                    val imagePath = AWSUtil.generateUuid() + ".webp"
                    Util.saveBitmap(it.image, Util.appDir + "zazzle", imagePath, Bitmap.CompressFormat.WEBP)
                    paths.add(File(Util.appDir + "zazzle", imagePath).absolutePath)

                    //we just need one gif image
                    if (paths.size == 1) {
                        // This returns from onRenderSuc itself, because forEach is inline, so only
                        // the first frame is ever saved and uploaded.
                        uploadToAws(paths, method)
                        return
                    }
                }

                // Reached only when the decoded GIF yields no frames.
                uploadToAws(paths, method)
            }

            override fun onRenderFail() {
                resetAndHideLoading()
            }
        }, headInfos)

    }

    //get the default path
    private fun doGetDefaultPath(method: (ArrayList<String>) -> Unit) {
        val paths = ArrayList<String>()
        // defaultPath comes from zazzleObject.picPath and is uploaded without rendering or
        // compression.
        paths.add(defaultPath!!)
        uploadToAws(paths, method)
    }

    /**
     * Do to get path
     * @param method excute upload method
     */
    private fun doGetRenderPath(method: (ArrayList<String>) -> Unit) {
        // A bean with renderType 1, or with forceStatic set, takes the static path. The flags are
        // rewritten so later calls, and the URL choice in doStore, treat it as a plain static
        // render. Every other renderType takes the GIF path.
        if (renderBean?.renderType == 1 || renderBean?.forceStatic ?: false) {
            renderBean!!.renderType = 1
            renderBean!!.forceStatic = false

            //get cartoon picture
            doGetCartoonPath(method)
        } else {
            doGetGifPath(method)
        }
    }

    //upload all files
    private fun uploadToAws(filePaths: ArrayList<String>, method: (ArrayList<String>) -> Unit) {
        // method is the wrapper that requestRender stored. If a newer requestRender has replaced
        // currentRender, this older chain stops before uploading.
        if (cancelled || method !== currentRender) {
            return
        }

        // One key is built per file, all with the zazzle prefix and a .webp suffix, whatever the
        // file's own extension.
        val objectKeys = ArrayList<String>()
        filePaths.forEach {
            val objectKey = AWSUtil.buildObjectKey("zazzle", ".webp")
            objectKeys.add(objectKey)
        }

        AWSUtil.uploadFiles(
                activity,
                objectKeys,
                filePaths,
                null,
                object : AWSUtil.AwsListener {
                    override fun onAllSuccess(awsPaths: ArrayList<String>, temPath4uses: ArrayList<String>) {
                        // Checked again because a newer request may start while this upload runs.
                        if (method !== currentRender) {
                            return
                        }
                        //we don't need the loading view at the moment
                        UIUtil.getInstance().hideLoading()

                        // The cached list is temPath4uses, not awsPaths; it is what the URL
                        // builders and getImageUrlForProduct encode.
                        uploadedPaths = temPath4uses
                        requesting = false
                        method(temPath4uses)

                        //delete all the tmp image upload to aws
                        if (deleteTemp) {
                            // Runs after method, so the callback still sees the local files.
                            filePaths.forEach {
                                Util.deleteFile(it)
                            }
                        }
                    }

                    override fun onUploadPercent(progress: Float, mAwsOne: AWSUtil.AwsOne) {
                        Print.d("ZazzleUtil", "awsOne id ${mAwsOne.getTransferId()} progress is   : $progress")
                        // A cancel during the upload cancels each transfer when its next progress
                        // report arrives.
                        if (cancelled) {
                            mAwsOne.cancel()
                        }
                    }


                    override fun onError() {
                        resetAndHideLoading()
                    }

                    // Per-file results are ignored; only onAllSuccess moves the flow on.
                    override fun onSuccess(awsPath: String, temPath4use: String) {

                    }
                }
        )
    }

    //reset the request state and hide loading view
    private fun resetAndHideLoading() {
        // Used by every failure path and by the loading dialog's cancel listener.
        requesting = false
        UIUtil.getInstance().hideLoading()
    }

    //Compress the image and add to paths
    private fun compressAndUpload(paths: ArrayList<String>, imagePath: String, method: (ArrayList<String>) -> Unit) {
        // Luban leaves files below the ignoreBy size (50 KB) uncompressed, and the filter drops
        // empty and GIF paths.
        Luban.with(activity)
                .load(imagePath) // 原始图片
                .ignoreBy(50)
                .setTargetDir(getCompressPath()) // 压缩文件保存地址
                .filter {
                    // skip empty paths and gif files
                    !TextUtils.isEmpty(it) && !it.lowercase().contains(".gif")
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(index: Int, file: File?) {
                        file?.apply {
                            // The source copy is deleted once compression succeeds, so only the
                            // compressed file remains for upload.
                            compressedPath = file.absolutePath
                            if (!TextUtils.isEmpty(imagePath)) {
                                Util.deleteFile(imagePath)
                            }
                            paths.add(compressedPath)

                            //upload to aws
                            uploadToAws(paths, method)
                        }
                    }

                    override fun onError(index: Int, e: Throwable?) {
                        resetAndHideLoading()
                    }
                })
                .launch()
    }

    fun saveToAlbum(mPath: String): String? {
        if (TextUtils.isEmpty(mPath)) {
            return null
        }

        // Names the copy PhotoApp_, followed by timestamp digits from year down to seconds, then
        // .jpg, inside the compress directory.
        val destFileName = "PhotoApp_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg"
        val path = getCompressPath()
        val destFilePath = path + destFileName
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        Util.copyFile(mPath, destFilePath)
        // Scans the new file and the app directory so the media store picks them up.
        Util.scanFile(destFilePath, activity)
        Util.scanDirectory(Util.appDir, activity)
        return destFilePath
    }

    //get the recommend image urls
    fun getImageUrlForProduct(productid: String): String? {
        // Returns null until an upload has finished, because the preview needs the uploaded image
        // keys.
        if (uploadedPaths == null) {
            return null
        }

        var imageUrl = "https://rlv.zazzle.com/svc/view?max_dim=300" +
                "&at=" +
                "ASSOCIATE_ID" +
                "&pid=$productid"

        // Each cached key becomes a numbered t_imageN_url parameter, using the same numbering from
        // one as doStore.
        uploadedPaths?.forEachIndexed { i, objectKey ->
            imageUrl = imageUrl.appendParam("&t_image${(i + 1)}_url=${objectKey.urlCoder()}")
        }

        Print.d("ZazzleUtil", " doGetImageUrl4ZazzleProductWithProductId $productid : $imageUrl ")

        return imageUrl
    }

    // the latest render request's callback; a stale request neither uploads nor runs its callback
    private var currentRender: ((ArrayList<String>) -> Unit)? = null

    //request render images need by zazzle
    fun requestRender(method: (ArrayList<String>) -> Unit) {
        // Drops any earlier upload, so open calls wait for this request instead of reusing old
        // keys.
        uploadedPaths = null
        requesting = true
        // Wrapping method in a fresh lambda gives each request its own identity. The !== checks in
        // uploadToAws can then tell it from older requests, even when the same function is passed
        // twice.
        val current: (ArrayList<String>) -> Unit = { method(it) }
        currentRender = current
        if (renderBean != null) {
            doGetRenderPath(current)
        } else {
            doGetDefaultPath(current)
        }
    }


    /**
     * open zazzle web view
     */
    fun openStore(): Boolean {
        // Resets any earlier cancel so that this call's request can run.
        cancelled = false

        //show loading dialog
        UIUtil.getInstance().showLoading(activity, DialogInterface.OnCancelListener {
            cancel()
            resetAndHideLoading()
        })

        //if uploaded , do store else do upload
        val uploadedPaths = uploadedPaths
        // Cached keys open the store at once. Otherwise a render starts unless one is already
        // running, in which case false is returned.
        if (uploadedPaths != null) {
            doStore(uploadedPaths)
            UIUtil.getInstance().hideLoading()
            return true
        } else if (!requesting) {
            requestRender {
                //do to store
                doStore(it)
            }
            return true
        }


        return false
    }

    /**
     * enter the product detail
     */
    fun openStoreDetails(productId: String): Boolean {
        // Same flow as openStore, except that the cached branch leaves hiding the dialog to
        // doStoreDetails.
        cancelled = false
        //show loading dialog
        UIUtil.getInstance().showLoading(activity, DialogInterface.OnCancelListener {
            //on cancel listener
            cancel()
            resetAndHideLoading()
        })

        //if uploaded , do store else do upload
        uploadedPaths?.apply {
            doStoreDetails(productId, this)
            return true
        } ?: run {
            if (!requesting) {
                //request render images
                requestRender {
                    //open detail page
                    doStoreDetails(productId, it)
                }
                return true
            }
        }
        return false
    }

    /**
     * Set by cancel(), which the loading dialog's cancel listener calls, and cleared by each open
     * call. doStore, uploadToAws and the upload progress callback check it.
     */
    private var cancelled = false
    fun cancel() {
        cancelled = true
    }

    /**
     * get base url according to the country
     */
    private fun getBaseUrl(): String {
        // Maps the detected country to a regional store domain; for example, MC_DE gets the German
        // domain. The euro-list countries share the GB domain with MC_GB, and any other country
        // falls back to the .com domain.
        val baseUrl = when (MCCountryUtil.detectCountryType()) {
            MCCountryType.MC_AU -> "https://www.zazzle.com.au"
            MCCountryType.MC_CA -> "https://www.zazzle.ca"
            MCCountryType.MC_BE -> "https://www.zazzle.be"
            MCCountryType.MC_DE -> "https://www.zazzle.de"
            MCCountryType.MC_AT -> "https://www.zazzle.at"
            MCCountryType.MC_PT -> "https://www.zazzle.pt"
            MCCountryType.MC_NL -> "https://www.zazzle.nl"
            MCCountryType.MC_FR -> "https://www.zazzle.fr"
            MCCountryType.MC_CH -> "https://www.zazzle.ch"
            MCCountryType.MC_SE -> "https://www.zazzle.se"
            MCCountryType.MC_JP -> "https://www.zazzle.co.jp"
            MCCountryType.MC_ES -> "https://www.zazzle.es"
            MCCountryType.MC_NZ -> "https://www.zazzle.co.nz"
            MCCountryType.MC_BR -> "https://www.zazzle.com.br"
            MCCountryType.MC_GB -> "https://www.zazzle.co.uk"
            MCCountryType.MC_IL, MCCountryType.MC_IT, MCCountryType.MC_SM, MCCountryType.MC_VA
                , MCCountryType.MC_LU, MCCountryType.MC_FI, MCCountryType.MC_GR, MCCountryType.MC_SI,
                MCCountryType.MC_CY, MCCountryType.MC_MT, MCCountryType.MC_SK, MCCountryType.MC_EE, MCCountryType.MC_LV, MCCountryType.MC_LT -> "https://www.zazzle.co.uk"
            else -> "https://www.zazzle.com"
        }

        return baseUrl
    }
}
