/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltanor.common.notification;

public class NoticeBean {
}
