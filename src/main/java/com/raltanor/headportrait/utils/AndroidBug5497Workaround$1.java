package com.raltanor.headportrait.utils;

import android.view.ViewTreeObserver;

/**
 * 每次全局布局后重新检查内容区域的高度
 */
class AndroidBug5497Workaround$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    AndroidBug5497Workaround workaround;

    /**
     * Runs after every layout pass of the tree; workaround must be assigned first or this throws.
     */
    @Override
    public void onGlobalLayout() {
        workaround.possiblyResizeChildOfContent();
    }
}
