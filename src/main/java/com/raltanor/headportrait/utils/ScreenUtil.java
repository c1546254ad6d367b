package com.raltanor.headportrait.utils;

/** The older picker's name for the screen's sizes (ScreenConstants). */
public class ScreenUtil extends ScreenConstants {
}
