// Stand-in for ShareSDK (cn.sharesdk), which only its maker's own repository serves.
// The name under which ShareSDK knows this platform.
package cn.sharesdk.google;

public class GooglePlus {
    public static final String NAME = "GooglePlus";
}
