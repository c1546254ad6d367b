/*
 * Keeps an IM socket connection alive as an Android started service, driven by the CONNECTTYPE
 * extra of each start intent. A CONNECT start resets user info and asks the route endpoint for an
 * address through requestIpAddress; connect then opens an NIOSocketUtil to the returned address,
 * or to a fixed fallback. On connection a BINDING command is sent once, guarded by isLogin. Server
 * replies are parsed and turned into local broadcasts, and a reply that is not a message, logout
 * or rebind request registers this service for heartbeats with SocketHeartBeatUtil. Every command
 * is a ConnectSendBean serialized to JSON and sent as UTF-8 bytes, and onDestroy closes the socket
 * and stops heartbeats.
 */
package com.raltanor.headportrait.ecommerce.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.raltanor.headportrait.ecommerce.im.request.NIOSocketUtil;
import com.raltanor.headportrait.ecommerce.im.request.SocketHeartBeatUtil;
import com.raltanor.headportrait.ecommerce.im.request.bean.ConnectSendBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetIpAddressBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetUserMessageRequestSendMessageBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.RequestLoadMessageBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.NetworkInterfaceManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * IM服务
 */
public class IMSocketService extends Service implements SocketHeartBeatUtil.HeartBeatingLitener {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    protected String toJson(Object object) {
        return Util.toJSONString(object);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients cannot bind; the service is driven only through start intents.
        return null;
    }

    /**
     * True once onConnected has sent BINDING for the current connection; it is cleared before each
     * connect attempt and on connect errors, so a later onConnected call binds again.
     */
    public boolean isLogin = false;
    /**
     * Created lazily by the first connect and reused after that; every send method checks it for
     * null, so sends made after onDestroy do nothing.
     */
    private NIOSocketUtil socketUtil = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // App paths are set up on every start, even when the intent is null and nothing else runs.
        com.raltanor.headportrait.utils.Util.initAppPaths(this);

        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Unknown CONNECTTYPE values fall through the switch and do nothing.
        String connectType = intent.getStringExtra("CONNECTTYPE");
        switch (connectType) {
            case "CONNECT":
                // User info is reset before the address request, so the token and IM id read later
                // come from the refreshed state.
                UserInfoManager.instance().resetUserInfo();
                requestIpAndConnect();
                break;
            // Only sends LOGOUT; the socket stays open until a Repeat Login reply or onDestroy
            // closes it.
            case "COLSE_SOCKET":
                sendLogout();
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 退出
     */
    private void sendLogout() {
        try {
            ConnectSendBean connectSendBean = new ConnectSendBean();
            connectSendBean.command = "LOGOUT";
            // The numeric IM id is turned into a string by concatenating it with an empty string.
            connectSendBean.sender = "" + UserInfoManager.instance().getUserIntIdForIM();
            if (socketUtil != null) {
                socketUtil.send(toJson(connectSendBean).getBytes("utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of requestIpAddress; exactly one of the two methods is called per
     * request.
     */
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
                // The server expects the literal command text "heart beat", including the space.
                connectSendBean.command = "heart beat";
                connectSendBean.sender = "" + UserInfoManager.instance().getUserIntIdForIM();
                socketUtil.send(toJson(connectSendBean).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes this service from the heartbeat source, so onHeartBeat stops sending.
     */
    private void stopHeartBeat() {
        SocketHeartBeatUtil.register(null).unregister(this);
    }

    /**
     * 获取IP后连接，失败时连接默认地址
     */
    private void requestIpAndConnect() {
        requestIpAddress(new IpAddressListeners() {
            @Override
            public void onIpAddressReceived(GetIpAddressBean ipAddressBean) {
                // Clearing isLogin before connecting lets onConnected send BINDING on the new
                // socket.
                isLogin = false;
                Print.e("devuser", "devuser", "ipAddress：" + ipAddressBean.ipAddress + " port：" + ipAddressBean.port);
                connect(ipAddressBean.ipAddress, ipAddressBean.port);
            }

            @Override
            public void onIpAddressFailed() {
                isLogin = false;
                // When the lookup fails or returns a code other than 20, a hard-coded address and
                // port are used instead.
                connect("203.0.113.1", 9001);
            }
        });
    }

    private void connect(String ip, int port) {
        // Only the first call creates the socket, so on later calls the new ip and port are
        // ignored and the existing instance is restarted.
        if (socketUtil == null)
            socketUtil = new NIOSocketUtil(ip, port, this);
        // Listeners are set again on every connect, replacing the ones from the previous call.
        socketUtil.setConnectListener(new NIOSocketUtil.ConnectListener() {
            @Override
            public void onConnectError(String ip) {
                Print.e("devuser", "devuser", "connecterror");
                Intent intent = new Intent();
                intent.setAction("IM_CONNECT_ERROR");
                sendBroadcast(intent);

                // After an error, isLogin is cleared and heartbeats stop; no automatic reconnect
                // happens here.
                isLogin = false;
                stopHeartBeat();
            }

            @Override
            public void onConnected(int port) {
                // Guards against a repeated connected callback sending BINDING twice on the same
                // connection.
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
                    // The bytes are decoded as UTF-8 and trimmed, which drops padding or newlines
                    // around the JSON, before parsing.
                    GetUserMessageRequestSendMessageBean bean = com.raltanor.utils.Util.parseObject(new String(bytes, "UTF-8").trim(), GetUserMessageRequestSendMessageBean.class);
                    // A reply carrying messages, e.g. messageCount 2, is forwarded whole in the
                    // GETMESSAGEVALUE extra and handles nothing else.
                    if (bean != null && bean.messageCount > 0) {
                        Intent intent = new Intent();
                        intent.setAction("IM_MESSAGE_GET_ACTION");
                        intent.putExtra("GETMESSAGEVALUE", bean);
                        sendBroadcast(intent);
                    } else {

                        // Code 43 or a Repeat Login message ends the session: listeners get
                        // IM_LOGOUT, heartbeats stop and the socket is closed.
                        if (bean != null && (bean.code == 43 || (bean.message != null && bean.message.equals("Repeat Login")))) {
                            Intent intent = new Intent();
                            intent.setAction("IM_LOGOUT");
                            sendBroadcast(intent);
                            stopHeartBeat();
                            socketUtil.close();
                        } else if (bean != null && bean.message != null && bean.message.equals("Require Binding")) {
                            stopHeartBeat();
                            sendBinding();
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("IM_BINDING_SUCCESS");
                            sendBroadcast(intent);
                            SocketHeartBeatUtil.register(IMSocketService.this);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // start runs after both listeners are set, so no connect or data callback can be
            // missed.
            socketUtil.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers this user's IM id on the current socket; called on first connect and whenever the
     * server asks for binding.
     */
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


    /**
     * 请求Ip
     */
    public void requestIpAddress(final IpAddressListeners ipAddressListeners) {
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The user token is sent as the Token parameter so the route endpoint can choose an
        // address for this user.
        paramsMap.put("Token", UserInfoManager.instance().getUserToken());

        String url = NetworkInterfaceManager.Inst().GetUrl(NIConstants.IMgetIpUserAddress);
        // When no URL is configured, a built-in route URL is picked, using the test server one
        // when isTestServer is set.
        if (TextUtils.isEmpty(url)) {
            if (com.raltanor.headportrait.utils.Util.isTestServer) {
                url = "http://203.0.113.2:8080/routeControlServer/route/getIps.do";
            } else {
                url = "https://route.example/route/getIps.do";
            }
        }

        // The request is sent unencrypted, with the load-message bean as the extend JSON object
        // and the token map as parameters.
        MCRequestClient mcRequestClient = (MCRequestClient) MCRequestClient.newBuilder()
                .url(url)
                .setJsonObj("extend", requestLoadMessageBean)
                .addParasMap(paramsMap)
                .isEncrypt(false)
                .isJavaRequest(true)
                .listener(new BaseReqListener<GetIpAddressBean>() {
                    @Override
                    public void onSuccess(GetIpAddressBean object) {
                        GetIpAddressBean ipAddressBeen = object;
                        handleIpAddress(ipAddressBeen);
                    }

                    @Override
                    public void onFail(ServerErrorTypes type) {
                        if (ipAddressListeners != null) {
                            ipAddressListeners.onIpAddressFailed();
                        }
                    }

                    public void handleIpAddress(GetIpAddressBean ipAddressBean) {
                        // Only a non-null response whose Code is 20 counts as success; a null body
                        // or any other code, e.g. 21, goes to onIpAddressFailed and so to the
                        // fallback address.
                        if (ipAddressBean != null && ipAddressBean.Code == 20) {
                            if (ipAddressListeners != null) {
                                ipAddressListeners.onIpAddressReceived(ipAddressBean);
                            }
                        } else {
                            if (ipAddressListeners != null) {
                                ipAddressListeners.onIpAddressFailed();
                            }
                        }
                    }
                })
                .build();
        mcRequestClient.startRequest();
    }

    public enum connectType {
        connect,
        sendmessage,
        sendmessagevalue
    }

    @Override
    public void onDestroy() {
        // The socket is closed and then set to null, so heartbeat or binding calls made during
        // teardown send nothing.
        if (socketUtil != null) {
            socketUtil.close();
        }
        socketUtil = null;
        stopHeartBeat();
        super.onDestroy();
    }
}
