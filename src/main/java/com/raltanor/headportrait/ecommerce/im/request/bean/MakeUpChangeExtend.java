/*
 * Holds face, skin, pupil and color choices for a makeup change. Four setters append "02" to short
 * names before storing them, and binisencrypted starts true.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

public class MakeUpChangeExtend {
    private String faceUid;
    private String faceFullName;
    private String faceSkinName;
    private int colorId;

    private String pupilLeft; //左眼瞳孔改变
    private String pupilRight;//右眼瞳孔改变
    public int EyeLarge; //大眼
    public int Smile; //微笑

    private String PupilName; // 瞳孔名称
    private boolean binisencrypted =true;


    public String getFaceUid() {
        return faceUid;
    }

    public void setFaceUid(String faceUid) {
        this.faceUid = faceUid;
    }

    public String getFaceFullName() {
        return faceFullName;
    }

    /**
     * Appends "02" only to a non-null name shorter than 16 characters: "abc" is stored as "abc02",
     * while a 16-character name and null are stored unchanged. The check runs on every call, so
     * setting "abc02" again stores "abc0202".
     */
    public void setFaceFullName(String faceFullName) {
        if(faceFullName != null && faceFullName.length()<16)
            faceFullName = faceFullName + "02";
        this.faceFullName = faceFullName;
    }

    public String getFaceSkinName() {
        return faceSkinName;
    }

    public void setFaceSkinName(String faceSkinName) {
        // Same suffix rule as setFaceFullName.
        if(faceSkinName != null && faceSkinName.length()<16)
            faceSkinName = faceSkinName + "02";
        this.faceSkinName = faceSkinName;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getPupilLeft() {
        return pupilLeft;
    }

    public void setPupilLeft(String pupilLeft) {
        // Same suffix rule for each pupil side; the getter returns the suffixed value, not the one
        // passed in.
        if(pupilLeft != null && pupilLeft.length()<16)
            pupilLeft = pupilLeft + "02";
        this.pupilLeft = pupilLeft;
    }

    public String getPupilRight() {
        return pupilRight;
    }

    public void setPupilRight(String pupilRight) {
        if(pupilRight != null && pupilRight.length()<16)
            pupilRight = pupilRight + "02";
        this.pupilRight = pupilRight;
    }

    public boolean isBinisencrypted() {
        return binisencrypted;
    }

    public void setBinisencrypted(boolean binisencrypted) {
        this.binisencrypted = binisencrypted;
    }

    public String getPupilName() {
        return PupilName;
    }

    public void setPupilName(String PupilName) {
        // PupilName is stored as given, with no suffix.
        this.PupilName = PupilName;
    }


}
