/*
 * Names the numeric status codes in shop replies, each with a Chinese message. 0 is success, 1 is
 * a general failure, and the 118xxx values are specific account, card and paging errors.
 * BalanceUtils compares statuses against SUCCESS.getCode() and passes every status, with a
 * context, to handleErrorCode.
 */
package com.raltanor.headportrait.ecommerce.cash.cashutils;

import android.content.Context;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

public enum ShopNetErrorCode {
    SUCCESS(0, "请求成功！", ""),

    FAIL(1, "请求失败！", ""),

    Sys_Error(118000, "系统错误！", ""),

    DB_Error(118001, "数据错误！", ""),

    User_Not_Exist(118002, "用户不存在！", ""),

    Balance_Not_Enough(118003, "账户余额不足！", ""),

    PARAMS_ERROR(118004, "参数错误！", ""),

    Order_Not_Exist(118005, "订单不存在！",""),

    User_Status_Error(118006, "用户状态错误！", ""),

    TransactionId_is_Empty(118007, "交易ID为空！", ""),

    UserId_is_Empty(118008, "用户ID为空！", ""),

    CurrencyType_Error(118009, "货币类型错误！", ""),

    Money_is_Empty(118010, "货币为空！", ""),

    Money_Not_Enough_To_WITHDRAW(118011, "余额不够收回！", ""),

    Wallet_Pwd_is_Error(118012, "支付密码错误！", ""),

    User_Not_Authenticated(118013, "用户未被认证！", ""),

    Card_Not_Exist(118014, "卡不存在！", ""),

    Money_Wrong(118015, "金额错误！", ""),

    Bank_Not_Allow_WithDraw(118016, "银行不允许收回！", ""),

    CARD_EXIST(118100, "卡存在！", ""),

    NOT_CARD_OWNER(118101, "卡没有主人！", ""),

    Page_Number_is_Illegal(118400, "页Num非法！", ""),

    Page_Size_is_Illegal(118401, "页size非法！", "");

    private int code;
    private String message;
    private String extra;
    /**
     * Read from preferences once, when the enum class is first initialized.
     */
    private static final boolean isTestConfig = SharedPreferencesManager.getInstance().getBoolean2("test_configer");

    /**
     * Every constant passes an empty extra; the text lives in message.
     */
    ShopNetErrorCode(int code, String message, String extra) {
        this.code = code;
        this.message = message;
        this.extra = extra;
    }

    /**
     * The numeric value that response statuses are compared against.
     */
    public int getCode() {
        return code;
    }

    public static void handleErrorCode(Context context, int code) {
    }
}
