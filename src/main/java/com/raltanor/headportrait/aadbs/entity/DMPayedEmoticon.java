package com.raltanor.headportrait.aadbs.entity;

/**
 * An emoticon the user userIntId has paid for. PayedEmoticonModelImpl reads and writes it through
 * the getters and setters, under its own column names: it finds a package's emoticons by type and
 * deletes a user's by emoticonId.
 */
public class DMPayedEmoticon {
    public int id;
    public int emoticonId;
    public int packId;
    public int userIntId;
    public String resourceCode = "";
    public String fileName = "";
    public String filePath200 = "";
    public String filePath400 = "";
    public String headGender = "";
    public String previewPath = "";
    public String keyFramePath = "";
    public String createTime = "";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getEmoticonId() { return userIntId; }
    public void setEmoticonId(int emoticonId) { userIntId = emoticonId; }
    public int getPackageId() { return emoticonId; }
    public void setPackageId(int packageId) { emoticonId = packageId; }
    public int getType() { return packId; }
    public void setType(int type) { packId = type; }
    public String getResourceCode() { return resourceCode; }
    public void setResourceCode(String resourceCode) { this.resourceCode = resourceCode; }
    public String getName() { return fileName; }
    public void setName(String name) { fileName = name; }
    public String getIconPath() { return filePath200; }
    public void setIconPath(String iconPath) { filePath200 = iconPath; }
    public String getFilePath() { return filePath400; }
    public void setFilePath(String filePath) { filePath400 = filePath; }
    public String getTitle() { return previewPath; }
    public void setTitle(String title) { previewPath = title; }
    public String getExtra() { return headGender; }
    public void setExtra(String extra) { headGender = extra; }
}
