/*
 * Public-field pair of a ResourceName and its int Count.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 每个资源的阅读次数
 */
public class BrowserItem {

    public String ResourceName;

    public int Count;

}
