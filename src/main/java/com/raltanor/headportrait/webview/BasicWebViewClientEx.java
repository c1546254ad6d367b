package com.raltanor.headportrait.webview;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.FileInputStream;
import java.io.IOException;

public class BasicWebViewClientEx extends WebViewClient {

    /**
     * Ten characters long, which is the +10 used to skip it.
     */
    public final static String FILE_PIX = "MC_FILE://";

    public BasicWebViewClientEx(Context mContext) {
    }

    /** Opens a mailto or tel url, or a page of another site, in its app and returns true, for shouldOverrideUrlLoading. */
    public static boolean openOutside(Context context, String url) {
        // If no app can open the URL, the error is only logged and true is still returned.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Whether url lies on another host than pageUrl, the page whose bridges the WebView carries. */
    public static boolean isOtherSite(String url, String pageUrl) {
        // Hosts are compared exactly; TextUtils.equals counts two null hosts as equal, so two
        // file: URLs never count as another site.
        return !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        // Below Honeycomb, null is returned and the WebView loads the URL normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            response = super.shouldInterceptRequest(view, url);
            if (url.contains(FILE_PIX)) {
                try {
                    int begin = url.indexOf(FILE_PIX) + 10;
                    String path = url.substring(begin);
                    // A missing or undecodable file falls back to the default response.
                    if (!isImageFile(path)) {
                        return response;
                    }
                    FileInputStream fis = new FileInputStream(path);
                    // Declared as PNG whatever the real format is; the file stream becomes the
                    // response body.
                    WebResourceResponse res = new WebResourceResponse("image/png", "UTF-8", fis);
                    return res;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        String url = request.getUrl().toString();
        if (url.contains(FILE_PIX)) {
            try {
                int begin = url.indexOf(FILE_PIX) + 10;
                String path = url.substring(begin);
                if (!isImageFile(path)) {
                    return response;
                }
                FileInputStream fis = new FileInputStream(path);
                WebResourceResponse res = new WebResourceResponse("image/png", "UTF-8", fis);
                return res;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Decodes only bounds; outMimeType stays null when the path is missing or not a decodable
     * image.
     */
    private static boolean isImageFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.outMimeType != null;
    }
}
