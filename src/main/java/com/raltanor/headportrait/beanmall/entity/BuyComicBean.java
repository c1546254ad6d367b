/*
 * Extends ComicBean with a resource type, a relative path and a relative icon path, each a plain
 * get/set field; the no-argument constructor binds every instance to the shared
 * MCClientProvider.instance.
 */
package com.raltanor.headportrait.beanmall.entity;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.data.MCClientProvider;

public class BuyComicBean extends ComicBean {

    /**
     * A value callers can store in resourceType; nothing here assigns it, so resourceType stays 0
     * until it is set.
     */
    public static final int RESOURCE_TYPE_BUY = 100;
    private int resourceType;
    private String relativePath;
    private String relativeIconPath;

    public BuyComicBean() {
        super(MCClientProvider.instance);
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getRelativeIconPath() {
        return relativeIconPath;
    }

    public void setRelativeIconPath(String relativeIconPath) {
        this.relativeIconPath = relativeIconPath;
    }
}
