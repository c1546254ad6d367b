package com.raltanor.headportrait.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no members; it references no view at all.
 */
public final class VisitorLogoutDialogBinding implements ViewBinding {
}
