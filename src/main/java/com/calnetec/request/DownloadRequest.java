package com.calnetec.request;

/**
 * One file to download: its address, the position of the list item it belongs to, and whom to tell.
 */
public class DownloadRequest {

    public interface Callback {
        /** The downloaded bytes; null when the download failed. */
        void onDownloaded(DownloadRequest request, byte[] data);
    }

    private String url;
    private int index;
    private Callback callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Callback getCallback() {
        return callback;
    }

    public DownloadRequest setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
