/*
 * Fetches a shared avatar by its share id and imports it locally through three chained
 * asynchronous steps. The steps are the share record from SSDataProvider, the avatar data file,
 * which HeadSynUtil parses into a HeadInfoBean under the given headUID, and then the icon image.
 * Both downloads go through BaseFileDownloadFactory with the app OkHttpClient, after their URLs
 * are rewritten by HttpsUtil.toHttpsUrl. When type is 0 the head is stored through HeadManagerUtil
 * and HeadManager; any other type stores it through HeadManagerContacts. The downloading flag
 * lives in this singleton, and every path that notifies the listener clears it afterwards, so a
 * new request is accepted only after the previous chain has reported onSuccess or onFail.
 */
package com.raltanor.headportrait.aa_avator_sync

import android.content.Context
import android.graphics.BitmapFactory
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.networks.BaseFileDownloadFactory
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.local.HeadInfoBean
import java.io.InputStream

object HeadSynManage {

    // only one download runs at a time
    private var downloading = false

    /**
     * Public, so code outside this object can also set or clear the guard that
     * downloadHeadByShareId checks; each callback in the chain calls it with false right after
     * notifying the listener.
     */
    fun setDownloading(downloading: Boolean) {
        this.downloading = downloading
    }

    /**
     * context is used for the share request, both downloads and the parse; headUID is handed to
     * the parser; type selects which manager stores the result.
     */
    fun downloadHeadByShareId(context: Context, shareId: String, listener: HeadSynManageListener, headUID: String , type:Int) {
        // A call made while a chain is running returns silently, so its listener receives neither
        // onSuccess nor onFail.
        if (downloading) {
            return
        }
        downloading = true
        // shareId is converted with toInt, so it must be a decimal integer string.
        SSDataProvider.getSharedAvatar(
            context,
            shareId.toInt(),
            object : SSDataProvider.OnCreateShareAvatarListener {
                override fun onFail(types: ServerErrorTypes?) {
                    listener.onFail()
                    setDownloading(false)
                }

                override fun onSuccess(result: CreateAvatarResult?) {
                    // A null share record counts as failure and goes to the else branch at the
                    // end.
                    if (result != null) {
                        // The converted URL is written back into the response, so the url() call
                        // below and any later reader of avatarDataPath see the same value.
                        result.response!!.avatarDataPath = HttpsUtil.toHttpsUrl(result.response!!.avatarDataPath)
                        // isSync(false) makes the download asynchronous, so the result only
                        // arrives through the listener below.
                        BaseFileDownloadFactory
                            .Build(context, CrashApplicationLike.getOkHttpClient())
                            .url(result.response!!.avatarDataPath)
                            .isSync(false)
                            .listener(object : BaseReqListener<InputStream>() {
                                override fun onFail(types: ServerErrorTypes?) {
                                    listener.onFail()
                                    setDownloading(false)
                                }

                                override fun onSuccess(stream: InputStream?) {
                                    // The raw avatar data stream is turned into a HeadInfoBean
                                    // tagged with the caller's headUID; the icon is fetched only
                                    // after this parse succeeds.
                                    HeadSynUtil.parseHeadFromStream(
                                        context,
                                        stream!!,
                                        headUID,
                                        object : HeadSynUtil.DownLoadHeadListener {
                                            override fun onError() {
                                                listener.onFail()
                                                setDownloading(false)
                                            }

                                            override fun onHeadDownLoaded(headInfoBean: HeadInfoBean) {
                                                //下载icon
                                                result.response!!.iconPath =
                                                    HttpsUtil.toHttpsUrl(result.response!!.iconPath)
                                                BaseFileDownloadFactory
                                                    .Build(
                                                        context,
                                                        CrashApplicationLike.getOkHttpClient()
                                                    )
                                                    .url(result.response!!.iconPath)
                                                    .isSync(false)
                                                    .listener(object :
                                                        BaseReqListener<InputStream>() {
                                                        override fun onFail(types: ServerErrorTypes?) {
                                                            listener.onFail()
                                                            setDownloading(false)
                                                        }

                                                        // result1 is the icon stream, while result still
                                                        // refers to the share record. Both deeplinkID and
                                                        // mAvatarId take the record's id, and
                                                        // myShareIconPath takes the https icon URL set
                                                        // above.
                                                        override fun onSuccess(result1: InputStream?) {
                                                            headInfoBean.headBelong = 1
                                                            headInfoBean.deeplinkID =
                                                                result.response!!.id
                                                            headInfoBean.myShareIconPath =
                                                                result.response!!.iconPath
                                                            headInfoBean.mAvatarId =
                                                                result.response!!.id
                                                            // For type 0 the bean is inserted through
                                                            // HeadManagerUtil first, and only then is its icon
                                                            // saved under the same headUID and checkNeedSaveHead
                                                            // called.
                                                            if (type == 0) {
                                                                HeadManagerUtil.insertHeadInfo(
                                                                    headInfoBean,
                                                                    true,
                                                                    null
                                                                )
                                                                HeadManager.getInstance()
                                                                    .saveHeadIcon(
                                                                        headInfoBean.headUID,
                                                                        BitmapFactory.decodeStream(
                                                                            result1!!
                                                                        )
                                                                    )
                                                                HeadManager.getInstance()
                                                                    .checkNeedSaveHead()
                                                            } else {
                                                                // This overrides the headBelong of 1 set above, and
                                                                // the bean is put at index 0 so it comes first in
                                                                // the contacts head list.
                                                                headInfoBean.headBelong = 2
                                                                HeadManagerContacts.getInstance()
                                                                    .headInfos
                                                                    .add(0, headInfoBean)
                                                                HeadManagerContacts
                                                                    .getInstance()
                                                                    .saveHeadIcon(
                                                                        headInfoBean.headUID,
                                                                        BitmapFactory.decodeStream(
                                                                            result1!!
                                                                        )
                                                                    )
                                                                HeadManagerContacts
                                                                    .getInstance()
                                                                    .checkNeedSaveHead()
                                                            }
                                                            // The listener receives the same bean instance that
                                                            // was just stored.
                                                            listener.onSuccess(headInfoBean)
                                                            setDownloading(false)
                                                        }

                                                    })
                                                    .download()
                                            }

                                        }
                                    )
                                }
                            })
                            .download()
                    } else {
                        listener.onFail()
                        setDownloading(false)
                    }

                }

            }
        )
    }

}
