/*
 * Plays the dismiss sequence of a picker: the picker part slides out with a loaded animation and
 * is hidden after 300 ms, after which the listener, if any, gets onCancel, while the backdrop
 * fades to 0.6 alpha and is hidden after 150 ms.
 */
package net.telrevan.aimee.utils.custom;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltanor.headportrait.R;

public class ItemPicker {
    final void dismissWithAnimation(final Activity activity, final View contentV, final View pickerPart,
                                    final View pickerBg, final ISelListener itemSelListener) {
        // Clearing the click listener means further taps on the content do nothing while the
        // dismiss animations are still running.
        contentV.setOnClickListener(null);
        Animation dMiss = AnimationUtils.loadAnimation(activity,
                R.anim.down_anim);
        pickerPart.startAnimation(dMiss);

        pickerPart.postDelayed(new Runnable() {

            @Override
            public void run() {
                pickerPart.setVisibility(View.GONE);
                if (itemSelListener != null) {
                    itemSelListener.onCancel();
                }
            }
        }, 300);

        final Animation alphaAni = new AlphaAnimation(1f, 0.6f);
        pickerBg.startAnimation(alphaAni);
        alphaAni.setDuration(150);
        pickerBg.postDelayed(new Runnable() {

            @Override
            public void run() {
                pickerBg.setVisibility(View.GONE);
            }
        }, 150);
    }

    /**
     * Only onCancel is called in this file; onItemSelected receives a resource id.
     */
    public interface ISelListener {
        public void onItemSelected(int itemResId);

        public void onCancel();
    }
}
