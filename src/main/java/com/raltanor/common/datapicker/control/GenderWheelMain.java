package com.raltanor.common.datapicker.control;

import com.raltanor.headportrait.datapicker.view.WheelView;

public class GenderWheelMain {

    // 滚轮
    private WheelView wheelView;
    private IChangedListener listener;

    public interface IChangedListener{
        void onChanged();
    }

    /**
     * Static accessor that lets GenderWheelMain$1 read the private listener field.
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
}
