/*
 * Holds one public flag, enabled, which starts out false.
 */
package com.raltanor.headportrait.template.enties.local;

public class UserInfo {
    public boolean enabled = false;
}
