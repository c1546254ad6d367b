/*
 * Shows the crop help layout inside an AlertDialog and dismisses itself when its close image is
 * tapped. The layout and the click binding are set up in onCreate, so the close button is looked
 * up only when the dialog is first created, not in the constructor.
 */
package com.raltanor.headportrait.share.sortlistview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

public class HelpCropDialog extends AlertDialog implements View.OnClickListener {

    private Context context;
    private ImageView closeButton;

    public HelpCropDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_help_dialog);
        closeButton = (ImageView) findViewById(R.id.btn_correct_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_correct_close) {
            this.dismiss();
        }
    }

}
