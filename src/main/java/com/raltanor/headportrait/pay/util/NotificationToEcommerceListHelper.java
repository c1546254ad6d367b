/*
 * Only holds a nested static item class, creatable without an outer instance.
 */
package com.raltanor.headportrait.pay.util;

public class NotificationToEcommerceListHelper {

    public static class FullParamsItem {

    }
}
