/*
 * Carries one share request: its kind, its text, link or image path, and the listener to notify.
 * These are public fields that whoever performs the share reads directly.
 */
package com.raltanor.headportrait.share.bean;

import com.raltanor.headportrait.share.manager.ShareManager;
import com.raltanor.headportrait.share.util.ShareType;

public class ShareObj {
    /**
     * Both constructors set type and listener; the constructor chosen decides which of the other
     * fields are filled.
     */
    public ShareType type;

    public String title;
    public String content;
    public String imagePath;
    public String url;
    public ShareManager.OnShareManagerListener listener;

    /**
     * Fills title and imagePath. content and url stay null.
     */
    public ShareObj(ShareType shareType, String obj_1, String obj_2, ShareManager.OnShareManagerListener listener) {
        this.type = shareType;
        this.title = obj_1;
        imagePath = obj_2;
        this.listener = listener;
    }

    /**
     * Fills title, content and url. imagePath stays null.
     */
    public ShareObj(ShareType shareType, String obj_1, String obj_2, String link, ShareManager.OnShareManagerListener listener) {
        this.type = shareType;
        title = obj_1;
        content = obj_2;
        this.url = link;
        this.listener = listener;
    }
}
