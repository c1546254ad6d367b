package com.raltanor.headportrait.emoticon.util;

/**
 * Holds the paths and flags for one save. The listener is optional, so both notify methods do
 * nothing when none has been set.
 */
public class SSEmoticonSaveBean {
    private String imagePath;
    private String videoPath;
    private String name;
    private boolean keepOriginal = false;
    private boolean isAnimated = false;
    private SSEmoticonSaveFormatUtil.PlatformSaveListener saveListener;

    public void notifySaveFailed() {
        if (saveListener != null) saveListener.saveFail();
    }

    public void notifySaveSucceeded() {
        if (saveListener != null) saveListener.saveSuccess();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    /**
     * Unlike setImagePath, this is used to clear or swap the path after a conversion.
     */
    public void assignImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getKeepOriginal() {
        return keepOriginal;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public void setAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    public SSEmoticonSaveFormatUtil.PlatformSaveListener getSaveListener() {
        return saveListener;
    }

    public void setSaveListener(SSEmoticonSaveFormatUtil.PlatformSaveListener saveListener) {
        this.saveListener = saveListener;
    }
}
