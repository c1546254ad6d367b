// Stand-in for Umeng feedback (com.umeng.fb), which no registry serves (only Umeng analytics is).
// The contact details a user leaves with feedback.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() { return contact; }

    public void setContact(Map<String, String> contact) { this.contact = contact; }
}
