// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
// The Weibo app's answer to a share: errCode 0 sent, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public int errCode;
    public String errMsg;
}
