package com.raltanor.headportrait.webview;

/**
 * WebView 的页面监听
 */
public abstract class WebViewListener {

    /**
     * This is optional with an empty default. notNetRetry must be implemented.
     */
    public void finshCurrentPage(){}

    public abstract void notNetRetry();

    /**
     * The page reports whether its list is scrolled to the top; optional, empty by default.
     */
    public void isListTop(boolean isListTop){}

}
