package com.raltanor.mshare;

/**
 * 分享成功回调
 *
 */
public interface OnShareSuccessCallback extends OnBaseCallback {
}
