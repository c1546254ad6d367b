package com.raltanor.headportrait.community.util;

import com.raltanor.headportrait.community.jacksonbean.basebean.At;
import com.raltanor.headportrait.community.jacksonbean.basebean.Content;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text of the community beans: the server keeps text with every character past ASCII written as
 * \\uXXXX (UtfToUnicode), and the screens show it back (UnicodeToUtf); titles and post contents
 * are lists of typed items. Written from its callers.
 */
public class BaseBeanUtil {

    private static final Pattern ESCAPED = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String UtfToUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c > 127) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String UnicodeToUtf(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = ESCAPED.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static String encodeString(String text) {
        return UtfToUnicode(text);
    }

    public static String decodeString(String text) {
        return UnicodeToUtf(text);
    }

    public static String decodeText(String text) {
        return UnicodeToUtf(text);
    }

    /**
     * The text of a title as the server sends it: a JSON list of items whose texts are joined,
     * or plain text.
     */
    public static String getStringFromTitle(String title) {
        if (title == null) {
            return "";
        }
        try {
            JSONArray items = new JSONArray(title);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < items.length(); i++) {
                sb.append(items.getJSONObject(i).optString("text"));
            }
            return UnicodeToUtf(sb.toString());
        } catch (Exception e) {
            return UnicodeToUtf(title);
        }
    }

    /**
     * The texts of the text items, joined.
     */
    public static String getStringFromPostContent(List<Content> content) {
        StringBuilder sb = new StringBuilder();
        if (content != null) {
            for (Content item : content) {
                if ("text".equals(item.getType()) && item.getText() != null) {
                    sb.append(item.getText());
                }
            }
        }
        return UnicodeToUtf(sb.toString());
    }

    /**
     * What the user typed, as one text item.
     */
    public static ArrayList<Content> getPostContentFromString(String text) {
        ArrayList<Content> content = new ArrayList<Content>();
        Content item = new Content();
        item.type = "text";
        item.text = UtfToUnicode(text);
        content.add(item);
        return content;
    }

    /**
     * Pictures (their bytes) as image items, each also queued in uploads for the request to send
     * after its text.
     */
    public static ArrayList<Content> getPostContentImgFromString(List images, String userUID, ArrayList<UploadImageBean> uploads) {
        ArrayList<Content> content = new ArrayList<Content>();
        for (int i = 0; i < images.size(); i++) {
            byte[] bytes = (byte[]) images.get(i);
            boolean gif = bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
            Content item = new Content();
            item.type = Imagelist.TYPE_IAMGE;
            item.imagetype = gif ? Imagelist.IMAGE_TYPE_GIF : Imagelist.IMAGE_TYPE_PIC;
            item.name = userUID + "_" + System.currentTimeMillis() + "_" + i + (gif ? ".gif" : ".jpg");
            item.path = item.name;
            item.Length = bytes.length;
            content.add(item);
            UploadImageBean upload = new UploadImageBean();
            upload.picName = item.name;
            upload.bmByteArray = bytes;
            uploads.add(upload);
        }
        return content;
    }

    /**
     * The user a comment replies to.
     */
    public static List<At> getAtListFromString(String uid, String nickname) {
        List<At> list = new ArrayList<At>();
        At at = new At();
        at.uid = uid;
        at.nickname = nickname;
        list.add(at);
        return list;
    }
}
