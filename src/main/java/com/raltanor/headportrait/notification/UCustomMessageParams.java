package com.raltanor.headportrait.notification;

/**
 * 通知栏
 */


public enum UCustomMessageParams {

    /**
     * Renaming a constant changes the strings that name() and valueOf() use.
     */
    FROM_MESSAGE, // 来自通知消息
    TARGET_ACTIVITY, // 跳转目标的值
    PARAM_1, // 跳转目标的参数1
    PARAM_2, // 跳转目标的参数2
    PARAM_O3, // 跳转目标的参数3

}
