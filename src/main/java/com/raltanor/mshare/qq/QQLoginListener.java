/*
 * Receives the outcome of TencentControl.login: cancel, fail, or success with the fetched
 * QQUserInfo.
 */
package com.raltanor.mshare.qq;

public interface QQLoginListener {

    void cancel();

    void fail();

    void success(QQUserInfo qqUserInfo);

}
