/*
 * Implements GeneralCustomDialog's three button callbacks with empty bodies, so confirm, left and
 * right clicks run no code here.
 */
package com.raltanor.headportrait.createavatar.adapters;

import com.raltanor.common.dialog.GeneralCustomDialog;

/**
 * 所有按钮都不执行事件的监听器
 * */
class EmptyBtnClickListener implements GeneralCustomDialog.IBtnClickListener {
    @Override
    public void onConfirmClick() {
    }

    @Override
    public void leftClick() {
    }

    @Override
    public void rightClick() {
    }
}
