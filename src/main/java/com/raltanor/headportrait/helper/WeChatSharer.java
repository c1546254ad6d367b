package com.raltanor.headportrait.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.raltanor.mshare.WeixinUtilConfig;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * Answers WeChat when it opened the album to fetch a picture (the request is in the extras WeChat
 * started the app with): the picture or emoticon goes back to WeChat's chat.
 */
public class WeChatSharer {
    private final Context context;

    public WeChatSharer(Context context) {
        this.context = context;
    }

    public void shareImage(Bitmap bitmap, Bundle extras) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumbData(bitmap);
        answer(extras, message);
    }

    public void shareEmoticon(Bundle extras, boolean animate, String gifPath, String iconPath) {
        WXMediaMessage message = new WXMediaMessage(new WXEmojiObject(gifPath));
        Bitmap icon = BitmapFactory.decodeFile(iconPath);
        if (icon != null) {
            message.thumbData = thumbData(icon);
        }
        answer(extras, message);
    }

    private void answer(Bundle extras, WXMediaMessage message) {
        GetMessageFromWX.Req req = new GetMessageFromWX.Req(extras);
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        resp.transaction = req.transaction;
        resp.message = message;
        WeixinUtilConfig.createWeixinUtil((Activity) context).sendResp(resp);
    }

    /** WeChat takes a thumbnail of up to 32 KB: 150 px on its longer side, as JPEG. */
    private static byte[] thumbData(Bitmap bitmap) {
        float scale = 150f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
