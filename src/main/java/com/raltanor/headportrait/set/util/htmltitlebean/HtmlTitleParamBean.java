/*
 * Groups the special buttons, share settings and back-button settings of a page's title bar in one
 * object.
 */
package com.raltanor.headportrait.set.util.htmltitlebean;

import java.util.List;

public class HtmlTitleParamBean {
    public List<HtmlTitleSpecial> htmlTitleSpecials;
    public HtmlTitleShare htmlTitleShare;
    public HtmlTitleBack htmlTitleBack;
}
