package com.raltanor.headportrait.newdressings.constanst;

/**
 * 路径常量
 */
public class PathConstants4ND {
    /**
     * 存储头像的相对路径
     */
    public static String headsPath = "heads4nd";
    /**
     * 存储头像信息的相对路径
     */
    public static String headInfosPath = "headinfos4nd";
}
