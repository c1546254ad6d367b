/*
 * Groups server response codes as public static int fields that callers compare response codes
 * against. Each errorCode name repeats its own numeric value, and defaultErrorCode is zero. Only
 * PHONE_NUMBER_ILLEGAL, with the value 113002, has its meaning documented.
 */
package com.raltanor.headportrait.ecommerce.util;

public class ServiceRespondCode {
    public static int defaultErrorCode = 0;
    public static int errorCode111002 = 111002;
    public static int errorCode111000 = 111000;
    public static int errorCode111001 = 111001;
    public static int errorCode113005 = 113005;
    public static int errorCode113007 = 113007;
    public static int errorCode113008 = 113008;
    public static int errorCode113001 = 113001;
    public static int errorCode111007 = 111007;
    public static int errorCode111008 = 111008;
    public static int errorCode111009 = 111009;
    public static int errorCode113000 = 113000;
    public static int errorCode111010 = 111010;
    public static int errorCode111012 = 111012;
    public static int errorCode111013 = 111013;
    public static int errorCode111014 = 111014;
    public static int errorCode111016 = 111016;
    public static int errorCode111017 = 111017;
    public static int errorCode111011 = 111011;
    public static int errorCode115504 = 115504;
    /** The stock notice was refused: the phone number is not one the shop can text. */
    public static int PHONE_NUMBER_ILLEGAL = 113002;
}
