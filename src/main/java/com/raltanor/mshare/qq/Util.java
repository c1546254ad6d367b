package com.raltanor.mshare.qq;

/**
 * qq 分享
 *
 */

public class Util {

}
