package com.telriro.premiumhelper.configuration;

/**
 * Stand-in for the premium helper SDK's configuration keys (not served by any registry).
 */
public class Configuration {
    public enum RateDialogType { STARS, THUMBSUP }
}
