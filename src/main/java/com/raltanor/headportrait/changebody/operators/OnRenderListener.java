package com.raltanor.headportrait.changebody.operators;

/**
 * Abstract with no members, so it cannot be instantiated directly.
 */
public abstract class OnRenderListener {
}
