/*
 * Response holder with a status code, a description and a nested result holding a face rectangle,
 * clip key points, a skin color id and two header paths.
 */
package com.raltanor.headportrait.emoticon.entitys.requestbean;

public class ND_Result {
    public String Description;
    public int StatusCode;
    public NDResult Result;

    public class NDResult{
        public int[] FaceRect;
        public int[] ClipKeyPoints;
        public int SkinColorId;
        public String GrayHeaderBinPath;
        public String ColorHeaderBinPath;
    }

}
