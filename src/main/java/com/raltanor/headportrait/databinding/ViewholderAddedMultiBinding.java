/*
 * Declares an abstract data binding exposing four view references: two ImageViews, a TextView and
 * a RecyclerView. The constructor assigns each one once, after the superclass has set up the root.
 */
package com.raltanor.headportrait.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewholderAddedMultiBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dragIcon;

  @NonNull
  public final TextView layoutSetName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView removeBtn;

  /**
   * Receives views already located; a subclass picks which mapped view goes to each parameter.
   */
  protected ViewholderAddedMultiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dragIcon, TextView layoutSetName, RecyclerView recyclerView, ImageView removeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragIcon = dragIcon;
    this.layoutSetName = layoutSetName;
    this.recyclerView = recyclerView;
    this.removeBtn = removeBtn;
  }
}
