/*
 * Public BitmapDrawableLite subclass adding no members of its own.
 */
package com.raltanor.cartoonme;

import com.raltanor.graphics.BitmapDrawableLite;

public class LayerDrawableLite extends BitmapDrawableLite {
}
