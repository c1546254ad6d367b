/*
 * Wraps a PopupWindow that shows a page number over a parent view. The size is fixed when the menu
 * is built. show reapplies content, size, background and touch settings on each call, showPageNum
 * updates the number whether or not the window is open, and hide dismisses it.
 */
package com.raltanor.headportrait.album.temp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * 弹出框
 *
 */
public class PopMenu {
    private Context context;
    private int width, height;
    private TextView numText;
    private View contentView;
    PopupWindow popupWindow;

    public PopMenu(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        popupWindow = new PopupWindow(this.context);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.popwindow_album, null);
        numText = (TextView) contentView.findViewById(R.id.popwindow_num);
    }

    public void show(View parentView) {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.pop_bg_album));
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches reach the popup's own handling.
                return false;
            }
        });
        // Centred in the parent's window and shifted 150 px down from the centre.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 150);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    public void showPageNum(int pageNum) {
        // Concatenating with an empty string turns the int into its decimal text.
        numText.setText("" + pageNum);
    }

}
