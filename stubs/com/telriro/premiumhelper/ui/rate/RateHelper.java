package com.telriro.premiumhelper.ui.rate;

/**
 * Stand-in for the premium helper SDK's rate flow types (not served by any registry).
 */
public class RateHelper {
    public enum RateMode { NONE, VALIDATE_INTENT, ALL }
}
