package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares nothing beyond implementing ViewBinding; no view references are kept.
 */
public final class UserDictionaryItemBinding implements ViewBinding {
}
