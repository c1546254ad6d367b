// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
// Holds the settings the app gives; nothing reads them, since no ad is served.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private String appId;

    public String getAppId() { return appId; }

    public static class Builder {
        private final PAGConfig config = new PAGConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }

        public Builder appIcon(int icon) { return this; }

        public Builder debugLog(boolean debug) { return this; }

        public Builder supportMultiProcess(boolean support) { return this; }

        public PAGConfig build() { return config; }
    }
}
