/*
 * Holds one album entry: the paths of its image and file, a display name, an optional thumbnail
 * and key, and a resource type. ReadFileUtil fills paths and name from a folder scan,
 * ResourceLoader sets the thumbnail, and AlbumComparator sorts by name.
 */
package com.raltanor.headportrait.album;

import android.graphics.Bitmap;

public class AlbumResourceMessage {
    /**
     * Has only a getter here; when it is non-empty, filterExisting copies it into name.
     */
    private String key;
    private String imagePath = "";
    private String filePath = "";
    private String name = ""; // 图片显示名称
    private int resourceType = 0;//资源类型
    /**
     * Set by ResourceLoader's handler once background decoding finishes.
     */
    private Bitmap thumbnail = null;
    private String sortOrder;
    private int state = 0;
    private String label = "";
    private String description = "";

    public String getKey() {
        return key;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
