/*
 * Response carrying an advertisement's link, picture path, text and button text, plus status and
 * description.
 */
package com.raltanor.headportrait.emoticon.entitys.responsebean;

public class GetResAdvResponseBean {
    public String LinkUrl;
    public String AdvPicPath;
    public String AdvContent;
    public String BottonContent;
    public String Description;
    public int StatusCode;
}
