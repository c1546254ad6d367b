/*
 * One entry of GetRoleList.Items: create and update times, head UIDs, label, picture and render
 * paths, gender flag, versions, skin color ID, extension, attachments and comic skin colors.
 * Attachments starts empty; ComicSkinColors starts null.
 */
package com.raltanor.headportrait.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class RoleBean {

    public long BsCreateTime;
    public long BsUpdateTime;
    public long PsCreateTime;
    public String bsHeadUID;
    public String PsHeadUID;
    public String UserUID;
    public String RoleLabelID;
    public String HeadIconPath;
    public String HeadSrcPicPath;
    public String HeadThumPicPath;
    public String HeadRenderPathM;
    public String HeadRenderPathC;
    public boolean IsMale;
    public int CoreVersion;
    public int Version;
    public int skinColorID;
    public String Extend;
    public List<Attachment> Attachments = new ArrayList<Attachment>();

    public ComicSkinColors ComicSkinColors;
}
