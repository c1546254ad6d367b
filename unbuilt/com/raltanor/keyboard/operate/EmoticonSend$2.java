package com.raltanor.keyboard.operate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil;
import com.raltanor.headportrait.share.listener.ShareResultListener;

import java.io.File;
import java.util.List;

class EmoticonSend$2 implements EmoticonSaveFormatUtil.PlatformSaveListener {
    EmoticonSend emoticonSend;
    ShareResultListener listener;

    @Override
    public void onSaved(EmoticonBean emoticonBean) {
        emoticonSend.sending = false;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video/*");
        PackageManager pm = EmoticonSend.accessInputMethodService(emoticonSend).getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(sendIntent, 0);
        // When no installed activity matches, the method returns without calling the listener;
        // finish() is reached only after startActivity succeeds.
        if (!appsList.isEmpty()) {
            for (ResolveInfo rai : appsList) {
                if (rai.activityInfo.packageName.contains("jp.naver.line.android")) {
                    try {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(emoticonBean.savePath)));
                        sendIntent.setPackage(rai.activityInfo.packageName);
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EmoticonSend.accessInputMethodService(emoticonSend).startActivity(sendIntent);
                        if (listener != null) {
                            listener.finish();
                        }
                        return;
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        return;
                    }
                }
            }

        }
    }

    @Override
    public void onFailed() {
        emoticonSend.sending = false;
    }
}
