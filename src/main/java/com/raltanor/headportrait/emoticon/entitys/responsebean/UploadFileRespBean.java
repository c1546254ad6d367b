/*
 * Upload response with status and description, plus one UploadFile entry per file holding its key,
 * URL, domain, client file name and thumbnails.
 */
package com.raltanor.headportrait.emoticon.entitys.responsebean;

import java.util.List;

public class UploadFileRespBean {
    public String Description;
    public int StatusCode;
    public List<UploadFile> Files;

    public class UploadFile{
        public String FileKey;
        public String FileUrl;
        public String ClientFileName;
        public String FileUrlDomain;
        /**
         * This field alone has no public modifier, so code outside this package cannot read it
         * directly.
         */
        List<Thumbnails> Thumbnails;
    }
    public class Thumbnails{
        public String Name;
        public String ImagePath;

    }
}
