/*
 * Final class holding one private version field, set to 1, and nothing else.
 */
package com.raltanor.headline.utils;

public final class BundleBuilder {

    private int version = 1;

}
