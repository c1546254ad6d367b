package com.raltanor.headportrait.set.util.htmltitlebean;

/**
 * Plain holder for a share's text, title, link and icon URL.
 */
public class HtmlTitleShare {
    public String linkContent;
    public String linkTitle;
    public String linkURL;
    public String iconURL;
}
