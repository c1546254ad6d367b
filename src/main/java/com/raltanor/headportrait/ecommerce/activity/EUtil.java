/*
 * Shrinks a local image so its longer side is 320 pixels, JPEG-compresses it toward 50 KB on a
 * background thread, writes it to a temp file, and uploads it in one of two ways. uploadAnimation
 * sends the compressed bytes together with the user token, product id and cartoon fields through
 * RemoteDataManager, then deletes the temp file. uploadBitmapToServer uploads the temp file itself
 * and reports the first returned URL or null. Both go through compressAndSaveBitmap, which on
 * success calls onBytesCompressed and then onFileSaved with the path, and calls onFileSaved(null)
 * when anything in it throws; those listener calls run on its worker thread.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.comicinfo.beans.remotes.UploadFileRespBean;
import com.raltanor.headportrait.ecommerce.enties.remote.NDPostDataJson;
import com.raltanor.headportrait.ecommerce.interfaces.OnUploadAnimCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.UploadAnimResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.UploadFileBaseRequest;
import com.raltanor.networks.UploadResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only; no state is kept between calls.
 */
public class EUtil {




    /**
     * 上传动画数据
     *
     * @param activity
     * @param modelPath    图片地址
     * @param cartoonCode  卡通形象代码
     * @param dataUid      数据UID
     * @param pid          产品id
     * @param callback     回调
     */
    public static void uploadAnimation(final Activity activity, String modelPath, final String cartoonCode, final String dataUid, final int pid, final OnUploadAnimCallback callback) {
        // true writes the temp file under the NDRenderClientProvider directory. Only the
        // compressed bytes are used here; the file is deleted once saved.
        compressAndSaveBitmap(modelPath, true,new OnChangeBMListerner() {
            @Override
            public void onBytesCompressed(byte[] bytes) {
                // Runs on the compression worker thread, before onFileSaved deletes the temp file;
                // the bytes are the output of the size-reduction loop.
                NDPostDataJson postData = new NDPostDataJson();
                postData.Token = UserInfoManager.instance().getUserToken();
                postData.Pid = pid;
                postData.IconType = "jpg";
                postData.CartoonCode = cartoonCode;
                postData.DataUid = dataUid;
                postData.RemoveBg = "0";

                // The compressed JPEG goes as the first byte payload with an empty second one;
                // progress, success and failure are forwarded unchanged to the caller's callback.
                RemoteDataManager.getInstance().uploadNdPostData(activity, postData, bytes, new byte[0], new OnUploadAnimCallback() {
                    @Override
                    public void success(Object obj) {
                        onAnimUploaded((UploadAnimResult) obj);
                    }

                    @Override
                    public void onAnimUploaded(UploadAnimResult result) {
                        callback.onAnimUploaded(result);
                    }

                    @Override
                    public void failed(ServerErrorTypes error) {
                        callback.failed(error);
                    }

                    @Override
                    public void onAnimProgress(int progress) {
                        callback.onAnimProgress(progress);
                    }
                });
            }

            @Override
            public void onFileSaved(String brith_pic) {
                // A non-null path means the bytes were already handed on, so the file is only
                // removed; null means compression or saving failed, reported to the caller as
                // ERROR_DATA.
                if (brith_pic != null) {
                    new File(brith_pic).delete();
                } else {
                    callback.failed(ServerErrorTypes.ERROR_DATA);
                }
            }
        });
    }

    /**
     * isThumb selects the temp directory: true uses the NDRenderClientProvider directory, false
     * the MCRenderClientProvider head emoticon path. The listener, when not null, receives the
     * uploaded file's URL, or null on any failure.
     */
    public static void uploadBitmapToServer(String filePath, boolean isThumb,final OnUploadBM2ServerListerner listerner) {
        compressAndSaveBitmap(filePath, isThumb, new OnChangeBMListerner() {
            @Override
            public void onFileSaved(final String path) {
                if (path != null) {

                    // Uploads the temp file from disk rather than the compressed bytes, as a file
                    // request with the text field FilePurpose set to Photo.
                    Map<String, String> textParams = new HashMap<String, String>();
                    textParams.put("FilePurpose", "Photo");
                    Map<File, String> fileparams = new HashMap<File, String>();

                    fileparams.put(new File(path), "image/png");

                    UploadFileBaseRequest<UploadFileRespBean> request = new UploadFileBaseRequest<UploadFileRespBean>(NIConstants.UploadFile, UploadFileRespBean.class, textParams, fileparams, new UploadResultListener() {
                        @Override
                        public void success(Object obj) {
                            handleUploadBean((UploadFileRespBean) obj);
                            new File(path).delete();
                        }

                        @Override
                        public void fail(ServerErrorTypes error) {
                            // The temp file is deleted on both success and failure, so each call
                            // leaves nothing behind in the directory.
                            new File(path).delete();
                            if (listerner != null) {
                                listerner.onUploadFinished(null);
                            }
                        }

                        public void handleUploadBean(UploadFileRespBean respBean) {
                            // A non-zero StatusCode or no returned files counts as failure;
                            // otherwise only the first file is used. Example: StatusCode 0 with
                            // two files reports Files[0].FileUrl.
                            if (respBean.StatusCode != 0 || respBean.Files == null || respBean.Files.size() == 0) {
                                if (listerner != null) {
                                    listerner.onUploadFinished(null);
                                }
                                return;
                            }

                            String fileUrl = respBean.Files.get(0).FileUrl;
                            if (listerner != null) {
                                listerner.onUploadFinished(fileUrl);
                            }
                        }
                    });

                    request.startGetBean();

                } else {
                    // Compression failed, so no request is made and the listener gets null at
                    // once.
                    if (listerner != null) {
                        listerner.onUploadFinished(null);
                    }
                }
            }

            @Override
            public void onBytesCompressed(byte[] bytes) {

            }
        });
    }


    /**
     * 工具函数，压缩图片并保存为临时文件
     *
     * @param filePath 文件路径
     * @param listerner 监听回调
     */
    private static void compressAndSaveBitmap(final String filePath, final boolean useND, final OnChangeBMListerner listerner) {
        // Each call starts its own thread, so the caller returns immediately and results arrive
        // only through the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // decodeFile returns null for an unreadable or non-image file; the size check
                    // below then throws, and the catch turns that into onFileSaved(null).
                    Bitmap orig = BitmapFactory.decodeFile(filePath);
                    Bitmap bitmap = null;

                    // The longer side becomes 320 pixels and the other keeps the aspect ratio,
                    // truncated to int. Example: 1000x2000 gives ratio 0.16 and 160x320; 2000x1000
                    // gives 320x160; a square takes the else branch and becomes 320x320. Smaller
                    // images are enlarged the same way.
                    int height = 320;

                    if (orig.getWidth() < orig.getHeight()) {
                        float ratio = height / (float) orig.getHeight();
                        bitmap = Bitmap.createScaledBitmap(orig, (int) (orig.getWidth() * ratio), height, true);
                    } else {
                        float ratio = height / (float) orig.getWidth();
                        bitmap = Bitmap.createScaledBitmap(orig, height, (int) (orig.getHeight() * ratio), true);
                    }

                    if (bitmap != null) {
                        ByteArrayOutputStream baos = null;

                        int quality = 90;

                        baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                        // 压缩到 50KB 以内
                        while (baos.size() / 1024 > 50) {
                            // Quality falls by 10 while above 10 (80, 70, ... 10), then by 1 (9,
                            // 8, ... 1), and the loop exits on reaching 0 without compressing
                            // again. The test uses whole kilobytes: 52,223 bytes gives 50 and
                            // stops, 52,224 gives 51 and continues.
                            boolean flag = false;

                            if (quality > 10) {
                                quality -= 10;
                            } else {
                                quality -= 1;
                                flag = true;
                            }

                            if (flag) {
                                if (quality == 0) break;
                            }
                            baos.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        }

                        // useND picks the directory, which is created if missing; if it still
                        // cannot be used, createTempFile throws and the catch reports null.
                        File ndDir = null;

                        if (useND) {
                            ndDir = new File(NDRenderClientProvider.getInstance().fullDir());
                        } else {
                            ndDir = new File(MCRenderClientProvider.instance.headEmoticonPath());
                        }
                        if (!ndDir.exists()) {
                            ndDir.mkdirs();
                        }
                        // Every call uses its own uniquely named temp file.
                        File temp = File.createTempFile("etmp", ".jpg", ndDir);

                        // These bytes come from the loop's last compression; the file below is
                        // written by compressing again at the final quality value.
                        byte[] buffer = baos.toByteArray();

                        FileOutputStream out = new FileOutputStream(temp);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                        out.flush();
                        out.close();


                        // Called before onFileSaved, so uploadAnimation has its bytes before its
                        // temp file is deleted.
                        listerner.onBytesCompressed(buffer);//压缩之后的图片的字节流

                        baos.close();

                        String str_temp = temp.getAbsolutePath();
                        listerner.onFileSaved(str_temp);//保存临时文件的路径
                        return;

                    }
                    listerner.onFileSaved(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    listerner.onFileSaved(null);
                }

            }
        }).start();
    }


    /**
     * Package-private listener for compressAndSaveBitmap; both methods are called on its worker
     * thread.
     */
    interface OnChangeBMListerner {
        void onFileSaved(String path);

        void onBytesCompressed(byte[] bytes);
    }

    /**
     * 上传图片的回调函数
     */
    public interface OnUploadBM2ServerListerner {
        /**
         * Receives the uploaded URL, or null on any failure; it may be called off the UI thread.
         */
        void onUploadFinished(String url);
    }
}
