/*
 * Fetches chat, community-activity, system and helper messages from the server and posts each one
 * as an Android status-bar notification. A lazily created singleton holds a static Context and
 * NotificationManager, registers one channel on Android O and later, and reuses a single
 * NotificationCompat.Builder for every notification. Each load method fills a request bean,
 * resolves a URL, sends it through MCRequestClient, and on success turns each returned row into a
 * notification keyed by the row's id. Tapping any notification broadcasts to the nested receiver,
 * which clears them all and opens the app's launch activity. getInstance must run before any
 * instance method, and before cancelAll or getLaunchIntent can work.
 */
package com.raltanor.headportrait.ecommerce.im.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityNotificationController;
import com.raltanor.headportrait.ecommerce.im.request.bean.AdapterBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.AdapterListBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLast;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.ChatGetMessageLastReturn;
import com.raltanor.headportrait.ecommerce.im.request.bean.chat.getlast.Rows;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.NotificationDynamicBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.NotificationDynamicBeanRequest;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_dynamic.Row;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemBeanRequest;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.NotificationSystemDigestBeanRequest;
import com.raltanor.headportrait.ecommerce.im.request.bean.notification_system.SystemNotification;
import com.raltanor.headportrait.ecommerce.im.util.IMNotificationController;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.NetworkInterfaceManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

public class NotificationController {
    /**
     * Set only when getInstance first builds the instance, and a context passed on later calls is
     * ignored. It is static so that getLaunchIntent and the receiver can use it without an
     * instance.
     */
    static Context context;
    private static final String CHANNEL_ID = "im_notifications";
    /**
     * One builder serves every notification, so each showNotification call overwrites the same
     * fields before building.
     */
    private NotificationCompat.Builder builder;
    private static NotificationController instance;
    /**
     * Static so that cancelAll works without an instance reference; it stays null until the
     * constructor runs.
     */
    private static NotificationManager notificationManager;

    /**
     * The first call stores its context and builds the controller inside the class lock. Every
     * later call returns that same instance whatever context it passes.
     */
    public static NotificationController getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationController.class) {
                if (instance == null) {
                    NotificationController.context = context;
                    instance = new NotificationController();
                }
            }
        }
        return instance;
    }

    private NotificationController() {
        // Reads the static context, which getInstance assigns just before calling this
        // constructor.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices skip channel creation and
        // the builder's channel ID has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    /**
     * Posting with an id that is already showing replaces that notification. For example, two rows
     * that both have id 7 leave one notification, holding the second row's text.
     */
    public void showNotification(String title, String content, int count,
                                 long when, PendingIntent notificationIntent, int notificationId) {
        // setAutoCancel removes the notification when it is tapped, and setNumber shows count as
        // the badge number.
        builder.setContentTitle(title).setContentText(content)
                .setContentIntent(notificationIntent).setNumber(count).setTicker(content)
                .setWhen(when).setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.telrevan_icon))
                .setSmallIcon(R.drawable.notification_small_icon);
        notificationManager.notify(notificationId, builder.build());
    }

    public static void cancelAll() {
        // This is null until getInstance has built the controller once.
        if (notificationManager == null) return;
        notificationManager.cancelAll();
    }

    /**
     * The request code is always 1, and createClickIntent always builds equal intents. Because of
     * that, every notification resolves to the same broadcast PendingIntent token.
     */
    public PendingIntent createPendingIntent(Intent intentClick, int flags) {
        PendingIntent notificationIntent = PendingIntent.getBroadcast(context, 1, intentClick, flags);
        return notificationIntent;
    }

    /**
     * 获取通知内容
     */
    public void loadChatNotifications(final IMNotificationController.IMNotiChatStatusListener listener) {
        ChatGetMessageLast request = new ChatGetMessageLast();
        // The integer user id is turned into a string by concatenation, so 42 becomes "42".
        request.userId = "" + UserInfoManager.instance().getUserIntId();
        String url = NetworkInterfaceManager.Inst().GetUrl(NIConstants.ChatGetMessageLast);
        // When no URL is configured for the key, Util.isTestServer picks one of two fixed fallback
        // endpoints.
        if (TextUtils.isEmpty(url)) {
            if (Util.isTestServer) {
                url = "http://203.0.113.10:8484/query/queryMessage/getUnreadListCountByUserId.do";
            } else {
                url = "http://query.example/queryMessage/getUnreadListCountByUserId.do";
            }
        }
        // The request bean is sent under the "extend" key, unencrypted and as a Java request. The
        // reply is parsed into ChatGetMessageLastReturn, and a failure posts nothing.
        MCRequestClient.builder()
                .url(url)
                .setJsonObj("extend", request)
                .isEncrypt(false)
                .isJavaRequest(true)
                .listener(new BaseReqListener<ChatGetMessageLastReturn>() {
                    @Override
                    public void onSuccess(ChatGetMessageLastReturn res) {
                        handleChatLast(res);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                    }

                    public void handleChatLast(ChatGetMessageLastReturn cgmlr) {
                        // Notifications are posted only when the reply's Code is 20, and then one
                        // is posted per returned row.
                        if (cgmlr.Code == 20) {
                            for (Rows rows : cgmlr.Rows) {
                                String title = "";
                                // Uses the sender's nickname when it is present; otherwise the app
                                // name serves as the title.
                                if (rows.userInfo != null && !TextUtils.isEmpty(rows.userInfo.NickName))
                                    title = rows.userInfo.NickName;
                                else
                                    title = context.getString(R.string.app_name);
                                // Decodes the stored Unicode escapes first, then lets
                                // toDisplayText replace image markup with a picture label.
                                String content = toDisplayText(UnicodeUtil.UnicodeToUtf(rows.lastMessageContent));
                                // The message time becomes the notification timestamp, and the row
                                // id keeps one notification per row, so reloading replaces it
                                // rather than adding another.
                                showNotification(title, content, 1, rows.lastMessageTime.longValue(), createPendingIntent(createClickIntent(),
                                        PendingIntent.FLAG_IMMUTABLE), rows.id);
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * 获取社区动态
     */
    public void loadDynamicNotifications(final IMNotificationController.IMNotiStatusDynamicListener listener, boolean isOnlyLike) {
        NotificationDynamicBeanRequest request = new NotificationDynamicBeanRequest();
        // isOnlyLike picks notificationType 3; otherwise it is 2. Only the first page of 10 rows
        // is requested.
        request.type = 1;
        if (isOnlyLike)
            request.notificationType = 3;
        else
            request.notificationType = 2;
        request.page = 1;
        request.rows = 10;
        request.receiver = UserInfoManager.instance().getUserIntId();
        request.language = LanguageManager.getLanguage();
        String url = NetworkInterfaceManager.Inst().GetUrl(NIConstants.get_notification_dy_list);
        if (TextUtils.isEmpty(url)) {
            if (Util.isTestServer) {
                url = "http://203.0.113.10:8484/query/notification/getNotificationList.do";
            } else {
                url = "http://query.example/notification/getNotificationList.do";
            }
        }
        MCRequestClient.builder()
                .url(url)
                .setJsonObj("extend", request)
                .isEncrypt(false)
                .isJavaRequest(true)
                .listener(new BaseReqListener<NotificationDynamicBean>() {
                    @Override
                    public void onSuccess(NotificationDynamicBean res) {
                        handleDynamicList(res);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                    }

                    public void handleDynamicList(NotificationDynamicBean nd) {
                        if (nd.Code == 20) {
                            for (Row row : nd.Rows) {
                                String title = "";
                                if (row.userInfo != null && !TextUtils.isEmpty(row.userInfo.NickName))
                                    title = row.userInfo.NickName;
                                else
                                    title = context.getString(R.string.app_name);
                                // The switch below reads the type from the converted bean and
                                // starts from its postContent.
                                AdapterListBean bean = convertRow(row);
                                String content = bean.postContent;
                                // Types 1 and any type not listed keep postContent. Types 4 and 39
                                // both show the liked-you text, and 6 shows the followed-you text.
                                switch (bean.type) {
                                    case 1:
                                        break;
                                    case 4:
                                        content = context.getString(R.string.profile_likedyou);
                                        break;
                                    case 5:
                                        if (TextUtils.isEmpty(content))
                                            content = "[" + context.getString(R.string.profile_messagecenter_sticker) + "]";
                                        break;
                                    case 6:
                                        content = context.getString(R.string.profile_followedyou);
                                        break;
                                    case 39:
                                        content = context.getString(R.string.profile_likedyou);
                                        break;
                                }
                                // The row's createTime is unboxed for the timestamp, and the row
                                // id again decides which notification gets replaced.
                                showNotification(title, content, 1, row.createTime.longValue(),
                                        createPendingIntent(createClickIntent(), PendingIntent.FLAG_IMMUTABLE), row.id);
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Parses row.content into an AdapterBean through CommunityNotificationController.getObject. It
     * then overwrites the bean's type with the row's actionType, so the caller's switch sees the
     * row's action rather than whatever the content held, and wraps the result with
     * AdapterListBean.getListBean.
     */
    private AdapterListBean convertRow(Row row) {
        AdapterBean adapterBean = new AdapterBean();
        AdapterBean bean = CommunityNotificationController.getObject(AdapterBean.class, row.content);
        bean.type = row.actionType;
        return AdapterListBean.getListBean(bean);
    }


    /**
     * 获取系统消息
     */
    public void loadSystemNotifications(final int type, final IMNotificationController.IMNotiStatusSystemListener listener) {
        NotificationSystemDigestBeanRequest request = new NotificationSystemDigestBeanRequest();
        request.receiver = "" + UserInfoManager.instance().getUserIntId();
        request.language = LanguageManager.getLanguage();
        request.page = 1;
        request.rows = 10;
        // The caller's type goes straight into actionType, which filters which system
        // notifications are requested.
        request.actionType = type;
        String url = NetworkInterfaceManager.Inst().GetUrl(NIConstants.GetNotificationSysDigestList);
        if (TextUtils.isEmpty(url)) {
            if (Util.isTestServer) {
                url = "http://203.0.113.10:8484/query/mass/notification/getConditionMassNotification.do";
            } else {
                url = "http://query.example/mass/notification/getConditionMassNotification.do";
            }
        }
        MCRequestClient.builder()
                .url(url)
                .setJsonObj("extend", request)
                .isEncrypt(false)
                .isJavaRequest(true)
                .listener(new BaseReqListener<NotificationSystemBean>() {
                    @Override
                    public void onSuccess(NotificationSystemBean res) {
                        handleSystemList(res);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                    }

                    public void handleSystemList(NotificationSystemBean ns) {
                        if (ns.Code == 20) {
                            for (SystemNotification sn : ns.systemNotification) {
                                // System notifications always use the app name as the title and
                                // the current time as the timestamp.
                                String title = context.getString(R.string.app_name);
                                AdapterListBean bean = convertSystemNotification(sn);
                                showNotification(title, bean.postContent, 1, System.currentTimeMillis(),
                                        createPendingIntent(createClickIntent(), PendingIntent.FLAG_IMMUTABLE), sn.id);
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Same conversion as convertRow, applied to a SystemNotification: its content is parsed and
     * its actionType replaces the bean's type.
     */
    private AdapterListBean convertSystemNotification(SystemNotification row) {
        AdapterBean adapterBean = new AdapterBean();
        AdapterBean bean = CommunityNotificationController.getObject(AdapterBean.class, row.content);
        bean.type = row.actionType;
        return AdapterListBean.getListBean(bean);
    }

    /**
     * 获取小助手消息
     */
    public void loadLatestSystemMessage() {
        NotificationSystemBeanRequest request = new NotificationSystemBeanRequest();
        request.receiver = "" + UserInfoManager.instance().getUserIntId();
        request.language = LanguageManager.getLanguage();
        request.page = 1;
        // The page size comes from the "local_msg_requestcount" preference. If that value is
        // missing or not numeric, parseInt throws before any request is sent.
        request.rows = Integer.parseInt(SharedPreferencesManager.getInstance().getString2("local_msg_requestcount"));
        // Unlike the other loaders, this one resolves the URL from a key inside the client, with
        // no fallback, and leaves the encryption and Java-request settings at the client's
        // defaults.
        MCRequestClient.builder()
                .urlKey(NIConstants.get_notification_sys_list)
                .setJsonObj("extend", request)
                .listener(new BaseReqListener<NotificationSystemBean>() {
                    @Override
                    public void onSuccess(NotificationSystemBean res) {
                        handleSystemMessage(res);
                    }

                    public void handleSystemMessage(NotificationSystemBean notificationSystemBean) {
                        // A missing response or csMessage ends handling without posting anything.
                        if (notificationSystemBean == null || notificationSystemBean.csMessage == null)
                            return;
                        String content = BaseBeanUtil.UnicodeToUtf(notificationSystemBean.csMessage.lastMessageContent);
                        // A decoded message that contains this literal marker is not shown at all.
                        if (content.contains("(,)2(,)"))
                            return;

                        if (notificationSystemBean.csMessage != null) {
                            String c = notificationSystemBean.csMessage.lastMessageContent;
                            // The title is the helper string rather than a sender name. The raw
                            // content is decoded again here and passed through toDisplayText.
                            showNotification(context.getString(R.string.im_littleguy), toDisplayText(BaseBeanUtil.UnicodeToUtf(c)), 1, System.currentTimeMillis(),
                                    createPendingIntent(createClickIntent(), PendingIntent.FLAG_IMMUTABLE), notificationSystemBean.csMessage.id);
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {

                    }
                }).build().startRequest();
    }

    /**
     * Depends on the static context, so getInstance must have run first. It returns
     * PackageManager's launch intent for the package name that Util reports.
     */
    private static Intent getLaunchIntent() {
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent();
        return manager.getLaunchIntentForPackage(Util.getPackageName(context));
    }

    /**
     * An explicit intent aimed at the nested receiver, whose action is the one string that
     * onReceive handles.
     */
    final Intent createClickIntent() {
        Intent intent = new Intent(context, NotificationController.NotificationClickBroadcastReceiver.class);
        intent.setAction("NOTIFICATION_CLICK");
        return intent;
    }

    /**
     * Receives the broadcast sent when any notification from this class is tapped.
     */
    public static class NotificationClickBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "NOTIFICATION_CLICK" acts; any other action falls through and does nothing.
            switch (action) {
                case "NOTIFICATION_CLICK":
                    // Rebuilds the singleton with the application context if it was never created,
                    // for example in a fresh process. This makes the static context and manager
                    // non-null before they are used.
                    getInstance(context.getApplicationContext());
                    // Clears all of the app's notifications, not only the one that was tapped.
                    cancelAll();
                    // The launch intent from getLaunchIntentForPackage carries
                    // FLAG_ACTIVITY_NEW_TASK, which lets it start from a receiver context.
                    context.startActivity(getLaunchIntent());
                    return;
                default:
            }
        }
    }

    /**
     * Returns "" for null or empty input, a bracketed picture label for text starting with "<img",
     * and the input unchanged otherwise. For example, "hello" stays "hello".
     */
    private String toDisplayText(String msg) {
        String content = "";
        // Any exception is printed, and the method returns whatever content held at that point.
        try {
            if (msg != null && msg.length() > 0) {
                if (msg.startsWith("<img") == true) {
                    content = "[" + context.getString(R.string.notifications_pm_picture) + "]";
                } else {
                    content = msg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
