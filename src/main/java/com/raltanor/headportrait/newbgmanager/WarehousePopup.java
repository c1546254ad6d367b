package com.raltanor.headportrait.newbgmanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * The warehouse's popup (a package's picture, or the daily prompt); the one showing is current,
 * which the back key closes first. A tap closes it.
 */
public class WarehousePopup extends PopupWindow {

    public static WarehousePopup current = null;

    WarehousePopup(Activity activity, Bitmap picture, String text) {
        super(activity.getLayoutInflater().inflate(R.layout.warehouse_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View content = getContentView();
        ((ImageView) content.findViewById(R.id.warehouse_popup_image)).setImageBitmap(picture);
        ((TextView) content.findViewById(R.id.warehouse_popup_text)).setText(text);
        setBackgroundDrawable(new ColorDrawable(Color.argb(160, 0, 0, 0)));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (current == WarehousePopup.this) {
                    current = null;
                }
            }
        });
    }

    void show(Activity activity) {
        current = this;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
