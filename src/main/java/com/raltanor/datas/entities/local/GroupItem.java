package com.raltanor.datas.entities.local;

/**
 * One sticker of a grouped (GIF_GROUP) sticker: its resource, version, file path and text-box
 * location; a group is sorted by secquence.
 */
public class GroupItem implements Comparable<GroupItem> {
    public String resID;
    public int version;
    public String path;
    public String location;
    public int secquence;

    @Override
    public int compareTo(GroupItem another) {
        return Integer.compare(secquence, another.secquence);
    }
}
