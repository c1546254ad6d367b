/*
 * Status and description plus a Files list of nested UploadFile entries, each giving a client file
 * name, a file key, a URL and a URL domain.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.List;

/**
 * 文件上传返回类
 */
public class UploadFileRespBean {

    public int StatusCode;
    public String Description;
    public List<UploadFile> Files;

    /**
     * 文件返回实体
     */
    public class UploadFile{
        public String ClientFileName;
        public String FileKey;
        public String FileUrl;
        public String FileUrlDomain;

    }
}
