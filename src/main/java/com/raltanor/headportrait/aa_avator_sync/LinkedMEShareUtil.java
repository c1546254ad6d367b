/*
 * Builds a LinkedME short share link from a title and description and reports the outcome through
 * a caller-supplied listener. Fixed link properties are combined with a universal object holding
 * the content, the SDK creates the link asynchronously, and its callback forwards either the URL
 * or a failure.
 */
package com.raltanor.headportrait.aa_avator_sync;

import android.app.Activity;
import android.util.Log;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.log.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;

public class LinkedMEShareUtil  {
    public static void generateShareUrl(Activity activity, String title, String desc, final LinkedMEShareListener listener){
        // Every property here is constant, so links generated by this method differ only in their
        // title and description.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("telrevan")  //渠道名称
                .setFeature("Share")  //功能标签
                .addTag("LinkedME")
                .setStage("Live")  //阶段
                .setH5Url("https://guide.lkme.cc/h5/feature")  // H5 落地页面
                .enableH5Guide(true)  //开启 H5 Guide
                .addControlParameter("LinkedME","Demo") // 控制参数
                .addControlParameter("View","Demo");  //控制参数

        LMUniversalObject universalObject = new LMUniversalObject();

        universalObject.setTitle(title);

        universalObject.setContentDescription(desc);

        universalObject.generateShortUrl(activity, linkProperties, new LMLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, LMErrorCode linkedmeError) {
                // A null error code means success. Each request ends in exactly one listener call,
                // onGetUrl or onFail. The listener must be non-null because it is used without a
                // check.
                if (linkedmeError == null) {
                    listener.onGetUrl(url);
                    Log.e("FireBaseShareLinkUtil", "LinkedME onCreated=" + url);
                } else {
                    Log.e("FireBaseShareLinkUtil", "创建深度链接失败！失败原因：" + linkedmeError.getMessage() + "");
                    listener.onFail();
                }
            }
        });
    }

    public interface LinkedMEShareListener{
        void onGetUrl(String url);
        void onFail();
    }
}
