/*
 * Wraps a WheelView to report its selected index and to forward wheel changes to an optional
 * IChangedListener. The nested WheelChangedListener, once attached to a wheel, calls its outer
 * object's listener on every change. It ignores the old and new values and does nothing while that
 * listener is null.
 */
package com.raltanor.common.datapicker.control;

import com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener;
import com.raltanor.headportrait.datapicker.view.WheelView;

public class GenderWheelMain {

    // 滚轮
    private WheelView wheelView;
    private IChangedListener listener;

    public GenderWheelMain(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public interface IChangedListener{
        void onChanged();
    }

    /**
     * Static accessor that lets WheelChangedListener read the private listener field.
     */
    static IChangedListener getListener(GenderWheelMain main) {
        return main.listener;
    }

    /**
     * 获取选中的下标
     */
    public int getSelectedIndex() {
        int currentItem = wheelView.getCurrentItem();
        return currentItem;
    }

    static class WheelChangedListener implements OnWheelChangedListener {
        GenderWheelMain outer;

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (GenderWheelMain.getListener(this.outer) != null)
                GenderWheelMain.getListener(this.outer).onChanged();

        }
    }
}
