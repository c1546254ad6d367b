/*
 * ViewBinding implementation whose only method, getRoot, returns null rather than a view.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class Headchooseact4welBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
