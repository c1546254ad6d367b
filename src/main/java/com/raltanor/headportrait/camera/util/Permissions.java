package com.raltanor.headportrait.camera.util;

/**
 * Declares no fields or methods.
 */
public class Permissions {
}
