// Stand-in for the older Weibo web-binding helper (com.weibo.net), which no registry serves.
// The callback for a bound Weibo account; the callers only hold it.
package com.weibo.net;

public interface IbindCall {
}
