/*
 * Holds an image url, face and pupil names, eye and smile levels, gender, age style and color
 * classifications. The face and pupil setters append "02" to short names, and binisencrypted
 * starts true.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

public class MakeUpFirstExtend {
    private String url;
    private String faceFullName;
    private String pupilLeft; //左眼瞳孔改变
    private String pupilRight;//右眼瞳孔改变
    public int EyeLarge; //大眼
    public int Smile; //微笑
    
    private int gender; //性别
    private int ageStyle; //年龄

    /**
     * Public fields without accessors, unlike the private fields above.
     */
    public int Return_HairColorClassification;
    public int Return_PupilColorClassification;
    public int Return_BeardColorClassification;

    public boolean CheekDeformed;
    private boolean binisencrypted =true;
    
    

    public String getUrl() {
        return url;
    }

    /**
     * The url is stored as passed, with no suffix.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getFaceFullName() {
        return faceFullName;
    }

    public void setFaceFullName(String faceFullName) {
        // Non-null names shorter than 16 characters gain "02", so "face1" becomes "face102". Names
        // of 16 or more characters, and null, pass through unchanged.
        if(faceFullName != null && faceFullName.length()<16)
            faceFullName = faceFullName + "02";
        this.faceFullName = faceFullName;
    }

    public String getPupilLeft() {
        return pupilLeft;
    }

    public void setPupilLeft(String pupilLeft) {
        // Same suffix rule as setFaceFullName, applied to each pupil side.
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

    public int getAgeStyle() {
        return ageStyle;
    }

    public void setAgeStyle(int ageStyle) {
        this.ageStyle = ageStyle;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isBinisencrypted() {
        return binisencrypted;
    }

    public void setBinisencrypted(boolean binisencrypted) {
        this.binisencrypted = binisencrypted;
    }
}
