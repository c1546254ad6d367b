package com.raltanor.headline.utils;

/**
 * 自定义 Toast Message
 */
public final class TToast {
}
