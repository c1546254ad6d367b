package com.raltanor.headportrait.community.imagescan;

/**
 * One picture folder of the picker: its name, how many pictures it holds, the newest one as its
 * cover and that picture's time.
 */
public class ImageBean {
    private String folderName;
    private int imageCounts;
    private String topImagePath;
    private long folderNameTimeList;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public void setFolderNameTimeList(long folderNameTimeList) {
        this.folderNameTimeList = folderNameTimeList;
    }
}
