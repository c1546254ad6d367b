package com.raltanor.headportrait.aanewrequest;

public class SSConstantsInfo {
    public class Composition {
    }

    public class User {
    }

    public class Resource {
    }

    /**
     * A fixed base address, shared as the host by many SSConstants entries.
     */
    public static String getBaseUrl() {
        return com.raltanor.networks.BaseRequestUtil.serverUrl("https://cdn.example/");
    }

    /**
     * Where uploaded files are read back from; their storage key is appended.
     */
    public static String getFileUrlPrefix() {
        return getBaseUrl();
    }
}
