/*
 * Base class for callbacks from a web page's JavaScript: title-bar back, share and special-button
 * changes, image selection, share display and going back. Every method here is an empty default,
 * so a subclass overrides only the events it handles and the rest are ignored.
 */
package com.raltanor.headportrait.set.util;

import com.raltanor.headportrait.set.util.htmltitlebean.HtmlTitleBack;
import com.raltanor.headportrait.set.util.htmltitlebean.HtmlTitleShare;
import com.raltanor.headportrait.set.util.htmltitlebean.HtmlTitleSpecial;

import java.util.List;

public abstract class MCJSWebViewDelegate {

    public void changeBackBtn(HtmlTitleBack htmlTitleBack){

    }

    public void htmlSelectMoreImage(String indexStr) {

    }

    public void hasClientTitle(boolean isInit){

    }

    public void showShare(String img, String link, String desc, String title){

    }

    public void htmlGoBack(){

    }

    /**
     * js分享
     * @param htmlTitleShare
     */
    public void htmlTitleShare(HtmlTitleShare htmlTitleShare){

    }

    /**
     * js添加特殊按钮
     * @param htmlTitleSpecials
     */
    public void htmlTitleSpecific(List<HtmlTitleSpecial> htmlTitleSpecials, String html_host){

    }

}
