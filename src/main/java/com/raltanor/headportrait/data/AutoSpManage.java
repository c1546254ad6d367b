/*
 * Enum of configuration entries, each keyed by its own constant name and carrying a built-in
 * default string. getConfValue asks SharedPreferencesManager for the key with a null default and
 * falls back to the built-in value only when that lookup returns null, so any non-null stored
 * result, even an empty one, overrides the default.
 */
package com.raltanor.headportrait.data;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

public enum AutoSpManage {
    Android_Caricature_ReturnFromShare_placement_id("ca-app-pub-0000000000000000/0000000001"),
    Android_Emoticon_SaveShare_Banner_placement_id("ca-app-pub-0000000000000000/0000000002"),
    Android_Emoticon_SaveShare_Native_Express_placement_id("ca-app-pub-0000000000000000/0000000003"),
    Android_Emoticon_ReturnFromShare_placement_id("ca-app-pub-0000000000000000/0000000004"),
    hair_icon_path_update_nd("Images/MomentCamColorV3/qhair/"),
    hair_black_path_update_nd("Images/MomentCamColorV3/qhair/"),
    hair_color_path_update_nd("Images/MomentCamColorV3/qhair/"),
    cheek_path_update_nd("Images/MomentCamColorV3/qface/");

    /**
     * Key for the stored override; it equals name(), so renaming a constant changes the key it
     * reads.
     */
    private String confKey;
    private String confValue;

    AutoSpManage() {
        confKey = name();
    }

    AutoSpManage(String confValue) {
        confKey = name();
        this.confValue = confValue;
    }

    public String getConfKey() {
        return confKey;
    }

    public String getConfValue() {
        String confValue = SharedPreferencesManager.getInstance().
                getStringWithDefault(confKey, null);
        if (confValue == null) {
            confValue = this.confValue;
        }
        return confValue;
    }
}
