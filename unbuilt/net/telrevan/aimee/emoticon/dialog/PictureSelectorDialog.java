/*
 * A full-screen picker sheet offering take photo, pick picture and cancel, which reports the
 * choice to a listener as a position code. The codes are 0 for take photo, 1 for pick picture, and
 * 2 for cancel or a tap on the background. Once the view is created, the host window's status bar
 * turns light grey; every tap then sets it back to transparent.
 */
package net.telrevan.aimee.emoticon.dialog;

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

import net.telrevan.aimee.utils.ScreenConstants;

public class PictureSelectorDialog extends BaseDialog implements View.OnClickListener {

    private TextView takePhotoBtn;
    private TextView pickPhotoBtn;
    private TextView cancelBtn;
    private RelativeLayout bgLayout;
    private TextView updateText;

    // 回调函数
    public interface OnSelectedListener{
        void onSelected(View view, int position);
    }

    private OnSelectedListener selectedListener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    @Override
    public View e(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_picture_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Window window = getActivity().getWindow();
        // Laying out under the status bar lets the background fill the screen, and the top padding
        // set below keeps the content clear of the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.LTGRAY);

        takePhotoBtn = (TextView) view.findViewById(R.id.picture_selector_take_photo_btn);
        pickPhotoBtn = (TextView) view.findViewById(R.id.picture_selector_pick_picture_btn);
        cancelBtn = (TextView) view.findViewById(R.id.picture_selector_cancel_btn);
        bgLayout = (RelativeLayout) view.findViewById(R.id.rl_bg);
        bgLayout.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0);
        updateText = (TextView) view.findViewById(R.id.tv_update);

        takePhotoBtn.setOnClickListener(this);
        pickPhotoBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        // The update text gets this listener too but has no case in onClick, so tapping it only
        // resets the status bar.
        updateText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The status bar is reset before the switch, so it happens on every tap, even when no
        // listener is set.
        Window window = getActivity().getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);

        switch (v.getId()) {
            case R.id.picture_selector_take_photo_btn:
                if (selectedListener != null) {
                    selectedListener.onSelected(v, 0);
                }
                break;
            case R.id.picture_selector_pick_picture_btn:
                if (selectedListener != null) {
                    selectedListener.onSelected(v, 1);
                }
                break;
            case R.id.picture_selector_cancel_btn:
            // Cancel and background share code 2, so the listener can tell them apart only by the
            // view it is passed.
            case R.id.rl_bg:
                if (selectedListener != null) {
                    selectedListener.onSelected(v, 2);
                }
                break;
        }

    }
}
