package com.raltanor.headportrait.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.NetworkInterfaceManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the newest system message (get_notification_sys_list) on the calling thread; null when
 * there is none.
 */
public class PushMessageLoader {

    public PushMessage load(Context context) throws Exception {
        NIConstants key = NIConstants.get_notification_sys_list;
        String url = NetworkInterfaceManager.Inst().GetUrl(key);
        Request request = new Request.Builder().url(url != null ? url : key.getUrl()).post(new FormBody.Builder().build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONArray messages = JSON.parseObject(response.body().string()).getJSONArray("systemNotification");
            if (messages == null || messages.isEmpty()) {
                return null;
            }
            JSONObject newest = messages.getJSONObject(messages.size() - 1);
            return new PushMessage(newest.getString("id"), newest.getString("content"));
        }
    }
}
