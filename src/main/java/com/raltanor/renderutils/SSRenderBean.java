package com.raltanor.renderutils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the render engine needs to draw one cartoon or emoticon with the user's heads: the
 * resource code (imagePath) and file name (previewPath), its big and small data files
 * (backgroundPath, maskPath), its type (renderType: 1 cartoon, 2 emoticon), the heads' genders
 * (hairPath) and, for a GIF, the GIF's file name and files (sourceName, targetName, outputName).
 * The screens read the same values under other names (resCode, gifName, genders ...), which
 * answer here too.
 */
public class SSRenderBean implements Parcelable {
    /** 图片路径 */
    private String imagePath;
    private String previewPath;
    private int renderType;
    /** 遮罩 */
    private String maskPath;
    /** 背景 */
    private String backgroundPath;
    /** 头发 */
    private String hairPath;
    private boolean isMirrored;
    private int index;
    private String sourceName = "";
    private String targetName = "";
    private String outputName = "";
    private int headCount = 5;
    /** Saved as a video (MP4 of the GIF) rather than a picture. */
    private boolean video;
    /** A GIF resource to be rendered as a still picture once (the store's product image). */
    private boolean forceStatic;
    /** Who the render is for: 1 a local user (a picture the user made on the device). */
    private int userType;

    public SSRenderBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them. index and headCount are not
     * parcelled, so a copy gets 0 and 5.
     */
    protected SSRenderBean(Parcel parcel) {
        imagePath = parcel.readString();
        previewPath = parcel.readString();
        renderType = parcel.readInt();
        maskPath = parcel.readString();
        backgroundPath = parcel.readString();
        hairPath = parcel.readString();
        // isMirrored travels as one byte, 1 or 0.
        isMirrored = parcel.readByte() != 0;
        sourceName = parcel.readString();
        targetName = parcel.readString();
        outputName = parcel.readString();
        video = parcel.readByte() != 0;
        forceStatic = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(imagePath);
        parcel.writeString(previewPath);
        parcel.writeInt(renderType);
        parcel.writeString(maskPath);
        parcel.writeString(backgroundPath);
        parcel.writeString(hairPath);
        parcel.writeByte((byte) (isMirrored ? 1 : 0));
        parcel.writeString(sourceName);
        parcel.writeString(targetName);
        parcel.writeString(outputName);
        parcel.writeByte((byte) (video ? 1 : 0));
        parcel.writeByte((byte) (forceStatic ? 1 : 0));
    }

    public static final Creator<SSRenderBean> CREATOR = new Creator<SSRenderBean>() {
        @Override
        public SSRenderBean createFromParcel(Parcel parcel) {
            return new SSRenderBean(parcel);
        }

        @Override
        public SSRenderBean[] newArray(int size) {
            return new SSRenderBean[size];
        }
    };

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getHairPath() {
        return hairPath;
    }

    public void setHairPath(String hairPath) {
        this.hairPath = hairPath;
    }

    public boolean isMirrored() {
        return isMirrored;
    }

    public void setMirrored(boolean mirrored) {
        isMirrored = mirrored;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getOutputName() {
        return outputName;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public int getHeadCount() {
        return headCount;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean getForceStatic() {
        return forceStatic;
    }

    public void setForceStatic(boolean forceStatic) {
        this.forceStatic = forceStatic;
    }

    // The names the screens read and set the same values by.

    public String getResCode() {
        return imagePath;
    }

    public String getResourceCode() {
        return imagePath;
    }

    public String getCaricatureCode() {
        return imagePath;
    }

    public void setCaricatureCode(String code) {
        imagePath = code;
    }

    /** The renders of one resource are cached under its code. */
    public String getCacheKey() {
        return imagePath;
    }

    public String getImageName() {
        return previewPath;
    }

    public String getResName() {
        return previewPath;
    }

    public String getCartoonName() {
        return previewPath;
    }

    /** The name a save falls back to when the resource has no file name: its code. */
    public String getDefaultName() {
        return imagePath;
    }

    public String getGifName() {
        return sourceName;
    }

    public boolean getHasGif() {
        return isMirrored;
    }

    public void setHasGif(boolean hasGif) {
        isMirrored = hasGif;
    }

    public String getGenders() {
        return hairPath;
    }

    public String getHeadGender() {
        return hairPath;
    }

    public void setHeadGender(String headGender) {
        hairPath = headGender;
    }

    public int getResourceTypeId() {
        return renderType;
    }

    public int getResourceType() {
        return renderType;
    }

    public void setResourceType(int resourceType) {
        renderType = resourceType;
    }

    // The names the newer render managers (SSRenderManageNew, SSRenderManageSaveJpg) read, as
    // SSRenderManage reads the fields: a GIF is keyed by its GIF name and fetched from its GIF
    // files, the rest by the file name and files; the comic style is the index.

    public boolean isGif() {
        return isMirrored;
    }

    public String getGifId() {
        return sourceName;
    }

    public String getFileId() {
        return previewPath;
    }

    public int getType() {
        return renderType;
    }

    public int getComicStyle() {
        return index;
    }

    public String getGender() {
        return hairPath;
    }

    public String getColorString() {
        return imagePath;
    }

    public String getGifFullUrl() {
        return targetName;
    }

    public String getGifThumbUrl() {
        return outputName;
    }

    public String getFullUrl() {
        return maskPath;
    }

    public String getThumbUrl() {
        return backgroundPath;
    }
}
