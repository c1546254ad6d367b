/*
 * Carries bsHeadUID with PsCreateTime, gender flag, core version, skin color ID, extension and an
 * initially empty attachment list.
 */
package com.raltanor.headportrait.changebody.rpc;

import java.util.ArrayList;
import java.util.List;

public class UpdateRoleBean {

    public long PsCreateTime;
    public String bsHeadUID;
    public boolean IsMale;
    public int CoreVersion;
    public int skinColorID;
    public String Extend;
    public List<Attachment> Attachments = new ArrayList<Attachment>();
}
