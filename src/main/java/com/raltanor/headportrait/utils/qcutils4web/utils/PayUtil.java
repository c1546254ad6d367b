package com.raltanor.headportrait.utils.qcutils4web.utils;

/**
 * 支付相关
 */
public class PayUtil {
}
