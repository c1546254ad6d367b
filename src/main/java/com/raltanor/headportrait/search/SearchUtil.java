/*
 * Static helpers for search screens. They build full download URLs by prefixing the root stored in
 * SharedPreferencesManager, append a two-digit suffix to an id according to product type, and
 * raise the soft keyboard on a view.
 */
package com.raltanor.headportrait.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

public class SearchUtil {
    public static String getOssUrl(String url) {
        String ossurl = SharedPreferencesManager.getInstance().getString2("oss_root_urlStr");
        ossurl += url;
        return ossurl;
    }

    public static String appendTypeSuffix(String id, int productType) {
        // other product types give an empty id
        String newId = "";
        switch (productType) {
            // Example: id "123" with type 10020 gives "12303".
            case 10010:
                newId = id + "02";
                break;
            case 10020:
                newId = id + "03";
                break;
            case 10030:
                newId = id + "18";
                break;
        }
        return newId;
    }

    public static String getComicDownloadUrl(String url) {
        String ossUrl = SharedPreferencesManager.getInstance().getString2("oss_root_urlStr");
        String relativePath = SharedPreferencesManager.getInstance().getString2("comic_relative_download_path");
        if (relativePath == null) {
            // Used when no relative path is stored; it ends with a slash, so the file name can be
            // appended directly.
            relativePath = "Images/MomentCamColorV2/background/";
        }
        // The parts are joined with no separators added, so each part must carry its own slashes.
        return ossUrl + relativePath + url;
    }

    /**
     * 请求输入焦点
     */
    public static void requestInputFocus(final Activity activity, View v) {
        // Acts only when the view is not yet focusable, so a second call on the same view requests
        // neither focus nor the keyboard.
        if (activity != null && v != null && !v.isFocusable()) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            // 强制输入法弹出
            // 出现输入框
            InputMethodManager inputMgr = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard, showing it when it is hidden.
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
