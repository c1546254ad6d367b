/*
 * Links a head index, -1 by default, to a face ID, empty by default.
 */
package com.raltanor.headportrait.set.util.model;

public class WebComicHeadFaceUID {
    public int HeadIndex = -1;
    public String FaceUID = "";
}
