/*
 * Holds an enum that callers pass to choose the password setup mode.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletutils;

public class ShopParamConstants {

    public enum SetPasswordType {
        NEW,    // 首次设置密码
        RESET   //修改密码
    }
}
