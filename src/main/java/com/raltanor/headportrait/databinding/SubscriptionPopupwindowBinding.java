/*
 * Implements ViewBinding with no bound views, and its getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SubscriptionPopupwindowBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
