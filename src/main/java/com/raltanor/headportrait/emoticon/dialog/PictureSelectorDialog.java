/*
 * Full-screen picture source selector that maps taps on its option views to numeric indices for an
 * OnSelectedListener. While it is set up, the host window's status bar is painted light gray and
 * the layout extends under it. The top bar is padded down by the status bar height. Any click
 * restores a transparent status bar before dispatching.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kevin.dialog.BaseDialog;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.ScreenConstants;

public class PictureSelectorDialog extends BaseDialog implements View.OnClickListener{
  private TextView option0Text;
  private TextView option1Text;
  private TextView option2Text;
  private TextView skipText;
  private RelativeLayout topBar;

  @Override public View createContentView(Context context,LayoutInflater inflater,ViewGroup container) {
   return inflater.inflate(R.layout.dialog_picture_selector, container, false);
  }



  @Override public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {

    Window window = getActivity().getWindow();
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.setStatusBarColor(Color.LTGRAY);

    option0Text = (TextView) view.findViewById(R.id.clickText0);
    option1Text = (TextView) view.findViewById(R.id.clickText1);
    option2Text = (TextView) view.findViewById(R.id.clickText2);
    topBar =  (RelativeLayout)view.findViewById(R.id.resourceTopBar);
    // Padding by the status bar height keeps the top bar's content below the status bar, which the
    // fullscreen layout flag lets the layout draw under.
    topBar.setPadding(0, ScreenConstants.getStatusBarHeight(),0,0);
    skipText = (TextView) view.findViewById(R.id.text_skip);
    option0Text.setOnClickListener(this);
    option1Text.setOnClickListener(this);
    option2Text.setOnClickListener(this);
    topBar.setOnClickListener(this);
    skipText.setOnClickListener(this);
  }

  /**
   * Indices: clickText0 gives 0, clickText1 gives 1, and both clickText2 and the top bar give 2. A
   * tap on skipText matches no case, so it only resets the status bar. Nothing in this method
   * dismisses the dialog.
   */
  @Override public void onClick(View v) {
    Window window = getActivity().getWindow();
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    window.setStatusBarColor(Color.TRANSPARENT);

    switch (v.getId()) {
      case R.id.clickText0: {
        if ( listener != null ) {
          listener.onSelected(v,0);
        }
        break;
      }
      case R.id.clickText1: {
        if ( listener != null ) {
          listener.onSelected(v,1);
        }
        break;
      }
      case R.id.clickText2: {
        if ( listener != null ) {
          listener.onSelected(v,2);
        }
        break;
      }
      case R.id.resourceTopBar:{
        if ( listener != null ) {
          listener.onSelected(v,2);
        }
      }
    }
  }
  /**
   * With no listener set, option taps only change the status bar.
   */
  private OnSelectedListener listener;

  public void setOnSelectedListener(OnSelectedListener listener) {
    this.listener = listener;
  }


  public interface OnSelectedListener {
    void onSelected(View view, int index);
  }
}
