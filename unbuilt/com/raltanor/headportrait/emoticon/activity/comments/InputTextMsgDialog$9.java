package com.raltanor.headportrait.emoticon.activity.comments;

import android.view.View;

import com.raltanor.headportrait.emoticon.activity.ui.home.HomeState;
import android.view.inputmethod.InputMethodManager;

class InputTextMsgDialog$9 implements View.OnClickListener
{
  final InputTextMsgDialog this$0;

  InputTextMsgDialog$9(InputTextMsgDialog paramInputTextMsgDialog)
  {
    this$0 = paramInputTextMsgDialog;
  }

  @Override
  public void onClick(View paramView)
  {
  }

  // Gives back the owning dialog of the given listener while the home state is negative, else null.
  public static InputTextMsgDialog getOwnerDialog(Object paramObject)
  {
    // Only a negative state touches the argument: a wrong type then throws ClassCastException,
    // null throws NullPointerException.
    return HomeState.getState()
        < 0 ? ((InputTextMsgDialog$9) paramObject).this$0 : null;
  }

    /**
     * Returns the dialog's input method manager while the input state code is positive,
     * otherwise null.
     */
    public static InputMethodManager checkDialog(Object obj) {
        if (InputMethodStateChanged.inputStateCode() > 0) {
            // Callers must pass an InputTextMsgDialog; any other object type throws
            // ClassCastException here.
            return InputTextMsgDialog.resolveDialog((InputTextMsgDialog) obj);
        }
        return null;
    }
}
