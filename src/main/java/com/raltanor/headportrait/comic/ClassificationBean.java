/*
 * Holds one ComicThemeBean for the comic tag lists, exposing it through a plain getter and setter.
 */
package com.raltanor.headportrait.comic;

import com.raltanor.headportrait.search.db.ComicThemeBean;

/**
 * 漫画列表标签
 */

public class ClassificationBean {
    private ComicThemeBean comicTheme;

    public ComicThemeBean getComicTheme() {
        return comicTheme;
    }

    public void setComicTheme(ComicThemeBean classification) {
        this.comicTheme = classification;
    }
}
