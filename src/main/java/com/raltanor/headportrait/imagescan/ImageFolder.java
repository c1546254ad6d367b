package com.raltanor.headportrait.imagescan;

/**
 * One picture folder of the older picker: its name, how many pictures it holds and the first one.
 */
public class ImageFolder {

    private String folderName;

    private int imageCount;

    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
