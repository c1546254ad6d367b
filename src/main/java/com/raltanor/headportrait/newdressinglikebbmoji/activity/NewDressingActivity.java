/*
 * Runs an avatar dressing editor for one head. init obtains two render managers for the head's
 * owner: one for the on-screen body view under the scene key, and an off-screen one under
 * CACHE_SURFACE_DRESSING. Once the body view's surface is ready, the age-dependent body animation
 * plays with head "0" and its attachments, and the hair, skin and mustache color lists and the
 * category tabs are built. Each edit changes headInfo.attachmentMap, its transforms or its skin
 * color, saves the owner's head list, and redraws through RenderThread; view updates come back
 * through runOnUiThread. A JSON snapshot of the head list taken at init lets the exit dialog's
 * cancel undo the edits. Leaving renders a new icon on the cache manager when needed, saves it,
 * and then finishes or opens the home screen.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.dialog.MaterialDialogClickListener;
import com.raltanor.common.dialog.MaterialDialogUtils;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.facepp.FaceResult;
import com.raltanor.facepp.MFacePPUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.aaheadmanage.HMUtil;
import com.raltanor.headportrait.camera.util.NewHeadUtil;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.DressingPartView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProviderContacts;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.LocalDressingUtil;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.DressingTypeFragmentAdapter;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.HairColorListAdapter;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.MustacheColorListAdapter;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.SkinColorListAdapter;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.TypeIDRelation;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIHairColor;
import com.raltanor.headportrait.newdressinglikebbmoji.fragment.NewDressingFragment;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.ColorGridViewHolder;
import com.raltanor.headportrait.set.util.CircleImageViewNew;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.StatusBarUtil;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.AttachmentDeform;
import com.raltanor.mcc.FaceAttribute;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.mcc.HairMatcher;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.RenderUtil;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jcodec.common.StringUtils;

public class NewDressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener, NewDressingFragment.UpdateCateListerner {

    public static DressingActivityType dressingActivityType = DressingActivityType.EMOTICON;
    /**
     * Head UID checked in sendHeadChangedBroadcast. A head with exactly this UID gets its own
     * broadcast action instead of the per-owner one.
     */
    static String defaultHeadUid = "mheaduid";
    /**
     * Static flag read only in exitEditor. When it is true and the head is new or was edited, an
     * extra "ActionHeadChanged" broadcast follows the per-owner broadcast.
     */
    public static boolean headChanged = false;
    /**
     * Set by almost every edit callback and by confirmEdit. Back and the toolbar show the exit
     * dialog only when it is true, and renderAndSaveHead renders a fresh icon when it is true or
     * no icon path exists.
     */
    private boolean changed;
    private List<Fragment> fragments;
    private List<UIDressingCate> cates;
    private DressingTypeFragmentAdapter typeAdapter;
    private boolean viewReady;
    /**
     * UTF-8 JSON bytes of the owner's head list, taken on the render thread the first time init
     * runs. Null means no snapshot has been taken. The cancel button of the exit dialog puts this
     * list back through loadCachedHeadInfos.
     */
    private byte[] savedHeadInfos;
    private HairColorListAdapter hairColorAdapter;
    private SkinColorListAdapter skinColorAdapter;
    private MustacheColorListAdapter mustacheColorAdapter;
    private Bitmap headPhoto;
    Animation animation;
    private ImageView maleIcon;
    private ImageView femaleIcon;
    private ImageView ageIcon1;
    private ImageView ageIcon2;
    private ImageView ageIcon3;
    private ImageView ageIcon4;
    private ImageView ageIcon5;
    private BottomSheetDialog bottomSheetDialog;
    LinearLayout bodyLayout;
    LinearLayout bodyLayoutAlt;
    LinearLayout bodyLayoutAlt2;
    RelativeLayout bodyPanel;
    RelativeLayout tabPanel;
    RelativeLayout headPanel;
    ImageView backIcon;
    ImageView headPhotoView;
    ImageView optionsIcon;
    CircleImageViewNew headAvatarView;
    TextView titleText;
    CustomToolbar toolbar;
    RenderBgView renderBgView;
    ComicChangeBodyView comicBodyView;
    DressingPartView partView;
    TabLayout tabLayout;
    ViewPager viewPager;
    RecyclerView skinList;
    RecyclerView hairList;
    RecyclerView mustacheList;
    RenderManager renderManager;
    /**
     * Off-screen manager that renderAndSaveHead uses to draw the icon. Drawing there leaves the
     * scene on the body view untouched.
     */
    private RenderManager cacheRenderManager;
    /**
     * Type of the relation chosen last by selectRelation. It picks which body panel is shown, and
     * applyMaterial and applyBeardColor turn it back into the attachment key they write.
     */
    private int layoutType;
    /**
     * The head being edited, read from DressingDataManager when the activity is constructed.
     * initViews finishes the activity if it is null. Recreating a head in showHeadOptions replaces
     * this reference.
     */
    public HeadInfoBean headInfo = DressingDataManager.getCurrentHeadInfo();
    /**
     * Passed as the animation flag to configAnimation, setHeadAttachmentsWithPath, relinkHeads and
     * fitAnimation. applySkinColorChoice returns at once while it is false.
     */
    public boolean enabled = true;//当前是否动画

    /**
     * Index of the visible tab. Because tabs, fragments and cates are built in the same order,
     * this single index works for all three lists.
     */
    private int selectedTab = 0;

    /**
     * Set once renderAndSaveHead starts. It stops a second save, ignores further back presses, and
     * skips surface setup that arrives while the activity is leaving.
     */
    private boolean exiting = false;

    /**
     * Set when the user cancels the loading dialog that applyMaterial shows for a download. A
     * download that finishes after the cancel is then not applied.
     */
    private boolean loadingCates = false;

    /**
     * True while applyMaterial waits for a download. Any other request that also needs a download
     * returns early until OnSuccess or OnFaild clears the flag.
     */
    private boolean applyBusy = false;

    /**
     * Set when loadCates runs before any categories are cached. The getDressingCates callback in
     * initViews then builds the tabs once the data arrives.
     */
    boolean noCates = false;
    /**
     * Makes the head-type switch at the end of loadCates run only once. resetToNewHead clears it
     * again.
     */
    boolean catesRequested = false;
    /**
     * Set by a tap on the avatar. The next loadCates then refreshes the categories from
     * SSDataProvider instead of reusing the cates it already holds, and clears this flag.
     */
    boolean forceReload = false;

    /**
     * Guards the one-time setup in onSurfaceReady. That setup selects head "0", builds the
     * adapters and loads the categories. If the surface is created again, only the render init and
     * the body animation repeat.
     */
    private boolean surfaceReady = false;

    /**
     * Gender 0 is treated as male and 1 as female, the same split updateGenderAgeIcons uses. Only
     * headInfo and the sheet icons change here; the rendered avatar is not reloaded.
     */
    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gender_male:
                    headInfo.setGender(0);
                    break;
                case R.id.gender_female:
                    headInfo.setGender(1);
                    break;
                default:
                    break;
            }
            updateGenderAgeIcons();
        }
    };
    /**
     * Each age icon sets the age type whose number is in its id (1 to 5). Other ids leave the age
     * unchanged, but the icons are still refreshed.
     */
    private View.OnClickListener ageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.age_icon1:
                    headInfo.setAgeType(1);
                    break;
                case R.id.age_icon3:
                    headInfo.setAgeType(3);
                    break;
                case R.id.age_icon5:
                    headInfo.setAgeType(5);
                    break;
                case R.id.age_icon4:
                    headInfo.setAgeType(4);
                    break;
                case R.id.age_icon2:
                    headInfo.setAgeType(2);
                    break;
                default:
                    break;
            }
            updateGenderAgeIcons();
        }
    };

    /**
     * Returned to NewHeadUtil from isCanceled inside requestNewHeadUpdate.
     */
    boolean canceled = false;

    public static enum DressingActivityType {
        COMIC, EMOTICON, ROLE_MANAGER, ECOMMERCE;
    }

    /**
     * 清理退出管线
     */
    private void clearAndExit(boolean exit) {
        // Both steps run on the render thread, so the scene is cleared between frames. exitEditor
        // then moves to the UI thread by itself.
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                if (renderManager != null) {
                    renderManager.clearAll();
                }
                exitEditor();
            }
        });
    }

    /**
     * Sets or removes one attachment on the selected head, then updates touch areas, saves the
     * head list, relinks the heads and re-tints. It must run on the render thread;
     * applyMaterialAttachment posts it there.
     */
    private void applyAttachment(boolean fromCacheHeadRenderManager, boolean applyMaterial, String key, String attachment, boolean renderDirectly) {
        // With no selected head it falls back to "0". That is the head string
        // setHeadAndAttachments and loadHead map the edited head to.
        String rid = comicBodyView.getSelectHead();
        if (rid == null)
            rid = "0";
        // Throws when the head string has no UID mapping, because every later call is keyed by
        // that head.
        if (renderManager.getHeadUIDByHeadStr(rid) == null) {
            throw new RuntimeException("Not mapped head id!");
        }
        // A null attachment removes the key from the map and drops its transform. The remaining
        // transforms are then checked again while holding the map's monitor, so nothing else
        // holding that monitor edits the map in between.
        if (attachment == null) {
            headInfo.attachmentMap.remove(key);
            Map<String, Matrix> trans = renderManager.getTransMaps(rid);
            if (trans != null) {
                synchronized (trans) {
                    trans.remove(key);
                    RenderManager.checkAllTrans(trans, headInfo, headInfo.adapterScale);
                }
            }
        } else {
            headInfo.attachmentMap.put(key, attachment);
        }
        // The beard goes through changeAttachmentBeard only for a beard on a head with headType
        // not 0 and face landmarks, while the head wears that exact cheek resource. Every other
        // attachment uses the plain changeAttachment. The cheek entry is read without a null
        // check, so that condition needs a cheek attachment once the earlier checks pass.
        if ((attachment != null) && (headInfo.faceLandmarksA != null) && (headInfo.attachmentMap.get("cheek").equals("08811003900010")) && ("beard".equals(key)) && (headInfo.headType != 0)) {
            renderManager.changeAttachmentBeard(key, attachment, rid, true);
        } else {
            renderManager.changeAttachment(key, attachment, rid, true);
        }
        // The touch areas depend on which positions have an attachment, so they are recomputed
        // after each change.
        comicBodyView.setHeadAreas(rid, BaseHeadManager.GetHasPos(headInfo.attachmentMap));
        // Owner 1 saves through HeadManager and any other owner through HeadManagerContacts. The
        // same split is used throughout this class.
        if (headInfo.headBelong == 1)
            HeadManager.getInstance().saveHeadInfos();
        else
            HeadManagerContacts.getInstance().saveHeadInfos();
        changed = true;

        renderManager.postMove(key, 0, 0, rid);

        renderManager.relinkHeads(fromCacheHeadRenderManager);

        renderManager.updateTint();
    }

    /**
     * Saves the skin color for headUid with its owner's manager, then re-tints and relinks. Like
     * applyAttachment, it is called from the render thread.
     */
    private void applySkinColor(String headUid, int colorId) {
        changed = true;
        if (headInfo.headBelong == 1)
            HeadManager.getInstance().saveSkinColor(headUid, colorId);
        else
            HeadManagerContacts.getInstance().saveSkinColor(headUid, colorId);

        renderManager.updateTint();
        renderManager.relinkHeads(enabled);
    }

    /**
     * Always finishes on the UI thread, whichever thread calls it. If HMUtil.dressingOpened is
     * false, it opens the home screen. Otherwise it clears that flag, broadcasts a head change
     * when the head is new or was edited, and finishes back to the caller.
     */
    private void exitEditor() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts easing the body view's zoom back to 1 while the activity closes.
                animateProgress();

                overridePendingTransition(2130772030, 2130772031);

                if (!HMUtil.dressingOpened) {
                    // Both branches open the home screen and finish. The logged-out branch calls
                    // PhUtils.setDebugMode first.
                    if (CrashApplicationLike.getInstance().isLoggedOut) {
                        PhUtils.setDebugMode();
                        Intent intent = new Intent(NewDressingActivity.this, MainHomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(NewDressingActivity.this, MainHomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    HMUtil.dressingOpened = false;
                    // Broadcasts are sent only for a new head or for edits made in this session.
                    if (headInfo.isNewHead || changed) {
                        sendHeadChangedBroadcast();
                        if (headChanged) {
                            //发送头像变更监听广播
                            sendBroadcast(new Intent("ActionHeadChanged"));
                        }
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Eases the body view's scale back to 1 in 15 steps.
     */
    private void animateProgress() {
        // Runs only when the body view exists and the surface setup has completed. Example: a
        // current scale of 1.6 gives step (1 - 1.6) / 15 = -0.04. The loop then runs while current
        // > 1, publishing one zoomBy(-0.04) about every 33 ms, which is roughly 15 ticks or half a
        // second.
        if (comicBodyView != null && viewReady) {
            new AsyncTask<Void, Void, Void>() {
                private float current;
                private float target;
                private float step;

                @Override
                protected Void doInBackground(Void... params) {
                    long next = 0L;
                    // The direction of the comparison follows the sign of step. A scale already at
                    // exactly 1 gives step 0, so the loop ends at once without a tick.
                    while (step > 0 ? current < target : current > target) {
                        long now = System.currentTimeMillis();
                        if (now > next) {
                            publishProgress();
                            current += step;
                            long delay = 33;
                            next = now + delay;
                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                }

                @Override
                protected void onProgressUpdate(Void... values) {
                    // publishProgress delivers each tick here on the UI thread, so the view is
                    // only touched from that thread.
                    comicBodyView.zoomBy(step);
                    Log.e("3postScale", "" + step);
                }

                @Override
                protected void onPreExecute() {
                    // onPreExecute runs on the calling thread before doInBackground starts, so
                    // current, target and step are set before the loop reads them.
                    float scale = current = comicBodyView.getCurrentScale();
                    target = 1.0F;
                    step = (1.0F - scale) / 15.0F;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Called from the render thread by applySkinColorChoice and reloadBodyAnimation, because
     * startBodyAnimation loads the animation directly.
     */
    private void startDefaultBodyAnimation() {
        startBodyAnimation(comicBodyView);
    }

    /**
     * Last step of leaving. It hides the loading dialog, then clears the scene and exits through
     * clearAndExit.
     */
    public void onHeadReady() {
        UIUtil.getInstance().dismissLoadingDialog();
        clearAndExit(true);
    }

    /**
     * Shared path for every exit: back, toolbar, confirm and the exit dialog. The exiting flag
     * lets it run only once. With no edits and an existing icon path, the saved icon is kept.
     * Otherwise the head is drawn on the cache manager, saved as the new icon, and onHeadReady is
     * posted back to the UI thread.
     */
    private void renderAndSaveHead() {
        if (exiting)
            return;
        exiting = true;
        UIUtil.getInstance().showLoading(this, null);
        if (!changed && !TextUtils.isEmpty(headInfo.headIconPath)) {
            onHeadReady();
        } else
            RenderThread.CreateInstance().onRender(new OnRenderListener() {
                @Override
                public void onRender(GLContext gl, GLRenderTarget rt) {
                    // Empties the cache manager so only the edited head is drawn into the icon.
                    cacheRenderManager.removeAllHeads();
                    // Loads the avatar_rgba.dat animation on the cache manager, maps the head as
                    // "0" and configures it. getBitmap then draws frame 0 of that scene.
                    loadAnimationFromAsset("avatar_rgba.dat");
                    Bitmap bitmap = cacheRenderManager.getBitmap(gl, rt, 0, RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);
                    if (headInfo.headBelong == 1)
                        HeadManager.getInstance().saveHeadIcon(headInfo.headUID, bitmap);
                    else
                        HeadManagerContacts.getInstance().saveHeadIcon(headInfo.headUID, bitmap);
                    // The short link, the added-to-normal flag and the deep-link data are reset
                    // together with the new icon.
                    headInfo.shortLinkUrl = null;
                    headInfo.isAddedToNormal = false;
                    headInfo.clearDeepLinkInfo();
                    PhUtils.launchRateFlow(NewDressingActivity.this, 800);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onHeadReady();
                        }
                    });
                }
            });
    }

    /**
     * Draws a filled circle, on a square of size pixels filled with bgColor, in the color given as
     * hex text without '#'. It returns null for a null or empty color. The radius leaves a 1 dp
     * margin: at density 3, size 60 gives offset 3 and radius (60 - 3) / 2 = 28 after integer
     * division, centred at 30,30.
     */
    public Bitmap createColorCircleBitmap(String color, int size, int bgColor) {
        Bitmap bmp = null;
        if ((color != null) && (color.length() > 0)) {
            int offset = Util.dip2px(context, 1);
            bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            c.drawColor(bgColor);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setFilterBitmap(true);
            // Color.parseColor throws IllegalArgumentException when the text after '#' is not a
            // valid color.
            int color1 = Color.parseColor("#" + color);
            p.setColor(color1);
            p.setStyle(Paint.Style.FILL);
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            c.setDrawFilter(paintFlagsDrawFilter);
            c.drawCircle(size / 2, size / 2, (size - offset) / 2, p);
        }
        return bmp;
    }

    /**
     * Matches the last two characters of the hair resource id against each color's code; a hair id
     * ending in "05" selects the color whose code is "05". With no match it returns the entry at
     * index 3, so the list needs at least four colors. The hair attachment is read without a null
     * check, so a hair entry must exist.
     */
    public UIHairColor getCurrentHairColor() {
        String color = headInfo.attachmentMap.get("hair");
        for (int i = 0; i < hairColorAdapter.getColors().size(); ++i) {
            if (color.substring(color.length() - 2)
                    .equals(hairColorAdapter.getColors().get(i).getCode())) {
                return hairColorAdapter.getColors().get(i);
            }
        }
        return hairColorAdapter.getColors().get(3);
    }

    /**
     * Same matching as getCurrentHairColor, but on the beard id. It returns null when no beard is
     * attached, and the mustache list then ignores taps.
     */
    public UIHairColor getCurrentBeardColor() {
        String color = headInfo.attachmentMap.get("beard");

        if (StringUtils.isEmpty(color)) {
            return null;
        }
        for (int i = 0; i < mustacheColorAdapter.getColors().size(); ++i) {
            if (color.substring(color.length() - 2).equals(mustacheColorAdapter.getColors().get(i).getCode())) {
                return mustacheColorAdapter.getColors().get(i);
            }
        }
        return mustacheColorAdapter.getColors().get(3);
    }

    /**
     * Takes decimal "r,g,b" text such as "255,200,180" and draws that color fully opaque, using
     * the same circle geometry as createColorCircleBitmap. Fewer than three parts or a part that
     * is not a number makes it throw.
     */
    public Bitmap createRgbCircleBitmap(String rgb, int size, int bgColor) {
        Bitmap bmp = null;
        if ((rgb != null) && (rgb.length() > 0)) {
            String rsr[] = rgb.split(",");
            int r = Integer.parseInt(rsr[0]), g = Integer.parseInt(rsr[1]), b = Integer.parseInt(rsr[2]);
            int offset = Util.dip2px(context, 1);
            bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            c.drawColor(bgColor);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setFilterBitmap(true);
            p.setColor(Color.argb(255, r, g, b));
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            c.setDrawFilter(paintFlagsDrawFilter);
            c.drawCircle(size / 2, size / 2, (size - offset) / 2, p);
        }
        return bmp;
    }

    /**
     * A tap on the color already worn does nothing. A new color needs a network connection,
     * because applyMaterial may have to download the colored material.
     */
    class DressingOnItemClickListener implements HairColorListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(ColorGridViewHolder colorGridViewHolder, int position) {
            final UIHairColor nhc = hairColorAdapter.getColors().get(position);
            UIHairColor thc = getCurrentHairColor();
            if (nhc.getIndex() == thc.getIndex()) return;
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.showNoNetworkToast();
                return;
            }
            applyHairColor(nhc);
        }
    }

    /**
     * Skips a missing entry and colorID 0. The color is applied only when SkinManager has a gender
     * color for that id.
     */
    private class SkinItemListener implements SkinColorListAdapter.OnItemClickListener {

        @Override
        public void onItemClick(ColorGridViewHolder holderOut, int positionOut) {
            int itemPosition = positionOut;
            if (headInfo == null) {
                return;
            }
            ComicSkinColor colorTagNew = skinColorAdapter.getColors().get(itemPosition);
            if (colorTagNew == null || colorTagNew.colorID == 0)
                return;
            SkinManager sM = SkinManager.ins(DataManager.Inst(context), context);
            if (sM.getGenderColor(colorTagNew.colorID) != null) {
                // Passing headReady false lets applySkinColorChoice first request a rebuilt head
                // for heads whose headType is above 0.
                applySkinColorChoice(colorTagNew.colorID, false);
            }
        }
    }


    /**
     * Same checks as the hair list, plus an early return when the head has no beard, since there
     * is nothing to recolor.
     */
    class MustacheOnItemClickListener implements MustacheColorListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(ColorGridViewHolder colorGridViewHolder, int position) {
            final UIHairColor nhc = mustacheColorAdapter.getColors().get(position);
            UIHairColor tbc = getCurrentBeardColor();
            if (tbc == null)
                return;
            if (nhc.getIndex() == tbc.getIndex())
                return;
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.showNoNetworkToast();
                return;
            }
            applyBeardColor(nhc);
        }
    }

    /**
     * Works in two phases. For a head whose headType is above 0, it first asks NewHeadUtil to
     * rebuild the head with the chosen color. On success it calls itself again with headReady
     * true. The second phase runs on the render thread: it saves and applies the tint, redraws,
     * and then selects the skin part on the UI thread.
     */
    public void applySkinColorChoice(final int colorId, boolean headReady) {
        if (!enabled) {
            return;
        }
        if (headInfo.headType > 0 && !headReady) {
            UIUtil.getInstance().showLoadingWithText(context, getResources().getString(R.string.dressing_loading), null);
            NewHeadUtil.requestNewHead(this, headInfo, colorId, "", false, new NewHeadUtil.NewHeadRequestListerner() {
                @Override
                public void onSuccess() {
                    UIUtil.getInstance().dismissLoadingDialog();
                    applySkinColorChoice(colorId, true);
                }

                @Override
                public boolean isCanceled() {
                    // This request cannot be cancelled from here.
                    return false;
                }
            });
            return;
        }
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                // For these heads the whole scene is set up again through startBodyAnimation
                // before the color is saved and tinted.
                if (headInfo.headType > 0) {
                    startDefaultBodyAnimation();
                }
                applySkinColor(headInfo.headUID, colorId);
                redraw();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        comicBodyView.selectPart("skin");
                        if (skinColorAdapter != null) {
                            skinColorAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the colored hair material from the current hair id and the chosen color code, then
     * applies it with a loading dialog. The color list redraws on the UI thread after onApplied,
     * which runs on the render thread.
     */
    public void applyHairColor(final UIHairColor nhc) {
        final MaterialBean material = LocalDressingUtil.getMaterialBean(headInfo.attachmentMap.get("hair"), nhc.getCode());

        applyMaterial(true, material, new OnCheckApplyResourceListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onApplied() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hairColorAdapter != null) {
                            hairColorAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * For a head with headType not 0 that wears that cheek resource, the beard image whose name
     * ends in "04.png" is warped to the face landmarks and stored with the head before the beard
     * is applied. If that image is not found locally, it is fetched over the network on a worker
     * thread. Every other case goes through applyMaterial, the same way as hair.
     */
    public void applyBeardColor(final UIHairColor nhc) {
        final MaterialBean material = LocalDressingUtil.getMaterialBean(headInfo.attachmentMap.get("beard"), nhc.getCode());

        if ((headInfo.attachmentMap.get("cheek").equals("08811003900010")) && (headInfo.headType != 0)) {
            // Looks up the local file for the resource id followed by "04.png".
            FileInfo fInfo = DataManager.Inst(this).getFileInfoByIdBeard(this, HeadManager.getInstance().DRESSING_RES_PATH(), (material.resID + "04.png"));

            String strResPath = fInfo == null ? null : fInfo.filePath;
            if (strResPath == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Builds the URL by dropping the last two characters of
                            // materialColorPath and adding "04.png". For example, ".../b12"
                            // becomes ".../b04.png".
                            final String sUrl = material.materialColorPath.substring(0, material.materialColorPath.length() - 2) + "04.png";
                            if (!TextUtils.isEmpty(sUrl)) {
                                InputStream is;
                                URL url = new URL(sUrl);
                                is = url.openStream();
                                try {
                                Bitmap beard = BitmapFactory.decodeStream(is);
                                // The warp needs both a decoded image and the landmarks. Without
                                // them the deform step is skipped and the beard is still applied.
                                if (beard != null && headInfo.faceLandmarksA != null) {
                                    AttachmentDeform attachmentDeform = new AttachmentDeform();
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // beardAttachDeform writes its result into bos. Those bytes
                                    // are then stored with the head by saveBeardDeform.
                                    attachmentDeform.beardAttachDeform(beard, headInfo.faceLandmarksA, bos, true);
                                    byte[] beardNewInfoData = bos.toByteArray();
                                    //update info
                                    HeadManager.getInstance().saveBeardDeform(headInfo, beardNewInfoData);
                                }
                                } finally {
                                    is.close();
                                }

                                // The attachment is applied from the UI thread, where layoutType
                                // and the adapter are read. applyMaterialAttachment then moves the
                                // actual work to the render thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TypeIDRelation relation = TypeIDRelation.getRelationByType(layoutType);
                                        applyMaterialAttachment(enabled, false, relation.getTypeKey(), material.resID, false, false);
                                        if (mustacheColorAdapter != null) {
                                            mustacheColorAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // A download, decode or other failure in the worker is only printed, and the beard
                // is then not applied.
                InputStream is;
                Bitmap beard = null;
                try {
                    is = getAssets().open(strResPath);
                    beard = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (beard != null && headInfo.faceLandmarksA != null) {
                    AttachmentDeform attachmentDeform = new AttachmentDeform();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    attachmentDeform.beardAttachDeform(beard, headInfo.faceLandmarksA, bos, true);
                    byte[] beardNewInfoData = bos.toByteArray();
                    //update info
                    HeadManager.getInstance().saveBeardDeform(headInfo, beardNewInfoData);
                }
                TypeIDRelation relation = TypeIDRelation.getRelationByType(layoutType);
                applyMaterialAttachment(enabled, false, relation.getTypeKey(), material.resID, false, false);
                if (mustacheColorAdapter != null) {
                    mustacheColorAdapter.notifyDataSetChanged();
                }
            }
        } else {
            applyMaterial(true, material, new OnCheckApplyResourceListener() {
                @Override
                public void onStarted() {

                }

                @Override
                public void onApplied() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mustacheColorAdapter != null) {
                                mustacheColorAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Gets a fresh on-screen manager under the scene key for the owner of the current headInfo,
     * then reloads the scene. It is used after a head has been recreated.
     */
    void createRenderManager() {
        if (headInfo.headBelong == 1) {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this,
                    MCRenderClientProvider.clientProvider);
        } else {
            renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this,
                    MCRenderClientProviderContacts.contactsClientProvider);
        }
        createRenderAndAvatar();
    }

    /**
     * Clears the scene, then on the render thread loads the age-dependent animation with the head,
     * draws one frame and requests a new-style head. When that request succeeds, resetToNewHead
     * rebuilds the scene again.
     */
    void createRenderAndAvatar() {
        renderManager.clearAll();
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext gl, GLRenderTarget rt) {
                loadDressingAnimation(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(gl, rt, 0, RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);
                // headType 2 is set before the request so NewHeadUtil and the later reset both see
                // it.
                headInfo.headType = 2;
                requestNewHeadUpdate();
            }
        });
    }

    /**
     * 加载配件分类
     */
    void loadCates(final boolean tabChanged, final int catID) {
        // Without a tab change or a forced reload, the cached cates are reused. If none are
        // cached, noCates is set and the initViews callback builds the tabs later. The other
        // branch refreshes the categories and applies the same gender and age filter as initViews.
        if (!tabChanged && !forceReload) {
            if (cates != null && cates.size() > 0) {
                tabPanel.setVisibility(View.VISIBLE);
                // Tabs and fragments are added in the same order as cates, so one index points to
                // the same category in all three.
                fragments = new ArrayList<Fragment>();
                for (int i = 0; i < cates.size(); ++i) {
                    UIDressingCate cate = cates.get(i);

                    TabLayout.Tab tab = tabLayout.newTab();
                    tabLayout.addTab(tab.setText("" + cate.getTitle()));
                    final NewDressingFragment dab = NewDressingFragment.newInstance(cate, i, headInfo.headUID);

                    fragments.add(dab);
                }
                // Keeps one page on each side alive besides the current one.
                viewPager.setOffscreenPageLimit(1);
                typeAdapter = new DressingTypeFragmentAdapter(this, getSupportFragmentManager(), fragments, cates);
                viewPager.setAdapter(typeAdapter);
                if (tabChanged) {
                    viewPager.setCurrentItem(selectedTab);
                } else {
                    // A first load selects the relation for type 1. That also scrolls to its
                    // category tab when one exists.
                    selectRelation(TypeIDRelation.getRelationByType(1));
                }
                // Old page listeners are removed so a rebuild does not add a second listener.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                tabLayout.setupWithViewPager(viewPager);
                // Every tab gets a custom view from the adapter, with the tab at selectedTab drawn
                // as selected.
                for (int i = 0; i < tabLayout.getTabCount(); ++i) {
                    tabLayout.getTabAt(i).setCustomView(typeAdapter.getTabView(i, selectedTab));
                }
                setupTabListener();
            } else {
                noCates = true;
            }
        } else {
            // Clears the forced reload so later loads use the cache again.
            forceReload = false;
            SSDataProvider.instance.refreshDressingCates(this, tabChanged, catID, new SSDataProvider.DressingCatesGetListerner() {
                @Override
                public void onSuccess(final ArrayList<UIDressingCate> catesIN) {
                    cates = new ArrayList<>();
                    int gender = headInfo.gender2NDGender();
                    for (int i = 0; i < catesIN.size(); ++i) {
                        int catGender = catesIN.get(i).getSortOrder();
                        // Keeps categories whose getSortOrder is 0, and those equal to the head's
                        // gender value when ageType is above 2. For example, with ageType 2 only
                        // the sort-order-0 categories remain.
                        if (catGender == 0 || (catGender == gender && headInfo.ageType > 2)) {
                            //旧头像过滤
                            if (headInfo.headType == 0 && (catesIN.get(i).getType() == 440 || catesIN.get(i).getType() == 439))
                                continue;
                            cates.add(catesIN.get(i));
                        }
                    }
                    if (cates != null && cates.size() > 0) {
                        tabPanel.setVisibility(View.VISIBLE);
                        fragments = new ArrayList<Fragment>();
                        for (int i = 0; i < cates.size(); ++i) {
                            UIDressingCate cate = cates.get(i);

                            TabLayout.Tab tab = tabLayout.newTab();
                            tabLayout.addTab(tab.setText("" + cate.getTitle()));
                            final NewDressingFragment dab = NewDressingFragment.newInstance(cate, i, headInfo.headUID);

                            fragments.add(dab);
                        }
                        viewPager.setOffscreenPageLimit(1);
                        typeAdapter = new DressingTypeFragmentAdapter(NewDressingActivity.this, getSupportFragmentManager(), fragments, cates);
                        viewPager.setAdapter(typeAdapter);
                        if (tabChanged) {
                            viewPager.setCurrentItem(selectedTab);
                        } else {
                            TypeIDRelation relation = TypeIDRelation.getRelationByType(1);
                            selectRelation(relation);
                        }
                        viewPager.clearOnPageChangeListeners();
                        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                        tabLayout.setupWithViewPager(viewPager);
                        int count = tabLayout.getTabCount();
                        for (int i = 0; i < count; ++i) {
                            tabLayout.getTabAt(i).setCustomView(typeAdapter.getTabView(i, selectedTab));
                        }
                        setupTabListener();
                    }
                }
            });
        }

        // Runs only on the first call, or after resetToNewHead clears catesRequested. A head of
        // type 0 switches to the new style and any other type to the old style. renderCate is
        // false, so this switch does not reload the categories itself.
        if (!catesRequested) {
            catesRequested = true;
            if (headInfo.headType == 0) {
                switchHeadType("new", false);
            } else {
                switchHeadType("old", false);
            }
        }
    }

    /**
     * Maps the head as "0", applies its stored transforms for the current head type when there are
     * any, refreshes the touch areas, and attaches every item in the attachment map.
     * startBodyAnimation calls it after loading an animation and clearing the old mappings.
     */
    public void setHeadAndAttachments() {
        String headUID = headInfo.headUID;
        FaceStoreItem faceInfo = headInfo.headBelong == 1
                ? HeadManager.getInstance().getFaceItem(headUID)
                : HeadManagerContacts.getInstance().getFaceItem(headUID);
        // The owner decides which manager supplies the face data.
        renderManager.setHeadSrc(faceInfo, headUID, "0");
        Map<String, Matrix> trans = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());

        // An empty transform map leaves the head at the placement the render manager gives it.
        if (!trans.isEmpty()) {
            renderManager.setHeadTrans(trans, headUID);
        }
        comicBodyView.setHeadAreas("0", BaseHeadManager.GetHasPos(headInfo.attachmentMap));
        renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUID, enabled);
    }

    /**
     * If the head is already loaded, it is only mapped to headStr again. Otherwise its face,
     * transforms and attachments are loaded. Unlike setHeadAndAttachments, the touch areas are
     * left as they are.
     */
    private void loadHead(String headUid, String headStr, boolean withAnimation) {
        if (renderManager.isHeadLoaded(headUid)) {
            renderManager.replaceLoadedHead(headUid, headStr);
            return;
        }
        FaceStoreItem faceInfo = headInfo.headBelong == 1
                ? HeadManager.getInstance().getFaceItem(headUid)
                : HeadManagerContacts.getInstance().getFaceItem(headUid);
        renderManager.setHeadSrc(faceInfo, headUid, headStr);
        Map<String, Matrix> trans = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
        if (!trans.isEmpty()) {
            renderManager.setHeadTrans(trans, headUid);
        }
        renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUid, withAnimation);
    }

    /**
     * Builds a brand-new head from headPhoto and blocks while it does, so showHeadOptions runs it
     * on a worker thread. listener.onFail is called when no face is found or on any exception.
     * listener.onSuccess is called only after GifAnimUtil.checkResource succeeds. The local
     * headInfo hides the field: this.headInfo, the head being edited, only supplies gender, age,
     * the creator flag and the owner.
     */
    @SuppressLint("SimpleDateFormat")
    public void createNewHead(final GifAnimUtil.adJustResourceListener listener) {
        try {
            RenderUtil.InitRenderCode();
            final HeadInfoBean headInfo = new HeadInfoBean();
            headInfo.isFinishDressing = 1;
            headInfo.createTime = System.currentTimeMillis();
            headInfo.headUID = BaseHeadManager.GetNewHeadUID();
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = dateformat1.format(new Date());

            //保存图像设置 以 20151123113636_pic格式保存
            String picName = filename + "_pic";
            headInfo.setSavePicName(picName);
            headInfo.setSavePicPath(com.raltanor.headportrait.utils.Util.rootDirPath + "multy" + File.separator + picName);
            com.raltanor.headportrait.utils.Util.saveBitmapToFile(headPhoto, "multy", picName);

            //保存头像设置 以 20151123113636_head格式保存
            String headPhotoName = filename + "_head";
            headInfo.setSaveheadPhotoName(headPhotoName);
            headInfo.setSaveheadPhotoPath(com.raltanor.headportrait.utils.Util.rootDirPath + "multy" + File.separator + headPhotoName);

            // Shrinks the photo by one pixel in each direction, then scales it to 680 by 680 for
            // detection.
            Bitmap scaledHeadPhoto = BitmapUtils.resizeBitmap(BitmapUtils.resizeBitmap(headPhoto, headPhoto.getWidth() - 1, headPhoto.getHeight() - 1), 680, 680);

            FaceResult faceResult = MFacePPUtil.detectFace(scaledHeadPhoto);
            boolean detected = false;
            // Detection fails only when every value in landmarks39 is zero. A single non-zero
            // coordinate counts as a face.
            for (int i = 0; i < faceResult.landmarks39.length; ++i) {
                if (faceResult.landmarks39[i] != 0) {
                    detected = true;
                    break;
                }
            }
            if (!detected) {
                if (listener != null)
                    listener.onFail();
                return;
            }
            // The scaled copy is saved under the pic name plus "_700" and then recycled; it is not
            // used afterwards.
            com.raltanor.headportrait.utils.Util.saveBitmapToFile(scaledHeadPhoto, "multy", picName + "_700");
            scaledHeadPhoto.recycle();
            FaceAttribute faceAttribute = new FaceAttribute();
            // The clip must be taken before saveBitmapSafely runs below, because that call
            // recycles faceResult.image.
            final Bitmap clipImage = (Bitmap) HairMatcher.getClipImage224(faceResult.image, faceResult.landmarks68);
            faceAttribute.setImage(clipImage);
            // Gender and age are copied from the head being edited. The values from faceAttribute
            // for these two are only logged.
            int gender = this.headInfo.gender;
            int ageType = this.headInfo.ageType;
            int skinColorID = faceAttribute.getRace();

            int hairColorID = faceAttribute.getHairColor();
            int mustacheColorID = faceAttribute.getBeard();

            Log.d("FaceAttribute", "gender : " + faceAttribute.getGender());
            Log.d("FaceAttribute", "age : " + faceAttribute.getAge());
            Log.d("FaceAttribute", "race : " + faceAttribute.getRace());
            Log.d("FaceAttribute", "hair color : " + faceAttribute.getHairColor());
            Log.d("FaceAttribute", "beard : " + faceAttribute.getBeard());

            headInfo.setGender(gender);
            headInfo.setAgeType(ageType);
            headInfo.setHairColorID(hairColorID);
            headInfo.setMustacheColorID(mustacheColorID);

            // The clip image was taken from faceResult.image above, because saveBitmapSafely
            // recycles that bitmap.
            saveBitmapSafely(faceResult.image, "multy", headPhotoName);
            headInfo.setEyeMouthPos(faceResult.keyPoints);
            final List<CPoint> keyPoints = new ArrayList<>();
            // landmarks39 holds x and y values one after another, so each pair becomes one point.
            for (int i = 0; i < faceResult.landmarks39.length; i += 2) {
                CPoint p = new CPoint();
                p.x = faceResult.landmarks39[i];
                p.y = faceResult.landmarks39[i + 1];
                keyPoints.add(p);
            }
            headInfo.setFaceKeyPoints(keyPoints);
            headInfo.setNewFaceRect68(faceResult.landmarks68);

            // Maps the race value from getRace to a skin color id. 0 and 2 become 4 when the
            // detected gender is not 0 and 1 otherwise, 1 becomes 3, 4 stays 4, and 3 or any other
            // value becomes 2. For example, race 2 with detected gender 0 gives skin color 1.
            switch (skinColorID) {
                case 0:
                case 2:
                    skinColorID = (faceAttribute.getGender() != 0) ? 4 : 1;
                    break;
                case 1:
                    skinColorID = 3;
                    break;
                case 4:
                    skinColorID = 4;
                    break;
                case 3:
                default:
                    skinColorID = 2;
                    break;
            }
            headInfo.setSkinColorID(skinColorID);
            // The new head keeps the creator flag and owner of the head it replaces, so it is
            // stored in the same list.
            headInfo.myCreateAvatar = this.headInfo.myCreateAvatar;
            headInfo.headBelong = this.headInfo.headBelong;

            headInfo.coreVersion = com.raltanor.headportrait.utils.Util.useKeyPoints ? 5 : 4;

            // Owner 1 goes through HeadManagerUtil. Other owners add the head to the contacts
            // manager, put it first in that list and save right away.
            if (headInfo.headBelong == 1) {
                HeadManagerUtil.prepareHead(headInfo);
                HeadManagerUtil.addHead(headInfo, true, HeadTag.Emoticon);
            } else {
                HeadManagerContacts.getInstance().addHead(headInfo, true);
                HeadManagerContacts.getInstance().getHeadInfos().add(0, headInfo);
                HeadManagerContacts.getInstance().saveHeadInfos();
            }
            // The transforms are initialised for this head and written back as plain objects, so
            // they are stored with its head type.
            Map<String, Matrix> trans = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
            RenderManager.initAllTrans(trans, headInfo, headInfo.adapterScale);
            headInfo.mcsetTransMap4CurrectHeadType(MatrixObject.CreateObjectMap(trans));

            GifAnimUtil.checkResource(context, clipImage, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                @Override
                public void success() {
                    // Both head lists are saved and the emoticon GIF cache is cleared before
                    // success is reported.
                    HeadManager.getInstance().saveHeadInfos();
                    HeadManagerContacts.getInstance().saveHeadInfos();
                    FileCacher.getInstance(EmoticonGifCache.class, NewDressingActivity.this, MCClientProvider.instance).clearAllCache();
                    if (listener != null)
                        listener.onSuccess(headInfo);
                }
            }, true);


        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFail();
        }
    }

    /**
     * The default head UID gets its own action. Otherwise owner 1 and owner 2 each have their own
     * action, and any other owner gets no broadcast.
     */
    void sendHeadChangedBroadcast() {
        if (this.headInfo.headUID.equals(defaultHeadUid)) {
            Intent intent = new Intent("mPublicHeadChangeReciver");
            sendBroadcast(intent);
        } else {
            if (this.headInfo.headBelong == 1) {
                Intent intent = new Intent("mPublicHeadChangeReciverNormalChanged");
                sendBroadcast(intent);
            } else if (this.headInfo.headBelong == 2) {
                Intent intent = new Intent("mPublicHeadChangeReciverCONTACTSChanged");
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Asks the render thread to redraw this activity's scene, with no completion callback.
     */
    protected void redraw() {
        RenderThread.CreateInstance().reDraw(getSceneKey(), null);
    }

    /**
     * Rebuilds the body scene on the render thread.
     */
    public void reloadBodyAnimation() {
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                startDefaultBodyAnimation();
            }
        });
    }

    /**
     * Adjusts the top margins and makes the tab panel half the screen height, then checks for a
     * head. It finishes when headInfo is null and schedules an app restart when the owner's head
     * list is null. After wiring the back, confirm and avatar actions, it starts fetching
     * categories and calls init behind a loading dialog.
     */
    void initViews() {

        // Margins are set in raw pixels, not dp.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        lp.topMargin = 24;
        backIcon.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        lp1.topMargin = 20;
        titleText.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tabPanel.getLayoutParams();
        lp2.height = ScreenConstants.getScreenHeight() / 2;
        tabPanel.setLayoutParams(lp2);

        if (headInfo == null) {
            finish();
            return;
        }

        // If the file cannot be decoded, headPhoto stays null. Recreating a head then ends in
        // onFail, because createNewHead catches the error.
        headPhoto = BitmapFactory.decodeFile(headInfo.getSaveheadPhotoPath());

        if (headInfo.myCreateAvatar) {
            headPanel.setVisibility(View.VISIBLE);
            headPhotoView.setImageBitmap(headPhoto);
        } else {
            headPanel.setVisibility(View.GONE);
        }

        // A tap switches the head between the old and the new style. It also forces the next
        // loadCates to fetch the categories again.
        headAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceReload = true;
                UIUtil.getInstance().showLoadingWithText(NewDressingActivity.this, context.getResources().getString(R.string.dressing_loading), null);
                if (headInfo.headType == 0)
                    switchHeadType("old", true);
                else
                    switchHeadType("new", true);
            }
        });

        // The restart is scheduled when the head list of the head's owner is null, and the rest of
        // setup is skipped.
        if (headInfo.headBelong == 1) {
            if (HeadManager.getInstance().headInfoList == null) {
                CrashApplicationLike.getInstance().scheduleRestart();
                return;
            }
        } else if (HeadManagerContacts.getInstance().headInfoList == null) {
            CrashApplicationLike.getInstance().scheduleRestart();
            return;
        }

        EventManager.instance.onPageStart(getClass(), "Emoticon");
        // Sets the inherited context field that the loading dialogs, adapters and SkinManager
        // calls read from here on.
        context = NewDressingActivity.this;
        // Stays false until the first surface callback completes. onResume and animateProgress
        // check it.
        viewReady = false;
        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setRightViewListener() {
                confirmEdit();
            }

            @Override
            public void setRightViewShareListener() {

            }

            @Override
            public void setLeftViewListener() {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Back, "Emoticon");
                // With edits, back asks whether to keep or discard them. Without edits it saves
                // and leaves at once.
                if (changed) {
                    showExitDialog(NewDressingActivity.this);
                } else {
                    renderAndSaveHead();
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Back, "Emoticon");
                if (changed) {
                    showExitDialog(NewDressingActivity.this);
                } else {
                    renderAndSaveHead();
                }
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEdit();
            }
        });

        LinearLayoutManager hairLayoutManager = new LinearLayoutManager(this);
        hairLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        hairList.setLayoutManager(hairLayoutManager);

        LinearLayoutManager skinLayoutManager = new LinearLayoutManager(this);
        skinLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        skinList.setLayoutManager(skinLayoutManager);

        LinearLayoutManager mustacheLayoutManager = new LinearLayoutManager(this);
        mustacheLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mustacheList.setLayoutManager(mustacheLayoutManager);

        // Categories arriving here are filtered the same way as in loadCates. Tabs are built here
        // only when loadCates has already run and found nothing (noCates). Otherwise loadCates
        // picks up cates directly.
        SSDataProvider.instance.getDressingCates(this, false, 0, new SSDataProvider.DressingCatesGetListerner() {
            @Override
            public void onSuccess(final ArrayList<UIDressingCate> catesIN) {
                cates = new ArrayList<UIDressingCate>();
                int gender = headInfo.gender2NDGender();
                for (int i = 0; i < catesIN.size(); ++i) {
                    int catGender = catesIN.get(i).getSortOrder();
                    if (catGender == 0 || (catGender == gender && headInfo.ageType > 2)) {
                        //旧头像过滤
                        if (headInfo.headType == 0 && (catesIN.get(i).getType() == 440 || catesIN.get(i).getType() == 439))
                            continue;
                        cates.add(catesIN.get(i));
                    }
                }
                // When noCates is false the filtered list is only stored.
                if (noCates) {
                    if (cates != null && cates.size() > 0) {
                        tabPanel.setVisibility(View.VISIBLE);
                        fragments = new ArrayList<Fragment>();
                        for (int i = 0; i < cates.size(); ++i) {
                            UIDressingCate cate = cates.get(i);

                            TabLayout.Tab tab = tabLayout.newTab();
                            tabLayout.addTab(tab.setText("" + cate.getTitle()));
                            final NewDressingFragment dab = NewDressingFragment.newInstance(cate, i, headInfo.headUID);

                            fragments.add(dab);
                        }
                        viewPager.setOffscreenPageLimit(1);
                        typeAdapter = new DressingTypeFragmentAdapter(NewDressingActivity.this, getSupportFragmentManager(), fragments, cates);
                        viewPager.setAdapter(typeAdapter);
                        TypeIDRelation relation = TypeIDRelation.getRelationByType(1);
                        selectRelation(relation);
                        viewPager.clearOnPageChangeListeners();
                        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                        tabLayout.setupWithViewPager(viewPager);
                        int count = tabLayout.getTabCount();
                        for (int i = 0; i < count; ++i) {
                            tabLayout.getTabAt(i).setCustomView(typeAdapter.getTabView(i, selectedTab));
                        }
                        setupTabListener();
                    }
                }
            }
        });
        // init sets up the render managers. The rest of the setup happens once the body view's
        // surface is ready.
        UIUtil.getInstance().showLoadingWithText(this, context.getResources().getString(R.string.dressing_loading), null);
        init();
    }

    /**
     * Gets the on-screen and cache render managers for the head's owner and binds the body view to
     * the on-screen one. It then takes the head-list snapshot on the render thread if none exists,
     * and fits the background once the view is laid out. It runs again after every head-type
     * switch.
     */
    void init() {
        String key = getSceneKey();
        if (headInfo.headBelong == 1) {
            renderManager = RenderManager.CreateInstance(key, this, MCRenderClientProvider.clientProvider);
            cacheRenderManager = RenderManager.CreateInstance("CACHE_SURFACE_DRESSING", this, MCRenderClientProvider.clientProvider);
        } else {
            renderManager = RenderManager.CreateInstance(key, this, MCRenderClientProviderContacts.contactsClientProvider);
            cacheRenderManager = RenderManager.CreateInstance("CACHE_SURFACE_DRESSING", this, MCRenderClientProviderContacts.contactsClientProvider);
        }
        comicBodyView.setup(renderManager, partView, this);
        comicBodyView.setVisibility(View.VISIBLE);
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                // Only the first run takes the snapshot, so later runs after head switches keep
                // the state from before editing began.
                if (savedHeadInfos == null) {
                    cacheHeadInfos();
                }
            }
        });
        renderBgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
        // Posted so the background view has its laid-out width and height when it is fitted.
        renderBgView.post(new Runnable() {
            @Override
            public void run() {
                fitRenderBg(renderBgView, true);
            }
        });
    }

    /**
     * Keeps a JSON copy of the current head list so that a cancelled edit can be restored.
     */
    private void cacheHeadInfos() {
        // Owner 2 uses the contacts list; every other owner uses the main list. A null or empty
        // list leaves savedHeadInfos unchanged, and a serialisation error is only printed.
        List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
        if (headInfo.headBelong == 2) {
            headInfos = HeadManagerContacts.getInstance().getHeadInfos();
        }
        if (headInfos != null && !headInfos.isEmpty()) {
            HeadInfoLocalBean bean = new HeadInfoLocalBean();
            bean.infos = headInfos;
            try {
                savedHeadInfos = Util.toJSONString(bean).getBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the snapshot and sets it back as the owner's head list. With no snapshot, or when
     * parsing gives null, nothing changes, and errors are only printed. Here owner 1 restores into
     * HeadManager and every other owner into HeadManagerContacts.
     */
    private void loadCachedHeadInfos() {
        try {
            if (savedHeadInfos != null) {
                HeadInfoLocalBean bean = Util.parseObject(new String(savedHeadInfos), HeadInfoLocalBean.class);
                if (bean != null) {
                    if (headInfo.headBelong == 1) {
                        HeadManager.getInstance().setHeadInfos(bean.infos);
                    } else {
                        HeadManagerContacts.getInstance().setHeadInfos(bean.infos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap and then recycles it even when saving failed, so callers must not draw it
     * afterwards.
     */
    private void saveBitmapSafely(Bitmap bitmap, String dir, String name) {
        try {
            com.raltanor.headportrait.utils.Util.saveBitmapToFile(bitmap, dir, name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
    }

    /**
     * Marks the head as dressed in the new editor and as edited, and logs its attachments as a
     * JSON event keyed by "0". Because changed is true, renderAndSaveHead always renders a new
     * icon. A logging error does not stop the save.
     */
    private void confirmEdit() {
        try {
            changed = true;
            headInfo.isNewDressing = true;
            headInfo.isFinishDressing = 0;
            String key = Util.toJSONString("0");
            String value = HeadManagerUtil.attachmentMapToJson(headInfo);
            EventManager.instance.logEvent(EventTypes.FaceEdit_Btn_Confirm, "Emoticon", "{" + key + ":" + value + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderAndSaveHead();
    }

    /**
     * Copies the on-screen transforms of the given head string into headInfo for the current head
     * type, marks the head as edited and saves the owner's list. The drag and update callbacks
     * call it only for mapped heads.
     */
    private void syncTransMaps(String head) {
        Map<String, Matrix> trans = renderManager.getTransMaps(head);
        if (renderManager.getHeadUIDByHeadStr(head) == null) {
            throw new RuntimeException("Not mapped head id!");
        }
        // The stored map is cleared and refilled rather than replaced, so the map object held by
        // headInfo stays the same.
        headInfo.mcgetTransMap4CurrectHeadType().clear();
        headInfo.mcgetTransMap4CurrectHeadType().putAll(MatrixObject.CreateObjectMap(trans));
        changed = true;
        if (headInfo.headBelong == 1) {
            HeadManager.getInstance().saveHeadInfos();
        } else {
            HeadManagerContacts.getInstance().saveHeadInfos();
        }
    }

    /**
     * Scales the background to cover the view and centers it.
     */
    private void fitRenderBg(RenderBgView view, boolean full) {
        // The full flag picks the full-size background dimensions.
        float bgWidth;
        if (full) {
            bgWidth = PositionConstanst.BG_WIDTH_FULL;
        } else {
            bgWidth = PositionConstanst.BG_WIDTH;
        }
        float bgHeight;
        if (full) {
            bgHeight = PositionConstanst.BG_HEIGHT_FULL;
        } else {
            bgHeight = PositionConstanst.BG_HEIGHT;
        }
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        // The larger ratio makes the background cover the view, and the overflow is cropped evenly
        // on both sides. Example: a 1080x1920 view with a 750x1334 background gives scale
        // max(1.44, 1.4393) = 1.44. The width then fits exactly and the height of 1920.96 is
        // shifted up by 0.48 px.
        float scale = Math.max(viewWidth / bgWidth, viewHeight / bgHeight);
        view.matrix.reset();
        view.matrix.postScale(scale, scale);
        Log.e("2postScale", "" + scale);
        view.matrix.postTranslate(-((bgWidth * scale - viewWidth) / 2.0F), -((bgHeight * scale - viewHeight) / 2.0F));
        view.setImageMatrix(view.matrix);
    }

    /**
     * Resets every icon to the set for the current gender (0 male, anything else female), then
     * highlights the icon for age 1 to 5. Any other age leaves no age icon highlighted. The icons
     * are found in showHeadOptions, so this only runs while the sheet exists.
     */
    private void updateGenderAgeIcons() {
        if (headInfo.gender == 0) {
            maleIcon.setImageResource(R.drawable.dressing_gender_male_selected);
            femaleIcon.setImageResource(R.drawable.dressing_gender_female);
            ageIcon1.setImageResource(R.drawable.dressing_age1_male);
            ageIcon2.setImageResource(R.drawable.dressing_age2_male);
            ageIcon3.setImageResource(R.drawable.dressing_age3_male);
            ageIcon4.setImageResource(R.drawable.dressing_age4_male);
            ageIcon5.setImageResource(R.drawable.dressing_age5_male);
            // Only one age icon is switched to its selected image.
            int ageType = headInfo.ageType;
            if (ageType == 1) {
                ageIcon1.setImageResource(R.drawable.dressing_age1_male_selected);
            } else if (ageType == 2) {
                ageIcon2.setImageResource(R.drawable.dressing_age2_male_selected);
            } else if (ageType == 3) {
                ageIcon3.setImageResource(R.drawable.dressing_age3_male_selected);
            } else if (ageType == 4) {
                ageIcon4.setImageResource(R.drawable.dressing_age4_male_selected);
            } else if (ageType == 5) {
                ageIcon5.setImageResource(R.drawable.dressing_age5_male_selected);
            }
        } else {
            maleIcon.setImageResource(R.drawable.dressing_gender_male);
            femaleIcon.setImageResource(R.drawable.dressing_gender_female_selected);
            ageIcon1.setImageResource(R.drawable.dressing_age1_female);
            ageIcon2.setImageResource(R.drawable.dressing_age2_female);
            ageIcon3.setImageResource(R.drawable.dressing_age3_female);
            ageIcon4.setImageResource(R.drawable.dressing_age4_female);
            ageIcon5.setImageResource(R.drawable.dressing_age5_female);
            int ageType = headInfo.ageType;
            if (ageType == 1) {
                ageIcon1.setImageResource(R.drawable.dressing_age1_female_selected);
            } else if (ageType == 2) {
                ageIcon2.setImageResource(R.drawable.dressing_age2_female_selected);
            } else if (ageType == 3) {
                ageIcon3.setImageResource(R.drawable.dressing_age3_female_selected);
            } else if (ageType == 4) {
                ageIcon4.setImageResource(R.drawable.dressing_age4_female_selected);
            } else if (ageType == 5) {
                ageIcon5.setImageResource(R.drawable.dressing_age5_female_selected);
            }
        }
    }

    /**
     * Scales the animation to cover the body view and centers it.
     */
    private void fitAnimation(Animation animation, ComicChangeBodyView view, boolean withAnimation) {
        int renderSize = PositionConstanst.RENDER_SIZE;
        float animWidth = animation.getWidth();
        float animHeight = animation.getHeight();
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        // Example: a 720x1280 animation in a 1080x1600 view gives scale max(1.5, 1.25) = 1.5. dx
        // is -(1080 - 1080) / 2 = 0 and dy is -(1920 - 1600) / 2 = -160.
        float scale = Math.max(viewWidth / animWidth, viewHeight / animHeight);
        String key = getSceneKey();
        // The same scale and offset go to the render thread's global matrix and to the view. The
        // view's render scale and offset therefore match what is drawn, and onSurfaceReady reuses
        // them for a new surface.
        RenderThread.CreateInstance().setGlobalMatrixScale(key, scale, scale);
        RenderThread renderThread = RenderThread.CreateInstance();
        float dx = -((animWidth * scale - viewWidth) / 2.0F);
        float dy = -((animHeight * scale - viewHeight) / 2.0F);
        renderThread.setGlobalMatrixOffset(key, dx, dy);
        view.setRenderScale(scale);
        view.setRenderOffset(dx, dy);
    }

    /**
     * The peek height is the full screen height so the sheet opens fully. Recreating builds a new
     * head from headPhoto on a worker thread and deletes the current head once that succeeds.
     */
    private void showHeadOptions() {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.head_options_bottom_sheet);
        bottomSheetDialog.setContentView(R.layout.head_options_sheet);
        bottomSheetDialog.setDismissWithAnimation(true);
        View sheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // The content is also sized to the full screen width and height.
        BottomSheetBehavior.from(sheet).setPeekHeight(ScreenConstants.getScreenHeight());
        View content = (LinearLayout) sheet.findViewById(R.id.head_options_content);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.width = ScreenConstants.getScreenWidth();
        layoutParams.height = ScreenConstants.getScreenHeight();
        content.setLayoutParams(layoutParams);
        ((ImageView) sheet.findViewById(R.id.head_options_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only cancels the sheet. Gender and age changes already made in it stay
                // in headInfo.
                bottomSheetDialog.cancel();
            }
        });
        ((TextView) sheet.findViewById(R.id.tv_recreate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                UIUtil.getInstance().showLoadingWithText(NewDressingActivity.this, context.getResources().getString(R.string.dressing_loading), null);
                // createNewHead blocks on face detection and file work, so it runs on its own
                // thread. The loading dialog is dismissed only on failure here; on success the new
                // scene's surface callbacks dismiss it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        createNewHead(new GifAnimUtil.adJustResourceListener() {
                            @Override
                            public void onSuccess(HeadInfoBean info) {
                                // The replaced head is deleted from its owner's list, and the list
                                // is saved before the editor switches.
                                if (headInfo.headBelong == 1) {
                                    HeadManager.getInstance().deleteHead(headInfo);
                                    HeadManager.getInstance().saveHeadInfos();
                                } else {
                                    HeadManagerContacts.getInstance().deleteHead(headInfo);
                                    HeadManagerContacts.getInstance().saveHeadInfos();
                                }
                                // The old head is gone for good, so the cancel snapshot is taken
                                // again from the list that holds the new head.
                                savedHeadInfos = null;
                                headInfo = info;
                                // Rebuilds the on-screen render manager for the new head's owner
                                // and reloads the scene.
                                createRenderManager();
                            }

                            @Override
                            public void onFail() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }
        });
        // The gender and age icons live in the sheet, so they are found and given listeners each
        // time the sheet opens.
        maleIcon = (ImageView) sheet.findViewById(R.id.gender_male);
        maleIcon.setOnClickListener(genderClickListener);
        femaleIcon = (ImageView) sheet.findViewById(R.id.gender_female);
        femaleIcon.setOnClickListener(genderClickListener);
        ageIcon1 = (ImageView) sheet.findViewById(R.id.age_icon1);
        ageIcon1.setOnClickListener(ageClickListener);
        ageIcon2 = (ImageView) sheet.findViewById(R.id.age_icon2);
        ageIcon2.setOnClickListener(ageClickListener);
        ageIcon3 = (ImageView) sheet.findViewById(R.id.age_icon3);
        ageIcon3.setOnClickListener(ageClickListener);
        ageIcon4 = (ImageView) sheet.findViewById(R.id.age_icon4);
        ageIcon4.setOnClickListener(ageClickListener);
        ageIcon5 = (ImageView) sheet.findViewById(R.id.age_icon5);
        ageIcon5.setOnClickListener(ageClickListener);
        updateGenderAgeIcons();
        bottomSheetDialog.show();
    }

    /**
     * Stores the relation's type, selects its part on the body view, shows the body panel that
     * belongs to that type and scrolls to its category tab.
     */
    private void selectRelation(TypeIDRelation relation) {
        setLayoutType(relation.getType());
        comicBodyView.selectPart(relation.getTypeKey());
        // Types 1, 2 and 10 each show their own body layout inside the panel. Any other type hides
        // the whole panel.
        if (layoutType == 1) {
            bodyLayoutAlt.setVisibility(View.VISIBLE);
            bodyPanel.setVisibility(View.VISIBLE);
            bodyLayout.setVisibility(View.GONE);
            bodyLayoutAlt2.setVisibility(View.GONE);
        } else if (layoutType == 2) {
            bodyLayout.setVisibility(View.VISIBLE);
            bodyPanel.setVisibility(View.VISIBLE);
            bodyLayoutAlt.setVisibility(View.GONE);
            bodyLayoutAlt2.setVisibility(View.GONE);
        } else if (layoutType == 10) {
            bodyLayout.setVisibility(View.GONE);
            bodyPanel.setVisibility(View.VISIBLE);
            bodyLayoutAlt.setVisibility(View.GONE);
            bodyLayoutAlt2.setVisibility(View.VISIBLE);
        } else {
            bodyLayoutAlt.setVisibility(View.GONE);
            bodyLayout.setVisibility(View.GONE);
            bodyPanel.setVisibility(View.GONE);
            bodyLayoutAlt2.setVisibility(View.GONE);
        }
        scrollToRelation(relation);
    }

    /**
     * Moves to the first category whose type equals the relation's tid. With no match, or no
     * categories, the pager and selectedTab stay as they are.
     */
    private void scrollToRelation(TypeIDRelation relation) {
        if (cates != null && cates.size() > 0) {
            for (int i = 0; i < cates.size(); i++) {
                if (cates.get(i).getType() == relation.getTid()) {
                    selectedTab = i;
                    viewPager.setCurrentItem(i, true);
                    return;
                }
            }
        }
    }

    /**
     * The same key is used for the render manager in init, every redraw, the global matrix calls
     * and the removal in onDestroy.
     */
    private String getSceneKey() {
        return "CHANGE_BODY_SURFACE_EMOTICON";
    }

    /**
     * Sets headType 0, and on the render thread reloads the animation with the head and draws one
     * frame. On the UI thread it sets headType 0 again and reruns init. renderCate also rebuilds
     * the category tabs.
     */
    void switchToOldHead(final boolean renderCate) {
        headInfo.headType = 0;
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext gl, GLRenderTarget rt) {
                loadDressingAnimation(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(gl, rt, 0, RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headInfo.headType = 0;
                        init();
                        if (renderCate) {
                            loadCates(false, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests a new-style head with the current skin color. Success resets the scene to it
     * through resetToNewHead.
     */
    void requestNewHeadUpdate() {
        NewHeadUtil.requestNewHead(NewDressingActivity.this, headInfo, headInfo.skinColorID, "", true, new NewHeadUtil.NewHeadRequestListerner() {
            @Override
            public boolean isCanceled() {
                return canceled;
            }

            @Override
            public void onSuccess() {
                resetToNewHead();

            }
        });
    }

    /**
     * Clears the scene on the calling thread, then on the render thread loads the animation and
     * draws a frame. Back on the UI thread it reruns init and clears catesRequested.
     */
    private void resetToNewHead() {
        renderManager.clearAll();
        headInfo.headType = 2;
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext gl, GLRenderTarget rt) {
                loadDressingAnimation(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(gl, rt, 0, RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headInfo.headType = 2;
                        catesRequested = false;
                        init();
                    }
                });
            }
        });
    }

    /**
     * Any value other than "new" switches to the old style.
     */
    void switchHeadType(String type, boolean renderCate) {
        if (type.equals("new")) {
            switchToNewHead(renderCate);
        } else {
            switchToOldHead(renderCate);
        }
    }

    /**
     * Sets headType 2, reloads the scene on the render thread and then requests the new-style
     * head. The later reset reruns init.
     */
    private void switchToNewHead(final boolean renderCate) {
        headInfo.headType = 2;
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext gl, GLRenderTarget rt) {
                loadDressingAnimation(AgeManager.getDressingBgPath(headInfo));
                renderManager.getBitmap(gl, rt, 0, RenderColorManager.BACKGROUND_TRANSPARENT,
                        RenderColorManager.headAndBodyColorBL);
                requestNewHeadUpdate();
            }
        });
    }

    /**
     * Prepares the cache manager: it sets the animation asset, clears the head mappings, loads the
     * head and configures the animation. A failure while loading the head is only printed. It
     * always returns true.
     */
    private boolean loadAnimationFromAsset(String path) {
        cacheRenderManager.setAnimationResAsset(path);
        cacheRenderManager.clearAllMappedHeadStr();
        try {
            loadCacheHead();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheRenderManager.configAnimation(true);
        return true;
    }

    /**
     * Mirror of loadHead for the cache manager, always under the head string "0" and with
     * animation on.
     */
    private void loadCacheHead() {
        if (cacheRenderManager.isHeadLoaded(headInfo.headUID)) {
            cacheRenderManager.replaceLoadedHead(headInfo.headUID, "0");
            return;
        }
        FaceStoreItem faceInfo = headInfo.headBelong == 1
                ? HeadManager.getInstance().getFaceItem(headInfo.headUID)
                : HeadManagerContacts.getInstance().getFaceItem(headInfo.headUID);
        cacheRenderManager.setHeadSrc(faceInfo, headInfo.headUID, "0");
        Map<String, Matrix> trans = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
        if (!trans.isEmpty()) {
            cacheRenderManager.setHeadTrans(trans, headInfo.headUID);
        }
        cacheRenderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headInfo.headUID, true);
    }

    /**
     * Called on the render thread. It shows a loading dialog on the UI thread, loads the
     * age-dependent animation, fits it to the view and binds head "0" with its attachments. It
     * then redraws, and once the redraw is done it shows the view and hides the dialog.
     */
    private void startBodyAnimation(ComicChangeBodyView view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.getInstance().showLoadingWithText(NewDressingActivity.this, getString(R.string.dressing_loading), null);
            }
        });
        Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     1");
        String dressingBgPath = AgeManager.getDressingBgPath(headInfo);
        // The loaded animation is kept in the field, so getHeads reports its head strings.
        animation = renderManager.setAnimationResAsset(dressingBgPath);
        fitAnimation(animation, view, enabled);
        renderManager.clearAllMappedHeadStr();
        try {
            setHeadAndAttachments();
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderManager.configAnimation(enabled);
        String key = getSceneKey();
        Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     2");
        // The callback runs after this redraw on the render thread, so the view is shown only once
        // a frame has been drawn.
        RenderThread.CreateInstance().reDraw(key, new OnRTListener() {
            @Override
            public void onRenderThread() {
                Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     3");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Print.i("NewDressingActivity", "NewDressingActivity", "changeAnim     4");
                        comicBodyView.setVisibility(View.VISIBLE);
                        UIUtil.getInstance().dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Render-thread helper that reloads the animation with the head under "0". Unlike
     * startBodyAnimation it does not fit the view, redraw or touch the dialog.
     */
    private void loadDressingAnimation(String path) {
        renderManager.setAnimationResAsset(path);
        renderManager.clearAllMappedHeadStr();
        loadHead(headInfo.headUID, "0", true);
        renderManager.configAnimation(true);
    }

    private void onHeadPhotoPath(String path) {
    }

    @Override
    public void onPartChanged() {
        redraw();
    }

    /**
     * Head strings come from the animation that startBodyAnimation loaded last.
     */
    @Override
    public String[] getHeads() {
        return BaseHeadManager.GetHeadStrs(animation);
    }

    /**
     * This redraws the current tab's material lists, whose selection follows the head's
     * attachments. Exceptions are swallowed when the fragment or its list isn't ready.
     */
    @Override
    public void onPartSelected(String part, String head) {
        try {
            ((NewDressingFragment) fragments.get(selectedTab)).adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPartReleased() {
        changed = true;
    }

    @Override
    public void onPartDown(String part, float xpos, float ypos, MotionEvent event) {
        // Touching anything that is not a mapped head clears the hit head, so head drags start
        // only on a real head.
        if (renderManager.getHeadUIDByHeadStr(part) == null)
            comicBodyView.setHitHead(null);
    }

    /**
     * Switches the tab image between its selected and unselected looks. Errors, such as a tab
     * without a custom view, are only printed.
     */
    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            void updateTab(TabLayout.Tab tab, boolean selected) {
                try {
                    View view = tab.getCustomView();
                    int position = tab.getPosition();
                    typeAdapter.setTabImage(position, selected, false, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onHeadChanged(String head) {
        changed = true;
    }

    @Override
    public void onScaleChanged(float scale) {

    }

    @Override
    public void onSurfaceReady(ComicChangeBodyView cbView, SurfaceTexture surface, int width, int height) {
        // A surface that arrives while the activity is leaving is not set up.
        if (exiting) {
            return;
        }

        Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     1");

        final String key = getSceneKey();
        RenderThread.CreateInstance().initRender(key, surface, width, height, new OnRTListener() {
            @Override
            public void onRenderThread() {

                Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     2");
                // Runs on the render thread after the render init for this surface, so the
                // animation is loaded against it.
                startBodyAnimation(comicBodyView);
                Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     3");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     4");
                        UIUtil.getInstance().dismissLoadingDialog();
                        // Everything after this check runs only for the first surface.
                        if (surfaceReady) {
                            return;
                        }
                        surfaceReady = true;
                        viewReady = true;
                        onHeadPhotoPath(headInfo.getSaveheadPhotoPath());
                        comicBodyView.setSelectHead("0");
                        setupAdapters();
                        Print.i("NewDressingActivity", "NewDressingActivity", "onCBViewAvailable     5");
                    }
                });
            }
        });
        // A non-zero render scale from an earlier fitAnimation is applied to the new surface at
        // once, before the animation is fitted again.
        if (comicBodyView.getRenderScale() != 0) {
            RenderThread.CreateInstance().setGlobalMatrixScale(key, comicBodyView.getRenderScale(),
                    comicBodyView.getRenderScale());
            RenderThread.CreateInstance().setGlobalMatrixOffset(key, comicBodyView.getRenderDx(),
                    comicBodyView.getRenderDy());
        }
    }

    /**
     * The hair and mustache lists share the same hair color data, while skins come from
     * SkinManager. It ends by loading the categories, which needs the tab views bound in onCreate.
     */
    void setupAdapters() {
        hairColorAdapter = new HairColorListAdapter(context, SSDataProvider.instance.getHairColors(this));
        hairColorAdapter.setListener(new DressingOnItemClickListener());
        hairList.setAdapter(hairColorAdapter);

        SkinManager skinManager = SkinManager.ins(DataManager.Inst(context), context);
        skinColorAdapter = new SkinColorListAdapter(context, skinManager.getSkinBean().comicSkinColors);
        skinColorAdapter.setOnItemClickListener(new SkinItemListener());
        skinList.setAdapter(skinColorAdapter);

        // Each list has its own adapter and listener, although both use the same colors.
        mustacheColorAdapter = new MustacheColorListAdapter(context, SSDataProvider.instance.getHairColors(this));
        mustacheColorAdapter.setListener(new MustacheOnItemClickListener());
        mustacheList.setAdapter(mustacheColorAdapter);

        loadCates(false, 0);
    }

    @Override
    public void onDragStarted() {
        changed = true;
    }

    @Override
    public void onHeadTouchMissed(String head) {
        changed = true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onDragFinished(String head, boolean hit, MotionEvent event) {
        changed = true;
    }

    /**
     * Only heads with a UID mapping copy their transforms into headInfo.
     */
    @Override
    public void onHeadUpdated(String head) {
        if (renderManager.getHeadUIDByHeadStr(head) == null)
            head = null;
        if (head != null) {// Select heads follow heads
            syncTransMaps(head);
        }
    }

    @Override
    public void onTransformEnd() {
        changed = true;
    }

    /**
     * The changed parameter hides the field. Transforms are synced only when the drag moved
     * something, and the field itself is not set here.
     */
    @Override
    public void onDragEnd(String head, boolean changed) {
        if (renderManager != null) {
            if (renderManager.getHeadUIDByHeadStr(head) == null) {
                head = null;
            }
            if (head != null) {// Select heads follow heads
                if (changed) {
                    syncTransMaps(head);
                }
            }
        }
    }

    /**
     * Cancel throws away the edits: it restores the snapshot, clears changed, then saves and
     * leaves through renderAndSaveHead, which keeps the existing icon if there is one. Confirm
     * keeps the edits through confirmEdit.
     */
    public void showExitDialog(final Activity context) {
        MaterialDialogUtils.showDialog(context, context.getResources().getString(R.string.dressing_exit_title),
                context.getResources().getString(R.string.dressing_exit_cancel),
                context.getResources().getString(R.string.dressing_exit_confirm), new MaterialDialogClickListener() {

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Cancel);
                        // The saved head list goes back before changed is cleared, so
                        // renderAndSaveHead sees the restored state.
                        loadCachedHeadInfos();
                        changed = false;
                        RenderThread.CreateInstance().onRT(new OnRTListener() {
                            @Override
                            public void onRenderThread() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        renderAndSaveHead();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        EventManager.instance.logEvent(EventTypes.FaceEdit_Dialog_Back);
                        confirmEdit();
                    }
                });
    }

    /**
     * Does nothing while leaving. Otherwise it behaves like the toolbar's back button.
     */
    @Override
    public void onBackPressed() {
        if (exiting) {
            return;
        }
        if (changed) {
            showExitDialog(this);
        } else {
            renderAndSaveHead();
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is bound before initViews runs, because initViews reads them right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dressing);
        StatusBarUtil.setTransparentStatusBar(this);
        bodyLayout = (LinearLayout) findViewById(R.id.dressing_body_layout);
        bodyLayoutAlt = (LinearLayout) findViewById(R.id.dressing_body_layout_alt);
        bodyLayoutAlt2 = (LinearLayout) findViewById(R.id.dressing_body_layout_alt2);
        bodyPanel = (RelativeLayout) findViewById(R.id.dressing_body_panel);
        backIcon = (ImageView) findViewById(R.id.dressing_back_icon);
        headPanel = (RelativeLayout) findViewById(R.id.dressing_head_panel);
        headPhotoView = (ImageView) findViewById(R.id.head_photo);
        headAvatarView = (CircleImageViewNew) findViewById(R.id.head_avatar);
        optionsIcon = (ImageView) findViewById(R.id.dressing_options_icon);
        optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadOptions();
            }
        });
        titleText = (TextView) findViewById(R.id.dressing_title_text);
        toolbar = (CustomToolbar) findViewById(R.id.title_view);
        renderBgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
        comicBodyView = (ComicChangeBodyView) findViewById(R.id.change_body_view);
        partView = (DressingPartView) findViewById(R.id.dressing_part_view);
        tabLayout = (TabLayout) findViewById(R.id.dressing_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.dressing_view_pager);
        skinList = (RecyclerView) findViewById(R.id.dressing_skin_list);
        hairList = (RecyclerView) findViewById(R.id.dressing_hair_list);
        mustacheList = (RecyclerView) findViewById(R.id.dressing_mustache_list);
        tabPanel = (RelativeLayout) findViewById(R.id.dressing_tab_panel);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Removes both render managers under the keys init used.
        super.onDestroy();
        RenderManager.removeRenderManager(getSceneKey());
        RenderManager.removeRenderManager("CACHE_SURFACE_DRESSING");
    }

    @Override
    protected void onResume() {
        // Redraws only after the surface setup has completed, since there is no scene to draw
        // before that.
        super.onResume();
        if (viewReady) {
            redraw();
        }
    }

    /**
     * Posts applyAttachment, passing its arguments in the same order, followed by a redraw to the
     * render thread.
     */
    public void applyMaterialAttachment(final boolean enabled, final boolean scrollTo, final String typeKey, final String resId, final boolean renderCate, final boolean refreshBeard) {
        RenderThread.CreateInstance().onRT(new OnRTListener() {
            @Override
            public void onRenderThread() {
                applyAttachment(enabled, scrollTo, typeKey, resId, renderCate);
                redraw();
            }
        });
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * This method will be invoked when the current page is scrolled, either as part of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed. Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * This method will be invoked when a new page becomes selected. Animation is not necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            Print.i("NewDressingActivity", "NewDressingActivity", "onPageSelected：" + position);
            // Keeps selectedTab in step with the pager and applies the relation for the category
            // type of that page. selectRelation may set the current item again, but to this same
            // index.
            selectedTab = position;
            TypeIDRelation relation = TypeIDRelation.getRelationByID(cates.get(selectedTab).getType());
            selectRelation(relation);
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user begins dragging, when the pager is automatically settling to the current page, or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setLayoutType(int changeLayout) {
        this.layoutType = changeLayout;
    }

    /**
     * 应用素材
     *
     * @param showLoading 是否先显示加载框
     * @param material    当前素材
     * @param listener    应用完成后回调
     */
    public void applyMaterial(boolean showLoading, final MaterialBean material, final OnCheckApplyResourceListener listener) {
        // With showLoading true, the dialog shown here cannot be cancelled by the listener below.
        // Only the path with no dialog of its own gets a cancelable one.
        if (showLoading) {
            UIUtil.getInstance().showLoadingWithText(context, getResources().getString(R.string.dressing_loading), null);
        }
        // The last flag selects a second file for the same resource id. Only when both are found
        // locally is the material applied at once.
        FileInfo fileInfo = DataManager.Inst(context)
                .getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, false);
        FileInfo fileInfo1 = DataManager.Inst(context)
                .getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, true);
        String path = fileInfo == null ? null : fileInfo.filePath;
        String path1 = fileInfo1 == null ? null : fileInfo1.filePath;
        final TypeIDRelation relation = TypeIDRelation.getRelationByType(this.layoutType);
        if (path != null && path1 != null) {
            if (showLoading) {
                UIUtil.getInstance().dismissLoadingDialog();
            }
            // For local files the built-in flag of the first file is passed on in the same
            // argument position.
            applyMaterialAttachment(enabled, false, relation.getTypeKey(), material.resID, fileInfo.isBuildin, false);
            RenderThread.CreateInstance().onRT(new OnRTListener() {
                @Override
                public void onRenderThread() {
                    listener.onApplied();
                }
            });
            return;
        }
        // Only one download runs at a time. A second request that needs a download is dropped
        // while the first is busy.
        if (applyBusy) {
            return;
        }
        // Resets the cancel marker for this download.
        loadingCates = false;
        applyBusy = true;
        // A caller that showed no dialog gets a cancelable one. Cancelling it marks loadingCates,
        // so the download result is ignored, and frees applyBusy at once.
        if (!showLoading) {
            UIUtil.getInstance().showLoadingWithText(this, context.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loadingCates = true;
                    applyBusy = false;
                }
            });
        }
        DataManager.Inst(context).getDataPathById(context, material, false, false, false,
                new OnGetDataPathListener() {
                    @Override
                    public void OnSuccess(String dataPath) {
                        applyBusy = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.getInstance().dismissLoadingDialog();
                            }
                        });
                        // A download finished after the user cancelled is dropped without calling
                        // the listener.
                        if (loadingCates) {
                            return;
                        }
                        applyMaterialAttachment(enabled, false, relation.getTypeKey(), material.resID, false, false);
                        RenderThread.CreateInstance().onRT(new OnRTListener() {
                            @Override
                            public void onRenderThread() {
                                listener.onApplied();
                            }
                        });
                    }

                    @Override
                    public void OnFaild() {
                        // A failed download only clears the busy flag and the dialog, and the
                        // listener is not called.
                        applyBusy = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.getInstance().dismissLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onDownloadSlow() {
                    }
                });
    }

    /**
     * A fragment reporting a category update makes loadCates refresh from the provider with that
     * id and keep selectedTab.
     */
    @Override
    public void onCateUpdated(int catID) {
        loadCates(true, catID);
    }

    /**
     * onApplied is called on the render thread, so implementations post UI work through
     * runOnUiThread.
     */
    interface OnCheckApplyResourceListener {
        void onStarted();

        void onApplied();
    }
}
