/*
 * A status code and description for the whole reply, plus one FaceInfo per item, each with its own
 * status, description and face, user and head IDs.
 */
package com.raltanor.headportrait.set.util.model;

import java.util.List;

public class RemoteFaceUID {
    public int StatusCode;
    public String Description;
    /**
     * StatusCode : 0
     * Description : Success
     * PsHeadUID : "head123456"
     */

    public List<FaceInfo> Items;

    public class FaceInfo {
        public int StatusCode;
        public String Description;
        public String FaceUID;
        public String UserUID;
        public String PsHeadUID;
    }
}
