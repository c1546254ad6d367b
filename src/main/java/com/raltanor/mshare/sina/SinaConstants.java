package com.raltanor.mshare.sina;

/**
 * Declares no members, so it holds no state or constants.
 */
public class SinaConstants {
}
