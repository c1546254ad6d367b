package com.raltanor.cartoonme;

import com.raltanor.graphics.CompositeDrawableLite;

/**
 * 卡通引擎使用，这个类意义是收集Drawables。
 */
class CartoonDrawableGroup extends CompositeDrawableLite {
}
