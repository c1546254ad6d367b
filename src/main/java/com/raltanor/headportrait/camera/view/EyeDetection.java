/*
 * An empty class that declares no fields or methods.
 */
package com.raltanor.headportrait.camera.view;

public class EyeDetection {
}
