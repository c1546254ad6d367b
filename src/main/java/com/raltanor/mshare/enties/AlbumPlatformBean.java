package com.raltanor.mshare.enties;

/**
 * One album of a platform account: its name, photo count, the id its photos are read under
 * (coverUrl) and the picture of its cover.
 */
public class AlbumPlatformBean {
    public String coverUrl;
    public String albumName;
    public int photoCount;
    public String coverSource;
}
