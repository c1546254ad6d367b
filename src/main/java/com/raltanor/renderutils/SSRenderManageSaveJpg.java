/*
 * Renders an emoticon or comic through SSRender and reports cached file paths to a listener,
 * always keying results by the bean's file id. When no custom heads are given, render first checks
 * the emoticon cache for the finished file and its thumbnail and returns on a hit. Otherwise it
 * uses a local copy of the source file or downloads one on the async handler, then builds and
 * starts an SSRender through createBuilder. Output streams are saved to the cache and their paths
 * are posted to the listener. The cancelled flag and the render field link cancel to the
 * file-ready callback, so cancelling before the source is ready keeps any render from starting.
 */
package com.raltanor.renderutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.ssrenders.SSRender;
import com.raltanor.renders.ssrenders.listeners.SSOnGifRenderListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jcodec.common.StringUtils;
import com.raltanor.headportrait.R;

public class SSRenderManageSaveJpg {
    /**
     * Set by cancel and read in onFileReady, so a render cannot start after cancellation; nothing
     * in this class clears it, so a cancelled instance does not render again.
     */
    public boolean cancelled;
    /**
     * Last render built by this instance; cancel uses it to stop work already in progress.
     */
    public SSRender render;
    public static ArrayList<Map<String, Object>> renderHistory = new ArrayList<>();

    protected SSRenderManageSaveJpg() {
    }

    /**
     * Gets the RenderManager registered under CACHE_SURFACE_ID, creating it when absent, so every
     * render here shares one. With null headInfoBeans the heads come from
     * HeadGenderFixUtil.getHeadsByGenders for the gender, requesting as many as HeadManager
     * currently holds; a non-null list is passed through unchanged. The resulting builder still
     * needs its options and listener before build.
     */
    private SSRender.Builder createBuilder(Context context, @NonNull String filePath, String gender, ArrayList<HeadInfoBean> headInfoBeans, String colorValue) {
        RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (renderManager == null) {
            renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.clientProvider);
        }
        List<HeadInfoBean> headInfos;
        HeadManager headManager = HeadManager.getInstance();
        if (headInfoBeans == null) {
            int headCount = headManager.getHeadInfos().size();
            headInfos = HeadGenderFixUtil.instance.getHeadsByGenders(gender, headCount, 0);
        } else {
            headInfos = headInfoBeans;
        }
        return new SSRender.Builder(renderManager, headManager, headInfos, filePath, colorValue);
    }

    /**
     * The flag goes first so a source file that arrives later is ignored, then any running render
     * is stopped.
     */
    public void cancel() {
        cancelled = true;
        if (render != null) {
            render.cancel();
        }
    }

    /**
     * The output name is built from the file id plus size, transparency, format, logo and
     * background flags, so each combination is cached separately. Thumbnails are keyed by the file
     * id alone.
     */
    public void render(final Context context, final SSRenderBean bean, final boolean fullSize, final boolean transparent, final boolean withLogo,
                       final boolean webP,final boolean hasBG, final SSRenderManageListener listener, final ArrayList<HeadInfoBean> headInfos) {
        final String fileID = bean.getFileId();
        final String finalName = SSRenderCachPathUtil.INSTANCE.buildCachePath(fileID, fullSize, transparent, webP, withLogo,hasBG);
        Print.d("sqc", "SSRenderManage  render: finalName is " + finalName);
        final String thumName = SSRenderCachPathUtil.INSTANCE.getThumbnailName(fileID);
        // The finished-file cache is read only when the default heads are used; custom heads
        // always lead to a fresh render.
        if (headInfos == null) {
            FileCacher fileCacher = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);
            String cachedThumbPath = null;
            String cachedFilePath = null;
            // A missing cacher means both lookups stay null and the method goes on to render.
            if (fileCacher != null) {
                cachedThumbPath = fileCacher.getFilePathFromCache(thumName);
            }
            // The thumbnail is reported even when the full file still has to be rendered, so
            // onThumOK can fire again from onSuccessThum.
            if (cachedThumbPath != null && listener != null) {
                listener.onThumOK(cachedThumbPath);
            }

            if (fileCacher != null) {
                cachedFilePath = fileCacher.getFilePathFromCache(finalName);
            }
            // A cached file is returned only once the application reports isReady; before that the
            // same request renders anew.
            if (cachedFilePath != null && CrashApplicationLike.getInstance().isReady) {
                if (listener != null) {
                    Print.d("sqc", "SSRenderManage  render: cachedFilePath has value");
                    listener.onSuccess(cachedFilePath);
                }
                return;
            }

        }
        Print.d("sqc", "SSRenderManage  render: cachedFilePath has no value,need render");
        // cachePath identifies the source material, not the output name; the local lookup, the
        // downloader's cacher and the download call all use it.
        final String cachePath = SSRenderCachPathUtil.INSTANCE.appendShapeSuffix(fileID, fullSize);

        RenderFileResOKListener listener1 = new RenderFileResOKListener() {
            @Override
            public void onFileReady(FileInfo info) {
                // cancel runs again so a render stored earlier, if any, is stopped too.
                if (cancelled) {
                    cancel();
                    return;
                }
                // The output cacher is looked up again here because this callback may run on the
                // downloader's thread.
                final FileCacher fileCacher = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

                Bitmap bitmap = null;
                // No logo when transparent or withLogo is false. Type 1 uses the comic logo; a gif
                // uses that logo scaled by 0.8 on each side, so a 200x100 image becomes 160x80;
                // other beans use the watermark.
                if (withLogo && !transparent) {
                    if (bean.getType() == 1) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), com.raltanor.headportrait.R.drawable.render_logo_comic);
                    } else {
                        if(bean.isGif()){
                            Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), com.raltanor.headportrait.R.drawable.render_logo_comic);
                            Matrix matrix = new Matrix();
                            matrix.postScale(0.8f, 0.8f); //长和宽放大缩小的比例
                            bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
                        }else {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo_v226);
                        }
                    }
                }

                int comicwidth = 0;
                // A comic width is set only for full-size type 1 output: 800 when the comic style
                // is 1, 496 for any other style; all other cases pass 0.
                if (bean.getType() == 1 && fullSize) {
                    if (bean.getComicStyle() == 1) {
                        comicwidth = 800;
                    } else {
                        comicwidth = 496;
                    }
                }

                // Builder options mirror the render arguments, and setColor receives
                // DataUtil.isColor of the bean's colour string rather than the string itself.
                SSRender.Builder builder = createBuilder(context, info.filePath, bean.getGender(), headInfos, bean.getColorString())
                        .setBuiltIn(info.isBuildin)
                        .setColor(DataUtil.isColor(bean.getColorString()))
                        .setTransparent(transparent)
                        .setWebP(webP)
                        .setLogoBitmap(bitmap)
                        .setComicWith(comicwidth)
                        .setHasBG(hasBG)
                        .setRenderListener(new SSOnGifRenderListener() {
                            @Override
                            public void onSuccess(final InputStream fileStream) {
                                // The stream is saved under finalName (with "_heads" for custom heads, so the
                                // default render stays cached) and its path read back. A
                                // null path turns into onFail, so onSuccess always carries a
                                // cached path.
                                String path = headInfos == null ? finalName : finalName + "_heads";
                                Print.d("sqc", "SSRenderManage  onSuccess: render over ,cache path is " + path);
                                fileCacher.saveIS(fileStream, path);
                                final String filePath = fileCacher.getFilePathFromCache(path);
                                if (filePath == null) {
                                    onFail();
                                    return;
                                }
                                if (listener != null)
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(filePath);
                                        }
                                    });
                            }

                            @Override
                            public void onSuccessThum(final InputStream fileStream) {
                                // Thumbnails share thumName whatever heads were used, so a
                                // custom-head render overwrites the default thumbnail entry.
                                String path = thumName + "";
                                fileCacher.saveIS(fileStream, path);
                                final String filePath = fileCacher.getFilePathFromCache(path);
                                if (filePath == null) {
                                    onFail();
                                    return;

                                }
                                if (listener != null)
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onThumOK(filePath);
                                        }
                                    });
                            }

                            // Both save paths route a missing file here, and this is also the
                            // callback SSRender itself may invoke, so the listener sees one onFail
                            // path.
                            @Override
                            public void onFail() {
                                if (listener != null) {
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onFail();
                                        }
                                    });
                                }
                            }
                        });
                SSRender render;
                // Type 1 always goes through rendComic, even when the bean is a gif; every other
                // type uses rendGif.
                if (bean.getType() == 1) {
                    render = builder.build();
                    render.rendComic();

                } else {
                    render = builder.build();
                    render.rendGif();
                }
                // Saved after the render starts, so cancel can reach it from then on.
                SSRenderManageSaveJpg.this.render = render;
            }
        };
        // A source file already available locally is rendered straight away on the calling thread.
        FileInfo infoBack = DataManager.Inst(context).getFileInfoById(context, "emoticon/", cachePath, false, false);
        if (infoBack != null && infoBack.filePath != null) {
            listener1.onFileReady(infoBack);
        } else {
            final String downLoadUrl;
            // The URL is chosen from StringUtils.isEmpty on the gif id, not from isGif(). The source
            // cache path is still built from the file id.
            if (!StringUtils.isEmpty(bean.getGifId())) {
                downLoadUrl = fullSize ? bean.getGifFullUrl() : bean.getGifThumbUrl();
            } else {
                downLoadUrl = fullSize ? bean.getFullUrl() : bean.getThumbUrl();
            }
            // The download and its setup run on the async handler, keeping network work off the
            // caller's thread.
            MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The downloader stores into the cacher DataManager gives for cachePath, under
                    // cachePath with the _02 suffix.
                    final FileCacher fileCacher = DataManager.Inst(context).getFileCacherById(context, "emoticon/", cachePath, false, false);
                    final String fileID = cachePath + "_02";
                    // The same RenderManager lookup as in createBuilder, here done to reach its
                    // client provider's OkHttpClient for the download.
                    RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
                    if (renderManager == null) {
                        renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.clientProvider);
                    }
                    DataFileDownloader downloader = new DataFileDownloader(context, downLoadUrl, fileID, 0, fileCacher, true, 30000, renderManager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDownloadSlow() {

                        }

                        @Override
                        public void downloaded(String id, String outFilePath) {
                            // A non-null path becomes a non-built-in FileInfo and goes to
                            // onFileReady, which renders on the downloader's callback thread.
                            if (outFilePath != null) {
                                FileInfo info = new FileInfo();
                                info.filePath = outFilePath;
                                info.isBuildin = false;
                                listener1.onFileReady(info);
                            } else {
                                // Download failure posts onFail to the main handler.
                                if (listener != null) {
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onFail();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // The download is started with cachePath as its identifier.
                    downloader.startDownload(cachePath);
                }
            });
        }

    }

    public interface RenderFileResOKListener {
        void onFileReady(FileInfo info);
    }


    /**
     * Callbacks arrive on the caller's thread for cache hits and on the main thread for render
     * results and download failures.
     */
    public interface SSRenderManageListener {
        void onThumOK(String thumbFilePath);

        void onSuccess(String filePath);

        void onFail();
    }
}
