package com.raltanor.headportrait.newbgmanager;

import android.graphics.Bitmap;

/**
 * One background package of the warehouse, as the resource server lists it (goods/packages.json):
 * its id, key and name, the address of its picture, and whether it is shown, unlocked (1) and
 * downloaded (1); once loaded, the picture and where it lies on the phone. As a body category of
 * the older body screen, its type is the key of its items in AppConfig.categoryItems.
 */
public class BgManagerInfo {

    private int id;
    private String key;
    private String name;
    private String imageUrl;
    private int isShow;
    private int isUnlocked;
    private int isDownloaded;
    private Bitmap bitmap;
    private int loadState;
    private String localPath;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsUnlocked() {
        return isUnlocked;
    }

    public void setIsUnlocked(int isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
