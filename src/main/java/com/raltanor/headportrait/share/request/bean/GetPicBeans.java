/*
 * Holds one picture entry: a status code, several path strings, a description and a name.
 */
package com.raltanor.headportrait.share.request.bean;

public class GetPicBeans {
    public int StatusCode;
    public String Path;
    public String imagePath;
    public String WhitePath;
    public String FBPath;
    public String Description;
    public String name;
}
