/*
 * Response holder whose nested result carries a skin color id and original clip key points.
 */
package com.raltanor.headportrait.emoticon.entitys.requestbean;

public class ND_Result2 {
    public String Description;
    public int StatusCode;
    public NDResult2 Result;

    public class NDResult2{
        public int SkinColorId;
        public int[] OriginalClipKeyPoints;
    }

}
