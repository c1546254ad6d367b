/*
 * Shows a centered, background-free dialog in one of twelve modes picked by
 * NOTIFICATION_DIALOG_TYPE: short messages that close themselves after three seconds, captions
 * with a looping animation, and loaders whose percentage or item count arrives through
 * postUpdatePercent and postUpdateCount. The constructor stores the mode and caption. onCreate,
 * which the platform runs during the first show(), inflates that mode's layout, starts its
 * animation and writes the caption. The overridden show() then sizes the window and shrinks or
 * wraps the caption to fit. Views are looked up only in onCreate, so progress updates are ignored
 * and updateText needs the dialog to have been shown first.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comic.interfaces.LoadingProcessInterface;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.utils.bases.ScreenConstants;

public class CommunityNotificationDialog extends AlertDialog implements LoadingProcessInterface {
    /**
     * Both constructors overwrite this default, so the initializer value is never what onCreate
     * sees.
     */
    private NOTIFICATION_DIALOG_TYPE type = NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE;
    /**
     * Holds the caption view of whichever layout onCreate inflated; it is null until the first
     * show().
     */
    private TextView community_notification_text;
    /**
     * Set only for LODING_WITH_COUNT, LODING_WITH_PROCESSING and LOADING_LOADING, whose layouts
     * carry a percent or count label; it stays null in every other mode.
     */
    private TextView notification_text_percent;
    private ImageView community_notification_loading_gif;
    /**
     * For LODING_WITH_COUNT this must be a decimal integer, because onCreate passes it to
     * Integer.parseInt when it is non-null.
     */
    private String text;


    public CommunityNotificationDialog(Context context, NOTIFICATION_DIALOG_TYPE type, String text) {
        super(context, R.style.DialogTips_NoBG);
        this.type = type;
        this.text = text;
    }

    /**
     * Shortcut for the head-creation loader: the mode is fixed to LOADING_TO_CREATE_HEAD and only
     * the caption varies.
     */
    public CommunityNotificationDialog(Context context, String text) {
        super(context, R.style.DialogTips_NoBG);
        this.type = NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD;
        this.text = text;
    }

    /**
     * When set, this takes over the back key in onKeyDown; the dialog passes itself as the
     * DialogInterface argument.
     */
    private DialogInterface.OnCancelListener backListener;

    public void setBackListener(DialogInterface.OnCancelListener listener) {
        backListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press half of a back key is intercepted, so the listener fires once per press,
        // not again on release.
        if (backListener != null && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            backListener.onCancel(this);
            // Returning without calling super means the dialog does not start its default back
            // handling, so it stays open unless the listener itself dismisses it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each case inflates its own layout and re-binds community_notification_text, because the
        // caption view has a different id in different layouts.
        switch (type) {
            case TEXT_ONE_LINE:
                setContentView(R.layout.community_notification_dialog);
                community_notification_text = (TextView) findViewById(R.id.community_notification_text);
                DismissTask dismissTask = new DismissTask();
                // The three-second auto-close timer starts here, when the dialog is first created,
                // rather than on each later show().
                dismissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case TEXT_MUTI_LINE:
                setContentView(R.layout.community_notification_dialog);
                community_notification_text = (TextView) findViewById(R.id.community_notification_text);
                DismissTask mutiTextDismissTask = new DismissTask();
                mutiTextDismissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case LODING_WITH_TEXT:
            case LODING_WITH_MUTI_LINE:
            case LODING_WITH_TEXT_NOT_CANCEL:
                setContentView(R.layout.community_notification_dialog_loading);
                community_notification_text = (TextView) findViewById(R.id.community_notification_loading_text);
                community_notification_loading_gif = (ImageView) findViewById(R.id.community_notification_loading_gif);
                community_notification_loading_gif.setImageResource(R.drawable.loading_anim);
                // The image resource is expected to be an animation-list; the cast relies on that,
                // and the frames do not run until start() is called.
                AnimationDrawable draw = (AnimationDrawable) community_notification_loading_gif.getDrawable();
                draw.start();
                break;
            case LODING_UPLOAD_PROCESSING:
                setContentView(R.layout.e_upload_loading);
                community_notification_text = (TextView) findViewById(R.id.community_notification_loading_text);
                community_notification_loading_gif = (ImageView) findViewById(R.id.community_notification_loading_gif);
                community_notification_loading_gif.setImageResource(R.drawable.upload_image_anim);
                AnimationDrawable img = (AnimationDrawable) community_notification_loading_gif.getDrawable();
                img.start();
                break;
            case LODING_WITH_COUNT:
                setContentView(R.layout.notification_dialog_loading_count);
                community_notification_text = (TextView) findViewById(R.id.notification_loading_text);
                notification_text_percent = (TextView) findViewById(R.id.notification_loading_percent);
                // The counter starts at "1", matching postUpdateCount(0), which shows count + 1.
                notification_text_percent.setText("1");
                // This caption is provisional: when text is non-null, the second switch below
                // replaces it with the singular or plural string built from the parsed count.
                String process_text = String.format(InitAppLanguage.resolveLocale(getContext()), getContext().getResources().getString(R.string.head_temp_head_uploading), text);
                community_notification_text.setText(process_text);
                community_notification_loading_gif = (ImageView) findViewById(R.id.notification_loading_gif);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim_percent);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                // The percent-style layouts spin a view animation with a linear interpolator,
                // giving a constant rotation speed instead of easing at each cycle.
                community_notification_loading_gif.startAnimation(anim);
                break;
            case LOADING_TO_CREATE_HEAD:
                setContentView(R.layout.notification_dialog_loading_tocomic);
                community_notification_text = (TextView) findViewById(R.id.community_notification_loading_text);
                community_notification_loading_gif = (ImageView) findViewById(R.id.community_notification_loading_gif);
                community_notification_loading_gif.setImageResource(R.drawable.loading_anim_to_comic);
                AnimationDrawable draw2 = (AnimationDrawable) community_notification_loading_gif.getDrawable();
                draw2.start();
                break;
            case LOADING_TO_DELETE:
                setContentView(R.layout.notification_dialog_loading_tocomic);
                community_notification_text = (TextView) findViewById(R.id.community_notification_loading_text);
                community_notification_loading_gif = (ImageView) findViewById(R.id.community_notification_loading_gif);
                community_notification_loading_gif.setImageResource(R.drawable.head_mychara_deleteing);
                AnimationDrawable draw3 = (AnimationDrawable) community_notification_loading_gif.getDrawable();
                draw3.start();
                break;
            case LOADING_TO_CREATE_HEAD_SYNC:
                setContentView(R.layout.notification_dialog_loading_tocomic_sync);
                community_notification_text = (TextView) findViewById(R.id.community_notification_loading_text);
                community_notification_loading_gif = (ImageView) findViewById(R.id.community_notification_loading_gif);
                community_notification_loading_gif.setImageResource(R.drawable.loading_anim_to_comic_sync);
                AnimationDrawable draw4 = (AnimationDrawable) community_notification_loading_gif.getDrawable();
                draw4.start();
                break;
            case LODING_WITH_PROCESSING:
                setContentView(R.layout.notification_dialog_loading_percent);
                community_notification_text = (TextView) findViewById(R.id.notification_loading_text);
                notification_text_percent = (TextView) findViewById(R.id.notification_loading_percent);
                community_notification_loading_gif = (ImageView) findViewById(R.id.notification_loading_gif);
                Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim_percent);
                LinearInterpolator lin2 = new LinearInterpolator();
                anim2.setInterpolator(lin2);
                community_notification_loading_gif.startAnimation(anim2);

                // Shows "0%" right away, so the percent label is filled before the first real
                // progress report.
                postUpdatePercent(0f);
                break;
            case LOADING_LOADING:
                setContentView(R.layout.notification_dialog_loading_loading);
                community_notification_text = (TextView) findViewById(R.id.notification_loading_text);
                notification_text_percent = (TextView) findViewById(R.id.notification_loading_percent);
                community_notification_loading_gif = (ImageView) findViewById(R.id.notification_loading_gif);
                // LOADING_LOADING shares the percent views but hides the number; a later
                // postUpdatePercent with a non-negative value makes it visible again.
                notification_text_percent.setVisibility(View.INVISIBLE);
                Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim_percent);
                LinearInterpolator lin3 = new LinearInterpolator();
                anim3.setInterpolator(lin3);
                community_notification_loading_gif.startAnimation(anim3);
                break;
        }
        // A null caption keeps whatever text the layout defines; for LODING_WITH_COUNT it skips
        // the parse and keeps the provisional caption.
        if (text != null) {
            switch (type) {
                case TEXT_ONE_LINE:
                case TEXT_MUTI_LINE:
                case LODING_WITH_TEXT:
                case LODING_WITH_MUTI_LINE:
                case LODING_WITH_TEXT_NOT_CANCEL:
                case LODING_UPLOAD_PROCESSING:
                case LOADING_TO_CREATE_HEAD:
                case LOADING_TO_DELETE:
                case LOADING_TO_CREATE_HEAD_SYNC:
                case LODING_WITH_PROCESSING:
                case LOADING_LOADING:
                    community_notification_text.setText(text);
                    break;
                case LODING_WITH_COUNT:
                    // The caption doubles as the item count here: "3" yields the plural string
                    // formatted with 3, while "1", "0" or a negative number yield the singular
                    // string.
                    int count = Integer.parseInt(text);
                    String process_text2 = "";
                    if (count > 1)
                        process_text2 = String.format(InitAppLanguage.resolveLocale(getContext()), getContext().getResources().getString(R.string.head_temp_head_uploadings), count);
                    else
                        process_text2 = String.format(InitAppLanguage.resolveLocale(getContext()), getContext().getResources().getString(R.string.head_temp_head_uploading), count);
                    community_notification_text.setText(process_text2);
                    break;
            }
        }
    }

    /**
     * Replaces the caption without re-running the fit logic in show(), so a longer text is neither
     * shrunk nor wrapped.
     */
    public void updateText(String text) {
        this.text = text;
        community_notification_text.setText(text);
    }

    @Override
    public void show() {
        // super.show() comes first in every branch because it triggers onCreate on the first call,
        // and the caption view that the measuring code reads exists only after that.
        if (type == NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE || type == NOTIFICATION_DIALOG_TYPE.TEXT_MUTI_LINE) {

            setCanceledOnTouchOutside(true);
            super.show();
            // The width is the caption's own width plus padding, capped at 57% of the screen. On a
            // 1080 px screen the cap is 615; a caption measuring 420 px with padding gives a 420
            // px window.
            int min_width = getTargetTextWidth();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = (int) (ScreenConstants.getScreenWidth() * 0.57f);
            layoutParams.width = Math.min(min_width, layoutParams.width);
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        } else if (type == NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT_NOT_CANCEL) {
            // Non-cancelable mode: neither a touch outside nor the default back handling closes
            // it, though a back listener is still called from onKeyDown.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            super.show();
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);
            int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);
            if (type == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
                float added_height = CheckAndBreakTextGetAddedHeight(width);
                height += DisplayUtil.px2dip(getContext(), added_height);
            } else {
                // In this mode the caption is only shrunk to fit the fixed 140dip box, never
                // wrapped.
                CheckAndScaleText(width, 1);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        } else if (type == NOTIFICATION_DIALOG_TYPE.LODING_UPLOAD_PROCESSING) {
            // The upload, sync, delete and default loaders disable outside touches but keep the
            // dialog cancelable by back.
            setCanceledOnTouchOutside(false);
            super.show();
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_110_dip);
            int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_110_dip);
            if (type == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
                float added_height = CheckAndBreakTextGetAddedHeight(width);
                height += DisplayUtil.px2dip(getContext(), added_height);
            } else {
                CheckAndScaleText(width, 1);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        } else if (type == NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD_SYNC) {
            setCanceledOnTouchOutside(false);
            super.show();
            // The sync loader uses a wider-than-tall 160 by 138 dip box to fit its layout.
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_160_dip);
            int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_138_dip);
            if (type == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
                float added_height = CheckAndBreakTextGetAddedHeight(width);
                height += DisplayUtil.px2dip(getContext(), added_height);
            } else {
                CheckAndScaleText(width, 1);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        } else if (type == NOTIFICATION_DIALOG_TYPE.LOADING_TO_DELETE) {
            setCanceledOnTouchOutside(false);
            super.show();
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_160_dip);
            int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_160_dip);
            if (type == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
                float added_height = CheckAndBreakTextGetAddedHeight(width);
                height += DisplayUtil.px2dip(getContext(), added_height);
            } else {
                CheckAndScaleText(width, 1);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        } else {
            // Default branch for the remaining loading modes, including LODING_WITH_MUTI_LINE, the
            // one mode that wraps rather than shrinks.
            setCanceledOnTouchOutside(false);
            super.show();
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);
            int height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_144_dip);
            if (type == NOTIFICATION_DIALOG_TYPE.LODING_WITH_MUTI_LINE) {
                // The added height comes back in pixels and is rounded up before adding. Two extra
                // lines of 45.3 px give 90.6, so the window grows by 91 px.
                float added_height = CheckAndBreakTextGetAddedHeight(width);
                height += (int) Math.ceil(added_height);
            } else {
                CheckAndScaleText(width, 1);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        }
    }

    // Shrinks the text size until the text fits the given width, but not below the minimum size.
    private void CheckAndScaleText(int width, float minimum_font_size) {
        String notification_text = community_notification_text.getText().toString();
        float new_font_size = community_notification_text.getTextSize();
        Paint paint = new Paint();
        paint.set(community_notification_text.getPaint());
        int notification_text_width = (int) (paint.measureText(notification_text) + getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip));
        // Text that already fits keeps its size, so the view's text size is not rewritten.
        if (notification_text_width <= width) return;
        while (notification_text_width > width && new_font_size > minimum_font_size) {
            new_font_size = new_font_size - 1;
            paint.setTextSize(new_font_size);
            notification_text_width = (int) (paint.measureText(notification_text) + getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip));
        }
        if (new_font_size < minimum_font_size) new_font_size = minimum_font_size;
        // setTextSize with one argument takes scaled-pixel units, so the pixel size is converted
        // with DisplayUtil.px2sp first.
        community_notification_text.setTextSize(DisplayUtil.px2sp(getContext(), new_font_size));

    }

    // Inserts line breaks so every line fits the width and returns the height the extra lines add.
    private float CheckAndBreakTextGetAddedHeight(int width) {
        // A 20dip margin is reserved, so lines are measured against the box width minus that
        // margin.
        width -= getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip);
        String raw_text = community_notification_text.getText().toString();
        TextPaint paint = new TextPaint();
        paint.set(community_notification_text.getPaint());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // One line's height is taken as the sum of these four font metrics, and that amount is
        // added for each inserted break.
        float fontTotalHeight = -fontMetrics.top + fontMetrics.descent + fontMetrics.leading + fontMetrics.bottom;
        float notification_text_width = paint.measureText(raw_text);
        float total_added_height = 0;
        if (notification_text_width <= width) return total_added_height;
        int end = raw_text.length();
        int start = 0;
        while (notification_text_width > width) {
            for (int i = end; i > 0; i--) {
                if (paint.measureText(raw_text.substring(start, i)) <= width) {
                    raw_text = raw_text.substring(0, i) + "\n" + raw_text.substring(i);
                    // Skips the newline just inserted, so the next measurement starts at the first
                    // character of the new line.
                    start = i + 1;
                    total_added_height += fontTotalHeight;
                    break;
                }
            }
            end = raw_text.length();
            notification_text_width = paint.measureText(raw_text.substring(start, end));
        }
        // Writes the wrapped text back to the view; show() then grows the window by the returned
        // height.
        community_notification_text.setText(raw_text);
        return total_added_height;
    }


    /**
     * Measures the caption at its current size plus the 40dip padding, giving the width a
     * text-only dialog would need before the screen cap.
     */
    private int getTargetTextWidth() {
        String notification_text = community_notification_text.getText().toString();
        float new_font_size = community_notification_text.getTextSize();
        Paint paint = new Paint();
        paint.set(community_notification_text.getPaint());
        paint.setTextSize(new_font_size);

        return (int) (paint.measureText(notification_text) + getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip));

    }

    // Closes the dialog after three seconds.
    class DismissTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // An interrupted sleep still returns normally, so onPostExecute runs and the
                // dialog closes early.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The dialog may already have been dismissed by the caller during the wait; the
                // isShowing check avoids dismissing it a second time.
                if (CommunityNotificationDialog.this.isShowing()) {
                    CommunityNotificationDialog.this.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each value selects a layout and animation in onCreate and a window size and cancel policy in
     * show().
     */
    public enum NOTIFICATION_DIALOG_TYPE {
        TEXT_ONE_LINE, TEXT_MUTI_LINE, LODING_WITH_TEXT, LODING_WITH_MUTI_LINE,
        LOADING_TO_CREATE_HEAD, LOADING_TO_CREATE_HEAD_SYNC, LODING_WITH_TEXT_NOT_CANCEL,
        LODING_WITH_PROCESSING, LODING_UPLOAD_PROCESSING, LODING_WITH_COUNT, LOADING_TO_DELETE,
        LOADING_LOADING
    }


    @Override
    public void postUpdatePercent(float percent) {
        if (notification_text_percent != null) {
            if (percent < 0) {
                notification_text_percent.setVisibility(View.INVISIBLE);
            } else {
                notification_text_percent.setVisibility(View.VISIBLE);

                String str = String.valueOf((int) (percent * 100));
                notification_text_percent.setText(str + "%");
            }
        }
    }

    /**
     * Takes a zero-based index and shows it one-based, so postUpdateCount(2) displays "3".
     */
    public void postUpdateCount(int count) {
        if (notification_text_percent != null) {
            notification_text_percent.setText("" + (count + 1));
        }
    }
}
