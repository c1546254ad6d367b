/*
 * Uploads local files to Amazon S3 through TransferUtility, one AwsOne per file, and reports
 * progress and results through AwsListener. Each upload is stored under a "temporary/" prefix. On
 * completion it yields a "bucket:key" string and a URL built from SSConstantsInfo's prefix.
 * uploadFiles starts one upload per key and collects the results by index. It sends onAllSuccess
 * once every upload has succeeded, or onError once on the first failure. buildObjectKey builds
 * keys from the platform name, a caller-given segment, a random UUID and an optional suffix.
 */
package com.raltanor.headportrait.aa_awsutils

import android.content.Context
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectMetadata
import com.raltanor.headportrait.aadbs.joinPath
import com.raltanor.headportrait.aanewrequest.SSConstantsInfo
import com.raltanor.utils.Print
import java.io.File
import java.util.UUID

object AWSUtil {

    /**
     * AwsOne calls onSuccess, onError and onUploadPercent; onAllSuccess is only called by
     * uploadFiles's aggregating listener.
     */
    interface AwsListener {
        fun onSuccess(awsPath: String, temPath4use: String)
        fun onError()
        fun onUploadPercent(percent: Float, awsOne: AwsOne)
        fun onAllSuccess(awsPaths: ArrayList<String>, temPath4uses: ArrayList<String>)
    }

    /**
     * For useForm "avatar" and type4name ".png", the code joins "Android" with "avatar", joins
     * that with a fresh UUID, then appends ".png" directly with no separator.
     */
    fun buildObjectKey(useForm: String, type4name: String?): String {
        var temAwsPath = joinPath(getPlatform(), useForm)
        temAwsPath = joinPath(temAwsPath, generateUuid())
        if (type4name != null)
            temAwsPath += type4name
        return temAwsPath
    }

    /**
     * One upload; getTransferId and cancel only act on something once startUpload has created the
     * observer.
     */
    class AwsOne(
        private val context: Context,
        private val keyName: String, //Key
        private val srcFilePath: String,//文件路径
        val listener: AwsListener?
    ) {
        private var transferUtility: TransferUtility? = null
        var transferObserver: TransferObserver? = null
            private set
        /**
         * Must be set before startUpload, which passes it to upload.
         */
        var metadata: ObjectMetadata = ObjectMetadata()
        fun getTransferId(): Int {
            // -1 until startUpload has created an observer.
            return transferObserver?.`id` ?: -1
        }

        fun cancel() {
            if (transferObserver != null && transferUtility != null)
                transferUtility!!.cancel(transferObserver!!.`id`)
        }

        fun startUpload() {
            // A new TransferUtility is built on each call, so calling startUpload twice replaces
            // the observer and cancel then only reaches the latest transfer.
            transferUtility =
                TransferUtility.builder()
                    .context(context)
                    .awsConfiguration(AWSMobileClient.getInstance().configuration)
                    .s3Client(AmazonS3Client(AWSMobileClient.getInstance()))
                    .build()
            // The stored key is "temporary/" plus keyName, so it differs from the key the caller
            // passed.
            transferObserver =
                transferUtility?.upload(
                    "temporary/" + keyName,
                    File(srcFilePath),
                    metadata
                )
            transferObserver?.setTransferListener(object : TransferListener {
                override fun onProgressChanged(
                    id: Int,
                    bytesCurrent: Long,
                    bytesTotal: Long
                ) {
                    Print.d(
                        "aws", "onProgressChanged:" + bytesCurrent + ":" + bytesTotal
                    )
                    // Reported as a fraction, e.g. 512 of 2048 bytes gives 0.25; if bytesTotal is
                    // 0 the float division yields NaN rather than throwing.
                    listener?.onUploadPercent(
                        bytesCurrent.toFloat() / bytesTotal,
                        this@AwsOne
                    )
                }

                override fun onStateChanged(id: Int, state: TransferState?) {
                    Print.d("aws", "onStateChanged")
                    if (state == TransferState.COMPLETED) {
                        Print.d("aws", "completed")
                        if (listener != null) {
                            // Reported as awsPath in the form bucket:key, where the key includes
                            // the "temporary/" prefix.
                            val temTransferObserverBucket: String =
                                transferObserver?.bucket.toString() + ":" + transferObserver?.key
                            val temTem4Use =
                                SSConstantsInfo.getFileUrlPrefix() + transferObserver?.key
                            listener.onSuccess(
                                temTransferObserverBucket,//temPath4Aws
                                temTem4Use
                            )
                        }
                    } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                        if (listener != null) {
                            listener.onError()
                        }
                        Print.d("aws", "error")
                    }
                }

                override fun onError(id: Int, ex: Exception?) {
                    Print.d("aws", "onError：$ex")
                    if (listener != null) {
                        listener.onError()
                    }
                }
            })
        }
    }


    fun uploadFiles(
        context: Context,
        keyNames: ArrayList<String>, //Key
        srcFilePaths: ArrayList<String>,//文件路径
        metadata: ArrayList<ObjectMetadata>?,
        listener: AwsListener?
    ) {
        // Both lists are pre-filled with empty strings so each result can be written at its own
        // index, whatever order the uploads finish in.
        val temPath4Aws = java.util.ArrayList<String>()
        val temPath4Use = java.util.ArrayList<String>()
        // Count of uploads not yet succeeded; only onSuccess lowers it, so a failed upload keeps
        // it above zero and onAllSuccess is never sent.
        var temNum = keyNames.size
        val temNum1 = srcFilePaths.size
        // A size mismatch reports onError before any upload starts.
        if (temNum != temNum1) {
            listener?.onError()
            return
        }
        for (i in 0 until temNum) {
            temPath4Aws.add("")
            temPath4Use.add("")
        }

        var isError = false
        for ((index, name) in keyNames.withIndex()) {
            createAwsOne(
                context,//context
                name,//keyname
                srcFilePaths[index],//filePath
                metadata?.get(index),
                object : AwsListener {
                    override fun onSuccess(awsPath: String, temPath4use: String) {
                        temPath4Aws[index] = awsPath
                        temPath4Use[index] = temPath4use
                        temNum--
                        if (temNum == 0) {
                            listener?.onAllSuccess(temPath4Aws, temPath4Use)
                        }
                    }

                    // After any failure, each upload that still reports progress cancels itself.
                    override fun onUploadPercent(percent: Float, awsOne: AwsOne) {
                        listener?.onUploadPercent(percent, awsOne)
                        // isError is shared by all per-file listeners; an upload is only cancelled
                        // on its next progress callback after a failure, not at the moment of the
                        // failure.
                        if (isError) {
                            awsOne.cancel()
                        }
                    }

                    override fun onAllSuccess(
                        awsPaths: ArrayList<String>,
                        temPath4uses: ArrayList<String>
                    ) {

                    }

                    // Records the failure and notifies the caller once, on the first failure.
                    override fun onError() {
                        if (!isError) {
                            isError = true
                            listener?.onError()
                        }
                    }
                })
        }
    }

    /**
     * 创建一个aws上传的工具类
     * @srcFilePath 实际路径
     * @keyName key值 文件服务器存储的key
     */
    private fun createAwsOne(
        context: Context,
        keyName: String,
        srcFilePath: String,
        metadata: ObjectMetadata?,
        listener: AwsListener?
    ): AwsOne {
        // Default metadata is kept when none is given; the upload starts at once, so the metadata
        // is in place before startUpload.
        val awsOne = AwsOne(context, keyName, srcFilePath, listener)
        metadata?.let {
            awsOne.metadata = metadata
        }
        awsOne.startUpload()
        return awsOne
    }

    private fun getPlatform(): String = "Android"

     /**
      * Returns a random version 4 UUID as a 36-character hyphenated string, so each object key is
      * distinct.
      */
     fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }
}
