/*
 * Builds an indefinite bottom bar that offers a VIP upgrade. It has a caller-supplied action on
 * the offer area and a close button that dismisses the bar and records that the user closed it.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.raltanor.headportrait.R;

public class VipSnackbar extends MSnackbar {

  protected VipSnackbar(@NonNull ViewGroup parent, @NonNull View content,
      @NonNull com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
    super(parent, content, contentViewCallback);
  }

  /**
   * Inflates the content without a parent because the base class places it inside its own base
   * layout. The caller's listener is attached only to the get-VIP area.
   */
  public static VipSnackbar makeBar(ViewGroup viewGroup, View.OnClickListener clickListener){
    final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    View content = inflater.inflate(R.layout.snackbar_vip_layout,null);
    content.findViewById(R.id.layout_get_vip).setOnClickListener(clickListener);

    // Both animation callbacks are empty, so the content view itself is not animated when the bar
    // shows or hides.
    VipSnackbar bar = new VipSnackbar(viewGroup,
        content, new com.google.android.material.snackbar.ContentViewCallback() {
      @Override
      public void animateContentIn(int delay, int duration){
      }
      @Override
      public void animateContentOut(int delay, int duration){
      }
    });
    // With indefinite duration the bar stays until it is dismissed in code or through the close
    // button.
    bar.setDuration(LENGTH_INDEFINITE);
    ((ImageView) content.findViewById(R.id.imgView_close)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bar.dismiss();
        bar.isVipClosedByUser = true;
      }
    });
    return bar;
  }

  /**
   * Set to true only by the close button. Dismissing the bar in any other way leaves it false.
   */
  boolean isVipClosedByUser = false;

  @Override
  protected int getSnackbarBaseLayoutResId() {
    return R.layout.snackbar_base_layout;
  }
}
