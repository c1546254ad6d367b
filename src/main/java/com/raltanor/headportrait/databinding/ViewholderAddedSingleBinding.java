/*
 * Declares an abstract data binding exposing two TextViews and two ImageViews. The constructor
 * assigns each one once, after the superclass has prepared the root view.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewholderAddedSingleBinding extends ViewDataBinding {
  @NonNull
  public final TextView displayName;

  @NonNull
  public final ImageView dragIcon;

  @NonNull
  public final TextView layoutSetName;

  @NonNull
  public final ImageView removeBtn;

  /**
   * Takes views already located; a subclass decides which mapped view fills each parameter.
   */
  protected ViewholderAddedSingleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView displayName, ImageView dragIcon, TextView layoutSetName, ImageView removeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.displayName = displayName;
    this.dragIcon = dragIcon;
    this.layoutSetName = layoutSetName;
    this.removeBtn = removeBtn;
  }
}
