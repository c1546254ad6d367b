package com.raltanor.common.notification;

/**
 * 自定义推送 Key
 */
public enum UCustomMessageParams {
    /**
     * From where
     */
    FROM_MESSAGE,

    /**
     * 推送的类型为打开某个Activity时，对应的Activity
     */
    TARGET_ACTIVITY,

    /**
     * Enum order fixes ordinal(), so inserting constants shifts these values.
     */
    PARAM_1,

    PARAM_2,

    PARAM_O3
}
