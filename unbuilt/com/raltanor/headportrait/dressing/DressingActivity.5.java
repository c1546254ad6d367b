package com.raltanor.headportrait.dressing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.customviews.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.ZoomControlView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.dressing.hairselector.HairSelectAdapter;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MoveView;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {
    public RenderBgView renderBgView;
    public ComicChangeBodyView bodyView;
    public LinearLayout bottomLayout;
    private RelativeLayout baseLayout;
    private ZoomControlView zoomControl;
    private boolean canZoomAnimate;
    private RelativeLayout popupLayout;
    private TextView cancelBackText;
    private TextView hintText;
    private TextView titleText;
    private ImageView titleIcon;

    private View bottomPanel;
    private ImageView faceSelectButton;
    private ImageView hairSelectButton;
    private ImageView beardSelectButton;
    private ImageView expressionSelectButton;
    private ImageView selectBeardIcon;
    private ImageView glassesSelectButton;
    private ImageView eyeMakeupTypeIcon;
    private ImageView accessoryTypeIcon;
    private ImageView eyebrowTabIcon;
    private ImageView earingTabIcon;
    private int bottomOffset;
    private int firstVisiblePosition;

    private RelativeLayout movablePanel;
    public View headView;
    private int panelWidth;
    private int panelHeight;
    private Bitmap headPortraitThumb;
    private MoveView moveView = null;
    private RelativeLayout categoryLayoutHair;
    private RelativeLayout categoryLayoutFace;
    private RelativeLayout categoryLayoutEyes;
    private RelativeLayout categoryLayoutGlasses;
    private RelativeLayout categoryLayoutEarring;
    private RelativeLayout categoryLayoutBeard;
    private RelativeLayout beardSelectLayout;
    private RelativeLayout beardTabLayout;
    private RelativeLayout categoryLayoutSkin;
    private RelativeLayout categoryLayoutAccessory;
    public FrameLayout bottomMenuLayout;
    public RoundedImageView avatarView;
    protected int currentTab;
    protected boolean modified;
    private boolean enabled;
    private Context context;
    RenderManager bodyRenderManager;
    private DressingBaseAdapter adapter;
    /**
     * INVISIBLE keeps both views' space in the layout, so nothing around them shifts when they
     * hide.
     */
    Runnable hideViewsTask = new Runnable() {
        public void run() {
            bottomPanel.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.INVISIBLE);
        }
    };
    boolean initialized = false;
    private boolean isClickEnabled = false;

    /**
     * 动画结束回调
     */
    private interface OnAnimEndListener {
        void onAnimEnd();
    }

    /**
     * 缩放回原始大小的动画
     */
    private void animateZoomToDefault() {
        if (bodyView != null && canZoomAnimate) {
            new AsyncTask<Void, Void, Void>() {
                private float startScale;
                private float targetScale;
                private float scaleStep;

                /**
                 * 设置变量
                 */
                @Override
                protected void onPreExecute() {
                    startScale = bodyView.getCurrentScale();
                    targetScale = 1f;
                    int denominator = 15; // number of steps
                    // Dividing by the step count gives equal increments. A start of 1 or above
                    // gives a zero or negative step, which the loop in animateScale never uses.
                    scaleStep = (targetScale - startScale) / (float) denominator;
                }

                /**
                 * 更新尺寸
                 */
                @Override
                protected void onProgressUpdate(Void... params) {
                    updateScale(params);
                }

                /**
                 * 执行缩放动画
                 */
                @Override
                protected Void doInBackground(Void... params) {
                    return animateScale(params);
                }

                /**
                 * 结束
                 */
                @Override
                protected void onPostExecute(Void param) {
                    onAnimationDone(param);
                }

                /**
                 * 更新尺寸
                 */
                protected void updateScale(Void... params) {
                    bodyView.scaleBy(scaleStep);
                }

                /**
                 * 缩放执行方法
                 */
                protected Void animateScale(Void... params) {
                    // Runs on a pool thread and only counts frames; each published frame applies
                    // one scaleStep on the UI thread. If the current scale is already 1 or more,
                    // the loop exits at once and nothing changes. Example: from 0.7 the step is
                    // 0.02, so 15 frames about 33 ms apart take roughly half a second.
                    int frameDelay = 33;
                    long drawAt = 0;
                    // Only a scale below 1 grows back; a zoomed-in view is left as it is.
                    while (startScale < targetScale) {
                        // get the system clock ticks
                        long now = System.currentTimeMillis();
                        // It is time to draw the frame
                        if (now > drawAt) {
                            // publish the updated scale to UI thread
                            publishProgress();

                            startScale += scaleStep;

                            // setup the next frame draw time
                            drawAt = now + frameDelay;
                            try {
                                // pause
                                Thread.sleep(frameDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                /**
                 * 结束
                 */
                protected void onAnimationDone(Void v) {

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * 放大动画
     */
    private void animateZoomIn() {
        new AsyncTask<Void, Void, Void>() {

            private float startScale;
            private float targetScale;
            private float scaleStep;

            @Override
            protected void onPreExecute() {
                // The start is fixed at 1.0 rather than read from bodyView, so it only tracks how
                // many steps have gone out. 1.0 to 1.5 in 10 steps gives 0.05 per frame, about 0.5
                // s at 50 ms per frame.
                startScale = 1.0f;
                targetScale = 1.5f;
                int denominator = 10; // number of steps
                scaleStep = (targetScale - startScale) / (float) denominator;
            }

            @Override
            protected void onProgressUpdate(Void... params) {
                updateScale(params);
            }

            @Override
            protected Void doInBackground(Void... params) {
                return animateScale(params);
            }

            @Override
            protected void onPostExecute(Void param) {
                onAnimationDone(param);
            }

            // Runs on the UI thread through publishProgress. A failure here is logged so the
            // remaining frames still run.
            protected void updateScale(Void... params) {
                try {
                    bodyView.scaleBy(scaleStep);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected Void animateScale(Void... params) {
                int frameDelay = 50;
                // drawAt starts at 0, so the first frame is published at once. The sleep then
                // makes every later check pass, and an interrupt only skips the pause.
                long drawAt = 0;
                // The 0.01 tolerance ends the loop after the tenth step even if the summed float
                // steps land just under 1.5.
                while (targetScale - startScale > 0.01) {
                    // get the system clock ticks
                    long now = System.currentTimeMillis();

                    // It is time to draw the frame
                    if (now > drawAt) {
                        // publish the updated scale to UI thread
                        publishProgress();

                        startScale += scaleStep;

                        // setup the next frame draw time
                        drawAt = now + frameDelay;
                        try {
                            // pause
                            Thread.sleep(frameDelay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null;
            }

            protected void onAnimationDone(Void v) {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * 布局滑动Panel
     */
    private void layoutMovablePanel() {
        if (movablePanel != null) {
            // Posted so headView has been laid out and getBottom() returns its real position.
            movablePanel.post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesManager.getInstance().getValue("screen_width");
                    int top = headView.getBottom() + Util.dip2px(context, 6.0f);
                    int left = Util.dip2px(context, 6.0f);
                    // Places the panel 6 dp in from the left and 6 dp below the head. It is 69 dp
                    // taller than panelHeight.
                    movablePanel.layout(left, top, left + panelWidth, top + panelHeight + Util.dip2px(context, 69f));
                    // lastIndex and selectedIndex are static and are read back as left and top
                    // margins in showMovablePanel. Only the first layout seeds them, so a position
                    // kept from earlier survives later layouts and new instances.
                    if (lastIndex == -1 && selectedIndex == -1) {
                        lastIndex = left;
                        selectedIndex = top;
                    }
                    showMovablePanel();
                }
            });
        }
    }

    /**
     * 给近景加载缩略图
     */
    private void loadHeadThumb(String imgPath) {
        if (imgPath != null) {
            try {
                // Built-in star faces are asset paths and are opened from assets; any other path
                // is decoded as a file.
                if (imgPath.startsWith(HeadManager.getInstance().STAR_FACE_BUILDIN_PATH())) {
                    avatarView.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(imgPath)));
                } else {
                    avatarView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                    BitmapFactory.decodeFile(imgPath);
                }
            } catch (Exception e) {
                // A failed decode clears the thumbnail. A null path leaves whatever image was
                // already there.
                avatarView.setImageBitmap(null);
                e.printStackTrace();
            }
        }
    }

    /**
     * 重设Tab样式
     */
    private void resetTabStyles() {
        categoryLayoutFace.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutEyes.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutGlasses.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutEarring.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutBeard.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutHair.setBackgroundResource(R.drawable.change_body_tag_new_3);
        beardTabLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);

        beardSelectLayout.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutSkin.setBackgroundResource(R.drawable.change_body_tag_new_3);
        categoryLayoutAccessory.setBackgroundResource(R.drawable.change_body_tag_new_3);

        faceSelectButton.setImageResource(R.drawable.btn_dressing_face);
        hairSelectButton.setImageResource(R.drawable.btn_dressing_hair);
        selectBeardIcon.setImageResource(R.drawable.btn_dressing_skin);
        glassesSelectButton.setImageResource(R.drawable.btn_dressing_glasses);
        eyeMakeupTypeIcon.setImageResource(R.drawable.btn_dressing_pupil);
        eyebrowTabIcon.setImageResource(R.drawable.btn_dressing_eyebrow);
        earingTabIcon.setImageResource(R.drawable.btn_dressing_earing);
        beardSelectButton.setImageResource(R.drawable.btn_dressing_beard);
        accessoryTypeIcon.setImageResource(R.drawable.btn_dressing_hairaccessory);
        expressionSelectButton.setImageResource(R.drawable.btn_dressing_expression);

    }


    public static DressingActivity instance;

    /**
     * 展示编辑头像的dialog
     */
    public void showDressingTipsDialog(final Activity activity) {
        MaterialDialogUtils.showDialog(activity, activity.getResources().getString(R.string.dressing_tips), activity.getResources().getString(R.string.dressing_dialog_left), activity.getResources().getString(R.string.dressing_dialog_right), new MaterialDialogClickListener() {
            @Override
            public void CancelClick(DialogInterface dialog, int i) {
                MCEventManager.inst.EventLog(EventTypes.FaceEdit_Dialog_Cancel);
                // Heads are restored before headSaved is set. clearAndFinish then refreshes the
                // data once more and resets the flag.
                restoreHeadInfos();
                headSaved = true;
                // The data refresh runs on the render thread, and only then is finishing posted
                // back to the UI thread.
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        DressingDataManager.refresh();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishWithRender();

                            }
                        });
                    }
                });
            }

            @Override
            public void ConfirmClick(DialogInterface dialog, int i) {
                MCEventManager.inst.EventLog(EventTypes.FaceEdit_Dialog_Back);
                logConfirmAndFinish();
            }
        });
    }

    public HairColorMaterialBean hairColor;
    private int dressingMode;
    private RecyclerView hairColorRecycler;
    private FrameLayout hairColorContainer;
    private ImageView changeHairColorsButton;
    HeadInfoBean headInfo;

    private HairSelectAdapter hairSelectAdapter;

    /**
     * 头发刷更改Panel打开更新头发颜色
     */
    public void updateHairColorPanel(boolean show) {
        // The colour panel appears only in mode 1 while dressing data is active; any other case
        // hides it.
        if (show && dressingMode == 1 && DressingDataManager.isActive()) {
            hairColorContainer.setVisibility(View.VISIBLE);
            refreshHairColor(true, true);
        } else {
            hairColorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新头发颜色
     */
    private void refreshHairColor(boolean animate, boolean enter) {
        // Nothing is refreshed until the activity is enabled.
        if (!enabled) {
            return;
        }

        HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
        // With no selected head, colour ID 0 is used.
        if (headInfoBean == null) {
            HairColorManager.getInstance().setColorID(0);
        } else {
            HairColorManager.getInstance().setColorID(headInfoBean.hairColorID);
        }
        String mColorPath = HairColorManager.getInstance().getColorPath();

        // setBackground exists only from API 16; older devices use setBackgroundDrawable. The icon
        // is drawn at 40 dp.
        if (Build.VERSION.SDK_INT < 16) {
            changeHairColorsButton.setBackgroundDrawable(new BitmapDrawable(getResources(), createHairColorIcon(mColorPath, Util.dip2px(this, 40.0f), 0)));
        } else {
            changeHairColorsButton.setBackground(new BitmapDrawable(getResources(), createHairColorIcon(mColorPath, Util.dip2px(this, 40.0f), 0)));
        }

        changeHairColorsButton.setVisibility(View.VISIBLE);
        hairSelectAdapter.setColors(HairColorManager.getInstance().getColors(), HairColorManager.getInstance().getSelected());
    }

    /**
     * 头发选择列表的动画
     */
    private void animateHairList(boolean on) {
        // initialized blocks a second open or close for 400 ms, the longest of these animations,
        // so animations cannot overlap.
        if (initialized) {
            return;
        } else {
            initialized = true;
        }
        final int hairColorButtonWidth = (int) getResources().getDimensionPixelOffset(R.dimen.dressing_hair_icon_height);
        hairColorRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = false;

            }
        }, 400);

        //缩放动画
        if (on) {
            int width = hairColorRecycler.getWidth();
            int height = hairColorRecycler.getHeight();
            // 创建一个设置扇形打开效果的动画
            if (Build.VERSION.SDK_INT < 21) {
                // The pivot is half the hair icon size in both axes, the centre of a square icon
                // in the list's top-left corner.
                float pivotX = hairColorButtonWidth / 2;
                float pivotY = hairColorButtonWidth / 2;
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, pivotX, pivotY);
                scaleAnimation.setInterpolator(new DecelerateInterpolator());
                scaleAnimation.setDuration(400);
                // Made visible before starting, or the opening animation would not be seen.
                hairColorRecycler.setVisibility(View.VISIBLE);
                hairColorRecycler.startAnimation(scaleAnimation);

            } else {
                // The diagonal is the farthest distance from the corner, so this radius uncovers
                // the whole list.
                float finalRadius = (float) Math.hypot(width, height);
                int cx = hairColorButtonWidth / 2;
                int cy = hairColorButtonWidth / 2;
                Animator animation = ViewAnimationUtils.createCircularReveal(hairColorRecycler, cx, cy,
                        0, finalRadius);
                animation.setDuration(400);
                hairColorRecycler.setVisibility(View.VISIBLE);
                animation.start();
            }
        } else {
            int width = hairColorRecycler.getWidth();
            int height = hairColorRecycler.getHeight();
            // 创建一个设置扇形收起效果的动画
            if (Build.VERSION.SDK_INT < 21) {
                float pivotX = hairColorButtonWidth / 2;
                float pivotY = hairColorButtonWidth / 2;
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, pivotX, pivotY);
                scaleAnimation.setInterpolator(new AccelerateInterpolator());
                scaleAnimation.setDuration(300);
                hairColorRecycler.startAnimation(scaleAnimation);
                // The list is set GONE only when the closing animation ends, so the collapse stays
                // visible.
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hairColorRecycler.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            } else {
                float finalRadius = (float) Math.hypot(width, height);
                int cx = hairColorButtonWidth / 2;
                int cy = hairColorButtonWidth / 2;
                Animator animation = ViewAnimationUtils.createCircularReveal(hairColorRecycler, cx, cy,
                        finalRadius, 0);
                animation.setDuration(400);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hairColorRecycler.setVisibility(View.GONE);
                    }
                });
                animation.start();
            }
        }

    }

    private void logConfirmAndFinish() {
        try {
            String[] heads = DressingDataManager.getDressingIds();
            HeadInfoBean headInfoBean = null;
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // One entry of headUID and resource JSON is logged per dressed head. headInfo ends as
            // the last head's info, or null when there are none.
            for (String head : heads) {
                String uid = renderManager.getHeadUIDByHeadStr(head);
                headInfoBean = HeadManager.getInstance().getHeadInfoByID(uid);
                String resource = HeadManagerUtil.getResourceJson(headInfoBean);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("headUID", uid);
                map.put("resource", JSON.parse(resource));
                list.add(map);
            }
            headInfo = headInfoBean;
            String jsonString = JSONArray.toJSONString(list);
            MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Confirm, activityType.name(), jsonString.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if building the log failed, so confirming always finishes.
        finishWithRender();
    }

    private RenderManager renderManager;

    /**
     * 展示头发 选项的Panel
     */
    private void showHairEdit(final HeadInfoBean headInfoBean, boolean force) {
        if (headInfoBean == null || bodyView == null) {
            return;
        }
        // A head with no attachments has nothing to edit, so no part is selected and the panel is
        // left as it is.
        if (headInfoBean.attachmentMap == null || headInfoBean.attachmentMap.isEmpty()) {
            return;
        }
        // If the panel is up and force == false, hide it instead.
        setCurrentType(1);
        setupClassTitle(headInfoBean);
        bodyView.selectPart("hair");
        updateBottomPanel(force);
    }

    /**
     * 展示近景修改头型Panel
     */
    private void showCheekEdit(HeadInfoBean headInfoBean, boolean force) {
        if (headInfoBean == null || bodyView == null) {
            return;
        }
        if (headInfoBean.attachmentMap == null || headInfoBean.attachmentMap.isEmpty()) {
            return;
        }

        setCurrentType(2);
        setupClassTitle(headInfoBean);
        bodyView.selectPart("cheek");
        updateBottomPanel(force);
    }

    /**
     * 底部Gallery 是否显示
     */
    private boolean isGalleryShown() {
        // Re-reads the field from the layout on every call. The cast expects RelativeLayout
        // params.
        bottomLayout = (LinearLayout) findViewById(R.id.dressing_gallery_layout);
        if (bottomLayout == null) {
            return false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The gallery counts as shown only when its bottom margin equals firstVisiblePosition, the
        // value restoreLayoutMargins writes.
        if (params.bottomMargin == firstVisiblePosition) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 更新底部的Panel Gallery 和Scroll
     */
    private void updateBottomPanel(boolean force) {
        // Works as a toggle. If the gallery is already open and force is false, it closes and the
        // selection is cleared in the view, the tabs and DressingDataManager.
        if (isGalleryShown() && !force) {
            hideBottomPanel();
            resetTabStyles();
            bodyView.clearSelection();
            DressingDataManager.setSelectedId((String) null);
        } else {
            // If the gallery is closed it is opened; if it is already open, only the hair colour
            // panel is refreshed for the current mode.
            if (!isGalleryShown()) {
                restoreLayoutMargins();
            } else if (dressingMode == 1) {
                updateHairColorPanel(true);
            } else {
                updateHairColorPanel(false);
                hairColorRecycler.setVisibility(View.GONE);
            }
            DressingDataManager.setSelectedId(bodyView.getSelectHead());
        }
        // The popup is hidden whichever branch ran.
        popupLayout.setVisibility(View.INVISIBLE);
    }

    private boolean headChanged;
    private boolean hairColorPending;

    private boolean headSaved;

    /**
     * 清除或者退出
     */
    private void clearAndFinish(final boolean finishing) {
        // headSaved is used up here. Leaving without it still clears the render data, and leaving
        // it false without finishing does nothing.
        if (headSaved) {
            headSaved = false;
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    DressingDataManager.refresh();
                    if (renderManager != null) {
                        renderManager.clearAll();
                    }
                    if (finishing) {
                        returnToCaller();
                    }
                }
            });
        } else if (finishing) {
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    if (renderManager != null) {
                        renderManager.clearAll();
                    }
                    returnToCaller();
                }
            });
        }
    }

    /**
     * 返回调用那
     */
    private void returnToCaller() {
        // Copy files are deleted on the calling thread, which is the render thread when called
        // from clearAndFinish. The activity work is posted to the UI thread.
        deleteCopyFiles();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_CANCELED);
                // Calls BaseActivity.finish directly, skipping any finish override in this class.
                DressingActivity.super.finish();
                animateZoomToDefault();
                overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
                if (DressingDataManager.dressingType == DressingDataManager.DressingType.CAMERA_IN_COMIC) {
                    // These flags are set before the intent is sent so MyActivityGroup sees it is
                    // coming back from dressing and reloads.
                    MyActivityGroup.fromDressing = true;
                    MyActivityGroup.needReload = true;
                    Intent intent = new Intent(context, MyActivityGroup.class);
                    // REORDER_TO_FRONT brings an existing instance forward instead of stacking a
                    // new one. Other dressing types simply return to whatever is beneath.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } else if (DressingDataManager.dressingType == DressingDataManager.DressingType.CAMERA_IN_EMOTICON) {
                    Intent intent = new Intent(context, EmoticonScrollingActivity.class);
                    // Activity返回到调用那
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Print.i("DressingActivity", "", "Dressing....onPause..............");
    }

    @Override
    public void onStop() {
        super.onStop();
        Print.i("DressingActivity", "", "Dressing....onStop..............");
        // Dressing data is cleared whenever the activity stops, not only when it is destroyed.
        clearDressingData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Print.i("DressingActivity", "", "Dressing....onStart..............");
    }

    @Override
    public void onResume() {
        super.onResume();
        // No redraw happens until clicks have been enabled.
        if (isClickEnabled) {
            redraw();
        }
        Print.i("DressingActivity", "", "Dressing....onResume..............");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            adapter = null;
            // The thumbnail is recycled at most once; the reference is then cleared so it is not
            // touched again.
            if (null != headPortraitThumb && !headPortraitThumb.isRecycled()) {
                headPortraitThumb.recycle();
                headPortraitThumb = null;
                Print.i("DressingActivity", "", "headPortraitThumb......recycle...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Print.i("DressingActivity", "", "Dressing....onDestroy..............");
        MCEventManager.inst.ActivityDestroy(this.getClass(), activityType.name());
    }

    public static DressingActivityType activityType = DressingActivityType.COMIC;

    public static int lastIndex = -1;
    public static int selectedIndex = -1;
    /**
     * Slides the view from mTranslate pixels below its place back to its layout position. listener
     * is called without a null check, so it must not be null.
     */
    private static void slideInView(View view, int mTranslate, long duration, final OnAnimEndListener listener) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation mAlphaAnimation = new TranslateAnimation(0, 0, mTranslate, 0);

        set.addAnimation(mAlphaAnimation);
        mAlphaAnimation.setDuration(duration);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(set);
    }


    public void showMovablePanel() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) movablePanel.getLayoutParams();
        params.leftMargin = lastIndex;
        params.topMargin = selectedIndex;
        // Both still at -1 means no position has been recorded yet. The panel stays hidden until
        // the slide-in ends and the listener shows it.
        if (params.leftMargin == -1 && params.topMargin == -1) {
            movablePanel.setVisibility(View.INVISIBLE);
        } else {
            movablePanel.setVisibility(View.VISIBLE);
            movablePanel.setLayoutParams(params);
            movablePanel.startAnimation(AnimationManager.getInstance().showAnimation);
        }
        slideInView(bottomLayout, bottomOffset, AnimationManager.getInstance().showAnimation.getDuration(), new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                movablePanel.setVisibility(View.VISIBLE);
                // After the bottom list has slid in, the panel is kept between the head's bottom
                // and the list's top.
                moveView.layoutWithinBounds(movablePanel, getHeadBottom(), getListTop());
                MoveView.clampTopMargin(movablePanel, getHeadBottom(), getListTop());
            }
        });
    }

    /***
     * 動畫執行位置設置
     **/
    public void restoreLayoutMargins() {
        // This local name hides the bottomLayout field, so the field is reached through
        // this.bottomLayout below.
        RelativeLayout.LayoutParams bottomLayout = null;
        bottomLayout = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
        // The bottom panel sits 5 dip above bottomOffset; the zoom control sits exactly at it.
        bottomLayout.bottomMargin = bottomOffset + getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
        bottomPanel.setLayoutParams(bottomLayout);

        RelativeLayout.LayoutParams zoomLayout = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
        zoomLayout.bottomMargin = bottomOffset;
        zoomControl.setLayoutParams(zoomLayout);

        bottomLayout = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        // Writing firstVisiblePosition here is what makes isGalleryShown report the gallery as
        // open.
        bottomLayout.bottomMargin = firstVisiblePosition;
        this.bottomLayout.setLayoutParams(bottomLayout);

        if (dressingMode == 1) {
            updateHairColorPanel(true);
        } else {
            updateHairColorPanel(false);
            hairColorRecycler.setVisibility(View.GONE);
        }

    }
}
