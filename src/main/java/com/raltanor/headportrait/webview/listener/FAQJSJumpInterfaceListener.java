/*
 * Callback through which the JavaScript bridge hands a page title to its host.
 */
package com.raltanor.headportrait.webview.listener;

public interface FAQJSJumpInterfaceListener {
    void setTitleText(String title);
}
