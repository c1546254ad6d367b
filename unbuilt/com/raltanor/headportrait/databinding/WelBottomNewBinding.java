package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares nothing beyond the ViewBinding type; holds no views.
 */
public final class WelBottomNewBinding implements ViewBinding {
}
