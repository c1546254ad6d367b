/*
 * Shows a preview of a shared avatar and, on confirmation, imports it as a new local head. The
 * avatar record is fetched by the intent's "id". If needed, a head bitmap is loaded from its icon.
 * The avatar data zip is then downloaded through a bound DownloadZipService, and every zip in
 * dirPath is extracted. The extracted data is parsed into a HeadInfoBean, a few attachment ids are
 * normalized, and the head is saved. A render-thread pass then clears emoticon caches, deletes the
 * temporary files, broadcasts "ActionHeadChanged" and finishes. The syncing flag blocks
 * overlapping runs until success or failure resets it. serviceConnection is kept so every exit
 * path can unbind the service.
 */
package com.raltanor.headportrait.aa_avator_sync

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.headportrait.changebody.multiperson.AgeManager
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.databinding.HeadsynactBinding
import com.raltanor.headportrait.downloadzip.CallBackListener
import com.raltanor.headportrait.downloadzip.DownloadZipService
import com.raltanor.headportrait.downloadzip.Tools
import com.raltanor.headportrait.downloadzip.ZipFileUtil
import com.raltanor.headportrait.emoticon.util.ClearEmoticonData
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.RenderThread
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import java.io.File
import java.io.InputStream
import org.jcodec.common.StringUtils

class HeadSynActivity : BaseActivity() {
    /**
     * Scratch directory that is scanned for zips, unzipped into, and deleted after success or a
     * parse error.
     */
    val dirPath: String = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH
    /**
     * Set by the preview load, or by the fallback load in doGetHead. It is saved as the head icon,
     * so it must be non-null before downloadZip is reached.
     */
    var headBitmap: Bitmap? = null
    var syncing = false

    private lateinit var binding: HeadsynactBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HeadsynactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rltParent.setOnClickListener { finish() }
        binding.tvCancel.setOnClickListener { finish() }
        // The bitmap is stored whether or not the load succeeded, so it may stay null and trigger
        // the fallback load in doGetHead.
        binding.imgHead.loadImage(intent.getStringExtra("iconPath")) { succeeded, bitmap ->
            headBitmap = bitmap
        }
        binding.tvOk.setOnClickListener {
            doGetHead()
        }
    }


    fun doGetHead() {
        // Re-entry guard. Only onSyncFailed and the parse-success path reset it.
        if (syncing) return
        syncing = true
        UIUtil.getInstance().showLoading(this@HeadSynActivity, null)
        val id = intent.getStringExtra("id")

        // The "id" extra must be present and numeric. Otherwise !! or toInt throws before any
        // request is made.
        SSDataProvider.getSharedAvatar(this@HeadSynActivity, id!!.toInt(), object : SSDataProvider.OnCreateShareAvatarListener {
            override fun onFail(types: ServerErrorTypes?) {
                onSyncFailed()
            }

            override fun onSuccess(avatarResult: CreateAvatarResult?) {
                if (avatarResult != null) {
                    // The preview gave no bitmap, so the server icon is loaded instead, after its
                    // URL is converted to https.
                    if (headBitmap == null) {
                        avatarResult.response!!.iconPath = HttpsUtil.toHttpsUrl(avatarResult.response!!.iconPath)
                        binding.imgHead.loadImage(avatarResult.response!!.iconPath) { succeeded, bitmap ->
                            if (headBitmap != null) {
                                downloadZip(avatarResult)
                                return@loadImage
                            }
                            headBitmap = bitmap
                            if (headBitmap != null) {
                                downloadZip(avatarResult)
                            } else {
                                // This routes to onSyncFailed.
                                onFail(null)
                            }
                        }
                    } else {
                        downloadZip(avatarResult)
                    }
                } else {
                    onFail(null)
                }
            }

        })
    }

    private var serviceConnection: ServiceConnection? = null
    /**
     * The https-converted data URL travels to the service as the "zipurl" extra of the bind
     * intent. The callback is registered only once the connection is up. It ignores flag and obj
     * and always proceeds to unzipping.
     */
    private fun downloadZip(avatarResult: CreateAvatarResult) {
        avatarResult.response!!.avatarDataPath = HttpsUtil.toHttpsUrl(avatarResult.response!!.avatarDataPath)
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                var binder = iBinder as DownloadZipService.Binder
                var downloadZipService = binder.getService()

                (object : CallBackListener {
                    override fun CallBack(flag: Int, obj: Any?) {
                        unzipAvatarZips(avatarResult)
                    }
                }).also { downloadZipService.setCallBackListener(it) }
            }

            override fun onServiceDisconnected(componentName: ComponentName) {

            }
        }

        var i = Intent(this, DownloadZipService::class.java)
        i.putExtra("zipurl", avatarResult.response!!.avatarDataPath)
        if (serviceConnection != null)
            bindService(i, serviceConnection!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * Each .zip in dirPath is extracted into dirPath. A failed extraction is only logged, so
     * parsing still runs with whatever was extracted. A null stream is passed on to
     * saveAvatarHead.
     */
    private fun unzipAvatarZips(avatarResult: CreateAvatarResult) {
        var files = Tools.getFilesInDirectory(dirPath)
        for (file in files) {
            if (file.name.endsWith(".zip")) { // 解压zip
                try {
                    ZipFileUtil.unzip(file, dirPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        saveAvatarHead(null, avatarResult)
    }

    private fun deleteAvatarZip() {
        var avatarZipPath = dirPath + "Avatar.zip"
        val avatarZip = File(avatarZipPath)
        if (avatarZip.exists()) avatarZip.delete()
    }

    /**
     * Parses the head under a newly generated UID and persists it on success.
     */
    fun saveAvatarHead(stream: InputStream?, avatarResult: CreateAvatarResult) {
        var headuid = BaseHeadManager.GetNewHeadUID()
        HeadSynUtil.parseHeadFromStream(this, stream, headuid, object : HeadSynUtil.DownLoadHeadListener {
            override fun onHeadDownLoaded(headInfoBean: HeadInfoBean) {
                val cheek = headInfoBean.attachmentMap["cheek"]
                var hairId = headInfoBean.attachmentMap["hair"]!!
                // Taken from the original hair id before any replacement, and later used for the
                // hair colour; "06312" gives "063". An id shorter than three characters throws
                // here.
                var type = hairId.substring(0, 3)
                if (!StringUtils.isEmpty(cheek)) {
                    // Cheek ids with these prefixes are replaced by the default cheek, and
                    // isNewDressing is cleared.
                    if (cheek!!.startsWith("016") || cheek.startsWith("041")) {
                        headInfoBean.attachmentMap.put("cheek", AgeManager.getDefaultCheek(headInfoBean))
                        headInfoBean.isNewDressing = false
                    }
                }
                // Hair ids starting with these prefixes are replaced by the default hair, then the
                // colour is updated using the original prefix.
                if (hairId.startsWith("05")
                        || hairId.startsWith("061")
                        || hairId.startsWith("063")
                        || hairId.startsWith("068")
                ) {
                    headInfoBean.attachmentMap.put("hair", AgeManager.getDefaultHair(headInfoBean))
                    AgeManager.updateHairColor(context, headInfoBean, type)
                }
                // Cleared before persisting, so a later failure in saving does not leave the
                // button blocked.
                syncing = false
                headInfoBean.deeplinkID = avatarResult.response!!.id
                headInfoBean.myShareIconPath = HttpsUtil.toHttpsUrl(avatarResult.response!!.iconPath)
                // Order matters: the head info is inserted first, then the icon is saved under the
                // same headUID, then the manager's pending-save check runs.
                HeadManagerUtil.insertHeadInfo(headInfoBean, true, null)
                HeadManager.getInstance().saveHeadIcon(headInfoBean.headUID, headBitmap)
                HeadManager.getInstance().checkNeedSaveHead()

                Print.d("sqc", " synHead : success")
                UIUtil.getInstance().dismissDialog()
                renderAndFinish()
            }

            override fun onError() {
                Print.d("sqc", "synHead  :onError ")
                onSyncFailed()
                // Removes partial extraction and the downloaded zip, so the next attempt starts
                // from an empty directory.
                Tools.deleteDirectory(dirPath)
                deleteAvatarZip()
            }

        });
    }

    private fun clearEmoticonCacheData() {
        ClearEmoticonData.clearEmoticonCache(this)
    }

    /**
     * Saves all head infos on the calling thread. The emoticon cache is then cleared on the render
     * thread, and the UI-side cleanup, toast, broadcast, unbind and finish follow on the UI
     * thread.
     */
    fun renderAndFinish() {
        UIUtil.getInstance().showLoading(this@HeadSynActivity, null)
        HeadManager.getInstance().saveHeadInfos()
        RenderThread.CreateInstance().onRT {
            clearEmoticonCacheData()
            this.runOnUiThread {
                Tools.deleteDirectory(dirPath)
                deleteAvatarZip()

                SystemBlackToast(this, getString(R.string.avatar_received_succesfully))
                UIUtil.getInstance().dismissDialog()
                sendBroadcast(Intent("ActionHeadChanged"))
                unbindZipService()

                finish()
            }
        }
    }


    /**
     * Resets syncing so the OK button can start a new attempt. The toast and the unbind are posted
     * to the UI thread.
     */
    fun onSyncFailed() {
        Print.d("sqc", "同步失败  : ")
        syncing = false
        UIUtil.getInstance().dismissDialog()
        this.runOnUiThread {
            SystemBlackToast(this, getString(R.string.avatar_publichead_comingsoon))
            unbindZipService()
        }
    }

    /**
     * Unbinds here too, in case the activity closes while a download is still bound.
     */
    override fun onDestroy() {
        unbindZipService()
        super.onDestroy()
    }

    /** Unbinds the zip download service, if bound, and forgets the connection. */
    private fun unbindZipService() {
        if (serviceConnection != null)
            unbindService(serviceConnection!!)
        // Nulling the field makes later calls no-ops, so a failure followed by onDestroy does not
        // unbind twice.
        serviceConnection = null
    }


}
