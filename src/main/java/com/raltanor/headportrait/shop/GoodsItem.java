package com.raltanor.headportrait.shop;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * One item of a product on sale: its image's address and, once loaded, the image.
 */
public class GoodsItem {

    private String imageUrl;
    private Bitmap bitmap;

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The items of a product, as the resource server lists them (goods/<productId>.json). */
    public static ArrayList<GoodsItem> loadList(String productId) throws Exception {
        InputStream in = new URL(BaseRequestUtil.serverUrl("https://cdn.example/goods/" + productId + ".json")).openStream();
        byte[] json;
        try {
            json = Util.readStreamToBytes(in);
        } finally {
            in.close();
        }
        JSONArray list = JSON.parseArray(new String(json, "UTF-8"));
        ArrayList<GoodsItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GoodsItem item = new GoodsItem();
            item.imageUrl = list.getJSONObject(i).getString("imageUrl");
            items.add(item);
        }
        return items;
    }
}
