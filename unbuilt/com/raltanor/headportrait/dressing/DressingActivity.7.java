package com.raltanor.headportrait.dressing;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.customviews.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.ZoomControlView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleBean;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleView;
import com.raltanor.headportrait.ecommerce.im.request.bean.MakeUpChangeExtend;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MoveView;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.newdressings.operators.MakeUpManageForDressing;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {

    public View headView;
    public LinearLayout bottomLayout;
    public ComicChangeBodyView bodyView;
    public FrameLayout bottomMenuLayout;
    public RoundedImageView avatarView;
    public RenderBgView renderBgView;
    public static DressingActivityType activityType = DressingActivityType.COMIC;
    public static int selectedIndex = -1;
    public static int lastIndex = -1;
    public HairColorMaterialBean hairColor;

    private Context context;
    private RenderManager renderManager;
    RenderManager previewRenderManager;
    private ImageView backIcon;
    private ImageView rightSlider;
    private RelativeLayout popupLayout;
    private TextView titleText;
    private TextView hintText;
    private ZoomControlView zoomControl;
    private View bottomPanel;
    private ImageView previewView;
    private DressingClassTitleView classTitleView;

    public static DressingActivity instance;

    protected int currentTab;
    private int bottomOffset;
    private int dressingMode;
    private MoveView moveView = null;
    private boolean enabled;
    private boolean busy = false;
    private boolean headSaved;
    private boolean isClickEnabled = false;
    private boolean canZoomAnimate;
    private boolean headChanged;
    private boolean hairColorPending;
    protected boolean editing;
    private String lastHeadStr;

    @Override
    public void onSurfaceReady(ComicChangeBodyView view, SurfaceTexture surface, int width, int height) {
        // While busy, the surface is not bound to the render thread at all.
        if (busy) {
            return;
        }
        String surfaceId = getSurfaceId();
        // The head is set up on the render thread, but views are only touched through
        // runOnUiThread.
        RenderThread.CreateInstance().initRender(surfaceId, surface, width, height, new OnRTListener() {
            @Override
            public void onRenderThread() {
                setSkinEnabled(DressingDataManager.isActive());
                setHeadResource(DressingDataManager.getCurrentRes(),
                        DressingDataManager.getDressingName(),
                        DressingDataManager.isReady(),
                        bodyView,
                        DressingDataManager.isActive());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String current = DressingDataManager.getCurrentName();
                        String[] dressingIds = DressingDataManager.getDressingIds();
                        // When no head is current, the most recently created head becomes current.
                        // Ids with no HeadInfoBean are skipped, and null entries are ignored.
                        if (current == null && dressingIds != null) {
                            long max = Long.MIN_VALUE;
                            for (String uid : dressingIds) {
                                if (uid != null) {
                                    String str = renderManager.getHeadUIDByHeadStr(uid);
                                    HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                                    if (headInfo == null) {
                                        continue;
                                    }
                                    if (headInfo.createTime > max) {
                                        max = headInfo.createTime;
                                        current = uid;
                                    }
                                }
                            }
                        }
                        // If none of the ids resolved to a head, the first id is used, provided
                        // the array is non-empty.
                        if (current == null && dressingIds != null && dressingIds.length > 0) {
                            current = dressingIds[0];
                        }


                        // isClickEnabled is only set once the class titles have loaded, so a later
                        // surface callback does not run the head setup, margins or listener wiring
                        // again.
                        if (isClickEnabled) {
                            return;
                        }
                        canZoomAnimate = true;
                        if (current != null) {
                            String str = renderManager.getHeadUIDByHeadStr(current);
                            if (str != null) {
                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                                loadHeadThumb(headInfo.getSaveheadPhotoPath());
                                resetTabStyles();
                                bodyView.setSelectHead(current);
                                if (DressingDataManager.dressingType != DressingDataManager.DressingType.CAMERA_IN_COMIC
                                        && DressingDataManager.dressingType != DressingDataManager.DressingType.CAMERA_IN_EMOTICON) {
                                    animateZoomIn();
                                }
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                                // The margin is shifted relative to its current value, so every
                                // pass through this branch moves bottomLayout down by another
                                // bottomOffset.
                                params.bottomMargin -= bottomOffset;
                                bottomLayout.setLayoutParams(params);
                                bottomLayout.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
                                params4.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_5_dip);
                                bottomPanel.setLayoutParams(params4);
                                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
                                params3.bottomMargin = 0;
                                zoomControl.setLayoutParams(params3);
                                showHairEdit(headInfo, true);
                                // The listener is attached before the loading dialog is shown.
                                // onTitlesLoaded hides that dialog again and enables clicks.
                                classTitleView.setClassTitleViewListener(new ClassTitleView.ClassTitleViewListener() {
                                    @Override
                                    public void onTitleSelected(int position, ClassTitleBean mode) {
                                        // Choosing a class that carries a tip marks that tip for
                                        // its classId.
                                        if (mode.hasTip) {
                                            setTipMarked(mode.classId, true);
                                        }
                                        // The category event is logged only in dressingMode 1.
                                        if (dressingMode == 1) {
                                            FBEvent.logFBEvent(FBEventTypes.FaceEdit_HairStyle_Category, String.valueOf(mode.classId));
                                        }
                                        String current = DressingDataManager.getCurrentName();
                                        if (current != null) {
                                            String str = renderManager.getHeadUIDByHeadStr(current);
                                            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                                            if (headInfo != null) {
                                                loadResourcesForPart(headInfo, mode.classId, true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTitlesLoaded() {
                                        UIUtil.GetInstance().hideLoading();
                                        String current = DressingDataManager.getCurrentName();
                                        if (current != null) {
                                            String str = renderManager.getHeadUIDByHeadStr(current);
                                            HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                                            lastHeadStr = current;
                                            setupClassTitle(headInfo);
                                        } else {
                                            String str = getSelectedHeadUID();
                                            if (str != null) {
                                                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                                                if (headInfo != null) {
                                                    lastHeadStr = current;
                                                    loadHeadThumb(headInfo.getSaveheadPhotoPath());
                                                    setupClassTitle(headInfo);
                                                }
                                            }
                                        }
                                        isClickEnabled = true;
                                    }
                                });
                                UIUtil.GetInstance().showLoadingWithText(DressingActivity.this,
                                        context.getResources().getString(R.string.dressing_loading), null);
                            }
                        }
                    }
                });
            }
        });
        // A render scale of 0 means the view has no transform to apply yet, so the render thread
        // keeps its default matrix.
        if (bodyView.getRenderScale() != 0.0f) {
            RenderThread.CreateInstance().setGlobalMatrixScale(surfaceId, bodyView.getRenderScale(), bodyView.getRenderScale());
            RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceId, bodyView.getRenderDx(), bodyView.getRenderDy());
        }
    }

    @Override
    public void onViewReady() {
        redraw();
    }

    @Override
    public String[] getDressingIds() {
        return DressingDataManager.getDressingIds();
    }


    @Override
    public void onItemChanged(final String tag, final String str) {
        try {
            // The part keys must match the strings passed to showPart in onHeadClicked, including
            // the spelling "eyebows". Any exception from a listener is caught and printed, so a
            // failing part load never reaches the caller.
            if (str.equals("hair")) {
                hairClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("accessories")) {
                accessoriesClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("earring")) {
                earringClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("beard")) {
                beardClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("eyebows")) {
                eyebrowsClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("cheek")) {
                cheekClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("glasses")) {
                glassesClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("expression")) {
                expressionClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("eyes")) {
                eyesClickListener.onItemClick(null, null, 0, 0L);
            } else if (str.equals("face")) {
                accessoriesClickListener.onItemClick(null, null, 0, 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeadTouched(final String key, float x, float y, MotionEvent e) {
        // A key that maps to no head UID removes the highlight and does nothing else.
        String str = renderManager.getHeadUIDByHeadStr(key);
        if (str == null) {
            bodyView.highlightHead(null);
            return;
        }

        // While a head is current, touches do not close the gallery.
        String current = DressingDataManager.getCurrentName();
        if (current != null) {
            return;
        }
        if (isGalleryShown()) {
            hideBottomPanel();
            resetTabStyles();
            bodyView.clearSelection();
        }
    }

    @Override
    public void onHeadClicked(final String key, boolean inBg, MotionEvent e) {
        if (renderManager == null) {
            return;
        }
        MCEventManager.inst.EventLog(EventTypes.FaceEdit_Click_Head); //点击头像统计

        if (key != null) {
            if (!inBg) {
                String str = renderManager.getHeadUIDByHeadStr(key);
                if (str == null) {
                    return;
                }
                HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                if (headInfo == null) {
                    return;
                }
                if (isGalleryShown()) {
                    // Clicking the current head while the gallery is open closes the gallery and
                    // clears the selection. The popup is moved to the touch point only if it was
                    // already showing.
                    String current = DressingDataManager.getCurrentName();
                    if (current != null && current.equals(key)) {
                        hideBottomPanel();
                        resetTabStyles();
                        bodyView.clearSelection();
                        DressingDataManager.setSelectedId(null);
                        if (popupLayout.getVisibility() == View.VISIBLE) {
                            showMenuAt(headInfo, e.getX(), e.getY());
                        }
                        return;
                    }
                    hideBottomPanel();
                    resetTabStyles();
                    bodyView.clearSelection();
                    DressingDataManager.setSelectedId(null);
                }
                String current = DressingDataManager.getCurrentName();
                if (current != null && current.equals(key)) {
                    showMenuAt(headInfo, e.getX(), e.getY());
                } else {
                    // Switching to a different head drops any chosen or pending hair color, so it
                    // is not applied to the new head.
                    hairColor = null;
                    hairColorPending = false;
                    loadHeadThumb(headInfo.getSaveheadPhotoPath());
                    showMenuAt(headInfo, e.getX(), e.getY());
                }
            }
        } else {
            // A tap that hits no head first closes the gallery, then closes the popup, and only
            // then reselects lastHeadStr and reopens its part.
            if (!inBg) {
                if (isGalleryShown()) {
                    hideBottomPanel();
                    resetTabStyles();
                    bodyView.clearSelection();
                } else {
                    if (popupLayout.getVisibility() == View.VISIBLE) {
                        DressingDataManager.setSelectedId(null);
                        popupLayout.setVisibility(View.INVISIBLE);
                    } else {
                        String str;
                        if (lastHeadStr != null) {
                            if (bodyView != null) {
                                bodyView.setSelectHead(lastHeadStr);
                                str = renderManager.getHeadUIDByHeadStr(lastHeadStr);
                                if (str != null && HeadManager.getInstance().getHeadInfoByID(str) != null) {
                                    int partId = getSelectedPartId();
                                    setCurrentType(partId);
                                    String key1 = "hair";
                                    // This maps a part id to its view key. The ids match those the
                                    // click listeners pass to loadMaterials, and -3 selects
                                    // "skin". Any other id, including hair's 1, falls back to
                                    // "hair".
                                    switch (partId) {
                                        case 18:
                                            key1 = "eyes";
                                            break;

                                        case 17:
                                            key1 = "expression";
                                            break;

                                        case 16:
                                            key1 = "earring";
                                            break;

                                        case 15:
                                            key1 = "accessories";
                                            break;

                                        case 12:
                                            key1 = "glasses";
                                            break;

                                        case 10:
                                            key1 = "beard";
                                            break;

                                        case 2:
                                            key1 = "face";
                                            break;

                                        case 11:
                                            key1 = "eyebows";
                                            break;
                                        case -3:
                                            key1 = "skin";
                                            break;
                                    }

                                    bodyView.showPart(key1);
                                    restoreLayoutMargins();
                                }
                                return;
                            }
                        }

                        str = getSelectedHeadUID();
                        if (str != null) {
                            HeadInfoBean headInfo;
                            if (Util.headLookupFlag) {
                                headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                            } else {
                                headInfo = HeadManager.getInstance().getHeadInfoByID(str);
                            }
                            if (headInfo != null) {
                                lastHeadStr = key;
                                loadHeadThumb(headInfo.getSaveheadPhotoPath());
                                setupClassTitle(headInfo);
                                showCheekEdit(headInfo, true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHeadSaved(String key) {
        // A key with no matching head UID is treated as no key, so nothing is saved and headSaved
        // stays unchanged.
        String str = renderManager.getHeadUIDByHeadStr(key);
        if (str == null) {
            key = null;
        }
        if (key != null) {
            saveHeadTransforms(key);
            headSaved = true;
            DressingDataManager.setVisible(true);
            HeadManager.getInstance().saveHeadIcon(str, null);
        }
    }

    @Override
    public void onSkinChanged(String key) {
    }

    @Override
    public void onRenderPaused() {
        // The render is refreshed on pause and resume only after a head has been saved or selected
        // by the render.
        if (headSaved) {
            DressingDataManager.refreshRender(renderManager, enabled);
        }
    }

    @Override
    public void onRenderResumed() {
        if (headSaved) {
            DressingDataManager.refreshRender(renderManager, enabled);
        }
    }

    @Override
    public boolean canDragHead() {
        return true;
    }

    @Override
    public void onHeadSelected(String headStr, boolean byRender) {
        if (renderManager != null) {
            String uid = renderManager.getHeadUIDByHeadStr(headStr);
            if (uid == null) {
                headStr = null;
            }
            // The transforms are saved only when the render itself made the selection, not for
            // UI-driven selections.
            if (headStr != null && byRender) {
                saveHeadTransforms(headStr);
                headSaved = true;
                DressingDataManager.refreshRender(renderManager, enabled);
                DressingDataManager.setVisible(true);
                HeadManager.getInstance().saveHeadIcon(uid, null);
            }
        }
    }

    @Override
    public void onBackgroundTapped() {
        // A background tap only acts while the popup is showing. It hides the popup and clears the
        // selected id.
        if (popupLayout.getVisibility() == View.VISIBLE) {
            popupLayout.setVisibility(View.INVISIBLE);
            DressingDataManager.setSelectedId(null);
        }
    }

    @Override
    public void onZoomChanged(float scale) {
        // The label is the scale as a rounded percent, so 1.234 shows "123%".
        String str = String.format("%d%%", Math.round(scale * 100f));
        hintText.setText(str);
        // The zoom offset is linear in scale: t is 0 at scale 1.0 and 1 at scale 2.2. For example,
        // scale 1.6 gives t = 0.5, so the back icon moves right by half of currentTab and the
        // right slider moves out by the same amount.
        float t = ((scale - 1.0f) / 1.2f);
        int left = (int) (currentTab * t);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        lp1.leftMargin = left;
        backIcon.setLayoutParams(lp1);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rightSlider.getLayoutParams();
        lp2.rightMargin = -left;
        rightSlider.setLayoutParams(lp2);

        bottomPanel.setVisibility(View.VISIBLE);
        zoomControl.setVisibility(View.VISIBLE);
        // Removing the pending hide first means each zoom event restarts the 3 second countdown,
        // so the controls stay visible while the user keeps zooming.
        bottomPanel.removeCallbacks(hideViewsTask);
        bottomPanel.postDelayed(hideViewsTask, 3000L);
    }

    // 以颜色值画一个圆形色块
    public Bitmap createColorCircle(String color, int size, int backgroundColor) {
        Bitmap bitmap;
        if (color != null && color.length() > 0) {
            int padding = com.raltanor.utils.Util.dip2px(context, 1.0F);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.parseColor("#" + color));
            // Both the centre and the radius use integer division. With size 41 and a 2px padding,
            // the centre is 20.0 and the radius is 19.
            float center = size / 2;
            canvas.drawCircle(center, center, (size - padding) / 2, paint);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    // 发色图标：色块上叠加发色图标
    public Bitmap createHairColorIcon(String color, int size, int backgroundColor) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.makeup_haircolor_icon);
        int width = icon.getWidth();
        icon.getHeight();
        Bitmap bitmap;
        if (color != null && color.length() > 0) {
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(Color.parseColor("#" + color));
            float center = width / 2;
            width -= 40;
            canvas.drawCircle(center, center, width / 2, paint);
            canvas.drawBitmap(icon, 0.0F, 0.0F, paint);
        } else {
            bitmap = null;
        }
        // The decoded icon is recycled on both paths, including when null is returned.
        icon.recycle();
        return bitmap;
    }

    /**
     * This hides the zoom controls again and is posted 3 seconds after the last zoom change.
     */
    Runnable hideViewsTask = new Runnable() {
        @Override
        public void run() {
            bottomPanel.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Each part listener ignores a negative index and loads materials with its part id (glasses
     * 12, eyes 18, earring 16, accessories 15, eyebrows 11, cheek 2, beard 10, hair 1, expression
     * 17). Only eyes and cheek pass true as the last argument.
     */
    private DressingActivity.DressingOnItemClickListener glassesClickListener = new DressingOnItemClickListener("glasses", "comic_beauty_glasses_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 12, false);
        }
    };
    private DressingActivity.DressingOnItemClickListener eyesClickListener = new DressingOnItemClickListener("eyes", "comic_beauty_pupil_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 18, true);
        }
    };
    private DressingActivity.DressingOnItemClickListener earringClickListener = new DressingOnItemClickListener("earring", "comic_beauty_earring_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 16, false);
        }
    };
    private DressingActivity.DressingOnItemClickListener accessoriesClickListener = new DressingOnItemClickListener("accessories", "comic_beauty_hair_accessorie_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 15, false);
        }
    };
    private DressingActivity.DressingOnItemClickListener eyebrowsClickListener = new DressingOnItemClickListener("eyebows", "comic_beauty_eyebows_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 11, false);
        }
    };
    private DressingActivity.DressingOnItemClickListener cheekClickListener = new DressingOnItemClickListener("cheek", "comic_beauty_face_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 2, true);
        }
    };
    private DressingActivity.DressingOnItemClickListener beardClickListener = new DressingOnItemClickListener("beard", "comic_beauty_beard_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 10, false);
        }
    };
    private DressingActivity.DressingOnItemClickListener hairClickListener = new DressingOnItemClickListener("hair", "comic_beauty_hair_id") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 1, false);
        }
    };
    private DressingActivity.DressingOnItemClickListener expressionClickListener = new DressingOnItemClickListener("expression", "comic_beauty_expression") {
        @Override
        protected void loadMaterial(HeadInfoBean headInfoBean, int index, boolean refresh, List<ResourceLst> resources) {
            if (index < 0) {
                return;
            }
            loadMaterials(resources, refresh, headInfoBean, 17, false);
        }
    };

    private int currentCategory = 0;

    /**
     * This sends the selected head with the new colorId to MakeUpManageForDressing. A loading
     * dialog is shown here and hidden on both success and failure.
     */
    private void changeSkinColor(final int colorId, final ChangeHeadBytesListener listener) {
        UIUtil.GetInstance().showLoadingWithText(this, getResources().getString(R.string.dressing_loading), null);
        HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
        MakeUpChangeExtend makeUpChangeExtend = new MakeUpChangeExtend();
        makeUpChangeExtend.setColorId(colorId);
        Print.i("DressingActivity", "DressingActivity", "肤色ID：" + colorId);
        makeUpChangeExtend.setFaceFullName(headInfoBean.ND_FullFaceID);
        makeUpChangeExtend.setFaceUid(headInfoBean.faceUID);
        makeUpChangeExtend.Smile = headInfoBean.Smile;
        makeUpChangeExtend.EyeLarge = headInfoBean.EyeLarge;
        MakeUpManageForDressing.changeMakeUp(this, headInfoBean, makeUpChangeExtend, new MakeUpManageForDressing.OnHeadBytesCGetListerner() {
            @Override
            public void onBytesReady(final HeadInfoBean bean) {
                // The new head bytes replace the selected head on the render thread. Only then are
                // headChanged, the redraw and the listener run, on the UI thread.
                RenderThread.CreateInstance().onRT(new OnRTListener() {
                    @Override
                    public void onRenderThread() {
                        String current = bodyView.getSelectHead();
                        replaceHeadResource(bean.headUID, current, null, DressingDataManager.isActive());
                        renderManager.configAnimation(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headChanged = true;
                                redraw();
                                UIUtil.GetInstance().hideLoading();
                                if (listener != null) {
                                    listener.onChangeHeadBytes();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(ServerErrorTypes error) {
                // Every failure is shown as ERROR_OTHER, whatever error was passed in.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
                    }
                });
            }
        });
        //备份文件
        backupFile(headInfoBean.attachementPathC);
        backupFile(headInfoBean.attachementPathM);
    }

    /**
     * 删除文件
     */
    private void deleteCopyFiles() {
        // Only heads whose style is not NORMAL have "_Copy" backups removed. Missing files are
        // skipped.
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        if (headInfos == null || headInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < headInfos.size(); i++) {
            HeadInfoBean bean = headInfos.get(i);
            if (HeadInfoBean.DRESSING_STYLE.NORMAL != bean.currentStyle) {
                String pathC = bean.attachementPathC + "_Copy";
                File fileC = new File(pathC);
                if (fileC.exists()) {
                    fileC.delete();
                }
                String pathM = bean.attachementPathM + "_Copy";
                File fileM = new File(pathM);
                if (fileM.exists()) {
                    fileM.delete();
                }
            }
        }
    }

    /**
     * 恢复文件
     */
    private void restoreCopyFiles() {
        // This copies each "_Copy" backup back over its original for heads whose style is not
        // NORMAL. copyFile does nothing when a backup is missing, so that original is left as it
        // is.
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        if (headInfos == null || headInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < headInfos.size(); i++) {
            HeadInfoBean bean = headInfos.get(i);
            if (HeadInfoBean.DRESSING_STYLE.NORMAL != bean.currentStyle) {
                String pathC = bean.attachementPathC;
                copyFile(pathC + "_Copy", pathC);

                String pathM = bean.attachementPathM;
                copyFile(pathM + "_Copy", pathM);
            }
        }
    }

    /**
     * The backup path is the original path plus "_Copy". An existing backup is never overwritten.
     */
    private void backupFile(String path) {
        String needBackupPath = path + "_Copy";// 这个是备份文件的路径
        File file = new File(needBackupPath);
        if (file.exists()) {
            return;
        }
        copyFile(path, needBackupPath);

    }

    // 指定文件复制文件
    private void copyFile(String oldPath, String newPath) {
        try {
            File file = new File(oldPath);
            if (file.exists()) { // 判断原文件是否存在
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                int bytesum = 0;
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * This is called on the UI thread after the head with the new skin color has been swapped in
     * and redrawn.
     */
    interface ChangeHeadBytesListener {
        void onChangeHeadBytes();
    }

}
