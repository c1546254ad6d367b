/*
 * Builds a record from a JSON object holding an id and a nested "app" object. The nested object is
 * parsed into the App inner class, which has its own id, name and namespace strings. Both levels
 * read their fields through Utils helpers, and App.fromJson receives whatever Utils.getJSONObject
 * returns for "app".
 */
package com.raltanor.mshare.facebook;

import org.json.JSONObject;

public class BusinessIDs {
    private String id;
    private App app;

    private BusinessIDs(JSONObject jsonObject){
        this.id = Utils.getString(jsonObject, "id");
        this.app = App.fromJson(Utils.getJSONObject(jsonObject,"app"));
    }

    public static BusinessIDs fromJson(JSONObject jsonObject){
        return new BusinessIDs(jsonObject);
    }

    public App getApp() {
        return app;
    }

    public String getId() {
        return id;
    }

    public static class App {
        private String id;
        private String name;
        private String namespace;

        public static App fromJson(JSONObject jsonObject){
            return new App(jsonObject);
        }

        private App(JSONObject jsonObject){
            this.id = Utils.getString(jsonObject, "id");
            this.name = Utils.getString(jsonObject, "name");
            this.namespace = Utils.getString(jsonObject,"namespace");
        }

        public String getId() {
            return id;
        }
        public String getName() {
            return name;
        }
        public String getNamespace() {
            return namespace;
        }
    }
}
