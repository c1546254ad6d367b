package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Has no fields or methods of its own; holds no views.
 */
public final class UserDictionaryAddWordFullscreenBinding implements ViewBinding {
}
