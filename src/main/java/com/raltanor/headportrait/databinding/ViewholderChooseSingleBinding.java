/*
 * Declares an abstract data binding exposing an ImageView, two TextViews and a ProgressBar. The
 * constructor assigns each one once, after the superclass has set up the root view.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewholderChooseSingleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView layoutSetName;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Receives views already located; a subclass decides which mapped view fills each of the four
   * parameters.
   */
  protected ViewholderChooseSingleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView checkIcon, TextView displayName, TextView layoutSetName,
      ProgressBar loadingProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIcon = checkIcon;
    this.displayName = displayName;
    this.layoutSetName = layoutSetName;
    this.loadingProgressBar = loadingProgressBar;
  }
}
