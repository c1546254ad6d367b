/*
 * Empty AnimateMe subclass, declared as the return type of CartoonEngine's native k().
 */
package com.raltanor.cartoonme;

class AnimationResult extends AnimateMe {
}
