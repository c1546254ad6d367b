package com.raltanor.headportrait.utils;

/**
 * The buttons of DialogManager's dialog: left, right, or the one button it has when no left text
 * is given.
 */
public interface DialogClickListener {
    void leftClick();

    void rightClick();

    void clickEventForOneButton();
}
