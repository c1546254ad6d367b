package com.raltanor.headportrait.share;

/**
 * What ShareManager shares: a file (path, with thumbPath for a GIF's still), or a link (url) with
 * its text (title, content). Fields a constructor does not take stay null.
 */
public class ShareObj {
    public ShareType type;
    public String path;
    public String thumbPath;
    public String url;
    public String title;
    public String content;
    public ShareManager.OnShareManagerListener listener;

    public ShareObj(ShareType type, String path, String thumbPath, ShareManager.OnShareManagerListener listener) {
        this.type = type;
        this.path = path;
        this.thumbPath = thumbPath;
        this.listener = listener;
    }

    public ShareObj(ShareType type, String path, String url, String content, ShareManager.OnShareManagerListener listener) {
        this(type, path, null, listener);
        this.url = url;
        this.content = content;
    }

    public ShareObj(ShareType type, String path, String title, String content, String url, ShareManager.OnShareManagerListener listener) {
        this(type, path, url, content, listener);
        this.title = title;
    }
}
