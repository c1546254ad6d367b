/*
 * Declares an abstract data binding holding one TextView reference, which the constructor stores
 * after the superclass has set up the root view.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewholderAddedChildBinding extends ViewDataBinding {
  @NonNull
  public final TextView displayName;

  /**
   * Takes an already located view; a subclass decides which mapped view becomes displayName.
   */
  protected ViewholderAddedChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView displayName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.displayName = displayName;
  }
}
