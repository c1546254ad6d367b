package com.raltanor.graphics;

/**
 * 外观模式drawable：此类包装一个drawable来调度运行他
 */
public class WrapperDrawableLite extends DrawableLite {
}
