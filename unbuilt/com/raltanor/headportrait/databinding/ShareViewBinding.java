package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding, so getRoot() must return this layout's top-level view.
 */
public final class ShareViewBinding implements ViewBinding {

}
