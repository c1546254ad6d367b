/*
 * Walks the user through turning on this app's own keyboard: first enabling it in the system input
 * method settings, then making it the default input method, then a language step. judgeBtnStatus
 * reads the system state and the isClickSelectLanguage flag into a PageStatus and hands it to the
 * presenter, and onResume re-runs it each time the user comes back from a settings screen. Clicks
 * and Back are forwarded to the presenter, which drives the steps through the View callbacks
 * selectIME, openSettingIME, selectLanguage, btnDelayed and changeUIResource. The presenter is
 * stored only by setPresenter and must be in place before onResume, which calls it.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.contract.SelectKeyboardGuideContract;
import com.raltanor.headportrait.emoticon.model.SelectkeyboardGuideModel;
import com.raltanor.headportrait.emoticon.presenter.SelectKeyboardGuidePresenter;
import com.raltanor.headportrait.utils.Util;

import java.util.List;

public class SelectKeyboardGuideActivity extends BaseActivity implements View.OnClickListener, SelectKeyboardGuideContract.View {
    private SelectKeyboardGuideContract.Presenter mPresenter;
    ImageView img_step1, img_step2;
    TextView tv_step1, tv_step2;
    Button btn_go;
    RelativeLayout rlt_step1, rlt_step2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_keyboard_guide);
        initView();
        // initView runs first, so the step views exist before the presenter can call
        // changeUIResource.
        SelectKeyboardGuidePresenter.init(this);
    }

    /**
     * Starts at construction time, so taps during the first second after the activity is created
     * are also dropped.
     */
    private long lastClick = System.currentTimeMillis();
    private ImageView img_close;

    @Override
    public void onClick(View v) {
        // Ignore clicks within one second of the previous one
        if (System.currentTimeMillis() - lastClick < 1000) {
            return;
        }
        // Only accepted taps move the window forward. For example, with lastClick at 0, a tap at
        // 600 ms is dropped without resetting it, and a tap at 1200 ms goes through and sets
        // lastClick to 1200.
        lastClick = System.currentTimeMillis();
        switch (v.getId()) {
            // The go button and both step rows share one action, so tapping any of them asks the
            // presenter for the next step.
            case R.id.togobtn:
            case R.id.rlt_step1:
            case R.id.rlt_step2:
                mPresenter.nextStep();
                break;
            case R.id.img_close:
                mPresenter.close();
                break;
            default:
                break;
        }
    }

    private void initView() {
        img_close = (ImageView) findViewById(R.id.img_close);
        rlt_step1 = (RelativeLayout) findViewById(R.id.rlt_step1);
        rlt_step2 = (RelativeLayout) findViewById(R.id.rlt_step2);
        img_step1 = (ImageView) findViewById(R.id.img_step1);
        tv_step1 = (TextView) findViewById(R.id.tv_step1);
        img_step2 = (ImageView) findViewById(R.id.img_step2);
        tv_step2 = (TextView) findViewById(R.id.tv_step2);
        btn_go = (Button) findViewById(R.id.togobtn);
        img_close.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        rlt_step1.setOnClickListener(this);
        rlt_step2.setOnClickListener(this);
    }

    /**
     * True when any enabled input method belongs to this app's package. The loop has no early
     * exit, and an empty list leaves the result false.
     */
    private boolean isEnableIME() {
        String packageName = getPackageName();
        boolean istrue = false;
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getEnabledInputMethodList();
        for (InputMethodInfo imi : mInputMethodProperties) {
            if (imi.getPackageName().equals(packageName)) {
                istrue = true;
            }
        }
        return istrue;
    }

    private boolean isSelectdDefaultIME() {
        return Util.isDefaultInputMethod(this);
    }

    // Return the current page state
    private SelectkeyboardGuideModel.PageStatus judgeBtnStatus() {
        SelectkeyboardGuideModel.PageStatus mSPageStatus;
        // The checks run in this order. Not enabled gives ONE_DOING. Enabled but not default gives
        // TWO_DOING. Enabled and default gives THERE_FINISHED once selectLanguage has set the
        // flag, otherwise TWO_FINISHED. Every branch stores the status in the presenter before
        // returning it.
        if (isEnableIME()) {
            if (!isSelectdDefaultIME()) {
                mSPageStatus = SelectkeyboardGuideModel.PageStatus.TWO_DOING;
                mPresenter.setPageStatus(mSPageStatus);
                return mSPageStatus;
            } else {
                if (isClickSelectLanguage) {
                    mSPageStatus = SelectkeyboardGuideModel.PageStatus.THERE_FINISHED;
                    mPresenter.setPageStatus(mSPageStatus);
                    return mSPageStatus;
                } else {
                    mSPageStatus = SelectkeyboardGuideModel.PageStatus.TWO_FINISHED;
                    mPresenter.setPageStatus(mSPageStatus);
                    return mSPageStatus;
                }
            }
        } else {
            mSPageStatus = SelectkeyboardGuideModel.PageStatus.ONE_DOING;
            mPresenter.setPageStatus(mSPageStatus);
            return mSPageStatus;
        }
    }


    @Override
    public void setPresenter(SelectKeyboardGuideContract.Presenter presenter) {
        mPresenter=presenter;
    }

    @Override
    public void changeUIResource(SelectkeyboardGuideModel.PageStatus pageStatus) {
        // Any status other than the three named ones, such as TWO_FINISHED or THERE_FINISHED,
        // marks both steps as done.
        switch (pageStatus) {
            case ONE_DOING:
                enableStep1();
                break;
            case ONE_FINISHED:
            case TWO_DOING:
                overStep1();
                enableStep2();
                break;
            default:
                overStep1();
                overStep2();
                break;
        }
    }

    @Override
    public void selectIME() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showInputMethodPicker();
        // Poll until the user has picked this keyboard as the default one
        btn_go.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSelectdDefaultIME()) {
                    judgeBtnStatus();
                } else {
                    // Reschedules the same Runnable, so the check repeats every 500 ms for as long
                    // as another keyboard is the default. Once this one is picked, judgeBtnStatus
                    // hands TWO_FINISHED or THERE_FINISHED to the presenter.
                    btn_go.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    @Override
    public void btnDelayed(final SelectkeyboardGuideModel.PageStatus pageStatus) {
        // Runs one second later on btn_go's message queue. ONE_FINISHED advances to TWO_DOING.
        // TWO_FINISHED advances to THERE_DOING2 and asks for the next step. THERE_FINISHED closes
        // the screen. Any other status does nothing.
        btn_go.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageStatus == SelectkeyboardGuideModel.PageStatus.ONE_FINISHED) {
                    mPresenter.setPageStatus(SelectkeyboardGuideModel.PageStatus.TWO_DOING);
                } else if (pageStatus == SelectkeyboardGuideModel.PageStatus.TWO_FINISHED) {
                    mPresenter.setPageStatus(SelectkeyboardGuideModel.PageStatus.THERE_DOING2);
                    mPresenter.nextStep();
                } else if (pageStatus == SelectkeyboardGuideModel.PageStatus.THERE_FINISHED) {
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void selectLanguage() {
        // The flag is set before leaving for the language settings, so the onResume on return
        // yields THERE_FINISHED while this keyboard is still the default.
        isClickSelectLanguage = true;
        Util.openLanguageSettings(this);
    }

    @Override
    public void openSettingIME() {
        PhUtils.updatePremium();
        // Opens the system screen where keyboards are switched on. Coming back triggers onResume,
        // which re-reads whether this app's input method is now enabled.
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    @Override
    public void onFinish() {
        // The back event is logged before the activity finishes.
        FBEvent.logEvent(FBEventTypes.Keyboard_GetAiMeePg_Back);
        finish();
    }

    /**
     * The four step helpers share one background and white text and differ only in the icon: the
     * step's own image while it is active, and the done image once it is over.
     */
    void enableStep2() {
        rlt_step2.setBackgroundResource(R.drawable.keyboard_guide_step_bg);
        img_step2.setImageResource(R.drawable.keyboard_guide_step2);
        tv_step2.setTextColor(Color.WHITE);
    }

    void overStep2() {
        rlt_step2.setBackgroundResource(R.drawable.keyboard_guide_step_bg);
        img_step2.setImageResource(R.drawable.keyboard_guide_step_done);
        tv_step2.setTextColor(Color.WHITE);
    }

    void overStep1() {
        rlt_step1.setBackgroundResource(R.drawable.keyboard_guide_step_bg);
        img_step1.setImageResource(R.drawable.keyboard_guide_step_done);
        tv_step1.setTextColor(Color.WHITE);
    }

    void enableStep1() {
        rlt_step1.setBackgroundResource(R.drawable.keyboard_guide_step_bg);
        img_step1.setImageResource(R.drawable.keyboard_guide_step1);
        tv_step1.setTextColor(Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does only what the presenter's close does.
        mPresenter.close();
    }

    /**
     * Set only in selectLanguage and never cleared, so after the language screen has been opened,
     * the default-keyboard state reads as THERE_FINISHED for the rest of this activity's life.
     */
    private boolean isClickSelectLanguage = false;

    @Override
    protected void onResume() {
        super.onResume();
        // judgeBtnStatus has already stored the fresh status. TWO_FINISHED is moved straight on to
        // THERE_DOING2 so the language step starts without a tap.
        SelectkeyboardGuideModel.PageStatus mSPageStatus = judgeBtnStatus();
        if (mSPageStatus == SelectkeyboardGuideModel.PageStatus.ONE_FINISHED) {
            mPresenter.setPageStatus(SelectkeyboardGuideModel.PageStatus.TWO_DOING);
        } else if (mSPageStatus == SelectkeyboardGuideModel.PageStatus.TWO_FINISHED) {
            mPresenter.setPageStatus(SelectkeyboardGuideModel.PageStatus.THERE_DOING2);
            mPresenter.nextStep();
        }
    }
}
