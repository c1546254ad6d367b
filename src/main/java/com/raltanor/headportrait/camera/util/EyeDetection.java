/*
 * Declares no fields or methods, so only the implicit default constructor exists.
 */
package com.raltanor.headportrait.camera.util;

public class EyeDetection {
}
