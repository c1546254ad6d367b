package com.raltanor.headportrait.set.util.htmltitlebean;

/**
 * Plain holder for one extra title-bar button: its name and icon.
 */
public class HtmlTitleSpecial {
    public String name;
    public String icon;
}
