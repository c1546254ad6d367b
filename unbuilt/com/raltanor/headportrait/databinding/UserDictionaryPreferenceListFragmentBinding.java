package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * No members are declared here, so it references no views.
 */
public final class UserDictionaryPreferenceListFragmentBinding implements ViewBinding {
}
