/*
 * Runs the settings screen. onCreate binds the rows, wires the quick-notification switch to
 * starting or stopping NotifyService, starts the Facebook SDK for every language index except 2,
 * and sets up a debug-only row that toggles the test server. onStart re-reads cached tips to show
 * or hide the red hint dots and sets the push-notification icon from preferences. Most row taps go
 * to onClick, which records events and opens the matching screen or flips a stored flag. The state
 * lives in SharedPreferencesManager under the keys "receiver_message", "is_notify_quick_open" and
 * "test_configer".
 */
package com.raltanor.headportrait.set.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.dialog.CommonDialog;
import com.raltanor.common.loading.MyProgressDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.acreategifs.GifCreateUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.notifys.NotifyService;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;
import java.util.List;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    View update_set_point;
    LinearLayout set_opennotify;
    Switch switch_open_notify;
    private LinearLayout set_limit_mobile;
    private View set_about_telrevan_rl;
    private TextView set_notification_turn;
    private View red_faq;
    private TextView set_language;
    private MyProgressDialog progressDialog;
    /**
     * Set back to false by restoreClickableState after a 500 ms delay.
     */
    private boolean clicked = false;
    private CallbackManager callbackManager;
    private TextView testConfiger;
    boolean btnClickable = true;
    /**
     * Sets btnClickable back to true when it runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnClickable = true;
        }
    };

    /**
     * Returns true only when at least one back-facing and at least one front-facing camera are
     * found. For example, a device with a single back camera returns false.
     */
    private boolean isCameraExists() {
        boolean isBackCamExists;
        boolean isFrontCamExists;
        int numberOfCameras = Camera.getNumberOfCameras();
        isBackCamExists = false;
        isFrontCamExists = false;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            // A single CameraInfo object is refilled for each camera index.
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                isBackCamExists = true;
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                isFrontCamExists = true;
        }
        return isBackCamExists && isFrontCamExists;
    }

    /**
     * 获取热点信息并更新热点信息view
     */
    private void refreshHotPointData() {
        EventManager.instance.recordEvent(EventTypes.Set_Click_net_Check);
        // The cached tips are fetched from DataManager with the argument 5 and passed straight
        // into the view update.
        refreshHotPointView(DataManager.Inst(this).getCacheTipsInfo(this, 5));
    }

    /**
     * 更新热点信息view
     */
    private void refreshHotPointView(TipsListBean tipsListBean) {
        //将所有热点view设为不可见
        red_faq.setVisibility(View.INVISIBLE);
        update_set_point.setVisibility(View.INVISIBLE);
        if (tipsListBean != null && tipsListBean.tipClasses != null
                && tipsListBean.tipClasses.size() > 0) {
            List<Integer> tipsClasses = tipsListBean.tipClasses;
            for (int i = 0; i < tipsClasses.size(); i++) {
                // Class 56 lights the FAQ dot, while 198 and 210 both light the update dot. Any
                // other class is ignored, and repeated classes only set VISIBLE again.
                switch (tipsClasses.get(i)) {
                    case 56:
                        red_faq.setVisibility(View.VISIBLE);
                        break;
                    case 198:
                        update_set_point.setVisibility(View.VISIBLE);
                        break;
                    case 210:
                        update_set_point.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    private void removeHotPointView(int tipClassID, boolean isRead) {
        // The dot is hidden only when markTipsInfo reports success, and only class 56 has a view
        // here.
        if (DataManager.Inst(this).markTipsInfo(tipClassID, isRead)) {
            switch (tipClassID) {
                case 56:
                    red_faq.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    private void restoreClickableState(View btnBack) {
        // The flag is cleared on the view's message queue after 500 ms.
        btnBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = false;
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to Facebook only when callbackManager exists (it is not created for language
        // index 2) and the request code belongs to the Facebook SDK.
        if (callbackManager != null && FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        GetPhoneInfo.isNetworkConnected();
        switch (v.getId()) {
            case R.id.set_user_help_rl:
                HashMap<String, String> s1 = new HashMap<>();
                s1.put("set_user_help", "click");
                Util.reportEvent(SetActivity.this, "event_set", "set_user_help", s1);
                EventManager.instance.recordEvent(EventTypes.My_Btn_FAQ);
                // The FAQ tip is marked as read before the FAQ screen opens, which hides its dot.
                removeHotPointView(56, true);
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, FAQDownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.set_language_rl:
                EventManager.instance.recordEvent(EventTypes.Set_Click_Language);

                Intent toLan = new Intent(SetActivity.this, LanguageSetActivity.class);
                startActivity(toLan);
                break;
            case R.id.set_limit_mobile:
                CommonDialog.showNetworkDialog(SetActivity.this, null);
                break;
            case R.id.set_about_telrevan_rl:
                HashMap<String, String> s32 = new HashMap<>();
                s32.put("set_about", "click");
                Util.reportEvent(SetActivity.this, "event_set", "set_about", s32);
                EventManager.instance.recordEvent(EventTypes.Set_Click_About);
                Intent toAbout = new Intent(SetActivity.this, AboutActivity.class);
                startActivity(toAbout);
                break;
            case R.id.set_notification_turn:
                // Without a network, the method returns early, leaving both the preference and the
                // icon unchanged.
                if (!GetPhoneInfo.isNetworkConnected()) {
                    UIUtil.showNoNetworkToast();
                    return;
                }
                // A missing key counts as on (default true). So the first tap on a fresh install
                // shows the off icon and stores false.
                if (SharedPreferencesManager.getInstance().getBoolean("receiver_message", true)
                ) {
                    set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_turn_off, 0);
                    SharedPreferencesManager.getInstance().putBoolean("receiver_message", false);
                    // 关闭Push推送
                    try {
                        // Event reporting is wrapped in try so a failure there does not undo the
                        // toggle, which is already saved by this point.
                        EventManager.instance.recordEvent(EventTypes.Set_Click_Notification, false);

                        HashMap<String, String> s5 = new HashMap<>();
                        s5.put("moman_recever_message", "click");
                        s5.put("moman_recever_message_turn", "off");
                        Util.reportEvent(SetActivity.this, "event_set_bound_weibo", "moman_recever_message", s5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_turn_on, 0);

                    SharedPreferencesManager.getInstance().putBoolean("receiver_message", true);
                    // 开启Push推送
                    try {
                        EventManager.instance.recordEvent(EventTypes.Set_Click_Notification, true);

                        HashMap<String, String> s6 = new HashMap<>();
                        s6.put("moman_recever_message", "click");
                        s6.put("moman_recever_message_turn", "on");
                        Util.reportEvent(SetActivity.this, "event_set_bound_weibo", "moman_recever_message", s6);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SharedPreferencesManager.getInstance().getBoolean2("receiver_message").booleanValue();
                break;
            case R.id.set_tv_test:
                // The stored flag is inverted, for example false becomes true, and the app is then
                // restarted so the new value is read at startup.
                boolean isTestConfigurer = SharedPreferencesManager.getInstance().getBoolean("test_configer", false);
                Util.isTestServer = isTestConfigurer;
                if (isTestConfigurer) {
                    SharedPreferencesManager.getInstance().putBoolean("test_configer", false);
                } else {
                    SharedPreferencesManager.getInstance().putBoolean("test_configer", true);
                }

                // The restart is scheduled before all activities are finished, so the app comes
                // back up after closing.
                CrashApplicationLike.getInstance().scheduleRestart();
                CrashApplicationLike.getInstance().finishAllActivities();
                break;
            case R.id.set_about_add_short_cut:
                GifCreateUtil.addShortCut(this);
                break;
            case R.id.set_title_back:
                finish();
                break;
            default:
                break;
        }

    }

    private static Handler handler = new Handler() {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_main);
        set_opennotify = (LinearLayout) findViewById(R.id.set_opennotify);
        switch_open_notify = (Switch) findViewById(R.id.switch_open_notify);
        // The notification switch defaults to on when no value has been stored.
        boolean isNotifyQuickOpen = SharedPreferencesManager.getInstance().getBoolean("is_notify_quick_open", true);
        // The checked state is set before the listener is attached, so restoring it does not start
        // or stop the service.
        switch_open_notify.setChecked(isNotifyQuickOpen);
        // Saves the new state and starts or stops NotifyService to match. Calls to setChecked that
        // change the state also end up here.
        switch_open_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesManager.getInstance().putBoolean("is_notify_quick_open", isChecked);
                if (isChecked) {
                    SetActivity.this.startService(new Intent(SetActivity.this, NotifyService.class));
                } else {
                    SetActivity.this.stopService(new Intent(SetActivity.this, NotifyService.class));
                }
            }
        });
        set_opennotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = switch_open_notify.isChecked();
                // Tapping the row flips the switch, which runs the listener above.
                switch_open_notify.setChecked(!isChecked);
            }
        });
        // When the language index is 2, the SDK is not started and callbackManager stays null,
        // which onActivityResult checks for.
        if (LanguageManager.getLanguageIndex() != 2) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
        }

        findViewById(R.id.set_user_help_rl).setOnClickListener(this);
        findViewById(R.id.set_about_add_short_cut).setOnClickListener(this);
        red_faq = findViewById(R.id.set_user_help_point);
        // The dot stays hidden until onStart refreshes the tips.
        red_faq.setVisibility(View.INVISIBLE);
        set_notification_turn = (TextView) findViewById(R.id.set_notification_turn);
        update_set_point = findViewById(R.id.set_update_point);
        set_language = (TextView) findViewById(R.id.set_language_rl);
        set_limit_mobile = (LinearLayout) findViewById(R.id.set_limit_mobile);
        set_about_telrevan_rl = findViewById(R.id.set_about_telrevan_rl);
        findViewById(R.id.set_title_back).setOnClickListener(this);
        testConfiger = (TextView) findViewById(R.id.set_tv_test);
        // The test-server row is shown only in debug mode.
        if (Util.debugMode) {
            testConfiger.setVisibility(View.VISIBLE);
        } else {
            testConfiger.setVisibility(View.GONE);
        }
        boolean isTestConfigurerAddress = SharedPreferencesManager.getInstance().getBoolean2("test_configer");
        String isTestConfigurerAddressText = "";
        if (isTestConfigurerAddress) {
            isTestConfigurerAddressText = "是";
        } else {
            isTestConfigurerAddressText = "否";
        }
        // The label ends in "是" (yes) or "否" (no), depending on the stored test flag.
        testConfiger.setText("配置文件设置的是测试的地址：  " + isTestConfigurerAddressText);
        // The remaining rows are registered in setAllViewListener, and they also route to onClick.
        setAllViewListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These refreshes run in onStart, so the dots and the icon sync again after returning from
        // the FAQ screen or other screens.
        refreshHotPointData();
        if (SharedPreferencesManager.getInstance().getBoolean("receiver_message", true)
                ) {
            set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_turn_on, 0);
        } else {
            set_notification_turn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_turn_off, 0);
        }
    }

    /**
     * 给控件设置点击监听
     */
    public void setAllViewListener() {
        // Each row registered here, like those in onCreate, is handled by the switch in onClick on
        // its view id.
        set_limit_mobile.setOnClickListener(this);
        set_about_telrevan_rl.setOnClickListener(this);
        set_language.setOnClickListener(this);
        set_notification_turn.setOnClickListener(this);
        testConfiger.setOnClickListener(this);
    }
}
