/*
 * A ViewBinding with no state: getRoot gives null, so callers receive no root.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class NetIsWorkBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
