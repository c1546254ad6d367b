package com.raltanor.headportrait.ecommerce.util.db;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

/**
 * A product the user collected, as it is kept on the device.
 */
public class CollectRecord {
    private String imageUrl;
    private String description;
    private String tip;
    private String price;
    private String goodsName;
    private String goodsId;

    /** A stored path relative to the shop's image folder gets that folder in front; a full URL stays. */
    public String buildImageUrl(String url) {
        if (url == null || url.startsWith("http") || url.startsWith("/")) {
            return url;
        }
        return SharedPreferencesManager.getInstance().getString2("ecommerce_image_path") + url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTip() {
        return tip;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
