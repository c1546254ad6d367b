/*
 * Describes one share target shown in a list: its platform, a label and an index that
 * EmoticonListViewAdapter uses as a drawable resource id. It also holds an order, content, an
 * image URL, a selection flag and an extra string. The setters for label, platform and index
 * return this so they can be chained.
 */
package com.raltanor.headportrait.album;

import com.raltanor.headportrait.share.SharePlatforms;

public class ViewInfo {
    private SharePlatforms platform;
    private String label;
    private int index;
    private int order;
    private String content;
    private String imageUrl;
    private boolean selected;

    private String extra = "";

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public ViewInfo setLabel(String label) {
        this.label = label;
        return this;
    }

    public SharePlatforms getPlatform() {
        return platform;
    }

    public ViewInfo setPlatform(SharePlatforms platform) {
        this.platform = platform;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * EmoticonListViewAdapter passes this to setImageResource, so it must be a valid drawable id
     * for rows shown there.
     */
    public int getIndex() {
        return index;
    }

    public ViewInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
