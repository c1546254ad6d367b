package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no members of its own; no view is referenced here.
 */
public final class TransparentBinding implements ViewBinding {
}
