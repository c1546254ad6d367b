package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * No members are declared, so it keeps no view references.
 */
public final class WelcomeItemNew3Binding implements ViewBinding {
}
