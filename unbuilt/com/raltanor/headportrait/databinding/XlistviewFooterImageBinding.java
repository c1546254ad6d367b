package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no members of its own and references no view.
 */
public final class XlistviewFooterImageBinding implements ViewBinding {
}
