/*
 * Shows a four-choice popup for picture, comic, emotion and cancel, with labels from the
 * constructor. A tap on any enabled choice dismisses the dialog and then calls the matching
 * CustomButtonLoginClickListener method. The emotion choice is greyed out, made unclickable and
 * explained by a tip when the caller passes visiable as false and the GIF count from
 * ActivityController is at least one. Views are built in onCreate on the first show, and setInit
 * then adds a show listener that sets the window animation style.
 */
package com.raltanor.headportrait.community.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.imagescan.ActivityController;

public class TopicAddDialog extends AlertDialog implements DialogInterface {


    private TextView topic_comic;
    private TextView topic_emotion;
    private TextView topic_picture;
    private TextView topic_cancel;
    private TextView dialogTips = null;
    /**
     * Defaults to true, so the one-argument constructor never reaches the disabled-emotion branch,
     * the only place mContext is read.
     */
    private boolean emoticonVisiable = true;
    private Context mContext = null;

    private String comicText;
    private String emotionText;
    private String pictureText;
    private String cancelText;

    public TopicAddDialog(Context context) {
        super(context);
    }

    public TopicAddDialog(Context context, int theme, CustomButtonLoginClickListener listener, String comicText, String emotionText, String pictureText, String cancelText, boolean visiable) {
        super(context, theme);
        this.mContext = context;
        this.customButtonClickListener = listener;
        this.comicText = comicText;
        this.emotionText = emotionText;
        this.pictureText = pictureText;
        this.cancelText = cancelText;
        this.emoticonVisiable = visiable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_add_dialog);
        topic_picture = (TextView) findViewById(R.id.topic_picture);
        topic_cancel = (TextView) findViewById(R.id.topic_cancel);
        topic_comic = (TextView) findViewById(R.id.topic_comic);
        topic_emotion = (TextView) findViewById(R.id.topic_emotion);
        dialogTips = (TextView) findViewById(R.id.dialog_tips);

        topic_comic.setText(comicText);
        topic_emotion.setText(emotionText);
        topic_picture.setText(pictureText);
        topic_cancel.setText(cancelText);

        topic_picture.setOnClickListener(myOnClickListener);
        topic_comic.setOnClickListener(myOnClickListener);
        topic_cancel.setOnClickListener(myOnClickListener);
        topic_emotion.setOnClickListener(myOnClickListener);

        // Both conditions are needed: visiable false with a count of 1 disables the choice, while
        // visiable false with a count of 0 leaves it enabled.
        int gifCount = ActivityController.GetInstance().getGifCount();
        if (!emoticonVisiable && gifCount >= 1) {
            topic_emotion.setTextColor(Color.rgb(172, 172, 176));
            topic_emotion.setBackgroundResource(R.drawable.community_dialog_background_cannot);
            // setOnClickListener already ran for this view and marked it clickable, so clearing
            // clickable afterwards is what actually blocks the tap; swapping the two calls would
            // re-enable it.
            topic_emotion.setClickable(false);
            dialogTips.setVisibility(View.VISIBLE);
            // The limit 1 passed into the format string matches the threshold checked above.
            String tip = String.format(mContext.getResources().getString(R.string.imagescan_gif_count_limit), 1);
            dialogTips.setText(tip);
        } else {
            topic_emotion.setTextColor(Color.rgb(61, 66, 69));
            topic_emotion.setBackgroundResource(R.drawable.community_dialog_background);
            topic_emotion.setOnClickListener(myOnClickListener);
            // INVISIBLE rather than GONE keeps the tip's space in the layout, so the dialog has
            // the same size in both states.
            dialogTips.setVisibility(View.INVISIBLE);
        }
        setInit();
    }

    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topic_picture:
                    // Each branch dismisses first and then calls back, so with no listener every
                    // choice, cancel included, simply closes the dialog.
                    dismiss();
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickPicture();
                    }
                    break;
                case R.id.topic_comic:
                    dismiss();
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickComic();
                    }
                    break;
                case R.id.topic_cancel:
                    dismiss();
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickCancel();
                    }
                    break;
                case R.id.topic_emotion:
                    dismiss();
                    if (customButtonClickListener != null) {
                        customButtonClickListener.onClickEmotion();
                    }
                    break;
            }
        }
    };

    private CustomButtonLoginClickListener customButtonClickListener = null;

    public interface CustomButtonLoginClickListener {
        void onClickPicture();

        void onClickComic();

        void onClickCancel();

        void onClickEmotion();
    }


    /**
     * Because this runs inside onCreate, these listeners replace any dismiss or show listener set
     * before the first show. The animation style set in onShow applies to later window
     * transitions.
     */
    private void setInit() {
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                TopicAddDialog.this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setOnClickItemListener(CustomButtonLoginClickListener listener) {
        this.customButtonClickListener = listener;
    }


}
