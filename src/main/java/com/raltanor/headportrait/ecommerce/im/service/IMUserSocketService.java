/*
 * Keeps a socket connection to the IM server alive as a started Android service and turns server
 * replies into app-wide broadcasts. A "CONNECT" start command first fetches the server address,
 * then opens the shared NIOSocketUtil. After the socket connects, the service sends BINDING, and
 * each incoming JSON reply is sorted by its fields. Heartbeats run through SocketHeartBeatUtil,
 * which calls onHeartBeat once the service is registered, and they stop on logout replies,
 * rebinding, connect errors and destroy. All outgoing commands are ConnectSendBean objects,
 * serialized by toJson and sent as UTF-8 bytes.
 */
package com.raltanor.headportrait.ecommerce.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raltanor.headportrait.ecommerce.im.request.NIOSocketUtil;
import com.raltanor.headportrait.ecommerce.im.request.RequestAddressUtil;
import com.raltanor.headportrait.ecommerce.im.request.SocketHeartBeatUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.ConnectSendBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetUserMessageRequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestLoadMessageBean;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * IM发送消息Socket
 */
public class IMUserSocketService extends Service implements SocketHeartBeatUtil.HeartBeatingLitener {
    public static enum connectType {
        connect, sendmessage, sendmessagevalue
    }

    /**
     * Set to true on the first onConnected and reset before every startSocket and on connect
     * errors, so BINDING goes out at most once per connect attempt.
     */
    public boolean isLogin = false;
    /**
     * Stays null until the first CONNECT command and is reused afterwards, which is why every
     * sender checks it first.
     */
    NIOSocketUtil socketUtil = null;

    public IMUserSocketService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Uses a new mapper per call and leaves out null fields; returns null if serialization throws.
     */
    protected String toJson(Object object) {
        String result = null;
        try {
            ObjectMapper om = new ObjectMapper();
            om.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            result = om.writeValueAsString(object);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; no command runs in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // "SEND_MESSAGE" does nothing here, and values that match no case are ignored.
        switch (intent.getStringExtra("CONNECTTYPE")) {
            case "SEND_MESSAGE":
                break;
            case "CONNECT":
                IMNotificationController.getInstance();
                connect();
                break;
            case "COLSE_SOCKET":
                sendLogout();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only tells the server the user is leaving; the socket stays open and heartbeats keep running
     * until a reply or onDestroy stops them.
     */
    private void sendLogout() {
        try {
            ConnectSendBean connectSendBean = new ConnectSendBean();
            connectSendBean.command = "LOGOUT";
            connectSendBean.sender = "" + UserInfoManager.instance().getUserIntId();
            if (socketUtil != null)
                socketUtil.send(toJson(connectSendBean)
                        .getBytes("utf-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by SocketHeartBeatUtil after register(this); any exception while sending is logged
     * and swallowed.
     */
    @Override
    public void onHeartBeat() {
        try {
            if (socketUtil != null) {
                ConnectSendBean temp = new ConnectSendBean();
                {
                    temp.command = "heart beat";
                    temp.sender = "" + UserInfoManager.instance().getUserIntId();
                }
                socketUtil.send(
                        toJson(temp).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent both after the first successful connect and whenever the server answers "Require
     * Binding".
     */
    final void sendBinding() {
        try {
            if (socketUtil != null) {
                ConnectSendBean temp = new ConnectSendBean();
                {
                    temp.command = "BINDING";
                    temp.sender = "" + UserInfoManager.instance().getUserIntId();
                }
                socketUtil.send(
                        toJson(temp).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * register(null) is used only to reach the object whose unregister(this) removes this
     * listener.
     */
    final void stopHeartBeat() {
        SocketHeartBeatUtil.register(null).unregister(this);
    }

    /**
     * The socket is started whether or not the address lookup succeeds; on failure it gets an
     * empty host and port 9001. Both paths clear isLogin first so the next onConnected rebinds.
     */
    private void connect() {

        fetchIpAddress(new IpAddressListeners() {
            @Override
            public void onIpAddressReceived(GetIpAddressBean ipAddressBean) {
                isLogin = false;
                startSocket(ipAddressBean.ipAddress, ipAddressBean.port);
            }

            @Override
            public void onIpAddressFailed() {
                isLogin = false;
                startSocket("", 9001);
            }
        });
    }

    /**
     * The host and port only take effect on the first call, because an existing socketUtil is
     * reused. The listeners are installed again on every call.
     */
    final void startSocket(String ip, int port) {
        if (socketUtil == null) {
            socketUtil = new NIOSocketUtil(ip, port, this);
        }
        socketUtil.setConnectListener(new NIOSocketUtil.ConnectListener() {
            @Override
            public void onConnectError(String error) {
                // Broadcasts USER_CONNECT_ERROR, clears the login flag so a later connection binds
                // again, and stops heartbeats.
                Print.logDebug("devlog", "devlog",
                        "connecterror");
                Intent intent = new Intent();
                intent.setAction("USER_CONNECT_ERROR");
                IMUserSocketService.this.sendBroadcast(intent);
                isLogin = false;
                stopHeartBeat();
            }

            @Override
            public void onConnected(int i) {
                // A repeated connected event while already logged in is only logged, which avoids
                // a second BINDING.
                if (isLogin) {
                    Print.logDebug("devlog",
                            "devlog",
                            "isLogin == true retrun");
                } else {
                    isLogin = true;
                    sendBinding();
                }
            }
        });
        socketUtil.setDataCallbackListener(new NIOSocketUtil.DataCallbackListener() {
            @Override
            public void onDataReceived(byte[] bytes) {
                // The reply is decoded as UTF-8 and trimmed before parsing; unknown JSON
                // properties are ignored so extra server fields do not fail the read.
                try {
                    Print.logDebug("devlog", "devlog",
                            "read 1 = " + new String(bytes, "UTF-8").trim());
                    ObjectMapper objectMapper = new ObjectMapper();
                    objectMapper.configure(
                            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            Boolean.valueOf(false));
                    GetUserMessageRequestSendMessageBean bean = objectMapper.readValue(
                            new String(bytes, "UTF-8").trim(), GetUserMessageRequestSendMessageBean.class);
                    Print.logDebug("devlog",
                            "devlog",
                            "read  = " + new String(bytes, "UTF-8").trim());
                    // Checks run in this order: a positive messageCount is forwarded with the bean
                    // as extra "GETMESSAGEVALUE". Otherwise code 43 or "Repeat Login" logs out,
                    // and "Require Binding" rebinds. Any other reply counts as binding success.
                    // For example, {"messageCount":2} only broadcasts, while {"message":"Require
                    // Binding"} sends BINDING again with no broadcast.
                    if ((bean != null) && (bean.messageCount > 0)) {
                        Intent intent = new Intent();
                        intent.setAction("IMUSE_RMESSAGE_GET_ACTION");
                        intent.putExtra("GETMESSAGEVALUE", bean);
                        IMUserSocketService.this.sendBroadcast(intent);
                    } else {
                        if ((bean != null) && ((bean.code == 43) || ((bean.message != null)
                                && (bean.message.equals("Repeat Login"))))) {
                            Intent intent = new Intent();
                            intent.setAction("IMUSER_LOGOUT");
                            IMUserSocketService.this.sendBroadcast(intent);
                            stopHeartBeat();
                            // Returning here keeps a logout reply from falling through to the
                            // binding-success broadcast.
                            socketUtil.close();
                            return;
                        }
                        if ((bean != null) && (bean.message != null) && (bean.message
                                .equals("Require Binding"))) {
                            // Heartbeats pause until the next plain reply after rebinding
                            // registers them again.
                            stopHeartBeat();
                            sendBinding();
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("IMUSER_MESSAGE_BINDING_SUCCESS");
                        IMUserSocketService.this.sendBroadcast(intent);
                        // Every reply that reaches this branch calls register again, including any
                        // plain reply to a heartbeat.
                        SocketHeartBeatUtil.register(IMUserSocketService.this);
                    }
                } catch (Exception e) {
                    // Replies that fail to parse are logged and dropped without changing state.
                    e.printStackTrace();
                }
            }
        });
        try {
            // Failures while starting are only logged.
            socketUtil.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the lookup as a success only when the returned bean is non-null and its Code is 20. A
     * non-null bean with another code, a null bean or a request failure calls onIpAddressFailed. A
     * null listener is tolerated.
     */
    public void fetchIpAddress(final IpAddressListeners listeners) {
        RequestJsonBaseBean requestBasebean = new RequestJsonBaseBean(this, GetIpAddressBean.class, new RequestLoadMessageBean(),
                RequestAddressUtil.ipUserAddressKey) {

            @Override
            public void initRequestType() {
                isJavaRequest = true;
            }

            @Override
            protected void success(Object obj) {
                GetIpAddressBean ipAddressBean = (GetIpAddressBean) obj;
                handleIpAddress(ipAddressBean);
            }

            @Override
            protected void fail(ServerErrorTypes errorType) {
                if (listeners != null) listeners.onIpAddressFailed();
            }

            protected void handleIpAddress(GetIpAddressBean ipAddressBean) {
                if (ipAddressBean != null && ipAddressBean.Code == 20) {
                    if (listeners != null) listeners.onIpAddressReceived(ipAddressBean);
                } else {
                    if (listeners != null) listeners.onIpAddressFailed();
                }
            }
        };

        requestBasebean.startGetBean();
    }

    /**
     * Receives the result of fetchIpAddress; connect uses it to start the socket on either
     * outcome.
     */
    public interface IpAddressListeners {

        void onIpAddressReceived(GetIpAddressBean ipAddressBean);

        void onIpAddressFailed();
    }

    @Override
    public void onDestroy() {
        // Closes the socket before removing the heartbeat listener and calling the superclass.
        if (socketUtil != null)
            socketUtil.close();
        stopHeartBeat();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started with intents, never bound.
        return null;
    }
}
