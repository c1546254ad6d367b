/*
 * Holds no fields or methods, and its private constructor stops instances being created outside
 * the class.
 */
package com.raltanor.headportrait.camera.util;

public class CameraUtil {
    private CameraUtil(){

    }
}
