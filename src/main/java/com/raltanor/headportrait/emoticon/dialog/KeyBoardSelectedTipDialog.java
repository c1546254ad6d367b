/*
 * Shows a tip dialog holding a four-column list of share targets loaded for the keyboard share
 * type, and tapping an entry launches that target's app. Views are found and the list is loaded in
 * onCreate, after setContentView, so nothing is wired until the dialog is first created. Touches
 * outside the dialog cancel it.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.adapter.CommunityListViewAdapter;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.share.view.ViewInfo;
import com.raltanor.headportrait.utils.Print;

public class KeyBoardSelectedTipDialog extends AlertDialog {
  private final String tag = "KeyBoardSelectedTipDialog";
  private ImageView previewImage;

  private HShareListview shareList;


  private Context context;

  public KeyBoardSelectedTipDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.mc_keyboard_send_tip_dialog_layout);
    setCanceledOnTouchOutside(true);
    initViews();
  }

  private void initViews() {
    previewImage = (ImageView) findViewById(R.id.preview);
    shareList = (HShareListview) findViewById(R.id.hListView);
    // Four entries per row; the list is then filled using the name of the usekeyboard share type.
    shareList.setGridColumnNums(4);
    shareList.loadList(CommunityContentShareTable.shareTYPE.usekeyboard.toString(),true);
    shareList.setOnClickHListViewListener(new HShareListview.onClickEvent() {
      @Override public void onViewInfoClick(AdapterView<?> parent, View view, int position, long id, ViewInfo info,
          CommunityListViewAdapter adapter) {

        launchApp(info);
      }
    });
  }

  /**
   * Calls PhUtils.updatePremium first, then starts the package's launch intent from the stored
   * context. If getting or starting the intent throws, the exception is caught and logged under
   * tag, and the dialog is left as it is.
   */
  private void launchApp(ViewInfo info) {
    PhUtils.updatePremium();
    String packageName = info.getPlatform().getPackageName();
    try {
      Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
      context.startActivity(i);
    } catch (Exception e) {
      Print.logError(tag, e.getMessage(), "无法跳转到该应用！");
    }
  }
}
