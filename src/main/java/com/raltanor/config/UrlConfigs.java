package com.raltanor.config;

public class UrlConfigs {
    /**
     * 英文H5访问地址
     */
    public static String customMojiWorldUrl = "https://app.example/en/CustomMojiWorld.html?";
    /**
     * The URL ends in "?" so query parameters can be appended directly.
     */
    public static String authorUrl = "https://www.app.example/en/author.html?";
    /**
     * The app's own web pages live under this host; JumpUtil opens them in the in-app web view.
     */
    public static String WEB_DOMAIN = "app.example";
    public static String quizUrl = "https://PUBLISHER_ID.play.quizzop.com/";
}
