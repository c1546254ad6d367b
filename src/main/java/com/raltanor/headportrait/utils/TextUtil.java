package com.raltanor.headportrait.utils;

/**
 * 文本处理工具
 */

public class TextUtil {
}
