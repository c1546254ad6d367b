/*
 * Turns an emoticon resource into an animated GIF shown in a Fresco view. It finds or downloads
 * the animation source, renders it on the shared render thread, and caches both the GIF and a PNG
 * thumbnail. The Builder fills the fields and tags the view with the new instance. renderGif then
 * chooses a route: cached files on the main thread, a local file from the data manager, a download
 * by source path, or a lookup through the resource list or the material bean. Successful lookups
 * end in addGifViewToRender, which posts the view update and success callback to the main thread.
 * The volatile isCancel flag, set by cancel, is checked at each stage.
 */
package com.raltanor.renders.gifs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.gifs.listeners.OnRenderFail;
import com.raltanor.renders.gifs.listeners.OnRenderSuccess;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.gif.GifAnimUtil.GifPlayAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GifRender {

    /**
     * Clear colour for plain GIF frames and for the thumbnail bitmap. It differs from the white
     * variant only in its last component.
     */
    public final static float[] SHARE_GIF_VIEW_BG_COLOR = new float[]{1f, 1f, 1f, 0f};

    /**
     * Used only when the watermarked GIF is encoded.
     */
    public final static float[] SHARE_GIF_VIEW_WHITE_BG_COLOR = new float[]{1f, 1f, 1f, 1f};
    /**
     * Suffix that makes small-render keys, e.g. resource "123" becomes "123s". The render job
     * appends the same letter as a literal, so both must stay equal or cache keys stop matching.
     */
    private static final String small_gif_pix = "s";
    /**
     * The render job compares fromType with this value. Only this type, on a large render that is
     * not cropped, gets the watermark.
     */
    public static final String fromTypeAIMEE = "aimee";
    public static final String fromTypeTelrevan = "android";
    private RenderManager renderManager;
    private BaseHeadManager headManager;
    private BaseDataManager dataManager;
    private FileCacher cacher;
    private HeadInfoBean headInfoBean;
    private Context context;
    private SimpleDraweeView gifView;
    /**
     * Selects the small variant. It adds the suffix to cache keys, downloads from the 100 source
     * path and uses the "/100_" download key. The Builder defaults it to true.
     */
    private boolean isSmall;
    /**
     * When true, every result is shown as a static bitmap passed through imageCrop rather than as
     * an animated Fresco controller.
     */
    private boolean isLittleSpeak;
    /**
     * Optional. It supplies the version used in cache keys, the line and background tint colours,
     * and the fallback resource id.
     */
    private MaterialBean eBean;
    private String resourceID;
    private GifPlayAsyncTask gifPlayer;
    private OnRenderFail onRenderFail;
    private OnRenderSuccess onRenderSuccess;
    /**
     * Written by cancel and read by the render thread, hence volatile. Nothing resets it, so a
     * cancelled instance cannot render again.
     */
    private volatile boolean isCancel = false;
    /**
     * Handle to the job queued on the render thread, kept so cancel can remove it before it runs.
     */
    private Runnable renderRunalbe;
    private String fromType;

    /**
     * Collects settings for one render. isSmall defaults to true and isLittleSpeak to false; the
     * other values stay null until set.
     */
    public static class Builder {
        private RenderManager renderManager;
        private BaseHeadManager headManager;
        private BaseDataManager dataManager;
        private HeadInfoBean headInfoBean;
        private Context context;
        private SimpleDraweeView gifView;
        private boolean isSmall = true;
        private boolean isLittleSpeak = false;
        private MaterialBean eBean;
        private String resourceID;
        private OnRenderFail onRenderFail;
        private OnRenderSuccess onRenderSuccess;
        private FileCacher cacher;
        private String fromType;


        /**
         * fromType should be non-null, because the render job calls equals on it.
         */
        public Builder(String fromType, RenderManager renderManager, BaseHeadManager headManager, BaseDataManager dataManager) {
            this.renderManager = renderManager;
            this.headManager = headManager;
            this.dataManager = dataManager;
            this.fromType = fromType;
        }

        public Builder setOnRenderFail(OnRenderFail listener) {
            this.onRenderFail = listener;
            return this;
        }

        public Builder setOnRenderSuccess(OnRenderSuccess listener) {
            this.onRenderSuccess = listener;
            return this;
        }

        /**
         * Copies every setting, then derives the context and resource id from fallbacks. A view
         * set here ends up tagged with the new instance.
         */
        public GifRender build() {
            GifRender gifRender = new GifRender();
            gifRender.onRenderSuccess = this.onRenderSuccess;
            gifRender.onRenderFail = this.onRenderFail;
            gifRender.renderManager = this.renderManager;
            gifRender.headManager = this.headManager;
            gifRender.dataManager = this.dataManager;
            gifRender.cacher = this.cacher;
            gifRender.headInfoBean = this.headInfoBean;
            gifRender.gifView = this.gifView;
            gifRender.eBean = this.eBean;
            gifRender.isSmall = this.isSmall;
            gifRender.isLittleSpeak = this.isLittleSpeak;
            gifRender.fromType = this.fromType;

            // An explicitly set context wins. Otherwise the view's context is used, and with
            // neither set renderGif fails at once.
            if (context == null && gifView != null) {
                gifRender.context = this.gifView.getContext();
            } else {
                gifRender.context = this.context;
            }

            // An explicit resource id takes precedence over the bean's resID.
            if (resourceID == null && eBean != null) {
                gifRender.resourceID = eBean.resID;
            } else {
                gifRender.resourceID = resourceID;
            }

            // Stores the instance on the view under MC_GIF_RENDER_TAG so code holding only the
            // view can reach it. A later build for the same view replaces the tag.
            if (gifView != null) {
                gifView.setTag(R.id.MC_GIF_RENDER_TAG, gifRender);
            }

            return gifRender;
        }


        /**
         * This overload sets the target view, exactly as setGifView does.
         */
        public Builder setHeadInfo(SimpleDraweeView gifView) {
            this.gifView = gifView;
            return this;
        }

        public Builder setHeadInfo(HeadInfoBean headInfoBean) {
            this.headInfoBean = headInfoBean;
            return this;
        }

        public Builder setBean(MaterialBean eBean) {
            this.eBean = eBean;
            return this;
        }

        public Builder setResourceID(String rid) {
            this.resourceID = rid;
            return this;
        }

        /**
         * Sets isSmall.
         */
        public Builder isSmaill(boolean isSmaill) {
            this.isSmall = isSmaill;
            return this;
        }

        public Builder isLittleSpeak(boolean isLittleSpeak) {
            this.isLittleSpeak = isLittleSpeak;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Without a cacher nothing is cached, setInitGif always returns false, and uncached
         * renders go through a temporary file.
         */
        public Builder setCacher(FileCacher cacher) {
            this.cacher = cacher;
            return this;
        }

        public Builder setGifView(SimpleDraweeView gifView) {
            this.gifView = gifView;
            return this;
        }

    }

    /**
     * Thumbnail cache key, e.g. ("123s", 2) gives "123s_2_thum". Locale.US keeps the digits ASCII.
     */
    private static String GetThumFileName(String ResID, int version) {
        return String.format(Locale.US, "%s_%d_thum", ResID, version);
    }

    /**
     * 渲染gif
     */
    public void renderGif() {
        // All four are dereferenced further on. With any of them missing, the fail callback fires
        // instead of a later exception.
        if (this.renderManager == null || this.headManager == null || this.dataManager == null || context == null) {
            callFail();
            return;
        }

        // A cancelled render returns without calling either callback.
        if (isCancel) {
            return;
        }
        // This suffixed id drives the cache and local-file lookups. The resource-list request
        // below uses the plain resourceID.
        String gifreourceid = resourceID;
        if (isSmall) {
            // 小图渲染
            gifreourceid += small_gif_pix;
        }

        // The quick route touches the view, so it runs only on the main thread. If the full GIF is
        // cached, success is reported synchronously with no render job.
        if (MCThreadManager.isMainThread() && gifView != null) {
            if (setInitGif(gifreourceid)) {
                if (onRenderSuccess != null) {
                    onRenderSuccess.onRenderSuccess();
                }
                return;
            }
        }

        // isBuildin from the file info later tells changeAnim to load the path as an asset instead
        // of an absolute file.
        FileInfo info = dataManager.getFileInfoById(context, "emoticon/", gifreourceid, false, false);
        if (info != null && null != info.filePath) {
            addGifViewToRender(renderManager, cacher, headManager, headInfoBean, gifView, info.filePath, info.isBuildin, isSmall, isLittleSpeak, eBean);
        } else {
            // With no bean, small renders download from the 100 source path at version 0. Large
            // ones first ask for resource info to learn the source path and version.
            if (null == eBean) {
                if (isSmall) {
                    final String materialBlackPath = dataManager.emoticon100SourcePath(gifreourceid);
                    // The download is started from the async handler, off the calling thread.
                    MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            doGetFileAndRender(materialBlackPath, 0);
                        }
                    });
                } else {
                    List<String> reidlist = new ArrayList<>();
                    reidlist.add(resourceID);
                    dataManager.getResourceInfos(context, reidlist, new OnGetResourceInfosListener() {
                        @Override
                        public void OnSuccess(final List<ResourceLst> data) {
                            // Only the first entry is used. An empty list is reported as failure.
                            if (data.isEmpty()) {
                                if (onRenderFail != null) {
                                    onRenderFail.onRenderFaild();
                                }
                            } else {
                                final ResourceLst res = data.get(0);
                                // BlackSourcePath is turned into a full path before the download.
                                final String sourcePath = dataManager.realDataPath(res.BlackSourcePath);
                                MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        doGetFileAndRender(sourcePath, res.Version);
                                    }
                                });
                            }
                        }

                        @Override
                        public void OnFaild(ServerErrorTypes errorTypes) {
                            callFail();
                        }
                    });
                }

            } else {
                // 去下载资源文件
                dataManager.getDataPathByIdEmoticon(context, eBean, false, false, false, isSmall, new OnGetDataPathListener() {
                    // The bean's path is treated as an absolute file, so isBuiltIn is false.
                    @Override
                    public void OnSuccess(String path) {
                        // 拿到资源地址
                        addGifViewToRender(renderManager, cacher, headManager, headInfoBean, gifView, path, false, isSmall, isLittleSpeak, eBean);
                    }

                    @Override
                    public void OnFaild() {
                        callFail();
                    }

                    // Slow downloads are ignored, and the render simply waits.
                    @Override
                    public void onDownloadSlow() {

                    }
                });
            }
        }
    }

    /*
     * 缩略图如果有
     * 缩略图显示那个
     */

    private boolean setInitGif(String gifresource) {
        // The version must match the one addGifViewToRender uses when caching, or these keys never
        // hit. Both read the bean's version and fall back to 0.
        int version = 0;

        if (eBean != null) {
            version = eBean.version;
        }

        String GetThumFileName = GetThumFileName(gifresource, version);
        String filelife = null;
        if (cacher != null) {
            filelife = cacher.getFilePathFromCache(GetThumFileName);
        }

        boolean isSetFrom = false;
        // The thumbnail serves as a placeholder. Without one the view is cleared, so content left
        // from an earlier render does not linger.
        if (filelife != null) {
            Bitmap defaultBitmap = BitmapFactory.decodeFile(filelife);
            if (isLittleSpeak) {
                defaultBitmap = imageCrop(defaultBitmap);
            }
            gifView.setImageBitmap(defaultBitmap);
            isSetFrom = true;
        }
        if (!isSetFrom) {
            gifView.setImageBitmap(null);
        }
        // Same key the render job caches the GIF under, e.g. "123s_2".
        String genRID = gifresource + "_" + version;
        String filelife2 = null;

        if (cacher != null) {
            filelife2 = cacher.getFilePathFromCache(genRID);
        }

        // Returns true only when the full GIF is cached. A thumbnail alone returns false, so
        // renderGif continues to load or render the GIF.
        if (filelife2 != null) {
            if (isLittleSpeak) {
                Bitmap defaultBitmap2 = BitmapFactory.decodeFile(filelife2);
                defaultBitmap2 = imageCrop(defaultBitmap2);
                gifView.setImageBitmap(defaultBitmap2);
            } else {
                Uri fileUri = Uri.parse("file://" + filelife2);
                // Evicting first makes Fresco reread the file, since a later render may have
                // rewritten the same path.
                Fresco.getImagePipeline().evictFromCache(fileUri);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setOldController(gifView.getController())
                        .setUri("file://" + filelife2)
                        .build();
                gifView.setController(controller);
            }
            return true;
        }
        return false;
    }


    /**
     * 先去缓存中拿，拿不到再去下载
     *
     * @param path
     */
    private void doGetFileAndRender(String path, int version) {
        // With a base cacher, the download uses the resource-specific cacher from getCacherByRID,
        // passed the base cacher's clientProvider. The rendered output still goes to this.cacher.
        FileCacher cacher = this.cacher;
        if (this.cacher != null) {
            cacher = DataUtil.getCacherByRID(resourceID, false, context, this.cacher.clientProvider());
        }
        // Download key, e.g. "123_c" for a colour resource and "123_b" otherwise; small renders
        // use "123/100_c".
        String pathkey = resourceID + "_" + (DataUtil.isColor(resourceID) ? "c" : "b");
        if (isSmall) {
            pathkey = resourceID + "/100_" + (DataUtil.isColor(resourceID) ? "c" : "b");
        }
        new DataFileDownloader(
                context, path, pathkey, version, cacher, true, 30000,
                renderManager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
            @Override
            public void downloaded(String key, String path) {
                // A null path means the download failed.
                if (path == null) {
                    callFail();
                    return;
                }

                addGifViewToRender(renderManager, GifRender.this.cacher, headManager, headInfoBean, gifView, path, false, isSmall, isLittleSpeak, eBean);
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onDownloadSlow() {

            }
        }).startDownload();
    }

    private void doGetResFile(String path) {

    }

    /**
     * Null-safe, so all failure routes can call it whether or not a listener was set.
     */
    private void callFail() {
        if (null != onRenderFail) {
            onRenderFail.onRenderFaild();
        }
    }

    /**
     * 添加GIF到渲染线程
     *
     * @param resPath
     * @param isBuiltIn
     */
    public void addGifViewToRender(final RenderManager renderManager, final FileCacher cacher, final BaseHeadManager headManager, final HeadInfoBean headInfoBean, final SimpleDraweeView gifView, final String resPath, final boolean isBuiltIn, final boolean isSmall, final boolean isLittleSpeak, final MaterialBean eBean) {
        // Skips queueing a render job once the instance is cancelled.
        if (isCancel) {
            return;
        }
        // Default tint, replaced only when the bean's colours parse.
        float[] finalTintColor = RenderColorManager.tint_color_gif;
        final int version;
        if (eBean != null) {
            version = eBean.version;
            // If either colour string fails to parse, the exception is swallowed and the default
            // tint stays.
            try {
                int lineC = Color.parseColor(eBean.lineColor);
                int backC = Color.parseColor(eBean.backgroundColor);
                // Background RGB comes first, then line RGB. For example, a background of
                // "#FF0000" passes 255, 0, 0 as the first three values.
                finalTintColor = RenderColorManager.TintToArr(
                        Color.red(backC),
                        Color.green(backC),
                        Color.blue(backC),
                        Color.red(lineC),
                        Color.green(lineC),
                        Color.blue(lineC)
                );
            } catch (Exception e) {
            }
        } else {
            version = 0;
        }
        final float[] finalFloatTintColor = finalTintColor;
        // The job runs later on the render thread. The returned runnable is kept so cancel can
        // remove it.
        renderRunalbe = RenderThread.CreateInstance().onRender(new OnRenderListener() {
            public void onRender(final GLContext context, GLRenderTarget target) {
                // Checked again because cancel may be called while the job waits in the queue.
                if (isCancel) {
                    return;
                }
                int flag;
                // Rebuilds the same cache key setInitGif used, so a GIF cached meanwhile is shown
                // instead of rendered again.
                String gifid = resourceID;
                if (isSmall) {
                    gifid = gifid + "s";
                }
                String genRID = gifid + "_" + version;
                String filelife = null;
                if (cacher != null) {
                    filelife = cacher.getFilePathFromCache(genRID);
                }

                // A cache miss renders and encodes the animation. A hit only shows the cached
                // file.
                if (filelife == null) {
                    boolean isColor = DataUtil.isColor(resourceID);
                    // A null animation is reported on the main thread and skips the success post
                    // below.
                    Animation anim = GifRender.this.changeAnim(renderManager, headManager, headInfoBean, resPath, isBuiltIn, isColor);
                    if (anim == null) {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callFail();
                            }
                        });
                        return;
                    }
                    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                    // Flag 256 is passed for colour resources and 0 otherwise.
                    flag = 0;
                    if (isColor) {
                        flag = 256;
                    }
                    if (fromType.equals(fromTypeAIMEE) && !isSmall && !isLittleSpeak) {
                        // 给gif加水印
                        Bitmap bitmap = BitmapFactory.decodeResource(GifRender.this.context.getResources(), R.drawable.share_watermark110);
                        anim.toGIFwithLogo(context, SHARE_GIF_VIEW_WHITE_BG_COLOR, RenderColorManager.boder_color_gif, finalFloatTintColor, flag, target, outputStream, isColor, false, bitmap);
                        // Recycled once the watermarked GIF is encoded, freeing its pixels.
                        bitmap.recycle();
                    } else {
                        anim.toGIF(context, SHARE_GIF_VIEW_BG_COLOR, RenderColorManager.boder_color_gif, finalFloatTintColor, flag, target, outputStream, isColor, true);
                    }

                    // With a cacher, a still PNG of the target is saved as the thumbnail. The GIF
                    // bytes are saved under genRID, and the view then loads from that cached file.
                    if (cacher != null) {
                        Bitmap bb = renderManager.getBitmap(context, target, 0, SHARE_GIF_VIEW_BG_COLOR, finalFloatTintColor);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bb.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        InputStream inTemp = new ByteArrayInputStream(baos.toByteArray());
                        cacher.saveIS(inTemp, GetThumFileName(gifid, version));

                        InputStream inPNG = new ByteArrayInputStream(outputStream.toByteArray());
                        inTemp = new ByteArrayInputStream(outputStream.toByteArray());
                        cacher.saveIS(inTemp, genRID);
                        final String filepath = cacher.getFilePathFromCache(genRID);

                        // decodeFile on a GIF yields a single still frame, which is then cropped
                        // and faded.
                        if (isLittleSpeak) {
                            Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                            final Bitmap finalBitmap = GifRender.this.imageCrop(bitmap);
                            MCThreadManager.getMainHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    gifView.setImageBitmap(finalBitmap);
                                }
                            });
                        } else {
                            // Views may only be changed on the main thread, so the controller is
                            // built and set there.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Uri fileUri = Uri.parse("file://" + filepath);
                                    Fresco.getImagePipeline().evictFromCache(fileUri);
                                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                            .setAutoPlayAnimations(true)
                                            .setOldController(gifView.getController())
                                            .setUri("file://" + filepath)
                                            .build();
                                    gifView.setController(controller);
                                }
                            });
                        }
                    } else {

                        // Without a cacher the encoded bytes stay in memory and are shown from
                        // this stream.
                        final InputStream inTemp = new ByteArrayInputStream(outputStream.toByteArray());
                        if (isLittleSpeak) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inTemp);
                            final Bitmap finalBitmap = GifRender.this.imageCrop(bitmap);
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    gifView.setImageBitmap(finalBitmap);
                                }
                            });
                        } else {
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Uncached renders all write to this one temporary file. The
                                    // eviction below makes Fresco read its latest contents.
                                    String tempFilename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TelreVan/temp/emoticon_temp.gif";
                                    final File tempFile = new File(tempFilename);
                                    GifRender.this.inputstreamtofile(inTemp, tempFile);
                                    Uri fileUri = Uri.fromFile(tempFile);
                                    Fresco.getImagePipeline().evictFromCache(fileUri);
                                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                            .setAutoPlayAnimations(true)
                                            .setOldController(gifView.getController())
                                            .setUri(Uri.fromFile(tempFile))
                                            .build();
                                    gifView.setController(controller);
                                }
                            });
                        }
                    }
                } else {
                    // Cache hit: the file is shown without rendering, cropped when isLittleSpeak
                    // is set.
                    final String path = filelife;
                    if (isLittleSpeak) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        final Bitmap finalBitmap = GifRender.this.imageCrop(bitmap);
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                gifView.setImageBitmap(finalBitmap);
                            }
                        });
                    } else {
                        MCThreadManager.getMainHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                Uri fileUri = Uri.parse("file://" + path);
                                Fresco.getImagePipeline().evictFromCache(fileUri);

                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setAutoPlayAnimations(true)
                                        .setOldController(gifView.getController())
                                        .setUri("file://" + path)
                                        .build();
                                gifView.setController(controller);
                            }
                        });
                    }
                }

                // Posted after the view updates above on the same main handler, so the view is set
                // before listeners hear of success.
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (onRenderSuccess != null) {
                            onRenderSuccess.onRenderSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Built-in paths load as assets and others as absolute paths. Each head slot the animation
     * names is filled before the animation is configured for colour.
     */
    private Animation changeAnim(RenderManager renderManager, BaseHeadManager headManager, HeadInfoBean headInfoBean, String resPath, boolean isBuiltIn, boolean isColor) {
        Animation anim;
        if (isBuiltIn) {
            anim = renderManager.setAnimationResAsset(resPath);
        } else {
            anim = renderManager.setAnimationResAbsPath(resPath);
        }
        // When headInfoBean is null, no head is loaded, though the animation is still configured
        // and returned.
        String[] headStrs = BaseHeadManager.GetHeadStrs(anim);
        for (int i = 0; i < headStrs.length; i++) {
            String headUid = headStrs[i];
            if (headInfoBean != null) {
                GifRender.this.loadHead(renderManager, headManager, headInfoBean, headUid);
            }
        }
        renderManager.configAnimation(isColor);
        return anim;
    }

    /**
     * A head already loaded is only remapped to the new slot. Otherwise its face, any transforms
     * and its attachments are set up.
     */
    public void loadHead(RenderManager renderManager, BaseHeadManager headManager, HeadInfoBean headInfoBean, String headUid) {
        if (renderManager.isHeadLoaded(headInfoBean.headUID)) {
            renderManager.replaceLoadedHead(headInfoBean.headUID, headUid);
        } else {
            renderManager.setHeadSrc(headManager.getFaceItem(headInfoBean.headUID), headInfoBean.headUID, headUid);
            Map<String, Matrix> matrixlist = MatrixObject.CreateMap(headInfoBean.transMap);
            // Transforms are applied only when the map has entries.
            if (!matrixlist.isEmpty()) {
                renderManager.setHeadTrans(matrixlist, headInfoBean.headUID);
            }
            // Attachments are set twice, once with true and once with false.
            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headInfoBean.headUID, true);
            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headInfoBean.headUID, false);
        }
    }

    /**
     * The flag is set first, so a job already running stops at its next check. The queued runnable
     * and any GIF player are then cancelled.
     */
    public void cancel() {
        isCancel = true;

        if (renderRunalbe != null) {
            RenderThread.CreateInstance().cancelRunnable(renderRunalbe);
        }

        if (gifPlayer != null) {
            gifPlayer.cancel();
        }
    }

    /**
     * Keeps a central window, e.g. for 1000x1000: l=284, t=164.5, r=716, b=585.5. That crops
     * x=284, y=164, width 432, height 585, then fades the bottom rows.
     */
    private Bitmap imageCrop(Bitmap bitmap) {
        Bitmap result;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float l = w * 0.284f;
        float t = h * 0.1645f;
        float r = w - l;
        float b = h - t - h * 0.25f;
        result = Bitmap.createBitmap(bitmap, (int) l, (int) t, (int) (r - l), (int) b);
        result = getTransparentBitmap(result);
        return result;
    }

    /**
     * Fades the bottom 6% of rows. For a height of 585, that is 35 rows, starting at row 550.
     */
    public static Bitmap getTransparentBitmap(Bitmap sourceImg) {
        int number = sourceImg.getHeight() * sourceImg.getWidth();
        int[] argb = new int[number];
        int height03 = (int) (sourceImg.getHeight() * 0.06f);
        int number1 = sourceImg.getWidth() * height03;
        int[] argb1 = new int[number1];
        sourceImg.getPixels(argb, 0,
                sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
        // Alpha percent drops by p per row, e.g. 100/35 ≈ 2.86. When height03 is 0 (heights under
        // 17), p becomes infinity, but the loop below has no pixels to visit.
        float p = 100f / height03;
        float a = 100f;
        // fade the alpha of the bottom rows out linearly
        for (int i = argb.length - argb1.length; i < argb.length; i++) {
            int b = i / sourceImg.getWidth();
            int c = sourceImg.getHeight() - height03;
            int d = Color.alpha(argb[i]);
            // Fully transparent pixels are skipped. For the others, the original alpha is replaced
            // rather than scaled: row 550 gets 255 and row 584 about 7.
            if (b >= c && d != 0) {
                a = 100 - p * (b - c);
                int mask = 0xFFFFFF;
                int decode = (int) (a);
                int rgb = decode * 255 / 100;
                // Keeps the RGB bits and writes the new alpha, e.g. a=50 gives 50*255/100 = 127.
                argb[i] = (rgb << 24) | (argb[i] & mask);
            }
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(),
                Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    /**
     * Copies in 8192-byte chunks. The input is closed only when copying finishes. An IOException
     * is printed, not rethrown, so the caller proceeds with whatever was written.
     */
    public void inputstreamtofile(InputStream ins, File file) {
        try (OutputStream os = new FileOutputStream(file)) {
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
