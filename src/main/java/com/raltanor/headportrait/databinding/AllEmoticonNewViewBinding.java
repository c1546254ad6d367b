/*
 * Provides a ViewBinding with no fields whose getRoot returns null and whose constructor is empty.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AllEmoticonNewViewBinding implements ViewBinding {
  public AllEmoticonNewViewBinding() {
  }

  @Override
  public View getRoot() {
    return null;
  }
}
