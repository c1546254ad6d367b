/*
 * Builds a new avatar head from a photo whose file path, and optionally a phone number, arrive in
 * the launching intent. The photo is decoded, turned upright and shown scaled to cover its view. A
 * worker thread then detects the face, derives gender, age, skin and hair attributes, and saves a
 * new head record. On success the head is rendered through the render manager and the thread, and
 * the dressing screen opens. Gender and age buttons change shared static state, and each age tap
 * starts creation again. Three things coordinate this: the headInfo field, a lock on photoBitmap,
 * and the isHeadCreated and isFinished flags that finish() uses to delete an unfinished head.
 */
package com.raltanor.headportrait.camera.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.NewbieGuideUtil;
import com.raltanor.common.utils.NewbieGuideUtil.USER_AGE_SLECTOR;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.facepp.FaceResult;
import com.raltanor.facepp.MFacePPUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.adjust.CView;
import com.raltanor.headportrait.camera.util.NewHeadUtil;
import com.raltanor.headportrait.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProviderContacts;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.downmanager.ResourceLoader;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.start.PopUpSelectGenderDialog;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.FaceAttribute;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.HairMatcher;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides its own fields, this activity writes static state that other screens read:
 * Util.userGender, NewbieGuideUtil.userAgeSelector and DressingDataManager.dressingInterface.
 */
public class AdjustActivity extends BaseActivity {

    /**
     * Owned by this activity and recycled both when replaced and in onDestroy. The worker thread
     * in createHeadFromPhoto and onDestroy both touch it inside synchronized(this), so a recycle
     * cannot happen while the photo is being saved or resized.
     */
    private Bitmap photoBitmap;
    private ImageView photoView;
    private CView adjustView;

    private boolean isReady;
    private boolean isActive;

    private ImageView maleButton;
    private ImageView femaleButton;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;

    private ImageView rightHintIcon;
    private TextView leftLabel;
    private TextView rightLabel;

    private ImageView childAgeButton;
    private ImageView youngAgeButton;
    private ImageView matureAgeButton;
    private ImageView oldAgeButton;
    private ImageView oldAge2Button;

    private boolean hasGenderSelected;
    private boolean hasAgeSelected;
    private boolean isNewbie;


    /**
     * Stays null until createHeadFromPhoto reports success. The render methods and
     * openDressingActivity all dereference it, so they may only run after onSuccess has assigned
     * it.
     */
    HeadInfoBean headInfo;
    RenderManager renderManager;


    /**
     * These defaults are overwritten with the real bitmap size each time setPhotoBitmap gets a
     * non-null photo.
     */
    private int imageWidth = 480;
    private int imageHeight = 640;

    private String photoPath = "";
    private String phoneNumber = null;
    /**
     * Only used when setPhotoBitmap is handed a bitmap; a photo decoded from the intent path is
     * rotated by its own stored degree instead.
     */
    private int rotationDegrees = 90;
    private int viewWidth;
    private int viewHeight;

    /**
     * Records the chosen age bracket in the static NewbieGuideUtil.userAgeSelector and logs one
     * analytics event per button.
     */
    private View.OnClickListener ageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before updateAgeIcons runs so the checked icon for the tapped button is drawn.
            hasAgeSelected = true;
            switch (v.getId()) {
                case R.id.iv_child_age:
                    //选择儿童
                    NewbieGuideUtil.userAgeSelector = USER_AGE_SLECTOR.AGE_CHILD;

                    HashMap<String, String> childAge = new HashMap<>();
                    childAge.put("adjust_age_child", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_child", childAge);

                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_child, Util.userGender);
                    break;

                case R.id.iv_young_age:
                    //选择青年
                    NewbieGuideUtil.userAgeSelector = USER_AGE_SLECTOR.AGE_YOUNG;

                    HashMap<String, String> youngAge = new HashMap<>();
                    youngAge.put("adjust_age_young", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_young", youngAge);

                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_young, Util.userGender);
                    break;

                case R.id.iv_mature_age:
                    //选择中年
                    NewbieGuideUtil.userAgeSelector = USER_AGE_SLECTOR.AGE_MATURE;

                    HashMap<String, String> matureAge = new HashMap<>();
                    matureAge.put("adjust_age_mature", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_mature", matureAge);

                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_mature, Util.userGender);
                    break;

                case R.id.iv_old2_age:
                    //选择老年
                    NewbieGuideUtil.userAgeSelector = USER_AGE_SLECTOR.AGE_OLD2;

                    HashMap<String, String> old2Age = new HashMap<>();
                    old2Age.put("adjust_age_old", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_old", old2Age);

                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_old, Util.userGender);
                    break;

                case R.id.iv_old_age:
                    //选择老年
                    NewbieGuideUtil.userAgeSelector = USER_AGE_SLECTOR.AGE_OLD;

                    HashMap<String, String> oldAge = new HashMap<>();
                    oldAge.put("adjust_age_old", "click");
                    Util.logEvent(context, "event_camera_adjust", "adjust_age_old", oldAge);

                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_old, Util.userGender);
                    break;

            }
            // Every age tap refreshes the icons and then starts a full new creation pass, with a
            // new loading dialog and a new worker thread.
            updateAgeIcons();
            showLoadingAndCreateHead();
        }
    };

    /**
     * Writes the static Util.userGender (0 for the male button, 1 for the female one), then swaps
     * the panels and redraws the age icons in the matching gender.
     */
    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hasGenderSelected = true;
            // Kept so the code below can tell whether the tap actually changed the gender.
            int lastGender = Util.userGender;
            switch (v.getId()) {
                case R.id.iv_male:
                    //选择男性
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_Male);
                    Util.userGender = 0;

                    HashMap<String, String> male = new HashMap<>();
                    male.put("camera_adjust_male", "click");
                    Util.logEvent(context, "event_camera_adjust", "camera_adjust_male", male);
                    break;

                case R.id.iv_female:
                    EventManager.instance.logEvent(EventTypes.Adjust_Btn_Female);
                    Util.userGender = 1;

                    HashMap<String, String> female = new HashMap<>();
                    female.put("camera_adjust_female", "click");
                    Util.logEvent(context, "event_camera_adjust", "camera_adjust_female", female);
                    break;
            }

            //性别改变后，清除已选择的年龄
            if (hasAgeSelected && (lastGender != Util.userGender)) {
                hasAgeSelected = false;
            }

            // Hiding the left panel also slides the right panel in, because
            // setLeftPanelVisible(false) ends by calling setRightPanelVisible(true).
            setLeftPanelVisible(false);
            updateAgeIcons();

        }
    };
    /**
     * Replaced on each call to showLoadingAndCreateHead; openDressingActivity and the failure path
     * dismiss whichever dialog is current.
     */
    private CommunityNotificationDialog loadingDialog = null;
    /**
     * Set only in openDressingActivity; finish() deletes the saved head unless this is true.
     */
    boolean isHeadCreated = false;
    /**
     * Set in finish() and returned by the new-head request's isCanceled, so a request still
     * running learns the screen has closed.
     */
    boolean isFinished = false;
    /**
     * onBackPressed exits only while this is true.
     */
    private boolean canGoBack = true;

    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private PointF endPoint = new PointF();
    private int activePointer = 0;
    private float startDistance = 0;
    private float startScale = 0;
    private float startRotation = 0;

    private RectF displayRect = new RectF();
    private RectF imageRect = new RectF();
    Matrix imageMatrix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The phone extra decides where the head is stored: when it is present,
        // createHeadFromPhoto uses it as the head UID and files the head with the contacts.
        phoneNumber = getIntent().getStringExtra("phone");
        photoPath = getIntent().getStringExtra("path");
        Print.d("sqc", "AdjustActivity  onCreate paramsPhone: " + phoneNumber);

        // An inflation error is only printed; init still runs afterwards.
        try {
            setContentView(R.layout.activity_adjust);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        isReady = false;
        isActive = false;
    }

    private void init() {

        // The toolbar's left button leaves the screen through the same logged exit as the back
        // key; the two right-side callbacks do nothing.
        CustomToolbar mCustomToolbar = (CustomToolbar) findViewById(R.id.customtoolbar);
        mCustomToolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                exitWithEvent();
            }

            @Override
            public void setRightViewListener() {

            }

            @Override
            public void setRightViewShareListener() {

            }
        });

        photoView = (ImageView) findViewById(R.id.iv_adjust);
        // Passing null makes setPhotoBitmap decode the photo from the intent's path.
        setPhotoBitmap(null);

        maleButton = (ImageView) findViewById(R.id.iv_male);
        maleButton.setOnClickListener(genderClickListener);
        femaleButton = (ImageView) findViewById(R.id.iv_female);
        femaleButton.setOnClickListener(genderClickListener);

        adjustView = (CView) findViewById(R.id.id_adjustView);

        isNewbie = NewbieGuideUtil.shouldShowAgeSelector();

        rightHintIcon = (ImageView) findViewById(R.id.iv_exclamation_mark);

        leftLabel = (TextView) findViewById(R.id.tv_gender);
        rightLabel = (TextView) findViewById(R.id.tv_article);

        leftPanel = (LinearLayout) findViewById(R.id.ll_left_panel);
        rightPanel = (LinearLayout) findViewById(R.id.ll_right_panel);

        childAgeButton = (ImageView) findViewById(R.id.iv_child_age);
        childAgeButton.setOnClickListener(ageClickListener);

        youngAgeButton = (ImageView) findViewById(R.id.iv_young_age);
        youngAgeButton.setOnClickListener(ageClickListener);

        matureAgeButton = (ImageView) findViewById(R.id.iv_mature_age);
        matureAgeButton.setOnClickListener(ageClickListener);

        oldAgeButton = (ImageView) findViewById(R.id.iv_old_age);
        oldAgeButton.setOnClickListener(ageClickListener);

        oldAge2Button = (ImageView) findViewById(R.id.iv_old2_age);
        oldAge2Button.setOnClickListener(ageClickListener);

        // Resets the shared gender to 2, a value the gender listener never assigns. Until a button
        // is tapped, updateAgeIcons treats it like any non-zero value and shows the female icons.
        Util.userGender = 2;
        // Head creation starts immediately, without waiting for the user to pick a gender or age.
        showLoadingAndCreateHead();

    }

    /**
     * Shared by the toolbar back button and onBackPressed, so both log the same back event before
     * closing.
     */
    private void exitWithEvent() {
        EventManager.instance.logEvent(EventTypes.Adjust_Btn_Back);
        AdjustActivity.this.finish();
    }

    /**
     * Order of steps: set the animation asset, clear the mapped head strings, load the current
     * head with mask "0" and reset on, then enable the animation. It reads both renderManager and
     * headInfo, so it must run after both exist.
     */
    private void applyAnimationAsset(String assetPath) {
        renderManager.setAnimationResAsset(assetPath);
        renderManager.clearAllMappedHeadStr();
        loadHeadIntoRender(headInfo.headUID, "0", true);
        renderManager.configAnimation(true);
    }

    /**
     * Returns null when the intent has no path. Otherwise it decodes the file downsampled toward
     * 720 pixels on the longer side and rotated upright.
     */
    private Bitmap decodeRotatedPhoto() {
        Bitmap bitmap = null;
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            BitmapFactory.Options bitOpt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this first decode returns no pixels and only fills
            // outWidth and outHeight.
            bitOpt.inJustDecodeBounds = true;
            bitOpt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(path, bitOpt);
            int originWidth = bitOpt.outWidth;
            int originHeight = bitOpt.outHeight;
            // Integer division gives the sample step. For example, 1920x1080 gives 1920/720 = 2,
            // and 1000x700 gives 1000/720 = 1, so the second image is decoded at full size.
            int be = 1;
            if (originWidth > 720 || originHeight > 720) {
                if (originWidth > originHeight) {
                    be = originWidth / 720;
                } else {
                    be = originHeight / 720;
                }
            }
            bitOpt.inJustDecodeBounds = false;
            bitOpt.inSampleSize = be;
            // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
            bitmap = BitmapFactory.decodeFile(path, bitOpt);

            int degree = BitmapUtils.readPictureDegree(path);
            Log.e("Device=", degree + "");
            // One device model always gets 180 degrees, whatever the stored value says.
            if (Build.MODEL.equals("SM-G973F")) {//该设备需要旋转180度
                degree = 180;
            }
            if (degree != 0) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Rotation is about the bitmap centre. createBitmap sizes the result to fit the
                // rotated image, so 90 or 270 degrees swaps width and height.
                matrix.postRotate(degree, bitmapWidth / 2, bitmapHeight / 2);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                // The source is recycled only when createBitmap produced a new object, so the
                // returned bitmap is never a recycled one.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
        }
        return bitmap;
    }

    /**
     * Shows a cancellable loading dialog and runs createHeadFromPhoto on a new thread. Its success
     * path continues into createRenderManager and, from there, the rest of the render chain.
     */
    private void showLoadingAndCreateHead() {
        UIUtil uiUtil = UIUtil.getInstance();
        loadingDialog = uiUtil.showDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD
                , context.getResources().getString(R.string.Str_characterbox_creating)
                , new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling the dialog sets the static ResourceLoader.cancelled flag and
                        // closes the activities registered with PopUpSelectGenderDialog.
                        ResourceLoader.cancelled = true;
                        PopUpSelectGenderDialog.closeActivities();
                    }
                });
        new Thread(new Runnable() {
            @Override
            public void run() {
                createHeadFromPhoto(new GifAnimUtil.adJustResourceListener() {
                    @Override
                    public void onSuccess(HeadInfoBean info) {
                        // The field is only assigned here, from the bean the creation pass built.
                        // createRenderManager needs it, which is why it runs after this line.
                        canGoBack = true;
                        headInfo = info;
                        createRenderManager();
                    }

                    @Override
                    public void onFail() {
                        // The toast and finish() are posted with runOnUiThread, because this
                        // callback is on the worker thread.
                        if (AdjustActivity.this.loadingDialog != null) {
                            AdjustActivity.this.loadingDialog.dismiss();
                        }
                        AdjustActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(getApplicationContext(), getString(R.string.Str_toast_face_detect_failed)).show();
                                AdjustActivity.this.finish();
                            }
                        });
                    }
                });

                // Runs as soon as createHeadFromPhoto returns. That can be before the asynchronous
                // resource check has reported success.
                isNewbie = true;
                NewbieGuideUtil.markAgeSelectorShown();
            }
        }).start();

        // Logged on the calling thread right after the worker starts, not after creation finishes.
        HashMap<String, String> adjustOk = new HashMap<>();
        adjustOk.put("adjust_ok", "click");
        Util.logEvent(context, "event_camera_adjust", "adjust_ok", adjustOk);
    }

    /**
     * The bitmap is recycled even when saving throws, so callers must not use it after this call.
     */
    private void saveAndRecycleBitmap(Bitmap bitmap, String outputPath, String pathName) {
        try {
            Util.saveBitmapToFile(bitmap, outputPath, pathName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }

    /**
     * Showing the panel starts its entry animation. Hiding it clears the labels at once, slides
     * the panel out and then shows the left panel.
     */
    private void setRightPanelVisible(boolean visible) {
        if (visible) {
            rightPanel.setVisibility(View.VISIBLE);
            rightHintIcon.setVisibility(View.VISIBLE);
            rightLabel.setVisibility(View.VISIBLE);
            // The animation objects are shared from AnimationManager. setAnimationListener
            // replaces any earlier listener on the same object, so only the latest caller's
            // callbacks run.
            Animation rightOutAnim = AnimationManager.getInstance().rightEntryAnim;
            rightPanel.startAnimation(rightOutAnim);
            rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightEntryAnim  onAnimationStart");

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightEntryAnim  onAnimationEnd");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // The labels disappear at once, but the panel itself goes INVISIBLE only in
            // onAnimationEnd so its slide-out stays visible.
            rightLabel.setVisibility(View.INVISIBLE);
            rightHintIcon.setVisibility(View.INVISIBLE);
            Animation entryAnim = AnimationManager.getInstance().rightOutAnim;
            rightPanel.startAnimation(entryAnim);
            entryAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightOutAnim  onAnimationStart");

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "rightOutAnim  onAnimationEnd");
                    rightPanel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            setLeftPanelVisible(true);
        }
    }

    /**
     * Mirrors setRightPanelVisible. Hiding the left panel ends by showing the right one, so each
     * hide completes a swap between the two.
     */
    private void setLeftPanelVisible(boolean visible) {
        if (visible) {
            leftPanel.setVisibility(View.VISIBLE);
            leftLabel.setVisibility(View.VISIBLE);
            Animation rightOutAnim = AnimationManager.getInstance().leftEntryAnim;
            leftPanel.startAnimation(rightOutAnim);
            rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftEntryAnim  onAnimationStart");

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftEntryAnim  onAnimationEnd");

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            leftLabel.setVisibility(View.INVISIBLE);
            Animation leftAnimation = AnimationManager.getInstance().leftOutAnim;
            leftPanel.startAnimation(leftAnimation);
            leftAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftOutAnim  onAnimationStart");

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Print.i("AdjustActivity", "AdjustActivity", "leftOutAnim  onAnimationEnd");

                    leftPanel.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            setRightPanelVisible(true);
        }
    }

    /**
     * Resets all five age buttons to their unchecked drawables for the current gender, then marks
     * the selected bracket if an age has been chosen.
     */
    private void updateAgeIcons() {
        // Only gender 0 picks the male set; 1 and the initial 2 both get the female set.
        if (Util.userGender == 0) {
            childAgeButton.setImageResource(R.drawable.adjust_age_child_male);
            youngAgeButton.setImageResource(R.drawable.adjust_age_young_male);
            matureAgeButton.setImageResource(R.drawable.adjust_age_mature_male);
            oldAgeButton.setImageResource(R.drawable.adjust_age_old_male);
            oldAge2Button.setImageResource(R.drawable.adjust_age_old2_male);

            // Because this is an else-if chain, at most one button is shown checked.
            if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_CHILD))
                childAgeButton.setImageResource(R.drawable.adjust_age_child_male_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_YOUNG))
                youngAgeButton.setImageResource(R.drawable.adjust_age_young_male_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_MATURE))
                matureAgeButton.setImageResource(R.drawable.adjust_age_mature_male_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_OLD))
                oldAgeButton.setImageResource(R.drawable.adjust_age_old_male_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_OLD2))
                oldAge2Button.setImageResource(R.drawable.adjust_age_old2_male_checked);

        } else {
            childAgeButton.setImageResource(R.drawable.adjust_age_child_female);
            youngAgeButton.setImageResource(R.drawable.adjust_age_young_female);
            matureAgeButton.setImageResource(R.drawable.adjust_age_mature_female);
            oldAgeButton.setImageResource(R.drawable.adjust_age_old_female);
            oldAge2Button.setImageResource(R.drawable.adjust_age_old2_female);

            if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_CHILD))
                childAgeButton.setImageResource(R.drawable.adjust_age_child_female_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_YOUNG))
                youngAgeButton.setImageResource(R.drawable.adjust_age_young_female_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_MATURE))
                matureAgeButton.setImageResource(R.drawable.adjust_age_mature_female_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_OLD))
                oldAgeButton.setImageResource(R.drawable.adjust_age_old_female_checked);
            else if (hasAgeSelected && (NewbieGuideUtil.userAgeSelector == USER_AGE_SLECTOR.AGE_OLD2))
                oldAge2Button.setImageResource(R.drawable.adjust_age_old2_female_checked);
        }
    }

    @Override
    protected void onDestroy() {
        // Takes the same lock as createHeadFromPhoto, so a worker still saving or resizing the
        // photo finishes before it is recycled.
        synchronized (this) {
            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
        }
        // Clears the view's reference so it never tries to draw the recycled bitmap.
        if (photoView != null) {
            photoView.setImageBitmap(null);
        }

        super.onDestroy();
        Print.i("AdjustActivity", "", "AdjustActivity....onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Print.i("AdjustActivity", "", "AdjustActivity........onPause..........");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Recycles the current photo, installs either the given bitmap rotated by rotationDegrees or a
     * freshly decoded file, and leaves the view untouched when nothing could be decoded.
     */
    private void setPhotoBitmap(Bitmap bitmap) {
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        if (bitmap != null) {
            photoBitmap = rotateBitmap(rotationDegrees, bitmap);
        } else {
            photoBitmap = decodeRotatedPhoto();
        }
        if (photoBitmap == null) {
            return;
        }
        photoView.setImageBitmap(photoBitmap);

        imageWidth = photoBitmap.getWidth();
        imageHeight = photoBitmap.getHeight();
        // Posted so the view's width and height are read after layout rather than during onCreate,
        // when they are still zero.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = photoView.getWidth();
                viewHeight = photoView.getHeight();

                imageMatrix = new Matrix();
                // This centres the image on the origin, scales it by the larger of the two
                // view/image ratios so it covers the view, then moves it to the view centre.
                // Example: a 720x960 image in a 1080x1200 view gets ratios 1.5 and 1.25. It is
                // scaled by 1.5 to 1080x1440, and the extra height is cropped evenly at the top
                // and bottom.
                imageMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);
                float minScale = Math.max((viewWidth * 1.0f) / imageWidth, (viewHeight * 1.0f) / imageHeight);
                imageMatrix.postScale(minScale, minScale);
                imageMatrix.postTranslate(viewWidth / 2, viewHeight / 2);

                photoView.setImageMatrix(imageMatrix);
                displayRect = new RectF(0, 0, imageWidth, imageHeight);

            }
        });
    }

    /**
     * Hands the finished head to the dressing screen through the static
     * DressingDataManager.dressingInterface, then closes this screen and the activities registered
     * with PopUpSelectGenderDialog.
     */
    void openDressingActivity() {
        headInfo.isNewHead = true;
        // This must be set before finish() below; otherwise finish() would delete the head that
        // was just handed over.
        isHeadCreated = true;
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
            @Override
            public HeadInfoBean getHeadInfoBean() {
                return headInfo;
            }
        };
        Intent intent = new Intent(AdjustActivity.this, NewDressingActivity.class);
        AdjustActivity.this.startActivity(intent);
        AdjustActivity.this.finish();
        PopUpSelectGenderDialog.closeActivities();
    }

    /**
     * Picks the render client provider by headBelong (1 for the user's own heads, any other value
     * for contacts) and then starts the background render.
     */
    void createRenderManager() {
        if (headInfo.headBelong == 1) {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this,
                    MCRenderClientProvider.clientProvider);
        } else {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this,
                    MCRenderClientProviderContacts.contactsClientProvider);
        }
        renderBackgroundThenNewHead();
    }


    /**
     * Builds and saves a HeadInfoBean from the current photo, reporting through the listener.
     * onFail is called when the photo is missing, when no face landmarks are found, or on any
     * exception. onSuccess is called only from the resource check's success callback.
     */
    @SuppressLint("SimpleDateFormat")
    public void createHeadFromPhoto(GifAnimUtil.adJustResourceListener listener) {

        final float x0 = startPoint.x, y0 = startPoint.y, x1 = midPoint.x, y1 = midPoint.y, x2 = endPoint.x, y2 = endPoint.y;

        try {
            RenderUtil.InitRenderCode();

            //创建一个新头像实体
            final HeadInfoBean headInfo = new HeadInfoBean();
            headInfo.isFinishDressing = 1;

            headInfo.createTime = System.currentTimeMillis();
            headInfo.headUID = BaseHeadManager.GetNewHeadUID();
            // With a phone number, the UID becomes that number and headBelong becomes 2, which
            // sends the head down the contacts branches below.
            if (phoneNumber != null) {
                headInfo.headUID = phoneNumber;
                headInfo.headBelong = 2;
            }

            //保存调整后的图片
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String str = df.format(new Date());
            String bodyPhotoName = str + "_pic";
            headInfo.setSavePicName(bodyPhotoName);
            headInfo.setSavePicPath(Util.rootDirPath + "multy" + File.separator + bodyPhotoName);

            String headPhotoName = str + "_head";
            headInfo.setSaveheadPhotoName(headPhotoName);
            String headPhotoPath = Util.rootDirPath + "multy" + File.separator + headPhotoName;
            headInfo.setSaveheadPhotoPath(headPhotoPath);

            //转化一次图片尺寸
            Bitmap clipPhoto;
            // The original photo is saved and resized under the lock shared with onDestroy.
            // Everything after the lock works only on clipPhoto.
            synchronized (this) {
                if (photoBitmap == null || photoBitmap.isRecycled()) {
                    if (listener != null) listener.onFail();
                    return;
                }
                Util.saveBitmapToFile(photoBitmap, "multy", bodyPhotoName);
                clipPhoto = BitmapUtils.resizeBitmap(photoBitmap, photoBitmap.getWidth() - 1, photoBitmap.getHeight() - 1);
            }

            clipPhoto = BitmapUtils.resizeBitmap(clipPhoto, 680, 680);


            // A result counts as a face only if any entry of landmarks39 is non-zero; an all-zero
            // array ends with onFail.
            FaceResult facepp = MFacePPUtil.detectFace(clipPhoto);

            boolean isCreateHeadSuccess = false;
            for (int i = 0; i < facepp.landmarks39.length; i++) {
                if (facepp.landmarks39[i] != 0) {
                    isCreateHeadSuccess = true;
                }
            }
            if (!isCreateHeadSuccess) {
                if (listener != null) listener.onFail();
                return;
            }


            //保存缩放后的图片
            Util.saveBitmapToFile(clipPhoto, "multy", bodyPhotoName + "_700");
            clipPhoto.recycle();

            FaceAttribute mianFaceAttribute = new FaceAttribute();
            // bb is cut from facepp.image here and is also passed to checkResource below.
            // facepp.image is recycled only later by saveAndRecycleBitmap, so this line must stay
            // before that call.
            Bitmap bb = (Bitmap) HairMatcher.getClipImage224(facepp.image, facepp.landmarks68);
            mianFaceAttribute.setImage(bb);

            Log.d("FaceAttribute", "gender : " + mianFaceAttribute.getGender());
            Log.d("FaceAttribute", "age : " + mianFaceAttribute.getAge());
            Log.d("FaceAttribute", "race : " + mianFaceAttribute.getRace());
            Log.d("FaceAttribute", "hair color : " + mianFaceAttribute.getHairColor());
            Log.d("FaceAttribute", "beard : " + mianFaceAttribute.getBeard());

            //性别
            if (mianFaceAttribute.getGender() == 0) {
                headInfo.setGender(1);
            } else if (mianFaceAttribute.getGender() == 1) {
                headInfo.setGender(0);
            }

            //年龄
            headInfo.ageType = mianFaceAttribute.getAge() + 1;

            //采用种族和性别来综合决定肤色
            int race = mianFaceAttribute.getRace();

            headInfo.setHairColorID(mianFaceAttribute.getHairColor());

            headInfo.setMustacheColorID(mianFaceAttribute.getBeard());

            //在新到头像落地之前，保存缩略图到本地
            saveAndRecycleBitmap(facepp.image, "multy", headPhotoName);

            //保存眼睛口所在的坐标点
            headInfo.setEyeMouthPos(facepp.keyPoints);

            //保存脸部关键点
            List<CPoint> pList = new ArrayList<CPoint>();
            // landmarks39 holds flat x,y pairs, read two entries at a time; entries 0 and 1 make
            // the first point, 2 and 3 the second, and so on.
            for (int i = 0; i < facepp.landmarks39.length; i += 2) {
                CPoint p = new CPoint();
                p.x = facepp.landmarks39[i];
                p.y = facepp.landmarks39[i + 1];
                pList.add(p);
            }
            headInfo.setFaceKeyPoints(pList);

            headInfo.setNewFaceRect68(facepp.landmarks68);
            //头像落地时，需要肤色编号
            int skinColorID = 2;
            if (race == 0) {
                if (mianFaceAttribute.getGender() != 0) {
                    skinColorID = 4;
                } else {
                    skinColorID = 1;
                }

            } else if (race == 1) {
                skinColorID = 3;

            } else if (race == 2) {
                if (mianFaceAttribute.getGender() != 0) {
                    skinColorID = 4;
                } else {
                    skinColorID = 1;
                }

            } else if (race == 4) {
                skinColorID = 4;
            }
            headInfo.setSkinColorID(skinColorID);

            headInfo.myCreateAvatar = true;
            // The core version records which landmark mode the head was built with: 5 when
            // Util.useKeyPoints is on, else 4.
            if (Util.useKeyPoints) {
                headInfo.coreVersion = 5;
            } else {
                headInfo.coreVersion = 4;
            }


            // Own heads go through HeadManagerUtil. Contact heads are added, inserted at the front
            // of the contacts list and saved.
            if (headInfo.headBelong == 1) {
                //自身信息保存
                HeadManagerUtil.addHeadInfo(headInfo);
                HeadManagerUtil.saveHead(headInfo, true, HeadTag.Emoticon);
            } else {
                HeadManagerContacts.getInstance().addHead(headInfo, true);
                HeadManagerContacts.getInstance().getHeadInfos().add(0, headInfo);
                HeadManagerContacts.getInstance().saveHeadInfos();
            }
            // The current head type's transform map is expanded into matrices, filled by
            // initAllTrans and then written back to the bean.
            Map<String, Matrix> dmap1 = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
            RenderManager.initAllTrans(dmap1, headInfo, headInfo.adapterScale);
            headInfo.mcsetTransMap4CurrectHeadType(MatrixObject.CreateObjectMap(dmap1));
            // Success is reported only after this check passes. It saves both head lists and
            // clears the emoticon GIF cache first, so later screens do not pick up stale cached
            // images.
            GifAnimUtil.checkResource(this.context, bb, headInfo,
                    new GifAnimUtil.OnCheckResourceListener() {
                        @Override
                        public void success() {
                            HeadManager.getInstance().saveHeadInfos();
                            HeadManagerContacts.getInstance().saveHeadInfos();
                            FileCacher.getInstance(EmoticonGifCache.class, AdjustActivity.this, MCClientProvider.instance)
                                    .clearAllCache();
                            if (listener != null) {
                                listener.onSuccess(headInfo);
                            }
                        }
                    }, true);

        } catch (final Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onFail();
        }
    }

    /**
     * Runs for every close, including the hand-off to dressing. If the flow never reached
     * openDressingActivity, the head saved by createHeadFromPhoto is deleted from its manager.
     */
    @Override
    public void finish() {
        super.finish();
        isFinished = true;
        if (!isHeadCreated && (headInfo != null)) {
            if (headInfo.headBelong == 1) {
                HeadManager.getInstance().deleteHead(headInfo);
            } else {
                HeadManagerContacts.getInstance().deleteHead(headInfo);
            }
        }
    }

    /**
     * Clears the renderer and renders the head once with the dressing background. Then it sets
     * headType to 2 and requests the new head; that request's success leads to
     * renderThenOpenDressing.
     */
    void renderBackgroundThenNewHead() {
        renderManager.clearAll();
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                applyAnimationAsset(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(glContext, glRenderTarget,
                        0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                headInfo.headType = 2;
                createNewHeadFromInfo();
            }
        });
    }

    /**
     * Renders again, now with headType set before the render. It then posts openDressingActivity
     * to the UI thread, because that method dismisses a dialog and starts an activity.
     */
    private void renderThenOpenDressing() {
        renderManager.clearAll();
        headInfo.headType = 2;
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                applyAnimationAsset(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(glContext, glRenderTarget,
                        0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headInfo.headType = 2;
                        openDressingActivity();
                    }
                });
            }
        });
    }

    /**
     * An already loaded head only gets its mask replaced. Otherwise the face item comes from the
     * own or contacts manager by headBelong, followed by the source, transforms and attachments.
     */
    private void loadHeadIntoRender(final String headUid, final String mask, final boolean isReset) {
        if (renderManager.isHeadLoaded(headUid)) {
            renderManager.replaceLoadedHead(headUid, mask);
        } else {
            FaceStoreItem faceStoreItem;
            if (headInfo.headBelong == 1) {
                faceStoreItem = HeadManager.getInstance().getFaceItem(headUid);
            } else {
                faceStoreItem = HeadManagerContacts.getInstance().getFaceItem(headUid);
            }

            renderManager.setHeadSrc(faceStoreItem, headUid, mask);


            Map<String, Matrix> map = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
            // Transforms are applied only when the map has entries, so an empty map leaves the
            // renderer's existing transforms in place.
            if (!map.isEmpty()) {
                renderManager.setHeadTrans(map, headUid);
            }

            renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUid, isReset);
        }
    }

    /**
     * Requests the new head with the bean's skin ID. Reaching the dressing screen depends on
     * onSuccess, and the request is told it is cancelled once finish() has run.
     */
    void createNewHeadFromInfo() {
        NewHeadUtil.requestNewHead(this, headInfo, headInfo.skinColorID, "",
                true, new NewHeadUtil.NewHeadRequestListerner() {
                    @Override
                    public boolean isCanceled() {
                        return isFinished;
                    }

                    @Override
                    public void onSuccess() {
                        renderThenOpenDressing();
                    }
                });
    }

    /**
     * Rotates about the origin; createBitmap then fits the output to the rotated bounds, so 90
     * degrees turns a 480x640 bitmap into 640x480.
     */
    public Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * While canGoBack is false the back key is ignored; otherwise it logs the back event and
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (canGoBack) {
            exitWithEvent();
        }
    }
}
