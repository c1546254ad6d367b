package com.raltanor.headportrait.emoticon;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Vector;

/**
 * A saved emoticon of the older album: its GIF, its icon, the id in its file name, its type
 * (1300 is the album's "more emoticons" tile), its icon bitmap while its page shows and its tile.
 * The older player (NewGifPlayActivity) pages through such emoticons before they are saved: their
 * package (its unlock gate), data and cover frame, the frames while their page plays, and whether
 * the GIF and icon have been saved (1) or not (0).
 */
public class Emoticon {
    private String id;
    private String gifPath;
    private String iconPath;
    private int type;
    private Bitmap bitmap;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The GIF's file name. */
    public String getName() {
        return gifPath == null ? null : new File(gifPath).getName();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int packageId;
    private int unlockState;
    private int sourceType;
    private int groupId;
    private int resourceId;
    private int gifSaved;
    private int iconSaved;
    private int coverIndex;
    private String dataPath;
    private boolean magic;
    private boolean selected;
    private Vector<Frame> frames;

    /** The id in the saved files' names. */
    public String getEmoticonId() {
        return id;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    /** 0 while the emoticon's package is locked. */
    public int getUnlockState() {
        return unlockState;
    }

    public void setUnlockState(int unlockState) {
        this.unlockState = unlockState;
    }

    /** 0: made in the app (the custom store holds the data of packages 2, 3 and 4). */
    public int getSourceType() {
        return sourceType;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getGifSaved() {
        return gifSaved;
    }

    public void setGifSaved(int gifSaved) {
        this.gifSaved = gifSaved;
    }

    public int getIconSaved() {
        return iconSaved;
    }

    public void setIconSaved(int iconSaved) {
        this.iconSaved = iconSaved;
    }

    /** The frame the icon shows. */
    public int getCoverIndex() {
        return coverIndex;
    }

    public void setCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }

    /** The emoticon's render data: an asset or a file of the app. */
    public String getDataPath() {
        return dataPath;
    }

    public boolean hasMagic() {
        return magic;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Vector<Frame> getFrames() {
        return frames;
    }

    public void setFrames(Vector<Frame> frames) {
        this.frames = frames;
    }
}
