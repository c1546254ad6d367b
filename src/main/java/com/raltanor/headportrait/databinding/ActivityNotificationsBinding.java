/*
 * Implements ViewBinding without any view fields; getRoot returns null and the constructor does
 * nothing.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityNotificationsBinding implements ViewBinding {
  public ActivityNotificationsBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
