// Stand-in for Umeng feedback (com.umeng.fb), which no registry serves (only Umeng analytics is).
// The user's contact details are kept on the device; sending them to Umeng is not available here, so
// updateUserInfo answers false.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) { prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE); }

    public UserInfo getUserInfo() {
        String stored = prefs.getString("contact", null);
        if (stored == null) return null;
        try {
            JSONObject json = new JSONObject(stored);
            Map<String, String> contact = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contact.put(key, json.getString(key));
            }
            UserInfo info = new UserInfo();
            info.setContact(contact);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info == null ? null : info.getContact();
        prefs.edit().putString("contact", contact == null ? null : new JSONObject(contact).toString()).apply();
    }

    public boolean updateUserInfo() { return false; }
}
