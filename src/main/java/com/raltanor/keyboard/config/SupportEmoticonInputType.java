/*
 * Holds a private static array of input-type values, with 16 repeated.
 */
package com.raltanor.keyboard.config;

public class SupportEmoticonInputType {
    // 输入类型的取值
    private static int[] inputTypeFlags = {
            16, 32, 48, 112, 128, 144, 160, 208, 224, 2, 4096, 8192, 16, 3, 4, 0, 16, 32
    };
}
