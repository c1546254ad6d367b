// Stand-in for ShareSDK (cn.sharesdk), which only its maker's own repository serves.
// The name under which ShareSDK knows this platform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
