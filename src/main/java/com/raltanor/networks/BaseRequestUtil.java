package com.raltanor.networks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltanor.utils.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseRequestUtil {
    public static byte[] Encrypt(String data) {
        if (data != null) {
            try {
                String md5 = getMD5(data);
                String str = md5 + md5.substring(0, md5.length() / 2);
                data = data + "&SIGN=" + str;
                return Util.compress(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static byte[] Decrypt(byte[] data) {
        return Util.decompressBytes(data);
    }

    public static String JavaRequestSign(String data) {
        String result = data;
        try {
            result = getMD5(data);
            String rst = result.substring(0, result.length() / 2);
            result = result + rst;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getMD5(String text) throws UnsupportedEncodingException {
        byte[] data = text.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] mds = md.digest();
            for (int i = 0; i < mds.length; i++) {
                int temp = mds[i];
                if (temp < 0) {
                    temp += 256;
                }
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp).toUpperCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Points the server addresses the code names at the server replacement on this machine, when
     * the system property headportrait.server (host:port) is set, as the tests and the start
     * command do; on a device it is unset and text comes back unchanged. Every http(s) address in
     * text keeps its host as the first path segment: https://cdn.example/Api/X becomes
     * http://host:port/cdn.example/Api/X. The server speaks plain HTTP, so an address already
     * pointed at it and then made https (HttpsUtil) is made http again.
     */
    public static String serverUrl(String text) {
        String server = System.getProperty("headportrait.server");
        if (server == null || text == null) {
            return text;
        }
        return text.replaceAll("https?://(" + Pattern.quote(server) + "/?)?", Matcher.quoteReplacement("http://" + server + "/"));
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return true;
    }
}
