package com.raltanor.headportrait.community.imagescan;

import java.util.Comparator;

/**
 * One picture file of the picker: its name, path and last change time.
 */
public class FileInfo {
    private String name;
    private String path;
    private long lastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Newest first.
     */
    public static class FileComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo lhs, FileInfo rhs) {
            return Long.compare(rhs.lastModified, lhs.lastModified);
        }
    }
}
