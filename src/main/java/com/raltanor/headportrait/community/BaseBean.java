/*
 * Holds the attributes of one content element as mutable fields with plain getters and setters and
 * no validation. The fields cover a font size and color, an image and an inner picture each with a
 * path and picture type, and a text run with its own size and color. They also hold a link's text
 * and URL, an @-mentioned user's nickname and uid, and a free-form type string. Every field except
 * fontsize starts as null.
 */
package com.raltanor.headportrait.community;

public class BaseBean {
    /**
     * fontsize is an int defaulting to 12, while textFontsize is a separate String that starts
     * null; nothing here converts or links the two.
     */
    private int fontsize = 12;// 代表图文字体
    private String fontcolor = null;// 代表图文字体颜色

    private String imagePath = null;// 代表上传路径
    private String imagePicType = null;// 代表图片类型

    /**
     * Any string is accepted; nothing in this class restricts or checks its value.
     */
    private String Type = null;

    private String innerpicPath = null;// 代表上传路径
    private String innerpicPicType = null;// 代表图片类型

    private String textText = null;
    private String textFontsize = null;
    private String textFontcolor=null;//代表文字颜色

    private String urlText = null;// 代表网页文字
    private String urlLinkurl = null;// 代表网页链接URL

    private String atNickname = null;// 代表@用户昵称
    private String atUseruid = null;// 代表@用户的uid

    /**
     * Getters return the stored value as is, and setters accept null without checks.
     */
    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePicType() {
        return imagePicType;
    }

    public void setImagePicType(String imagePicType) {
        this.imagePicType = imagePicType;
    }

    public String getInnerpicPath() {
        return innerpicPath;
    }

    public void setInnerpicPath(String innerpicPath) {
        this.innerpicPath = innerpicPath;
    }

    public String getInnerpicPicType() {
        return innerpicPicType;
    }

    public void setInnerpicPicType(String innerpicPicType) {
        this.innerpicPicType = innerpicPicType;
    }

    public String getTextText() {
        return textText;
    }

    public void setTextText(String textText) {
        this.textText = textText;
    }

    public String getTextFontsize() {
        return textFontsize;
    }

    public void setTextFontsize(String textFontsize) {
        this.textFontsize = textFontsize;
    }

    public String getTextFontcolor() {
        return textFontcolor;
    }

    public void setTextFontcolor(String textFontcolor) {
        this.textFontcolor = textFontcolor;
    }

    public String getUrlText() {
        return urlText;
    }

    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }

    public String getUrlLinkurl() {
        return urlLinkurl;
    }

    public void setUrlLinkurl(String urlLinkurl) {
        this.urlLinkurl = urlLinkurl;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public void setAtNickname(String atNickname) {
        this.atNickname = atNickname;
    }

    public String getAtUseruid() {
        return atUseruid;
    }

    public void setAtUseruid(String atUseruid) {
        this.atUseruid = atUseruid;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        // The parameter type and the field Type differ in case, so this assignment targets the
        // field without needing this.
        Type = type;
    }
}
