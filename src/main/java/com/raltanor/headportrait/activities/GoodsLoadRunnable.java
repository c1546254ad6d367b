package com.raltanor.headportrait.activities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltanor.headportrait.goods.ImageCache;
import com.raltanor.headportrait.goods.ProductItem;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads the products (the background packages the resource server lists, goods/packages.json) with
 * their pictures, then tells the screen: 10001 loaded, 10002 failed.
 */
class GoodsLoadRunnable implements Runnable {

    private final GoodsActivity activity;

    GoodsLoadRunnable(GoodsActivity activity) {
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
            ImageCache imageCache = new ImageCache();
            ArrayList items = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                JSONObject o = list.getJSONObject(i);
                if (o.getIntValue("isShow") != 1) {
                    continue;
                }
                ProductItem item = new ProductItem();
                item.setId(o.getIntValue("id"));
                item.setName(o.getString("name"));
                item.setTypeKey(o.getString("key"));
                item.setImageUrl(o.getString("imageUrl"));
                item.setBitmap(imageCache.get(item.getImageUrl()));
                item.setIconPath(imageCache.fileOf(item.getImageUrl()).getAbsolutePath());
                items.add(item);
            }
            activity.imageCache = imageCache;
            activity.itemList = items;
            activity.handler.sendEmptyMessage(10001);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(10002);
        }
    }
}
