/*
 * Splits a URL's query string into an ordered map of decoded key-value pairs. parseUrlParams
 * normalises the link through toUrl, pulls out a "url" parameter whole, then splits the rest on
 * "&". On any failure it returns whatever was collected so far.
 */
package com.raltanor.headportrait.aa_avator_sync;

import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParse {

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        String parse = null;
        URL link = toUrl(url);
        if (link == null) {
            return result;
        }
        try {
            parse = link.getQuery();
            if (parse == null) {
                return result;
            }
            int index = -1;
            String h5Url = "url=";
            // Everything after the first "url" key's "=" becomes one value, decoded once, so its
            // "&" are not split; "a=1&url=x%26y" gives url "x&y" and a "1".
            index = ("&" + parse).indexOf("&" + h5Url);
            if (index >= 0) {
                // The prepended "&" shifts positions by one, so index is where "url=" begins in
                // parse, and a url key at the very start still matches.
                String s = parse.substring(index + h5Url.length());
                result.put("url", URLDecoder.decode(s, "UTF-8"));
                // Keeps only the text before the url key, e.g. "a=1&" for "a=1&url=x", whose
                // trailing "&" the split drops.
                parse = parse.substring(0, index);
            }
            if (parse.length() > 0) {
                String[] spls = parse.split("&");
                for (String keys : spls) {
                    index = keys.indexOf("=");
                    // Skips parts with no "=", an empty key or an empty value, so "a=" and "=b"
                    // are dropped.
                    if (index <= 0 || index >= keys.length() - 1) {
                        continue;
                    }
                    String key = URLDecoder.decode(keys.substring(0, index), "UTF-8");
                    String value = URLDecoder.decode(keys.substring(index + 1), "UTF-8");
                    // A repeated key keeps its last value but its first position in the map.
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private static URL toUrl(String url) {
        if (url == null || url.length() == 0 || !url.contains("://")) {
            return null;
        }
        try {
            int index = url.indexOf("://");
            String host = url.substring(index);
            return new URL(("http" + host));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
