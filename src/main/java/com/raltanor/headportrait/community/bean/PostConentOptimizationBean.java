/*
 * Splits post content into two lists of Content, one for text and one for images, behind plain
 * getters and setters. The setters store the given list reference, so later changes by the caller
 * show through the getters, and both lists start null.
 */
package com.raltanor.headportrait.community.bean;

import com.raltanor.headportrait.community.jacksonbean.basebean.Content;

import java.util.ArrayList;

public class PostConentOptimizationBean {
    private ArrayList<Content> textContent;
    private ArrayList<Content> imagesContent;

    public ArrayList<Content> getTextContent() {
        return textContent;
    }

    public void setTextContent(ArrayList<Content> textContent) {
        this.textContent = textContent;
    }

    public ArrayList<Content> getImagesContent() {
        return imagesContent;
    }

    public void setImagesContent(ArrayList<Content> imagesContent) {
        this.imagesContent = imagesContent;
    }
}
