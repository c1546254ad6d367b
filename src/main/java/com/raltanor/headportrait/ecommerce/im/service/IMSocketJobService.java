/*
 * Runs the same socket messaging flow as a Firebase JobDispatcher job, picked by a CONNECTTYPE
 * string in the job extras. A CONNECT job resets the stored user info, asks a route endpoint over
 * HTTP for the socket address and port, then connects. It falls back to a fixed endpoint when that
 * lookup fails. BINDING goes out on connection, but heartbeats start only once a reply reaches the
 * binding-success branch. They stop on connection errors, logout replies and rebinding requests,
 * and onDestroy closes the socket and unregisters the heartbeat.
 */
package com.raltanor.headportrait.ecommerce.im.service;

import android.content.Intent;
import android.text.TextUtils;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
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

public class IMSocketJobService extends JobService implements SocketHeartBeatUtil.HeartBeatingLitener {
    public enum connectType {
        connect, sendmessage, sendmessagevalue
    }

    /**
     * Built by the first connect call and reused after that; only onDestroy clears it, and each
     * send method checks it for null.
     */
    private NIOSocketUtil socketUtil = null;

    /**
     * Lets BINDING go out once per connect attempt; both lookup outcomes reset it before
     * connecting, and connection errors clear it.
     */
    public boolean isLogin = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    protected String toJsonString(Object object) {
        return Util.toJSONString(object);
    }


    /**
     * Sends LOGOUT with the id from getUserIntIdForIM; it does nothing without a socket and leaves
     * the socket open and heartbeats running.
     */
    private void sendLogoutMessage() {
        try {
            ConnectSendBean connectSendBean = new ConnectSendBean();
            connectSendBean.command = "LOGOUT";
            connectSendBean.sender = UserInfoManager.instance().getUserIntIdForIM() + "";
            if (null!=socketUtil) {
                socketUtil.sendData(toJsonString(connectSendBean).getBytes("utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a heart beat command with the IM user id on each callback; a cleared socket skips the
     * send, and any exception is printed.
     */
    @Override
    public void onHeartBeat() {
        try {
            if (socketUtil != null) {
                ConnectSendBean connectSendBean = new ConnectSendBean();
                connectSendBean.command = "heart beat";
                connectSendBean.sender = UserInfoManager.instance().getUserIntIdForIM() + "";
                socketUtil.sendData(toJsonString(connectSendBean).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls unregister(this) on what register(null) returns; used on connection errors, logout,
     * rebinding and destroy.
     */
    private void stopHeartBeat(){
        SocketHeartBeatUtil.register(null).unregister(this);
    }

    /**
     * Both paths clear isLogin before connecting, so the next onConnected sends BINDING. A failed
     * lookup, or a reply whose Code isn't 20, connects to a fixed fallback endpoint.
     */
    private void requestIpAddressAndConnect(){
        requestIpAddress(new IpAddressListeners() {
            @Override
            public void onIpAddressFailed() {
                IMSocketJobService.this.isLogin = false;
                IMSocketJobService.this.connect("203.0.113.20",9001);
            }

            @Override
            public void onIpAddressReceived(GetIpAddressBean bean) {
                IMSocketJobService.this.isLogin = false;
                IMSocketJobService.this.connect(bean.ipAddress,bean.port);
            }
        });
    }

    /**
     * 连接
     */
    private void connect(String ipAddress, int port) {
        // Only the first call builds the socket; later calls reuse it, so an address from a newer
        // lookup is ignored once socketUtil exists.
        if (socketUtil == null) {
            socketUtil = new NIOSocketUtil(ipAddress, port, this);
        }
        // Both listeners are reinstalled on each call, replacing the earlier ones.
        socketUtil.setConnectListener(new NIOSocketUtil.ConnectListener() {
            @Override
            public void onConnected(int code) {
                // A second connect callback in the same attempt returns here, so BINDING isn't
                // sent twice.
                if (isLogin) {
                    Print.e("jdoe","jdoe","isLogin == true retrun");
                    return;
                }
                isLogin = true;

                sendBinding();
            }

            @Override
            public void onConnectError(String msg) {
                Print.e("jdoe","jdoe","connecterror");
                Intent intent = new Intent();
                intent.setAction("IM_CONNECT_ERROR");
                sendBroadcast(intent);

                isLogin = false;
                // Clearing isLogin lets a later connection bind again, and heartbeats stop for the
                // failed socket.
                stopHeartBeat();
            }
        });
        socketUtil.setDataCallbackListener(new NIOSocketUtil.DataCallbackListener() {
            @Override
            public void onDataReceived(byte[] b) {
                try {

                    Print.e("jdoe","jdoe","read = " + (new String(b, "UTF-8")).trim());

                    // Decodes the bytes as UTF-8, trims them and parses them into the reply bean.
                    GetUserMessageRequestSendMessageBean value = Util.parseObject(new String(b, "UTF-8").trim(), GetUserMessageRequestSendMessageBean.class);

                    // Replies are checked in order: messageCount above 0 means new messages, code
                    // 43 or message Repeat Login means logout, and Require Binding means rebind.
                    // Anything else, including a null parse result, counts as binding success. For
                    // example, code 43 with messageCount 1 still takes this first branch.
                    if (value != null && value.messageCount > 0) {
                        Intent intent = new Intent();
                        intent.setAction("IM_MESSAGE_GET_ACTION");
                        intent.putExtra("GETMESSAGEVALUE", value);
                        sendBroadcast(intent);
                    } else if (value != null && (value.code == 43||(value.message != null && value.message.equals("Repeat Login")))) {
                        Intent intent = new Intent();
                        intent.setAction("IM_LOGOUT");
                        sendBroadcast(intent);
                        // Heartbeats stop before the socket closes; the field stays set until
                        // onDestroy.
                        stopHeartBeat();
                        socketUtil.close();

                    }else if(value != null && value.message != null && value.message.equals("Require Binding")){
                        // Heartbeats pause while rebinding and resume when a later reply reaches
                        // the final branch.
                        stopHeartBeat();
                        sendBinding();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("IM_BINDING_SUCCESS");
                        sendBroadcast(intent);
                        // Registration runs on every reply that reaches this branch, not just the
                        // first.
                        SocketHeartBeatUtil.register(IMSocketJobService.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Exceptions from start are printed rather than passed on to the job.
        try {
            socketUtil.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends BINDING with the IM user id; both onConnected and Require Binding replies use it, and
     * it is skipped without a socket.
     */
    private void sendBinding(){
        try {
            if (socketUtil != null) {
                ConnectSendBean connectSendBean = new ConnectSendBean();
                connectSendBean.command = "BINDING";
                connectSendBean.sender = UserInfoManager.instance().getUserIntIdForIM() + "";
                socketUtil.sendData(toJsonString(connectSendBean).getBytes("utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each onSuccess or onFail of the lookup leads to exactly one of these two calls.
     */
    public interface IpAddressListeners{
        void onIpAddressFailed();
        void onIpAddressReceived(GetIpAddressBean bean);
    }

    /**
     * 获取IP地址和端口号
     */
    public void requestIpAddress(final IpAddressListeners callback) {
        // The lookup sends this freshly constructed bean under the extend key.
        RequestLoadMessageBean requestLoadMessageBean = new RequestLoadMessageBean();
        String url = NetworkInterfaceManager.Inst().GetUrl(NIConstants.IMgetIpUserAddress);
        // An empty configured URL falls back to a test or production route URL, chosen by
        // Util.isTestServer.
        if (TextUtils.isEmpty(url)){
            if (com.raltanor.headportrait.utils.Util.isTestServer) {
                url = "http://203.0.113.10:8080/routeControlServer/route/getIps.do";
            }else {
                url = "http://route.example/route/getIps.do";
            }
        }
        // The lookup goes out unencrypted with isJavaRequest set, and its result arrives as a
        // GetIpAddressBean.
        MCRequestClient.newBuilder().url(url).setJsonObj("extend", requestLoadMessageBean).isEncrypt(false).isJavaRequest(true).listener(new BaseReqListener<GetIpAddressBean>() {
            @Override
            public void onSuccess(GetIpAddressBean result) {
                GetIpAddressBean getIpAddressBean = result;
                onIpAddressResult(getIpAddressBean);
            }

            @Override
            public void onFail(ServerErrorTypes type) {
                if (callback != null) {
                    callback.onIpAddressFailed();
                }
            }

            public void onIpAddressResult(GetIpAddressBean bean) {

                // Only a non-null bean with Code 20 counts as success; a null bean or any other
                // Code reports failure, and a null callback silences both.
                if (bean != null && bean.Code == 20) {
                    if (callback != null) {
                        callback.onIpAddressReceived(bean);
                    }
                } else if (callback != null) {
                    callback.onIpAddressFailed();
                }
            }
        }).build().startRequest();
    }

    @Override
    public void onDestroy() {
        // Closes first, then nulls the field so later beats skip sending, then unregisters the
        // heartbeat.
        if (null!=socketUtil) {
            socketUtil.close();
        }
        socketUtil = null;
        stopHeartBeat();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // App paths are set up before the null check, so this runs even for null parameters.
        com.raltanor.headportrait.utils.Util.initAppPaths(this);
        if (jobParameters == null) {
            // Returning false tells the dispatcher that no work is still running for this job.
            return false;
        }
        switch (jobParameters.getExtras().getString("CONNECTTYPE")) {
            case "CONNECT":
                // User info is reset before the lookup, so it runs before any BINDING reads the IM
                // user id.
                UserInfoManager.instance().resetUserInfo();
                requestIpAddressAndConnect();
                // Returning true reports that work goes on asynchronously through the lookup and
                // socket callbacks.
                return true;
            case "SEND_MESSAGE":

                break;
            case "COLSE_SOCKET":
                sendLogoutMessage();

                break;
            default:
                break;
        }
        // SEND_MESSAGE, COLSE_SOCKET and unknown types finish at once.
        return false;
    }

    /**
     * Returning false asks the dispatcher not to reschedule the job once it is stopped.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
