// Stand-in for the older Weibo web-binding helper (com.weibo.net), which no registry serves.
// The bound Weibo account; the callers only create it.
package com.weibo.net;

public class OwnerInfo {
}
