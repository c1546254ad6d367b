/*
 * Subset of RoleBean's fields, without the Bs times, bsHeadUID, the five paths and
 * ComicSkinColors; Attachments starts as an empty list.
 */
package com.raltanor.headportrait.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class SubmitRoleBean {

    public long PsCreateTime;
    public String PsHeadUID;
    public String UserUID;
    public String RoleLabelID;
    public boolean IsMale;
    public int CoreVersion;
    public int Version;
    public int skinColorID;
    public String Extend;
    public List<Attachment> Attachments = new ArrayList<Attachment>();
}
