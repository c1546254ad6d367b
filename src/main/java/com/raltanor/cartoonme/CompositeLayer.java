/*
 * Empty CompositeDrawableLite subclass that CartoonEngine's native j() takes as its mask argument.
 */
package com.raltanor.cartoonme;

import com.raltanor.graphics.CompositeDrawableLite;

class CompositeLayer extends CompositeDrawableLite {
}
