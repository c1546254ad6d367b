package com.raltanor.headportrait.ecommerce.im.customview;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.raltanor.headportrait.ecommerce.im.request.bean.RequestCommitSessionBean;

/**
 * The input bar of the customer service chat: album, camera and order keys, the text field and
 * the send key, and the rating panel that closes a session (stars and a commit key). Keys do
 * nothing while the bar is not clickable.
 */
public class CustomerSendMessageView extends LinearLayout {
    public interface CustomTextTipsClickListener {
        void onSendClick(String currentText);

        void onAlbumClick();

        void onCameraClick();

        void onOrderClick();

        void onCommitClick(RequestCommitSessionBean bean);

        void onEditTextClick();
    }

    private final EditText editText;
    private final LinearLayout assessView;
    private final RatingBar stars;
    private boolean clickAble = true;
    private CustomTextTipsClickListener listener;

    public CustomerSendMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        assessView = new LinearLayout(context);
        stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        assessView.addView(stars);
        Button commit = new Button(context);
        commit.setText(android.R.string.ok);
        assessView.addView(commit);
        assessView.setVisibility(GONE);
        addView(assessView);
        LinearLayout bar = new LinearLayout(context);
        ImageView album = key(bar, android.R.drawable.ic_menu_gallery);
        ImageView camera = key(bar, android.R.drawable.ic_menu_camera);
        ImageView order = key(bar, android.R.drawable.ic_menu_agenda);
        editText = new EditText(context);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText(android.R.string.ok);
        bar.addView(send);
        addView(bar);
        album.setOnClickListener(v -> {
            if (clickAble && listener != null) listener.onAlbumClick();
        });
        camera.setOnClickListener(v -> {
            if (clickAble && listener != null) listener.onCameraClick();
        });
        order.setOnClickListener(v -> {
            if (clickAble && listener != null) listener.onOrderClick();
        });
        editText.setOnClickListener(v -> {
            if (listener != null) listener.onEditTextClick();
        });
        send.setOnClickListener(v -> {
            if (clickAble && listener != null && getEditText().trim().length() > 0) listener.onSendClick(getEditText());
        });
        commit.setOnClickListener(v -> {
            if (listener != null) {
                RequestCommitSessionBean bean = new RequestCommitSessionBean();
                bean.gainedStars = (int) stars.getRating();
                listener.onCommitClick(bean);
                hideAssessView();
            }
        });
    }

    private ImageView key(LinearLayout bar, int icon) {
        ImageView key = new ImageView(getContext());
        key.setImageResource(icon);
        bar.addView(key);
        return key;
    }

    public void setOnItemClickListener(CustomTextTipsClickListener listener) {
        this.listener = listener;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
        editText.setEnabled(clickAble);
    }

    public void showAssessView() {
        assessView.setVisibility(VISIBLE);
    }

    public void hideAssessView() {
        assessView.setVisibility(GONE);
    }

    public boolean isAssessViewShowing() {
        return assessView.getVisibility() == VISIBLE;
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void clearEditText() {
        editText.setText("");
    }

    public IBinder getEditTextToken() {
        return editText.getWindowToken();
    }
}
