/*
 * An empty implementation of the fallback interface, with no behaviour of its own.
 */
package com.raltanor.headportrait.emoticon.customtab;

public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {
}
