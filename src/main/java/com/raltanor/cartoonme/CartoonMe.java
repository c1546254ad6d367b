package com.raltanor.cartoonme;

/**
 * Public subclass of package-private CartoonEngine, so first use loads the native library.
 */
public class CartoonMe extends CartoonEngine {
    public interface HeadsProvider {
    }
}
