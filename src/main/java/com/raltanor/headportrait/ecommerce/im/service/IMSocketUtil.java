/*
 * Runs the same IM socket protocol as the service, but as a plain object that broadcasts through
 * the application context taken from CrashApplicationLike. connect is package-private so
 * IMSocketUtilIpAddressListener can open the socket once an address is known. It sends BINDING on
 * connection and turns server replies into IM broadcasts. A plain reply registers this object for
 * heartbeats, which then send a heart beat command on each tick. The IpAddressListeners interface
 * lets the sibling request and address listeners pass the lookup result to connect.
 */
package com.raltanor.headportrait.ecommerce.im.service;

import android.content.Context;
import android.content.Intent;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.im.request.NIOSocketUtil;
import com.raltanor.headportrait.ecommerce.im.request.SocketHeartBeatUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.ConnectSendBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetUserMessageRequestSendMessageBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

public class IMSocketUtil implements SocketHeartBeatUtil.HeartBeatingLitener{

    protected String toJson(Object object) {
        return Util.toJSONString(object);
    }

    /**
     * Set when BINDING has been sent for the current connection; the address listener clears it
     * before each connect so the next onConnected binds.
     */
    public boolean isLogin = false;
    private NIOSocketUtil socketUtil = null;
    private Context context;

    private IMSocketUtil() {
        // The application context is stored so broadcasts and the socket work without an Activity
        // or Service.
        context = CrashApplicationLike.getContext();
    }

    public interface IpAddressListeners {
        void onIpAddressReceived(GetIpAddressBean ipAddressBean);
        void onIpAddressFailed();
    }

    /**
     * 心跳
     */
    @Override
    public void onHeartBeat() {
        try {
            if (socketUtil != null) {
                ConnectSendBean connectSendBean = new ConnectSendBean();
                connectSendBean.command = "heart beat";
                connectSendBean.sender = "" + UserInfoManager.instance().getUserIntIdForIM();
                socketUtil.send(toJson(connectSendBean).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopHeartBeat() {
        SocketHeartBeatUtil.register(null).unregister(this);
    }


    final void connect(String ip, int port) {
        if (socketUtil == null)
            socketUtil = new NIOSocketUtil(ip, port, context);
        socketUtil.setConnectListener(new NIOSocketUtil.ConnectListener() {
            @Override
            public void onConnectError(String ip) {
                Print.e("devuser", "devuser", "connecterror");
                Intent intent = new Intent();
                intent.setAction("IM_CONNECT_ERROR");
                context.sendBroadcast(intent);

                isLogin = false;
                stopHeartBeat();
            }

            @Override
            public void onConnected(int port) {
                // A repeated connected callback must not send BINDING a second time.
                if (isLogin) {
                    Print.e("devuser", "devuser", "isLogin == true retrun");
                    return;
                } else {
                    isLogin = true;
                }
                sendBinding();
            }
        });
        socketUtil.setDataCallbackListener(new NIOSocketUtil.DataCallbackListener() {
            @Override
            public void onDataReceived(byte[] bytes) {
                try {
                    Print.e("devuser", "devuser", "read = " + new String(bytes, "UTF-8").trim());
                    String ret = new String(bytes, "UTF-8").trim();
                    // The reply is decoded once as UTF-8 and trimmed before parsing; the same text
                    // is also logged.
                    GetUserMessageRequestSendMessageBean bean = com.raltanor.utils.Util.parseObject(ret, GetUserMessageRequestSendMessageBean.class);
                    // Replies with messageCount above zero are forwarded whole under the
                    // GETMESSAGEVALUE extra.
                    if (bean != null && bean.messageCount > 0) {
                        Intent intent = new Intent();
                        intent.setAction("IM_MESSAGE_GET_ACTION");
                        intent.putExtra("GETMESSAGEVALUE", bean);
                        context.sendBroadcast(intent);
                    } else if (bean != null && (bean.code == 43 || (bean.message != null && bean.message.equals("Repeat Login")))) {
                        Intent intent = new Intent();
                        intent.setAction("IM_LOGOUT");
                        context.sendBroadcast(intent);
                        stopHeartBeat();
                        socketUtil.close();
                    } else if (bean != null && bean.message != null && bean.message.equals("Require Binding")) {
                        stopHeartBeat();
                        sendBinding();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("IM_BINDING_SUCCESS");
                        context.sendBroadcast(intent);
                        SocketHeartBeatUtil.register(IMSocketUtil.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            socketUtil.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendBinding() {
        try {
            if (socketUtil != null) {
                ConnectSendBean connectSendBean = new ConnectSendBean();
                connectSendBean.command = "BINDING";
                connectSendBean.sender = "" + UserInfoManager.instance().getUserIntIdForIM();
                socketUtil.send(toJson(connectSendBean).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum connectType {
        connect,
        sendmessage,
        sendmessagevalue
    }
}
