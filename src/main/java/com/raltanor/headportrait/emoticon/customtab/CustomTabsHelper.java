/*
 * Holds nothing but a private constructor, which blocks instantiation.
 */
package com.raltanor.headportrait.emoticon.customtab;

public class CustomTabsHelper {

    private CustomTabsHelper() {
    }


}
