/*
 * Holds one head as the server returns it: image paths, owner, gender, attachments and skin
 * colors. A new instance starts with an empty Attachments list, an empty ComicSkinColor rather
 * than null, and CoreVersion 5.
 */
package com.raltanor.headportrait.changebody.entities.remote;

import com.raltanor.headportrait.utils.NotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器获取头像Bean
 */
@NotProguard
public class RemoteHeadBean {

    public String HeadUID;
    public String HeadIconPath;
    public String HeadThumPicPath;
    public String HeadSrcPicPath;
    public String HeadRenderPathM;
    public String HeadRenderPathC;
    public boolean IsMale;
    public boolean IsFaceFull;
    public String UserUID;
    public List<Attachment> Attachments = new ArrayList<>();
    public ComicSkinColor ComicSkinColors = new ComicSkinColor();
    /**
     * 数据格式版本号
     */
    public int CoreVersion = 5;

}
