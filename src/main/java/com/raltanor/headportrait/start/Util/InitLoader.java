package com.raltanor.headportrait.start.Util;

/**
 * Holds no members; the skin color listener sits in this package.
 */
public class InitLoader {
}
