/*
 * Public-field holder pairing DeviceID and Token with a Browsers list that starts empty.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加阅读量请求体
 */
public class AddBrowserCountReqBean {

    public String DeviceID;
    public String Token;

    public List<BrowserItem> Browsers = new ArrayList<>();
}
