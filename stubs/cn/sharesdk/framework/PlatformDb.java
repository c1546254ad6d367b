// Stand-in for ShareSDK (cn.sharesdk), which only its maker's own repository serves.
// The stored account of a platform: empty, since no one signs in here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() { return null; }

    public String getUserName() { return null; }

    public String getToken() { return null; }
}
