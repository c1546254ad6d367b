/*
 * Binds the views of the complaints_act layout, whose root is a RelativeLayout, to typed fields.
 * inflate builds the tree and calls bind. bind looks up, in a fixed order, the send button, seven
 * check boxes cb1 to cb7, a FlexboxLayout, an EditText, a TextView, the toolbar and a plain View.
 * The first id that is not found aborts the lookup with a NullPointerException that names it, so a
 * returned instance has every field set.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;

public final class ComplaintsActBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSend;

  /**
   * cb1 through cb7 share the CheckBox type, so their constructor parameters and the arguments in
   * bind must stay in the same order. Otherwise boxes are swapped without any compile error.
   */
  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final CheckBox cb4;

  @NonNull
  public final CheckBox cb5;

  @NonNull
  public final CheckBox cb6;

  @NonNull
  public final CheckBox cb7;

  @NonNull
  public final FlexboxLayout cbgroups;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView selecttip;

  @NonNull
  public final CustomToolbar titleView;

  /**
   * Typed as plain View, so bind accepts any view class at R.id.vline.
   */
  @NonNull
  public final View vline;

  private ComplaintsActBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSend,
      @NonNull CheckBox cb1, @NonNull CheckBox cb2, @NonNull CheckBox cb3, @NonNull CheckBox cb4,
      @NonNull CheckBox cb5, @NonNull CheckBox cb6, @NonNull CheckBox cb7,
      @NonNull FlexboxLayout cbgroups, @NonNull EditText etContent, @NonNull TextView selecttip,
      @NonNull CustomToolbar titleView, @NonNull View vline) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.cb5 = cb5;
    this.cb6 = cb6;
    this.cb7 = cb7;
    this.cbgroups = cbgroups;
    this.etContent = etContent;
    this.selecttip = selecttip;
    this.titleView = titleView;
    this.vline = vline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComplaintsActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it. parent
   * is given to the inflater with false so the root's layout params fit parent, and the single
   * attach happens here.
   */
  @NonNull
  public static ComplaintsActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.complaints_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. The cast happens only after all 13 lookups pass, so a wrong
   * root type shows up as a ClassCastException rather than as a missing id.
   */
  @NonNull
  public static ComplaintsActBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Checks run in field order, so with cb2 and cb5 both absent the message names cb2.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cb1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb2;
      CheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb3;
      CheckBox cb3 = ViewBindings.findChildViewById(rootView, id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb4;
      CheckBox cb4 = ViewBindings.findChildViewById(rootView, id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.cb5;
      CheckBox cb5 = ViewBindings.findChildViewById(rootView, id);
      if (cb5 == null) {
        break missingId;
      }

      id = R.id.cb6;
      CheckBox cb6 = ViewBindings.findChildViewById(rootView, id);
      if (cb6 == null) {
        break missingId;
      }

      id = R.id.cb7;
      CheckBox cb7 = ViewBindings.findChildViewById(rootView, id);
      if (cb7 == null) {
        break missingId;
      }

      id = R.id.cbgroups;
      FlexboxLayout cbgroups = ViewBindings.findChildViewById(rootView, id);
      if (cbgroups == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.selecttip;
      TextView selecttip = ViewBindings.findChildViewById(rootView, id);
      if (selecttip == null) {
        break missingId;
      }

      id = R.id.titleView;
      CustomToolbar titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vline;
      View vline = ViewBindings.findChildViewById(rootView, id);
      if (vline == null) {
        break missingId;
      }

      return new ComplaintsActBinding((RelativeLayout) rootView, btnSend, cb1, cb2, cb3, cb4, cb5,
          cb6, cb7, cbgroups, etContent, selecttip, titleView, vline);
    }
    // Reports the id by resource name, for example "com.raltanor.headportrait:id/cb3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
