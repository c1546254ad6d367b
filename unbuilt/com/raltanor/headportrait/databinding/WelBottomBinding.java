package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no members of its own; no view is kept here.
 */
public final class WelBottomBinding implements ViewBinding {
}
