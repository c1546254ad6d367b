/*
 * Turns stored image paths into loadable URLs: relative paths get a fixed image host prefix and go
 * through BaseRequestUtil.serverUrl, while null, empty and http/https values come back unchanged.
 */
package com.raltanor.headportrait.ecommerce.im.util;

public class IMPicHttpUtil {

    public static String getThumbUrl(String orgPath) {
        if (orgPath == null) return null;
        if (orgPath.length() == 0) return orgPath;
        if (!isAbsoluteUrl(orgPath))
            return com.raltanor.networks.BaseRequestUtil.serverUrl("http://img.example/" + orgPath + "@!thumbs-460-460");
        else
            return orgPath;
    }

    public static String getFullUrl(String orgPath) {
        if (orgPath == null) return null;
        if (orgPath.length() == 0) return orgPath;
        if (!isAbsoluteUrl(orgPath))
            return com.raltanor.networks.BaseRequestUtil.serverUrl("http://img.example/" + orgPath);
        else
            return orgPath;
    }

    public static boolean isAbsoluteUrl(String orgPath) {
        if (orgPath == null) return false;
        if (orgPath.length() == 0) return false;
        if (orgPath.startsWith("http://") || orgPath.startsWith("https://"))
            return true;
        else
            return false;
    }

}
