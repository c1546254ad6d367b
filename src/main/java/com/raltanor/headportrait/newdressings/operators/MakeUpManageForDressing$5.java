package com.raltanor.headportrait.newdressings.operators;

import android.content.Context;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.remote.ND_OneKeyResponeseBean4Change;
import com.raltanor.networks.BaseFileDownloadFactory;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * Listener for the change-make-up request that only replaces the colour stream. It saves it
 * through NDHeadManager, and the gray stream is left unchanged.
 */
final class MakeUpManageForDressing$5 extends BaseReqListener<ND_OneKeyResponeseBean4Change> {
    Context val$context;
    MakeUpManageForDressing.OnHeadBytesCGetListerner val$listener;
    HeadInfoBean val$headInfo;

    @Override
    public void onSuccess(ND_OneKeyResponeseBean4Change result) {
        handleChangeResponse(result);
    }

    @Override
    public void onFail(ServerErrorTypes errorTypes) {
        this.val$listener.onFailure(errorTypes);
    }
    /**
     * Success is status 4363402. Any other status, or a failed request, reports to the caller's
     * listener.
     */
    public void handleChangeResponse(ND_OneKeyResponeseBean4Change responeseBean) {
        if(responeseBean.StatusCode == 4363402) {
            // One download with a fixed 30000 ms timeout. There is no shared budget and no second
            // stream.
            String FaceColorDataUrl = responeseBean.FaceColorDataUrl;
            //只下载颜色流
            BaseFileDownloadFactory.Build(val$context, CrashApplicationLike.getOkHttpClient()).url(FaceColorDataUrl).timeout(30000).isSync(false).listener(
                                    new BaseReqListener<InputStream>() {
                                        /**
                                         * 当下载数据成功时会被回调
                                         *
                                         * @param object 可以被强制类型转换成 InputStream
                                         */
                                        @Override
                                        public void onSuccess(InputStream object) {
                                            InputStream s = object;
                                            handleDownloadedStream(s);
                                        }

                                        /**
                                         * 当获取网络的数据失败时会被回调
                                         *
                                         * @param serverErrorTypes 错误原因
                                         */
                                        @Override
                                        public void onFail(ServerErrorTypes serverErrorTypes) {
                                            val$listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                        }

                                        public void handleDownloadedStream(InputStream inputStream) {
                                            try{
                                                byte[] inputStreamBytes = MakeUpManage.readBytes(inputStream);
                                                // The colour bytes are saved into the head's files.
                                                // onBytesReady runs only after that save returns
                                                // without an IOException.
                                                NDHeadManager.getInstance().saveHeadFiles(val$headInfo,inputStreamBytes);
                                                val$listener.onBytesReady(val$headInfo);
                                            }catch (IOException e) {
                                                e.printStackTrace();
                                                val$listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                            }
                                        }
                                    }
            ).download();

        } else {
            val$listener.onFailure(ServerErrorTypes.ERROR_OTHER);
        }
    }
}
