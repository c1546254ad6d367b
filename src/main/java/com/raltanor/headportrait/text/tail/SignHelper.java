/*
 * Drives the create screen's editing state and color theme. The show*Mode methods and
 * adjustStickerSize write an integer mode code to CreateActivity.currentMenuType, and the
 * show*Mode methods then pass the previous code to activity.switchMenu. deleteText logs, then
 * removes the selected item through the DrawControl given to the constructor. applyColorType
 * stores the chosen color type in shared preferences and ColorManager, then repaints the window
 * and background image. It also registers a page-loaded listener on MyActivityGroup that
 * re-applies colors to the drawing and fetches a new background bitmap, closing the loading dialog
 * once that request answers.
 */
package com.raltanor.headportrait.text.tail;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

/**
 * Switches the create screen between editing modes and applies color themes. Mode codes are
 * written to the static CreateActivity.currentMenuType.
 */
public class SignHelper {

    /**
     * The screen whose menus, style-focus views and sign panel this helper drives; it is also the
     * context for event logging and the loading dialog.
     */
    private CreateActivity activity;

    public SignHelper(CreateActivity activity, DrawControl drawControl) {
        this.activity = activity;
        this.drawControl = drawControl;
    }

    /**
     * Used by deleteText, showBubbleMode, showSignMode and the page-loaded listener, and set only
     * by the constructor.
     */
    private DrawControl drawControl;

    /**
     * Picks the mode code from the type of the selected sticker and does not call switchMenu.
     * STICKER gives 400 and WORD_STICKER or WORD give 100, the codes showStickerMode and
     * showTextMode write. GIF and GIF_GROUP give 600. FULL_GIF gives 500 and also starts the full
     * GIF unless editing is locked. With nothing selected, or any other type, the code is left as
     * it was.
     */
    public void adjustStickerSize() {
        // Reads the selection from the static DrawControl.instance, not from the drawControl
        // field.
        DrawViewTest drawViewTest = DrawControl.instance.getCurrent();
        if (drawViewTest != null && drawViewTest.sticker != null) {
            if (drawViewTest.sticker.stickerType == StickerMaterialBean.StickerTypes.STICKER) {
                CreateActivity.currentMenuType = 400;
            } else if (drawViewTest.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER
                    || drawViewTest.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD) {
                CreateActivity.currentMenuType = 100;
            } else if (drawViewTest.sticker.stickerType == StickerMaterialBean.StickerTypes.GIF) {
                CreateActivity.currentMenuType = 600;
            } else if (drawViewTest.sticker.stickerType == StickerMaterialBean.StickerTypes.GIF_GROUP) {
                CreateActivity.currentMenuType = 600;
            } else if (drawViewTest.sticker.stickerType == StickerMaterialBean.StickerTypes.FULL_GIF) {
                CreateActivity.currentMenuType = 500;
                if (!CreateActivity.editLocked)
                    CreateActivity.instance.startFullGif();
            }
        }
    }

    /**
     * Logs an analytics event only when something is selected, then asks drawControl to delete the
     * selection either way; the sticker goes into the log through its string form.
     */
    public void deleteText() {
        if (drawControl != null && drawControl.getCurrent() != null && drawControl.getCurrent().sticker != null) {
            HashMap map = new HashMap();
            map.put("delete_text_type_qp", "click");
            map.put("text_type_qp_value", "" + drawControl.getCurrent().sticker);
            Util.logEvent(activity, "event_create_pic", "delete_text_type_qp", map);
        }
        drawControl.deleteSelected();
        // A failure while refreshing the adapter is printed and swallowed, so the deletion still
        // stands.
        try {
            CreateActivity.instance.refreshCurrentAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The old mode is read before being overwritten, so switchMenu receives the previous mode
     * while currentMenuType already holds the new one. The other show*Mode methods follow the same
     * order.
     */
    public void showTextMode() {
        int temp = CreateActivity.currentMenuType;
        CreateActivity.currentMenuType = 100;
        activity.switchMenu(temp);
    }

    public void showStickerMode() {
        int temp = CreateActivity.currentMenuType;
        CreateActivity.currentMenuType = 400;
        activity.switchMenu(temp);
    }

    public void showFullGifMode() {
        int temp = CreateActivity.currentMenuType;
        CreateActivity.currentMenuType = 500;
        activity.switchMenu(temp);
    }

    public void showGifMode() {
        int temp = CreateActivity.currentMenuType;
        CreateActivity.currentMenuType = 600;
        activity.switchMenu(temp);
    }

    public void showBubbleMode() {
        int temp = CreateActivity.currentMenuType;
        CreateActivity.currentMenuType = 200;
        // Rotate handles are hidden before the menu switch, here and in showSignMode.
        drawControl.hideRotateHandles();
        activity.switchMenu(temp);
    }

    public void showSignMode() {
        int temp = CreateActivity.currentMenuType;
        CreateActivity.currentMenuType = 300;
        drawControl.hideRotateHandles();
        activity.switchMenu(temp);
        // The sign panel opens only after switchMenu has run.
        activity.showSignPanel(true);
    }

    public void showSpecialMode() {
        int temp = CreateActivity.currentMenuType;
        CreateActivity.currentMenuType = 800;
        activity.switchMenu(temp);
    }

    /**
     * Maps a color option index to a stored color type: 0→20, 1→10, 4→10100, 5→10400, 6→10300,
     * 7→10700, 8→10600. Any other index stores nothing but still redraws with the current colors.
     * The loading dialog stays up until onNoBgResult runs.
     */
    public void applyColorType(final int colorType) {
        // The empty cancel listener means dismissing the dialog stops nothing; the color work goes
        // on and onNoBgResult still calls hideLoading later.
        UIUtil.GetInstance().showLoadingWithText(activity, activity.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        MyActivityGroup.isAutoRefreshEnabled = true;
        SharedPreferencesManager instance = SharedPreferencesManager.getInstance();
        int oldColorType = instance.getInt2(
                "colorType");
        // A stored zero is read as 20, the type option 0 stores, so choosing option 0 while
        // nothing non-zero is stored skips the switch body and only redraws.
        if (oldColorType == 0) oldColorType = 20;
        // Set on every call, even when the chosen type equals the stored one.
        CreateActivity.colorTypeChanged = true;

        // an unchanged color type still refreshes the page below
        switch (colorType) {
            // Each case leaves early when its target is already stored. Otherwise it clears all
            // focus markers, shows the one for this option, and writes the type to preferences and
            // ColorManager. Example: option 1 with 20 stored shows blackWhiteStyleFocus and stores
            // 10.
            case 0:
                if (oldColorType == 20) {
                    break;
                }
                activity.hideStyleFocus();
                activity.whiteStyleFocus.setVisibility(View.VISIBLE);
                instance.putInt(
                        "colorType", 20);
                ColorManager.colorType = 20;
                break;

            case 1:
                if (oldColorType == 10) {
                    break;
                }
                activity.hideStyleFocus();
                activity.blackWhiteStyleFocus.setVisibility(View.VISIBLE);
                instance.putInt(
                        "colorType", 10);
                ColorManager.colorType = 10;
                break;

            case 4:
                if (oldColorType == 10100) {
                    break;
                }
                activity.hideStyleFocus();
                activity.yellowStyleFocus.setVisibility(View.VISIBLE);
                instance.putInt(
                        "colorType", 10100);
                ColorManager.colorType = 10100;
                break;

            case 5:
                if (oldColorType == 10400) {
                    break;
                }
                activity.hideStyleFocus();
                activity.blueStyleFocus.setVisibility(View.VISIBLE);
                instance.putInt(
                        "colorType", 10400);
                ColorManager.colorType = 10400;
                break;

            case 6:
                if (oldColorType == 10300) {
                    break;
                }
                activity.hideStyleFocus();
                activity.blackStyleFocus.setVisibility(View.VISIBLE);
                instance.putInt(
                        "colorType", 10300);
                ColorManager.colorType = 10300;
                break;

            case 7:
                if (oldColorType == 10700) {
                    break;
                }
                activity.hideStyleFocus();
                activity.penStyleFocus.setVisibility(View.VISIBLE);
                instance.putInt(
                        "colorType", 10700);
                ColorManager.colorType = 10700;
                break;

            case 8:
                if (oldColorType == 10600) {
                    break;
                }
                activity.hideStyleFocus();
                activity.brownPaperStyleFocus.setVisibility(View.VISIBLE);
                instance.putInt(
                        "colorType", 10600);
                ColorManager.colorType = 10600;
                break;

        }

        // init runs after ColorManager.colorType is assigned and before backgroundColor and
        // colorFilter are read for the base layout, the window and the background image.
        ColorManager.init();
        MyActivityGroup.instance.baseLayout.setBackgroundColor(ColorManager.backgroundColor);
        MyActivityGroup.instance.getWindow().getDecorView().setBackgroundColor(ColorManager.backgroundColor);

        CreateActivity.instance.bgImageView.setColorFilter(new ColorMatrixColorFilter(ColorManager.colorFilter));
        // sendEmptyMessage only queues the message, so when this runs on the handler's thread the
        // message is handled after this method returns and the listener below is in place.
        MyActivityGroup.instance.messageHandler.sendEmptyMessage(7001);

        // Plain field assignment replaces any earlier listener, so after repeated calls only the
        // latest callback runs when the page loads.
        MyActivityGroup.instance.onPageLoadedListener = new MyActivityGroup.OnPageLoadedListener() {

            @Override
            public void onPageLoaded() {
                drawControl.applyColorInfo();
                drawControl.invalidate();

                // Both branches request the bitmap and hide the dialog when it answers, even with
                // null. With an existing bgBitmap, the old bitmap is recycled only after a
                // non-null replacement arrives, and the new one is kept in bgBitmap.
                if (CreateActivity.instance.bgBitmap != null) {
                    MyActivityGroup.instance.getCurrentNoBgComic(new MyActivityGroup.OnGetNoBgListener() {

                        @Override
                        public void onNoBgResult(Bitmap bitmap) {

                            UIUtil.GetInstance().hideLoading();
                            if (bitmap != null) {
                                if (CreateActivity.instance.bgBitmap != null) {
                                    CreateActivity.instance.bgBitmap.recycle();
                                }
                                CreateActivity.instance.bgBitmap = bitmap;
                                CreateActivity.instance.showNoBgBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    // Without an existing bgBitmap the result is shown but not stored in bgBitmap.
                    MyActivityGroup.instance.getCurrentNoBgComic(new MyActivityGroup.OnGetNoBgListener() {

                        @Override
                        public void onNoBgResult(Bitmap bitmap) {

                            UIUtil.GetInstance().hideLoading();
                            if (bitmap != null) {
                                CreateActivity.instance.showNoBgBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        };
    }
}
