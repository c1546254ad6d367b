/*
 * Manages one app-wide loading spinner through a static instance. showProgress always closes any
 * previous spinner first, so callers pair it with dismissProgress rather than holding the dialog
 * themselves. The dialog cannot be cancelled, and it sizes itself as a square one fifth of the
 * screen width.
 */
package com.raltanor.headportrait.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mob.tools.utils.ResHelper;

public class CommonProgressDialog extends Dialog {
    private static CommonProgressDialog instance;
    private WindowManager windowManager;
    private Context context;

    public CommonProgressDialog(Context context) {
        super(context, ResHelper.getStyleRes(context, "Dialog_Common"));
        this.context = context;
    }

    public static void showProgress(Context cxt) {
        dismissProgress();
        instance = new CommonProgressDialog(cxt);
        instance.show();
    }

    public static void dismissProgress() {
        try {
            // Exceptions from dismiss are swallowed, and the finally block clears the reference on
            // every path. This lets a later showProgress start fresh.
            if (null != instance && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (Exception e) {
        } finally {
            instance = null;
        }
    }

    private int getScreenWidth(Context context) {
        // The WindowManager is fetched lazily once and then reused on later calls.
        if (null == windowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        //获取整个屏幕的大小
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // For example, a 1080 px wide screen gives a 216 by 216 content view.
        int width = (int) (getScreenWidth(context) * 0.2d);
        // The layout id is looked up by name at runtime through ResHelper rather than from R.
        View v = getLayoutInflater().inflate(ResHelper.getLayoutRes(context, "sec_verify_demo_common_progress_dialog"), null);
        RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(width, width);
        setContentView(v, vl);
    }
}
