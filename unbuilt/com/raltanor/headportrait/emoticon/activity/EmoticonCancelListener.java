/*
 * Dialog cancel listener that passes each cancelled dialog straight to
 * MessageDialogCallbacks.onDialogCancel, which does all the cancel handling.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.content.DialogInterface;

import com.raltanor.headportrait.emoticon.activity.message.MessageDialogCallbacks;

public final class EmoticonCancelListener
  implements DialogInterface.OnCancelListener
{
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    MessageDialogCallbacks.onDialogCancel(dialog);
  }
}
