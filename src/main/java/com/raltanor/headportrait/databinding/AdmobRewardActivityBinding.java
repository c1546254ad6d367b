/*
 * Satisfies ViewBinding with nothing bound: the constructor is empty and getRoot returns null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdmobRewardActivityBinding implements ViewBinding {
  public AdmobRewardActivityBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
