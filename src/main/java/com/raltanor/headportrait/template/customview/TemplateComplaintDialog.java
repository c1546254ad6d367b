/*
 * Shows a three-row menu dialog and forwards taps on the top, middle and bottom rows to a
 * listener. The layout is chosen from a type that must be set with setType before the dialog is
 * first shown, because onCreate reads the type only once. setClickListener can be called at any
 * time, since each tap reads the listener field when it happens.
 */
package com.raltanor.headportrait.template.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;

public class TemplateComplaintDialog extends AlertDialog {
    private LinearLayout topButton;
    private LinearLayout midButton;
    private LinearLayout downButton;
    private COMPLAINT_DIALOG_TYPE type;
    private TemplateComplaintClickListener clickListener;

    public interface TemplateComplaintClickListener {
        void onTopClick();

        void onMidClick();

        void onDownClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If setType was never called, type is null and neither branch runs. No content view is
        // set, so the lookups below can return null and the null checks skip wiring those rows.
        if(type==COMPLAINT_DIALOG_TYPE.OTHER){
            setContentView(R.layout.template_detail_menu_dialog_other);
        }else if(type==COMPLAINT_DIALOG_TYPE.MINE){
            setContentView(R.layout.template_detail_menu_dialog);
        }

        // Both layouts are searched with the same three ids. A layout lacking one of them leaves
        // that field null, and that row gets no handler.
        topButton = (LinearLayout) findViewById(R.id.btn_template_top);
        midButton = (LinearLayout) findViewById(R.id.btn_template_mid);
        downButton = (LinearLayout) findViewById(R.id.btn_template_down);

        if(topButton !=null){
            topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the listener at tap time means a tap made before setClickListener,
                    // or after it is set to null, does nothing.
                    if(clickListener!=null){
                        clickListener.onTopClick();
                    }
                }
            });
        }

        if(midButton!=null){
            midButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        clickListener.onMidClick();
                    }
                }
            });
        }

        if(downButton!=null){
            downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener!=null){
                        clickListener.onDownClick();
                    }
                }
            });
        }
    }

    protected TemplateComplaintDialog(Context context) {
        super(context);
    }

    public void setType(COMPLAINT_DIALOG_TYPE type) {
        this.type = type;
    }

    public void setClickListener(TemplateComplaintClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public enum COMPLAINT_DIALOG_TYPE{
        OTHER,
        MINE
    }
}
