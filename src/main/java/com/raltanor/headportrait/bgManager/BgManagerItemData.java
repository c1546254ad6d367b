package com.raltanor.headportrait.bgManager;

/**
 * One item of a downloaded background package as the background manager lists it: its key (the
 * package type it belongs to, e.g. "bg_2_sky", "bg_score_2", "anim_1"), the resource version it was
 * made for, whether it is unlocked ("1"), the folder and file it lies in, and its name.
 */
public class BgManagerItemData {

    private String key;
    private String version;
    private String unlockState;
    private String path;
    private String fileName;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUnlockState() {
        return unlockState;
    }

    public void setUnlockState(String unlockState) {
        this.unlockState = unlockState;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
