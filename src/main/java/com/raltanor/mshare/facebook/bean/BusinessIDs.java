/*
 * Wraps one JSON entry holding an id and a nested app object; the app object is parsed into the
 * inner App at construction, so each BusinessIDs carries its App built once.
 */
package com.raltanor.mshare.facebook.bean;

import com.raltanor.mshare.facebook.Utils;

import org.json.JSONObject;

public class BusinessIDs {
    private String id;
    private App app;

    private BusinessIDs(JSONObject jsonObject) {
        id = Utils.getString(jsonObject, "id");
        // The object under the app key is passed straight to App.fromJson, with no check of its
        // own here.
        JSONObject appjson = Utils.getJsonObject(jsonObject, "app");
        app = App.fromJson(appjson);
    }

    public static BusinessIDs fromJson(JSONObject json) {
        return new BusinessIDs(json);
    }

    /**
     * Returns the entry's top-level id key, not the app's id; that one comes from App.getAppId.
     */
    public String getUserId() {
        return id;
    }

    public App getApp() {
        return app;
    }

    /**
     * Filled from the id, name and namespace keys.
     */
    public static class App{
        private String id;
        private String name;
        private String namespace;


        /**
         * App fields are read once here and are exposed only through the getters below.
         */
        private App(JSONObject appJson) {
            id = Utils.getString(appJson, "id");
            name = Utils.getString(appJson, "name");
            namespace = Utils.getString(appJson, "namespace");
        }

        public static App fromJson(JSONObject json) {
            return new App(json);
        }

        public String getAppId() {
            return id;
        }

        public String getAppName() {
            return name;
        }

        public String getAppNamespace() {
            return namespace;
        }

    }

}
