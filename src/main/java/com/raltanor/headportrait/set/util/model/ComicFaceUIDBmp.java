/*
 * Pairs an image file path and a sort ID with a ComicFaceUID. Every field starts non-null: empty
 * strings and an empty mapping object.
 */
package com.raltanor.headportrait.set.util.model;

public class ComicFaceUIDBmp {

    /**
     * BitampPath : ""
     * sortID : 0
     * ComicFaceUID : {"ComicSortID":"","resID":"xxx","HeadMap":[{"headUID":"xx","faceUID":"xx","headIndex":0}]}
     */

    public String BitampPath = "";
    public String sortID = "";
    public ComicFaceUID ComicFaceUID = new ComicFaceUID();
}
