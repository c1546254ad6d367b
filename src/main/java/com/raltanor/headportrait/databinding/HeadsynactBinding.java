/*
 * Maps the headsynact layout onto typed fields for one circular image view, a ConstraintLayout and
 * two TextViews. The inflate overloads build the view tree from the layout and pass its root to
 * bind, which finds each child by ID and constructs the binding. getRoot returns the
 * RelativeLayout that bind received, and the views stay fixed for the life of the binding.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;

public final class HeadsynactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CachedImageCircleView imgHead;

  @NonNull
  public final ConstraintLayout rltParent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  private HeadsynactBinding(@NonNull RelativeLayout rootView,
      @NonNull CachedImageCircleView imgHead, @NonNull ConstraintLayout rltParent,
      @NonNull TextView tvCancel, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.imgHead = imgHead;
    this.rltParent = rltParent;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadsynactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadsynactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the same tree as attaching
    // directly; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.headsynact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadsynactBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order img_head, rlt_parent, tv_cancel, tv_ok, and id always holds the one
    // being searched, so the first missing view is the one named in the exception.
    missingId: {
      id = R.id.img_head;
      CachedImageCircleView imgHead = ViewBindings.findChildViewById(rootView, id);
      if (imgHead == null) {
        break missingId;
      }

      id = R.id.rlt_parent;
      ConstraintLayout rltParent = ViewBindings.findChildViewById(rootView, id);
      if (rltParent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a RelativeLayout fails after all four
      // lookups succeed.
      return new HeadsynactBinding((RelativeLayout) rootView, imgHead, rltParent, tvCancel, tvOk);
    }
    // getResourceName turns the numeric ID into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
