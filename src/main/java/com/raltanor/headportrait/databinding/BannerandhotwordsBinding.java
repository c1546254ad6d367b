/*
 * Meets ViewBinding with no stored views, an empty constructor, and getRoot returning null.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class BannerandhotwordsBinding implements ViewBinding {
  public BannerandhotwordsBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
