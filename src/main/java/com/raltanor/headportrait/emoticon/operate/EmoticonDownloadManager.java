/*
 * Turns server resource entries into EmoticonBean objects for four screens and renders those beans
 * as GIFs with the user's head. Each copy method reads the same ResourceLst fields, chooses the
 * material path, pay state and icon path in its own way, and then calls checkAndDeleteRes for the
 * entry's name and version. Both render methods look up or create one RenderManager under a fixed
 * surface key, keep it in a static field, and build a GifRender that writes into the GIF file
 * cache. Grid cells switch between loading and fail views, while the save dialog reads the
 * finished frames back out of the cache.
 */
package com.raltanor.headportrait.emoticon.operate;

import android.app.Activity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonSaveDialogRenderCallback;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.gif.GifUtil;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.gifs.GifRender;
import com.raltanor.renders.gifs.GifRenderUtil;
import com.raltanor.renders.gifs.listeners.OnRenderFail;
import com.raltanor.renders.gifs.listeners.OnRenderSuccess;

import java.io.FileInputStream;

public class EmoticonDownloadManager {

    public static String emoticonSmallPathPix = "/100";
    /**
     * Shared by both render methods and reassigned on every call, so it always holds whatever
     * manager is registered under the surface key at that moment.
     */
    private static RenderManager renderManager;


    //分享弹窗里的表情转化
    public static EmoticonBean copyOfDialogEmoticonBean(Activity activity, EmoticonItemBean bean) {

        // A null item, or one without resourceLst, yields null, so every caller must null-check
        // the returned bean.
        if (bean == null || bean.resourceLst == null) {
            return null;
        }
        ResourceLst resourceLst = bean.resourceLst;

        EmoticonBean emoticonBean = new EmoticonBean();
        emoticonBean.resID = resourceLst.Name;
        emoticonBean.version = resourceLst.Version;
        emoticonBean.parID = resourceLst.ThemeId;
        // With the local config flag set, the raw BlackSourcePath is kept; otherwise DataManager
        // maps it through realDataPath.
        if (Util.useLocalConfigFile) {
            emoticonBean.materialBlackPath = resourceLst.BlackSourcePath;
        } else {
            emoticonBean.materialBlackPath = DataManager.Inst(activity).realDataPath(resourceLst.BlackSourcePath);
        }
        emoticonBean.lineColor = resourceLst.LineColor;
        emoticonBean.backgroundColor = resourceLst.EmBackgroundColor;
        emoticonBean.keyFrameIndex = resourceLst.EmoticonFrames;
        emoticonBean.description = resourceLst.RTitle;
        emoticonBean.state = resourceLst.isShowHot ? 1 : 0;
        // Dialog beans always take ETransformUtil.payFree rather than a pay state read from the
        // item.
        emoticonBean.isNeedPay = ETransformUtil.payFree;
        // iconPath goes through realDataPath whatever the local config flag is, unlike
        // materialBlackPath above.
        emoticonBean.iconPath = DataManager.Inst(activity).realDataPath(resourceLst.BlackSourcePath);

        // Runs only when a name is present, and passes the version just copied into the bean, so
        // the resource is checked against this entry's version.
        if (resourceLst.Name != null) DataManager.Inst(activity).checkAndDeleteRes(
                activity,
                "emoticon/",
                resourceLst.Name,
                emoticonBean.version);

        return emoticonBean;
    }


    //主界面推荐表情转化
    public static EmoticonBean copyOfREcommendEmoticonBean(Activity activity, EmoticonItemBean bean) {

        if (bean == null || bean.resourceLst == null) {
            return null;
        }
        ResourceLst resourceLst = bean.resourceLst;

        EmoticonBean emoticonBean = new EmoticonBean();
        emoticonBean.resID = resourceLst.Name;
        emoticonBean.version = resourceLst.Version;
        emoticonBean.parID = resourceLst.ThemeId;
        if (Util.useLocalConfigFile && resourceLst.ICOPath.contains("http://")) {
            emoticonBean.materialBlackPath = resourceLst.ICOPath;
        } else {
            emoticonBean.materialBlackPath = DataManager.Inst(activity).emoticon100SourcePath(resourceLst.Name);
        }
        emoticonBean.lineColor = resourceLst.LineColor;
        emoticonBean.backgroundColor = resourceLst.EmBackgroundColor;
        emoticonBean.keyFrameIndex = resourceLst.EmoticonFrames;
        emoticonBean.description = resourceLst.RTitle;
        emoticonBean.state = resourceLst.isShowHot ? 1 : 0;
        // Without dataList, isNeedPay and iconPath are left at the EmoticonBean defaults, so
        // recommended beans may lack an icon path.
        if (bean.dataList != null) {
            emoticonBean.isNeedPay = bean.dataList.payState;
            emoticonBean.iconPath = DataManager.Inst(activity).realDataPath(resourceLst.BlackSourcePath);

        }
        if (resourceLst.Name != null) DataManager.Inst(activity).checkAndDeleteRes(
                activity,
                "emoticon/",
                resourceLst.Name,
                emoticonBean.version);

        return emoticonBean;
    }


    //搜索界面表情转化
    public static EmoticonBean copyOfSearchEmoticonBean(Activity activity, EmoticonItemBean bean) {

        if (bean == null || bean.resourceLst == null) {
            return null;
        }
        ResourceLst resourceLst = bean.resourceLst;

        EmoticonBean emoticonBean = new EmoticonBean();
        emoticonBean.resID = resourceLst.Name;
        emoticonBean.version = resourceLst.Version;
        emoticonBean.parID = resourceLst.ThemeId;
        // Local config keeps ICOPath as given, with no http check here; otherwise the name-based
        // source path is used. No pay state is copied for search results.
        if (Util.useLocalConfigFile) {
            emoticonBean.materialBlackPath = resourceLst.ICOPath;
        } else {

            emoticonBean.materialBlackPath = DataManager.Inst(activity).emoticon100SourcePath(resourceLst.Name);

        }
        emoticonBean.lineColor = resourceLst.LineColor;
        emoticonBean.backgroundColor = resourceLst.EmBackgroundColor;
        emoticonBean.keyFrameIndex = resourceLst.EmoticonFrames;
        emoticonBean.description = resourceLst.RTitle;
        emoticonBean.state = resourceLst.isShowHot ? 1 : 0;
        emoticonBean.iconPath = DataManager.Inst(activity).realDataPath(resourceLst.BlackSourcePath);

        if (resourceLst.Name != null) DataManager.Inst(activity).checkAndDeleteRes(
                activity,
                "emoticon/",
                resourceLst.Name,
                emoticonBean.version);

        return emoticonBean;
    }


    //付费弹窗表情转化
    public static EmoticonBean copyOfPayDialogEmoticonBean(Activity activity, EmoticonItemBean bean) {

        if (bean == null || bean.resourceLst == null) {
            return null;
        }
        ResourceLst resourceLst = bean.resourceLst;

        EmoticonBean emoticonBean = new EmoticonBean();
        emoticonBean.resID = resourceLst.Name;
        emoticonBean.version = resourceLst.Version;
        emoticonBean.parID = resourceLst.ThemeId;
        if (Util.useLocalConfigFile) {
            emoticonBean.materialBlackPath = resourceLst.ICOPath;
        } else {

            emoticonBean.materialBlackPath = DataManager.Inst(activity).emoticon100SourcePath(resourceLst.Name);

        }
        emoticonBean.lineColor = resourceLst.LineColor;
        emoticonBean.backgroundColor = resourceLst.EmBackgroundColor;
        emoticonBean.keyFrameIndex = resourceLst.EmoticonFrames;
        emoticonBean.description = resourceLst.RTitle;
        emoticonBean.state = resourceLst.isShowHot ? 1 : 0;
        emoticonBean.isNeedPay = bean.dataList.payState;
        emoticonBean.iconPath = DataManager.Inst(activity).realDataPath(resourceLst.BlackSourcePath);

        if (resourceLst.Name != null) DataManager.Inst(activity).checkAndDeleteRes(
                activity,
                "emoticon/",
                resourceLst.Name,
                emoticonBean.version);

        return emoticonBean;
    }


    /**
     * 加载表情里面的小图标
     */
    public static void loadEmoticon(final GridViewHolder viewHolder, final Activity activity) {
        // The cacher for the EmoticonGifCache type is handed to the builder, so the render goes
        // into that cache.
        final FileCacher cacher = FileCacher.getInstance(EmoticonGifCache.class, activity, MCClientProvider.instance);

        // Reuses the manager registered under CACHE_SURFACE_ID and creates one only when none
        // exists yet; the save-dialog render uses the same key.
        renderManager = RenderManager.Instance("CACHE_SURFACE_ID");

        if (renderManager == null) {
            renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", activity, MCRenderClientProvider.instance);
        }
        // Records which resource the cell is rendering and clears the rendered flag before the
        // render starts, so the old state of a recycled cell is reset.
        viewHolder.resId = viewHolder.emoticonBean.resID;
        viewHolder.isRendered = false;
        // The holder is tagged on the view so that code holding only gifView can get back to its
        // cell.
        viewHolder.gifView.setTag(viewHolder);
        viewHolder.loadingView.setVisibility(View.VISIBLE);

        // Small-size render into the cell's own gifView. Success hides both overlays, and failure
        // swaps the loading view for the fail view.
        GifRenderUtil.RenderGifBuild("android", renderManager, HeadManager.getHeadManager(), DataManager.Inst(activity), viewHolder.gifView)
                .isSmaill(true)
                .setGifView(viewHolder.gifView)
                .setBean(viewHolder.emoticonBean)
                .setCacher(cacher)
                .setHeadInfo(HeadManagerUtil.getHeadInfo())
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        viewHolder.isRendered = true;
                        viewHolder.failView.setVisibility(View.INVISIBLE);
                        viewHolder.loadingView.setVisibility(View.INVISIBLE);
                    }
                }).setOnRenderFail(new OnRenderFail() {
            @Override
            public void onRenderFaild() {
                // The cell stays marked unrendered, so isRendered reads true only after a success
                // callback.
                viewHolder.isRendered = false;
                viewHolder.failView.setVisibility(View.VISIBLE);
                viewHolder.loadingView.setVisibility(View.INVISIBLE);
                // tapping the fail view retries the render
                viewHolder.failView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.failView.setVisibility(View.INVISIBLE);
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                        // The recursive call repeats the whole setup: it looks up the manager
                        // again, resets resId and isRendered, shows loading, and starts a new
                        // render.
                        loadEmoticon(viewHolder, activity);
                    }
                });
            }
        }).build().renderGif();

    }

    /**
     * A save dialog's emoticon: the file at path (an asset when isBuiltIn) rendered full size with
     * the user's head into the GIF cache, as the cells are, and its frames handed to the dialog.
     */
    public static void renderForSaveDialog(final Activity activity, final EmoticonBean bean, String path, boolean isBuiltIn, final EmoticonSaveDialogRenderCallback callback) {
        final FileCacher cacher = FileCacher.getInstance(EmoticonGifCache.class, activity, MCClientProvider.instance);
        renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
        if (renderManager == null) {
            renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", activity, MCRenderClientProvider.instance);
        }
        // A view made only for the builder and for addGifViewToRender; this method never adds it
        // to a layout.
        SimpleDraweeView gifView = new SimpleDraweeView(activity);
        // Full-size build that is not started with renderGif; rendering starts through
        // addGifViewToRender below, which is given the caller's path.
        GifRender render = GifRenderUtil.RenderGifBuild("android", renderManager, HeadManager.getHeadManager(), DataManager.Inst(activity), gifView)
                .isSmaill(false)
                .setBean(bean)
                .setCacher(cacher)
                .setHeadInfo(HeadManagerUtil.getHeadInfo())
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess() {
                        GIF.Frame[] frames = null;
                        // The cache key is resID, an underscore and version; for example, resID
                        // abc with version 3 gives abc_3.
                        String gifPath = cacher.getFilePathFromCache(bean.resID + "_" + bean.version);
                        // A read error is printed and leaves frames null, so it falls through to
                        // onRenderFailed. The try-with-resources closes the stream even when
                        // reading throws.
                        try {
                            if (gifPath != null) {
                                try (FileInputStream in = new FileInputStream(gifPath)) {
                                    frames = GifUtil.readGifFrames(in);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A missing cache entry, a failed read or an empty frame array are all
                        // reported to the dialog as a render failure.
                        if (frames == null || frames.length == 0) {
                            callback.onRenderFailed();
                        } else {
                            callback.onRenderSuccess(frames);
                        }
                    }
                }).setOnRenderFail(new OnRenderFail() {
                    @Override
                    public void onRenderFaild() {
                        callback.onRenderFailed();
                    }
                }).build();
        // Starts the render of path, passing isBuiltIn through; the two flags after it are fixed
        // to false.
        render.addGifViewToRender(renderManager, cacher, HeadManager.getHeadManager(), HeadManagerUtil.getHeadInfo(), gifView, path, isBuiltIn, false, false, bean);
    }
}
