// Stand-in for ShareSDK (cn.sharesdk), which only its maker's own repository serves.
// The name under which ShareSDK knows this platform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
