/*
 * Collects per-resource browse counts; the list starts empty so items can be added at once.
 */
package com.raltanor.headportrait.events;

import com.raltanor.headportrait.comicinfo.beans.remotes.BrowserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 浏览次数上传对象
 */
public class BrowserReqBean {
    public List<BrowserItem> items = new ArrayList<BrowserItem>();
}
