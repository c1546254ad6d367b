/*
 * Runs a started Android service that holds one NIO socket, driven by the CONNECTTYPE string extra
 * of each start intent. A CONNECT start builds or reuses the socket, installs its connect and data
 * listeners and starts it. Once connected, it sends a BINDING command and registers for
 * heartbeats, and each heartbeat sends a command over the same socket. Incoming bytes become a
 * GetMessageRequestSendMessageBean, and the service broadcasts one of three IM_ actions for each
 * reply. The socketUtil and isLogin fields are shared by every callback, and onDestroy closes the
 * socket and unregisters the heartbeat.
 */
package com.raltanor.headportrait.ecommerce.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.raltanor.headportrait.ecommerce.im.request.NIOSocketUtil;
import com.raltanor.headportrait.ecommerce.im.request.SocketHeartBeatUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.ConnectSendBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetMessageRequestSendMessageBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.UnsupportedEncodingException;

/**
 * Implements the heartbeat listener so that registering this service makes SocketHeartBeatUtil
 * call onHeartBeat.
 */
public class IMCustomerSocketService extends Service implements SocketHeartBeatUtil.HeartBeatingLitener{
    public enum connectType {
        connect, sendmessage, sendmessagevalue
    }

    /**
     * Built by the first connect call and reused after that; only onDestroy sets it back to null,
     * and the send methods check it first.
     */
    private NIOSocketUtil socketUtil = null;

    /**
     * Lets BINDING and heartbeat registration happen once per connect attempt; CONNECT and
     * connection errors reset it to false.
     */
    public boolean isLogin = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Serializes a command bean with Util.toJSONString; each send path then encodes the text as
     * UTF-8.
     */
    protected String toJsonString(Object object) {
        return Util.toJSONString(object);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent goes straight to the base implementation, so no socket work happens.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Only CONNECT and COLSE_SOCKET act; every other value falls through to the return below.
        switch (intent.getStringExtra("CONNECTTYPE")) {
            case "CONNECT":

                // Cleared first, so the next onConnected sends BINDING even if an earlier
                // connection had already bound.
                isLogin = false;
                // PORT defaults to 0 when the extra is absent.
                connect(intent.getStringExtra("IP_ADDRESS"), intent.getIntExtra("PORT", 0));

                break;
            case "SEND_MESSAGE":

                break;
            case "COLSE_SOCKET":
                sendLogoutMessage();

                break;
            default:
                break;
        }

        // START_REDELIVER_INTENT makes Android restart the service with the last intent if its
        // process is killed, so a CONNECT is replayed.
        return START_REDELIVER_INTENT;
    }


    /**
     * Sends LOGOUT with the int user id as text; it does nothing without a socket, and it neither
     * closes the socket nor stops heartbeats.
     */
    private void sendLogoutMessage() {
        try {
            ConnectSendBean connectSendBean = new ConnectSendBean();
            connectSendBean.command = "LOGOUT";
            connectSendBean.sender = UserInfoManager.instance().getUserIntId() + "";
            if (null!=socketUtil) {
                socketUtil.sendData(toJsonString(connectSendBean).getBytes("utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a heart beat command with the same sender id, skipping the send once the socket is
     * cleared; any exception only prints a stack trace.
     */
    @Override
    public void onHeartBeat() {
        try {
            if (socketUtil != null) {
                Print.e("jdoe","jdoe","heart beat");
                ConnectSendBean connectSendBean = new ConnectSendBean();
                connectSendBean.command = "heart beat";
                connectSendBean.sender = UserInfoManager.instance().getUserIntId() + "";
                socketUtil.sendData(toJsonString(connectSendBean).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls unregister(this) on the object that register(null) returns; onDestroy uses this.
     */
    private void stopHeartBeat(){
        SocketHeartBeatUtil.register(null).unregister(this);
    }

    /**
     * 连接
     */
    private void connect(String ipAddress, int port) {
        // Only the first call builds the socket, so ipAddress and port matter only while
        // socketUtil is null; later calls reuse the earlier address.
        if (socketUtil == null) {
            socketUtil = new NIOSocketUtil(ipAddress, port, this);
        }
        // Both listeners are replaced on every connect call.
        socketUtil.setConnectListener(new NIOSocketUtil.ConnectListener() {
            @Override
            public void onConnected(int code) {
                // A repeated connect callback for the same attempt returns here, so BINDING isn't
                // sent twice.
                if (isLogin) {
                    Print.e("jdoe","jdoe","isLogin == true retrun");
                    return;
                }
                isLogin = true;

                try {
                    ConnectSendBean connectSendBean = new ConnectSendBean();
                    connectSendBean.command = "BINDING";
                    connectSendBean.sender = UserInfoManager.instance().getUserIntId() + "";
                    // An encoding failure only prints a trace; heartbeat registration below still
                    // runs.
                    socketUtil.sendData(toJsonString(connectSendBean).getBytes("utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Heartbeats start as soon as BINDING is written, without waiting for a reply.
                SocketHeartBeatUtil.register(IMCustomerSocketService.this);
            }

            @Override
            public void onConnectError(String msg) {
                Print.e("jdoe","jdoe","connecterror");
                Intent intent = new Intent();
                intent.setAction("IM_CONNECT_ERROR");
                sendBroadcast(intent);

                // Clearing isLogin lets a later successful connection send BINDING again.
                isLogin = false;
            }
        });
        socketUtil.setDataCallbackListener(new NIOSocketUtil.DataCallbackListener() {
            @Override
            public void onDataReceived(byte[] b) {
                try {
                    // Decodes the bytes as UTF-8, trims them and parses them into the reply bean.
                    GetMessageRequestSendMessageBean value = Util.parseObject(new String(b, "UTF-8").trim(), GetMessageRequestSendMessageBean.class);

                    Print.e("jdoe","jdoe","read  = "+(new String(b, "UTF-8")).trim());
                    // Replies are checked in order: a positive messageCount means new messages, a
                    // Message of exactly Repeat Login means logout, and anything else, including a
                    // null parse result, counts as binding success. For example, messageCount 2
                    // broadcasts IM_MESSAGE_GET_ACTION with the bean as GETMESSAGEVALUE.
                    if (value != null && value.messageCount > 0) {
                        Intent intent = new Intent();
                        intent.setAction("IM_MESSAGE_GET_ACTION");
                        intent.putExtra("GETMESSAGEVALUE", value);
                        sendBroadcast(intent);
                    } else if (value != null && value.Message != null && value.Message.equals("Repeat Login")) {
                        Intent intent = new Intent();
                        intent.setAction("IM_LOGOUT");
                        sendBroadcast(intent);
                        // Closes the socket after the broadcast; the field stays set until
                        // onDestroy.
                        socketUtil.close();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("IM_BINDING_SUCCESS");
                        sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    // Decoding or parsing errors are printed, and the reply is dropped without a
                    // broadcast.
                    e.printStackTrace();
                }

            }
        });
        // Started only after both listeners are set, so they are in place before any event.
        socketUtil.start();
    }

    @Override
    public void onDestroy() {
        // Closes first, then nulls the field so a beat firing before unregistration skips sending,
        // and only then stops heartbeats.
        if (null!=socketUtil) {
            socketUtil.close();
        }
        socketUtil = null;
        stopHeartBeat();
        super.onDestroy();
    }

    /**
     * Returning null means the service can't be bound and is driven only by start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
