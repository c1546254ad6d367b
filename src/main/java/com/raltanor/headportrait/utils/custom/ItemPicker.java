package com.raltanor.headportrait.utils.custom;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltanor.headportrait.R;

/**
 * 选择器
 */
public class ItemPicker {

    /**
     * 监听器
     */
    public interface ISelListener {
        void onSelect(int selectedIndex);

        void onCancel();
    }

    /**
     * 隐藏选择器
     */
    static void startHide(ItemPicker pick, Activity activity
            , View btnCancel
            , final View heightView
            , View maskView
            , final ISelListener listener) {
        // Static entry used by the click handlers. It only delegates to animateOut on the given
        // picker.
        pick.animateOut(activity, btnCancel, heightView, maskView, listener);
    }

    /**
     * 隐藏
     */
    private void animateOut(Activity activity
            , View btnCancel
            , final View heightView
            , final View maskView
            , final ISelListener listener) {

        // Cleared first so the cancel button can't start a second hide while this one is running.
        btnCancel.setOnClickListener(null);
        Animation animPickerDialogDownOut = AnimationUtils.loadAnimation(activity, R.anim.picker_dialog_down_out);
        heightView.startAnimation(animPickerDialogDownOut);

        // The 300 ms delay lets the slide-out play before the panel leaves the layout. onCancel
        // fires only after that.
        heightView.postDelayed(new Runnable() {
            @Override
            public void run() {
                heightView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, 300);

        // The mask fades only to 0.6 over 150 ms and is then hidden outright, so it disappears
        // before the panel does.
        Animation anim = new AlphaAnimation(1.0f, 0.6f);
        maskView.startAnimation(anim);
        anim.setDuration(150);
        maskView.postDelayed(new Runnable() {
            @Override
            public void run() {
                maskView.setVisibility(View.GONE);
            }
        }, 150);
    }

}
