/*
 * The receiver of page titles forwarded by FAQJSJumpInterface.
 */
package com.raltanor.headportrait.webview;

public interface FAQJSJumpInterfaceListener {
    void setTitleText(String title);
}
