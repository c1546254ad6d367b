/*
 * Requests and checks verification codes for an email or phone account through the server, and
 * hands the parsed CreateCodeServer, or null on failure, to a CodeListener. The request methods
 * read the account, region, country, username and type fields that the constructors set, so an
 * instance must first be built with the constructor that matches the account kind. sendAuthCode
 * wraps the email path in a loading dialog and turns the result into toasts, dialogs and shared
 * send state in Util.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.utils.networks.BaseStringRequestSendBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.activity.DetailUserActivity;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.Util;

public class ChangePassRequest {


    private static final String TAG = ChangePassRequest.class.getSimpleName();


    private String requestAcount = "";
    private String username = "";

    /**
     * These values are what callers pass as the type field, which is sent as the type parameter
     * when a code is requested.
     */
    public static String typeBind = "bind";
    public static String typeUpdate = "update";
    public static String typeReg = "reg";
    private String regional = "";
    private String type = "";
    UserInfoBean info = null;
    private String country = "";
    public ChangePassRequest() {
    }

    /**
     * Constructor for the email path: it sets the account, type and username, while regional and
     * country stay empty.
     */
    public ChangePassRequest(String requestAcount, String type, String username) {
        this.requestAcount = requestAcount;
        this.username = username;
        this.type = type;
    }

    /**
     * Constructor for the phone path: the username argument is not stored, so username stays
     * empty, and country is read from LanguageManager once here rather than on each request.
     */
    public ChangePassRequest(String requestAcount, String regional, String username ,String type) {
        this.requestAcount = requestAcount;
        this.regional = regional;
        this.type = type;
        country = LanguageManager.getCountryCode();
    }

    /**
     * An accountType of 0 selects the email endpoint, sending the URL-encoded email and username
     * plus the current language code. Any other value selects the phone endpoint, which sends
     * regional, country and the number without encoding.
     */
    public void requestGetauthCode(int accountType , final CodeListener listener) {
        String body = "";
        String url = "";
        String mlanguage = LanguageManager.getCurrentLanguageCode();
        if (0 == accountType) {
            body = "email=" + encode(requestAcount) + "&language=" + mlanguage +"&username="+encode(username)+"&type="+type;
            url = RequestUtil.codeUrl;

        } else {
            body = "regional=" + regional + "&country=" +country +"&telphonenumber="+ requestAcount+"&type="+type;
            url = RequestUtil.phoneCodeUrl;
        }


        // A request goes out only if the chosen URL constant is non-empty; otherwise nothing is
        // sent and the listener is never called.
        if (url != null && url.length() > 0) {

            new BaseStringRequestSendBean<CreateCodeServer>(CrashApplication.getAppContext(), CreateCodeServer.class, body, RequestUtil.getUri(url)) {
                @Override
                protected void success(CreateCodeServer bean) {
                    // StatusCode -100 goes to LogOutManager with the last entry of
                    // CrashApplication.activityList, so that list must not be empty here. listener is not
                    // called in this case.
                    if (bean != null && bean.StatusCode == -100) {
                        LogOutManager.getInstance().logOut(CrashApplication.activityList.get(CrashApplication.activityList.size() - 1));
                        return;
                    }
                    if (listener != null) {
                        listener.listenerResult(bean);
                    }

                }

                @Override
                protected void fail(ServerErrorTypes error) {
                    if (listener != null) {
                        listener.listenerResult(null);
                    }

                }
            }.startGetBean();


        }
    }


    /**
     * A null input is returned as null. Java always supports UTF-8, so the catch branch only
     * serves as a fallback that returns the raw value.
     */
    private static String encode(String value) {
        if (value == null) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Sends the user-entered code for checking with the same account fields as requestGetauthCode.
     * Unlike that method, it sends no type or username, and a StatusCode of -100 is passed to the
     * listener instead of triggering a logout.
     */
    public void requestCheckauthCode(String code , int accountType ,final CodeListener listener) {
        String body = "";
        String url = "";
        if (0 == accountType) {
            body = "&email=" + encode(requestAcount) + "&validcode=" + code ;
            url =  RequestUtil.checkCodeUrl;
        } else {
            body = "&regional=" + regional   + "&country=" + country + "&telphonenumber=" + requestAcount+ "&validcode=" + code;
            url =  RequestUtil.checkPhoneCodeUrl;
        }

        if (url != null && url.length() > 0) {

            new BaseStringRequestSendBean<CreateCodeServer>(CrashApplication.getAppContext(), CreateCodeServer.class, body, RequestUtil.getUri(url)) {
                @Override
                protected void success(CreateCodeServer bean) {

                    if (listener != null) {
                        listener.listenerResult(bean);
                    }
                }

                @Override
                protected void fail(ServerErrorTypes error) {
                    if (listener != null) {
                        listener.listenerResult(null);
                    }
                }
            }.startGetBean();


        }
    }


    /**
     * Always uses the email path (accountType 0) on a fresh instance built from the arguments, so
     * the fields of this instance are not used. The loading dialog is hidden as soon as the
     * listener is called, and the rest of the handling runs on the activity's UI thread.
     */
    public void sendAuthCode(final Activity activity, final String account, String type, String username) {
        UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, activity.getResources().getString(2131166052), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        new ChangePassRequest(account, type,username).requestGetauthCode(0,new CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer bean) {
                UIUtil.GetInstance().hideLoading();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null) {
                            // 16001 is the only code treated as a successful send. It stores the
                            // server's timeout, the send time in milliseconds and the account in
                            // Util statics, shows a toast, and closes the activity unless it is a
                            // DetailUserActivity.
                            if (bean.StatusCode == 16001) {
                                Util.timeoutSec = bean.TimeoutSec;
                                Util.lastSendTime = System.currentTimeMillis();
                                Util.bindAccount = account;
                                new com.raltanor.headportrait.utils.SystemBlackToast(CrashApplication.getAppContext(), activity.getResources().getString(2131166355));
                                if (!(activity instanceof DetailUserActivity))
                                    activity.finish();

                            } else if (bean.StatusCode == -10067) {
                                // For -10067 the loading is hidden a second time, and the same
                                // message as the generic branch is shown, but with the activity as
                                // context instead of the application.
                                UIUtil.GetInstance().hideLoading();
                                new com.raltanor.headportrait.utils.SystemBlackToast(activity, activity.getResources().getString(2131165926));


                            } else {
                                new com.raltanor.headportrait.utils.SystemBlackToast(CrashApplication.getAppContext(), activity.getResources().getString(2131165926));
                            }
                        } else {
                            // A null bean means the request failed, so a one-line dialog is shown
                            // instead of a toast.
                            UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(2131165926), null);
                        }
                    }
                });

            }
        });
    }


    /**
     * Callback for both request methods; it receives null on failure.
     */
    public interface CodeListener {
        public void listenerResult(CreateCodeServer bean);
    }

}
