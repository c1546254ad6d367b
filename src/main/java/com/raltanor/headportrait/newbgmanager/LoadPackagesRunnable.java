package com.raltanor.headportrait.newbgmanager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.utils.AppConfig;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the background packages the resource server lists (goods/packages.json) into
 * AppConfig.allPackages, then has the screen sync them.
 */
class LoadPackagesRunnable implements Runnable {

    private final WarehouseActivity activity;

    LoadPackagesRunnable(WarehouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            InputStream in = new URL(BaseRequestUtil.serverUrl("https://cdn.example/goods/packages.json")).openStream();
            byte[] json;
            try {
                json = Util.readStreamToBytes(in);
            } finally {
                in.close();
            }
            JSONArray list = JSON.parseArray(new String(json, "UTF-8"));
            AppConfig.allPackages.clear();
            for (int i = 0; i < list.size(); i++) {
                JSONObject o = list.getJSONObject(i);
                BgManagerInfo info = new BgManagerInfo();
                info.setId(o.getIntValue("id"));
                info.setKey(o.getString("key"));
                info.setName(o.getString("name"));
                info.setImageUrl(o.getString("imageUrl"));
                info.setIsShow(o.getIntValue("isShow"));
                info.setIsUnlocked(o.getIntValue("isUnlocked"));
                info.setIsDownloaded(o.getIntValue("isDownloaded"));
                AppConfig.allPackages.add(info);
            }
            DeviceUtil.packagesLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.syncPackages();
            }
        });
    }
}
