/*
 * Animates a bottom picker panel and its dimming mask out of view, and routes the cancel, confirm
 * and hide button clicks to an ISelListener. Each click listener class carries the activity,
 * picker, views and listener as package fields that the caller fills before attaching it. On click
 * each calls startHide, which hands everything to animateOut. animateOut slides the panel down and
 * sets it GONE after 300 ms, and sets the mask GONE after 150 ms. Cancel and confirm pass a null
 * listener to the hide and report to their listener at once, while the plain hide click passes its
 * listener so onCancel arrives only after the panel is gone.
 */
package com.raltanor.headportrait.utils.custom;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltanor.common.datapicker.control.GenderWheelMain;
import com.raltanor.headportrait.R;

/**
 * 选择器
 */
public class ItemPicker {

    /**
     * 监听器
     */
    public interface ISelListener {
        /**
         * Receives the wheel index read at the moment confirm is tapped, while the panel is still
         * sliding out.
         */
        void onSelect(int selectedIndex);

        /**
         * Raised at once by the cancel click, or from the delayed hide step when a listener was
         * passed to it.
         */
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
        // Static bridge used by the cancel, confirm and hide listener classes; it passes every
        // argument unchanged to animateOut on the given picker.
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

        // The cancel button's handler is cleared first, so a second tap during the slide cannot
        // start another hide.
        btnCancel.setOnClickListener(null);
        Animation animPickerDialogDownOut = AnimationUtils.loadAnimation(activity, R.anim.picker_dialog_down_out);
        heightView.startAnimation(animPickerDialogDownOut);

        // The 300 ms wait is a fixed number, not read from picker_dialog_down_out. GONE is set
        // only after the wait so the slide stays visible, and onCancel fires here only if a
        // listener was passed.
        heightView.postDelayed(new Runnable() {
            @Override
            public void run() {
                heightView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, 300);

        // The mask fades only from 1.0 to 0.6 alpha. The GONE step at 150 ms is what removes it,
        // because an AlphaAnimation without fillAfter returns to full alpha when it ends.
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

    /**
     * 不让穿透点击
     */
    static class ConsumeClickListener implements View.OnClickListener {
        /**
         * Setting any OnClickListener makes the view clickable, and that alone stops the tap from
         * reaching views beneath, so the body stays empty.
         */
        @Override
        public void onClick(View v) { //不让穿透点击
        }
    }

    static class CancelClickListener implements View.OnClickListener
    {

        /**
         * Cancel button. It hides the picker through startHide, which is given no listener, and
         * then reports onCancel to the listener once.
         */
        public void onClick(View view)
        {
            ItemPicker.startHide(picker, activity, btnCancel, heightView, maskView, null);
            if(listener != null)
                listener.onCancel();
        }

        /**
         * These fields have no defaults. picker, activity, btnCancel, heightView and maskView are
         * all used unchecked on click, so they must be set before the button can be tapped.
         */
        Activity activity;
        ItemPicker.ISelListener listener;
        ItemPicker picker;
        View btnCancel;
        View heightView;
        View maskView;
    }

    static class ConfirmClickListener implements View.OnClickListener
    {

        /**
         * Confirm button. It starts the hide, given no listener so no onCancel follows, and reports
         * the wheel's index through onSelect.
         */
        public void onClick(View view)
        {
            ItemPicker.startHide(picker, activity, btnCancel, heightView, maskView, null);
            if(listener != null)
            {
                // wheel is read only when a listener exists, so with a null listener the wheel
                // field may stay unset.
                int i = wheel.getSelectedIndex();
                listener.onSelect(i);
            }
        }

        Activity activity;
        ItemPicker.ISelListener listener;
        ItemPicker picker;
        GenderWheelMain wheel;
        View btnCancel;
        View heightView;
        View maskView;
    }

    static class HideClickListener
        implements View.OnClickListener
    {

        public void onClick(View view)
        {
            // Unlike cancel and confirm, this click passes its listener into the hide, so onCancel
            // comes from the delayed step about 300 ms after the tap.
            ItemPicker.startHide(picker, activity, btnCancel, heightView, maskView, listener);
        }

        Activity activity;
        ItemPicker.ISelListener listener;
        ItemPicker picker;
        View btnCancel;
        View heightView;
        View maskView;
    }

    /**
     * Runnable that sets its view VISIBLE, for posting with a delay; view must be assigned before
     * it runs.
     */
    static class ShowViewTask implements Runnable {
        View view;

        @Override
        public void run() {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Behaves the same as ShowViewTask, making its own view field VISIBLE when run.
     */
    static class ShowOtherViewTask implements Runnable {
        View view;

        @Override
        public void run() {
            view.setVisibility(View.VISIBLE);
        }
    }
}
