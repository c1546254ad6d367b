/*
 * Shows one-shot onboarding overlays as full-screen AlertDialogs and records in SharedPreferences
 * which ones were seen. Each show method first checks its gates: persisted flags, the current
 * screen, the share view and the comic page. It then calls showGuideDialog, which dismisses the
 * previous dialog and keeps the new one in currentDialog, so at most one guide is on screen. Tips
 * are chained: the model-head tip needs the dressing tip seen, and the redo-head tip needs the
 * model-head tip and a failed head check. The comic prompt also stores the package version and
 * runs class-update checks, and findComicIndex picks a comic by age group and dressing value.
 */
package com.raltanor.headportrait.daohang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.local.ClassUpdateLocalEntity;
import com.raltanor.datas.listeners.OnGetClassUpdateListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.customviews.CountDownView;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.DressingUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.HashMap;
import java.util.List;

/*
 * 新手引导
 * */
public class NewbieGuideUtil {
    /**
     * 引导显示Dialog的样式：无背景底图、有背景底图
     */
    public enum NewBie_Guide_Dialog_Style {
        /**
         * STYLE_BG selects the DialogTips_withBG theme; STYLE_NO_BG and any other value fall
         * through to DialogTips_NoBG.
         */
        STYLE_NO_BG, STYLE_BG
    }

    /**
     * 用户年龄选择
     */
	public enum USER_AGE_SLECTOR{
		/**
		 * Chosen by the user and read only by findComicIndex, where each value maps to its own
		 * pair of resource ids.
		 */
		AGE_CHILD,
		AGE_YOUNG,
		AGE_MATURE,
		AGE_OLD,
		AGE_OLD2
	}

    /**
     * Set only by the first unforced showNewGuide call and not persisted, so it is true only in
     * that process; isAdjustAgeSelShown treats false as already shown.
     */
    public static boolean newGuideShown; // 是否展示了新手视频引导
    public static boolean guideEnabled;
    public static boolean guideCompleted;
    /** The change-body gallery was dragged on to the next class (the drag step of the guide). */
    public static boolean dragGuideShown;
    /**
     * Shared by every guide; each new showGuideDialog overwrites it, and dismissDialog acts on
     * whatever it holds at call time.
     */
    private static AlertDialog currentDialog; // 待引导展示的dialog
    /**
     * Refreshed from the is_head_check_fail preference each time showRedoHeadTips runs.
     */
    private static boolean headCheckFailed; // 刚给用户做过头部验证，是否出问题了

    /**
     * These flags are read from preferences once, at class load; each mark method writes the
     * preference and the field together so the two stay in step.
     */
    public static boolean dressingTipsShown = SharedPreferencesManager.getInstance().getBoolean2("show_dressing_tips");     //标记之前是否展示
    public static boolean guideShowing = false;
    public static boolean emoticonDressingTipsShown = SharedPreferencesManager.getInstance().getBoolean2("show_emoticon_dressing_tips");    //标记之前是否展示
    public static boolean redoHeadTipsShown = SharedPreferencesManager.getInstance().getBoolean2("show_redo_head_tips");    //标记之前是否展示
    public static boolean modelHeadTipsShown = SharedPreferencesManager.getInstance().getBoolean2("show_model_head_tips");
    /**
     * Counts model-head animations that the head view agreed to play in this process; it is not
     * persisted, and the tenth one marks the tip as permanently shown.
     */
    public static int animationCount = 0;
    private static boolean modelChangeHeadAnimShowing = false; // 标记是否显示换头引导动画
    public static USER_AGE_SLECTOR userAgeSelector = USER_AGE_SLECTOR.AGE_MATURE;
    /**
     * Set while the new-comic dialog is up. It blocks the dressing tip and a second comic dialog,
     * and is cleared on a failed show, on the read button, or by updateComicPackage on dismiss.
     */
    public static boolean comicPageShowing = false;

    // 头套-新手漫画
    private static final String[] childResIdDefault = { "00111001903990" };
    private static final String[] childResIdAlt = { "00112000600100" };
    private static final String[] youngResIdDefault = { "00111000400040" };
    private static final String[] youngResIdAlt = { "00121000801470" };
    private static final String[] matureResIdDefault = { "00111000900310" };
    private static final String[] matureResIdAlt = { "00121000508190" };
    private static final String[] oldResIdDefault = { "00111000400080" };
    private static final String[] oldResIdAlt = { "00121002402520" };
    private static final String[] oldUserResIdDefault = { "00111000600110" };
    private static final String[] oldUserResIdAlt = { "00121000702820" };

    /**
     * Returns the inflated root view of the new guide, or null if showing the dialog throws;
     * callers that touch the view must check for null.
     */
    private static View showGuideDialog(Activity activity, final int layoutId, NewBie_Guide_Dialog_Style style, boolean cancelOnClick) {
        // Closing the old dialog first keeps one guide visible. The animation flag is reset
        // because any model-head dialog it described is now gone.
        dismissDialog();
        modelChangeHeadAnimShowing = false;
        switch (style) {
        case STYLE_BG:
        	currentDialog = new AlertDialog.Builder(activity,R.style.DialogTips_withBG).create();
        	break;
        case STYLE_NO_BG:
        default:
        	currentDialog = new AlertDialog.Builder(activity,R.style.DialogTips_NoBG).create();
        }
        // The content view is set only after show(), because AlertDialog installs its own layout
        // when first shown and would replace anything set earlier.
        try {
			currentDialog.show();
			com.raltanor.headportrait.activities.BaseActivity.UpdateDialogStatusBar(currentDialog);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

        Window dialogWindow = currentDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        // Inflated with no parent, so the root's own layout size is not applied; the window
        // attributes below make it fill the screen instead.
        View dialogView = LayoutInflater.from(activity).inflate(layoutId, null);

        // 如果需要，调节位置偏移量
        if (layoutId == R.layout.newbie_guide_dressing_tips) {
            bindDressingTipsPosition(dialogView, activity);
        }
        // The change-background tip also closes itself after eight seconds; see
        // bindChangeBgTipsPosition.
        if (layoutId == R.layout.newbie_guide_change_bg_tips) {
            bindChangeBgTipsPosition(dialogView, activity, currentDialog);
        }
        if (layoutId == R.layout.newbie_guide_redo_head_tips) {
            bindRedoHeadTipsButton(dialogView, currentDialog);
        }
        if (layoutId == R.layout.newbie_guide_model_change_head_anim) {
            // Cleared again by the click handler below, by the next guide dialog or in showModelHeadTips.
            // dismissModelHeadTipsIfShowing relies on this flag.
            modelChangeHeadAnimShowing = true;
        }

        // 点击消失dialog
        dialogWindow.setContentView(dialogView);
        // With cancelOnClick, a tap anywhere on the root cancels whichever dialog currentDialog
        // holds at tap time. Redo-head and comic guides pass false and close through their own
        // buttons.
        if (cancelOnClick) {
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialog.cancel();
                    if (layoutId == R.layout.newbie_guide_model_change_head_anim) {
                        modelChangeHeadAnimShowing = false;
                    }
                }
            });
        }
        WindowManager.LayoutParams lp = currentDialog.getWindow().getAttributes();

        // 设置背景蒙版大小
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Applied after show(), so the full-screen size takes effect on the window that is already
        // showing.
        currentDialog.getWindow().setAttributes(lp);
        return dialogView;
    }

    /**
     * 初始化，并调节上妆提示手指位置偏移量
     */
    private static void bindDressingTipsPosition(View view, final Activity activity) {
        // Places the pointing hand over the top compound drawable (index 1) of MyActivityGroup's
        // dressIcon. This assumes that instance, its button and that drawable exist.
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.newbie_guide_dressing_layout);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        final ImageView icon = (ImageView) view.findViewById(R.id.newbie_guide_dressing_icon);
        final int[] location = new int[2];
        MyActivityGroup.instance.dressIcon.getLocationOnScreen(location);
        final int iconWidth = MyActivityGroup.instance.dressIcon.getCompoundDrawables()[1].getIntrinsicWidth();
        final int iconHeight = MyActivityGroup.instance.dressIcon.getCompoundDrawables()[1].getIntrinsicHeight();
        // Horizontal offset of the drawable inside the button, assuming the drawable is centred in
        // the button's width.
        final int iconLeft = (MyActivityGroup.instance.dressIcon.getWidth() - iconWidth) / 2;
        final int margin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_17_dip);
        int deviceHeight = ScreenConstants.getCurrentScreenHeight(activity);
        // On the mx2 device the screen height is reduced by 40 dip before the bottom margin is
        // derived.
        if (Build.DEVICE.equals("mx2")) {
            deviceHeight = deviceHeight - activity.getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip);
        }
        // Distance from the button's top edge on screen to the bottom of the screen; the hand is
        // positioned by bottomMargin, measured from the bottom.
        final int baseBottom = deviceHeight - location[1];
        // Posted so the hand icon inside the dialog has been laid out; before layout its width and
        // height read as 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                int universalWidth = icon.getWidth();
                int universalHeight = icon.getHeight();
                // Centres the hand on the drawable, shifted left by margin. Example: x 300, margin
                // 51, iconLeft 20, hand 150 wide, drawable 60 wide gives 300 - 51 + 20 - (75 - 30)
                // = 224.
                layoutParams.leftMargin = location[0] - margin + iconLeft - (universalWidth / 2 - iconWidth / 2);
                // Example: baseBottom 400, drawable 60 high, hand 150 high gives 400 - 60 - (75 -
                // 30) = 295, which centres the hand vertically on the drawable.
                layoutParams.bottomMargin = baseBottom - iconHeight - (universalHeight / 2 - iconHeight / 2);
                layout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 初始化，并调节修改背景提示手指位置偏移量
     */
    private static void bindChangeBgTipsPosition(View view, final Activity activity, final AlertDialog dialog) {
        // Same idea as the dressing tip, but aligned to the full box of
        // CreateActivity.instance.changeBgIcon rather than to a compound drawable inside it.
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.newbie_guide_change_bg_layout);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        final ImageView icon = (ImageView) view.findViewById(R.id.newbie_guide_change_bg_icon);
        final int[] location = new int[2];
        CreateActivity.instance.changeBgIcon.getLocationOnScreen(location);
        int deviceHeight = ScreenConstants.getCurrentScreenHeight(activity);

        if (Build.DEVICE.equals("mx2")) {
            deviceHeight = deviceHeight - activity.getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip);
        }
        final int margin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_12_dip);
        final int bottomBase = deviceHeight - location[1];
        final int iconBoxWidth = CreateActivity.instance.changeBgIcon.getWidth();
        final int iconBoxHeight = CreateActivity.instance.changeBgIcon.getHeight();
        view.post(new Runnable() {
            @Override
            public void run() {
                int universalWidth = icon.getWidth();
                int universalHeight = icon.getHeight();
                // Example: x 200, hand 150 wide, box 90 wide, margin 36 gives 200 - (75 - 45) - 36
                // = 134.
                layoutParams.leftMargin = location[0] - (universalWidth / 2 - iconBoxWidth / 2) - margin;
                layoutParams.bottomMargin = bottomBase - iconBoxHeight - (universalHeight / 2 - iconBoxHeight / 2);
                layout.setLayoutParams(layoutParams);
            }
        });

        // 8秒之后关闭
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !com.raltanor.headportrait.utils.Util.isActivityDestroyed(activity)) {
                    dialog.cancel();
                }
            }
        }, 8 * 1000);
    }

    /**
     * 初始化重做头提示，点击按钮关闭
     */
    private static void bindRedoHeadTipsButton(View view, final AlertDialog dialog) {
        // Only the button closes this tip, because the caller passes cancelOnClick as false.
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.newbie_guide_redo_head_layout);
        TextView button = (TextView) layout.findViewById(R.id.newbie_guide_redo_head_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Leaves currentDialog set, so later calls may dismiss an already-closed dialog harmlessly
     * through the isShowing check.
     */
    private static void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Unforced calls open the video guide only once per install, tracked by the show_new_guide
     * preference, and set newGuideShown. Forced calls always open it and change neither flag. The
     * analytics event is logged on every call that opens the guide.
     */
    public static void showNewGuide(final Activity activity, boolean force) {
        if (activity == null) {
            return;
        }
        if(!force){
            if (SharedPreferencesManager.getInstance().getBoolean2("show_new_guide")) {
                return;
            } else {
                SharedPreferencesManager.getInstance().putBoolean("show_new_guide", true);
                newGuideShown = true;
            }
        }
        activity.startActivity(new Intent(activity, CamVideoGuideActivity.class));
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("camera_newbie_guide_show", "click");
        Util.logEvent(activity, "event_camera", "camera_newbie_guide_show", map);
    }

    /**
     * 是否已展示过年龄选择
     */
    public static boolean isAdjustAgeSelShown() {
        // Age selection counts as pending only in the process where the first guide was shown and
        // only until markAdjustAgeSelShown runs.
        if (!newGuideShown) {
            return true;
        }
        return SharedPreferencesManager.getInstance().getBoolean2("showed_adjust_age_sel");
    }

    /**
     * 标记不再展示调整年龄界面
     */
    public static void markAdjustAgeSelShown() {
        SharedPreferencesManager.getInstance().putBoolean("showed_adjust_age_sel", true);
    }

    /**
     * 展示上妆提示
     */
    /** After a comic renders: the tip about redoing a head shows once, after the dressing tip was seen. */
    public static void updateTips(Activity activity) {
        if (dressingTipsShown && !redoHeadTipsShown) {
            showRedoHeadTips(activity);
        }
    }

    /**
     * Shown once, and only on the change-body screen when nothing is loading and neither the share
     * view nor the comic page is up. It is marked seen right after the show attempt.
     * MyActivityGroup.instance must be non-null here.
     */
    public static void showDressingTips(Activity activity) {
        // 避免已经展示过，多次展示图层
        if (dressingTipsShown) {
            return;
        }
        if (MyActivityGroup.isLoading) {
            return;
        }
        //如果在分享界面则不弹出
        if(MyActivityGroup.instance.isShareVisible()){
        	return;
        }
		// 仅在换身体界面展示
        if (MyActivityGroup.currentActivityType != MyActivityGroup.IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY){
        	return;
        }
		// 避免在漫画界面上出现
        if(comicPageShowing){
        	 return;
        }
        // Full screen is left before the dialog is shown over the page.
        MyActivityGroup.instance.exitFullScreen();
        showGuideDialog(activity, R.layout.newbie_guide_dressing_tips, NewBie_Guide_Dialog_Style.STYLE_NO_BG, true);
        markDressingTipsShown();
    }

    public static void markDressingTipsShown() {
        SharedPreferencesManager.getInstance().putBoolean("show_dressing_tips", true);
        dressingTipsShown = true;
    }

    /**
     * 头部识别失败，需要重做头套，再来个引导提示
     */
    public static void showRedoHeadTips(Activity activity) {
        // Gated in order: the model-head tip must have been seen, the persisted head check must
        // have failed, and this tip must not have been seen yet.
        if (!modelHeadTipsShown) {
            return;
        }
        headCheckFailed = SharedPreferencesManager.getInstance().getBoolean2("is_head_check_fail");
        if (!headCheckFailed) {
            return;
        }
        // 避免已经展示过，多次展示图层
        if (redoHeadTipsShown) {
            return;
        }

        showGuideDialog(activity, R.layout.newbie_guide_redo_head_tips, NewBie_Guide_Dialog_Style.STYLE_NO_BG, false);
        markRedoHeadTipsShown();
    }

    public static void markRedoHeadTipsShown() {
        SharedPreferencesManager.getInstance().putBoolean("show_redo_head_tips", true);
        redoHeadTipsShown = true;
    }

    /**
     * Needs the dressing tip seen and the model-head tip not yet finished, on the change-body
     * screen with no share view. The head view decides whether the animation can actually play; if
     * it refuses, the dialog is closed again.
     */
    public static void showModelHeadTips(final Activity activity) {
        if (!dressingTipsShown) {        	return;
        }
        if (modelHeadTipsShown) {        	return;
        }
        //如果在分享界面则不弹出
        if(MyActivityGroup.instance.isShareVisible()){
        	return;
        }
		// 仅在换身体界面展示
        if (MyActivityGroup.currentActivityType != MyActivityGroup.IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY){
        	return;
        }
        View dialogView = showGuideDialog(activity, R.layout.newbie_guide_model_change_head_anim, NewBie_Guide_Dialog_Style.STYLE_NO_BG, true);
        if (dialogView == null) {
            return;
        }
        final GuideChangeModelView changeModelView = (GuideChangeModelView) dialogView.findViewById(R.id.guide_change_model_head_layout);
        final ImageView animView = (ImageView) dialogView.findViewById(R.id.guide_change_model_head_anim_view);

        // 先透明，下一帧再显示动画
        animView.setAlpha(0f);
        animView.setImageResource(R.drawable.product_animation_change_listp);
        animView.post(new Runnable() {

            @Override
            public void run() {
                animView.setAlpha(1f);
            }
        });
        // Assumes the resource set above is a frame animation; it is started only if it is not
        // already running.
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        if(MyActivityGroup.instance != null){
            // Example: animationCount 9 becomes 10 on this show, which reaches the limit and
            // persists the tip as shown, so showModelHeadTips stops at its second check.
            if (MyActivityGroup.instance.getCurrentHeadView().showNewbieModelChangeHead(changeModelView, animView)) {
                // 展示满10次后不再展示
                animationCount++;
                if (animationCount >= 10) {
                    markModelHeadTipsShown();
                }
            } else {
                dismissDialog();
                modelChangeHeadAnimShowing = false;
            }
        }else{
        	dismissDialog();
        	modelChangeHeadAnimShowing = false;
        }

    }

    /**
     * The flag ensures only the model-head animation dialog is closed here; without it, this call
     * would close whatever other guide currentDialog holds.
     */
    public static void dismissModelHeadTipsIfShowing() {
        if (modelChangeHeadAnimShowing) {
            dismissDialog();
        }
    }

    public static void markModelHeadTipsShown() {
        SharedPreferencesManager.getInstance().putBoolean("show_model_head_tips", true);
        modelHeadTipsShown = true;
    }

    /**
     * 展示点击相机的引导
     */
    public static void showClickCamTips(final Activity activity, final View anchorView) {
        // Only for users flagged is_old_user, and once. The showed_click_cam preference is written
        // only after the dialog was created, so a failed show retries next time.
        boolean isOldUser = SharedPreferencesManager.getInstance().getBoolean2("is_old_user");
        if (!isOldUser) {
            return;
        }
        if (SharedPreferencesManager.getInstance().getBoolean2("showed_click_cam")) {
            return;
        }
        final View guideView = showGuideDialog(activity, R.layout.newbie_guide_click_cam, NewBie_Guide_Dialog_Style.STYLE_BG, true);
        if (guideView == null) {
            return;
        }
        SharedPreferencesManager.getInstance().putBoolean("showed_click_cam", true);
        // 把圆圈背景对准anchorView
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                View background = guideView.findViewById(R.id.n_guide_click_cam_circle);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) background.getLayoutParams();
                // Centres the circle on the anchor. Example: anchor left 100 and width 80, circle
                // width 200 gives 100 - (200 - 80) / 2 = 40.
                layoutParams.leftMargin = anchorView.getLeft() - (background.getWidth() - anchorView.getWidth()) / 2;
                layoutParams.topMargin = anchorView.getTop() - (background.getHeight() - anchorView.getHeight()) / 2;
                background.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 展示新漫画提醒
     * 
     * @param activity
     * @param countDownView
     */
    public static void showNewComic(final Activity activity, final CountDownView countDownView) {
        // comicPageShowing is raised before the dialog exists so repeated calls return early, and
        // it is lowered again if the dialog cannot be shown. The package version is saved only
        // after a successful show.
        if (MyActivityGroup.instance == null) {
            return;
        }
        if (comicPageShowing) {
        	return;
        }
        comicPageShowing = true;
        MCEventManager.inst.EventLog(EventTypes.Comic_Daily_Page_Start);
        MyActivityGroup.instance.exitFullScreen();

        MyActivityGroup.instance.dailyTipHelper.onComicPageShow();

        final View newComicView = showGuideDialog(activity, R.layout.newbie_guide_new_comic, NewBie_Guide_Dialog_Style.STYLE_NO_BG, false);
        if (newComicView == null) {
            comicPageShowing = false;
            return;
        }

        saveComicPackageVersion();
        android.view.View gotoCamerView = newComicView.findViewById(R.id.guide_new_comic_image_close);
        // Closing dismisses the dialog, which fires the dismiss listener below; that runs
        // updateComicPackage and logs the stop event.
        gotoCamerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                MCEventManager.inst.EventLog(EventTypes.Comic_Daily_Page_Close);
            }
        });

        View readNewComic = newComicView.findViewById(R.id.guide_new_comic_btn);
        // The read button also dismisses through dismissDialog, so the dismiss listener's
        // updateComicPackage runs as well as checkComicUpdate, giving two class-update checks with
        // different last arguments.
        readNewComic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyActivityGroup.instance != null) {
                	MCEventManager.inst.EventLog(EventTypes.Comic_Btn_update);
                    MCEventManager.inst.EventLog(EventTypes.Comic_Daily_Page_Btn_Get);
                    MyActivityGroup.instance.dailyTipHelper.onComicGet();
                    dismissDialog();
                    comicPageShowing = false;
                    checkComicUpdate(activity, countDownView);
                }
            }
        });
        
      //dismiss与cancel的事件统计
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				Print.e("alertDialog", "setOnDismissListener", "done");
				updateComicPackage(activity);
		        MCEventManager.inst.EventLog(EventTypes.Comic_Daily_Page_Stop);
			}
		});
        // Back or cancel also leads to dismiss, so the dismiss listener runs after this one.
        currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MCEventManager.inst.EventLog(EventTypes.Comic_Daily_Page_Dismiss);
			}
		});
    }

    /**
     * Runs only when DataManager has a check bean with a server bean. It clears
     * should_comic_package_show and stores that bean's Version, widened to a long.
     */
    private static void saveComicPackageVersion() {
        ClassUpdateLocalEntity checkBean = DataManager.Inst(MyActivityGroup.instance).getCheckBean();
        if (checkBean != null && checkBean.serverBean != null) {
            SharedPreferencesManager.getInstance().putBoolean("should_comic_package_show", false);
            SharedPreferencesManager.getInstance().putLong("shown_package_version", (long) checkBean.serverBean.Version);
        }
    }

    /**
     * Marks the comic as needing an update, then asks DataManager for a class update. The callback
     * restarts both countdown views whether or not isSuccess is true, and does nothing if
     * NewChangeBodyFragment.instance is null.
     */
    private static void updateComicPackage(Activity activity) {
        SharedPreferencesManager.getInstance().putBoolean("comic_need_update", true);
        comicPageShowing = false;
        SharedPreferencesManager.getInstance().putBoolean("should_comic_package_show", false);
        DataManager.Inst(activity).checkClassUpdate(activity, false, false, true, new OnGetClassUpdateListener() {

            @Override
            public void OnSuccess(boolean isSuccess, int serverVersion) {
                try {
                    if (NewChangeBodyFragment.instance == null) { return; }
                    MyActivityGroup.instance.headerTimeLine.countDownView.startCountdown();
                    NewChangeBodyFragment.instance.iconListView.headerImage.countDownView.startCountdown();
                } catch (Exception e) {
                    // Exceptions from the view chain, such as a null header, are only printed, so
                    // the countdowns simply are not restarted.
                    e.printStackTrace();
                }
            }
        });
    }

    private static void checkComicUpdate(final Activity activity, final CountDownView countDownView) {
        DataManager.Inst(activity).checkClassUpdate(activity, false, false,false, new OnGetClassUpdateListener() {

            @Override
            public void OnSuccess(boolean isSuccess, int serverVersion) {
                // The countdown restarts on every callback; isSuccess is not checked.
                countDownView.startCountdown();
            }
        });
    }

	/**
	 * Returns the index of the first comic whose resID equals the id for the current age group and
	 * dressing value, or 0 if none matches or the list is empty. Example: AGE_YOUNG with
	 * dressingValue 0 looks for youngResIdDefault[0]. The list must be non-null.
	 */
	public static int findComicIndex(List<ComicBean> list) {
		String resId = "";
		switch (userAgeSelector) {
		case AGE_CHILD:
			resId = (DressingUtil.dressingValue == 0) ? childResIdDefault[0]
					: childResIdAlt[0];
			break;
		case AGE_YOUNG:
			resId = (DressingUtil.dressingValue == 0) ? youngResIdDefault[0]
					: youngResIdAlt[0];
			break;
		case AGE_MATURE:
			resId = (DressingUtil.dressingValue == 0) ? matureResIdDefault[0]
					: matureResIdAlt[0];
			break;
		case AGE_OLD:
			resId = (DressingUtil.dressingValue == 0) ? oldResIdDefault[0]
					: oldResIdAlt[0];
			break;
		case AGE_OLD2:
			resId = (DressingUtil.dressingValue == 0) ? oldUserResIdDefault[0]
					: oldUserResIdAlt[0];
			break;
		default:
			break;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).resID.equals(resId))
				return i;
		}
		return 0;
	}
}
