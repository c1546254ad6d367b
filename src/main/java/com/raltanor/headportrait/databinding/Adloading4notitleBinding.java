/*
 * Implements ViewBinding without view references; the constructor is empty and getRoot returns
 * null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class Adloading4notitleBinding implements ViewBinding {
  public Adloading4notitleBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
