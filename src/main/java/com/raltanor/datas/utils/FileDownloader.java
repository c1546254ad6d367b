/*
 * Downloads one URL into a FileCacher through NetworkUtil.downloadFileStream and reports the
 * result to an OnFileDownloadListener. startDownload keeps the returned BaseRequestClient so that
 * cancel can stop it. For sync downloads it also arms a one-shot Timer that calls onDownloadSlow
 * after five seconds. The success callback, the failure callback and cancel each stop that timer,
 * so onDownloadSlow fires only if none of them ran first.
 */
package com.raltanor.datas.utils;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

public class FileDownloader {
    private FileCacher cacher;
    private BaseRequestClient requestClient;
    private Context context;
    private String url;
    private OnFileDownloadListener listener;
    private boolean isSync;
    private OkHttpClient okHttpClient;
    /**
     * Left at 0 by the constructors that take no timeout argument, and passed unchanged to
     * downloadFileStream.
     */
    private int timeout = 0;
    private static final long DOWNLOAD_SLOW_TIMEOUT = 5000l;
    /**
     * Null unless a sync download is waiting. It is set back to null whenever it is cancelled, so
     * later calls skip it.
     */
    private Timer slowTimer;
    /**
     * Protected, so a subclass can set it. Downloads of the same URL with different pixStr values
     * are cached under separate names.
     */
    protected String pixStr;
    public FileDownloader(Context context, String url,int timeout, FileCacher cacher, boolean isSync, OkHttpClient okHttpClient,OnFileDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.isSync = isSync;
        this.timeout = timeout;
        this.okHttpClient = okHttpClient;
    }
    public FileDownloader(Context context, String url,int timeout,String pixStr, FileCacher cacher, boolean isSync, OkHttpClient okHttpClient,OnFileDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.pixStr = pixStr;
        this.isSync = isSync;
        this.timeout = timeout;
        this.okHttpClient = okHttpClient;
    }
    public FileDownloader(Context context, String url, FileCacher cacher, boolean isSync, OkHttpClient okHttpClient,OnFileDownloadListener listener) {
        timeout = 0;
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.isSync = isSync;
        this.okHttpClient = okHttpClient;
    }
    public FileDownloader(Context context, String url,String pixStr,  FileCacher cacher, boolean isSync, OkHttpClient okHttpClient,OnFileDownloadListener listener) {
        timeout = 0;
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.pixStr = pixStr;
        this.isSync = isSync;
        this.okHttpClient = okHttpClient;
    }
    /**
     * Stops the slow timer and the request. It still calls onCanceled when startDownload was never
     * called and requestClient is null.
     */
    public void cancel(){
        if(slowTimer != null){
            slowTimer.cancel();
            slowTimer = null;
        }
        if(requestClient != null){
            requestClient.cancel();
        }
        if(listener != null){
            listener.onCanceled();
        }
    }
    /**
     * The save name is the cache key. Example: url "img/a.png" with pixStr "200x200" gives
     * "img/a.png.pix=200x200". With a null pixStr the URL itself is the key.
     */
    public String getSaveName(){
        if(pixStr == null){
            return url;
        }
        return String.format("%s.pix=%s",url,pixStr);
    }
    /**
     * Passes the empty string as the request tag.
     */
    public void startDownload() {
        startDownload("");
    }
    public void startDownload(Object tag) {
        // On failure downloaded receives a null filePath, which is how a listener tells failure
        // from success.
        requestClient = NetworkUtil.downloadFileStream(context, url, getSaveName(),timeout,isSync, cacher, okHttpClient,new BaseReqListener<String>() {
                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if(slowTimer != null){
                            slowTimer.cancel();
                            slowTimer = null;
                        }
                        if (listener != null) {
                            listener.downloaded(url, null);
                        }
                    }

                    @Override
                    public void onSuccess(String savename) {
                        // The base getFileInfo returns null, so metadata is only saved when a
                        // subclass overrides it. The cached path is filled in before saving.
                        FileInfo fileInfo = getFileInfo();
                        String filePath = cacher.getFilePathFromCache(savename);
                        if(fileInfo != null) {
                            fileInfo.filePath = filePath;
                            cacher.saveFileInfo(savename,fileInfo);
                        }
                        if(slowTimer != null){
                            slowTimer.cancel();
                            slowTimer = null;
                        }
                        if (listener != null) {
                            listener.downloaded(url, filePath);
                        }
                    }
                },tag);
        if(isSync){
            slowTimer = new Timer();
            try{
                // java.util.Timer runs this on its own background thread, not on the thread that
                // started the download.
                slowTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.onDownloadSlow();
                        }
                    }
                },DOWNLOAD_SLOW_TIMEOUT);
            }catch (Exception e){}

        }
    }

    public abstract static class OnFileDownloadListener {
        public abstract void downloaded(String url, String filePath);
        public void onDownloadSlow(){}
        public void onCanceled(){}
    }

    /**
     * A subclass overrides this to have a FileInfo, with its filePath set, saved under the save
     * name after a successful download.
     */
    public FileInfo getFileInfo(){
        return null;
    }
}
