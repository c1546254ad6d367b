/*
 * Presents a full-screen chooser for binding a visitor account to Facebook, phone or email. Phone
 * and email hand off to SetUIManager with a CommonUti mode constant and close at once. Facebook
 * first shows a cancellable loading dialog, then runs the MShareSDK login through an
 * OnLoginListener, then sends a BindOtherAccountRequest with the returned user id. The
 * fbLoginIsCancel flag is shared between the dialog's cancel listener and the login callbacks, so
 * a login that returns after the user dismissed the dialog is reported as cancelled and is not
 * bound. Every close path goes through the overridden finish, which applies the same exit
 * animation.
 */
package com.raltanor.headportrait.set.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.entity.local.APP;
import com.raltanor.headportrait.set.entity.local.FBInfo;
import com.raltanor.headportrait.set.entity.remote.BindOtherAccountResponse;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.BindOtherAccountRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.mshare.enties.MUserInfo;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.bean.BusinessIDs;
import com.raltanor.mshare.facebook.bean.FBUserInfo;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor account-binding chooser offering Facebook, phone or email. Each choice logs its event
 * and then closes this screen; Facebook closes it once the bind request answers. Tapping the
 * background only hides the keyboard.
 */
public class UserBindingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout all_layout;
    private LinearLayout foreign_layout;
    private TextView set_foreign_fb;
    private TextView set_foreign_phone;
    private TextView set_foreign_email;
    private ImageView set_close;
    /**
     * Set to true only by the loading dialog's cancel listener during a Facebook login. It is read
     * when the login answers, so a late answer is turned into an auth-cancel toast.
     */
    private boolean fbLoginIsCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_binding_activity);
        // Makes the window fill the screen in both directions, whatever size the layout or theme
        // would otherwise give it.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);
        foreign_layout = (LinearLayout) findViewById(R.id.foreign_layout);
        set_foreign_fb = (TextView) findViewById(R.id.set_foreign_fb);
        set_foreign_phone = (TextView) findViewById(R.id.set_foreign_phone);
        set_foreign_email = (TextView) findViewById(R.id.set_foreign_email);
        set_close = (ImageView) findViewById(R.id.set_close);

        // The background container gets a listener only so a tap outside the buttons can hide the
        // soft keyboard.
        all_layout.setOnClickListener(this);
        set_foreign_fb.setOnClickListener(this);
        set_foreign_phone.setOnClickListener(this);
        set_foreign_email.setOnClickListener(this);
        set_close.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls the overridden finish so the back key gets the same exit animation as the other
        // close paths.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each button except the background logs its own EventTypes entry before acting, so the
        // choice is recorded even if the next screen or the login then fails.
        switch (v.getId()) {
            case R.id.set_close: {
                MCEventManager.inst.EventLog(EventTypes.Visitor_Bind_Btn_Close);
                finish();
                break;
            }

            case R.id.set_foreign_fb: {
                MCEventManager.inst.EventLog(EventTypes.Visitor_Bind_Btn_Facebook);
                // Unlike phone and email, this branch does not finish here. The screen closes only
                // from the bind request's succeed callback, and it stays open after a login error,
                // a cancel or a network failure.
                fbAuth(true);
                break;
            }
            case R.id.set_foreign_phone: {
                MCEventManager.inst.EventLog(EventTypes.Visitor_Bind_Btn_Phone);
                // Opens the shared bind screen in phone mode. The email branch below uses the same
                // entry point with CommonUti.BINDING_EMAIL.
                SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(context, CommonUti.BINDING_PHONE, null);
                // Finishing right after starting the bind screen removes this chooser, so backing
                // out of that screen does not return here.
                finish();
                break;
            }
            case R.id.set_foreign_email: {
                MCEventManager.inst.EventLog(EventTypes.Visitor_Bind_Btn_Email);
                SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(context, CommonUti.BINDING_EMAIL, null);
                finish();
                break;
            }

            case R.id.all_layout: {
                hideSoftInput(all_layout);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Does nothing for a null view. The input method is asked to hide only while it reports itself
     * active, using this view's window token.
     */
    private void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after super.finish to replace the default
        // close animation. Because onClick, onBackPressed and the bind callback all call finish,
        // every exit uses fade_in_hold and hide_out.
        overridePendingTransition(R.anim.fade_in_hold, R.anim.hide_out);
    }

    /**
     * Facebook 授权登录，成功后绑定到当前账户
     */
    private void fbAuth(boolean isGlobal) {
        // Cleared before the loading dialog appears so that a cancel from an earlier attempt
        // cannot suppress this one.
        fbLoginIsCancel = false;
        //首先显示loading
        UIUtil.GetInstance().showLoading(context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fbLoginIsCancel = true;
            }
        });

        // Each callback hides the loading dialog first. Only onLoginWithUser can go on to binding;
        // the other three end with at most a toast.
        OnLoginListener onLoginListener = new OnLoginListener() {

            @Override
            public void onLoginWithUser(MUserInfo userInfo) {
                UIUtil.GetInstance().hideLoading();
                // A user that arrives after the dialog was cancelled is dropped with an
                // auth-cancel toast, and no bind request is sent.
                if (fbLoginIsCancel) {
                    new SystemBlackToast(context, getResources().getString(R.string.auth_cancel));
                    return;
                }
                if (userInfo == null) {
                    UIUtil.GetInstance().hideLoading();
                    new SystemBlackToast(context, getResources().getString(R.string.failed_to_login));
                    return;
                }
                MUserInfo info = userInfo;
                ArrayList<FBInfo> fbs = new ArrayList<FBInfo>();
                // For an FBUserInfo, each BusinessIDs entry is copied in list order into an FBInfo
                // holding its user id and an APP with the app's id, name and namespace.
                if (info instanceof FBUserInfo) {
                    List<BusinessIDs> businessIDs = ((FBUserInfo) info).businessIds;
                    for (BusinessIDs ID : businessIDs) {
                        FBInfo fbInfo = new FBInfo();
                        fbInfo.UserID = ID.getUserId();
                        APP app = new APP();
                        app.AppID = ID.getApp().getAppId();
                        app.AppName = ID.getApp().getAppName();
                        app.AppNameSpace = ID.getApp().getAppNamespace();
                        fbInfo.APP = app;
                        fbs.add(fbInfo);
                    }
                }
                // Binds the provider's user id to the current account, tagged with the literal
                // account type string Facebook.
                bindOtherAccountRequest(info.userId, "Facebook");
                return;
            }

            @Override
            public void onLogout() {
                UIUtil.GetInstance().hideLoading();
                if (fbLoginIsCancel) {
                    return;
                }
            }

            @Override
            public void onError(String desc) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(context, getResources().getString(R.string.failed_to_login));
            }

            @Override
            public void onCancel() {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(context, getResources().getString(R.string.auth_cancel));
            }
        };
        if (isGlobal) {
            MShareSDK.login(context, onLoginListener);
        } else {
            MShareSDK.login((Context) context, onLoginListener);
        }
    }

    private void bindOtherAccountRequest(String uniqueID, String loginAccountType) {
        String userName = UserInfoManager.instance().getUserName();
        // The request pairs the current user token from UserInfoManager with the provider id and
        // type. Both listener outcomes post their view work through runOnUiThread.
        BindOtherAccountRequest request = new BindOtherAccountRequest(context, UserInfoManager.instance().getUserToken(), uniqueID, loginAccountType);
        request.bindOtherAccountRequest(new BindOtherAccountRequest.BindOtherAccountListener() {
            @Override
            public void succeed(final BindOtherAccountResponse bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs for every succeed callback, whatever its status code, so the dialog
                        // never outlives the request.
                        UIUtil.GetInstance().hideLoading();

                        // Status 113011 adds a toast. Only status 0 sets BINDING_FACEBOOOK as the
                        // result; every succeed callback, whatever its status code, closes the
                        // screen.
                        if (bean.StatusCode != 0 && bean.StatusCode == 113011) {
                            // 提示用户该facebook帐号已绑定其它帐号
                            new SystemBlackToast(UserBindingActivity.this.context, getResources().getString(R.string.guest_register_facebookaccountalreadybound));
                        }
                        if (bean.StatusCode == 0) {
                            setResult(CommonUti.BINDING_FACEBOOOK);
                        }
                        finish();
                    }
                });
            }

            @Override
            public void fail() {
                // Here hideLoading runs on the callback's own thread before the post. The screen
                // stays open after a failure so the user can choose again.
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UIUtil.showNetworkBusy();
                    }
                });
            }
        });
    }
}
