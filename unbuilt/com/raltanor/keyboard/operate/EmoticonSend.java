/*
 * Saves emoticon gifs and sends them from an input method into the current editor or to another
 * app. saveEmoticonGif and saveAndShareGif build a save bean and run the save; on success the
 * first reports the file path and the second hands the bean to shareKeyboard. shareKeyboard
 * commits the file as rich content when the editor declares gif or png support, and otherwise
 * fires an ACTION_SEND intent at a matching app. Listener classes in the same package reach
 * private members through the static access bridges, and they share the sending flag.
 */
package com.raltanor.keyboard.operate;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean;
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil;
import com.raltanor.headportrait.share.listener.GetPathResultListener;
import com.raltanor.headportrait.share.listener.ShareResultListener;
import com.raltanor.headportrait.share.manager.ShareManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.List;

/**
 * 表情发送[保存gif到手机/发送gif等]
 */
public class EmoticonSend {
    public static final String TAG = "EmoticonSend";

    /**
     * Cleared by the save listener when a save finishes or fails; it is package-private so that
     * listener can write it.
     */
    boolean sending;
    private InputMethodService inputMethodService;
    /**
     * Read by supportsMimeType and hasEditorPackage; when it is null, both report false, so
     * shareKeyboard falls back to an intent share.
     */
    private EditorInfo editorInfo;

    // 供同包的监听类访问私有成员
    static InputMethodService accessInputMethodService(EmoticonSend send) {
        return send.inputMethodService;
    }

    /**
     * These bridges let the separate listener classes call private methods; each one forwards its
     * arguments unchanged.
     */
    static void accessSaveEmoticonGif(EmoticonSend send, boolean saveFlag, Context context, boolean isSubscribed,
            UIEmoticonBean uiEmoticonBean, GetPathResultListener listener) {
        send.saveEmoticonGif(saveFlag, context, isSubscribed, uiEmoticonBean, listener);
    }

    static void accessShareKeyboard(EmoticonSend send, SSEmoticonSaveBean emoticonSaveBean, String packageName,
            ShareResultListener listener) {
        send.shareKeyboard(emoticonSaveBean, packageName, listener);
    }

    static void accessSaveAndShareGif(EmoticonSend send, boolean saveFlag, Context context, String packageName,
            boolean isSubscribed, UIEmoticonBean uiEmoticonBean, ShareResultListener listener) {
        send.saveAndShareGif(saveFlag, context, packageName, isSubscribed, uiEmoticonBean, listener);
    }

    private boolean shareToPackage(SSEmoticonSaveBean emoticonSaveBean, String packageName, ShareResultListener listener) {
        String fp = emoticonSaveBean.getImagePath();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        PackageManager pm = inputMethodService.getPackageManager();
        List<ResolveInfo> appsList = pm.queryIntentActivities(sendIntent, 0);
        if (!appsList.isEmpty()) {
            // A fresh intent is built for sending; the queried one only served to list candidate
            // activities.
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            for (ResolveInfo rai : appsList) {
                // Matching is by substring, so a requested a.b matches a resolved a.b.c; the
                // second literal pair lets one requested package also match a differently named
                // resolved package.
                if (rai.activityInfo.packageName.contains(packageName) || ((packageName.equalsIgnoreCase("com.skype.rover")) && (rai.activityInfo.packageName.contains("com.skype.raider")))) {
                    try {
                        // Every package except the one literal gets an explicit null EXTRA_TEXT.
                        if (!"com.facebook.katana".equals(packageName)) {
                            sendIntent.putExtra(Intent.EXTRA_TEXT, (String) null);
                        }
                        Uri uri = Util.getShareFileUri(inputMethodService, sendIntent, new File(fp));
                        // Resolved packages containing this literal get their URI from
                        // ShareManager instead of the general helper.
                        if (rai.activityInfo.packageName.contains("com.tencent.mm")) {
                            uri = ShareManager.getWechatShareUri(inputMethodService, new File(fp));
                        }
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.setPackage(rai.activityInfo.packageName);
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        inputMethodService.startActivity(sendIntent);
                        // finish() is reported here on success; on a false return the caller
                        // handles fail().
                        if (listener != null) {
                            listener.finish();
                        }
                        return true;
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        return false;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Always declares image/gif, whatever type the editor supported; packageName plays no part in
     * the commit.
     */
    private void shareGifFile(String packageName, String tempPath, ShareResultListener listener) {
        commitContent("image/gif", new File(tempPath), listener);
    }

    /**
     * Commits the file to the focused editor as rich content, then calls finish() whatever
     * commitContent returns; when no editor package is known, it calls finish() without
     * committing.
     */
    private void commitContent(@NonNull String mimeType, @NonNull File file, ShareResultListener listener) {

        // This local supplies the package name for the permission grant, while hasEditorPackage
        // checks the editorInfo field.
        final EditorInfo editorInfo = inputMethodService.getCurrentInputEditorInfo();
        if (!hasEditorPackage()) {
            if (listener != null) {
                listener.finish();
            }
            return;
        }
        final Uri contentUri;
        int flag = 0;

        // From API 25, a FileProvider content URI is used and the read grant travels with the
        // commit flag. Earlier versions pass a file URI and grant read access to the editor's
        // package directly, logging any failure and carrying on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flag = InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
            contentUri = FileProvider.getUriForFile(inputMethodService, "com.raltanor.headportrait.fileprovider", file);
        } else {
            contentUri = Uri.fromFile(file);
            try {
                inputMethodService.grantUriPermission(editorInfo.packageName,
                        contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e(TAG, "grantUriPermission failed packageName=" + editorInfo.packageName
                        + " contentUri=" + contentUri, e);
            }
        }
        Print.i(TAG, TAG, "contentUri1 =   " + contentUri.toString());

        // The ClipDescription carries the single MIME type, and the link URI is null.
        final InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(
                contentUri,
                new ClipDescription("gif share ", new String[]{mimeType}),
                null);

        InputConnectionCompat.commitContent(inputMethodService.getCurrentInputConnection(), inputMethodService.getCurrentInputEditorInfo(), inputContentInfo, flag, null);
        if (listener != null) {
            listener.finish();
        }
    }


    /**
     * 保存gif表情并记录到最近使用，成功后回调保存路径
     * @param context context
     * @param uiEmoticonBean 要保存的表情bean
     * @param listener 回调接口
     */
    private void saveEmoticonGif(boolean saveFlag, Context context, boolean isSubscribed, UIEmoticonBean uiEmoticonBean, final GetPathResultListener listener) {
        Print.i(TAG, TAG, "EmoSend  SaveGif  1");

        final SSEmoticonSaveBean saveBean = new SSEmoticonSaveBean();
        // isSubscribed decides whether the original is kept, and saveFlag decides whether the
        // output is animated.
        saveBean.setKeepOriginal(isSubscribed);
        saveBean.setAnimated(saveFlag);
        saveBean.setName(uiEmoticonBean.getFileName());
        saveBean.setSaveListener((new SSEmoticonSaveFormatUtil.PlatformSaveListener() {
            @Override
            public void saveSuccess() {
                Print.i(TAG, TAG, "EmoSend  SaveGif  3");
                if (listener != null) {
                    listener.onPathResult(saveBean.getImagePath());
                }
            }

            @Override
            public void saveFail() {
                Print.i(TAG, TAG, "保存gif失败");
                if (listener != null) {
                    listener.fail();
                }
            }
        }));
        // The emoticon is recorded as recent right after saveGif returns, whether or not the save
        // succeeds.
        new SSEmoticonSaveFormatUtil(context, saveBean).saveGif();
        DBManage.instance.saveRecentEmoticon(uiEmoticonBean.toRecentEmoticon());
    }

    private boolean supportsMimeType(@NonNull String mimeType) {
        if (editorInfo == null)
            return false;
        final InputConnection ic = inputMethodService.getCurrentInputConnection();
        if (ic == null) {
            return false;
        }

        if (!hasEditorPackage()) {
            return false;
        }
        // An editor that declares no content types yields an empty array, so the loop does not run
        // and false is returned.
        final String[] supportedTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);
        for (String supportedType : supportedTypes) {
            if (ClipDescription.compareMimeTypes(mimeType, supportedType)) {
                return true;
            }
        }
        return false;
    }

    private void shareKeyboard(final SSEmoticonSaveBean emoticonSaveBean, final String packageName, final ShareResultListener listener) {
        String tempPath = emoticonSaveBean.getImagePath();
        Print.i(TAG, TAG, "EmoSend  keyboardShare  tempPath: " + tempPath);
        // The share event is logged before any sharing is attempted, so it is recorded even when
        // sharing fails.
        FBEvent.logEvent(FBEventTypes.Shared_content, "Sticker", packageName, "share_keyboard");

        boolean isSupportGif = supportsMimeType("image/gif");
        boolean isSupportPNG = supportsMimeType("image/png");

        // Support for either GIF or PNG routes the file through commitContent. Otherwise an
        // ACTION_SEND intent is tried, and if it finds no match or fails the listener gets
        // fail().
        if(isSupportGif || isSupportPNG){
            shareGifFile(packageName , tempPath , listener);

        }else{
            if (!shareToPackage(emoticonSaveBean, packageName, listener) && listener != null) {
                listener.fail();
            }
        }
    }

    /**
     * 保存并发送表情到其他App
     * @param context context
     * @param packageName 包名
     * @param uiEmoticonBean 要保存的表情bean
     * @param listener 回调接口
     */
    private void saveAndShareGif(boolean saveFlag, Context context, final String packageName, boolean isSubscribed, UIEmoticonBean uiEmoticonBean, final ShareResultListener listener) {
        Print.i(TAG, TAG, "EmoSend  SaveGif  1");

        final SSEmoticonSaveBean saveBean = new SSEmoticonSaveBean();
        saveBean.setKeepOriginal(isSubscribed);
        saveBean.setAnimated(saveFlag);
        saveBean.setName(uiEmoticonBean.getFileName());
        saveBean.setSaveListener((new SSEmoticonSaveFormatUtil.PlatformSaveListener() {
            @Override
            public void saveSuccess() {
                Print.i(TAG, TAG, "EmoSend  SaveGif  3");
                // Sharing starts only after a successful save and uses the same bean, so
                // shareKeyboard reads the saved image path.
                shareKeyboard(saveBean, packageName, listener);
            }

            @Override
            public void saveFail() {
                Print.i(TAG, TAG, "保存gif失败");
                if (listener != null) {
                    listener.fail();
                }
            }
        }));

        new SSEmoticonSaveFormatUtil(context, saveBean).saveGif();
        // As in saveEmoticonGif, the recent entry is written whatever the save outcome.
        DBManage.instance.saveRecentEmoticon(uiEmoticonBean.toRecentEmoticon());
    }

    /**
     * True only when the editorInfo field and its packageName are both non-null.
     */
    private boolean hasEditorPackage() {
        if (editorInfo == null)
            return false;
        if (editorInfo.packageName == null) {
            return false;
        }
        return true;
    }



}
