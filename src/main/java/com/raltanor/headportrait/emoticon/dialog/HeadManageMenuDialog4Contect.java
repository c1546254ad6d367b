/*
 * Presents the shared item menu for one contact and forwards edit or delete taps, with the contact
 * object, to a listener. buildDialog runs once from the constructor, wiring the close, delete and
 * edit rows and hiding the rest. setContact swaps the target, so one instance can serve many
 * contacts. Each action dismisses the dialog after the listener returns.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aaheadmanage.ContactsBean;

/**
 * Uses the same menu layout as HeadManageMenuDialog, but is keyed by a ContactsBean and keeps both
 * tip views, and the share and upload rows, always hidden.
 */
public class HeadManageMenuDialog4Contect {
 View closeButton, tipView2, tipView;
 LinearLayout editButton;
 LinearLayout deleteButton;
 /**
  * If null, delete and edit taps are ignored and the dialog stays open.
  */
 HeadManageMenuDialogListerner listener;
 /**
  * Read when a row is tapped, so calling setContact before show changes which contact the
  * callbacks receive.
  */
 ContactsBean contact;

 public HeadManageMenuDialog4Contect(Activity aty, ContactsBean contact) {
  activity = aty;
  this.contact = contact;
  buildDialog();
 }

 public void dismissDialog() {

  if (dialog != null) {
   try {
    dialog.dismiss();
   } catch (Exception e) {
    e.printStackTrace();
   }
  }
 }

 /**
  * The layout must provide tipView2, tipView, shareButton and uploadButton as well as the wired
  * rows, because each is looked up and changed here.
  */
 void buildDialog() {
  dialog = new BaseDialog(activity, R.style.Translucent_NoTitle);
  dialog.setContentView(R.layout.layout_head_manage_menu_dialog);
  closeButton = dialog.findViewById(R.id.closeButton);
  closeButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View view) {
    dismissDialog();
   }
  });
  deleteButton = (LinearLayout) dialog.findViewById(R.id.deleteButton);
  deleteButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (listener != null) {
     listener.onClickDelete(contact);
     dismissDialog();
    }
   }
  });
  editButton = (LinearLayout) dialog.findViewById(R.id.editButton);
  editButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if (listener != null) {
     listener.onClickEdite(contact);
     dismissDialog();
    }
   }
  });
  tipView2 = dialog.findViewById(R.id.tipView2);
  tipView2.setVisibility(View.GONE);
  tipView = dialog.findViewById(R.id.tipView);
  tipView.setVisibility(View.GONE);
  // For a contact only edit and delete act, so the layout's share and upload rows are hidden.
  dialog.findViewById(R.id.shareButton).setVisibility(View.GONE);
  dialog.findViewById(R.id.uploadButton).setVisibility(View.GONE);
 }

 public void setListener(HeadManageMenuDialogListerner listener) {
  this.listener = listener;
 }

 public void setContact(ContactsBean contact) {
  this.contact = contact;
 }

 public void show() {
  // Ignored when the dialog is already showing, when the activity is null, or when it is
  // finishing.
  if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
   dialog.show();
  }
 }

 public BaseDialog dialog = null;

 private Activity activity;

 /**
  * A separate interface from the one in HeadManageMenuDialog with the same name: its callbacks
  * take the ContactsBean instead of an id string.
  */
 public interface HeadManageMenuDialogListerner {
  public void onClickDelete(ContactsBean contact);
  public void onClickEdite(ContactsBean contact);
 }
}
