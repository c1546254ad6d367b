package com.raltanor.headportrait.comic;

/**
 * A comic screen's panel that the comic editor shows and hides (the change-body gallery, the
 * sign screen's tools); the listener hears when the animation has ended.
 */
public interface IHideShowLayout {

    interface IFinishListener {
        void onFinish();
    }

    void showLayout(IFinishListener listener);

    boolean hideLayout(IFinishListener listener);
}
