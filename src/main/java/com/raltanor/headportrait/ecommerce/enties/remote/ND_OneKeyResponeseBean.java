/*
 * Holds face-related values: scales, offset and color id, picture paths, data URLs, status and
 * description, two nested classification results, and an int array p68.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class ND_OneKeyResponeseBean {

    public float FaceScale;
    public float HairScale;
    public int FaceOffsetY;
    public int ColorId;
    public String HeadThumPicPath;
    public String HeadSrcPicPath;
    public String FaceUID;
    public String ColorCheekDeformedPath;
    public String GrayCheekDeformedPath;
    public String Description;
    public int StatusCode;
    public String FaceColorDataUrl;
    public String FaceBlackDataUrl;

    public HairColorClassificationItem HairColorClassification;

    public PupilColorClassificationItem PupilColorClassification;
    /**
     * Stays null until assigned; this class does not check its length.
     */
    public int[] p68;

    /**
     * Both nested classes are non-static, so each instance needs an enclosing object, as in
     * outer.new HairColorClassificationItem(); each also carries its own StatusCode.
     */
    public class HairColorClassificationItem {
        public int HairColor;
        public int ColorId;
        public int StatusCode;
    }

    public class PupilColorClassificationItem {
        public String PupilLeft;
        public String PupilRight;
        public int StatusCode;
    }
}
