/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.raltanor.headportrait.notification;

public class NoticeBean {

}
