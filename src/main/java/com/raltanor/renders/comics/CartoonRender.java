/*
 * Produces a comic bitmap for one resource ID. It first looks for a cached PNG keyed by the ID,
 * then for a cached resource description under "resLst_" plus the ID, and otherwise fetches the
 * description through BaseDataManager and caches it as JSON. From the description it resolves the
 * local data path. On RenderThread it then loads the animation, puts heads into the slots chosen
 * by OnGetHeadListDegelate, renders a bitmap, caches it as PNG, and posts it to the ImageView and
 * OnRenderSuccess on the main handler. Failures at each stage call OnRenderFail, and cancel() sets
 * a flag checked before each stage and drops the queued render.
 */
package com.raltanor.renders.comics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.R;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.comics.listeners.OnRenderFail;
import com.raltanor.renders.comics.listeners.OnRenderSuccess;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 传参获取漫画
 */

public class CartoonRender {

    /** 用于底图获取 **/
    private BaseDataManager dataManager;
    /** 请求头像资源并渲染 **/
    private OnGetHeadListDegelate onGetHeadListDegelate;
    /** 渲染组件 **/
    private RenderManager renderManager;
    /** 头像数据管理类 **/
    private BaseHeadManager headManager;
    /** 缓存管理类 **/
    private FileCacher cacher;
    /** 展示的界面 **/
    private ImageView imageView;
    /** 上下文 **/
    private Context context;
    /** 资源id **/
    private String resourceID;
    /**
     * Volatile because cancel() may run on one thread while the render thread and the async
     * handler read the flag.
     */
    private volatile boolean isCancel = false;
    /** 渲染失败回调**/
    private OnRenderFail onRenderFail;
    /** 渲染成功回调 **/
    private OnRenderSuccess onRenderSuccess;

    /**
     * Passed to renderManager.getBitmap. The Builder defaults it to
     * RenderColorManager.bg_color_anim.
     */
    private float[] bgColor;

    /**
     * Passed to renderManager.getBitmap. The Builder defaults it to
     * RenderColorManager.tint_color_anim.
     */
    private float[] tintColor;

    /**
     * Each required collaborator must be set or the call fails at once. Otherwise the work goes
     * through three levels of cache, one after another, before the network is used.
     */
    public void renderComic() {
        /** 赋值检验（上下文、渲染组件、头像数据类） **/
        if (renderManager == null || headManager == null || dataManager == null || onGetHeadListDegelate == null || context == null) {
            callFail();
            return;
        }
        if (isCancel) {
            //防止任务被废弃的魔棒
            return;
        }
        //直接查看当前缓存，如果有就直接赋值
        final String cacheKey = resourceID;
        // The quick bitmap check only runs on the main thread with an ImageView set, because
        // setInitComic touches the view and decodes synchronously.
        if (MCThreadManager.isMainThread() && imageView != null) {
            Bitmap bm = setInitComic(cacheKey);
            if (bm != null) {
                if (onRenderSuccess != null) {
                    onRenderSuccess.onRenderSuccess(bm);
                } else if (imageView == null) {
                    bm.recycle();
                }
                // A cache hit ends the call without rendering.
                return;
            }
        }

        List<String> list = new ArrayList<>();
        list.add(resourceID);
        // Descriptions are cached under their own key, for example "resLst_1234" for ID "1234",
        // apart from the bitmap, which is cached under the bare ID.
        final String RESCACHENAME = "resLst_" + resourceID;
        if (cacher != null) {
            String path = cacher.getFilePathFromCache(RESCACHENAME);
            if (path != null) {
                InputStream fis = null;
                try {
                    fis = new FileInputStream(path);
                    // A cached description is used at once on the current thread. A missing file
                    // falls through to the network fetch below, and the finally block still closes
                    // the stream after the early return.
                    ResourceLst resourceFromCache = Util.parseObject(fis, ResourceLst.class);
                    doGetResFile(resourceFromCache);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        final long start = System.currentTimeMillis();
        dataManager.getResourceInfos(context, list, new OnGetResourceInfosListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts) {
                Print.i("aaa", "漫画素材编号：" + resourceID + " 下载时间：" + (System.currentTimeMillis() - start));
                // An empty reply counts as failure, and only the first description is used.
                if (resourceLsts.isEmpty()) {
                    callFail();
                    return;
                }
                final ResourceLst resourceLst = resourceLsts.get(0);

                try {
                    // Cache write errors are printed and swallowed, a missing cacher included, so
                    // rendering goes on either way.
                    cacher.saveIS(new ByteArrayInputStream(Util.toJSONString(resourceLst).getBytes()), RESCACHENAME);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Moves path resolution off the data manager's callback thread onto the async
                // handler.
                MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        doGetResFile(resourceLst);
                    }
                });
            }

            @Override
            public void OnFaild(ServerErrorTypes type) {
                callFail();
            }
        });
    }

    /**
     * Turns a description into a MaterialBean and asks the data manager for the local data path,
     * passing the color flag from DataUtil.isColor on the description's name. A null path means
     * failure. The path is then rendered as an absolute path, not an asset.
     */
    private void doGetResFile(ResourceLst resourceLst) {
        MaterialBean materialBean = new MaterialBean();
        /** 底图资源编号 **/
        materialBean.resID = resourceLst.Name;
        materialBean.version = resourceLst.Version;
        materialBean.materialColorPath = dataManager.realDataPath(resourceLst.ColorSourcePath);
        materialBean.materialBlackPath = dataManager.realDataPath(resourceLst.BlackSourcePath);
        String dataPath = dataManager.getDataPathById(context, materialBean, false, DataUtil.isColor(resourceLst.Name), true, null);
        if (dataPath == null) {
            callFail();
            return;
        }
        addCoimcToRender(renderManager, cacher, headManager, dataPath, false, resourceLst.ContentExtend.Header);
    }

    /**
     * 如果有缓存的话，直接赋值
     *
     * @param cacheKey 缓存名
     */
    private Bitmap setInitComic(String cacheKey) {
        String filePathFromCache = null;
        if (cacher != null) {
            filePathFromCache = cacher.getFilePathFromCache(cacheKey);
        }

        if (filePathFromCache != null) {
            Bitmap bm = BitmapFactory.decodeFile(filePathFromCache);
            if (imageView != null) {
                imageView.setImageBitmap(bm);
            }
            return bm;
        } else {
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }
        return null;
    }

    /**
     * Does nothing without a fail listener. It runs on whichever thread found the failure, so it
     * may not be the main thread.
     */
    private void callFail() {
        if (onRenderFail != null) {
            onRenderFail.onRenderFaild();
        }
    }

    /**
     * 添加漫画到渲染层
     */
    public void addCoimcToRender(final RenderManager renderManager, final FileCacher cacher, final BaseHeadManager headManager, final String resPath, final boolean isBuiltIn, final List<Header> headers) {
        if (isCancel) {
            //防止任务被废弃的魔棒
            return;
        }
        renderRunalbe = RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext context, GLRenderTarget renderTarget) {
                long s = System.currentTimeMillis();
                // Checked again on the render thread, because cancel() may be called while this
                // task waits in the queue.
                if (isCancel) {
                    //防止任务被废弃的魔棒
                    return;
                }
                // The bitmap cache is checked again here, so a bitmap cached after renderComic's
                // own check is decoded and reused rather than rendered again.
                final String cacheKey = resourceID;
                String filePathFromCache = null;
                if (cacher != null) {
                    filePathFromCache = cacher.getFilePathFromCache(cacheKey);
                }
                final Bitmap bm;
                Print.i("aaa", "生成漫画1：" + (System.currentTimeMillis() - s));
                if (filePathFromCache == null) {
                    // The color flag here comes from the resource ID, while doGetResFile takes it
                    // from the description's name.
                    boolean color = DataUtil.isColor(resourceID);
                    changeAnim(renderManager,
                            headManager, resPath, headers, isBuiltIn, color);

                    Print.i("aaa", "生成漫画2：" + (System.currentTimeMillis() - s));

                    bm = renderManager.getBitmap(context, renderTarget, 0, bgColor, tintColor);

                    if (cacher != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        ByteArrayInputStream is = new ByteArrayInputStream(
                                baos.toByteArray());

                        cacher.saveIS(is, cacheKey);
                        filePathFromCache = cacher.getFilePathFromCache(cacheKey);
                    }
                } else {
                    bm = BitmapFactory.decodeFile(filePathFromCache);
                }
                Print.i("aaa", "生成漫画3：" + (System.currentTimeMillis() - s));
                if (imageView != null) {
                    // Posted because this code runs on the render thread and the view may only be
                    // changed on the main thread.
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bm);
                        }
                    });
                }
                if (onRenderSuccess != null) {
                    MCThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onRenderSuccess.onRenderSuccess(bm);
                        }
                    });
                } else if (imageView == null) {
                    bm.recycle();
                }

            }
        });
    }

    /**
     * 设置漫画资源并把头部替换
     */
    private Animation changeAnim(RenderManager renderManager,
                                 BaseHeadManager headManager,
                                 String resPath, List<Header> headers, boolean isBuiltIn, boolean isColor) {
        // Loads the animation from assets when isBuiltIn is set and from an absolute path
        // otherwise, then reads its head slot names.
        Animation ag;
        if (isBuiltIn) {
            ag = renderManager.setAnimationResAsset(resPath);
        } else {
            ag = renderManager.setAnimationResAbsPath(resPath);
        }
        String heads[] = BaseHeadManager.GetHeadStrs(ag);
        List<String> baseHeadListByBeHeads = onGetHeadListDegelate.getHeadList(heads, headers);
        // Clears heads that an earlier render left on the same RenderManager before new ones are
        // set.
        renderManager.removeAllHeads();
        // Slots and head IDs are paired by index, and the loop stops at the shorter list. With 3
        // slots and 2 IDs, slots 0 and 1 get heads and slot 2 gets none. An ID with no
        // HeadInfoBean leaves its slot empty.
        for (int i = 0; i < heads.length; i++) {
            if (baseHeadListByBeHeads.size() > i) {
                /** moodoo编号 **/
                String headName = heads[i];
                /** 装饰编号 **/
                String headID = baseHeadListByBeHeads.get(i);
                HeadInfoBean headInfoBean = headManager
                        .getHeadInfoByID(headID);
                if (headInfoBean != null) {
                    loadHead(renderManager, headManager, headInfoBean, headName);
                }
            } else {
                break;
            }
        }
        // Applied after the heads are set, using the color flag chosen by the caller.
        renderManager.configAnimation(isColor);
        return ag;
    }

    /**
     * 为漫画上头
     */
    public void loadHead(RenderManager renderManager,
                         BaseHeadManager headManager, HeadInfoBean headInfoBean, String mdName) {
        // Binds the face item for headUID to the animation slot named mdName.
        renderManager.setHeadSrc(headManager.getFaceItem(headInfoBean.headUID),
                headInfoBean.headUID, mdName);
        Map<String, Matrix> headTrans = MatrixObject
                .CreateMap(headInfoBean.transMap);
        // Transforms are applied only when the map from MatrixObject.CreateMap has entries.
        if (!headTrans.isEmpty()) {
            renderManager.setHeadTrans(headTrans, headInfoBean.headUID);
        }
        // The same attachment map is applied twice, once with true and once with false as the last
        // argument.
        renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap,
                headInfoBean.headUID, true);
        renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap,
                headInfoBean.headUID, false);
    }

    /**
     * Only the most recent render runnable is kept, so cancel() can remove just that one.
     */
    private Runnable renderRunalbe;

    /**
     * The flag stops later stages. Removing the runnable only helps while it is still queued,
     * since a render that has started checks the flag only at its start.
     */
    public void cancel() {
        isCancel = true;
        if (renderRunalbe != null) {
            RenderThread.CreateInstance().cancelRunnable(renderRunalbe);
        }
    }

    /**
     * 构造者模式
     */
    public static class Builder {

        /** 用于底图获取 **/
        private BaseDataManager dataManager;
        /** 请求头像资源并渲染 **/
        private OnGetHeadListDegelate onGetHeadListDegelate;
        /** 渲染图层 **/
        private RenderManager renderManager;
        /** 头像数据类 **/
        private BaseHeadManager headManager;
        /** 标识大小 缩略图 **/
        private boolean isSmall = true;
        /** 头像编号 **/
        private List<String> heads;
        /** 渲染后要展示的地方 **/
        private ImageView imageView;
        /** 缓存类 **/
        private FileCacher cacher;
        /** 上下文 **/
        private Context context;
        /** att编号 **/
        private String resourceID;
        /** 渲染失败回调**/
        private OnRenderFail onRenderFail;
        /** 渲染成功回调 **/
        private OnRenderSuccess onRenderSuccess;

        private float[] bgColor;

        private float[] tintColor;

        /**
         * The three managers are required by renderComic. The colors start from
         * RenderColorManager's anim defaults and can be replaced with bgColor and tintColor.
         */
        public Builder(RenderManager renderManager, BaseHeadManager headManager, BaseDataManager dataManager) {
            this.renderManager = renderManager;
            this.headManager = headManager;
            this.dataManager = dataManager;
            bgColor = RenderColorManager.bg_color_anim;
            tintColor = RenderColorManager.tint_color_anim;
        }

        /**
         * 渲染失败回调监听
         */
        public Builder setOnRenderFail(OnRenderFail onRenderFail) {
            this.onRenderFail = onRenderFail;
            return this;
        }

        /**
         * 渲染成功监听
         */
        public Builder setOnRenderSuccess(OnRenderSuccess onRenderSuccess) {
            this.onRenderSuccess = onRenderSuccess;
            return this;
        }

        /**
         * 设置获取头像相关逻辑
         */
        public Builder setOnGetHeadListDegelate(OnGetHeadListDegelate onGetHeadListDegelate) {
            this.onGetHeadListDegelate = onGetHeadListDegelate;
            return this;
        }

        /**
         * 收尾创建实例
         *
         * @return 渲染漫画
         */
        public CartoonRender build() {
            CartoonRender cartoonRender = new CartoonRender();
            cartoonRender.onRenderSuccess = onRenderSuccess;
            cartoonRender.onRenderFail = onRenderFail;
            cartoonRender.renderManager = renderManager;
            cartoonRender.headManager = headManager;
            cartoonRender.dataManager = dataManager;
            cartoonRender.cacher = cacher;
            cartoonRender.onGetHeadListDegelate = onGetHeadListDegelate;
            cartoonRender.imageView = imageView;
            cartoonRender.bgColor = bgColor;
            cartoonRender.tintColor = tintColor;
            // Without an explicit context the ImageView's context is used. If neither is set the
            // context stays null and renderComic fails.
            if (context == null && imageView != null) {
                cartoonRender.context = imageView.getContext();
            } else {
                cartoonRender.context = context;
            }
            cartoonRender.resourceID = resourceID;
            if (imageView != null) {
                // Stores the new instance on the view under this tag key, replacing whatever was
                // stored there before.
                imageView.setTag(R.id.MC_GIF_RENDER_TAG, cartoonRender);
            }
            return cartoonRender;
        }

        /** set **/

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setHeadInfos(List<String> heads) {
            this.heads = heads;
            return this;
        }

        public Builder setResourceID(String resourceID) {
            this.resourceID = resourceID;
            return this;
        }

        public Builder bgColor(float[] floats) {
            this.bgColor = floats;
            return this;
        }

        public Builder tintColor(float[] floats) {
            this.tintColor = floats;
            return this;
        }

        public Builder isSmaill(boolean isSmall) {
            this.isSmall = isSmall;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCacher(FileCacher cacher) {
            this.cacher = cacher;
            return this;
        }
    }
}
