/*
 * Drives the web-started comic and product-image flows: it opens the web change-head screen, maps
 * local head UIDs to server face UIDs, renders a cartoon with the chosen heads and composites the
 * result onto a product image. Face-UID collection uploads heads one at a time. Each upload's
 * callback starts the next one. Every result goes into the shared FaceUIDManager map, which the
 * render paths later read to swap heads in. Rendered bitmaps go to processImage on the async
 * handler thread, which scales, rotates and crops them before GenerateImageType draws the product.
 */
package com.raltanor.headportrait.set.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.changebody.entities.remote.RemoteHeadInfoUtil;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.changehead.webchangehead.ChangeHeadWebActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.interfaces.generate.GenerateImageType;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.ecommerce.util.RenderHeadCallback;
import com.raltanor.headportrait.set.listener.ChangeSelfListener;
import com.raltanor.headportrait.set.listener.HeadUIDtoFaceUIDListener;
import com.raltanor.headportrait.set.util.model.ComicFaceUID;
import com.raltanor.headportrait.set.util.model.ImageChangeArg;
import com.raltanor.headportrait.set.util.model.ImageProcessInfo;
import com.raltanor.headportrait.set.util.model.WebComicHeadFaceUID;
import com.raltanor.headportrait.set.util.model.WebComicInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.comics.CartoonRender;
import com.raltanor.renders.comics.CartoonUtil;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.comics.listeners.OnRenderSuccess;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeSelfUtils {

    /**
     * Holds the listener from the latest toChangeSelfWebActivity call; each call overwrites it, so
     * only one web session's listener is kept at a time.
     */
    public static ChangeSelfListener listener;

    /**
     * Writes the entry type to shared preferences and stores the listener. It then starts
     * ChangeHeadWebActivity, passing the cartoon code as resourceID and the whole WebComicInfo as
     * a JSON string.
     */
    public static void toChangeSelfWebActivity(Context context, WebComicInfo webComicInfo, ChangeSelfListener _listener) {
        SharedPreferencesManager.getInstance().putInt("current_entry_type", 5);
        listener = _listener;
        Intent intent = new Intent(context, ChangeHeadWebActivity.class);
        intent.putExtra("resourceID", webComicInfo.CartoonCode);
        intent.putExtra("webComicInfo", JSON.toJSONString(webComicInfo));
        intent.putExtra("productType", 0);
        intent.putExtra("callerfrom", "callerFromWeb");
        context.startActivity(intent);
    }

    /**
     * Starts collection at index 0. The counter is a one-element array so the anonymous upload
     * callbacks can advance the same index the recursive calls read; a captured local int could
     * not be changed from inside them.
     */
    public static void headUID2FaceUID(final Context context, final List<String> oldHeadUids, final HeadUIDtoFaceUIDListener listener){
        final Integer[] indexHeadUID = {0};
        collectFaceUIDs(context, oldHeadUids, indexHeadUID, listener);
    }

    // Uploads the heads one after another (skipping already mapped ones), then reports all face UIDs
    private static void collectFaceUIDs(final Context context, final List<String> oldHeadUids, final Integer[] indexHeadUID, final HeadUIDtoFaceUIDListener listener){
        // End case: face UIDs are looked up in input order, so the result has one entry per input
        // head, duplicates included. An empty input list reports an empty list at once.
        if (indexHeadUID[0] >= oldHeadUids.size()){
            List<String> faceUIDs = new ArrayList<>();
            faceUIDs = FaceUIDManager.getInstance().getFaceUIDByHeadUID(oldHeadUids);
            listener.getAllFaceUID(faceUIDs);
            return;
        }

        // A head already in the map is skipped without an upload. This covers heads mapped by an
        // earlier run and repeats within this list, so a duplicate head uploads only once.
        if (FaceUIDManager.getInstance().checkOnlyHeadUid(oldHeadUids.get(indexHeadUID[0]))){
            indexHeadUID[0]++;
            collectFaceUIDs(context, oldHeadUids, indexHeadUID, listener);
            return;
        }

        // The next step runs only when one of the two callbacks fires. The list is therefore
        // processed strictly in order, one request at a time, and getAllFaceUID is called only
        // after every upload has answered.
        RemoteHeadInfoUtil.UploadHead(context, HeadManager.getInstance().getHeadInfoByID(oldHeadUids.get(indexHeadUID[0])), new RemoteHeadInfoUtil.UploadSuccessCallback() {
            @Override
            public void success(String uid) {
                Print.i("aaa", "成功 --- 所有头部文件及其矩阵信息上传:" + oldHeadUids.get(indexHeadUID[0]) + " - " + uid);
                // The mapping is stored before the index advances, so the final lookup at the end
                // of the list finds it.
                FaceUIDManager.getInstance().addItemMap(oldHeadUids.get(indexHeadUID[0]), uid);
                indexHeadUID[0]++;
                collectFaceUIDs(context, oldHeadUids, indexHeadUID, listener);
            }

            @Override
            public void falid() {
                Print.i("aaa", "失败 --- 所有头部文件及其矩阵信息上传:" + oldHeadUids.get(indexHeadUID[0]));
                // A failed upload is still recorded, with an empty face UID. The head then counts
                // as mapped, later runs skip it, and its slot in the final list is that empty
                // string.
                FaceUIDManager.getInstance().addItemMap(oldHeadUids.get(indexHeadUID[0]), "");
                indexHeadUID[0]++;
                collectFaceUIDs(context, oldHeadUids, indexHeadUID, listener);
            }
        });
    }


    /**
     * Posts the work to the async handler thread. The user image is taken from the e-commerce file
     * cache, or downloaded into it when it is missing, then decoded and handed to processImage.
     */
    public static void mixProductImageByUserImage(final Context context, final ImageProcessInfo imageProcessInfo, final MixListener listener){
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance);
                String filePath = cacher.getFilePathFromCache(imageProcessInfo.UserImagePath);
                Bitmap bitmap = null;
                if (filePath == null){
                    FileDownloader fileDownloader = new FileDownloader(context, imageProcessInfo.UserImagePath, 0, cacher, true, CrashApplicationLike.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
                        @Override
                        public void downloaded(String s, String s1) {

                        }
                    });
                    fileDownloader.startDownload();
                    // The path is read from the cache again right after startDownload. If the file
                    // is still absent, bitmap stays null.
                    filePath = cacher.getFilePathFromCache(imageProcessInfo.UserImagePath);
                    if (filePath != null){
                        bitmap = BitmapFactory.decodeFile(filePath);
                    }
                }else {
                    bitmap = BitmapFactory.decodeFile(filePath);
                }
                // Reached even with a null bitmap; the transform steps are then skipped and
                // generation gets the null bitmap.
                processImage(context, bitmap, imageProcessInfo, listener);
            }
        });
    }

    /**
     * Applies ImageChangeArg in three steps: scale to NewWidth, rotate onto a canvas big enough
     * for the rotated image, then crop a Width×Height window at PointX/PointY. The result goes to
     * GenerateImageType together with the background, image path, show type and four points. With
     * no change argument or no bitmap, the bitmap passes through untouched.
     */
    private static void processImage(Context context, Bitmap bitmap, ImageProcessInfo imageProcessInfo, MixListener listener){
        if (imageProcessInfo.ImageChangeArg == null || bitmap == null){

        }else {
            // Keeps the decoded original so it can be recycled once a scaled copy exists.
            // createBitmap can return the same object when nothing changes, hence the identity
            // check.
            Bitmap tempbitmap = bitmap;
            Bitmap scalebitmap = scaleBitmap(bitmap, imageProcessInfo.ImageChangeArg.NewWidth, imageProcessInfo.ImageChangeArg.NewHeight);
            if (tempbitmap != scalebitmap && tempbitmap != null && !tempbitmap.isRecycled()){
                tempbitmap.recycle();
            }
            // rotateBitmap may enlarge NewWidth/NewHeight and shift PointX/PointY on the caller's
            // ImageChangeArg, so moveBitmap must run after it to read the shifted point. A second
            // pass over the same object starts from the shifted values.
            bitmap = rotateBitmap(imageProcessInfo.ImageChangeArg, scalebitmap);
            bitmap = moveBitmap(bitmap,
                    imageProcessInfo.ImageChangeArg.PointX,
                    imageProcessInfo.ImageChangeArg.PointY,
                    imageProcessInfo.ImageChangeArg.Width,
                    imageProcessInfo.ImageChangeArg.Height
                    );
            if (scalebitmap != null & !scalebitmap.isRecycled()){
                scalebitmap.recycle();
            }
        }

        // The product description is filled and generation runs whether or not the transform ran.
        ProductDetailsInfo productDetailsInfo = new ProductDetailsInfo();
        productDetailsInfo.mBkgImage = imageProcessInfo.BkgdPath;
        productDetailsInfo.mIamgePath = imageProcessInfo.ImagePath;
        productDetailsInfo.mShowType = imageProcessInfo.ShowType;
        productDetailsInfo.mFourPoints = imageProcessInfo.FourPoints;
        GenerateImageType.create(context, bitmap, productDetailsInfo, listener).render();
    }

    /**
     * Rotates by changeArg.Rotate degrees, then centers the result on a transparent canvas at
     * least NewWidth×NewHeight. If rotation makes the image larger on an axis, the canvas grows to
     * match and the point moves by half the growth, keeping the crop window over the same content.
     * Example: NewWidth 100 rotated to 140 wide adds 20 to PointX and sets NewWidth to 140. Both
     * the input and the rotated intermediate are recycled, so the caller must not use the input
     * afterwards.
     */
    private static Bitmap rotateBitmap(ImageChangeArg changeArg, Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.postRotate(changeArg.Rotate);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotateBitmap.getWidth() > changeArg.NewWidth){
            changeArg.PointX += (rotateBitmap.getWidth() - changeArg.NewWidth) / 2;
            changeArg.NewWidth = rotateBitmap.getWidth();
        }
        if (rotateBitmap.getHeight() > changeArg.NewHeight){
            changeArg.PointY += (rotateBitmap.getHeight() - changeArg.NewHeight) / 2;
            changeArg.NewHeight = rotateBitmap.getHeight();
        }
        Bitmap resultBitmap = Bitmap.createBitmap(changeArg.NewWidth, changeArg.NewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        final int sourceWidth = rotateBitmap.getWidth();
        final int sourceHeight = rotateBitmap.getHeight();
        // Each offset is half the size difference: zero on an axis that grew, positive where the
        // rotated image is smaller. For example, a 100×80 image on a 100×100 canvas is drawn at
        // y=10.
        canvas.drawBitmap(rotateBitmap, (changeArg.NewWidth - sourceWidth) / 2, (changeArg.NewHeight - sourceHeight) / 2, null);
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        if (rotateBitmap != null && !rotateBitmap.isRecycled()){
            rotateBitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Crops by drawing the source at (-pointX, -pointY) onto a new width×height canvas, so source
     * pixel (pointX, pointY) lands at the origin. Areas beyond the source stay transparent, and
     * the source is recycled.
     */
    private static Bitmap moveBitmap(Bitmap bitmap, int pointX, int pointY, int width, int height){
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, -pointX, -pointY, null);
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Scales both axes by newWidth / width, so the aspect ratio is kept and newHeight has no
     * effect. Example: 400×300 with newWidth 200 gives 200×150. Returns null for a null input.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight){
        // 得到图片的宽，高
        if (bitmap == null){
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scale = ((float)newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    /**
     * Builds one HeadMap per face slot, with headIndex counted from 1. A slot defaults to the
     * render head at its own index. If the slot's web face UID maps back through FaceUIDManager to
     * a head that is in renderHeadUID, the slot takes that head's position instead. Example: slot
     * 0's face UID maps to B and renderHeadUID is [A, B], giving headIndex 1 with headUID B. Both
     * lists need at least faceTextUID.length entries.
     */
    public static ComicFaceUID getComicHeadUID(String CartoonCode, int sort, String[] faceTextUID, List<String> renderHeadUID, List<WebComicHeadFaceUID> webComicHeadFaceUID){
        ComicFaceUID comicHeadUid = new ComicFaceUID();
        comicHeadUid.resID = CartoonCode;
        comicHeadUid.ComicSortID = sort;
        for (int i = 0; i < faceTextUID.length; i++){
            ComicFaceUID comicFaceUID = new ComicFaceUID();
            // HeadMap is an inner class, so it needs an enclosing ComicFaceUID; a throwaway one
            // serves, and the map itself is added to comicHeadUid.
            ComicFaceUID.HeadMap headMap = comicFaceUID.new HeadMap();
            headMap.headIndex = i + 1;
            int useIndex = i;
            String headUID = FaceUIDManager.getInstance().getHeadUIDByFaceUID(webComicHeadFaceUID.get(i).FaceUID);
            if (headUID != null && !"".equals(headUID) && renderHeadUID.contains(headUID)){
                useIndex = renderHeadUID.indexOf(headUID);
            }
            headMap.headUID = renderHeadUID.get(useIndex);
            comicHeadUid.headMap.add(headMap);
        }
        return comicHeadUid;
    }

    /**
     * Returns the distinct head UIDs used across all comics. The HashMap removes duplicates, so
     * the output order follows hashing, not input order.
     */
    public static List<String> getUseHeadUID(List<ComicFaceUID> comicFaceUIDs){
        List<String> heads = new ArrayList<>();
        Map<String, String> checkMap = new HashMap<>();
        for (ComicFaceUID comicFaceUID : comicFaceUIDs){
            for (ComicFaceUID.HeadMap headMap : comicFaceUID.headMap){
                checkMap.put(headMap.headUID, "use");
            }
        }

        for (String key : checkMap.keySet()){
            heads.add(key);
        }

        return heads;
    }

    /**
     * Renders the comic with heads swapped according to the web face UIDs. When rendering
     * finishes, processImage runs on the async handler thread, using the WebComicInfo as the image
     * arguments, and the product image is delivered to mixListener. renderHeadCallback receives
     * the slot-to-head order chosen during rendering.
     */
    public static void mixProductImageByCartoonCode3(final Context context, final WebComicInfo webComicInfo, final String renderKey, final MixListener mixListener, final RenderHeadCallback renderHeadCallback){
        renderComicByCode3(context, webComicInfo, renderKey, new MixListener() {
            @Override
            public void onRendered(final Bitmap bitmap) {
                MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        processImage(context, bitmap, webComicInfo, mixListener);
                    }
                });
            }
        }, renderHeadCallback);
    }

    /**
     * Reuses or creates the named e-commerce render surface and fills the head manager if it is
     * empty. It then builds a CartoonRender that picks heads through the face-UID mapping. The
     * render is registered in WebRenderManager under currentID rather than started here.
     */
    private static void renderComicByCode3(final Context context, final WebComicInfo comicInfo, final String currentID, final MixListener listener, final RenderHeadCallback renderHeadCallback){
        RenderManager renderManager = RenderManager.Instance("SURFACE_ID_ECOMMERCE");
        if (renderManager == null) {
            renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", context, MCRenderClientProvider.instance);
        }
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance);
        BaseHeadManager manager = HeadManager.getInstance();
        // The head manager is initialized only when it has no heads yet, so the renderer has heads
        // to pick from.
        if (manager.getHeadInfosValue() == null || manager.getHeadInfosValue().size() == 0) {
            manager.initStarFaces(context);
        }
        CartoonRender render = CartoonUtil.RenderCartoonBuild(renderManager, manager, DataManager.Inst(context), null)
                .setResourceID(comicInfo.CartoonCode)
                .setContext(context)
                .setCacher(cacher)
                .bgColor(RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE)
                .tintColor(RenderColorManager.headAndBodyColorBL)
                .setOnGetHeadListDegelate(new OnGetHeadListDegelate() {
                    @Override
                    public List<String> getHeadList(String[] faceTextuidlist, List<Header> headList) {
                        // These are the heads the renderer would pick itself. newHeads replaces
                        // each slot whose web face UID maps to a local head, while the callback's
                        // slot map is built from the unreplaced list.
                        final List<String> oldHeads = HeadManagerUtil.getHeadIds(comicInfo.CartoonCode, faceTextuidlist, headList, 0);
                        List<String> newHeads = ChangeSelfUtils.getHeadUIDByFaceUID(faceTextuidlist, oldHeads, comicInfo.WebComicHeadFaceUIDs);
                        renderHeadCallback.getOrderHeadList(ChangeSelfUtils.getComicHeadUID(comicInfo.CartoonCode, 1, faceTextuidlist, oldHeads, comicInfo.WebComicHeadFaceUIDs));
                        return newHeads;
                    }
                })
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess(Bitmap bitmap) {
                        listener.onRendered(bitmap);
                    }
                })
                .build();
        WebRenderManager.getInstance().addRender(currentID, render);
    }

    /**
     * Picks one head per face slot: the local head mapped to that slot's web face UID if there is
     * one, otherwise the render head at the same index. Unlike getComicHeadUID, the mapped head
     * need not be in renderUids. Both lists need at least faceTextuidlist.length entries.
     */
    public static List<String> getHeadUIDByFaceUID(String[] faceTextuidlist, List<String> renderUids, List<WebComicHeadFaceUID> webComicHeadFaceUIDs){
        List<String> newHedaUids = new ArrayList<>();
        for (int i = 0; i < faceTextuidlist.length; i++){
            String faceUID = webComicHeadFaceUIDs.get(i).FaceUID;
            String headUID = getHeadUIDbyFaceUID(faceUID);
            if (headUID == null){
                newHedaUids.add(renderUids.get(i));
            }else{
                newHedaUids.add(headUID);
            }
        }
        return newHedaUids;
    }

    private static String getHeadUIDbyFaceUID(String faceUID){
        return FaceUIDManager.getInstance().getHeadUIDByFaceUID(faceUID);
    }

    /**
     * Same flow as mixProductImageByCartoonCode3, but the caller supplies the head list and the
     * render starts immediately.
     */
    public static void mixProductImageByNewHeads(final Context context, final WebComicInfo webComicInfo, final List<String> newHeads, final MixListener mixListener){
        renderComicByNewHeads(context, webComicInfo, newHeads, new MixListener() {
            @Override
            public void onRendered(final Bitmap bitmap) {
                MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        processImage(context, bitmap, webComicInfo, mixListener);
                    }
                });
            }
        });
    }

    private static void renderComicByNewHeads(final Context context, final WebComicInfo comicInfo, final List<String> newHeads, final MixListener listener){
        Print.i("aaa", "....................................................................." + RequestUtil.getMD5(Util.toJSONString(comicInfo)));
        RenderManager renderManager = RenderManager.Instance("SURFACE_ID_ECOMMERCE");
        if (renderManager == null) {
            renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", context, MCRenderClientProvider.instance);
        }
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance);
        // This path removes the cartoon's cache entry before rendering; the CartoonCode3 path does
        // not.
        cacher.deleteFileFromCache(comicInfo.CartoonCode, false);
        BaseHeadManager manager = HeadManager.getInstance();
        if (manager.getHeadInfosValue() == null || manager.getHeadInfosValue().size() == 0) {
            manager.initStarFaces(context);
        }
        // The delegate ignores the face text UIDs and header list and returns the caller's heads
        // as given. renderComic() starts the render at once instead of registering it.
        CartoonUtil.RenderCartoonBuild(renderManager, manager, DataManager.Inst(context), null)
                .setResourceID(comicInfo.CartoonCode)
                .setContext(context)
                .setCacher(cacher)
                .bgColor(RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE)
                .tintColor(RenderColorManager.headAndBodyColorBL)
                .setOnGetHeadListDegelate(new OnGetHeadListDegelate() {
                    @Override
                    public List<String> getHeadList(String[] faceTextuidlist, List<Header> headList) {
                        return newHeads;
                    }
                })
                .setOnRenderSuccess(new OnRenderSuccess() {
                    @Override
                    public void onRenderSuccess(Bitmap bitmap) {
                        listener.onRendered(bitmap);
                    }
                })
                .build()
                .renderComic();
    }
}
