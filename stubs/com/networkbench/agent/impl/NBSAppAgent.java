// Stand-in for the Tingyun monitoring agent (com.networkbench), which no registry serves; it monitors nothing here.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private static String userIdentifier;
    private final String licenseKey;

    private NBSAppAgent(String licenseKey) { this.licenseKey = licenseKey; }

    public static NBSAppAgent setLicenseKey(String licenseKey) { return new NBSAppAgent(licenseKey); }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) { return this; }

    public void start(Context context) {}

    public static void setUserIdentifier(String identifier) { userIdentifier = identifier; }
}
