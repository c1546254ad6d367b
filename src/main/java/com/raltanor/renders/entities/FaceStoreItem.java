/*
 * Plain holder for mono and color face bytes, two attachments and a hair color string.
 */
package com.raltanor.renders.entities;

import com.raltanor.mcc.Attachment;

public class FaceStoreItem {
    public byte[] monoFaceSource;
    public byte[] colorFaceSource;
    public Attachment attachC;
    public Attachment attachM;
    public String hairColorStr;
}
