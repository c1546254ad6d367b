/*
 * Adds to ResponseBean's status a head UID, creation time, version and five picture and render
 * paths.
 */
package com.raltanor.headportrait.changebody.rpc;

public class SubmitResponseBean extends ResponseBean {

    public long bsCreateTime;
    public String bsHeadUID;
    public int Version;
    public String HeadIconPath;
    public String HeadSrcPicPath;
    public String HeadThumPicPath;
    public String HeadRenderPathM;
    public String HeadRenderPathC;
}
