/*
 * Plain data holder exposing a public, mutable int id, int viewId and String name, with no logic.
 */
package com.raltanor.headportrait.notifys;

public class NotifyItem {
    public int id;
    public int viewId;
    public String name;
}
